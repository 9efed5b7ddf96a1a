/*
 * Builds a JVM name resolver from a string table, passing local name indices as a set and records
 * expanded by their repeat counts.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.StringTableTypes
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolverBase

class DeserializedNameResolver(
    val types: StringTableTypes,
    strings: Array<String>
) : JvmNameResolverBase(
    strings,
    if (types.localNameList.isEmpty()) emptySet() else types.localNameList.toSet(),
    expandRecords(types.recordList)
)
