/*
 * Holds one settings-menu entry: a command string, a display type taken from the constants below,
 * name, key and value text, an icon id, a nested MenuListBean and an optional list of child
 * entries of this same class, so entries can form a tree. Instances travel through an Android
 * Parcel by writeToParcel and the Parcel constructor, which must read fields back in exactly the
 * order they were written. Identity rests on the command string alone, so lists and sets treat two
 * entries with the same cmd as one entry.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornenex.app.lib.device.module.MenuModule;
import com.lornenex.app.lib.device.module.WiFiMenuInfo;

import java.util.List;

public class MenuInfoBean implements Parcelable {

    //普通类型条目
    public static final int MENU_TYPE_NORMA = 0x1;
    //可展开条目
    public static final int MENU_TYPE_EXPAND = 0x5;
    //开关类型条目
    public static final int MENU_TYPE_SWITCH = 0x2;
    //BottomSheet多选条目
    public static final int MENU_TYPE_SELECTED = 0x4;
    //自定义解析的类型
    public static final int MENU_TYPE_CONTENT = 0x3;

    private long position;
    private String cmd;
    private int itemType;
    private String itemName;
    private String itemKey;
    private String itemVal;
    private WiFiMenuInfo.ItemBean.MenuListBean mMenuListBean;
    private int itemIcon;

    /**
     * Child entries of this same class; when parcelled, each child is written and rebuilt through
     * the same CREATOR, so a whole subtree is copied recursively.
     */
    private List<MenuInfoBean> secondList;

    private List<MenuModule.MenuModuleOption> secondOption;
    /**
     * Command of the entry this one hangs under; it is the last value in the parcel layout.
     */
    private String parentCmd;

    /**
     * Sets only position, cmd and itemType; the text fields, the children and the MenuListBean
     * stay null and itemIcon stays 0.
     */
    public MenuInfoBean(long position, String cmd, int itemType) {
        this.position = position;
        this.cmd = cmd;
        this.itemType = itemType;
    }

    /**
     * Leaves cmd null, so set cmd before calling equals or hashCode on an instance built this way.
     */
    public MenuInfoBean() {
    }

    @Override
    public String toString() {
        return "MenuInfoBean{" +
                "position=" + position +
                ", cmd='" + cmd + '\'' +
                ", itemType=" + itemType +
                ", itemName='" + itemName + '\'' +
                ", itemKey='" + itemKey + '\'' +
                ", itemVal='" + itemVal + '\'' +
                ", mMenuListBean=" + mMenuListBean +
                ", itemIcon=" + itemIcon +
                ", secondList=" + secondList +
                ", secondOption=" + secondOption +
                '}';
    }

    /**
     * Returns 0 because none of the written values is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two entries are equal when their cmd strings match, whatever their name, value, type or
     * children; for example, two entries with cmd "A" but different itemVal collapse to one in a
     * HashSet. An instance of a subclass never equals an instance of this class, because getClass
     * is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuInfoBean that = (MenuInfoBean) o;

        return cmd.equals(that.cmd);
    }

    /**
     * Hashes only cmd, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return cmd.hashCode();
    }

    /**
     * Write order is position, cmd, itemType, itemName, itemKey, itemVal, mMenuListBean, itemIcon,
     * secondList, parentCmd; any new field must go into this method and the Parcel constructor at
     * the same place, or every later read is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeString(cmd);
        dest.writeInt(itemType);
        dest.writeString(itemName);
        dest.writeString(itemKey);
        dest.writeString(itemVal);
        dest.writeParcelable(mMenuListBean, flags);
        dest.writeInt(itemIcon);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null rather than an empty list.
        dest.writeTypedList(this.secondList);
        dest.writeString(parentCmd);
    }

    /**
     * Mirrors writeToParcel step by step; reading one value out of order misreads every value
     * after it.
     */
    public MenuInfoBean(Parcel in) {
        this.position = in.readLong();
        this.cmd = in.readString();
        this.itemType = in.readInt();
        this.itemName = in.readString();
        this.itemKey = in.readString();
        this.itemVal = in.readString();
        // The class loader of MenuListBean is passed so the parcel can find that class's CREATOR
        // from the class name it wrote.
        this.mMenuListBean = in.readParcelable(WiFiMenuInfo.ItemBean.MenuListBean.class.getClassLoader());
        this.itemIcon = in.readInt();
        // Children are rebuilt through this class's own CREATOR, so nested lists of any depth
        // round-trip.
        this.secondList = in.createTypedArrayList(MenuInfoBean.CREATOR);
        this.parentCmd = in.readString();
    }

    /**
     * The Parcelable framework looks up this static field by name; each entry is rebuilt through
     * the Parcel constructor.
     */
    public static final Creator<MenuInfoBean> CREATOR = new Creator<MenuInfoBean>() {
        @Override
        public MenuInfoBean createFromParcel(Parcel source) {
            return new MenuInfoBean(source);
        }

        @Override
        public MenuInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new MenuInfoBean[size];
        }
    };

    public List<MenuInfoBean> getSecondList() {
        return secondList;
    }

    public void setSecondList(List<MenuInfoBean> secondList) {
        this.secondList = secondList;
    }

    public List<MenuModule.MenuModuleOption> getSecondOption() {
        return secondOption;
    }

    public void setSecondOption(List<MenuModule.MenuModuleOption> secondOption) {
        this.secondOption = secondOption;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemVal() {
        return itemVal;
    }

    public void setItemVal(String itemVal) {
        this.itemVal = itemVal;
    }

    public WiFiMenuInfo.ItemBean.MenuListBean getMenuListBean() {
        return mMenuListBean;
    }

    public void setMenuListBean(WiFiMenuInfo.ItemBean.MenuListBean mMenuListBean) {
        this.mMenuListBean = mMenuListBean;
    }


    public String getParentCmd() {
        return parentCmd;
    }

    public void setParentCmd(String parentCmd) {
        this.parentCmd = parentCmd;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
