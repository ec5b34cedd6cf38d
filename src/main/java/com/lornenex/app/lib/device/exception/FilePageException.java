/*
 * Unchecked exception with no fields, constructors or message of its own.
 */
package com.lornenex.app.lib.device.exception;

public class FilePageException extends RuntimeException {}
