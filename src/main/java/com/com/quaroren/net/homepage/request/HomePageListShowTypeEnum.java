package com.com.quaroren.net.homepage.request;

/**
 * How the home page lists a category's cert types (HomeCertCategory.homePageListShowType).
 */
public enum HomePageListShowTypeEnum {
    Image_Text(1),

    IncludeHotList(2);

    /**
     * The number carried in HomeCertCategory.homePageListShowType. Only 1 and 2 are defined here.
     */
    private int type;

    HomePageListShowTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
