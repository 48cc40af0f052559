/*
 * Recommended-topic record whose fields are public and written directly. The no-argument
 * constructor leaves everything at defaults, while the three-argument one fills only the image
 * url, title and assist title, leaving targetType and sort at 0 and target null.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 推荐专题
 */
public class SubjectItem {
    public String specialUrl;
    public String title;
    public String assistTitle;
    public int targetType;
    public String target;
    public int sort;
    public SubjectItem() {
    }
    /**
     * The iconUrl argument is stored in specialUrl.
     */
    public SubjectItem(final String iconUrl, final String title, final String assistTitle) {
        this.specialUrl = iconUrl;
        this.title=title;
        this.assistTitle=assistTitle;
    }

    /**
     * The printed label for targetType is adType, not the field's name.
     */
    @Override
    public String toString() {
        return "SubjectItem{" + "specialUrl='"
                + specialUrl + '\'' + ", title='"
                + title + '\'' + ", assistTitle='"
                + assistTitle + '\'' + ", adType="
                + targetType + ", target='"
                + target + '\'' + ", sort="
                + sort + '}';
    }
}
