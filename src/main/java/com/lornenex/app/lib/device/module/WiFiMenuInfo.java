/*
 * Maps an XML menu (a LIST root with an optional CHK value and repeated Item entries) into nested
 * beans that Simple XML fills and that can be sent through an Android Parcel. Each Item carries a
 * name, a command and a MenuList of Option entries, each with an index, an id and a selection
 * flag. Each Parcelable's constructor must read its fields in the same order its writeToParcel
 * wrote them. Items are compared by their command alone and options by their index alone, so list
 * lookups and sets treat beans with equal keys as the same entry.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict is left at its default here, so unlike the other beans, unlisted elements or attributes
 * under LIST make deserialization fail.
 */
@Root(name = "LIST")
public class WiFiMenuInfo implements Parcelable {

    @Element(required = false, name = "CHK")
    private String CHK;
    /**
     * inline means Item elements sit directly under LIST with no wrapping list element around
     * them.
     */
    @ElementList(inline = true, entry = "Item")
    private List<ItemBean> ItemList;

    public String getCHK() {
        return CHK;
    }

    public void setCHK(String CHK) {
        this.CHK = CHK;
    }

    public List<ItemBean> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ItemBean> ItemList) {
        this.ItemList = ItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is CHK, then the item list; the parcel constructor reads them back in this
        // order. writeTypedList records a null list as a length of -1, which createTypedArrayList
        // turns back into null.
        dest.writeString(this.CHK);
        dest.writeTypedList(this.ItemList);
    }

    public WiFiMenuInfo() {
    }

    public WiFiMenuInfo(Parcel in) {
        this.CHK = in.readString();
        this.ItemList = in.createTypedArrayList(ItemBean.CREATOR);
    }

    public static final Parcelable.Creator<WiFiMenuInfo> CREATOR = new Parcelable.Creator<WiFiMenuInfo>() {
        @Override
        public WiFiMenuInfo createFromParcel(Parcel source) {
            return new WiFiMenuInfo(source);
        }

        @Override
        public WiFiMenuInfo[] newArray(int size) {
            return new WiFiMenuInfo[size];
        }
    };

    public static class ItemBean implements Parcelable {
        @Element(required = false, name = "Name")
        private String Name;
        @Element(required = false, name = "Cmd")
        private String Cmd;
        @Element(required = false, name = "MenuList")
        private MenuListBean MenuList;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCmd() {
            return Cmd;
        }

        public void setCmd(String Cmd) {
            this.Cmd = Cmd;
        }

        public MenuListBean getMenuList() {
            return MenuList;
        }

        public void setMenuList(MenuListBean MenuList) {
            this.MenuList = MenuList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Cmd is written before Name, the reverse of the field order; the parcel constructor
            // reads in this same order, and changing one side alone would swap the two strings.
            dest.writeString(this.Cmd);
            dest.writeString(this.Name);
            // writeParcelable stores the class name before the contents; readParcelable uses
            // MenuListBean's class loader to resolve that name to its CREATOR.
            dest.writeParcelable(this.MenuList, flags);
        }

        public ItemBean() {
        }

        public ItemBean(Parcel in) {
            this.Cmd = in.readString();
            this.Name = in.readString();
            this.MenuList = in.readParcelable(MenuListBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ItemBean> CREATOR = new Parcelable.Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                return new ItemBean(source);
            }

            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ItemBean mItemBean = ((ItemBean) obj);
            // Equality uses Cmd only, so two items with the same Cmd but different names or menus
            // are equal, and two items whose Cmd is null are also equal.
            return Objects.equals(this.Cmd, mItemBean.Cmd);
        }

        @Override
        public int hashCode() {
            // Returns 0 for a null Cmd, which matches equals treating two null commands as equal.
            return Cmd == null ? 0 : Cmd.hashCode();
        }

        /**
         * Holds the Option entries of one item's MenuList element.
         */
        public static class MenuListBean implements Parcelable {

            /**
             * Option elements sit directly under MenuList. Because required is false, a MenuList
             * with no Option children leaves this list null instead of failing.
             */
            @ElementList(name = "Option", entry = "Option", inline = true, required = false)
            private List<OptionBean> Option;

            public List<OptionBean> getOption() {
                return Option;
            }

            public void setOption(List<OptionBean> Option) {
                this.Option = Option;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }

            public MenuListBean() {
            }

            public MenuListBean(Parcel in) {

            }

            public static final Parcelable.Creator<MenuListBean> CREATOR = new Parcelable.Creator<MenuListBean>() {
                @Override
                public MenuListBean createFromParcel(Parcel source) {
                    return new MenuListBean(source);
                }

                @Override
                public MenuListBean[] newArray(int size) {
                    return new MenuListBean[size];
                }
            };

            /**
             * Holds one selectable menu option, keyed by its Index for equality and hashing.
             */
            public static class OptionBean implements Parcelable {

                @Element(required = false, name = "Index")
                private String Index;
                @Element(required = false, name = "Id")
                private String Id;
                /**
                 * An absent element leaves the primitive at its default of false.
                 */
                @Element(required = false)
                private boolean isSelected;

                /**
                 * Sets only Index, which is the only field that equals and hashCode compare.
                 */
                public OptionBean(String Index) {
                    this.Index = Index;
                }

                @Override
                public String toString() {
                    return "OptionBean{" +
                            "Index='" + Index + '\'' +
                            ", Id='" + Id + '\'' +
                            ", isSelected=" + isSelected +
                            '}';
                }

                public String getIndex() {
                    return Index;
                }

                public void setIndex(String Index) {
                    this.Index = Index;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.Index);
                    dest.writeString(this.Id);
                    // The boolean is written as byte 1 or 0, and the parcel constructor treats any
                    // non-zero byte as true.
                    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                }

                public OptionBean() {
                }

                public OptionBean(Parcel in) {
                    this.Index = in.readString();
                    this.Id = in.readString();
                    this.isSelected = in.readByte() != 0;
                }

                public static final Parcelable.Creator<OptionBean> CREATOR = new Parcelable.Creator<OptionBean>() {
                    @Override
                    public OptionBean createFromParcel(Parcel source) {
                        return new OptionBean(source);
                    }

                    @Override
                    public OptionBean[] newArray(int size) {
                        return new OptionBean[size];
                    }
                };

                @Override
                public boolean equals(Object obj) {
                    if (this == obj) return true;
                    if (obj == null || getClass() != obj.getClass()) return false;
                    OptionBean optionBean = ((OptionBean) obj);
                    // Only Index is compared, so options with the same Index but a different Id or
                    // selection state are equal. For example, a list contains check with new
                    // OptionBean("2") matches a selected option whose Index is "2".
                    return this.Index.equals(optionBean.Index);
                }

                @Override
                public int hashCode() {
                    // Hashes Index alone to stay consistent with equals.
                    return Index.hashCode();
                }

            }
        }
    }
}
