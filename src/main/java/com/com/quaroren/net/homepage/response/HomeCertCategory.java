/*
 * Describes one category block: its id, icon, title, display-type codes and a list of HomeCertType
 * entries, parcelled so it can be passed between Android components. writeToParcel and the Parcel
 * constructor mirror each other field by field, and showCredTypes is nested through HomeCertType's
 * own CREATOR. Besides the Parcel constructor there is a no-argument constructor for filling the
 * object through setters, and a nine-argument one that leaves baseId and sort at their defaults.
 */
package com.com.quaroren.net.homepage.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeCertCategory implements Parcelable {
    public static final Creator<HomeCertCategory> CREATOR = new Creator<HomeCertCategory>() {
        @Override
        public HomeCertCategory createFromParcel(Parcel source) {
            return new HomeCertCategory(source);
        }

        @Override
        public HomeCertCategory[] newArray(int size) {
            return new HomeCertCategory[size];
        }
    };
    private long credTypeId;
    private String iconUrl;
    private String credCategoryTitle;
    /**
     * Stored independently of showCredTypes.size(); nothing in this class keeps the two equal.
     */
    private int showCredTypeCount;
    private List<HomeCertType> showCredTypes;
    private boolean isPromotion;
    private boolean hasMore;
    /**
     * A plain int rather than HomePageShowTypeEnum, so any received value is kept as is; comparing
     * against HomePageShowTypeEnum.getType() yields 1 for Text_Image or 2 for Text.
     */
    private int homePageShowType;
    private int homePageListShowType;
    private String baseId;
    private int sort;

    public HomeCertCategory() {
    }

    /**
     * Leaves baseId null and sort 0, so callers set them afterwards if needed; the list is stored
     * by reference, so later changes made by the caller show up here.
     */
    public HomeCertCategory(long credTypeId, String iconUrl, String credCategoryTitle, int showCredTypeCount, List<HomeCertType> showCredTypes, boolean isPromotion, boolean hasMore, int homePageShowType, int homePageListShowType) {
        this.credTypeId = credTypeId;
        this.iconUrl = iconUrl;
        this.credCategoryTitle = credCategoryTitle;
        this.showCredTypeCount = showCredTypeCount;
        this.showCredTypes = showCredTypes;
        this.isPromotion = isPromotion;
        this.hasMore = hasMore;
        this.homePageShowType = homePageShowType;
        this.homePageListShowType = homePageListShowType;
    }

    public long getCredTypeId() {
        return credTypeId;
    }

    public void setCredTypeId(long credTypeId) {
        this.credTypeId = credTypeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCredCategoryTitle() {
        return credCategoryTitle;
    }

    public void setCredCategoryTitle(String credCategoryTitle) {
        this.credCategoryTitle = credCategoryTitle;
    }

    public int getShowCredTypeCount() {
        return showCredTypeCount;
    }

    public void setShowCredTypeCount(int showCredTypeCount) {
        this.showCredTypeCount = showCredTypeCount;
    }

    public List<HomeCertType> getShowCredTypes() {
        return showCredTypes;
    }

    public void setShowCredTypes(List<HomeCertType> showCredTypes) {
        this.showCredTypes = showCredTypes;
    }

    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean promotion) {
        isPromotion = promotion;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with HomeCertCategory(Parcel): long, two strings, int, typed
     * list, two flag bytes, two ints, then a string. Moving or inserting a write without the
     * matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.credTypeId);
        dest.writeString(this.iconUrl);
        dest.writeString(this.credCategoryTitle);
        dest.writeInt(this.showCredTypeCount);
        // writeTypedList writes the size and then each HomeCertType through its own writeToParcel,
        // with no class name, so the reader must use HomeCertType.CREATOR; a null list is written
        // as size -1.
        dest.writeTypedList(this.showCredTypes);
        // Each boolean travels as a single byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.isPromotion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.homePageShowType);
        dest.writeInt(this.homePageListShowType);
        dest.writeString(this.baseId);
    }

    protected HomeCertCategory(Parcel in) {
        this.credTypeId = in.readLong();
        this.iconUrl = in.readString();
        this.credCategoryTitle = in.readString();
        this.showCredTypeCount = in.readInt();
        // createTypedArrayList returns null when the writer stored a null list (count -1), and
        // otherwise returns a new ArrayList of that size.
        this.showCredTypes = in.createTypedArrayList(HomeCertType.CREATOR);
        this.isPromotion = in.readByte() != 0;
        this.hasMore = in.readByte() != 0;
        this.homePageShowType = in.readInt();
        this.homePageListShowType = in.readInt();
        this.baseId = in.readString();
    }

    public int getHomePageShowType() {
        return homePageShowType;
    }

    public void setHomePageShowType(int homePageShowType) {
        this.homePageShowType = homePageShowType;
    }

    public int getHomePageListShowType() {
        return homePageListShowType;
    }

    public void setHomePageListShowType(int homePageListShowType) {
        this.homePageListShowType = homePageListShowType;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
