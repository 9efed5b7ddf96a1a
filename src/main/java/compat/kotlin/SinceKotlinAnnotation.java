package compat.kotlin;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q2.b1_2;
import q2.f1_2;

import r2.a_2;
import r2.b_2;
import r2.c_2;
import r2.e;
import r2.f_2;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(
	{
		ElementType.TYPE,
		ElementType.FIELD,
		ElementType.METHOD,
		ElementType.PARAMETER,
		ElementType.CONSTRUCTOR,
		ElementType.LOCAL_VARIABLE,
		ElementType.ANNOTATION_TYPE
	}
)
@c_2
@e(a_2.BINARY)
@f_2(
	allowedTargets = {
		b_2.CLASS,
		b_2.ANNOTATION_CLASS,
		b_2.PROPERTY,
		b_2.FIELD,
		b_2.LOCAL_VARIABLE,
		b_2.VALUE_PARAMETER,
		b_2.CONSTRUCTOR,
		b_2.FUNCTION,
		b_2.PROPERTY_GETTER,
		b_2.PROPERTY_SETTER,
		b_2.TYPEALIAS
	}
)
@b1_2(level = b1_2.a_2.WARNING)
@f1_2(version = "1.9")
public @interface SinceKotlinAnnotation {}
