package app.metadata

class MetadataVersion(versionArray: IntArray, val isStrict: Boolean) : h4.a_2(*versionArray) {

    constructor(vararg numbers: Int) : this(versionArray = numbers, isStrict = false) {

    }

    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean =
        if (a() == 2 && b() == 0 && VERSION_1_9_0.a() == 1 && VERSION_1_9_0.b() == 8) true
        else isCompatible(metadataVersionFromLanguageVersion.getCompatibleVersion(isStrict))

    fun isCompatible(other: MetadataVersion): Boolean =
        when {
            // These two cases are never compatible, whatever the other version is.
            a() == 1 && b() == 0 -> false
            a() == 0 -> false
            else -> !isGreaterThan(other)
        }

    /**
     * Returns the larger of this and the baseline, 1.9.0 when strict and 2.0.0 otherwise. For
     * example, strict 1.8.0 gives 1.9.0.
     */
    fun getCompatibleVersion(strict: Boolean): MetadataVersion =
        (if (strict) VERSION_1_9_0 else VERSION_2_0_0).run {
            if (isGreaterThan(this@MetadataVersion)) this else this@MetadataVersion
        }

    /**
     * Compares a() first and checks b() only on a tie. Later numbers are ignored.
     */
    fun isGreaterThan(other: MetadataVersion): Boolean =
        a() > other.a() || a() >= other.a() && b() > other.b()

    /**
     * 1.9 steps to 2.0.0. Otherwise b() grows by one and the third number is 0.
     */
    fun nextVersion(): MetadataVersion =
        if (a() == 1 && b() == 9) MetadataVersion(2, 0, 0)
        else MetadataVersion(a(), b() + 1, 0)

    companion object {
        @JvmField
        val VERSION_1_9_0 = MetadataVersion(1, 9, 0)
        // Must stay below VERSION_1_9_0, because it is built from that value during
        // initialization.
        @JvmField
        val VERSION_2_0_0 = VERSION_1_9_0.nextVersion()
        @JvmField
        val INVALID_VERSION = MetadataVersion()
    }
}
