/*
 * Picks a colour, a font and bold in the editor's theme dialog, then checks that they reach the
 * editor background, the stored note and the main screen's card. Native graphics mode is used so
 * that the card can really be drawn into a bitmap and a pixel read back.
 */
package com.quadevio.opennote.dialog.createnote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.quadevio.opennote.R;
import com.quadevio.opennote.model.notecontent.NoteContentInfo;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

/** The colour and font picked in DialogTheme are stored with the note and shown. */
public class DialogThemeTest extends EditorTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourAndFontAreStoredAndShown() {
        DialogCreateNote editor = openNewNote();
        click(view(editor, R.id.iv_theme));
        DialogTheme theme = dialog("DialogTheme");
        click(((ViewGroup) view(theme, R.id.layout_color)).getChildAt(3));   // #FFAB91
        click(row(view(theme, R.id.rv), 2));                                  // bulgary
        click(view(theme, R.id.iv_text_b));                                   // bold for what is typed next
        click(view(theme, R.id.iv_close));
        // The editor list's background takes the colour at once, before any text is typed.
        assertEquals(Color.parseColor("#FFAB91"), ((ColorDrawable) view(editor, R.id.rv).getBackground()).getColor());
        type(header(editor).findViewById(R.id.et_text), "Hi");
        // Text is typed only after theming, so the first write stores the colour and font together
        // with the note.
        type(header(editor).findViewById(R.id.et_subject), "Theme");
        click(view(editor, R.id.iv_back));

        NoteContentInfo note = noteDB.getOneItem(noteDB.getLatestItemId());
        assertEquals("#FFAB91", note.hexColor());
        assertEquals("bulgary", note.font());
        // The bold picked beforehand wraps the body typed afterwards.
        assertEquals("<b>Hi</b>", note.content());

        // the main screen's card is drawn in the note's colour and font
        View card = row(mainList(), 1);
        // The card's title uses the same typeface that the font resource returns.
        assertEquals(ResourcesCompat.getFont(activity, R.font.bulgary), ((TextView) card.findViewById(R.id.tv_title)).getTypeface());
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        View parent = card.findViewById(R.id.layout_parent);
        // The pixel 20 px inside the right edge of layout_parent, at half its height, must be the
        // note colour.
        assertEquals(Color.parseColor("#FFAB91"), bitmap.getPixel(parent.getLeft() + parent.getWidth() - 20, parent.getTop() + parent.getHeight() / 2));
    }
}
