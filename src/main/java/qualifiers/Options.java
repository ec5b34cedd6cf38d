/*
 * Annotation type with one required element, a String array named value.
 */
package qualifiers;

/** Meta-annotation listing option names; TypeUseAnnotation gives none. */
public @interface Options {
  String[] value();
}
