/*
 * Mutable tag model in which only the selected flag changes after construction, so a list of these
 * records which tags are ticked.
 */
package com.fenrora.lifetime.community.bean;

/**
 * One tag of a choice list (repair rating tags, report reasons): its text, whether it is picked,
 * and for rating tags whether it praises (true) or criticises.
 */
public class CommentsBean {

    private boolean select;
    private String content;
    private boolean good;

    public CommentsBean(boolean select, String content, boolean good) {
        this.select = select;
        this.content = content;
        this.good = good;
    }

    /**
     * Defaults good to true, so a tag built without a rating, such as a report reason, counts as
     * praising.
     */
    public CommentsBean(boolean select, String content) {
        this(select, content, true);
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only mutator; toggling it is how a tag list records the user's current choice.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getContent() {
        return content;
    }

    public boolean isGood() {
        return good;
    }
}
