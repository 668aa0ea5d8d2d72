package com.quadevio.opennote.backup

import android.graphics.Bitmap

/** The signed-in cloud account. [thumbnail] is an avatar URL or blank. */
class BackupAccount(
    val id: String,
    val email: String,
    val displayName: String,
    val thumbnail: String = "",
    val thumbnailBitmap: Bitmap? = null
)
