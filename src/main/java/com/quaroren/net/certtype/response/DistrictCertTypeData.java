/*
 * Tree node of a cert-type catalogue. Each node carries display data (title, icon, background
 * color, sort and hot values), a size in millimetres, its parameter types and child nodes of the
 * same class. Everything except hasReceipt is fixed by the constructor. hasReceipt starts false
 * and changes only through its setter.
 */
package com.quaroren.net.certtype.response;

import java.util.List;

/**
 * Cert type of the cached catalogue, with its parameters and child types.
 */
public class DistrictCertTypeData {

    private String baseId;
    private int bgColor;
    private String icon;
    private String code;
    private String title;
    private String districtCode;
    private List<CertParamType2> paramTypes;
    private int sort;
    private int hot;
    /**
     * Children give the tree its shape; for a leaf the list may be empty or null, since the
     * constructor accepts any value.
     */
    private List<DistrictCertTypeData> children;
    private long certTypeId;
    /**
     * Height comes before width here and in the constructor.
     */
    private int heightMm;
    private int widthMm;
    private boolean hasReceipt;

    /**
     * Takes thirteen arguments in a fixed order. Several neighbours share a type (sort and hot,
     * heightMm and widthMm), so a caller can swap them without any compile error.
     */
    public DistrictCertTypeData(String baseId, int bgColor, String icon, String code, String title, String districtCode, List<CertParamType2> paramTypes, int sort, int hot, List<DistrictCertTypeData> children, long certTypeId, int heightMm, int widthMm) {
        this.baseId = baseId;
        this.bgColor = bgColor;
        this.icon = icon;
        this.code = code;
        this.title = title;
        this.districtCode = districtCode;
        this.paramTypes = paramTypes;
        this.sort = sort;
        this.hot = hot;
        this.children = children;
        this.certTypeId = certTypeId;
        this.heightMm = heightMm;
        this.widthMm = widthMm;
    }

    public String getBaseId() {
        return baseId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public List<CertParamType2> getParamTypes() {
        return paramTypes;
    }

    public int getSort() {
        return sort;
    }

    public int getHot() {
        return hot;
    }

    public List<DistrictCertTypeData> getChildren() {
        return children;
    }

    public long getCertTypeId() {
        return certTypeId;
    }

    public int getHeightMm() {
        return heightMm;
    }

    public int getWidthMm() {
        return widthMm;
    }

    public boolean isHasReceipt() {
        return hasReceipt;
    }

    /**
     * The only setter in the class, because hasReceipt is not among the constructor arguments.
     */
    public void setHasReceipt(boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

}
