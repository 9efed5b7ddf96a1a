package com.quasalor.calverel.widget.wheel

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snaps a wheel so that one item rests in its centre.
 */
class WheelSnapHelper : LinearSnapHelper()
