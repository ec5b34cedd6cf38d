/*
 * Keeps one extra string next to the state that a view's superclass saved, so the string survives
 * the Parcel round trip of onSaveInstanceState and onRestoreInstanceState. CREATOR rebuilds
 * instances from a Parcel and uses this class's own class loader whenever it is given none.
 */
package com.lordenor.lib.mvp.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * 自定义一个保存View状态的类 继承至 AbsSavedState 基类，主要实现Parcelable接口，用于数据存储与恢复，配合onSaveInstanceState
 */
public class SavedState extends AbsSavedState {


    public static final Parcelable.Creator<SavedState> CREATOR =
            new ClassLoaderCreator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                    if (loader == null) {
                        loader = SavedState.class.getClassLoader();
                    }
                    return new SavedState(parcel, loader);
                }

                @Override
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in, SavedState.class.getClassLoader());
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
    public String extraData;

    public SavedState(Parcelable superState, String extraData) {
        super(superState);
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // This is written after the parent state because the Parcel constructor reads in that same
        // order. A null extraData is written as null and read back as null.
        out.writeString(extraData);
    }

    /*
     * Called by CREATOR
     */
    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        extraData = in.readString();
    }
}
