/*
 * Builds, ticks, edits and deletes checklist tasks and subtasks in the note editor, then compares
 * what NoteContentDBChecklist and NoteContentDBChecklistSub hold for the latest note. The editor
 * list has a fixed layout: row 0 is the header, and each task row is followed by its subtask rows
 * and then a row for adding a subtask. An add-task row comes last, and tapping an add row turns it
 * into the new item's row, so positions shift as items are added. The last test loads a long
 * checklist and scrolls a one-pixel-high list to check that a reused row keeps showing its own
 * task.
 */
package com.quadevio.opennote.dialog.createnote;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.createnote.NoteContentAdapter;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;

import org.junit.Test;

import static org.junit.Assert.*;

/** The editor's checklist, stored through NoteContentDBChecklist and ChecklistSub. */
public class NoteContentChecklistTest extends EditorTestBase {

    /** The stored checklist as "task:done(sub:done,...)" entries, oldest first. */
    private String stored() {
        // Column 0 is the task id used to query its subtasks, column 2 the text and column 3 the
        // done flag as stored, 0 or 1.
        NoteContentDBChecklist checklist = new NoteContentDBChecklist(app);
        NoteContentDBChecklistSub checklistSub = new NoteContentDBChecklistSub(app);
        StringBuilder out = new StringBuilder();
        Cursor c = checklist.getAllOlderFirst(noteDB.getLatestItemId());
        while (c.moveToNext()) {
            out.append(c.getString(2)).append(':').append(c.getString(3)).append('(');
            Cursor s = checklistSub.getAllOlderFirst(c.getInt(0));
            while (s.moveToNext()) out.append(s.getString(2)).append(':').append(s.getString(3)).append(',');
            // Each subtask cursor is closed before the next task is read.
            s.close();
            out.append(')');
        }
        c.close();
        return out.toString();
    }

    private static View row(DialogCreateNote editor, int position) {
        // Overloads the base row helper to take the editor and read its content list.
        return row((RecyclerView) view(editor, R.id.rv), position);
    }

    private static void addSubtask(DialogCreateNote editor, int addRow, String text) {
        // The row is looked up again after the click, because tapping the add row turns it into
        // the new subtask's row.
        click(row(editor, addRow).findViewById(R.id.layout_sub_add));
        type(row(editor, addRow).findViewById(R.id.et_sub), text);
    }

    @Test
    public void addTickEditAndDeleteTasks() {
        DialogCreateNote editor = openNewNote();
        click(view(editor, R.id.iv_checklist));
        // Row 1 is the empty task added by the checklist button, and typing into it stores the
        // task.
        type(row(editor, 1).findViewById(R.id.et_main), "Buy");
        addSubtask(editor, 2, "Milk");
        addSubtask(editor, 3, "Eggs");
        assertEquals("Buy:0(Milk:0,Eggs:0,)", stored());

        // After Milk is ticked, the Eggs row is edited and deleted, leaving Milk as the only
        // subtask. It is done, so the task counts as done too.
        click(row(editor, 2).findViewById(R.id.iv_sub));
        type(row(editor, 3).findViewById(R.id.et_sub), "s");
        click(row(editor, 3).findViewById(R.id.iv_sub_delete));
        assertEquals("Buy:1(Milk:1,)", stored());

        click(view(editor, R.id.iv_back));
        // The card previews the checklist, and its first child shows the task text.
        ViewGroup card = row(mainList(), 1).findViewById(R.id.layout_checklist);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Buy", text(card.getChildAt(0), R.id.tv_checklist));

        editor = openNote(1);
        // Unticking the main task unticks its subtask as well.
        click(row(editor, 1).findViewById(R.id.iv_main));
        assertEquals("Buy:0(Milk:0,)", stored());
        row(editor, 1).findViewById(R.id.et_main).requestFocus();
        click(row(editor, 1).findViewById(R.id.iv_main_delete));
        // Deleting the only task removes its subtask too, leaving just the header row.
        assertEquals("", stored());
        assertEquals(1, ((RecyclerView) view(editor, R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void deletingATaskLeavesAnotherTasksSubtaskOfTheSameNumber() {
        DialogCreateNote editor = openNewNote();
        click(view(editor, R.id.iv_checklist));
        type(row(editor, 1).findViewById(R.id.et_main), "Pack bags");
        addSubtask(editor, 2, "Socks");
        addSubtask(editor, 3, "Charger cable");
        // Row 4 is Pack bags' add-subtask row, so the add-task row is at 5 and the new task takes
        // it.
        click(row(editor, 5).findViewById(R.id.layout_main_add));
        type(row(editor, 5).findViewById(R.id.et_main), "Book taxi");
        assertEquals("Pack bags:0(Socks:0,Charger cable:0,)Book taxi:0()", stored());

        row(editor, 5).findViewById(R.id.et_main).requestFocus();
        // Book taxi is the second task and Charger cable the second subtask of the first task; the
        // check shows only the task is removed.
        click(row(editor, 5).findViewById(R.id.iv_main_delete));
        assertEquals("Pack bags:0(Socks:0,Charger cable:0,)", stored());
        assertEquals("Charger cable", text(row(editor, 3), R.id.et_sub));
        // Six rows remain: header, task, two subtasks, the add-subtask row and the add-task row.
        assertEquals(6, ((RecyclerView) view(editor, R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void mainTaskFollowsItsSubtasksAndTheChecklistButtonClearsAll() {
        DialogCreateNote editor = openNewNote();
        click(view(editor, R.id.iv_checklist));
        type(row(editor, 1).findViewById(R.id.et_main), "Pack");
        addSubtask(editor, 2, "Bag");
        addSubtask(editor, 3, "Map");
        // Ticking Bag alone leaves Pack open. Ticking Map as well completes Pack, and unticking
        // Bag reopens it.
        click(row(editor, 2).findViewById(R.id.iv_sub));
        assertEquals("Pack:0(Bag:1,Map:0,)", stored());
        click(row(editor, 3).findViewById(R.id.iv_sub));
        assertEquals("Pack:1(Bag:1,Map:1,)", stored());
        click(row(editor, 2).findViewById(R.id.iv_sub));
        assertEquals("Pack:0(Bag:0,Map:1,)", stored());
        // Ticking the main task ticks every subtask under it.
        click(row(editor, 1).findViewById(R.id.iv_main));
        assertEquals("Pack:1(Bag:1,Map:1,)", stored());
        // a new subtask reopens its main task
        addSubtask(editor, 4, "Hat");
        assertEquals("Pack:0(Bag:1,Map:1,Hat:0,)", stored());

        // On a note that already has a checklist, the checklist button asks whether to clear it.
        // OK deletes every task and subtask.
        click(view(editor, R.id.iv_checklist));
        tapText(app.getString(R.string.ok));
        assertEquals("", stored());
        assertEquals(1, ((RecyclerView) view(editor, R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void aReusedRowKeepsItsTaskWhenACompletedTaskFinishesLoading() throws Exception {
        NoteDB db = new NoteDB(app);
        // One completed task and seven open ones. With no subtasks, each task takes a task row and
        // an add row, so Done is at 1 and Open n at 2n+1.
        int id = db.insert(0, "List", "", "", "", false, System.currentTimeMillis());
        NoteContentDBChecklist checklist = new NoteContentDBChecklist(app);
        checklist.update(db, id, checklist.insert(db, id, "Done"), "Done", true);
        for (int i = 1; i < 8; i++) checklist.insert(db, id, "Open " + i);
        start();
        RecyclerView rv = view(openNote(1), R.id.rv);
        row(rv, 1);
        // the attachment toggle rebinds every row; a short list then binds the completed task and
        // a fast scroll reuses its row before the struck text is ready
        ((NoteContentAdapter) rv.getAdapter()).updateShowAttachment(false);
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        // A list only one pixel high keeps very few rows bound, so scrolling reuses them quickly.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1);
        // This holder starts out bound to the completed task at position 1 and is followed as it
        // is reused.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(1);
        // rows 3, 5, 7... are the open tasks
        for (int i = 0; i < 16 && (holder.getBindingAdapterPosition() < 3 || holder.getBindingAdapterPosition() % 2 == 0); i++) {
            // Scrolls one row height at a time, at most 16 times, until the holder shows an odd
            // position of 3 or more.
            rv.scrollBy(0, holder.itemView.getHeight());
        }
        // Gives the completed task's struck text time to arrive; it must not land on the reused
        // row.
        Thread.sleep(200);
        idle();
        int position = holder.getBindingAdapterPosition();
        // Position 2n+1 holds Open n, so (position - 1) / 2 gives n; for example, position 5 gives
        // Open 2.
        assertEquals("Open " + (position - 1) / 2, text(holder.itemView, R.id.et_main));
    }
}
