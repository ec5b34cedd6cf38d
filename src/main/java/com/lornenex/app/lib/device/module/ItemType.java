/*
 * Row layout kinds for a list, each with an int code. The codes 0, 1, 5, 6 and 7 are not
 * contiguous, so ordinal() never equals getTypeVal() after TXT_ARROW.
 */
package com.lornenex.app.lib.device.module;

/**
 * 类型
 */
public enum ItemType {

    /**
     * 分割线
     */
    DIVIDER(0),

    /**
     * 文字箭头布局
     */
    TXT_ARROW(1),

    /**
     * 文字布局
     */
    TXT(5),

    /**
     * 只有箭头的布局
     */
    ARROW(6),

    /**
     * 只有Switch控件的布局
     */
    SWITCH(7),

    ;

    private int typeVal;

    ItemType(int typeVal) {
        this.typeVal = typeVal;
    }

    public int getTypeVal() {
        return typeVal;
    }

    /**
     * Changes the shared enum constant for the whole process.
     */
    public void setTypeVal(int typeVal) {
        this.typeVal = typeVal;
    }
}
