/*
 * Google Drive backup client. The companion factory attaches the context to UserVariables first
 * and then calls the private constructor, which is the only way in from outside.
 */
package com.quadevio.opennote.backup

import android.content.Context
import com.quadevio.opennote.variable.BackupType
import com.quadevio.opennote.variable.UserVariables

/** Backup to Google Drive. */
class GoogleDriveClient private constructor() : CloudBackupClient(BackupType.DRIVE) {

    companion object {
        fun GoogleDriveClient(context: Context): GoogleDriveClient {
            UserVariables.attach(context)
            return GoogleDriveClient()
        }
    }
}
