/*
 * Maps a LIST root element whose File children, listed inline with no wrapper, are read into the
 * string list in document order.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LIST")
public class DeviceGPSFileInfo {

    @ElementList(entry = "File", inline = true, name = "File", required = false)
    private List<String> File;

    public List<String> getFile() {
        return File;
    }

    public void setFile(List<String> File) {
        this.File = File;
    }
}
