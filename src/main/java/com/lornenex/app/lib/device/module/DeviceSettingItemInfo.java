/*
 * Describes one row in a device settings list: display text, a value, an index, an on/off state, a
 * volume level, an optional option list and an ItemType. Identity rests on itemId alone, because
 * equals and hashCode both use only that field. Two instances with the same itemId therefore count
 * as the same item in lists and hash collections, even when every other field differs.
 */
package com.lornenex.app.lib.device.module;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * 存储设备设置项目信息
 */
public class DeviceSettingItemInfo {

    /**
     * 项目名称
     */
    @NotNull
    private String itemName;

    /**
     * 项目内容
     */
    @NotNull
    private String itemContent;

    /**
     * 项目参数
     */
    @NotNull
    private String itemValue;

    /**
     * 项目索引
     */
    @NotNull
    private String itemIndex;
    /**
     * Key for equals and hashCode. Changing it through setItemId while the object is in a HashSet,
     * or is a HashMap key, leaves it in the wrong bucket, so lookups stop finding it.
     */
    @NotNull
    private String itemId;
    /**
     * The only field marked Nullable, so callers must check getOptionList for null before using
     * the result.
     */
    @Nullable
    private WiFiMenuInfo.ItemBean.MenuListBean optionList;
    @NotNull
    private ItemType type;

    private boolean itemState;
    private int volume;

    /**
     * Stores each argument as given; the nullability annotations guide tools, but this constructor
     * makes no checks of its own.
     */
    public DeviceSettingItemInfo(
        @NotNull String itemId,
        @NotNull String itemName,
        @NotNull String itemContent,
        boolean itemState,
        int volume,
        @NotNull String itemValue,
        @NotNull String itemIndex,
        @Nullable WiFiMenuInfo.ItemBean.MenuListBean optionList,
        @NotNull ItemType type) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemContent = itemContent;
        this.itemState = itemState;
        this.volume = volume;
        this.itemValue = itemValue;
        this.itemIndex = itemIndex;
        this.optionList = optionList;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain DeviceSettingItemInfo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass())
            return false;
        DeviceSettingItemInfo info = (DeviceSettingItemInfo) o;
        return itemId.equals(info.itemId);
    }

    @NotNull
    public String getItemContent() {
        return this.itemContent;
    }

    @NotNull
    public String getItemId() {
        return this.itemId;
    }

    @NotNull
    public String getItemIndex() {
        return this.itemIndex;
    }

    @NotNull
    public String getItemName() {
        return this.itemName;
    }

    @NotNull
    public String getItemValue() {
        return this.itemValue;
    }

    @Nullable
    public WiFiMenuInfo.ItemBean.MenuListBean getOptionList() {
        return this.optionList;
    }

    @NotNull
    public ItemType getType() {
        return this.type;
    }

    public int getVolume() {
        return this.volume;
    }

    @Override
    public int hashCode() {
        return this.itemId.hashCode();
    }

    public boolean isItemState() {
        return this.itemState;
    }

    public void setItemContent(@NotNull String itemContent) {
        this.itemContent = itemContent;
    }

    public void setItemId(@NotNull String itemId) {
        this.itemId = itemId;
    }

    public void setItemIndex(@NotNull String itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setItemName(@NotNull String itemName) {
        this.itemName = itemName;
    }

    public void setItemState(boolean itemState) {
        this.itemState = itemState;
    }

    public void setItemValue(@NotNull String itemValue) {
        this.itemValue = itemValue;
    }

    public void setOptionList(@Nullable WiFiMenuInfo.ItemBean.MenuListBean optionList) {
        this.optionList = optionList;
    }

    public void setType(@NotNull ItemType type) {
        this.type = type;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
