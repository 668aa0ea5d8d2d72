package com.quadevio.opennote.util

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * Takes a photo with the camera app into a new file in the cache folder and hands the file to
 * onResult when a picture was taken. Registered without a lifecycle, so it works from any click
 * handler; the registration is dropped once the result is in.
 */
fun takePicture(activity: FragmentActivity, onResult: (File) -> Unit) {
    val file = File(activity.cacheDir, "photo_" + System.currentTimeMillis() + ".jpg")
    val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
    var launcher: ActivityResultLauncher<Uri>? = null
    launcher = activity.activityResultRegistry.register(
        "takePicture" + System.nanoTime(), ActivityResultContracts.TakePicture()
    ) { taken ->
        launcher?.unregister()
        if (taken == true) onResult(file)
    }
    launcher.launch(uri)
}

/** Mutes the media stream, which carries the speech recogniser's beeps. */
fun muteApplication(activity: FragmentActivity) {
    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
}

/** Undoes [muteApplication]. */
fun unmuteApplication(activity: FragmentActivity) {
    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
}
