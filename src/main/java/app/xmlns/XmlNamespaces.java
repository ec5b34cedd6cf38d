package app.xmlns;

/**
 * Constants for the XML prefixes and namespace URIs.
 */
public class XmlNamespaces {

    /** The prefix used for the no prefix or namespace */
    public static final String NO_PREFIX = "";

    /** The prefix used for any xml based elements or attributes */
    public static final String XML_PREFIX = "xml";

    /**
     * The namespace URI for any xml based elements or attributes
     */
    public static final String XML_NAMESPACE =
            "http://www.w3.org/XML/1998/namespace";

    /** The prefix used for the xml meta namespaces */
    public static final String XMLNS_PREFIX = "xmlns";

    /** The namespace used for xml meta namespaces */
    public static final String XMLNS_NAMESPACE =
            "http://www.w3.org/2000/xmlns/";
}
