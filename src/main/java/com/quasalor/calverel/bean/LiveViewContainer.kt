/*
 * Groups a set of Android view references with one boolean flag, so that code can pass them around
 * as a single object; it holds views only and has no behaviour of its own.
 */
package com.quasalor.calverel.bean

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Every property is mutable and defaults to null, or false for isFullScreen, so an instance can be
 * built empty and filled in later, and callers must null-check each view before use. As a data
 * class, equals and copy() compare or share the same view objects rather than duplicating any
 * view.
 */
data class LiveViewContainer(
	var isFullScreen:Boolean = false,
	var btnBack: AppCompatImageButton?=null,
	var btnGuides :AppCompatImageButton?=null,
	var btnChangeCamera :AppCompatImageButton?=null,
	var btnSoundSwitch :AppCompatImageButton?=null,
	var btnCalverelSetting :AppCompatImageButton?=null,
	var ivRecordStateDot: AppCompatImageView?=null,
	var flVideoContainer: FrameLayout?=null,
	var btnChangeScreen: AppCompatImageButton?=null,
	var tvRecordVideoResolution: TextView?=null,
	var btnFile :AppCompatImageButton?=null,
	var btnChangeRecordStatus :AppCompatImageButton?=null,
	var btnTakePicture :AppCompatImageButton?=null,

	var flFullScreenContainer : FrameLayout? = null,
	var mFullScreenTopControl: LinearLayout? = null,
	var mFullScreenRightControl: ConstraintLayout? = null,
	var ivReferenceLines : AppCompatImageView? = null,
	var tvTimeLapseRecordState: AppCompatTextView? = null,
	var tvPreviewTips: TextView? = null
)
