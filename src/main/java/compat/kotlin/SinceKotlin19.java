package compat.kotlin;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import q2.b1_2;
import q2.f1_2;

import r2.a_2;
import r2.c_2;
import r2.e;

/**
 * Same marker as SinceKotlin14 but with version 1.9; CLASS retention hides it from runtime
 * reflection.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@c_2
@e(a_2.BINARY)
@b1_2(level = b1_2.a_2.WARNING)
@f1_2(version = "1.9")
public @interface SinceKotlin19 {}
