/*
 * Root of a device's XML file listing: each ALLFile element directly under the root becomes one
 * DvrFileInfo, and strict = false lets Simple XML skip elements this class does not declare.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 遍历设备文件接口参数
 */
@Root(strict = false)
public class DvrFileListInfo {
    @ElementList(name = "ALLFile", entry = "ALLFile", required = false, inline = true)
    private List<DvrFileInfo> ALLFile;

    public List<DvrFileInfo> getALLFile() {
        return this.ALLFile;
    }

    public void setALLFile(List<DvrFileInfo> ALLFile) {
        this.ALLFile = ALLFile;
    }
}
