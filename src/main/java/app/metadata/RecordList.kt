package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.StringTableTypes

// Each record is repeated as many times as its count says.
fun expandRecords(records: List<StringTableTypes.Record>): List<StringTableTypes.Record> {
    val result = ArrayList<StringTableTypes.Record>().apply {
        // Sized for one copy per record. Counts above one grow it further.
        ensureCapacity(records.size)
    }
    for (record in records) {
        val count = record.range
        // A count of zero or less adds nothing. Counts 2 and 1 give [r1, r1, r2].
        for (index in 0 until count) {
            result.add(record)
        }
    }
    result.trimToSize()
    return result
}
