/*
 * Registered through AutoService so ACRA can discover it, this factory builds a MySender bound to
 * the active configuration.
 */
package com.lornenex.pro.dvr.vantrue.crash

import android.content.Context
import com.google.auto.service.AutoService
import org.acra.config.CoreConfiguration
import org.acra.sender.ReportSender
import org.acra.sender.ReportSenderFactory

@AutoService(ReportSenderFactory::class)
class MySenderFactory : ReportSenderFactory {
    override fun create(context: Context, config: CoreConfiguration): ReportSender = MySender(config)
}
