/*
 * A singleton function object that builds a new, empty RxJava CompositeDisposable on each call.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import io.reactivex.rxjava3.disposables.CompositeDisposable

object ControllerFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
