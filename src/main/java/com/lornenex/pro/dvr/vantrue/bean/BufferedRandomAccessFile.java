/*
 * Reads are served from one window onto the file: bufferStart is its file offset, bufferLength the
 * count of valid bytes in it, and bufferPos the next byte to return. fill slides the window
 * forward once it is used up, and seek either moves inside the window or empties it at the new
 * offset.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile that reads through a buffer, so readLine (which reads byte by byte) does not
 * make one system call per byte. getFilePointer and seek work on the logical position, so a
 * position saved after readLine can be given back to seek.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {
    private static final int BUFFER_SIZE = 8192;

    private final byte[] buffer = new byte[BUFFER_SIZE];
    /** File offset of buffer[0]. */
    private long bufferStart;
    private int bufferLength;
    private int bufferPos;

    public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }

    /**
     * The next window starts right after the current one. After a seek outside the window
     * bufferLength is 0, so the read starts at the sought offset. At end of file it leaves an
     * empty window at that offset and returns false.
     */
    private boolean fill() throws IOException {
        bufferStart += bufferLength;
        bufferPos = 0;
        bufferLength = 0;
        super.seek(bufferStart);
        int n = super.read(buffer, 0, BUFFER_SIZE);
        if (n <= 0) {
            return false;
        }
        bufferLength = n;
        return true;
    }

    @Override
    public int read() throws IOException {
        if (bufferPos >= bufferLength && !fill()) {
            return -1;
        }
        return buffer[bufferPos++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (bufferPos >= bufferLength && !fill()) {
            return -1;
        }
        // This may return fewer than len bytes. For example, with 100 bytes left in the window and
        // len 500 it returns 100, and the next call refills the window.
        int n = Math.min(len, bufferLength - bufferPos);
        System.arraycopy(buffer, bufferPos, b, off, n);
        bufferPos += n;
        return n;
    }

    @Override
    public long getFilePointer() throws IOException {
        return bufferStart + bufferPos;
    }

    @Override
    public void seek(long pos) throws IOException {
        // The upper bound is inclusive, so seeking to the window's end keeps the window. The next
        // read then fills from exactly that offset.
        if (pos >= bufferStart && pos <= bufferStart + bufferLength) {
            bufferPos = (int) (pos - bufferStart);
        } else {
            bufferStart = pos;
            bufferLength = 0;
            bufferPos = 0;
            super.seek(pos);
        }
    }
}
