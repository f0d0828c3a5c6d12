/*
 * Checked exception that SqlScripts.load throws when the SQL asset scripts cannot be read.
 */
package com.oblator.cashoffer.exception;

public final class DbInitException extends Exception {
    public DbInitException() {
    }

    public DbInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
