/*
 * Duplicates and permanently deletes notes together with their rows in the checklist,
 * checklist-sub, image, draw, voice, timeline, account and small-file tables, and puts actions
 * behind a passcode. duplicateNote inserts the new note row first; its id goes into every copied
 * row of the note-level tables, while copied sub-items point at the new checklist item ids.
 * Attachment files are copied or deleted on separate threads that are never waited for, while the
 * database writes run on the calling thread. Stored attachment paths are relative to
 * FileDirUtils.getLocation and are rebuilt into absolute paths by prefixing that location and a
 * separator. unlock shows DialogPasscodeSet when no passcode is stored and DialogPasscodeEnter
 * otherwise.
 */
package com.quadevio.opennote.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.OnDuplicateNoteListener;
import com.quadevio.opennote.controller.PasscodeController;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.dialog.passcode.DialogPasscodeEnter;
import com.quadevio.opennote.dialog.passcode.DialogPasscodeSet;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.FileUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupView;

import java.io.File;

/**
 * Keeps no state; callers pass in the activity or context and every database helper each method
 * uses.
 */
public class NoteHelper {

    /**
     * To duplicate a note.
     */
    public static void duplicateNote(Activity activity, NoteInfo noteInfo, NoteDB noteDB, NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub,
                                     NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice,
                                     NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile,
                                     final OnDuplicateNoteListener listener) {
        // The new note is inserted before anything else because every content row below needs
        // newNoteId. It keeps category, title, content, colour, font and lock state, but takes the
        // current time instead of the original's timestamp.
        final int newNoteId = noteDB.insert(noteInfo.categoryId(), noteInfo.title(), noteInfo.content(), noteInfo.hexColor(), noteInfo.font(), noteInfo.lock(), System.currentTimeMillis());
        //List content.
        Cursor cursorChecklist = noteContentDBChecklist.getAllOlderFirst(noteInfo.id());
        // Each content block runs its loop only when the cursor has rows; the cursor is closed
        // after the block either way.
        if (cursorChecklist.getCount() > 0) {
            cursorChecklist.moveToFirst();
            //items
            int loopCount = 0;
            // Each loop ends at the cursor's end or after getCount() rows, whichever comes first.
            while (!cursorChecklist.isAfterLast() && loopCount < cursorChecklist.getCount()) {
                loopCount++;
                // Column 0 of the checklist cursor is parsed as an int and used as the parent id
                // when looking up sub-items; a non-numeric value throws NumberFormatException and
                // stops the duplicate partway.
                final int oldParentId = Integer.parseInt(cursorChecklist.getString(0));
                // The copied item's new id becomes the parent of its copied sub-items, so they
                // attach to the copy and not to the original note.
                final int newParentId = noteContentDBChecklist.insertForDuplicateNote(newNoteId, cursorChecklist.getString(2), cursorChecklist.getString(3));
                //Sub.
                Cursor cursorChecklistSub = noteContentDBChecklistSub.getAllOlderFirst(oldParentId);
                if (cursorChecklistSub.getCount() > 0) {
                    cursorChecklistSub.moveToFirst();
                    //subItems
                    int loopCountSub = 0;
                    while (!cursorChecklistSub.isAfterLast() && loopCountSub < cursorChecklistSub.getCount()) {
                        loopCountSub++;
                        //insertForDuplicateNote
                        noteContentDBChecklistSub.insertForDuplicateNote(newParentId, cursorChecklistSub.getString(2), cursorChecklistSub.getString(3));

                        //next.
                        cursorChecklistSub.moveToNext();
                    }
                }
                // Each sub cursor is closed inside the loop, once for each parent item.
                cursorChecklistSub.close();

                //Next.
                cursorChecklist.moveToNext();
            }
        }
        cursorChecklist.close();

        //Image content.
        Cursor cursorImage = noteContentDBImage.getAllOlderFirst(noteInfo.id());
        if (cursorImage.getCount() > 0) {
            cursorImage.moveToFirst();
            int loopCount = 0;
            while (!cursorImage.isAfterLast() && loopCount < cursorImage.getCount()) {
                loopCount++;
                // The source path is the base location plus a separator plus the relative path in
                // column 2, e.g. location L and stored value "a/1.jpg" give L/a/1.jpg.
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + cursorImage.getString(2);
                //The loop counter keeps names unique when several files are copied within the same millisecond.
                final File fileNew = new File(FileDirUtils.getPathAttachmentImage(activity), System.currentTimeMillis() + "_" + loopCount + ".jpg");
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        // The copy runs on its own thread and is not waited for; the database row
                        // on the next line is inserted right away.
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                // Stores the new path relative to the base location by removing the location and
                // separator prefix, the same form that the source path was rebuilt from.
                noteContentDBImage.insertForDuplicateNote(newNoteId, fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                //Next.
                cursorImage.moveToNext();
            }
        }
        cursorImage.close();

        //Draw content.
        Cursor cursorDraw = noteContentDBDraw.getAllOlderFirst(noteInfo.id());
        if (cursorDraw.getCount() > 0) {
            cursorDraw.moveToFirst();
            int loopCount = 0;
            while (!cursorDraw.isAfterLast() && loopCount < cursorDraw.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + cursorDraw.getString(2);
                // Draw copies get a .png name in the draw attachment folder using the same
                // milliseconds and counter scheme, e.g. the second drawing copied at millisecond
                // 5000 becomes 5000_2.png.
                final File fileNew = new File(FileDirUtils.getPathAttachmentDraw(activity), System.currentTimeMillis() + "_" + loopCount + ".png");
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                noteContentDBDraw.insertForDuplicateNote(newNoteId, fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                //Next.
                cursorDraw.moveToNext();
            }
        }
        cursorDraw.close();

        //Audio voice content.
        Cursor cursorVoice = noteContentDBVoice.getAllOlderFirst(noteInfo.id());
        if (cursorVoice.getCount() > 0) {
            cursorVoice.moveToFirst();
            int loopCount = 0;
            while (!cursorVoice.isAfterLast() && loopCount < cursorVoice.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + cursorVoice.getString(2);
                // Voice copies always get the .mp3 extension, whatever extension the source file
                // had.
                final File fileNew = new File(FileDirUtils.getPathAttachmentVoice(activity), System.currentTimeMillis() + "_" + loopCount + ".mp3");
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                noteContentDBVoice.insertForDuplicateNote(newNoteId, fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                //Next.
                cursorVoice.moveToNext();
            }
        }
        cursorVoice.close();

        //Timeline content.
        Cursor cursorTimeline = noteContentDBTimeline.getAllOlderFirst(noteInfo.id());
        if (cursorTimeline.getCount() > 0) {
            cursorTimeline.moveToFirst();
            int loopCount = 0;
            while (!cursorTimeline.isAfterLast() && loopCount < cursorTimeline.getCount()) {
                loopCount++;
                // Timeline rows have no attached file; column 3 is parsed as a long, so a
                // non-numeric value there throws NumberFormatException and leaves the copy partly
                // done.
                noteContentDBTimeline.insertForDuplicateNote(newNoteId, cursorTimeline.getString(2), Long.parseLong(cursorTimeline.getString(3)));
                //Next.
                cursorTimeline.moveToNext();
            }
        }
        cursorTimeline.close();

        //Account content.
        Cursor cursorAccount = noteContentDBAccount.getAllOlderFirst(noteInfo.id());
        if (cursorAccount.getCount() > 0) {
            cursorAccount.moveToFirst();
            int loopCount = 0;
            while (!cursorAccount.isAfterLast() && loopCount < cursorAccount.getCount()) {
                loopCount++;
                // Account rows have no file either and are copied field by field from columns 2 to
                // 8 of the cursor.
                noteContentDBAccount.insertForDuplicateNote(newNoteId,
                        cursorAccount.getString(2),//subject
                        cursorAccount.getString(3),//idLogin
                        cursorAccount.getString(4),//password
                        cursorAccount.getString(5),//recoveryPhone
                        cursorAccount.getString(6),//recoveryEmail
                        cursorAccount.getString(7),//website
                        cursorAccount.getString(8)//note
                );
                //Next.
                cursorAccount.moveToNext();
            }
        }
        cursorAccount.close();

        //Small file content.
        Cursor cursorSmallFile = noteContentDBSmallFile.getAllOlderFirst(noteInfo.id());
        if (cursorSmallFile.getCount() > 0) {
            cursorSmallFile.moveToFirst();
            int loopCount = 0;
            while (!cursorSmallFile.isAfterLast() && loopCount < cursorSmallFile.getCount()) {
                loopCount++;
                // In this table the file path is in column 3 and the subject in column 2, unlike the
                // other content tables.
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + cursorSmallFile.getString(3);
                // The small-file path comes from column 3, and the copy keeps the source's
                // extension as returned by FileUtils.getFileExtension, placed after a dot.
                final File fileNew = new File(FileDirUtils.getPathAttachmentSmallFile(activity), System.currentTimeMillis() + "_" + loopCount + "." + FileUtils.getFileExtension(new File(filePathOld)));
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                // Only the subject is copied from the old row; the path stored is the new relative
                // path.
                noteContentDBSmallFile.insertForDuplicateNote(newNoteId,
                        cursorSmallFile.getString(2),//subject
                        fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, "")//path
                );
                //Next.
                cursorSmallFile.moveToNext();
            }
        }
        cursorSmallFile.close();

        //Callback.
        NoteInfo newNoteInfo = noteDB.getOneItem(activity, newNoteId, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice,
                noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile);
        // The listener runs only if the new note can be read back; when getOneItem returns null
        // nothing is reported, and the rows inserted above remain.
        if (newNoteInfo != null) {
            listener.onSuccessful(newNoteInfo);
        }
    }

    /**
     * Passes true for setPasscodeCallBack, so the caller's action also runs right after a passcode
     * is set for the first time.
     */
    public static void unlock(final Activity activity, final FragmentManager fragmentManager, final OnAnyActionListener onAnyActionListener) {
        unlock(activity, fragmentManager, true, onAnyActionListener);
    }

    /**
     * When StringUtils.isStringNull reports the stored passcode as null, the user must set one and
     * the action continues only if setPasscodeCallBack is true; otherwise the entered passcode
     * must succeed first. onFailure from either dialog is ignored, so the action simply does not
     * run.
     */
    public static void unlock(final Activity activity, final FragmentManager fragmentManager, boolean setPasscodeCallBack, final OnAnyActionListener onAnyActionListener) {
        if (StringUtils.isStringNull(PasscodeController.getPasscode(activity))) {
            // The dialogs are tagged with fixed strings, and each is shown only if DialogUtils
            // allows that tag.
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPasscodeSet")) {
                new DialogPasscodeSet(new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        if (setPasscodeCallBack) {
                            onAnyActionListener.onSuccessful();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                }).show(fragmentManager, "DialogPasscodeSet");
            }
        } else {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPasscodeEnter")) {
                new DialogPasscodeEnter(fragmentManager, new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        onAnyActionListener.onSuccessful();
                    }

                    @Override
                    public void onFailure() {

                    }
                }).show(fragmentManager, "DialogPasscodeEnter");
            }
        }
    }

    /**
     * To delete a note permanently.
     */
    public static void deleteNotePermanently(Context context, int noteId, NoteDB noteDB, NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub,
                                             NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice,
                                             NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile,
                                             OnAnyActionListener listener) {
        //Marks the note as deleted.
        noteDB.updateIsDelete(noteId);
        //List content.
        Cursor cursorChecklist = noteContentDBChecklist.getAllOlderFirst(noteId);
        // Sub-items are deleted parent by parent while the checklist rows still exist, because
        // their parent ids are read from this cursor; the parent rows are removed only after the
        // loop.
        if (cursorChecklist.getCount() > 0) {
            cursorChecklist.moveToFirst();
            //items
            int loopCount = 0;
            while (!cursorChecklist.isAfterLast() && loopCount < cursorChecklist.getCount()) {
                loopCount++;
                //Sub.
                noteContentDBChecklistSub.deleteByParentId(Integer.parseInt(cursorChecklist.getString(0)));
                //Next.
                cursorChecklist.moveToNext();
            }
        }
        cursorChecklist.close();
        // Deletes the checklist rows only after the cursor over them has been closed.
        noteContentDBChecklist.deleteByNoteId(noteId);
        //Image content.
        Cursor cursorImage = noteContentDBImage.getAllNewerFirst(noteId);
        // Each file path is read from the cursor before the rows are deleted below; the deletions
        // run on threads that are not awaited, so the rows may be gone before the files are.
        if (cursorImage.getCount() > 0) {
            cursorImage.moveToFirst();
            int loopCount = 0;
            while (!cursorImage.isAfterLast() && loopCount < cursorImage.getCount()) {
                loopCount++;
                // Rebuilds the absolute path from the context's base location and the relative
                // path in column 2, the same way duplicateNote does.
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + cursorImage.getString(2);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete image's file.
                    }
                }).start();
                //Next.
                cursorImage.moveToNext();
            }
        }
        cursorImage.close();
        // The image, draw, voice, timeline, account and small-file deletions also receive noteDB;
        // the checklist deletion above takes only the note id.
        noteContentDBImage.deleteByNoteId(noteDB, noteId);
        //Draw content.
        Cursor cursorDraw = noteContentDBDraw.getAllNewerFirst(noteId);
        if (cursorDraw.getCount() > 0) {
            cursorDraw.moveToFirst();
            int loopCount = 0;
            while (!cursorDraw.isAfterLast() && loopCount < cursorDraw.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + cursorDraw.getString(2);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete draw's file.
                    }
                }).start();
                //Next.
                cursorDraw.moveToNext();
            }
        }
        cursorDraw.close();
        noteContentDBDraw.deleteByNoteId(noteDB, noteId);
        //Audio voice content.
        Cursor cursorVoice = noteContentDBVoice.getAllNewerFirst(noteId);
        if (cursorVoice.getCount() > 0) {
            cursorVoice.moveToFirst();
            int loopCount = 0;
            while (!cursorVoice.isAfterLast() && loopCount < cursorVoice.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + cursorVoice.getString(2);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete audio's file.
                    }
                }).start();
                //Next.
                cursorVoice.moveToNext();
            }
        }
        cursorVoice.close();
        noteContentDBVoice.deleteByNoteId(noteDB, noteId);
        //Timeline content.
        noteContentDBTimeline.deleteByNoteId(noteDB, noteId);
        //Account content.
        noteContentDBAccount.deleteByNoteId(noteDB, noteId);
        //Small file content.
        Cursor cursorSmallFile = noteContentDBSmallFile.getAllNewerFirst(noteId);
        if (cursorSmallFile.getCount() > 0) {
            cursorSmallFile.moveToFirst();
            int loopCount = 0;
            while (!cursorSmallFile.isAfterLast() && loopCount < cursorSmallFile.getCount()) {
                loopCount++;
                // Small files keep their path in column 3, so the path is read from there as in
                // duplicateNote.
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + cursorSmallFile.getString(3);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete small file.
                    }
                }).start();
                //Next.
                cursorSmallFile.moveToNext();
            }
        }
        cursorSmallFile.close();
        noteContentDBSmallFile.deleteByNoteId(noteDB, noteId);

        // The listener is optional; with null the deletion still runs and no callback is made.
        if (listener != null) {
            listener.onSuccessful();
        }
    }


    /**
     * Shows a confirmation popup first; only the click listener given to setDone dismisses the
     * popup and starts the permanent deletion, so without it nothing is removed.
     */
    public static void deleteNotePermanentlyWithConfirm(final Activity activity, final int noteId, final NoteDB noteDB, final NoteContentDBChecklist noteContentDBChecklist, final NoteContentDBChecklistSub noteContentDBChecklistSub,
                                                        final NoteContentDBImage noteContentDBImage, final NoteContentDBDraw noteContentDBDraw, final NoteContentDBVoice noteContentDBVoice,
                                                        final NoteContentDBTimeline noteContentDBTimeline, final NoteContentDBAccount noteContentDBAccount, final NoteContentDBSmallFile noteContentDBSmallFile,
                                                        final OnAnyActionListener onAnyActionListener) {
        final PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone(activity.getString(R.string.on_confirm_delete_note_permanently), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupView.dismiss();
                // Passes the activity as the Context that deleteNotePermanently uses to resolve
                // file locations.
                deleteNotePermanently(activity, noteId, noteDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                        noteContentDBAccount, noteContentDBSmallFile, onAnyActionListener);
            }
        });
    }

}
