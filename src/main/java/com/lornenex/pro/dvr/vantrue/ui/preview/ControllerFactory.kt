package com.lornenex.pro.dvr.vantrue.ui.preview

import disposable.DisposableContainer

/**
 * Each call returns a new container, so callers never share one.
 */
object ControllerFactory : () -> DisposableContainer {
    override fun invoke(): DisposableContainer = DisposableContainer()
}
