/*
 * Maps one CMS ad to a row of table_cms. The row holds the adsense key, the MIME type and the
 * content URL, plus an id the database generates on insert.
 */
package com.quaroren.buffer.cms;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_cms")
@Keep
public class ORMLiteCmsEntity {

    @DatabaseField
    @Keep
    private String adsense;

    @DatabaseField
    @Keep
    private String mimetype;

    @DatabaseField
    @Keep
    private String cmsurl;


    @DatabaseField(generatedId = true)
    @Keep
    private int id;

    public String getAdsense() {
        return adsense;
    }

    public void setAdsense(String adsense) {
        this.adsense = adsense;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getCmsurl() {
        return cmsurl;
    }

    public void setCmsurl(String cmsurl) {
        this.cmsurl = cmsurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
