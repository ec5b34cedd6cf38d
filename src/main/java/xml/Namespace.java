package xml;

/** A namespace (prefix and URI) of the xml tree. */
public interface Namespace { }
