/*
 * Runtime-retained annotation for classes that carries action bar settings: a mode, TITLE or
 * METHOD, a title string, and whether home-as-up is enabled.
 */
package com.prinoro;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionBarSet {
	
	WAY way() default WAY.TITLE;
	
	
	String title() default "";
	
	boolean homeAsUpEnabled() default false;
	
	
	public enum WAY {
	    
	    TITLE,METHOD
	}

}
