package com.lornenex.app.lib.device.exception;

/**
 * The firmware image is missing or its MD5 does not match the expected one.
 */
public class OTAVerifyException extends RuntimeException {}
