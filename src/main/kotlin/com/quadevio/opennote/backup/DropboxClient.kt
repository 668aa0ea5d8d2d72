/*
 * Dropbox backup client, built only through the companion factory, which hands UserVariables the
 * application context before the client exists.
 */
package com.quadevio.opennote.backup

import android.content.Context
import com.quadevio.opennote.variable.BackupType
import com.quadevio.opennote.variable.UserVariables

/** Backup to Dropbox. */
class DropboxClient private constructor() : CloudBackupClient(BackupType.DROPBOX) {

    companion object {
        fun DropboxClient(context: Context): DropboxClient {
            UserVariables.attach(context)
            return DropboxClient()
        }
    }
}
