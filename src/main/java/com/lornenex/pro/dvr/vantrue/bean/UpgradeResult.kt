/*
 * A new instance holds the no-step value until a caller sets step.
 */
package com.lornenex.pro.dvr.vantrue.bean

/**
 * Progress of the current firmware upgrade: the step of the newest update log
 * (OTAUpdateLog.STEP_*), STEP_UN_DO when none is logged.
 */
class UpgradeResult {
    var step: Int = OTAUpdateLog.STEP_UN_DO
}
