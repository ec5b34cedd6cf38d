// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): the result of writing one characteristic (one packet: current 1 of total 1).
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
