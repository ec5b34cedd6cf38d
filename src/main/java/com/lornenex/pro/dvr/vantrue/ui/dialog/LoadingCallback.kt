/*
 * Lets a LoadingDialog's owner react to how it closed; implementing dismissLoading is optional.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

/**
 * Told by LoadingDialog how it closed: onSuccess after a success result, onCancel after a
 * failure result, dismissLoading when it closed with no result shown.
 */
interface LoadingCallback {
    fun onCancel()

    fun onSuccess()

    fun dismissLoading() {}
}
