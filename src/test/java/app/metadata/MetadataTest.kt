/*
 * Unit tests for metadata helpers. They check how versions follow and accept one another, how a
 * name resolver reads strings through records parsed from a length-delimited protobuf message, and
 * how signatures print.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.StringTableTypes
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MetadataTest {
    @Test
    fun aVersionIsReadableUpToTheCompatibleVersionOfTheLanguage() {
        // After 1.9.0 comes 2.0.0, so the minor number rolls into the next major. Compatibility
        // fails across the major boundary in both directions.
        assertArrayEquals(intArrayOf(2, 0, 0), MetadataVersion(1, 9, 0).nextVersion().toArray())
        assertTrue(MetadataVersion(1, 9, 0).isCompatibleWith(MetadataVersion(1, 8, 0)))
        assertFalse(MetadataVersion(2, 1, 0).isCompatibleWith(MetadataVersion(1, 8, 0)))
        assertFalse(MetadataVersion(1, 0, 0).isCompatibleWith(MetadataVersion(2, 0, 0)))
    }

    @Test
    fun theNameResolverAppliesEachRecordToAsManyStringsAsItsRange() {
        // record: range 2, operation INTERNAL_TO_CLASS_ID; local name: string 1
        val bytes = byteArrayOf(9, 0x0A, 4, 0x08, 2, 0x18, 1, 0x2A, 1, 1)
        val types = StringTableTypes.parseDelimitedFrom(bytes.inputStream(), ExtensionRegistryLite.getEmptyRegistry())
        // The one record's range of 2 expands to two entries, so its operation reaches both
        // strings and each "$" reads as ".".
        assertEquals(2, expandRecords(types.recordList).size)
        val resolver = DeserializedNameResolver(types, arrayOf("a/b/C\$D", "x/Y\$Z"))
        assertEquals("a/b/C.D", resolver.getString(0))
        assertEquals("x/Y.Z", resolver.getString(1))
        assertTrue(resolver.isLocalClassName(1))
        assertFalse(resolver.isLocalClassName(0))
    }

    @Test
    fun signaturesPrintTheirJvmDescriptor() {
        assertEquals("id:I", Signature.FieldSignature("id", "I").toString())
        assertEquals("get()I", Signature.MethodSignature("get", "()I").toString())
    }
}
