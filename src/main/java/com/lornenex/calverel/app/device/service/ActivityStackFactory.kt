/*
 * Supplies a new, empty Stack of Activity on each invoke, as a Function0 factory.
 */
package com.lornenex.calverel.app.device.service

import android.app.Activity
import java.util.Stack

object ActivityStackFactory: kotlin.jvm.functions.Function0<Stack<Activity>> {
    override fun invoke(): Stack<Activity> = Stack<Activity>()
}
