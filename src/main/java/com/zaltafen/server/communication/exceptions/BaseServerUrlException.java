package com.zaltafen.server.communication.exceptions;

/**
 * The base server URL is missing or not a valid URL.
 */
public class BaseServerUrlException extends Exception {
    public BaseServerUrlException(String message) {
        super(message);
    }
}
