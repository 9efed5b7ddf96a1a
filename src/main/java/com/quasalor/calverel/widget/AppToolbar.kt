/*
 * Toolbar that inflates a centered title view into itself through ViewBinding, then styles itself
 * from the AppToolbar attributes: back icon, title text, background, title color and size, and
 * elevation. The one- and two-argument constructors chain into the three-argument one, which
 * defaults the style attribute to appcompat's toolbarStyle, so the setup runs once per instance.
 * After construction, centerTextView and both setCenterTitle overloads act on that same bound
 * title view.
 */
package com.quasalor.calverel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.quasalor.calverel.databinding.ToolbarTitleBinding
import app.resources.AppResources

class AppToolbar : Toolbar {

    private var binding: ToolbarTitleBinding? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.toolbarStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Inflate layout with ViewBinding
        binding = ToolbarTitleBinding.inflate(LayoutInflater.from(context), this)

        // Apply custom attributes
        val ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.AppToolbar)

        // Back icon
        if (ta.getBoolean(AppResources.Styleable.AppToolbar_showBack, true)) {
            // showBack defaults to true, so the back icon appears unless the attribute is
            // explicitly false.
            navigationIcon = ContextCompat.getDrawable(context, AppResources.Drawable2.ic_toolbar_back_black)
        }

        // Center title
        val centerText = ta.getText(AppResources.Styleable.AppToolbar_toolbar_title)
        if (!centerText.isNullOrEmpty()) {
            binding?.tvToolbarTitle?.text = centerText
        }

        // Background
        val bg = ta.getDrawable(AppResources.Styleable.AppToolbar_toolbar_background)
            ?: ContextCompat.getDrawable(context, AppResources.Color2.theme_white_background)

        // Without toolbar_background, a color resource loaded as a drawable supplies the
        // background.
        ViewCompat.setBackground(this, bg)

        // Title text color
        val titleTextColor = ta.getColor(
            AppResources.Styleable.AppToolbar_toolbar_title_text_color,
            -1
        )
        // -1 is the fallback for an absent attribute; in that case the layout's own title color
        // stays.
        if (titleTextColor != -1) {
            binding?.tvToolbarTitle?.setTextColor(titleTextColor)
        }

        // Title text size
        val fontSize = ta.getDimension(AppResources.Styleable.AppToolbar_toolbar_title_text_size, 0f)
        if (fontSize > 0) {
            // getDimension already yields pixels and COMPLEX_UNIT_PX returns its input unchanged,
            // so 16sp at density 2 arrives as 32f and is applied as 32f.
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize, context.resources.displayMetrics)
            binding?.tvToolbarTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        }

        // Elevation
        val hasElevation = ta.getBoolean(AppResources.Styleable.AppToolbar_toolbar_show_elevation, false)
        if (hasElevation) {
            // The elevation is 10 pixels, not scaled by density.
            ViewCompat.setElevation(this, 10f)
        }

        ta.recycle()
    }

    val centerTextView: TextView? get() = binding?.tvToolbarTitle

    fun setCenterTitle(txt: String) {
        binding?.tvToolbarTitle?.text = txt
        binding?.tvToolbarTitle?.isSelected = true
    }

    fun setCenterTitle(resId: Int) {
        binding?.tvToolbarTitle?.setText(resId)
    }
}
