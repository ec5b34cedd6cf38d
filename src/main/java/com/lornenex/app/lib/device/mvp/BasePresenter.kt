package com.lornenex.app.lib.device.mvp

import android.content.Context
import com.lordenor.lib.mvp.BaseMvpPresenter
import com.lordenor.lib.mvp.MvpView

/**
 * FileName: BasePresenter
 *
 *
 * 通用网络层基类
 *
 */
open class BasePresenter<V : MvpView>(context: Context) : BaseMvpPresenter<V>(context, null)
