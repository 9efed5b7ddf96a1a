package app.metadata

import i4.a_2.e
import app.metadata.g_2

class DeserializedNameResolver(
    val types: e,
    strings: Array<String>
) : g_2(
    strings,
    if (types.z().isEmpty()) emptySet() else types.z().toSet(),
    expandRecords(types.A())
)
