/*
 * Holds the data for one table row: title, subtitle, mini title, count text, icon and color
 * values, or instead a segment row given either a layout resource id or a ready View. The
 * constructors each fill a different subset of fields and all can be changed later through the
 * setters. Int fields start at -1, which is what remains when a constructor or setter never
 * supplies a value.
 */
package com.caltenor.view.tableview;

import android.view.View;

public class BasicItem implements IListItem {
    private String title;
    private String subtitle;
    private String miniTitle;
    private String countNum;
    /**
     * Left at -1 by every constructor that takes no drawable or color argument.
     */
    private int drawable = -1;
    private int color = -1;
    private View segmentView;
    /**
     * True by default; only the layout-id segment constructor switches it off.
     */
    private boolean clickable = true;
    private int segmentLayoutId = -1;
    private int itemCountDrawable=-1;
    private int itemCountColor=-1;
    private int miniTitleColor=-1;
    /**
     * Set to true by the two segment constructors, false for the text constructors, and changeable
     * only through setSegeMentView.
     */
    private boolean segmentFlag;

    /**
     * BasicItem(someLayoutId) gives a segment row that is not clickable and has no title;
     * segmentView stays null.
     */
    public BasicItem(int segmentResId) {
        segmentLayoutId = segmentResId;
        segmentFlag = true;
        clickable = false;
    }

    /**
     * Unlike the layout-id form, a View segment stays clickable unless setClickable(false) is
     * called, and segmentLayoutId stays -1.
     */
    public BasicItem(View v) {
        segmentView = v;
        segmentFlag = true;
    }

    public BasicItem(String title) {
        this.title = title;
    }

    public BasicItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public BasicItem(String title, String subtitle, boolean clickable) {
        this.title = title;
        this.subtitle = subtitle;

        this.clickable = clickable;
    }

    /**
     * Same argument types as the drawable constructor below, so order chooses the meaning: a
     * trailing int is a color, a leading int is a drawable.
     */
    public BasicItem(String title, String subtitle, int color) {
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
    }

    public BasicItem(int drawable, String title, String subtitle) {
        this.drawable = drawable;
        this.title = title;
        this.subtitle = subtitle;
    }

    public BasicItem(int drawable, String title, String subtitle,
                     int color) {
        this.drawable = drawable;
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getCountNum() {
        return countNum;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getItemCountColor() {
        return itemCountColor;
    }

    public int getItemCountDrawable() {
        return itemCountDrawable;
    }

    public String getMiniTitle() {
        return miniTitle;
    }

    public int getMiniTtileColor() {
        return miniTitleColor;
    }

    public int getSegmentLayoutId() {
        return segmentLayoutId;
    }

    public View getSegmentView() {
        return segmentView;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Reports only the stored flag; it does not check whether segmentView or segmentLayoutId is
     * actually set.
     */
    public boolean isSegeMentView() {
        return segmentFlag;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setItemCountColor(int itemCountColor) {
        this.itemCountColor = itemCountColor;
    }

    public void setItemCountDrawable(int itemCountDrawable) {
        this.itemCountDrawable = itemCountDrawable;
    }

    public void setMiniTitle(String miniTitle) {
        this.miniTitle = miniTitle;
    }

    public void setMiniTtileColor(int miniTitleColor) {
        this.miniTitleColor = miniTitleColor;
    }

    /**
     * Changing the flag does not touch segmentView or segmentLayoutId, so those must be set on
     * their own to match.
     */
    public void setSegeMentView(boolean segeMentView) {
        this.segmentFlag = segeMentView;
    }

    public void setSegmentLayoutId(int segmentLayoutId) {
        this.segmentLayoutId = segmentLayoutId;
    }

    public void setSegmentView(View segmentView) {
        this.segmentView = segmentView;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
