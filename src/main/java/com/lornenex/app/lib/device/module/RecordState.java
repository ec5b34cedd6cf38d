/*
 * Two-value switch; setRecordState sends par 1 for START and 0 for STOP.
 */
package com.lornenex.app.lib.device.module;

/**
 * The recording state asked of the camera: START begins recording, STOP ends it.
 */
public enum RecordState {
    START,
    STOP
}
