/*
 * Replaces RetrofitClient's shared filter: sets its flag, then swaps the ignored set for these
 * classes' names.
 */
package com.lornenex.calverel.app.core.utils

import com.lornenex.calverel.app.core.net.RetrofitClient

object NetworkFilter {
    fun configure(enabled: Boolean, vararg className: Class<*>) {
        RetrofitClient.isEnabled = enabled
        RetrofitClient.ignoredClasses.clear()
        className.forEach { RetrofitClient.ignoredClasses.add(it.name) }
    }
}
