package com.lornenex.app.lib.device.exception;

/**
 * The SD card is present but in an abnormal state.
 */
public class SdCardAbnormalException extends RuntimeException {}
