/*
 * Holds one device's description as read by the Simple XML library from an element named Function,
 * plus two local values, id and createTime, that carry no Simple annotation and so are not mapped
 * from the XML. Every mapped field is marked not required, so a missing element leaves that String
 * null. The class is also Serializable, so instances can be stored with Java serialization. The
 * getters and setters read and write the fields directly, with no checks or conversions.
 */
package com.lornenex.app.lib.device.module;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 设备信息
 */
@Root(name = "Function")
public class DeviceInfo implements Serializable {
    /**
     * Java serialization compares this value when reading an object back; changing it makes
     * previously serialized DeviceInfo objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -7552977170732107140L;
    private Long id;// 自增主键
    /**
     * With no name attribute, Simple XML uses the field name as the element name, so the XML must
     * use the exact casing of MAC, ssId, Cmd and the other fields; renaming a field changes which
     * element it reads.
     */
    @Element(required = false)
    private String MAC;// 设备物理地址 required = false
    @Element(required = false)
    private String ssId;//设备wifi名称
    @Element(required = false)
    private String Cmd;//当前设备的命令集 required = false
    @Element(required = false)
    private String Status;//启动状态 required = false
    @Element(required = false)
    private String CustName;//客户分支1 required = false
    @Element(required = false)
    private String CustCode;//客户分支2 required = false
    @Element(required = false)
    private String BrandCode;//客户分支3 required = false
    @Element(required = false)
    private String Board;//板子的Code required = false
    @Element(required = false)
    private String Chip;//主芯片型号 required = false
    @Element(required = false)
    private String SDK;//SDK版本号 required = false
    @Element(required = false)
    private String LCD;//当前LCD（逗号分隔） required = false
    @Element(required = false)
    private String Cat;//产品种类 required = false
    @Element(required = false)
    private String CmdVer;//命令集版本 required = false
    @Element(required = false)
    private String Type;// required = false
    /**
     * A field named String is legal. Inside this class a bare String in an expression resolves to
     * this field, while in a type position it still means java.lang.String, which is why the
     * parameter types in the constructor and setters still compile.
     */
    @Element(required = false)
    private String String;
    private long createTime;

    /**
     * The adjacent String parameters custName, custCode and brandCode are positional, so passing
     * them in another order compiles without error and stores the values in the wrong fields.
     */
    public DeviceInfo(Long id, String MAC, String ssId, String cmd, String status, String custName, String custCode, String brandCode, String board, String chip, String SDK, String LCD, String cat, String cmdVer, String type, String string, long createTime) {
        this.id = id;
        this.MAC = MAC;
        this.ssId = ssId;
        this.Cmd = cmd;
        this.Status = status;
        this.CustName = custName;
        this.BrandCode = brandCode;
        this.CustCode = custCode;
        this.Board = board;
        this.Chip = chip;
        this.SDK = SDK;
        this.LCD = LCD;
        this.Cat = cat;
        this.CmdVer = cmdVer;
        this.Type = type;
        this.String = string;
        this.createTime = createTime;
    }

    public String getBoard() {
        return this.Board;
    }

    public String getBrandCode() {
        return this.BrandCode;
    }

    public String getCat() {
        return this.Cat;
    }

    public String getChip() {
        return this.Chip;
    }

    public String getCmd() {
        return this.Cmd;
    }

    public String getCmdVer() {
        return this.CmdVer;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCustCode() {
        return this.CustCode;
    }

    public String getCustName() {
        return this.CustName;
    }

    public Long getId() {
        return this.id;
    }

    public String getLCD() {
        return this.LCD;
    }

    public String getMAC() {
        return this.MAC;
    }

    public String getSDK() {
        return this.SDK;
    }

    public String getSsId() {
        return this.ssId;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getString() {
        return this.String;
    }

    public String getType() {
        return this.Type;
    }

    public void setBoard(String board) {
        this.Board = board;
    }

    public void setBrandCode(String brandCode) {
        this.BrandCode = brandCode;
    }

    public void setCat(String cat) {
        this.Cat = cat;
    }

    public void setChip(String chip) {
        this.Chip = chip;
    }

    public void setCmd(String cmd) {
        this.Cmd = cmd;
    }

    public void setCmdVer(String cmdVer) {
        this.CmdVer = cmdVer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCustCode(String custCode) {
        this.CustCode = custCode;
    }

    public void setCustName(String custName) {
        this.CustName = custName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLCD(String LCD) {
        this.LCD = LCD;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setSDK(String SDK) {
        this.SDK = SDK;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setString(String string) {
        this.String = string;
    }

    public void setType(String type) {
        this.Type = type;
    }

    @Override
    public String toString() {
        // The output lists every mapped field but leaves out id and createTime; the bare String in
        // the last entry is the field's value, not the type name.
        return "DeviceInfo{" +
                "ssId='" + ssId + '\'' +
                ", Cmd='" + Cmd + '\'' +
                ", Status='" + Status + '\'' +
                ", CustName='" + CustName + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", BrandCode='" + BrandCode + '\'' +
                ", Board='" + Board + '\'' +
                ", Chip='" + Chip + '\'' +
                ", SDK='" + SDK + '\'' +
                ", LCD='" + LCD + '\'' +
                ", Cat='" + Cat + '\'' +
                ", MAC='" + MAC + '\'' +
                ", CmdVer='" + CmdVer + '\'' +
                ", Type='" + Type + '\'' +
                ", String='" + String + '\'' +
                '}';
    }

    /**
     * Gives Simple XML a no-argument constructor for creating the object before it fills the
     * annotated fields; every field starts null except createTime, which starts at 0.
     */
    public DeviceInfo() {
    }

}
