// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): the result of reading one characteristic.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
