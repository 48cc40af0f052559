/*
 * Mutable value handed to MVPBaseActivity.setTbRightView, which reads rightText and textColor; a
 * textColor of 0 there leaves the view's current colour, and the pic flag is not read by that
 * method.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * What the right-hand view of a screen's toolbar shows: a text in a colour (a colour resource id),
 * or a picture when pic is set.
 */
public class Toolbar {

    private boolean pic;
    private String rightText;
    /**
     * A colour resource id, not a colour value; 0 stands for no colour, so none is applied.
     */
    private int textColor;

    public Toolbar() {
    }

    public Toolbar(boolean pic, String rightText, int textColor) {
        this.pic = pic;
        this.rightText = rightText;
        this.textColor = textColor;
    }

    public boolean isPic() {
        return pic;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
