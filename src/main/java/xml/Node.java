/*
 * Declares the operations of an xml tree node. It extends the empty Parent interface, so any node
 * can stand where a parent is expected. It covers naming and paths, namespace lookup and creation,
 * element, attribute, text and processing-instruction creation, child editing by index or by
 * object, and the parent link. Methods that create elements return Branch, while attribute, text
 * and similar creators return Node. Children are passed as Object, so the declared types do not
 * limit what may be added.
 */
package xml;

import java.util.Iterator;

/**
 * A node of the xml tree (element, attribute, text); ForwardingNode wraps one.
 */
public interface Node extends Parent {
	boolean isReadOnly();
	String getName();
	Node nodeByName(String name);
	boolean isMutable();
	Branch addElementWithNs(Namespace namespace, String name, String text);
	Branch addElementFull(String name, Namespace namespace, String text, String uri);
	Namespace namespaceForPrefix(String prefix);
	Namespace namespaceForUri(String prefix);
	Branch addElementPrefixed(String name, String text);
	Branch addElementNs(String name, Namespace ns, String prefix, String text, boolean translate);
	Branch addElementCopy(Branch elem);
	Branch addElement(String name, String prefix, String ns, String text, String ns2, boolean translate);
	void setName(String name);
	Namespace getNamespace();
	/**
	 * Index-based child methods take an int position, while removeContent and hasChild take the
	 * child itself.
	 */
	void setChild(int i, Object child);
	Branch addElementNamed(String name, String text);
	void setNamespace(Namespace namespace);
	String getPath();
	Node addAttr(String name, String text);
	Node addAttrNs(Namespace ns, String name);
	/**
	 * The iterators are raw, so callers must cast each item they take.
	 */
	Iterator attributes();
	void setXmlText(String text);
	boolean hasAttributes();
	void clearContent();
	Iterator elements();
	void addChild(Object child);
	void insertAfter(Object child, Object after);
	Node addTextNode(String text);
	void insertChild(int i, Object child);
	Node addProcessingInstruction(String target, String val);
	Node addSubNode(String name);
	Node addNode(Node call);
	String textValue();
	void detachAll();
	Iterator content();
	void clearAll();
	Node addNodeWithName(Namespace ns, String name);
	Node insertNode(String propName, String name, Node node);
	void attachBranch(Branch child);
	void removeAttributeAt(int i);
	void removeContent(Object child);
	boolean hasChild(Object child);
	void removeAt(int index);
	void ensureCapacity(int capacity);
	Node replaceChild(String oldName, Node newChild);
	Namespace namespaceByPrefix(String prefix);
	Namespace namespaceFor(String uri, String prefix);
	void setParent(Parent parent);
	Namespace namespaceCopy(Namespace ns);
	Namespace createNamespace(String name, String uri);
	Parent getParent();
}
