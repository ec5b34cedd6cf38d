/*
 * Unchecked exception that carries only the message given by its thrower, nothing else.
 */
package com.lornenex.app.lib.device.exception;

/**
 * The app or device failed verification (for example a missing app key).
 */
public class VerifyException extends RuntimeException {
    public VerifyException(String message) {
        super(message);
    }
}
