package qualifiers;

/** Meta-annotation TypeUseAnnotation carries; it has no members. */
public @interface Flag { }
