package com.quadevio.opennote.variable

import android.content.Context
import com.ixvovik.controller.DataController

/**
 * The signed-in backup platform and user id, kept in DataController (the platform by its
 * ordinal). The backup entry points (BackupClient.current and the client factories) attach the
 * application context before anything here is read or written.
 */
object UserVariables {

    private const val KEY_USER_BACKUP_TYPE = "USER_BACKUP_TYPE"
    private const val KEY_USER_ID = "USER_ID"

    private var context: Context? = null

    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    var userBackupType: BackupType
        get() = context?.let { BackupType.entries[DataController.getData(it, KEY_USER_BACKUP_TYPE, 0)] }
            ?: BackupType.NONE
        set(value) {
            context?.let { DataController.setData(it, KEY_USER_BACKUP_TYPE, value.ordinal) }
        }

    var userId: String
        get() = context?.let { DataController.getData(it, KEY_USER_ID, "") } ?: ""
        set(value) {
            context?.let { DataController.setData(it, KEY_USER_ID, value) }
        }
}
