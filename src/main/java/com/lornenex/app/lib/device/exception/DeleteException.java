package com.lornenex.app.lib.device.exception;

/**
 * A file could not be deleted.
 */
public class DeleteException extends RuntimeException {}
