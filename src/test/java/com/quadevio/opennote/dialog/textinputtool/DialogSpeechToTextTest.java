package com.quadevio.opennote.dialog.textinputtool;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Speech to text into the note, the recogniser driven through Robolectric's speech shadow. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogSpeechToTextTest extends UiTestBase {

    private int noteId;

    /** Opens a stored note, puts the caret after its text and taps the microphone; gives the editor. */
    private DialogFragment openSpeech(boolean recognitionService) {
        if (recognitionService) {
            ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        noteId = new NoteDB(app).insert(0, "Talk", "Said:", "", "", false, System.currentTimeMillis());
        start();
        click(row(activity.findViewById(R.id.rv), 1));
        DialogFragment editor = dialog("DialogCreateNote");
        EditText body = view(editor, R.id.et_text);
        body.setSelection(body.length());
        click(view(editor, R.id.iv_mic));
        return editor;
    }

    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle words(String text) {
        ArrayList<String> list = new ArrayList<>();
        list.add(text);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, list);
        return bundle;
    }

    private boolean muted() {
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void spokenWordsAcrossPauseAreInsertedAtTheCaret() {
        openSpeech(true);
        DialogFragment speech = dialog("DialogSpeechToText");
        TextView result = view(speech, R.id.tv_result);

        click(view(speech, R.id.iv_record));
        assertTrue(muted());
        recognizer().triggerOnPartialResults(words("buy"));
        assertEquals(" buy", result.getText().toString());
        recognizer().triggerOnResults(words("buy milk"));
        recognizer().triggerOnPartialResults(words("and"));
        assertEquals(" buy milk and", result.getText().toString());

        // Pause and resume: the words so far are kept once
        click(view(speech, R.id.iv_record));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(muted());
        click(view(speech, R.id.iv_record));
        assertTrue(muted());
        recognizer().triggerOnPartialResults(words("bread"));
        assertEquals(" buy milk and bread", result.getText().toString());

        click(view(speech, R.id.iv_use_record));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(muted());
        assertFalse(speech.isAdded());
        assertEquals("Said: buy milk and bread", new NoteDB(app).getOneItem(noteId).content());
    }

    @Test
    public void backWhileRecordingStopsListeningAndUnmutes() {
        openSpeech(true);
        DialogFragment speech = dialog("DialogSpeechToText");
        click(view(speech, R.id.iv_record));
        assertTrue(muted());
        speech.requireDialog().onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(speech.isAdded());
        assertFalse(muted());
    }

    @Test
    public void cancelAndCloseInsertNothing() {
        openSpeech(true);
        DialogFragment speech = dialog("DialogSpeechToText");
        TextView result = view(speech, R.id.tv_result);
        click(view(speech, R.id.iv_record));
        recognizer().triggerOnPartialResults(words("scrap"));
        click(view(speech, R.id.iv_cancel_record));
        assertEquals("", result.getText().toString());

        // A new start after cancel begins from empty text
        click(view(speech, R.id.iv_record));
        recognizer().triggerOnPartialResults(words("fresh"));
        assertEquals(" fresh", result.getText().toString());
        click(view(speech, R.id.iv_close));
        assertFalse(speech.isAdded());
        assertEquals("Said:", new NoteDB(app).getOneItem(noteId).content());
    }

    @Test
    public void withoutRecognitionServiceTheDialogCloses() {
        DialogFragment editor = openSpeech(false);
        assertNull(editor.getChildFragmentManager().findFragmentByTag("DialogSpeechToText"));
        assertEquals(app.getString(R.string.error_feature_not_supported), ShadowToast.getTextOfLatestToast());
    }
}
