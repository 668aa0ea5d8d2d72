/*
 * Robolectric UI tests for the search dialog. Notes go straight into NoteDB, the dialog opens from
 * the main screen's search icon, and each test drives the text field, the header chips, the
 * category list or the mic. Results are checked as title strings that skip the header row at
 * position 0. openSearch must run first, because list, chip, category and type all read the dialog
 * it stores in search. Keyword highlighting is applied on worker threads, so assertions on marks
 * poll or sleep before checking.
 */
package com.quadevio.opennote.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.adapter.NoteListAdaptersTest;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends UiTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;
    private final NoteDB noteDB = new NoteDB(app);
    /**
     * Null until openSearch runs, and the list, typing and chip helpers all read it.
     */
    private DialogFragment search;

    private DialogFragment openSearch() {
        start();
        click(activity.findViewById(R.id.iv_search));
        return search = dialog("DialogSearch");
    }

    private RecyclerView list() {
        return view(search, R.id.rv);
    }

    /** The result titles, after the header row. */
    private String titles() {
        // Position 0 is the header with the chips and the result count, so titles are read from
        // position 1 on.
        return titles(list(), 1);
    }

    /** Taps a chip in the filter header: the chip's own listener or its frame's. */
    private void chip(int id) {
        View chip = row(list(), 0).findViewById(id);
        // When the chip view has no listener of its own, the click goes to its parent frame.
        click(chip.hasOnClickListeners() ? chip : (View) chip.getParent());
    }

    private void category(String name) {
        tapText(row(list(), 0).findViewById(R.id.layout_filter_category), name);
    }

    private void type(String text) {
        EditText field = view(search, R.id.et_search);
        field.setText(text);
        idle();
    }

    private static BackgroundColorSpan[] marks(TextView tv) {
        CharSequence text = tv.getText();
        // Text without spans has no highlight, so an empty array stands for "not marked yet" in
        // the polling loops.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), BackgroundColorSpan.class) : new BackgroundColorSpan[0];
    }

    @Test
    public void searchMatchesTitleOrContentOpensEditsAndDuplicatesAResultAndTakesVoice() throws InterruptedException {
        // Five notes: "milk" matches Groceries by content and Milkshake by title, while the locked
        // and trashed "Milk" notes stay out of the results.
        long now = System.currentTimeMillis();
        noteDB.insert(0, "Groceries", "milk and eggs", "", "", false, now - 2000);
        noteDB.insert(0, "Milkshake", "blend", "", "", false, now - 1000);
        noteDB.insert(0, "Other", "nothing", "", "", false, now - 3000);
        noteDB.updateLock(app, noteDB.insert(0, "Milk diary", "", "", "", false, now), true);
        noteDB.updateIsTrash(app, noteDB.insert(0, "Milk binned", "", "", "", false, now), true);
        openSearch();
        // Before any keyword, the adapter holds only the header row.
        assertEquals(1, list().getAdapter().getItemCount());

        type("milk");
        // Newest first: Milkshake (now − 1000) comes before Groceries (now − 2000).
        assertEquals("Milkshake;Groceries;", titles());
        assertEquals(String.format(app.getString(R.string.s_results), 2),
                ((TextView) row(list(), 0).findViewById(R.id.tv_results)).getText().toString());
        TextView shown = row(list(), 1).findViewById(R.id.tv_title);
        // Polls up to 100 × 50 ms, about 5 s, idling the main looper so that the posted span can
        // land.
        for (int i = 0; i < 100 && marks(shown).length == 0; i++) {
            Thread.sleep(50); // the keyword is marked on a worker thread
            idle();
        }
        Spanned title = (Spanned) shown.getText();
        BackgroundColorSpan[] marks = marks(shown);
        assertEquals(1, marks.length);
        // The mark spans 0 to 4, "Milk" in "Milkshake": the lowercase keyword matched regardless
        // of case.
        assertEquals(0, title.getSpanStart(marks[0]));
        assertEquals(4, title.getSpanEnd(marks[0]));

        // Row 2 is Groceries; after its subject is edited and the editor is closed with back, the
        // result list shows the new title.
        click(row(list(), 2));
        DialogFragment editor = dialog("DialogCreateNote");
        EditText subject = row(view(editor, R.id.rv), 0).findViewById(R.id.et_subject);
        subject.requestFocus();
        subject.getText().append(" list");
        idle();
        click(view(editor, R.id.iv_back));
        assertEquals("Milkshake;Groceries list;", titles());

        // Duplicating Milkshake from the editor's options menu adds a second match, placed
        // alongside it.
        click(row(list(), 1));
        editor = dialog("DialogCreateNote");
        click(view(editor, R.id.iv_options));
        tapText(app.getString(R.string.duplicate));
        tapText(app.getString(R.string.ok));
        assertEquals("Milkshake;Milkshake;Groceries list;", titles());

        click(view(search, R.id.iv_mic));
        // The mic launches a speech-recognition activity for a result, and the faked result "eggs"
        // fills the field and reruns the search, so only the content match remains.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("eggs"))));
        idle();
        assertEquals("eggs", ((EditText) view(search, R.id.et_search)).getText().toString());
        assertEquals("Groceries list;", titles());
    }

    @Test
    public void timeCategoryAndFeatureFiltersCombineAndSortOrders() {
        long now = System.currentTimeMillis();
        // Noon yesterday lies inside yesterday whatever the current hour is.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        // apple and cherry get 1 as the first argument, and they are the two that the favorite
        // category returns later; apple is the only note with a checklist item.
        int apple = noteDB.insert(1, "apple", "", "", "", false, now - 3 * DAY);
        new NoteContentDBChecklist(app).insert(noteDB, apple, "peel");
        noteDB.insert(0, "Banana", "fruit", "", "", false, now - 20 * DAY);
        noteDB.insert(1, "cherry", "fruit", "", "", false, now);
        noteDB.insert(0, "date", "", "", "", false, now - 40 * DAY);
        noteDB.insert(0, "Noon", "x", "", "", false, yesterday.getTimeInMillis());
        openSearch();

        chip(R.id.tv_filter_time_yesterday);
        assertEquals("Noon;", titles());
        // Chips replace one another: 7 days gives cherry (now), Noon (about 1 day) and apple (3
        // days), newest first.
        chip(R.id.tv_filter_time_last_7_days);
        assertEquals("cherry;Noon;apple;", titles());
        // 30 days adds Banana (20 days), while date (40 days) stays out.
        chip(R.id.tv_filter_time_last_30_days);
        assertEquals("cherry;Noon;apple;Banana;", titles());
        // The sort chip switches to alphabetical order ignoring case: apple, Banana, cherry, Noon.
        chip(R.id.layout_sort);
        assertEquals("apple;Banana;cherry;Noon;", titles());

        category(app.getString(R.string.favorite));
        assertEquals("apple;cherry;", titles());
        chip(R.id.tv_filter_feature_checklist);
        assertEquals("apple;", titles());
        // A second tap turns the checklist chip off; the text chip then keeps cherry, which has
        // text, and drops apple, which has only a checklist.
        chip(R.id.tv_filter_feature_checklist);
        chip(R.id.tv_filter_feature_text);
        assertEquals("cherry;", titles());
        type("app");
        // "app" names apple, but the text filter still excludes it, so the keyword and the filters
        // combine.
        assertTrue(titles().isEmpty());

        type("");
        chip(R.id.tv_filter_time_last_30_days); // off again: every time
        category(app.getString(R.string.favorite));
        // With the category cleared, alphabetical sort and the text filter still apply: apple and
        // date have no text.
        assertEquals("Banana;cherry;Noon;", titles());
    }

    private void twoResults() {
        // Alpha is newer (3000 > 2000), so it is listed first; both match "text" through their
        // content.
        noteDB.insert(0, "Beta", "second text", "", "", false, 2000L);
        noteDB.insert(0, "Alpha", "first text", "", "", false, 3000L);
        openSearch();
        type("text");
        assertEquals("Alpha;Beta;", titles());
    }

    @Test
    public void recycledResultRowKeepsTheLaterNotesContent() throws InterruptedException {
        twoResults();
        // Binds one row at positions 1 and then 2 through the shared helper, which is given the
        // content each position should show.
        NoteListAdaptersTest.recycle(list(), 1, 2, "first text", "second text");
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void keywordMarkOfAnEarlierBindDoesNotComeBackOnARecycledRow() throws InterruptedException {
        twoResults();
        RecyclerView.Adapter adapter = list().getAdapter();
        // The holder is created and bound by hand, so the test controls the order in which binds
        // happen and tasks run.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(1));
        TextView content = holder.itemView.findViewById(R.id.tv_content);
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        adapter.bindViewHolder(holder, 1);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, up to 200 × 5 ms, until Alpha's content has
        // loaded.
        for (int i = 0; i < 200 && !"first text".contentEquals(content.getText()); i++) {
            Thread.sleep(5);
            if (!main.isIdle()) main.runOneTask();
        }
        Thread.sleep(50); // the keyword marks of the first note are made on worker threads
        // Rebinding to Beta while Alpha's highlight work may still be pending: the title must end
        // up as Beta, not "Alpha".
        adapter.bindViewHolder(holder, 2);
        NoteListAdaptersTest.runTasks(title, "Alpha");
        assertEquals("Beta", title.getText().toString());
    }
}
