/*
 * Shows the English contact screen as a plain SupportActivity without a presenter. It inflates the
 * layout, makes the status bar transparent with dark icons and fits the toolbar under it, then
 * wires the back button and the link rows to openUrl.
 */
package com.quasalor.calverel.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.quasalor.calverel.databinding.AboutContactUsEnBinding
import me.yokeyword.fragmentation.SupportActivity
import app.resources.AppResources
import com.gyf.immersionbar.ImmersionBar

class AboutContactUsEnAct : SupportActivity() {
    private lateinit var mAboutContactUsBinding: AboutContactUsEnBinding
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mAboutContactUsBinding = AboutContactUsEnBinding.inflate(layoutInflater)
        setContentView(mAboutContactUsBinding.root)

        ImmersionBar.with(this).transparentStatusBar().titleBar(AppResources.Id.toolbar).statusBarDarkFont(true).init()

        mAboutContactUsBinding.toolbar.setNavigationOnClickListener {
            finish()
        }

        mAboutContactUsBinding.contactEmail.setOnClickListener {
        }
        mAboutContactUsBinding.contactWeb.setOnClickListener {
            // The displayed web text carries no scheme, so one is prefixed; the Facebook text
            // below is used as shown and must already contain its scheme.
            openUrl("https://" + mAboutContactUsBinding.tvContactWeb.text)
        }
        mAboutContactUsBinding.contactFacebook.setOnClickListener {
            openUrl(mAboutContactUsBinding.tvContactFacebook.text.toString())
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // If no installed app handles the URI, the tap does nothing, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}
