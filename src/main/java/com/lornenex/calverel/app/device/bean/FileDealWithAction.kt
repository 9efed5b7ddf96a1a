/*
 * Pairs each file action with the lowercase string held in action.
 */
package com.lornenex.calverel.app.device.bean

enum class FileDealWithAction(val action: String) {
    BACKUP("backup"),
    DELETE("delete"),
    QUERY("querry"),
    CANCEL("cancel")
}
