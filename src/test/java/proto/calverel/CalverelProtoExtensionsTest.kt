/*
 * Checks that CalverelProtoExtensions registers menuExtension on ProtoBuf.Package. The same bytes
 * read as 7 with its registry, and as the default 0 when parsed with the empty registry.
 */
package proto.calverel

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import org.junit.Assert.assertEquals
import org.junit.Test

class CalverelProtoExtensionsTest {
    @Test
    fun registeredExtensionsAreReadFromTheMessage() {
        // field 151, varint 7, on a Package
        val bytes = byteArrayOf(0xB8.toByte(), 0x09, 7)
        val registry = ExtensionRegistryLite.newInstance()
        CalverelProtoExtensions.registerAllExtensions(registry)
        assertEquals(7, ProtoBuf.Package.parseFrom(bytes.inputStream(), registry).getExtension(CalverelProtoExtensions.menuExtension))
        assertEquals(0, ProtoBuf.Package.parseFrom(bytes.inputStream(), ExtensionRegistryLite.getEmptyRegistry())
            .getExtension(CalverelProtoExtensions.menuExtension))
    }
}
