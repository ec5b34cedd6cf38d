package com.lornenex.app.lib.device.exception;

/**
 * Thrown when the installed app is already the newest version, so there is nothing to download.
 */
public class ApkVersionLatestException extends RuntimeException {}
