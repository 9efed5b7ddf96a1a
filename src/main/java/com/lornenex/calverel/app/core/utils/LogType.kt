package com.lornenex.calverel.app.core.utils

/**
 * The kinds of log LogManager keeps, one file each; fileSuffix ends the file name before ".log"
 * (the same suffixes as FileConfig's FILE_SUFFIX_CRASH_LOG and FILE_SUFFIX_CONSOLE_LOG).
 */
enum class LogType(val fileSuffix: String) {
    CONSOLE("console"),
    DATABASE("database"),
    HTTP("http"),
    CRASH("crash")
}
