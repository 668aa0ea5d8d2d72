package com.quadevio.opennote.adapter;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.UiTestBase;
import com.quadevio.opennote.database.NoteDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoteListAdaptersTest extends UiTestBase {

    private final NoteDB noteDB = new NoteDB(app);

    /**
     * Binds one new row to the note at first and, as scrolling recycles it, at once to the note at
     * second; then runs the posted work one task at a time. The row must never show the first
     * note's content, and must end showing the second's.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void recycle(RecyclerView rv, int first, int second, String stale, String expected) throws InterruptedException {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(second));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, second);
        TextView content = holder.itemView.findViewById(R.id.tv_content);
        runTasks(content, stale);
        assertEquals(expected, content.getText().toString());
    }

    /** Runs the main looper's posted tasks one at a time for half a second; the view never shows stale text. */
    public static void runTasks(TextView tv, String stale) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100; i++) {
            Thread.sleep(5); // the text is parsed on worker threads
            while (!main.isIdle()) {
                main.runOneTask();
                assertNotEquals(stale, tv.getText().toString());
            }
        }
    }

    @Test
    public void allNotesRecycledRowKeepsTheLaterNotesContent() throws InterruptedException {
        noteDB.insert(0, "Beta", "second text", "", "", false, 2000L);
        noteDB.insert(0, "Alpha", "first text", "", "", false, 3000L);
        start();
        click(activity.findViewById(R.id.layout_all_note));
        recycle(view(dialog("DialogAllNote"), R.id.rv), 0, 1, "first text", "second text");
    }

    @Test
    public void trashRecycledRowKeepsTheLaterNotesContent() throws InterruptedException {
        noteDB.updateIsTrash(app, noteDB.insert(0, "Beta", "second text", "", "", false, 2000L), true);
        noteDB.updateIsTrash(app, noteDB.insert(0, "Alpha", "first text", "", "", false, 3000L), true);
        start();
        click(activity.findViewById(R.id.iv_user_avatar));
        RecyclerView menu = view(dialog("DialogMenu"), R.id.rv);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            if (app.getString(R.string.trash).contentEquals(((TextView) row(menu, i).findViewById(R.id.tv_title)).getText())) {
                click(row(menu, i));
                break;
            }
        }
        recycle(view(dialog("DialogTrash"), R.id.rv), 0, 1, "first text", "second text");
    }
}
