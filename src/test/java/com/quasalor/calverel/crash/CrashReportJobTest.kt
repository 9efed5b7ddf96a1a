package com.quasalor.calverel.crash

import com.quasalor.calverel.AndroidHost
import org.acra.ACRA
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** The crash-report job: ACRA, set up at the app's start, hands a reported error to the app's sender. */
@RunWith(RobolectricTestRunner::class)
class CrashReportJobTest {
    @Test
    fun aHandledErrorEndsAsTheSendersFileUnderLogAction() {
        val app = RuntimeEnvironment.getApplication()
        // the app sets ACRA up on a thread of its start; ACRA's reporter outlives the test's app, so wait for this app's
        AndroidHost.until({ "ACRA set up" }) {
            runCatching { ReflectionHelpers.getField<Any>(ACRA.errorReporter, "context") }.getOrNull() === app
        }
        ACRA.errorReporter.handleSilentException(IllegalStateException("camera list unreadable"))
        AndroidHost.runPendingJob()

        val reports = File(app.cacheDir, "log/action")
        fun sent() = reports.listFiles { file -> file.name.startsWith("acra_") }.orEmpty()
        AndroidHost.until({ "the sender's file" }) { sent().any { it.readText().contains("camera list unreadable") } }
        val report = sent().single().readText()
        assertTrue(report, report.contains("STACK_TRACE=java.lang.IllegalStateException: camera list unreadable"))
        assertTrue(report, report.contains("at ${javaClass.name}.aHandledErrorEndsAsTheSendersFileUnderLogAction"))
    }
}
