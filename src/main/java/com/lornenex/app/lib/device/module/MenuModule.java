/*
 * Maps one Item of a menu XML list: an integer command code and its inline Option entries, each an
 * Index and Cmd string pair.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class MenuModule {

    @Element(name = "Cmd", required = false)
    private int Cmd;

    @ElementList(entry = "Option", inline = true, required = false)
    private List<MenuModuleOption> Option;

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int cmd) {
        Cmd = cmd;
    }

    public List<MenuModuleOption> getOption() {
        return Option;
    }

    public void setOption(List<MenuModuleOption> option) {
        Option = option;
    }


    /**
     * Equality and hashCode use only Cmd. Two modules with the same command but different options
     * count as equal, and one replaces the other in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MenuModule module = (MenuModule) o;
        return Cmd == module.Cmd;
    }

    @Override
    public int hashCode() {
        // Returning Cmd directly keeps the hash consistent with equals.
        return Cmd;
    }

    /**
     * Unlike the outer class, this class reads Cmd as a String.
     */
    public static class MenuModuleOption {
        @Element(name = "Index", required = false)
        private String Index;

        @Element(name = "Cmd", required = false)
        private String Cmd;

        public String getIndex() {
            return Index;
        }

        public void setIndex(String index) {
            Index = index;
        }

        public String getCmd() {
            return Cmd;
        }

        public void setCmd(String cmd) {
            Cmd = cmd;
        }
    }


}
