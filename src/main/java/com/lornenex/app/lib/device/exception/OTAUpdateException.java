package com.lornenex.app.lib.device.exception;

/**
 * After an upgrade the device does not report the expected firmware version.
 */
public class OTAUpdateException extends RuntimeException {}
