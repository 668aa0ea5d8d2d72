package com.quadevio.opennote.model;

/**
 * An old id and the new id it became, used while merging a cloud copy.
 */
public class DoubleIDInfo {

    private final int idOld;
    private final int idNew;

    public DoubleIDInfo(int idOld, int idNew) {
        this.idOld = idOld;
        this.idNew = idNew;
    }

    public int idOld() {
        return idOld;
    }

    public int idNew() {
        return idNew;
    }
}
