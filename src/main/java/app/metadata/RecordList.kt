package app.metadata

import i4.a_2.e

// Each record is repeated as many times as its count says.
fun expandRecords(records: List<e.c_2>): List<e.c_2> {
    val result = ArrayList<e.c_2>().apply {
        // Sized for one copy per record. Counts above one grow it further.
        ensureCapacity(records.size)
    }
    for (record in records) {
        val count = record.H()
        // A count of zero or less adds nothing. Counts 2 and 1 give [r1, r1, r2].
        for (index in 0 until count) {
            result.add(record)
        }
    }
    result.trimToSize()
    return result
}
