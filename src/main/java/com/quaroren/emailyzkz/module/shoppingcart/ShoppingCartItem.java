/*
 * An immutable value holder for one cart photo, filled entirely through the constructor and read
 * through getters. ShoppingCartFragment uses getPicNo as the key for selecting, pruning and
 * deleting entries, and it shows the title, district, size, creation time and thumbnail in each
 * row. getQuantity reads no field and always returns 0.
 */
package com.quaroren.emailyzkz.module.shoppingcart;

/**
 * 购物车中的一张证件照（由 CartPageLoader 从 UserCartItem 转换而来）。
 */
public class ShoppingCartItem {
    /**
     * Returned by getPicNo; cart selection and deletion match entries by equality on this value.
     */
    private final String photoNumber;
    private final String thumbUrl;
    private final String districtName;
    private final String title;
    private final String createTime;
    private final String baseId;
    /**
     * Stored as given, with no color conversion.
     */
    private final int bgColor;
    /**
     * Width and height in whole millimetres, formatted into the cart row through the
     * shopping_cart_size string.
     */
    private final int widthMm;
    private final int heightMm;
    private final long originalPhotoId;
    private final String photoFileName;
    private final long gatherTime;
    private final long certTypeId;

    /**
     * Thirteen positional arguments, including adjacent parameters of the same type (runs of
     * Strings, two ints, several longs), so swapped arguments still compile and must be checked
     * against this order.
     */
    public ShoppingCartItem(String photoNumber, String thumbUrl, String districtName, String title, String createTime,
                            String baseId, int bgColor, int widthMm, int heightMm, long originalPhotoId,
                            String photoFileName, long gatherTime, long certTypeId) {
        this.photoNumber = photoNumber;
        this.thumbUrl = thumbUrl;
        this.districtName = districtName;
        this.title = title;
        this.createTime = createTime;
        this.baseId = baseId;
        this.bgColor = bgColor;
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        this.originalPhotoId = originalPhotoId;
        this.photoFileName = photoFileName;
        this.gatherTime = gatherTime;
        this.certTypeId = certTypeId;
    }

    public String getPicNo() {
        return photoNumber;
    }

    /**
     * May be null; the cart row then skips image loading, and the settlement thumb array gets a
     * null entry.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A preformatted string shown as-is in the cart row, unlike gatherTime, which is held as a
     * long.
     */
    public String getCreateTime() {
        return createTime;
    }

    /** 证件基础编号（baseId）。 */
    public String getModelCode() {
        return baseId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public int getHeightMm() {
        return heightMm;
    }

    /** 原始照片编号。 */
    public long getSequence() {
        return originalPhotoId;
    }

    /** 照片文件名。 */
    public String getExtraInfo() {
        return photoFileName;
    }

    /** 采集时间。 */
    public long getTimestamp() {
        return gatherTime;
    }

    public long getCertTypeId() {
        return certTypeId;
    }

    /** 证件照编号：购物车中的照片尚未生成证件照，为 0。 */
    public long getQuantity() {
        return 0;
    }
}
