package x

import android.content.Context
import org.acra.config.CoreConfiguration
import org.acra.data.CrashReportData
import org.acra.sender.ReportSender
import org.acra.sender.ReportSenderException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ACRA's report sender (created by MySenderFactory): writes each crash report, in the configured
 * format and fields, as a "_crash.log" file into the app's log folder (LogManager's log/action).
 */
class ReportSenderImpl(private val config: CoreConfiguration) : ReportSender {

    override fun send(context: Context, errorContent: CrashReportData) {
        try {
            val dir = File(context.cacheDir, "log/action")
            dir.mkdirs()
            val time = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date())
            val text = config.reportFormat.toFormattedString(errorContent, config.reportContent, "\n", "\n\t", false)
            File(dir, "acra_${time}_crash.log").writeText(text)
        } catch (e: Exception) {
            throw ReportSenderException("Writing the crash report failed", e)
        }
    }
}
