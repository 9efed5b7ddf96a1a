package util

/**
 * Number checks on status texts from the camera.
 */
object NumberUtils {
    /** True when the text is a whole number (e.g. "0", "-1"); false for null, "" or other text. */
    @JvmStatic
    fun isNumber(text: String?): Boolean = text?.trim()?.toIntOrNull() != null
}
