package xml;

/** An element node of the xml tree. */
public interface Branch { }
