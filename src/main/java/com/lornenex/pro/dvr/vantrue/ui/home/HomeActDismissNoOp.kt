/*
 * Supplies a cancel listener whose onCancel2 does nothing.
 */
package com.lornenex.pro.dvr.vantrue.ui.home

import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog

class HomeActDismissNoOp : AppAlertDialog.CancelListener {
    override fun onCancel2() {

    }
}
