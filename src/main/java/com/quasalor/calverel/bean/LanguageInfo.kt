/*
 * Holds one selectable language entry: its id, display name and selection flag.
 */
package com.quasalor.calverel.bean

data class LanguageInfo(val itemId: String, var itemName: String, var isSelected: Boolean)
