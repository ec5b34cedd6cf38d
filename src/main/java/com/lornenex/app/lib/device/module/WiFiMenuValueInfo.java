/*
 * Maps a Function element that repeats Cmd and Status children into two separate string lists.
 * Both lists are inline, so the entries sit directly under Function. The class does not tie any
 * Cmd entry to a Status entry.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Function")
public class WiFiMenuValueInfo {

    @ElementList(inline = true, entry = "Cmd")
    private List<String> Cmd;
    @ElementList(inline = true, entry = "Status")
    private List<String> Status;

    public List<String> getCmd() {
        return Cmd;
    }

    public void setCmd(List<String> Cmd) {
        this.Cmd = Cmd;
    }

    public List<String> getStatus() {
        return Status;
    }

    public void setStatus(List<String> Status) {
        this.Status = Status;
    }
}
