/*
 * Reads repeated Cmd elements directly under the XML root into a list of strings; there is no
 * setter, because Simple XML fills the field itself.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 设备命令集优化接口参数
 */
@Root(strict = false)
public class DvrInfoCmdList {
    @ElementList(entry = "Cmd", inline = true)
    private List<String> Cmd;

    public List<String> getCmd() {
        return this.Cmd;
    }
}
