package com.elvavan.cnmeach.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a FastIQ request/reply class with its IQ: to is the address the IQ goes to, desc its
 * namespace (the reply with that namespace is handed back to the class). Read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NameSpace {
	String to();

	String desc();
}
