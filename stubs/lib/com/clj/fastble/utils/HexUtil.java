// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): hex text to bytes.
package com.clj.fastble.utils;

public class HexUtil {

    /** "31" -> {0x31}; null or empty text gives null, an odd length ignores the last digit. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.isEmpty()) {
            return null;
        }
        String hex = hexString.trim().toUpperCase();
        int length = hex.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            d[i] = (byte) (Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return d;
    }
}
