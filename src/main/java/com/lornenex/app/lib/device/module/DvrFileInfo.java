/*
 * Maps one file entry from a device's XML file listing through Simple XML. The outer class wraps a
 * single optional File element, and the nested FileBean reads its upper-case child elements into
 * strings and numbers.
 */
package com.lornenex.app.lib.device.module;

import org.simpleframework.xml.Element;

public class DvrFileInfo {
    /**
     * Not required, so an entry without a File element leaves this null, and callers must check
     * getFile before reading from it.
     */
    @Element(name = "File", required = false)
    private FileBean File;

    public FileBean getFile() {
        return this.File;
    }

    public void setFile(FileBean file) {
        this.File = file;
    }

    /**
     * Static, so Simple XML can create it without an enclosing DvrFileInfo instance.
     */
    public static class FileBean {
        @Element(name = "NAME", required = false)
        private String NAME;
        /**
         * Primitive numeric fields cannot be null, so a missing SIZE, ATTR, LOCK or TIMECODE
         * leaves the field at 0, and an absent value looks the same as a real zero.
         */
        @Element(name = "SIZE", required = false)
        private long SIZE;
        @Element(name = "ATTR", required = false)
        private int ATTR;
        @Element(name = "TIME", required = false)
        private String TIME;
        @Element(name = "LOCK", required = false)
        private int LOCK;
        @Element(name = "FPATH", required = false)
        private String FPATH;
        @Element(name = "TIMECODE", required = false)
        private long TIMECODE;

        public int getATTR() {
            return this.ATTR;
        }

        public String getFPATH() {
            return this.FPATH;
        }

        public int getLOCK() {
            return this.LOCK;
        }

        public String getNAME() {
            return this.NAME;
        }

        public long getSIZE() {
            return this.SIZE;
        }

        public String getTIME() {
            return this.TIME;
        }

        public long getTIMECODE() {
            return this.TIMECODE;
        }

        public void setATTR(int ATTR) {
            this.ATTR = ATTR;
        }

        public void setFPATH(String FPATH) {
            this.FPATH = FPATH;
        }

        public void setLOCK(int LOCK) {
            this.LOCK = LOCK;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setSIZE(long SIZE) {
            this.SIZE = SIZE;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public void setTIMECODE(long TIMECODE) {
            this.TIMECODE = TIMECODE;
        }
    }
}
