package com.lornenex.app.lib.device.exception;

/**
 * A device command was rejected or answered with a failure status.
 */
public class CmdException extends RuntimeException {}
