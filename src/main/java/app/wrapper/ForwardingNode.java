/*
 * Wraps a Node and forwards nearly every call to the delegate, but keeps its own parent reference
 * and claims parentage of child nodes. On construction it registers with the delegate's parent if
 * that parent is a ChildRegistry, asks that parent to insert it after the delegate if the parent
 * is a Node, and then adopts every Node already in the delegate's content. After that, setChild,
 * addChild, insertAfter, insertChild, addSubNode, addNode and addNodeWithName re-adopt the child
 * they place or return. getParent and setParent use only the local field.
 */
package app.wrapper;

import xml.Branch;
import xml.ChildRegistry;
import xml.Namespace;
import xml.Node;
import xml.Parent;

import java.util.Iterator;

/**
 * A Node that forwards to a delegate node, hooks itself into the delegate's parent
 * and becomes the parent of the delegate's child nodes.
 */
public class ForwardingNode implements Node {

	/**
	 * Receives every forwarded call. It is set once by the constructor but stays public and
	 * non-final.
	 */
	public Node delegate;
	/**
	 * This wrapper's own parent, separate from the delegate's parent. It is null until setParent
	 * is called.
	 */
	public Parent parent;
	
	/**
	 * The delegate must be non-null because getParent and content are called on it at once. A
	 * parent that is both a ChildRegistry and a Node receives both register and insertAfter. A
	 * parent that is neither leaves the wrapper unattached.
	 */
	public ForwardingNode(Node delegate) {
		this.delegate = delegate;

		// hook this wrapper into the delegate's parent
		if (delegate.getParent() != null) {
			Parent parent = delegate.getParent();

			if (parent instanceof ChildRegistry) {
				((ChildRegistry) parent).register(this);
			}
			// Asks the parent to place the wrapper after the delegate. The delegate itself is not
			// removed here.
			if (parent instanceof Node) {
				((Node) parent).insertAfter(this, delegate);
			}
		}

		// adopt content
		for (Iterator i = delegate.content(); i.hasNext(); ) {
			// The raw Iterator yields Object, so only entries that are Nodes are re-parented and
			// other content is skipped.
			adoptIfNode(i.next());
		}
	}

	/**
	 * This is a plain forward. Like every method here without an adopt call, its result comes from
	 * the delegate unchanged.
	 */
	@Override
	public boolean isReadOnly() {
		return delegate.isReadOnly();
	}

	@Override
	public String getName() {
		return delegate.getName();
	}

	@Override
	public Node nodeByName(String name) {
		return delegate.nodeByName(name);
	}
	
	@Override
	public boolean isMutable() {
		return delegate.isMutable();
	}

	@Override
	public Branch addElementWithNs(Namespace namespace, String name, String text) {
		return delegate.addElementWithNs(namespace, name, text);
	}

	@Override
	public Branch addElementFull(String name, Namespace namespace, String text, String uri) {
		return delegate.addElementFull(name, namespace, text, uri);
	}

	@Override
	public Namespace namespaceForPrefix(String prefix) {
		return delegate.namespaceForPrefix(prefix);
	}

	@Override
	public Namespace namespaceForUri(String prefix) {
		return delegate.namespaceForUri(prefix);
	}

	@Override
	public Branch addElementPrefixed(String name, String text) {
		return delegate.addElementPrefixed(name, text);
	}

	@Override
	public Branch addElementNs(String name, Namespace ns, String prefix, String text, boolean translate) {
		return delegate.addElementNs(name, ns, prefix, text, translate);
	}

	@Override
	public Branch addElementCopy(Branch elem) {
		return delegate.addElementCopy(elem);
	}

	@Override
	public Branch addElement(String name, String prefix, String ns, String text, String ns2, boolean translate) {
		return delegate.addElement(name, prefix, ns, text, ns2, translate);
	}

	@Override
	public void setName(String name) {
		delegate.setName(name);
	}

	@Override
	public Namespace getNamespace() {
		return delegate.getNamespace();
	}

	@Override
	public void setChild(int i, Object child) {
		delegate.setChild(i, child);
		// The delegate stores the child first. A Node child then gets this wrapper as its parent,
		// replacing any parent the delegate may have set.
		adoptIfNode(child);
	}

	@Override
	public Branch addElementNamed(String name, String text) {
		return delegate.addElementNamed(name, text);
	}

	@Override
	public void setNamespace(Namespace namespace) {
		delegate.setNamespace(namespace);
	}

	@Override
	public String getPath() {
		return delegate.getPath();
	}

	@Override
	public Node addAttr(String name, String text) {
		return delegate.addAttr(name, text);
	}

	@Override
	public Node addAttrNs(Namespace ns, String name) {
		return delegate.addAttrNs(ns, name);
	}

	@Override
	public Iterator attributes() {
		return delegate.attributes();
	}

	@Override
	public void setXmlText(String text) {
		delegate.setXmlText(text);
	}

	@Override
	public boolean hasAttributes() {
		return delegate.hasAttributes();
	}

	@Override
	public void clearContent() {
		delegate.clearContent();
	}

	@Override
	public Iterator elements() {
		return delegate.elements();
	}

	@Override
	public void addChild(Object child) {
		delegate.addChild(child);
		// Same order as setChild: store through the delegate, then re-parent a Node child.
		adoptIfNode(child);
	}

	@Override
	public void insertAfter(Object child, Object after) {
		delegate.insertAfter(child, after);
		// Only the inserted child is adopted. The reference node after is left as it is.
		adoptIfNode(child);
	}

	@Override
	public Node addTextNode(String text) {
		return delegate.addTextNode(text);
	}

	@Override
	public void insertChild(int i, Object child) {
		delegate.insertChild(i, child);
		// The child is re-parented only after the delegate has inserted it at index i.
		adoptIfNode(child);
	}

	@Override
	public Node addProcessingInstruction(String target, String val) {
		return delegate.addProcessingInstruction(target, val);
	}

	@Override
	public Node addSubNode(String name) {
		// The delegate creates the node, and adopt sets this wrapper as its parent and returns
		// that same node. Callers therefore see a child whose parent is the wrapper.
		Node answer = delegate.addSubNode(name);
		return adopt(answer);
	}

	@Override
	public Node addNode(Node call) {
		Node answer = delegate.addNode(call);
		return adopt(answer);
	}

	@Override
	public String textValue() {
		return delegate.textValue();
	}

	@Override
	public void detachAll() {
		delegate.detachAll();
	}

	@Override
	public Iterator content() {
		return delegate.content();
	}

	@Override
	public void clearAll() {
		delegate.clearAll();
	}

	@Override
	public Node addNodeWithName(Namespace ns, String name) {
		Node answer = delegate.addNodeWithName(ns, name);
		return adopt(answer);
	}

	@Override
	public Node insertNode(String propName, String name, Node node) {
		// This forwards without adopting, so the given or returned node keeps whatever parent the
		// delegate gives it. The same holds for attachBranch and replaceChild.
		return delegate.insertNode(propName, name, node);
	}

	@Override
	public void attachBranch(Branch child) {
		delegate.attachBranch(child);
	}

	@Override
	public void removeAttributeAt(int i) {
		delegate.removeAttributeAt(i);
	}

	@Override
	public void removeContent(Object child) {
		delegate.removeContent(child);
	}

	@Override
	public boolean hasChild(Object child) {
		return delegate.hasChild(child);
	}

	@Override
	public void removeAt(int index) {
		delegate.removeAt(index);
	}

	@Override
	public void ensureCapacity(int capacity) {
		delegate.ensureCapacity(capacity);
	}

	@Override
	public Node replaceChild(String oldName, Node newChild) {
		return delegate.replaceChild(oldName, newChild);
	}

	@Override
	public Namespace namespaceByPrefix(String prefix) {
		return delegate.namespaceByPrefix(prefix);
	}

	@Override
	public Namespace namespaceFor(String uri, String prefix) {
		return delegate.namespaceFor(uri, prefix);
	}

	@Override
	public void setParent(Parent parent) {
		// Only the local field changes, so afterwards getParent and delegate.getParent can return
		// different parents.
		this.parent = parent;
	}

	@Override
	public Namespace namespaceCopy(Namespace ns) {
		return delegate.namespaceCopy(ns);
	}

	@Override
	public Namespace createNamespace(String name, String uri) {
		return delegate.createNamespace(name, uri);
	}

	@Override
	public Parent getParent() {
		// Reads the local field, not delegate.getParent(), and returns null if setParent was never
		// called.
		return parent;
	}

	/**
	 * Expects a non-null node, since setParent is called on it. It returns the same node so the
	 * add methods can return it directly.
	 */
	public final Node adopt(Node node) {
		node.setParent(this);
		return node;
	}

	public final void adoptIfNode(Object content) {
		// instanceof is false for null, so null content is ignored.
		if (content instanceof Node) {
			adopt((Node) content);
		}
	}
}
