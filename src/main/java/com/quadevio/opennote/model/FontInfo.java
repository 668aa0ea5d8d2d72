package com.quadevio.opennote.model;

/**
 * A note font: id is the key stored in note_font ("" = default), fontRes its font resource (0 =
 * default).
 */
public class FontInfo {

    private final String id;
    private final String name;
    private final int fontRes;
    private boolean selected;

    public FontInfo(String id, String name, int fontRes, boolean selected) {
        this.id = id;
        this.name = name;
        this.fontRes = fontRes;
        this.selected = selected;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public int fontRes() {
        return fontRes;
    }

    public boolean selected() {
        return selected;
    }

    public void selected(boolean selected) {
        this.selected = selected;
    }
}
