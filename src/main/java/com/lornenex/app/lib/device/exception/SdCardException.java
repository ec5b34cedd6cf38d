/*
 * Unchecked exception that keeps its code in a field for getCode and also puts it in the message,
 * e.g. code 3 gives sd card error 3.
 */
package com.lornenex.app.lib.device.exception;

/**
 * An SD card error. Code 0 means the card is missing (removed); other codes are card errors.
 */
public class SdCardException extends RuntimeException {

    private final int code;

    public SdCardException() {
        this(0);
    }

    public SdCardException(int code) {
        super("sd card error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
