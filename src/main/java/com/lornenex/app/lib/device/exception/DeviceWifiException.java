package com.lornenex.app.lib.device.exception;

/**
 * The phone is on a Wi-Fi network that is not a supported camera.
 */
public class DeviceWifiException extends RuntimeException {}
