/*
 * Replacement for the file storage of Google Drive, OneDrive and Dropbox: each platform's files
 * are kept in its own sub-folder of the folder this machine's setting names, the Java system
 * property "opennote.cloud.dir" or else the environment variable OPENNOTE_CLOUD_DIR; by default
 * the "cloud" folder in the app's files dir.
 */
package com.quadevio.opennote.backup.cloud

import android.content.Context
import java.io.File

class CloudStorage(context: Context, provider: String) {

    private val folder = File(
        (System.getProperty("opennote.cloud.dir") ?: System.getenv("OPENNOTE_CLOUD_DIR"))
            ?.takeIf { it.isNotBlank() } ?: File(context.filesDir, "cloud").path,
        provider
    )

    /** Copies the stored file [name] to [target]; false when there is none. */
    fun download(name: String, target: File, progress: (Float) -> Unit): Boolean {
        val source = File(folder, name)
        if (!source.isFile) return false
        copy(source, target, progress)
        return true
    }

    /** Stores [source] as [name], replacing any earlier file. */
    fun upload(source: File, name: String, progress: (Float) -> Unit) {
        copy(source, File(folder, name), progress)
    }

    private fun copy(from: File, to: File, progress: (Float) -> Unit) {
        to.parentFile?.mkdirs()
        val total = from.length().coerceAtLeast(1)
        var done = 0L
        var percent = -1
        val buffer = ByteArray(64 * 1024)
        from.inputStream().use { input ->
            to.outputStream().use { output ->
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    val now = (done * 100 / total).toInt()
                    if (now != percent) {
                        percent = now
                        progress(done.toFloat() / total)
                    }
                }
            }
        }
        if (percent < 0) progress(1f)
    }
}
