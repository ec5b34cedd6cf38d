/*
 * Maps a Function XML response: a command code, a status, and a List of options that each describe
 * one storage volume by index, type, driver letter, name, free size and total size. The nesting
 * follows the XML: SdCardInfo holds a ListBean, which holds OptionBean entries. Only OptionBean is
 * Parcelable, so single volumes can be handed between components while the outer wrappers cannot.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Function")
public class SdCardInfo {

    /**
     * Cmd : 273
     * List : {"Option":[{"Driver":"A","FreeSize":4369000448,"Index":1,"Name":"SD 卡","Type":0,"TotalSize":15545004032}]}
     * Status : 0
     */

    @Element(name = "Cmd", required = false)
    private int Cmd;
    /**
     * Optional; when the List element is absent, getList returns null.
     */
    @Element(name = "List", required = false)
    private ListBean List;
    /**
     * An absent Status element leaves the value 0, which cannot be told apart from a reported 0.
     */
    @Element(name = "Status", required = false)
    private int Status;

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public ListBean getList() {
        return List;
    }

    public void setList(ListBean List) {
        this.List = List;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * Wraps the inline Option elements found directly under List.
     */
    public static class ListBean {
        /**
         * Option : [{"Driver":"A","FreeSize":4369000448,"Index":1,"Name":"SD 卡","Type":0,"TotalSize":15545004032}]
         */

        @ElementList(entry = "Option", inline = true, required = false, name = "Option")
        private ArrayList<OptionBean> Option;

        /**
         * Null when no Option element was present, so callers should check before iterating.
         */
        public ArrayList<OptionBean> getOption() {
            return Option;
        }

        public void setOption(ArrayList<OptionBean> Option) {
            this.Option = Option;
        }

        /**
         * One storage volume, readable from XML and also Parcelable.
         */
        public static class OptionBean implements Parcelable {
            /**
             * Driver : A
             * FreeSize : 4369000448
             * Index : 1
             * Name : SD 卡
             * Type : 0
             * TotalSize : 15545004032
             */
            @Element(name = "Index", required = false)
            private int Index;
            @Element(name = "Type", required = false)
            private int Type;
            @Element(name = "Driver", required = false)
            private String Driver;
            @Element(name = "Name", required = false)
            private String Name;
            /**
             * Both sizes are longs because sample values such as 15545004032 exceed the int
             * maximum of 2147483647.
             */
            @Element(name = "FreeSize", required = false)
            private long FreeSize;
            @Element(name = "TotalSize", required = false)
            private long TotalSize;

            /**
             * Simple XML creates the object through this constructor and then fills the annotated
             * fields.
             */
            public OptionBean() {
            }

            public String getDriver() {
                return Driver;
            }

            public void setDriver(String Driver) {
                this.Driver = Driver;
            }

            public long getFreeSize() {
                return FreeSize;
            }

            public void setFreeSize(long FreeSize) {
                this.FreeSize = FreeSize;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public long getTotalSize() {
                return TotalSize;
            }

            public void setTotalSize(long TotalSize) {
                this.TotalSize = TotalSize;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order is Index, Type, Driver, Name, FreeSize, TotalSize; the Parcel
                // constructor must read in exactly this order.
                dest.writeInt(this.Index);
                dest.writeInt(this.Type);
                dest.writeString(this.Driver);
                dest.writeString(this.Name);
                dest.writeLong(this.FreeSize);
                dest.writeLong(this.TotalSize);
            }

            /**
             * Mirrors writeToParcel. Reading the two ints or the two strings in a different order
             * would silently swap their values.
             */
            public OptionBean(Parcel in) {
                this.Index = in.readInt();
                this.Type = in.readInt();
                this.Driver = in.readString();
                this.Name = in.readString();
                this.FreeSize = in.readLong();
                this.TotalSize = in.readLong();
            }

            /**
             * Android uses this to rebuild OptionBean instances and arrays from a Parcel.
             */
            public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>() {
                @Override
                public OptionBean createFromParcel(Parcel source) {
                    return new OptionBean(source);
                }

                @Override
                public OptionBean[] newArray(int size) {
                    return new OptionBean[size];
                }
            };
        }
    }


}
