// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): the callback
// BleManager.scan reports to; onScanFinished gets every device found.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback implements BleScanPresenterImp {

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
