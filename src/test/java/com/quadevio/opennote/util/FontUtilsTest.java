package com.quadevio.opennote.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FontUtilsTest {

    @Test
    public void everyStoredFontKeyMapsToItsFontAndTheRestToTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] keys = {{"avo", "avo"}, {"bulgary", "bulgary"}, {"cheeky_rabbit", "cheeky_rabbit"},
                {"cherry_swash", "cherry_swash"}, {"cucho", "cucho"}, {"desyrel", "desyrel"}, {"fester", "fester"},
                {"kelson_sans", "kelson_sans"}, {"little_pea", "little_pea"}, {"swissquote", "swissquote_regular"},
                {"titillium", "titillium"}};
        for (String[] key : keys) {
            int id = FontUtils.getFontResourceId(key[0]);
            assertEquals(key[0], "font/" + key[1], app.getResources().getResourceTypeName(id) + "/"
                    + app.getResources().getResourceEntryName(id));
        }
        assertEquals(0, FontUtils.getFontResourceId(""));
        assertEquals(0, FontUtils.getFontResourceId(null));
    }
}
