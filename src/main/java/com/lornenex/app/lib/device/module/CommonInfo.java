/*
 * Holds one device reply parsed from XML by Simple XML and passes it between Android components as
 * a Parcelable. It carries command, status, value and text fields plus a list index and version
 * details. Every element is optional and the root is non-strict, so missing elements stay null or
 * 0 and unknown ones are skipped. writeToParcel and the Parcel constructor move the same eleven
 * fields in the same order, and CREATOR uses that constructor to rebuild copies.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CommonInfo implements Parcelable {
    @Element(required = false)
    private String Cmd;
    @Element(required = false)
    private String Status;
    @Element(required = false)
    private String Value;
    /**
     * Named String, so the XML element is String too; inside this class the name String still
     * resolves to the type wherever a type is expected.
     */
    @Element(required = false)
    private String String;
    /**
     * 列表中的第几条
     */
    @Element(required = false)
    private int index;
    /**
     * An absent int element keeps the Java default 0, so 0 cannot be told apart from a missing
     * value.
     */
    @Element(required = false)
    private int versionCode;
    @Element(required = false)
    private String version;
    @Element(required = false)
    private String web;
    @Element(required = false)
    private String Model;
    @Element(required = false)
    private String version_ahd;
    @Element(required = false)
    private String Version_eth1;

    /**
     * Simple XML creates the object through this no-argument constructor before filling the
     * fields.
     */
    public CommonInfo() {
    }

    public String getCmd() {
        return Cmd;
    }

    public int getIndex() {
        return index;
    }

    public String getModel() {
        return Model;
    }

    public String getStatus() {
        return Status;
    }

    public String getString() {
        return String;
    }

    public String getValue() {
        return Value;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion_ahd() {
        return version_ahd;
    }

    public String getVersion_eth1() {
        return Version_eth1;
    }

    public String getWeb() {
        return web;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setString(String string) {
        this.String = string;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersion_ahd(String version_ahd) {
        this.version_ahd = version_ahd;
    }

    public void setVersion_eth1(String version_eth1) {
        Version_eth1 = version_eth1;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /**
     * Shows only the first five fields; version, web, Model and the other version fields are left
     * out.
     */
    @Override
    public String toString() {
        return "{" +
                "Cmd='" + Cmd + '\'' +
                ", Status='" + Status + '\'' +
                ", Value='" + Value + '\'' +
                ", String='" + String + '\'' +
                ", index=" + index +
                '}';
    }

    /**
     * 内容接口描述，默认返回0即可。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 写入接口函数，打包
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in CommonInfo(Parcel) field for field. A new field
        // must go in at the same position in both, or later values are read into the wrong fields.
        dest.writeString(Cmd);
        dest.writeString(Status);
        dest.writeString(Value);
        dest.writeString(String);
        dest.writeInt(index);
        dest.writeInt(versionCode);
        dest.writeString(version);
        dest.writeString(web);
        dest.writeString(Model);
        dest.writeString(version_ahd);
        dest.writeString(Version_eth1);
    }

    /**
     * 实例化静态内部对象CREATOR实现接口Parcelable.Creator
     */
    public static final Parcelable.Creator<CommonInfo> CREATOR = new Parcelable.Creator<CommonInfo>() {
        @Override
        public CommonInfo createFromParcel(Parcel source) {
            return new CommonInfo(source);
        }

        @Override
        public CommonInfo[] newArray(int size) {
            return new CommonInfo[size];
        }
    };

    /**
     * 读出接口，读取
     */
    public CommonInfo(Parcel p) {
        Cmd = p.readString();
        Status = p.readString();
        Value = p.readString();
        String = p.readString();
        index = p.readInt();
        versionCode = p.readInt();
        version = p.readString();
        web = p.readString();
        Model = p.readString();
        this.version_ahd = p.readString();
        this.Version_eth1 = p.readString();

    }
}
