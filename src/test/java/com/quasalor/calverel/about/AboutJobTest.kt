/*
 * Robolectric tests of the about screens, reached from the main screen's about button. They cover
 * the version and cache rows, a policy page, clearing the cache, the contact screens chosen by
 * language, the language list, sharing zipped logs and the notification switches. The helpers find
 * RecyclerView rows by their name text and wait with AndroidHost.until in 20 ms clock steps. Each
 * next screen is opened from the intent the last one started, with its class checked. Each test
 * starts providers first, so the app's link objects are fresh.
 */
package com.quasalor.calverel.about

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResources
import com.quasalor.calverel.AndroidHost
import com.quasalor.calverel.MyApplication
import com.quasalor.calverel.ui.MainActivity
import com.quasalor.calverel.ui.about.AboutContactUsAct
import com.quasalor.calverel.ui.about.AboutContactUsEnAct
import com.quasalor.calverel.ui.about.AboutManagerAct
import com.quasalor.calverel.ui.about.AboutNotifySetManagerAct
import com.quasalor.calverel.ui.about.AboutSetLanguageAct
import com.quasalor.calverel.ui.about.AboutWebViewAct
import com.quasalor.calverel.widget.AppToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream

/** A tall phone screen: every row of the about list and of the language list is shown at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AboutJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper (and its drawing frames) until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) = AndroidHost.until({ what }, 20, AndroidHost.idleFor(20), done)

    /**
     * Builds the next screen from the exact intent the previous one started, so its extras arrive;
     * fails if another screen was started.
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component?.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /** The shown row of [list] whose name is [name]. */
    private fun row(list: RecyclerView, name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { r -> listOf(AppResources.Id.tv_about_item_name, AppResources.Id.tv_language_name)
            .any { r.findViewById<TextView>(it)?.text?.toString() == name } }

    /**
     * Null when the row is not laid out or has no value view. Only laid-out children are searched,
     * which is why the tall screen qualifier matters: it makes every row a child at once.
     */
    private fun value(list: RecyclerView, name: String) =
        row(list, name)?.findViewById<TextView>(AppResources.Id.tv_about_item_val)?.text?.toString()

    private fun rows(about: Activity) = about.findViewById<RecyclerView>(AppResources.Id.recycler_about_content_list)

    /** The main screen's about button opens the about list. */
    private fun openAbout(): AboutManagerAct {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(AppResources.Id.btn_about).performClick()
        val about = open(main, AboutManagerAct::class.java)
        // Rows are filled after setup, so the looper runs until the Notifications row is laid out.
        waitFor("the about rows") { row(rows(about), "Notifications") != null }
        return about
    }

    private fun confirm(activity: FragmentActivity, tag: String) {
        // The dialog fragment is added later, so this waits for its tag before pressing the
        // positive button.
        waitFor("dialog $tag") { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.dialog!!.findViewById<View>(AppResources.Id.btn_positive).performClick()
    }

    @Test
    fun aboutShowsVersionAndCache_thenPolicyPage_clearCache_contact_language() {
        AndroidHost.startProviders()
        File(app.cacheDir, "thumbnails").mkdirs()
        // A file of 3 × 1024 × 1024 = 3,145,728 bytes in the cache makes the cache row's size
        // start with "3.0".
        File(app.cacheDir, "thumbnails/a.jpg").writeBytes(ByteArray(3 * 1024 * 1024))
        val about = openAbout()
        val list = rows(about)
        assertEquals("1.0", value(list, "Version"))
        assertTrue(value(list, "Clear cache")!!.startsWith("3.0"))
        assertEquals("Follow the system", value(list, "Language"))

        // the version row checks for an update and says this one is the latest
        row(list, "Version")!!.performClick()
        // The tag names the dialog for an up-to-date version; confirm fails after 20 s if that
        // dialog never appears.
        confirm(about, "app_version_latest_dialog_tag")

        // a policy page: AboutWebViewAct loads the row's page, which the app's assets hold
        row(list, "Privacy Policy")!!.performClick()
        val web = open(about, AboutWebViewAct::class.java)
        val url = shadowOf(web.findViewById<WebView>(AppResources.Id.web_view)).lastLoadedUrl
        assertEquals("file:///android_asset/user_privacy_policy.html", url)
        assertTrue(app.assets.open(url.substringAfterLast('/')).reader().readText().contains("<h1>Privacy Policy</h1>"))

        // clear cache: asks first, then clears and shows the new size
        row(list, "Clear cache")!!.performClick()
        confirm(about, "clear_cache_dialog")
        // Clearing finishes after the click returns, so the looper runs until the value changes.
        waitFor("the cleared size") { value(list, "Clear cache")?.startsWith("3.0") == false }
        assertFalse(File(app.cacheDir, "thumbnails/a.jpg").exists())

        // contact us: the row's action is answered by the English contact screen, whose web row
        // opens the browser
        row(list, "Contact us")!!.performClick()
        val contact = openContact(about)
        // Under the default English configuration the implicit intent resolves to the English
        // contact screen.
        assertTrue(contact is AboutContactUsEnAct)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // Registers an activity for this exact view intent, so a package manager query for it
        // finds one.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com")), browser)
        contact.findViewById<View>(AppResources.Id.contact_web).performClick()
        assertEquals("https://www.example.com", shadowOf(contact).nextStartedActivity.dataString)

        // language: the choice is applied to the app and kept across starts
        row(list, "Language")!!.performClick()
        val languages = open(about, AboutSetLanguageAct::class.java)
        val langList = languages.findViewById<RecyclerView>(AppResources.Id.recycler_language_list)
        // The language rows appear after setup; once the Chinese row is found, the list is laid
        // out.
        waitFor("the languages") { row(langList, "中文 (简体)") != null }
        // With no app locale set yet, Follow the system is the marked row.
        assertTrue(row(langList, "Follow the system")!!.findViewById<View>(AppResources.Id.iv_selected_state).isSelected)
        row(langList, "中文 (简体)")!!.performClick()
        // The click sets the locale through AppCompatDelegate at once, with no looper run needed.
        assertEquals("zh", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Clearing the locales and calling onCreate again acts like a new start. The next assert
        // holds only if onCreate restores "zh" from what the click kept.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        (app as MyApplication).onCreate()
        assertEquals("zh", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        // the phone gives the screens the app's language: the about list names it, and the contact
        // row now opens the Chinese contact screen
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The "+" added the language to the running configuration and kept the tall screen size,
        // so screens opened from here see the language.
        val again = openAbout()
        assertEquals("中文 (简体)", value(rows(again), "Language"))
        row(rows(again), "Contact us")!!.performClick()
        val zhContact = openContact(again)
        assertTrue(zhContact is AboutContactUsAct)
        assertEquals("Phone: 400-000-0000", zhContact.findViewById<TextView>(AppResources.Id.tv_contact_us_phone).text.toString())
    }

    /** The activity that answers the contact row's implicit intent. */
    private fun openContact(about: Activity): Activity {
        // The contact row starts an implicit intent limited to the app's package. resolveActivity
        // picks which of the app's activities answers it: the English one first, the Chinese one
        // after the language change.
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(app.packageName, intent.`package`)
        val answer = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(answer) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun twoLongPressesOnTheTitleShareTheZippedLogsThroughTheFileProvider() {
        AndroidHost.startProviders()
        // A log file under log/action; the share is expected to zip it as the entry user.log with
        // this text.
        File(app.cacheDir, "log/action").mkdirs()
        File(app.cacheDir, "log/action/user.log").writeText("opened about")
        val about = openAbout()
        val title = about.findViewById<AppToolbar>(AppResources.Id.toolbar).centerTextView!!
        title.performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One long press, even after a second of clock, starts nothing.
        assertEquals(null, shadowOf(about).peekNextStartedActivity())
        title.performLongClick()
        // The second long press shares. The chooser may come only after posted work, so the looper
        // runs until an activity is started.
        waitFor("the share chooser") { shadowOf(about).peekNextStartedActivity() != null }
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The zip is shared as a content URI of the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.quasalor.calverel.fileProvider", uri.authority)
        // Maps each entry name to its text; generateSequence stops when nextEntry gives null at
        // the end of the zip.
        val entries = HashMap<String, String>()
        // the file behind the uri (the provider's "cache" path is the app's cache folder)
        ZipInputStream(File(app.cacheDir, uri.path!!.removePrefix("/cache/")).inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entries[it.name] = zip.readBytes().decodeToString() }
        }
        assertEquals("opened about", entries["user.log"])
    }

    @Test
    fun notificationsOffHidesAndTurnsOffUpdateNotices_whichStayOffWhenTurnedOnAgain() {
        AndroidHost.startProviders()
        val about = openAbout()
        row(rows(about), "Notifications")!!.performClick()
        // Peeking leaves the intent queued for open and lets the test build the same screen again
        // later.
        val next = shadowOf(about).peekNextStartedActivity()
        var notify = open(about, AboutNotifySetManagerAct::class.java)
        val all = { notify.findViewById<View>(AppResources.Id.iv_switch_state) }
        val upgrade = { notify.findViewById<View>(AppResources.Id.iv_upgrade_switch) }
        val upgradeRow = { notify.findViewById<View>(AppResources.Id.item_upgrade_notify_switch) }
        assertTrue(all().isSelected && upgrade().isSelected && upgradeRow().visibility == View.VISIBLE)

        all().performClick()
        assertFalse(all().isSelected)
        assertEquals(View.GONE, upgradeRow().visibility)
        all().performClick()
        assertEquals(View.VISIBLE, upgradeRow().visibility)
        // Turning all back on shows the update row again but leaves its switch off.
        assertFalse(upgrade().isSelected)

        // A new instance of the screen, from the same intent, shows the same states, so they are
        // stored and not only held by the views.
        notify = Robolectric.buildActivity(AboutNotifySetManagerAct::class.java, next).setup().get()
        assertTrue(all().isSelected)
        assertFalse(upgrade().isSelected)
    }
}
