/*
 * Holds a metadata version and checks it against another. isCompatibleWith first raises the other
 * version to at least a floor via getCompatibleVersion. isCompatible then rejects 0.x and 1.0 and
 * accepts anything not greater by major and minor. The strict flag chooses 1.9.0 or 2.0.0 as the
 * floor.
 */
package app.metadata

class MetadataVersion(versionArray: IntArray, val isStrict: Boolean) : kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion(*versionArray) {

    constructor(vararg numbers: Int) : this(versionArray = numbers, isStrict = false) {

    }

    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean =
        if (major == 2 && minor == 0 && VERSION_1_9_0.major == 1 && VERSION_1_9_0.minor == 8) true
        else isCompatible(metadataVersionFromLanguageVersion.getCompatibleVersion(isStrict))

    fun isCompatible(other: MetadataVersion): Boolean =
        when {
            major == 1 && minor == 0 -> false
            major == 0 -> false
            else -> !isGreaterThan(other)
        }

    /**
     * Returns the larger of this and the chosen constant, by major and minor; for 1.8.0 with
     * strict set, 1.9.0 comes back.
     */
    fun getCompatibleVersion(strict: Boolean): MetadataVersion =
        (if (strict) VERSION_1_9_0 else VERSION_2_0_0).run {
            if (isGreaterThan(this@MetadataVersion)) this else this@MetadataVersion
        }

    /**
     * Compares major first and checks minor only on a tie. Later numbers are ignored.
     */
    fun isGreaterThan(other: MetadataVersion): Boolean =
        major > other.major || major >= other.major && minor > other.minor

    /**
     * 1.9 steps to 2.0.0. Otherwise minor grows by one and the third number is 0.
     */
    fun nextVersion(): MetadataVersion =
        if (major == 1 && minor == 9) MetadataVersion(2, 0, 0)
        else MetadataVersion(major, minor + 1, 0)

    companion object {
        @JvmField
        val VERSION_1_9_0 = MetadataVersion(1, 9, 0)
        // Must stay below VERSION_1_9_0, since its value is read here during companion
        // initialization.
        @JvmField
        val VERSION_2_0_0 = VERSION_1_9_0.nextVersion()
        @JvmField
        val INVALID_VERSION = MetadataVersion()
    }
}
