/*
 * Walks the passcode flows from the main screen: first set-up while locking a note, opening the
 * hidden tile, recovery through the security question, and a change from settings. The passcode,
 * question position and answer are stored through PasscodeController. The tests preset these with
 * setPasscode() and read them back to check what the dialogs saved. Each dialog is found by its
 * fragment tag, and typePasscode() enters digits into the named passcode dialog.
 */
package com.quadevio.opennote.dialog;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasscodeTest extends UiTestBase {

    private final NoteDB noteDB = new NoteDB(app);

    /**
     * Presets all three stored values; question is the zero-based position, as the set-up test
     * shows by picking the third question and reading back 2.
     */
    private void setPasscode(String code, int question, String answer) {
        PasscodeController.setPasscode(app, code);
        PasscodeController.setSecurityQuestionPosition(app, question);
        PasscodeController.setSecurityQuestionAnswer(app, answer);
    }

    private String text(DialogFragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /**
     * True only while the dialog under the tag exists and is on screen, so a dismissed or
     * never-opened dialog counts as not shown.
     */
    private boolean shown(String tag) {
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    /**
     * Titles in the list dialog that the hidden tile opens, read from position 0.
     */
    private String hiddenTitles() {
        return titles(view(dialog("DialogAllNote"), R.id.rv), 0);
    }

    @Test
    public void lockingWithNoPasscodeSetsOneWithItsQuestionAndLocksTheNote() {
        int id = noteDB.insert(0, "Diary", "", "", "", false, System.currentTimeMillis());
        start();
        // Row 1 of the main list is the newest note.
        click(row(activity.findViewById(R.id.rv), 1));
        DialogFragment editor = dialog("DialogCreateNote");
        click(view(editor, R.id.iv_options));
        tapText(app.getString(R.string.lock));

        DialogFragment set = dialog("DialogPasscodeSet");
        typePasscode("DialogPasscodeSet", "1357");
        click(view(set, R.id.bt_create_passcode));
        assertEquals("", PasscodeController.getPasscode(app)); // no answer yet: refused
        click(view(set, R.id.layout_now_question));
        // The third question is stored as position 2.
        click(view(set, R.id.tv_question_3));
        ((EditText) view(set, R.id.et_answer)).setText("Dune");
        click(view(set, R.id.bt_create_passcode));

        assertEquals("1357", PasscodeController.getPasscode(app));
        assertEquals(2, PasscodeController.getSecurityQuestionPosition(app));
        assertEquals("Dune", PasscodeController.getSecurityQuestionAnswer(app));
        assertTrue(noteDB.getOneItem(id).lock());
        click(view(editor, R.id.iv_back));
        // Once locked, the note leaves the main list, which keeps only one row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void hiddenTileShowsLockedNotesOnlyAfterTheRightPasscode() {
        setPasscode("2468", 0, "Rex");
        noteDB.insert(0, "Open", "", "", "", false, 1000L);
        noteDB.updateLock(app, noteDB.insert(0, "Secret", "", "", "", false, 2000L), true);
        start();
        click(activity.findViewById(R.id.layout_hidden));
        // One wrong digit changes the prompt to the wrong-passcode message, and the locked list
        // stays closed.
        typePasscode("DialogPasscodeEnter", "2460");
        assertEquals(app.getString(R.string.wrong_passcode), text(dialog("DialogPasscodeEnter"), R.id.tv_enter_passcode));
        assertFalse(shown("DialogAllNote"));

        typePasscode("DialogPasscodeEnter", "2468");
        assertFalse(shown("DialogPasscodeEnter"));
        // The hidden list is titled with the lock label and lists only the locked note.
        assertEquals(app.getString(R.string.lock), text(dialog("DialogAllNote"), R.id.tv_title_all_note));
        assertEquals("Secret;", hiddenTitles());
    }

    @Test
    public void forgottenPasscodeIsResetOnlyWithTheRightQuestionAndAnswer() {
        // The stored question is position 1, with the answer "Paris".
        setPasscode("2468", 1, "Paris");
        noteDB.updateLock(app, noteDB.insert(0, "Secret", "", "", "", false, 2000L), true);
        start();
        click(activity.findViewById(R.id.layout_hidden));
        click(view(dialog("DialogPasscodeEnter"), R.id.tv_forgot_passcode));
        DialogFragment lost = dialog("DialogPasscodeLost");
        EditText answer = view(lost, R.id.et_answer);

        answer.setText("paris"); // right answer, but to the first question
        click(view(lost, R.id.bt_create_passcode));
        assertEquals(app.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        // Picking the second question matches the stored position, but "Lyon" is the wrong answer.
        click(view(lost, R.id.layout_now_question));
        click(view(lost, R.id.tv_question_2));
        answer.setText("Lyon");
        // Clears the earlier toast, so the check below reads one raised by this attempt.
        ShadowToast.reset();
        click(view(lost, R.id.bt_create_passcode));
        assertEquals(app.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(shown("DialogPasscodeSet"));

        // The right question with the answer in another case is accepted, so the answer is
        // compared ignoring case.
        answer.setText("PARIS");
        click(view(lost, R.id.bt_create_passcode));
        DialogFragment set = dialog("DialogPasscodeSet");
        typePasscode("DialogPasscodeSet", "9753");
        click(view(set, R.id.bt_create_passcode));
        assertEquals("9753", PasscodeController.getPasscode(app));
        assertEquals("Secret;", hiddenTitles()); // the reset counts as the unlock
    }

    @Test
    public void settingsPasscodeRowChangesItBehindTheCurrentOne() {
        setPasscode("2468", 0, "Rex");
        start();
        click(activity.findViewById(R.id.iv_user_avatar));
        RecyclerView menu = view(dialog("DialogMenu"), R.id.rv);
        row(menu, 0);
        tapText(menu, app.getString(R.string.settings));
        RecyclerView settings = view(dialog("DialogGeneralSettings"), R.id.rv);
        row(settings, 0);
        tapText(settings, app.getString(R.string.passcode));
        typePasscode("DialogPasscodeEnter", "2468");
        // The current passcode is asked for first; only then does the set dialog take the new one,
        // and the stored security answer is kept.
        typePasscode("DialogPasscodeSet", "1111");
        click(view(dialog("DialogPasscodeSet"), R.id.bt_create_passcode));
        assertEquals("1111", PasscodeController.getPasscode(app));
        assertEquals("Rex", PasscodeController.getSecurityQuestionAnswer(app));
    }
}
