package com.torvara.baseapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Model class variable annotation naming the request parameter of a field.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {

	/**
	 * Name of the request parameter the annotated field maps to.
	 */
	String parameter();

}
