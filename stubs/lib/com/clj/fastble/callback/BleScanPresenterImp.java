// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): scan progress
// callbacks of BleScanCallback.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public interface BleScanPresenterImp {

    void onScanStarted(boolean success);

    void onScanning(BleDevice bleDevice);
}
