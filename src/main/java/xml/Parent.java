package xml;

/** A node's parent in the xml tree. */
public interface Parent { }
