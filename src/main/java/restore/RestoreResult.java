package restore;

/**
 * A backup that was written over the database file. A restore that could not read its backup
 * has no result (null).
 */
public final class RestoreResult {
}
