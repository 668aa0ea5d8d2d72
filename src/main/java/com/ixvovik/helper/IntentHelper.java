package com.ixvovik.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ixvovik.util.FileUtils;

import java.io.File;
import java.util.Locale;

public class IntentHelper {
    public static void shareFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with the system's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject serves both as the EXTRA_SUBJECT and as the chooser's title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void openInternetSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** A content:// Uri of an app file, through the app's FileProvider. */
    static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file's
        // directory.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    static String getMimeType(File file) {
        // Lowercasing lets MimeTypeMap match, so "PDF" becomes "pdf" and maps to application/pdf.
        // Locale.ROOT keeps the result the same in every device language.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(file).toLowerCase(Locale.ROOT));
        return mimeType == null ? "*/*" : mimeType;
    }
}
