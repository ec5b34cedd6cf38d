/*
 * Simple XML maps a LIST root onto this object, turning each inline File element into one string;
 * required=false allows none.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LIST")
public class MileageDataFileInfo {
    @ElementList(inline = true, entry = "File", name = "File", required = false)
    private List<String> File;

    public List<String> getFile() {
        return File;
    }

    public void setFile(List<String> file) {
        File = file;
    }
}
