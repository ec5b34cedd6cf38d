/*
 * Computes message digests of streams or byte arrays under a chosen algorithm, with MD5 shortcuts,
 * and renders them as lowercase hex. getDigest creates each MessageDigest, the digest methods fill
 * it, toHexChars turns the result into characters, and the append and String variants wrap those
 * calls. md5HexOfString builds its uppercase hex by its own separate loop.
 */
package com.lornenex.app.lib.device.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {

    public static final String ALGORITHM = "MD5";
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static StringBuilder appendStreamHash(String algorithm, InputStream inputStream, StringBuilder to) throws IOException {
        return to.append(hexDigestStream(algorithm, inputStream));
    }

    public static StringBuilder appendBytesHash(String algorithm, byte[] bytes, StringBuilder to) {
        return to.append(hexDigestBytes(algorithm, bytes));
    }

    public static StringBuilder appendMd5Stream(InputStream inputStream, StringBuilder to) throws IOException {
        return appendStreamHash(ALGORITHM, inputStream, to);
    }

    public static StringBuilder appendMd5Bytes(byte[] bytes, StringBuilder to) {
        return appendBytesHash(ALGORITHM, bytes, to);
    }

    public static byte[] digestStream(String algorithm, InputStream inputStream) throws IOException {
        MessageDigest messageDigest = getDigest(algorithm);

        // A DigestingInputStream hashes itself through its own byte-by-byte loop, so the buffered
        // read below is skipped for it.
        if (inputStream instanceof DigestingInputStream) {
            ((DigestingInputStream) inputStream).updateDigest(messageDigest);
            return messageDigest.digest();
        } else {
            // Any other stream is read in 4096-byte chunks. Only the numRead bytes filled by each
            // call are hashed, because the last chunk is usually shorter than the buffer.
            byte[] buffer = new byte[4096];
            int numRead;
            while ((numRead = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, numRead);
            }
        }
        return messageDigest.digest();
    }

    public static byte[] digestBytes(String algorithm, byte[] bytes) {
        MessageDigest messageDigest = getDigest(algorithm);
        // digest(bytes) feeds the whole array and finishes in one call; an empty array still
        // yields the full-length digest of no input.
        return messageDigest.digest(bytes);
    }

    public static char[] hexDigestStream(String algorithm, InputStream inputStream) throws IOException {
        byte[] digest = digestStream(algorithm, inputStream);
        return toHexChars(digest);
    }

    public static char[] hexDigestBytes(String algorithm, byte[] bytes) {
        byte[] digest = digestBytes(algorithm, bytes);
        return toHexChars(digest);
    }

    public static String digestStreamHex(String algorithm, InputStream inputStream) throws IOException {
        return new String(hexDigestStream(algorithm, inputStream));
    }

    public static String digestBytesHex(String algorithm, byte[] bytes) {
        return new String(hexDigestBytes(algorithm, bytes));
    }

    /**
     * Writes two characters per digest byte, so a 16-byte MD5 digest gives 32 characters.
     */
    public static char[] toHexChars(byte[] digest) {
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < chars.length; i = i + 2) {
            byte b = digest[i / 2];
            // The mask is needed because b widens to a sign-extended int. For b = (byte) 0xA3, b
            // >>> 4 gives 0x0FFFFFFA, and masking with 0xf leaves 0xA, so the characters are 'a'
            // and then '3'.
            chars[i] = HEX_DIGITS[(b >>> 0x4) & 0xf];
            chars[i + 1] = HEX_DIGITS[b & 0xf];
        }
        return chars;
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            // getInstance returns a new MessageDigest each call, so no digest state is shared
            // between the methods above.
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so the digest methods need not declare NoSuchAlgorithmException.
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }


    /* ----- MD5 -----*/

    public static byte[] md5DigestOfStream(InputStream inputStream) throws IOException {
        return digestStream(ALGORITHM, inputStream);
    }

    public static byte[] md5DigestOfBytes(byte[] bytes) {
        return digestBytes(ALGORITHM, bytes);
    }

    public static String md5HexOfStream(InputStream inputStream) throws IOException {
        return digestStreamHex(ALGORITHM, inputStream);
    }

    public static String md5HexOfBytes(byte[] bytes) {
        return digestBytesHex(ALGORITHM, bytes);
    }

    public static String md5HexOfString(String password) {
        String pwd = password;
        try {
            // 得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() encodes with the platform default charset, so non-ASCII input can hash
            // differently across devices with different defaults.
            digest.update(password.getBytes());
            byte[] result = digest.digest();// 通过该方法对前面的信息进行hash运算，返回的结果是一个16位的byte数组
            StringBuilder sb = new StringBuilder("");
            for (byte b : result) {
                // Bytes are signed, so adding 256 maps them to 0 to 255. For example, -93 becomes
                // 163, which prints as "a3".
                int number = b;
                if (number < 0) {
                    number += 256;
                }
                // Values below 16 print as one hex digit, so a leading "0" keeps two characters
                // per byte; 5 becomes "05".
                if (number < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(number));
            }
            // The result is uppercase, unlike the lowercase output of toHexChars.
            pwd = sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the input string comes back unchanged, because pwd was set to it
        // first.
        return pwd;
    }

}
