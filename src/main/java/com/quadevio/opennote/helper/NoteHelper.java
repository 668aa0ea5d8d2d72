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
 * Duplicates, unlocks and permanently deletes notes across the note table and every content table.
 */
public class NoteHelper {

    /**
     * To duplicate a note.
     */
    public static void duplicateNote(Activity activity, NoteInfo noteInfo, NoteDB noteDB, NoteContentDBChecklist noteContentDBChecklist, NoteContentDBChecklistSub noteContentDBChecklistSub,
                                     NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice,
                                     NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile,
                                     final OnDuplicateNoteListener listener) {
        // The new note row is inserted first, because its id becomes the parent of every copied
        // content row. It gets the current time, not the source note's time.
        final int newNoteId = noteDB.insert(noteInfo.categoryId(), noteInfo.title(), noteInfo.content(), noteInfo.hexColor(), noteInfo.font(), noteInfo.lock(), System.currentTimeMillis());
        //List content.
        Cursor res1 = noteContentDBChecklist.getAllOlderFirst(noteInfo.id());
        if (res1.getCount() > 0) {
            res1.moveToFirst();
            //items
            int loopCount1 = 0;
            // The loop stops at the end of the cursor or after getCount() rows, whichever comes
            // first.
            while (!res1.isAfterLast() && loopCount1 < res1.getCount()) {
                loopCount1++;
                // Column 0 is the old checklist row id. It is needed to fetch that row's sub-items
                // before the new row takes over as their parent.
                final int oldParentId = Integer.parseInt(res1.getString(0));
                final int newParentId = noteContentDBChecklist.insertForDuplicateNote(newNoteId, res1.getString(2), res1.getString(3));
                //Sub.
                Cursor res1Sub = noteContentDBChecklistSub.getAllOlderFirst(oldParentId);
                if (res1Sub.getCount() > 0) {
                    res1Sub.moveToFirst();
                    //subItems
                    int loopCount2 = 0;
                    while (!res1Sub.isAfterLast() && loopCount2 < res1Sub.getCount()) {
                        loopCount2++;
                        //insertForDuplicateNote
                        noteContentDBChecklistSub.insertForDuplicateNote(newParentId, res1Sub.getString(2), res1Sub.getString(3));

                        //next.
                        res1Sub.moveToNext();
                    }
                }
                // Each sub-item cursor is closed inside the loop, so only one stays open at a
                // time.
                res1Sub.close();

                //Next.
                res1.moveToNext();
            }
        }
        res1.close();

        //Image content.
        Cursor res2 = noteContentDBImage.getAllOlderFirst(noteInfo.id());
        if (res2.getCount() > 0) {
            res2.moveToFirst();
            int loopCount = 0;
            while (!res2.isAfterLast() && loopCount < res2.getCount()) {
                loopCount++;
                // Stored paths are relative to FileDirUtils.getLocation, so the prefix is joined
                // here to reach the real file.
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + res2.getString(2);
                //The loop counter keeps names unique when several files are copied within the same millisecond.
                final File fileNew = new File(FileDirUtils.getPathAttachmentImage(activity), System.currentTimeMillis() + "_" + loopCount + ".jpg");
                // The copy runs on its own thread and the row below is inserted without waiting.
                // The final callback can therefore fire while copies are still running.
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                // The new path is stored in the same relative form it was read in, with the
                // location prefix removed.
                noteContentDBImage.insertForDuplicateNote(newNoteId, fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                //Next.
                res2.moveToNext();
            }
        }
        res2.close();

        //Draw content.
        Cursor res3 = noteContentDBDraw.getAllOlderFirst(noteInfo.id());
        if (res3.getCount() > 0) {
            res3.moveToFirst();
            int loopCount = 0;
            while (!res3.isAfterLast() && loopCount < res3.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + res3.getString(2);
                // Drawings follow the same naming rule as images: "<millis>_<n>.png".
                final File fileNew = new File(FileDirUtils.getPathAttachmentDraw(activity), System.currentTimeMillis() + "_" + loopCount + ".png");
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                noteContentDBDraw.insertForDuplicateNote(newNoteId, fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                //Next.
                res3.moveToNext();
            }
        }
        res3.close();

        //Audio voice content.
        Cursor res4 = noteContentDBVoice.getAllOlderFirst(noteInfo.id());
        if (res4.getCount() > 0) {
            res4.moveToFirst();
            int loopCount = 0;
            while (!res4.isAfterLast() && loopCount < res4.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + res4.getString(2);
                // Voice recordings follow the same naming rule: "<millis>_<n>.mp3".
                final File fileNew = new File(FileDirUtils.getPathAttachmentVoice(activity), System.currentTimeMillis() + "_" + loopCount + ".mp3");
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                noteContentDBVoice.insertForDuplicateNote(newNoteId, fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, ""));
                //Next.
                res4.moveToNext();
            }
        }
        res4.close();

        //Timeline content.
        Cursor res5 = noteContentDBTimeline.getAllOlderFirst(noteInfo.id());
        if (res5.getCount() > 0) {
            res5.moveToFirst();
            int loopCount = 0;
            while (!res5.isAfterLast() && loopCount < res5.getCount()) {
                loopCount++;
                // Column 3 holds a number stored as text. A non-numeric value throws
                // NumberFormatException and stops the duplication partway.
                noteContentDBTimeline.insertForDuplicateNote(newNoteId, res5.getString(2), Long.parseLong(res5.getString(3)));
                //Next.
                res5.moveToNext();
            }
        }
        res5.close();

        //Account content.
        Cursor res6 = noteContentDBAccount.getAllOlderFirst(noteInfo.id());
        if (res6.getCount() > 0) {
            res6.moveToFirst();
            int loopCount = 0;
            while (!res6.isAfterLast() && loopCount < res6.getCount()) {
                loopCount++;
                // Account rows have no file, so all seven text columns are copied as they are.
                noteContentDBAccount.insertForDuplicateNote(newNoteId,
                        res6.getString(2),//url
                        res6.getString(3),//userName
                        res6.getString(4),//password
                        res6.getString(5),//question1
                        res6.getString(6),//answer1
                        res6.getString(7),//question2
                        res6.getString(8)//answer2
                );
                //Next.
                res6.moveToNext();
            }
        }
        res6.close();

        //Small file content.
        Cursor res7 = noteContentDBSmallFile.getAllOlderFirst(noteInfo.id());
        if (res7.getCount() > 0) {
            res7.moveToFirst();
            int loopCount = 0;
            while (!res7.isAfterLast() && loopCount < res7.getCount()) {
                loopCount++;
                // In this table the file path is in column 3 and the title in column 2, unlike the
                // other content tables.
                final String filePathOld = FileDirUtils.getLocation(activity) + File.separator + res7.getString(3);
                // The copy keeps the source file's extension, e.g. "report.pdf" becomes
                // "<millis>_<n>.pdf".
                final File fileNew = new File(FileDirUtils.getPathAttachmentSmallFile(activity), System.currentTimeMillis() + "_" + loopCount + "." + FileUtils.getFileExtension(new File(filePathOld)));
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.copyFile(new File(filePathOld), fileNew);
                    }
                }).start();
                noteContentDBSmallFile.insertForDuplicateNote(newNoteId,
                        res7.getString(2),//title
                        fileNew.getPath().replaceAll(FileDirUtils.getLocation(activity) + File.separator, "")//content
                );
                //Next.
                res7.moveToNext();
            }
        }
        res7.close();

        //Callback.
        NoteInfo newNoteInfo = noteDB.getOneItem(activity, newNoteId, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice,
                noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile);
        if (newNoteInfo != null) {
            listener.onSuccessful(newNoteInfo);
        }
    }

    /**
     * Defaults to treating a newly set passcode as a successful unlock.
     */
    public static void unlock(final Activity activity, final FragmentManager fragmentManager, final OnAnyActionListener onAnyActionListener) {
        unlock(activity, fragmentManager, true, onAnyActionListener);
    }

    public static void unlock(final Activity activity, final FragmentManager fragmentManager, boolean setPasscodeCallBack, final OnAnyActionListener onAnyActionListener) {
        // With no stored passcode, the user must set one first. setPasscodeCallBack decides
        // whether that alone counts as an unlock.
        if (StringUtils.isStringNull(PasscodeController.getPasscode(activity))) {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPasscodeSet")) {
                final DialogPasscodeSet dialogPasscodeSet = new DialogPasscodeSet(new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        if (setPasscodeCallBack) {
                            onAnyActionListener.onSuccessful();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                dialogPasscodeSet.show(fragmentManager, "DialogPasscodeSet");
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
        Cursor res1 = noteContentDBChecklist.getAllOlderFirst(noteId);
        if (res1.getCount() > 0) {
            res1.moveToFirst();
            //items
            int loopCount1 = 0;
            while (!res1.isAfterLast() && loopCount1 < res1.getCount()) {
                loopCount1++;
                //Sub.
                noteContentDBChecklistSub.deleteByParentId(Integer.parseInt(res1.getString(0)));
                //Next.
                res1.moveToNext();
            }
        }
        res1.close();
        noteContentDBChecklist.deleteByNoteId(noteId);
        //Image content.
        Cursor res2 = noteContentDBImage.getAllNewerFirst(noteId);
        if (res2.getCount() > 0) {
            res2.moveToFirst();
            int loopCount = 0;
            while (!res2.isAfterLast() && loopCount < res2.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + res2.getString(2);
                // File deletion runs on separate threads, and the rows are removed without waiting
                // for it.
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete image's file.
                    }
                }).start();
                //Next.
                res2.moveToNext();
            }
        }
        res2.close();
        noteContentDBImage.deleteByNoteId(noteDB, noteId);
        //Draw content.
        Cursor res3 = noteContentDBDraw.getAllNewerFirst(noteId);
        if (res3.getCount() > 0) {
            res3.moveToFirst();
            int loopCount = 0;
            while (!res3.isAfterLast() && loopCount < res3.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + res3.getString(2);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete draw's file.
                    }
                }).start();
                //Next.
                res3.moveToNext();
            }
        }
        res3.close();
        noteContentDBDraw.deleteByNoteId(noteDB, noteId);
        //Audio voice content.
        Cursor res4 = noteContentDBVoice.getAllNewerFirst(noteId);
        if (res4.getCount() > 0) {
            res4.moveToFirst();
            int loopCount = 0;
            while (!res4.isAfterLast() && loopCount < res4.getCount()) {
                loopCount++;
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + res4.getString(2);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete audio's file.
                    }
                }).start();
                //Next.
                res4.moveToNext();
            }
        }
        res4.close();
        noteContentDBVoice.deleteByNoteId(noteDB, noteId);
        //Timeline content.
        noteContentDBTimeline.deleteByNoteId(noteDB, noteId);
        //Account content.
        noteContentDBAccount.deleteByNoteId(noteDB, noteId);
        //Small file content.
        Cursor res7 = noteContentDBSmallFile.getAllNewerFirst(noteId);
        if (res7.getCount() > 0) {
            res7.moveToFirst();
            int loopCount = 0;
            while (!res7.isAfterLast() && loopCount < res7.getCount()) {
                loopCount++;
                // Small-file paths are in column 3, matching the column read when duplicating.
                final String filePathOld = FileDirUtils.getLocation(context) + File.separator + res7.getString(3);
                new Thread(new Runnable() {//In a new thread because this's File I/O(read/write files,...).
                    @Override
                    public void run() {
                        FileHelper.deleteFileSingle(new File(filePathOld));//Delete small file.
                    }
                }).start();
                //Next.
                res7.moveToNext();
            }
        }
        res7.close();
        noteContentDBSmallFile.deleteByNoteId(noteDB, noteId);

        // The listener may be null here, unlike in duplicateNote.
        if (listener != null) {
            listener.onSuccessful();
        }
    }


    public static void deleteNotePermanentlyWithConfirm(final Activity activity, final int noteId, final NoteDB noteDB, final NoteContentDBChecklist noteContentDBChecklist, final NoteContentDBChecklistSub noteContentDBChecklistSub,
                                                        final NoteContentDBImage noteContentDBImage, final NoteContentDBDraw noteContentDBDraw, final NoteContentDBVoice noteContentDBVoice,
                                                        final NoteContentDBTimeline noteContentDBTimeline, final NoteContentDBAccount noteContentDBAccount, final NoteContentDBSmallFile noteContentDBSmallFile,
                                                        final OnAnyActionListener onAnyActionListener) {
        final PopupView popupView = new PopupView(activity);
        popupView.show();
        // Deletion runs only from the OK button, and the popup is dismissed before it starts.
        popupView.setDone(activity.getString(R.string.on_confirm_delete_note_permanently), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupView.dismiss();
                deleteNotePermanently(activity, noteId, noteDB, noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                        noteContentDBAccount, noteContentDBSmallFile, onAnyActionListener);
            }
        });
    }

}
