/*
 * Immutable row data for one Drive backup; the constructor sets all three fields once.
 */
package model;

import java.util.Date;

/**
 * One backup in the Drive list: its file name, Drive id and the date it was last written.
 */
public final class BackupFile {
    public final String name;
    public final String id;
    public final Date modifiedDate;

    public BackupFile(String name, String id, Date modifiedDate) {
        this.name = name;
        this.id = id;
        this.modifiedDate = modifiedDate;
    }
}
