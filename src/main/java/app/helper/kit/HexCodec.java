/*
 * Converts between text and hexadecimal strings, writing two digits per byte with the high nibble
 * first. toHex and fromHex use the platform default charset and uppercase digits. fromHexUtf8
 * instead strips spaces, parses each pair in either case and decodes the bytes as UTF-8.
 */
package app.helper.kit;

import java.nio.charset.StandardCharsets;

public class HexCodec {
    public static String HEX_DIGITS = "0123456789ABCDEF";

    public static String toHex(String txt) {
        byte[] bytes = txt.getBytes();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // For 'A' (0x41), the high nibble 4 and the low nibble 1 give "41".
            ret.append(HEX_DIGITS.charAt((bytes[i] & 0xf0) >> 4));
            ret.append(HEX_DIGITS.charAt((bytes[i] & 0x0f) >> 0));
        }
        return ret.toString();
    }

    public static String fromHex(String hex) {
        char[] chars = hex.toCharArray();
        // Integer halving ignores a trailing unpaired character. Because + binds tighter than &,
        // each byte is (high*16 + low) & 0xff, and indexOf finds only uppercase digits.
        byte[] bytes = new byte[hex.length() / 2];
        for (int byteCount = 0; byteCount < bytes.length; byteCount++) {
            int i = byteCount * 2;
            bytes[byteCount] = (byte) ("0123456789ABCDEF".indexOf(chars[i]) * 16 + "0123456789ABCDEF".indexOf(chars[i + 1]) & 0xff);
        }

        return new String(bytes);
    }

    public static String fromHexUtf8(String src) {
        if (src == null || src.equals("")) {
            return null;
        }
        src = src.replace(" ", "");
        byte[] bytes = new byte[src.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // A pair that fails to parse is logged and its byte stays 0. For example, "41 42"
                // becomes "4142", which yields bytes 0x41 and 0x42 and decodes as "AB".
                int val = Integer.parseInt(src.substring(2 * i, 2 * i + 2), 16);
                bytes[i] = (byte) (val & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            src = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }
}
