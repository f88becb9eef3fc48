/*
 * Stores one crop mask per baseId in the buf_cropmask table and serves it through PhotoCutArea
 * getters. ORMLite fills the annotated fields reflectively, so the class and its fields carry Keep
 * to survive code shrinking.
 */
package com.quaroren.buffer.cut;

import android.support.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.access.sdk.photo.cut.PhotoCutArea;

@DatabaseTable(daoClass = ORMLiteCropMaskResourceDao.class, tableName = "buf_cropmask")
@Keep
public class ORMLiteBufferCropMaskResource implements PhotoCutArea {


    /**
     * baseId is the primary key, and the DAO's idExists and queryForId look rows up by it; width
     * 30 sets the column size.
     */
    @DatabaseField(id = true, width = 30)
    @Keep
    private String baseId;

    /**
     * Width 300 is the declared column size for the URL.
     */
    @DatabaseField(width = 300)
    @Keep
    private String pictureUrl;

    /**
     * The four corner coordinates are plain ints that default to 0; nothing here checks that top
     * and bottom are ordered.
     */
    @DatabaseField
    @Keep
    private int top_x;

    @DatabaseField
    @Keep
    private int top_y;

    @DatabaseField
    @Keep
    private int bottom_x;

    @DatabaseField
    @Keep
    private int bottom_y;


    @Override
    public String getBaseId() {
        return baseId;
    }


    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }


    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }


    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }


    public void setTop_x(int top_x) {
        this.top_x = top_x;
    }

    @Override
    public int getTop_x() {
        return top_x;
    }

    @Override
    public int getTop_y() {
        return top_y;
    }

    public void setTop_y(int top_y) {
        this.top_y = top_y;
    }

    @Override
    public int getBottom_x() {
        return bottom_x;
    }

    public void setBottom_x(int bottom_x) {
        this.bottom_x = bottom_x;
    }

    @Override
    public int getBottom_y() {
        return bottom_y;
    }

    public void setBottom_y(int bottom_y) {
        this.bottom_y = bottom_y;
    }
}
