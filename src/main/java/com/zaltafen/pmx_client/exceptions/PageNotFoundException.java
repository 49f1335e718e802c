/*
 * Checked error thrown when a local page file is absent.
 */
package com.zaltafen.pmx_client.exceptions;

public class PageNotFoundException extends Exception {
    public PageNotFoundException(String message) {
        super(message);
    }
}
