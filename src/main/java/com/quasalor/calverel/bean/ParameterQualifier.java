/*
 * Declares a marker annotation with no members. It is kept at runtime and may be placed only on
 * parameters, which for Kotlin means value parameters.
 */
package com.quasalor.calverel.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Target(allowedTargets={AnnotationTarget.VALUE_PARAMETER})
public @interface ParameterQualifier {}
