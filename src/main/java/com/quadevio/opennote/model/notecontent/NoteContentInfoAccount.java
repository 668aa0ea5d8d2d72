/*
 * A mutable account record tied to a note by noteId. Its seven text fields can be changed in place
 * through setters, while id, noteId and both times are fixed when the object is built.
 */
package com.quadevio.opennote.model.notecontent;

/**
 * An account entry: subject, login id, password, recovery phone and email, website and a note.
 */
public class NoteContentInfoAccount {

    private final int id;
    private final int noteId;
    private String subject;
    private String idLogin;
    private String password;
    private String recoveryPhone;
    private String recoveryEmail;
    private String website;
    private String note;
    /**
     * Both times are final, so editing a text field through a setter leaves timeUpdate at its
     * constructed value. A new time needs a new instance.
     */
    private final long timeCreate;
    private final long timeUpdate;

    /**
     * Every value is stored without checks, so null or empty strings pass straight through to the
     * getters.
     */
    public NoteContentInfoAccount(int id, int noteId, String subject, String idLogin, String password, String recoveryPhone,
                                  String recoveryEmail, String website, String note, long timeCreate, long timeUpdate) {
        this.id = id;
        this.noteId = noteId;
        this.subject = subject;
        this.idLogin = idLogin;
        this.password = password;
        this.recoveryPhone = recoveryPhone;
        this.recoveryEmail = recoveryEmail;
        this.website = website;
        this.note = note;
        this.timeCreate = timeCreate;
        this.timeUpdate = timeUpdate;
    }

    public int id() {
        return id;
    }

    /**
     * The owning note's id. It cannot change, so moving an entry to another note needs a new
     * object.
     */
    public int noteId() {
        return noteId;
    }

    public String subject() {
        return subject;
    }

    /**
     * Replaces the value in place; for example, after subject("Mail") the next subject() call
     * returns "Mail", while timeUpdate() is unchanged.
     */
    public void subject(String subject) {
        this.subject = subject;
    }

    public String idLogin() {
        return idLogin;
    }

    public void idLogin(String idLogin) {
        this.idLogin = idLogin;
    }

    public String password() {
        return password;
    }

    public void password(String password) {
        this.password = password;
    }

    public String recoveryPhone() {
        return recoveryPhone;
    }

    public void recoveryPhone(String recoveryPhone) {
        this.recoveryPhone = recoveryPhone;
    }

    public String recoveryEmail() {
        return recoveryEmail;
    }

    public void recoveryEmail(String recoveryEmail) {
        this.recoveryEmail = recoveryEmail;
    }

    public String website() {
        return website;
    }

    public void website(String website) {
        this.website = website;
    }

    public String note() {
        return note;
    }

    public void note(String note) {
        this.note = note;
    }

    public long timeCreate() {
        return timeCreate;
    }

    public long timeUpdate() {
        return timeUpdate;
    }
}
