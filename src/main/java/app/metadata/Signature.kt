/*
 * Models a named field or method with its type descriptor; toString gives the joined form,
 * name:desc for fields and name directly followed by desc for methods.
 */
package app.metadata

sealed class Signature {
    abstract val name: String
    abstract val desc: String
    abstract val descriptor: String

    final override fun toString() = descriptor

    data class FieldSignature(
        override val name: String,
        override val desc: String
    ) : Signature() {
        override val descriptor get() = "$name:$desc"
    }

    data class MethodSignature(
        override val name: String,
        override val desc: String
    ) : Signature() {
        override val descriptor: String
            get() = "$name$desc"
    }
}
