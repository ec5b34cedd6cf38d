/*
 * Maps a root LIST element into its inline Item entries as MenuModule objects; strict = false
 * skips unknown child elements.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LIST", strict = false)
public class MenuModuleList {

    @ElementList(entry = "Item", inline = true, required = false)
    private List<MenuModule> Item;

    public List<MenuModule> getItem() {
        return Item;
    }

    public void setItem(List<MenuModule> item) {
        Item = item;
    }

}
