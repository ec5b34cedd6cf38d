/*
 * Int codes 0 to 6 for an operation applied to files. The Use annotation is kept only in source,
 * and its IntDef lets lint flag an annotated int that is not among the listed constants.
 */
package com.lornenex.app.lib.device.module;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FileUseType {
    int NONE = 0;//无操作
    int DELETE = 1;//删除
    int DOWNLOAD = 2;//下载
    int MOVE = 3;//移动
    int COPY = 4;//拷贝
    int DELETE_LOCKED = 5;//删除加锁文件
    int FILE_SYNC_ALBUM = 6;//缓存相册，完成或取消

    @IntDef({NONE, DELETE, DOWNLOAD, MOVE, COPY, DELETE_LOCKED})
    @Retention(RetentionPolicy.SOURCE)
    @interface Use {
    }
}
