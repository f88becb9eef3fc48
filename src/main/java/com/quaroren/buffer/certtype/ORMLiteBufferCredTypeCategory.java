/*
 * ORMLite entity for a credential-type category, stored in buf_credtype_category. Each category
 * holds general and special credential types as eager foreign collections. Each collection has a
 * plain list beside it that is not stored and is filled from the collection or set directly. The
 * setters named without "Foreign" write only those plain lists, which is how a category is built
 * in memory without database collections.
 */
package com.quaroren.buffer.certtype;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = ORMLiteCredTypeCategoryDao.class, tableName = "buf_credtype_category")
@Keep
public class ORMLiteBufferCredTypeCategory {

    /**
     * A generated key that is also indexed and marked uniqueCombo.
     */
    @DatabaseField(generatedId = true, index = true, uniqueCombo = true)
    @Keep
    private long id;

    @DatabaseField
    @Keep
    private String name;

    @Keep
    @DatabaseField
    private String baseId;

    /**
     * Holds the general types that point to this category, loaded eagerly when the category is
     * read.
     */
    @ForeignCollectionField(eager = true)
    @Keep
    private ForeignCollection<ORMLiteBufferGeneralCredType> generalCredTypeList;

    /**
     * Not stored. It is either a copy of generalCredTypeList or a list given through
     * setGeneralCredTypeList.
     */
    @DatabaseField(persisted = false)
    @Keep
    private List<ORMLiteBufferGeneralCredType> generalCredTypes;

    @ForeignCollectionField(eager = true)
    @Keep
    private ForeignCollection<ORMLiteBufferSpecialCredType> specialCredTypeList;

    @DatabaseField(persisted = false)
    @Keep
    private List<ORMLiteBufferSpecialCredType> specialCredTypes;

    public ORMLiteBufferCredTypeCategory() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public ForeignCollection<ORMLiteBufferGeneralCredType> getForeignGeneralCredTypeList() {
        return generalCredTypeList;
    }

    /**
     * Takes a new copy of the list each time. A null collection also clears the plain list.
     */
    public void setForeignGeneralCredTypeList(ForeignCollection<ORMLiteBufferGeneralCredType> generalCredTypeList) {
        this.generalCredTypeList = generalCredTypeList;
        if (generalCredTypeList != null) {
            generalCredTypes = new ArrayList<ORMLiteBufferGeneralCredType>(generalCredTypeList);
        } else {
            generalCredTypes = null;
        }
    }

    /**
     * Copies the foreign collection only while the plain list is null, so a list set directly is
     * returned in its place.
     */
    public List<ORMLiteBufferGeneralCredType> getGeneralCredTypeList() {
        if (generalCredTypes == null && generalCredTypeList != null) {
            generalCredTypes = new ArrayList<ORMLiteBufferGeneralCredType>(generalCredTypeList);
        }
        return generalCredTypes;
    }

    /**
     * Despite its name, this sets the plain generalCredTypes list and leaves the foreign
     * collection untouched.
     */
    public void setGeneralCredTypeList(List<ORMLiteBufferGeneralCredType> generalCredTypeList) {
        this.generalCredTypes = generalCredTypeList;
    }

    public ForeignCollection<ORMLiteBufferSpecialCredType> getForeignSpecialCredTypeList() {
        return specialCredTypeList;
    }

    /**
     * Works like the general setter: it copies the collection, or clears the plain list when given
     * null.
     */
    public void setForeignSpecialCredTypeList(ForeignCollection<ORMLiteBufferSpecialCredType> specialCredTypeList) {
        this.specialCredTypeList = specialCredTypeList;
        if (specialCredTypeList != null) {
            specialCredTypes = new ArrayList<ORMLiteBufferSpecialCredType>(specialCredTypeList);
        } else {
            specialCredTypes = null;
        }
    }

    /**
     * Copies specialCredTypeList only when no plain list has been set or copied yet.
     */
    public List<ORMLiteBufferSpecialCredType> getSpecialCredTypeList() {
        if (specialCredTypes == null && specialCredTypeList != null) {
            specialCredTypes = new ArrayList<ORMLiteBufferSpecialCredType>(specialCredTypeList);
        }
        return specialCredTypes;
    }

    /**
     * Writes only the plain specialCredTypes list. The foreign collection named
     * specialCredTypeList does not change.
     */
    public void setSpecialCredTypeList(List<ORMLiteBufferSpecialCredType> specialCredTypeList) {
        this.specialCredTypes = specialCredTypeList;
    }
}
