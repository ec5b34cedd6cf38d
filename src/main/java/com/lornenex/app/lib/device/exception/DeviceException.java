package com.lornenex.app.lib.device.exception;

/**
 * No known device (firmware record) is available for the request.
 */
public class DeviceException extends RuntimeException {}
