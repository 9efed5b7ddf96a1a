package com.lornenex.calverel.app.core.file

import java.security.MessageDigest

/**
 * Cache file names: the MD5 hex of the remote url, so one remote file always maps to one name.
 */
class Md5FileNameGenerator {
    fun generateName(url: String?): String? {
        url ?: return null
        return MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
