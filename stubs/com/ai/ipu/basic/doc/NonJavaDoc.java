package com.ai.ipu.basic.doc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the maker's base library, which no registry serves: marks a class left out of the
 * Javadoc.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NonJavaDoc {
}
