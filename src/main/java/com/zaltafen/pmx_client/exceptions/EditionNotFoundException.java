/*
 * Checked error for a cover or edition that is absent from the database.
 */
package com.zaltafen.pmx_client.exceptions;

public class EditionNotFoundException extends Exception {
    public EditionNotFoundException(String message) {
        super(message);
    }
}
