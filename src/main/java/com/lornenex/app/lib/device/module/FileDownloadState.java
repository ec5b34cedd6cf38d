/*
 * Int codes 0 to 5 for a file download's state. As compile-time constants they are copied into the
 * classes that use them, so changing a value requires recompiling those classes.
 */
package com.lornenex.app.lib.device.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FileDownloadState {
    int NONE = 0;
    int START = 1;
    int END = 2;
    int ERROR = 3;
    int PREPARE = 4;
    int REMOVE = 5;

    @Retention(RetentionPolicy.SOURCE)
    @interface state {
    }
}
