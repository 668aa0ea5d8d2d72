/*
 * Exports the rows of a RecyclerView as a JPEG image or as a single-page PDF, and exports a
 * subject and body as plain text. Each public method either builds a cache-directory file named
 * from the current time in milliseconds and shares the result, or first shows
 * DialogConfirmSaveFile and continues only from its onSaveFile callback with the destination the
 * user chose. The private image and pdf methods show a PopupView, scroll the list to the top and
 * capture it through BitmapUtil on a new CoroutineExecutor. They then write the file and switch
 * back to the UI thread to share it, scan it or show the storage error in the same popup.
 */
package com.quadevio.opennote.helper;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.util.BitmapUtil;
import com.quadevio.opennote.util.CoroutineExecutor;
import com.quadevio.opennote.util.file.CacheDirUtils;
import com.ixvovik.callback.picker.OnConfirmSaveFileListener;
import com.ixvovik.dialog.DialogConfirmSaveFile;
import com.ixvovik.dialog.browser.DialogMediaBrowser;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds only static methods and keeps no state between calls, so every export gets its own popup
 * and its own capture executor.
 */
public class ExportHelper {

    /**
     * With openFileAfterSaved true, no dialog is shown: the target is the cache location plus the
     * current milliseconds plus .jpg, and the result is shared once written. With false, the user
     * picks the destination first.
     */
    public static void image(final Activity activity, final FragmentManager fragmentManager, final boolean openFileAfterSaved, final RecyclerView recyclerView, final String hexColor) {
        if (openFileAfterSaved) {
            image(activity, fragmentManager, true, recyclerView, new File(CacheDirUtils.getLocation(activity) + File.separator + System.currentTimeMillis() + ".jpg"), hexColor);
        } else {
            // The confirm dialog appears only when DialogUtils.enableShowDialogFragment allows
            // this tag; otherwise the call does nothing and no export starts.
            if (DialogUtils.enableShowDialogFragment(fragmentManager, DialogConfirmSaveFile.class.getSimpleName())) {
                // The two ad-related callbacks are left empty, so onSaveFile is the only callback
                // that continues the export.
                new DialogConfirmSaveFile(true, "jpg", false, new OnConfirmSaveFileListener() {
                    @Override
                    public void onRemoveAds() {

                    }

                    @Override
                    public void onWatchAnAdAndSaveFile(File fileDst) {

                    }

                    @Override
                    public void onSaveFile(File fileDst) {
                        // Passes false so the saved image is scanned and opened in
                        // DialogMediaBrowser rather than shared.
                        image(activity, fragmentManager, false, recyclerView, fileDst, hexColor);
                    }
                }).show(fragmentManager, DialogConfirmSaveFile.class.getSimpleName());
            }
        }
    }

    /**
     * Runs capture, save and result handling for an already known destination; the popup shown
     * here is dismissed on success or turned into the storage error on failure.
     */
    private static void image(final Activity activity, final FragmentManager fragmentManager, final boolean openFileAfterSaved, final RecyclerView recyclerView, final File fileDst, final String hexColor) {
        final PopupView popupView = new PopupView(activity);
        popupView.show();
        // Scrolls to the first item before handing the list to BitmapUtil for capture.
        recyclerView.scrollToPosition(0);
        BitmapUtil.getScreenshotFromRecyclerView(activity, new CoroutineExecutor(), recyclerView, bitmap -> {
            // savePhoto returns the written path, or null when nothing was saved; that null
            // selects the error branch below.
            final String filePath = PhotoSaveHelper.savePhoto(activity, fileDst, bitmap);
            // Popup, share and dialog calls are posted to the UI thread because they touch views.
            activity.runOnUiThread(() -> {
                if (filePath != null) {
                    //Done.
                    popupView.dismiss();
                    if (openFileAfterSaved) {
                        IntentHelper.shareFile(activity, new File(filePath));
                    } else {
                        //Refreshes gallery app(after insert new file to external directory in external storage devices).
                        FileHelper.scanAddedFile(activity, new File(filePath));
                        //Shows the saved file.
                        if (DialogUtils.enableShowDialogFragment(fragmentManager, DialogMediaBrowser.class.getSimpleName())) {
                            // The media browser is opened on the path that savePhoto returned, not
                            // on fileDst.
                            new DialogMediaBrowser(new File(filePath)).show(fragmentManager, DialogMediaBrowser.class.getSimpleName());
                        }
                    }
                } else {
                    //Cannot capture
                    popupView.setDone(activity.getString(R.string.error_storage));
                }
            });
        }, hexColor);
    }

    /**
     * Same choice as the image export, but with a .pdf name; fragmentManager is not passed on
     * because the PDF result is reported in the popup, not in a dialog.
     */
    public static void pdf(final Activity activity, final FragmentManager fragmentManager, final boolean openFileAfterSaved, final RecyclerView recyclerView, final String hexColor) {
        if (openFileAfterSaved) {
            pdf(activity, true, recyclerView, new File(CacheDirUtils.getLocation(activity) + File.separator + System.currentTimeMillis() + ".pdf"), hexColor);
        } else {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, DialogConfirmSaveFile.class.getSimpleName())) {
                new DialogConfirmSaveFile(true, "pdf", false, new OnConfirmSaveFileListener() {
                    @Override
                    public void onRemoveAds() {

                    }

                    @Override
                    public void onWatchAnAdAndSaveFile(File fileDst) {

                    }

                    @Override
                    public void onSaveFile(File fileDst) {
                        pdf(activity, false, recyclerView, fileDst, hexColor);
                    }
                }).show(fragmentManager, DialogConfirmSaveFile.class.getSimpleName());
            }
        }
    }

    /**
     * Builds a one-page PDF from the captured bitmap and reports success or failure in the popup
     * shown here.
     */
    private static void pdf(final Activity activity, final boolean openFileAfterSaved, final RecyclerView recyclerView, final File fileDst, final String hexColor) {
        final PopupView popupView = new PopupView(activity);
        popupView.show();
        recyclerView.scrollToPosition(0);
        BitmapUtil.getScreenshotFromRecyclerView(activity, new CoroutineExecutor(), recyclerView, bitmap -> {
            // The document is created outside the try so the catch block can close it.
            PdfDocument document = new PdfDocument();
            try (FileOutputStream outputStream = new FileOutputStream(fileDst)) {
                // The page has exactly the bitmap's size, so a 1080 by 5000 pixel capture becomes
                // one 1080 by 5000 page numbered 1; the content is never split across pages.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();
                // Draws the bitmap at the page origin with no Paint, so it fills the page edge to
                // edge.
                canvas.drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);

                // Writes the whole document to the destination stream; the try-with-resources
                // block closes the stream again when it exits.
                document.writeTo(outputStream);

                // close the document
                document.close();
                outputStream.close();
            } catch (IOException e) {
                // A failed write shows the storage error, as an empty file does below.
                document.close();
                // Returns right after posting the error so the success check below never runs
                // after a failed write.
                activity.runOnUiThread(() -> popupView.setDone(activity.getString(R.string.error_storage)));
                return;
            }
            activity.runOnUiThread(() -> {
                //Cannot capture
                if (!fileDst.exists() || fileDst.length() <= 0) {
                    popupView.setDone(activity.getString(R.string.error_storage));
                    return;
                }
                // A shared cache file closes the popup before sharing; a saved file keeps the
                // popup open and shows the success message in it.
                if (openFileAfterSaved) {
                    popupView.dismiss();
                    IntentHelper.shareFile(activity, fileDst);
                } else {
                    //Refreshes gallery app(after insert new file to external directory in external storage devices).
                    FileHelper.scanAddedFile(activity, fileDst);
                    //Shows the result.
                    popupView.setDone(activity.getString(R.string.exported_successfully));
                }
            });
        }, hexColor);
    }

    /**
     * Sharing sends subject and content as text and creates no file; saving writes them to the
     * .txt destination chosen in the dialog.
     */
    public static void text(final Activity activity, final FragmentManager fragmentManager, final boolean openFileAfterSaved, final String subject, final String content) {
        if (openFileAfterSaved) {
            IntentHelper.shareText(activity, subject, content);
        } else {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, DialogConfirmSaveFile.class.getSimpleName())) {
                new DialogConfirmSaveFile(true, "txt", false, new OnConfirmSaveFileListener() {
                    @Override
                    public void onRemoveAds() {

                    }

                    @Override
                    public void onWatchAnAdAndSaveFile(File fileDst) {

                    }

                    @Override
                    public void onSaveFile(final File fileDst) {
                        // The FileWriter replaces an existing file at fileDst, and is closed on a
                        // failed write too.
                        try (final FileWriter writer = new FileWriter(fileDst)) {
                            if (!StringUtils.isStringNull(subject)) {
                                writer.append(subject);
                            }
                            writer.append(content);
                            writer.flush();
                            writer.close();

                            //Refreshes gallery app(after insert new file to external directory in external storage devices).
                            FileHelper.scanAddedFile(activity, fileDst);
                            // The success message is shown only after the writer has been flushed
                            // and closed and the file has been scanned.
                            PopupViewHelper.showMessage(activity, activity.getString(R.string.exported_successfully));

                        } catch (IOException e) {
                            // On failure the exception's own message is shown, not a string
                            // resource.
                            PopupViewHelper.showMessage(activity, e.getMessage());
                        }
                    }
                }).show(fragmentManager, DialogConfirmSaveFile.class.getSimpleName());
            }
        }
    }
}
