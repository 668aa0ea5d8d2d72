package com.quadevio.opennote.backup

import android.app.Activity
import android.content.Context
import com.quadevio.opennote.backup.cloud.CloudSignIn
import com.quadevio.opennote.backup.cloud.CloudStorage
import com.quadevio.opennote.helper.ZipHelper
import com.quadevio.opennote.util.file.FileDirUtils
import com.quadevio.opennote.variable.BackupType
import com.quadevio.opennote.variable.UserVariables
import java.io.File
import kotlin.concurrent.thread

/** Sign-in, sign-out and archive sync against one cloud platform. */
interface BackupClient {

    enum class ProgressType {
        DOWNLOAD, UPLOAD
    }

    class SyncResult(val isSuccess: Boolean)

    /** Signs in; [callback] gets the account, or null when sign-in fails. */
    fun login(activity: Activity, callback: (BackupAccount?) -> Unit)

    /** Signs out and forgets the platform, then calls [callback]. */
    fun logout(context: Context, callback: () -> Unit)

    /**
     * On a worker thread: downloads the cloud archive if there is one and hands it to [merge];
     * unless [merge] answers false, zips the app's data folder and uploads it. [progress] gets
     * 0..1 per direction, [result] the outcome.
     */
    fun synchronize(
        context: Context,
        merge: (File) -> Boolean,
        progress: (Float, ProgressType) -> Unit,
        result: (SyncResult) -> Unit
    )

    companion object {
        /** The client of the stored platform while signed in to it, else null. */
        fun current(context: Context): BackupClient? {
            UserVariables.attach(context)
            val client: CloudBackupClient = when (UserVariables.userBackupType) {
                BackupType.DRIVE -> GoogleDriveClient.GoogleDriveClient(context)
                BackupType.ONEDRIVE -> OneDriveClient.OneDriveClient(context)
                BackupType.DROPBOX -> DropboxClient.DropboxClient(context)
                BackupType.NONE -> return null
            }
            return if (client.isSignedIn(context)) client else null
        }
    }
}

/**
 * The work the three clients share; each names its platform. The archive is the data folder
 * (FileDirUtils.getPathOpenNote: database and attachments) zipped as "opennote.zip"; it is
 * downloaded into FileDirUtils.getLocation, so the merge unpacks it as "opennote_cloud", the
 * folder of FileDirUtils.getPathOpenNoteCloud.
 */
abstract class CloudBackupClient internal constructor(private val type: BackupType) : BackupClient {

    private val provider = type.name.lowercase()

    fun isSignedIn(context: Context): Boolean = CloudSignIn.isSignedIn(context, provider)

    override fun login(activity: Activity, callback: (BackupAccount?) -> Unit) {
        UserVariables.attach(activity)
        val account = CloudSignIn.signIn(activity, provider)
        callback(account?.let { BackupAccount(it.id, it.email, it.displayName) })
    }

    override fun logout(context: Context, callback: () -> Unit) {
        UserVariables.attach(context)
        CloudSignIn.signOut(context, provider)
        UserVariables.userBackupType = BackupType.NONE
        UserVariables.userId = ""
        callback()
    }

    override fun synchronize(
        context: Context,
        merge: (File) -> Boolean,
        progress: (Float, BackupClient.ProgressType) -> Unit,
        result: (BackupClient.SyncResult) -> Unit
    ) {
        val appContext = context.applicationContext
        thread {
            val success = try {
                val storage = CloudStorage(appContext, provider)
                val dataFolder = File(FileDirUtils.getPathOpenNote(appContext))
                val name = dataFolder.name + ".zip"
                val archive = File(FileDirUtils.getLocation(appContext), name)
                val downloaded = storage.download(name, archive) {
                    progress(it, BackupClient.ProgressType.DOWNLOAD)
                }
                // merge answers false when cancelled, or when there were no local notes, so the
                // cloud archive already holds everything.
                if (!downloaded || merge(archive)) {
                    val zip = File(appContext.cacheDir, name)
                    ZipHelper.zipFolder(dataFolder, zip)
                    storage.upload(zip, name) { progress(it, BackupClient.ProgressType.UPLOAD) }
                    zip.delete()
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            result(BackupClient.SyncResult(success))
        }
    }
}
