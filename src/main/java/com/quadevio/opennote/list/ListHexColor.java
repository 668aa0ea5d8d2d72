package com.quadevio.opennote.list;

/**
 * The note colours. Entry 0 ("") is "no colour"; the others are the values stored in note_color.
 */
public class ListHexColor {

    private static final String[] LIST = {
            "",
            "#FFF59D",
            "#FFCC80",
            "#FFAB91",
            "#F48FB1",
            "#CE93D8",
            "#B39DDB",
            "#9FA8DA",
            "#90CAF9",
            "#80DEEA",
            "#80CBC4",
            "#A5D6A7",
            "#C5E1A5",
            "#E6EE9C",
            "#BCAAA4",
            "#CFD8DC"
    };

    public static String[] get() {
        return LIST.clone();
    }
}
