/*
 * Integer view type codes 1, 2 and 3 for a grouped list, with the Type IntDef letting lint
 * restrict ints to these values.
 */
package com.lornenex.app.lib.device.module;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * recyclerview viewtype
 */
public interface ViewType {

    int VIEW_TYPE_GROUP = 1;    // group view
    int VIEW_TYPE_CONTENT = 2;  // content view
    int VIEW_TYPE_EMPTY = 3;

    @IntDef(value = {VIEW_TYPE_GROUP, VIEW_TYPE_CONTENT, VIEW_TYPE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
