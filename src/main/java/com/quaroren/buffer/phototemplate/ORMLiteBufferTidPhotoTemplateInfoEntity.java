/*
 * Maps one row of table_tidphototemplateinfo, keyed by a baseId the caller sets, and carries its
 * positions in two forms. When the template is queried, ORMLite fills the eager foreign collection
 * from the position rows that link to this baseId. The set is not stored; it is what the DAO
 * writes from, filled either by the caller or from the collection.
 */
package com.quaroren.buffer.phototemplate;

import android.support.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashSet;
import java.util.Set;

@DatabaseTable(daoClass = ORMLiteBufferTidPhotoTemplateInfoDao.class, tableName = "table_tidphototemplateinfo")
class ORMLiteBufferTidPhotoTemplateInfoEntity {

    @DatabaseField
    @Keep
    private long credTypeId;
    @DatabaseField(id = true)
    @Keep
    private String baseId;
    @DatabaseField
    @Keep
    private String tibPhotoUrl;
    @DatabaseField
    @Keep
    private String credTypeBaseId;
    @DatabaseField
    @Keep
    private String localTidPhotoUrl;

    @DatabaseField(persisted = false)
    @Keep
    private Set<ORMLiteBufferPhotoPositionInfoEntity> photoPositionSet;

    /**
     * eager makes every query of a template also read its position rows, so deleteAll and
     * deleteById can walk them without another query.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ORMLiteBufferPhotoPositionInfoEntity> photoPositionCollection;

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getTibPhotoUrl() {
        return tibPhotoUrl;
    }

    public void setTibPhotoUrl(String tibPhotoUrl) {
        this.tibPhotoUrl = tibPhotoUrl;
    }

    public ForeignCollection<ORMLiteBufferPhotoPositionInfoEntity> getPhotoPositionCollection() {
        return photoPositionCollection;
    }

    /**
     * The copy is made only once, so later changes to the collection do not reach the returned
     * set. A set given through setPhotoPositionSet takes the place of the loaded rows.
     */
    public Set<ORMLiteBufferPhotoPositionInfoEntity> getPhotoPositionSet() {

        // build the set lazily from the loaded foreign collection
        if (photoPositionSet == null && photoPositionCollection != null){
            photoPositionSet = new HashSet<>(photoPositionCollection);
        }

        return photoPositionSet;
    }

    public void setPhotoPositionSet(Set<ORMLiteBufferPhotoPositionInfoEntity> photoPositionSet) {
        this.photoPositionSet = photoPositionSet;
    }
}
