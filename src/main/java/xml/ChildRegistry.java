/*
 * Single-method interface: register takes a Node and returns nothing.
 */
package xml;

/** A parent that keeps track of the nodes registered with it. */
public interface ChildRegistry {
	void register(Node node);
}
