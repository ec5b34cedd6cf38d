/*
 * Adds helpers that feed a stream's remaining bytes into a MessageDigest one read() call at a
 * time, with subclasses supplying read(). updateDigest runs until end of stream.
 * updateDigestLimited stops after numBytes bytes or at end of stream, whichever comes first, and
 * reads nothing when numBytes is zero or negative.
 */
package com.lornenex.app.lib.device.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class DigestingInputStream extends InputStream {
    public void updateDigest(MessageDigest messageDigest) throws IOException {
        int read;
        while ((read = read()) != -1) {
            messageDigest.update((byte) read);
        }
    }

    public void updateDigestLimited(MessageDigest messageDigest, int numBytes) throws IOException {
        for (int i = 0; i < numBytes; i++) {
            int read = read();
            if (read == -1) {
                return;
            }
            messageDigest.update((byte) read);
        }
    }
}
