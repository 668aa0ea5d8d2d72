/*
 * Insert and update both pass seven strings in one order: subject, login id, password, recovery
 * phone and email, website, note.
 */
package com.quadevio.opennote.callback.attach;

public interface OnAttachAccountListener {
    void onInsert(String subject, String loginId, String password, String recoveryPhone, String recoveryEmail, String website, String note);

    void onUpdate(String subject, String loginId, String password, String recoveryPhone, String recoveryEmail, String website, String note);
}
