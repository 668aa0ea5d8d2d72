/*
 * Stand-in for the sign-in services of Google Drive, OneDrive and Dropbox: it signs in as the
 * account (an e-mail address) that this machine's setting names, the Java system property
 * "opennote.cloud.account" or else the environment variable OPENNOTE_CLOUD_ACCOUNT. With neither
 * set it signs in as the account of a session still open for that platform, else sign-in fails.
 */
package com.quadevio.opennote.backup.cloud

import android.content.Context

object CloudSignIn {

    class Account(val id: String, val email: String, val displayName: String)

    private fun prefs(context: Context) =
        context.getSharedPreferences("cloud_sign_in", Context.MODE_PRIVATE)

    /** Opens a session on [provider] and returns its account, or null. */
    fun signIn(context: Context, provider: String): Account? {
        val email = (System.getProperty("opennote.cloud.account") ?: System.getenv("OPENNOTE_CLOUD_ACCOUNT"))
            ?.takeIf { it.isNotBlank() }
            ?: prefs(context).getString(provider, null)
            ?: return null
        prefs(context).edit().putString(provider, email).apply()
        return Account(email, email, email.substringBefore('@'))
    }

    fun isSignedIn(context: Context, provider: String): Boolean = prefs(context).contains(provider)

    fun signOut(context: Context, provider: String) {
        prefs(context).edit().remove(provider).apply()
    }
}
