/*
 * Unchecked exception whose only state is the message its thrower passes.
 */
package com.lornenex.app.lib.device.exception;

/**
 * The operation needs a non-empty file list.
 */
public class EmptyListException extends RuntimeException {
    public EmptyListException(String message) {
        super(message);
    }
}
