package com.lornenex.calverel.app.core.exception

/**
 * The camera answered the command cmdKey with a status that is not a success.
 */
class CmdStatusException(val cmdKey: String, val status: String?) :
    DashcamException("$cmdKey status=$status")

/**
 * The camera's Status: "0" and above is success, a negative or non-numeric status is an error.
 */
fun String?.isSuccess(): Boolean = (this?.toIntOrNull() ?: -1) >= 0

fun String?.isCommandError(): Boolean = !isSuccess()
