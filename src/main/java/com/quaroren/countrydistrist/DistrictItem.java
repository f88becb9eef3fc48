/*
 * Plain mutable holder for a district's name, its pinyin and an integer level, read and written
 * through getters and setters with no validation.
 */
package com.quaroren.countrydistrist;

public class DistrictItem {

    private String name;

    /**
     * The pinyin comparator calls compareTo on this value, so it must be non-null for items that
     * get sorted.
     */
    private String pinyin;

    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
