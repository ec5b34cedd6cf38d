package com.lornenex.app.lib.device.exception;

/**
 * The SD card has been removed.
 */
public class SdCardRemovedException extends RuntimeException {}
