/*
 * Unchecked exception holding only a message, passed unchanged to RuntimeException.
 */
package com.lornenex.app.lib.device.exception;

/**
 * Wi-Fi is switched off or unusable.
 */
public class WiFiException extends RuntimeException {
    public WiFiException(String message) {
        super(message);
    }
}
