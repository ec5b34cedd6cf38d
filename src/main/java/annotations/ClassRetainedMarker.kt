/*
 * Declares a class-only marker annotation that is kept in binary output but not visible to
 * reflection.
 */
package annotations

import java.lang.annotation.Inherited

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
@Inherited
annotation class ClassRetainedMarker
