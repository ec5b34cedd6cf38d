/*
 * Unchecked exception carrying just a message, handed straight to RuntimeException.
 */
package com.lornenex.app.lib.device.exception;

/**
 * The phone has no usable network connection.
 */
public class NetException extends RuntimeException {
    public NetException(String message) {
        super(message);
    }
}
