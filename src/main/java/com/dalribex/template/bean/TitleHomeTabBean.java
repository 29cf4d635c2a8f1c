/*
 * Stores one tab's title, an image URL and four ints that pair a selected and an unselected image
 * and title colour, with plain accessors and no logic.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

public class TitleHomeTabBean implements Serializable {
    private String title;
    /**
     * The int fields default to 0 until set; the class keeps both states and leaves the choice
     * between them to its callers.
     */
    private int imageSelected;
    /**
     * Held as a separate String next to the int image fields; neither is derived from the other.
     */
    private String imageUrl;//加载图片
    private int unImageSelected;
    private int titleColorSelected;
    private int unTitleColorSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageSelected() {
        return imageSelected;
    }

    public void setImageSelected(int imageSelected) {
        this.imageSelected = imageSelected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getUnImageSelected() {
        return unImageSelected;
    }

    public void setUnImageSelected(int unImageSelected) {
        this.unImageSelected = unImageSelected;
    }

    public int getTitleColorSelected() {
        return titleColorSelected;
    }

    public void setTitleColorSelected(int titleColorSelected) {
        this.titleColorSelected = titleColorSelected;
    }

    public int getUnTitleColorSelected() {
        return unTitleColorSelected;
    }

    public void setUnTitleColorSelected(int unTitleColorSelected) {
        this.unTitleColorSelected = unTitleColorSelected;
    }
}
