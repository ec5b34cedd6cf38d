/*
 * Marker annotation for type uses and type parameters. It has source retention, so it is not
 * recorded in class files. It also carries the Options (empty), Flag and Tag annotations.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Flag;
import qualifiers.Options;
import qualifiers.Tag;

@Target(value = { ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@Retention(RetentionPolicy.SOURCE)
@Options({})
@Flag
@Tag
@Documented
public @interface TypeUseAnnotation { }
