package com.lornenex.app.lib.device.exception;

/**
 * Location (needed to read the Wi-Fi SSID) is unavailable or not permitted.
 */
public class LocationException extends RuntimeException {}
