// Stands in for xUtils 2's DbException (library not served by any registry).
package com.lidroid.xutils.exception;

/** A failure of DbUtils, wrapping the SQLite or reflection error. */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
