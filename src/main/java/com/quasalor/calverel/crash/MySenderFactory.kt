/*
 * The AutoService annotation lists the factory as a ReportSenderFactory service, so ACRA can find
 * it through ServiceLoader. create gives each request a ReportSenderImpl built from the
 * CoreConfiguration it receives.
 */
package com.quasalor.calverel.crash

import android.content.Context
import com.google.auto.service.AutoService
import org.acra.config.CoreConfiguration
import org.acra.sender.ReportSenderFactory
import org.acra.sender.ReportSender
import x.ReportSenderImpl

@AutoService(ReportSenderFactory::class)
class MySenderFactory : ReportSenderFactory {
    override fun create(context: Context, config: CoreConfiguration): ReportSender {
        // 创建并返回你的自定义报告发送器
        return ReportSenderImpl(config)
    }

}
