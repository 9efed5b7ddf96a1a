/*
 * Routes set membership and removal through overridable hooks. contains always goes through
 * containsEntry to the abstract matchesEntry, and remove always goes to removeEntry, whose default
 * casts the entry and uses the base set removal.
 */
package app.collect

/** An implementation of entrySet().contains(). */
internal abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: E): Boolean {
        return matchesEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    open fun removeEntry(entry: Map.Entry<*, *>): Boolean {
        @Suppress("UNCHECKED_CAST")
        return super.remove(entry as E)
    }

    /** Returns whether this set contains [entry]. */
    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean
}
