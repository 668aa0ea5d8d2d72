/*
 * A row model for menu and settings lists. Flags choose how the row is shown, and only the title
 * and the checked state can change after construction.
 */
package com.ixvovik.model;

/**
 * One menu or settings row: a header, an icon + title + value row, or a switch row.
 */
public class MenuInfo {
    private int id;
    private int icon;
    private String title;
    private String value;
    private boolean isHeader;
    private boolean showArrow;
    private boolean isSwitch;
    private boolean isChecked;

    public MenuInfo(int icon, String title, String value, boolean isHeader, boolean showArrow, boolean isSwitch, boolean isChecked) {
        // Rows built without an id get id 0.
        this(0, icon, title, value, isHeader, showArrow, isSwitch, isChecked);
    }

    public MenuInfo(int id, int icon, String title, String value, boolean isHeader, boolean showArrow, boolean isSwitch, boolean isChecked) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.isHeader = isHeader;
        this.showArrow = showArrow;
        this.isSwitch = isSwitch;
        // The flags are stored as given and are not checked against each other, so a caller can
        // set isHeader and isSwitch together.
        this.isChecked = isChecked;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        // Lets a switch row record the user's toggle, so the row keeps its state when it is bound
        // again.
        this.isChecked = isChecked;
    }
}
