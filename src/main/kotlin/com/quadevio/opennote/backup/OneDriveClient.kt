/*
 * OneDrive backup client, made through the companion factory, which attaches the context to
 * UserVariables before calling the private constructor.
 */
package com.quadevio.opennote.backup

import android.content.Context
import com.quadevio.opennote.variable.BackupType
import com.quadevio.opennote.variable.UserVariables

/** Backup to OneDrive. */
class OneDriveClient private constructor() : CloudBackupClient(BackupType.ONEDRIVE) {

    companion object {
        fun OneDriveClient(context: Context): OneDriveClient {
            UserVariables.attach(context)
            return OneDriveClient()
        }
    }
}
