package com.quadevio.opennote.model;

/**
 * One category row of the picker: id (0 = none), name, whether the user may edit or remove it,
 * and the icon drawn beside it.
 */
public class CategoryInfo {

    private final int id;
    private String name;
    private final boolean canRemove;
    private final int iconRes;

    public CategoryInfo(int id, String name, boolean canRemove, int iconRes) {
        this.id = id;
        this.name = name;
        this.canRemove = canRemove;
        this.iconRes = iconRes;
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    public void name(String name) {
        this.name = name;
    }

    public boolean canRemove() {
        return canRemove;
    }

    public int iconRes() {
        return iconRes;
    }
}
