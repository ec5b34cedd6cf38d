package com.lornenex.app.lib.device.exception;

/**
 * The SD card has no room left to record.
 */
public class SdCardFullException extends RuntimeException {}
