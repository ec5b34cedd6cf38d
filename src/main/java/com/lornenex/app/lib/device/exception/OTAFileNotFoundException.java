package com.lornenex.app.lib.device.exception;

/**
 * The downloaded firmware image is not on disk.
 */
public class OTAFileNotFoundException extends RuntimeException {}
