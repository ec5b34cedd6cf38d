/*
 * Marker annotation for fields, kept in class files but not visible through reflection at run
 * time.
 */
package com.lornenex.app.lib.media.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface MetadataField {
}
