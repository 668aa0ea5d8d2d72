package com.quadevio.opennote.variable

/** The cloud platform the user is signed in to; NONE when nobody is. */
enum class BackupType {
    NONE, DRIVE, ONEDRIVE, DROPBOX
}
