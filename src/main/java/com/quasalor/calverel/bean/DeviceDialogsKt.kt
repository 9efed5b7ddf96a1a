/*
 * Extension functions on SupportActivity that each build an AppAlertDialog with centred content
 * and show it through the activity's supportFragmentManager under a fixed tag. The permission and
 * location dialogs hand a settings Intent to a caller-supplied ActivityResultLauncher, so the
 * caller's result callback runs once the user returns from the settings screen. The Wi-Fi and
 * device dialogs instead invoke caller lambdas from their buttons.
 */
package com.quasalor.calverel.bean

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import com.quasalor.calverel.ui.dialog.AppAlertDialog
import me.yokeyword.fragmentation.SupportActivity
import app.resources.AppResources

fun SupportActivity.goAppDetailsDialog(appDetailsLauncher: ActivityResultLauncher<Intent>) {
    AppAlertDialog.Builder()
        .withTitleRes(AppResources.StringRes.location_permission_title)
        .withContentRes(AppResources.StringRes.location_permission_tips)
        .withContentGravity(Gravity.CENTER)
        .withNegativeListener {

        }
        .withPositiveListener {
            // The details screen needs the app's package as a URI to know which app to show, so a
            // packageName of com.quasalor.calverel becomes package:com.quasalor.calverel.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                setData(Uri.parse("package:" + packageName))
            }
            // Launching through the launcher rather than startActivity lets the caller check the
            // permission again in its result callback after the user comes back.
            appDetailsLauncher.launch(intent)
        }.build().show(supportFragmentManager, "app_setting_frag_tag")
}

fun SupportActivity.showWifiConnectErrorDialog(positionAction: () -> Unit) {
    AppAlertDialog.Builder()
        .withContentRes(AppResources.StringRes.device_wifi_diff)
        .withContentGravity(Gravity.CENTER)
        .withPositiveListener {  }
        .withPositiveListener {
            positionAction.invoke()
        }
        .withPositiveButtonRes(AppResources.StringRes.btn_text_handle_connect)
        .build().show(supportFragmentManager, "wifi_connect_error_tag")
}

/**
 * Uses the same title and text as goAppDetailsDialog, but the positive button opens the system
 * location source settings instead of this app's details page.
 */
fun SupportActivity.showLocationEnableDialog(locationLauncher: ActivityResultLauncher<Intent>) {
    AppAlertDialog.Builder()
        .withTitleRes(AppResources.StringRes.location_permission_title)
        .withContentRes(AppResources.StringRes.location_permission_tips)
        .withContentGravity(Gravity.CENTER)
        .withNegativeListener {

        }
        .withPositiveListener {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            locationLauncher.launch(intent)
        }.build().show(supportFragmentManager, "location_enable_frag_tag")
}

/**
 * This is the only dialog here whose negative button runs a caller action, so the caller can react
 * when the user declines.
 */
fun SupportActivity.showUnFindWifiDialog(cancelAction: () -> Unit, positionAction: () -> Unit) {
    AppAlertDialog.Builder()
        .withContentRes(AppResources.StringRes.device_not_found)
        .withContentGravity(Gravity.CENTER)
        .withNegativeListener {
            cancelAction.invoke()
        }
        .withPositiveListener {
            positionAction.invoke()
        }
        .withPositiveButtonRes(AppResources.StringRes.btn_text_handle_connect)
        .build().show(supportFragmentManager, "un_find_wifi_dialog_tag")
}

fun SupportActivity.showWifiConnectFailDialog(positionAction: () -> Unit) {
    AppAlertDialog.Builder()
        .withTitleRes(AppResources.StringRes.device_connect_fail_title)
        .withContentRes(AppResources.StringRes.device_connect_fail_content)
        .withContentGravity(Gravity.CENTER)
        .withNegativeListener {

        }
        .withPositiveListener {
            positionAction.invoke()
        }
        .withPositiveButtonRes(AppResources.StringRes.btn_text_handle_connect)
        .build().show(supportFragmentManager, "wifi_connect_error_dialog_tag")
}

/**
 * Keeps the dialog's default positive button text, unlike the connect dialogs that set
 * btn_text_handle_connect.
 */
fun SupportActivity.showWifiEnableDialog(positionAction: () -> Unit) {
    AppAlertDialog.Builder()
        .withContentRes(AppResources.StringRes.wifi_disable_tips)
        .withContentGravity(Gravity.CENTER)
        .withNegativeListener {
        }
        .withPositiveListener {
            positionAction.invoke()
        }
        .build().show(supportFragmentManager, "wifi_enable_dialog_tag")
}
