/*
 * Field-only marker annotation, kept in class files but not visible to reflection at runtime.
 */
package com.lornenex.calverel.player

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD)
annotation class AccessedByNative
