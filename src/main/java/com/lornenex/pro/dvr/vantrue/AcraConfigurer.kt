package com.lornenex.pro.dvr.vantrue

import org.acra.ReportField
import org.acra.data.StringFormat

import report.ReportConfig

import sender.failure.g_2

object AcraConfigurer : (g_2) -> Unit {

    /**
     * Reports go out through ReportConfig as a key-value list limited to the fields below.
     */
    override fun invoke(builder: g_2) {
        builder.run {
            val field = ReportField.USER_CRASH_DATE
            N(ReportConfig::class.java)
            a0(StringFormat.KEY_VALUE_LIST)
            // Only these six fields are collected; any other report field is left out.
            val reportFields = listOf(
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT,
                ReportField.INSTALLATION_ID
            )
            Z(reportFields)
        }
    }

}
