/*
 * Sets up ACRA crash reporting. Given a CoreConfigurationBuilder, it sets the BuildConfig class,
 * the key-value report format and a fixed list of six report fields.
 */
package com.lornenex.pro.dvr.vantrue

import org.acra.ReportField
import org.acra.data.StringFormat

import app.config.BuildConfig

import org.acra.config.CoreConfigurationBuilder

/**
 * The object implements the builder function type, so it can be passed directly as the
 * configuration block, as MyApplication does with initAcra.
 */
object AcraConfigurer : (CoreConfigurationBuilder) -> Unit {

    /**
     * Reports go out through BuildConfig as a key-value list limited to the fields below.
     */
    override fun invoke(builder: CoreConfigurationBuilder) {
        builder.run {
            val field = ReportField.USER_CRASH_DATE
            withBuildConfigClass(BuildConfig::class.java)
            withReportFormat(StringFormat.KEY_VALUE_LIST)
            val reportFields = listOf(
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT,
                ReportField.INSTALLATION_ID
            )
            // Reports contain only these six fields, so any ReportField not listed is left out of
            // them.
            withReportContent(reportFields)
        }
    }

}
