package com.quadevio.opennote.helper

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** Packs a folder into a zip archive and unpacks an archive beside itself. */
class ZipHelper {

    companion object {

        /**
         * Unpacks [zip] into the folder [folderName] next to it, emptied first, and returns that
         * folder's path. Entry paths are kept below it.
         */
        fun unzipWithName(zip: File, folderName: String): String {
            val folder = File(zip.parentFile, folderName)
            folder.deleteRecursively()
            folder.mkdirs()
            ZipInputStream(zip.inputStream().buffered()).use { input ->
                var entry = input.nextEntry
                while (entry != null) {
                    val target = File(folder, entry.name)
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { input.copyTo(it) }
                    }
                    entry = input.nextEntry
                }
            }
            return folder.path
        }

        /** Writes every file under [folder] into [zip], named by its path relative to [folder]. */
        fun zipFolder(folder: File, zip: File) {
            zip.parentFile?.mkdirs()
            ZipOutputStream(zip.outputStream().buffered()).use { output ->
                folder.walkTopDown().filter { it.isFile }.forEach { file ->
                    output.putNextEntry(ZipEntry(file.relativeTo(folder).invariantSeparatorsPath))
                    file.inputStream().use { it.copyTo(output) }
                    output.closeEntry()
                }
            }
        }
    }
}
