package com.lornenex.app.lib.device.exception;

/**
 * The device answered a request with a non-success status.
 */
public class RequestException extends RuntimeException {}
