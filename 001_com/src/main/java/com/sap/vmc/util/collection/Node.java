package com.sap.vmc.util.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Node
 * Node object building a simple m-n tree, where
 * every node can have a name, a list of properties
 * and a key.
 * <p>
 * There is no real Tree class, a tree is handled
 * through its root node.
 * <p>
 * To identify a node in this tree, the methods
 * accept NodePath objects or paths as <i>String</i>,
 * which are parsed with NodePath.parse().
 * A path may be relative or absolute; an absolute path
 * starts at the root node of the tree.
 * For findNode, findNodes and deleteNode the first element
 * of a relative path is the name of the node itself, for
 * the ...SubNode methods it is the name of a child.
 * <p>
 * Name: in this tree.
 * A name is any string that identifies a node
 * at the level of its siblings. Siblings may share a name.
 * Key: in this tree.
 * A key is an object that identifies a node.
 * Keys are matched with the equals() method of the
 * object, not only the same object finds the node.
 */

public class Node implements Serializable, Cloneable {

   /**
    * Construct a new node with the given name.
    */
   public Node (String name) {
      this (null, name);
   }

   /**
    * Construct a new node with the given key and name.
    */
   public Node (Object key, String name) {
      this.name = name;
      parent = null;
      this.key = key;
   }

   /**
    * Get a child at the given position.
    * @param number Position of the child, starting with 0 for
    *               the first child.
    * @throws IndexOutOfBoundsException if number >= count of children
    */
   public Node getChild (int number) {
      return children.get (number);
   }

   /**
    * Get the first child with the given name.
    * @param name Name of the child
    * @return The child, or null if there is no child with that name
    */
   public Node getChild (String name) {
      return children.get (name);
   }

   /**
    * Get a list of children with the given name.
    */
   public NodeList getChildren (String name) {
      return children.getElementsWithName (name);
   }

   /**
    * Get the children list
    */
   public NodeList getChildren () {
      return children;
   }

   /**
    * get the number of children
    */
   public int getNumChildren () {
      return children.size ();
   }

   public boolean addNode (NodePath path, Node node) {
      Node nodeToAddTo = findNode (path);
      if (nodeToAddTo != null) {
         nodeToAddTo.addChild (node);
         return true;
      }
      return false;
   }

   public boolean addNode (String path, Node node) {
      return addNode (NodePath.parse (path), node);
   }

   public boolean addSubNode (NodePath path, Node node) {
      Node nodeToAddTo = findSubNode (path);
      if (nodeToAddTo != null) {
         nodeToAddTo.addChild (node);
         return true;
      }
      return false;
   }

   public boolean addSubNode (String path, Node node) {
      return addSubNode (NodePath.parse (path), node);
   }

   /**
    * Add a child to this.
    * Sets also the parent of the given child to this.
    * @param child Node to add
    */
   public void addChild (Node child) {
      children.add (child);
      child.setParent (this);
   }

   /**
    * Add multiple children to this.
    */
   public void addChildren (NodeList children) {
      int size = children.size ();
      for (int i = 0; i < size; i++) {
         addChild (children.get (i));
      }
   }

   /**
    * Add multiple children to this.
    */
   public void addChildren (Node[] children) {
      int size = children.length;
      for (int i = 0; i < size; i++) {
         addChild (children[i]);
      }
   }

   /**
    * Get the parent.
    * @return The parent node, if this is the root node null.
    */
   public Node getParent () {
      return parent;
   }

   protected void setParent (Node parent) {
      this.parent = parent;
   }

   /**
    * Get the name of this node
    * @return The name
    */
   public String getName () {
      return name;
   }

   /**
    * Set the name of this node.
    * The name hasn't to be unique
    * among the siblings.
    */
   public void setName (String name) {
      this.name = name;
   }

   /**
    * Get the key of this node. This key can be an
    * arbitrary object. This tree does not care about
    * unique keys, the user has to do that.
    * @return The key.
    */
   public Object getKey () {
      return key;
   }

   /**
    * Set the key of this node.
    * @see #getKey()
    */
   public void setKey (Object key) {
      this.key = key;
   }

   /**
    * Remove a child identified by the given number, which
    * is the index of the child starting with 0.
    */
   public Node removeChild (int number) {
      return children.remove (number);
   }

   /**
    * Remove the given Node object from the list of children.
    * @return True if it was really removed.
    */
   public boolean removeChild (Node node) {
      return children.remove (node);
   }

   /**
    * Add properties to this node.
    */
   public void addProperty (String name, String value) {
      // Only sychronize, when its null, other Properties
      // are thread-safe.
      synchronized (this) {
         // Only creating the Properties is synchronized; setProperty itself is thread-safe because
         // Properties is a Hashtable.
         if (properties == null) {
            properties = new Properties ();
         }
      }
      properties.setProperty (name, value);
   }

   /**
    * Add all properties of the given <i>Properties</i> object
    * to this node. Existing properties are overriden when
    * the given object has a property with that name.
    */
   public void addProperties (Properties props) {
      for (Enumeration e = props.keys(); e.hasMoreElements(); ) {
         String key = (String)e.nextElement();
         addProperty (key, props.getProperty (key));
      }
   }

   /**
    * Get a property of this node.
    */
   public String getProperty (String name) {
      if (properties != null) {
         return properties.getProperty (name);
      }
      return null;
   }

   /**
    * Find a sub node with the given path relative
    * to this node. If there are more nodes with that
    * name only the first is returned.
    * @return The node, if a node was found, else null.
    * @throws NullPointerException If the path is null.
    */
   public Node findSubNode (String path) {
      return findSubNode (NodePath.parse (path));
   }

   /**
    * Finds the first match of the given path relative
    * to this node.
    * @return The node, if a node was found, else null.
    * @throws NullPointerException If the path is null.
    */
   public Node findSubNode (NodePath path) {
      NodeList result = findSubNodes (path);
      if (result == null || result.size() < 1)
         return null;
      return result.get (0);
   }

   /**
    * Siblings may share a name, so every match of each element is followed, and the results are
    * collected in tree order.
    */
   private NodeList findSubNodesInternal (NodePath path) {
      ensurePathIntegrity (path);
      String pathElement = path.get (0);
      // if the name does not match, the node list is
      // simply empty ...
      NodeList matches = children.getElementsWithName (pathElement);
      if (path.size () > 1) {
         path = path.getSubPath (1);
         NodeList result = new NodeList ();
         for (int i = 0; i < matches.size (); i++) {
            Node node = matches.get (i);
            result.add (node.findSubNodesInternal (path));
         }
         return result;
      }
      return matches;
   }

   /**
    * Find all nodes that match the given path either relative
    * or absolute.
    * @throws NullPointerException If the path is null.
    * @see #findSubNode
    */
   public NodeList findSubNodes (NodePath path) {
      if (path.isAbsolute ()) {
         return findNodes (path);
      } else {
         return findSubNodesInternal (path);
      }
   }

   /**
    * Find all nodes that match the given path either relative
    * or absolute.
    * @throws NullPointerException If the path is null.
    * @see #findSubNode
    */
   public NodeList findSubNodes (String path) {
      return findSubNodes (NodePath.parse (path));
   }

   /**
    * Find all nodes that match the given path, which may
    * be absolute or relative to this node.
    * @throws NullPointerException If the path is null.
    */
   public NodeList findNodes (String path) {
      return findNodes (NodePath.parse (path));
   }

   /**
    * Find one node that matches the given path, which may
    * be absolute or relative to this node.
    * @throws NullPointerException If the path is null.
    */
   public Node findNode (NodePath path) {
      NodeList list = findNodes (path);
      if (list == null || list.size() < 1)
         return null;
      return list.get (0);
   }

   /**
    * Find the first match of the given path, which may
    * be absolute or relative to this node.
    * @throws NullPointerException If the path is null.
    */
   public Node findNode (String path) {
      return findNode (NodePath.parse (path));
   }

   /**
    * Find the first node with the given key, this node
    * or a node below it, or null, if there is no node
    * with that key.
    * @see #getKey
    */
   public Node findNodeByKey (Object key) {
      if (this.key != null && this.key.equals (key)) {
         return this;
      }
      return children.findNodeByKey (key);
   }

   /**
    * Find all nodes that match the given node path, which may
    * be absolute or relative to this node.
    * @throws NullPointerException If the path is null.
    */
   public NodeList findNodes (NodePath path) {
      ensurePathIntegrity (path);
      // An absolute path is always restarted from the root, so on any node of the tree it gives
      // the same result.
      if (path.isAbsolute () && !isRoot ()) {
         return findRoot ().findNodes (path);
      }
      // For a relative path, the first element must name this node itself; the rest is searched
      // among the children.
      if (path.size () == 1 && path.get (0).equals (name)) {
         NodeList result = new NodeList ();
         result.add (this);
         return result;
      } else if (path.size () == 1 && !path.get (0).equals (name)) {
         // empty list
         return new NodeList ();
      }
      // An absolute path still starts with the root's name, which this node matched before the
      // rest goes to the children.
      return findSubNodes (path.getSubPath (1));
   }

   /**
    * This node is a leaf, if it has no children.
    */
   public boolean isLeaf () {
      return children.size () == 0;
   }

   /**
    * This node is the root, if this node has no parent.
    */
   public boolean isRoot () {
      return parent == null;
   }

   /**
    * Check the integrity of the tree. It tries
    * to detect loops in the tree, when the same node
    * is part of the tree twice, and children without
    * a parent.
    */
   public final void checkIntegrity () {
      checkIntegrity (new HashMap (), isRoot ());
   }
   private void checkIntegrity (Map visitedNodes, boolean rootNode) {
      // Entries are keyed by identity hash, and the == test tells a real revisit apart from two
      // different nodes that share a hash.
      Integer hashCode = new Integer (System.identityHashCode (this));
      Object other = visitedNodes.get (hashCode);
      if (other != null && this == other) {
         // the same node object was reached twice
         throw new IllegalStateException ("Tree seems to be a mesh." +
               " Node '" + name + "' has two nodes referencing it" +
               " as there child.");
      } else {
         // first visit of this node
         visitedNodes.put (hashCode, this);
      }
      // Only the start node may lack a parent; any child reached here with parent null was added
      // without addChild.
      if (!rootNode && parent == null) {
         throw new IllegalStateException ("Parent value for node '" + name +
               "' is not correctly set.");
      }
      for (int i = 0; i < children.size (); i++) {
         Node child = children.get (i);
         child.checkIntegrity (visitedNodes, false);
      }
   }


   /**
    * Convert this node and all its child
    * nodes to a flat list. The nodes are
    * listed depth-first, each node before
    * its children.
    */
   public NodeList flatten () {
      // checkIntegrity runs again at each recursion level, since every child's flatten calls it as
      // well.
      checkIntegrity ();
      NodeList result = new NodeList ();
      // add this node to the list
      result.add (this);
      // add all children of this node
      int size = children.size ();
      for (int i = 0; i < size; i++) {
         Node child = children.get (i);
         NodeList flatChildren = child.flatten ();
         result.add (flatChildren);
      }
      return result;
   }


   /**
    * Get the absolute path of this node
    * beginning at the root node of the tree.
    */
   public NodePath getAbsolutePath () {
      NodeList nodes = findAncestors ();
      // reverse nodes so that the root is first
      nodes = nodes.getReversedList ();
      // make path from it
      NodePath path = nodes.toPath ();
      path.setAbsolute (true);
      return path;
   }


   /**
    * Get a relative path to the given node
    * child. The child has to be a
    * descendant of the current node.
    */
   public NodePath getPath (Node child) {
      NodeList list = findDescendants (child);
      if (list != null) {
         return list.toPath ();
      }
      return null;
   }

   /**
    * Find the root node of the current
    * tree.
    */
   public Node findRoot () {
      checkIntegrity ();
      if (parent == null) {
         return this;
      }
      return parent.findRoot ();
   }

   private void ensurePathIntegrity (NodePath path) {
      if (path == null)
         throw new NullPointerException ("path");
      if (path.size() == 0)
         throw new IllegalArgumentException ("path.size() == 0");
   }

   /**
    * Delete the first subnode found with the given path
    * from this node. An absolute path is handled by
    * deleteNode.
    * If the node was deleted, true is returned, otherwise
    * false.
    * @throws IllegalArgumentException if the node to delete is a root node
    * @throws NullPointerException if the path is null
    */
   public boolean deleteSubNode (NodePath path) {
      if (path.isAbsolute ()) {
         return deleteNode (path);
      }
      Node nodeToDelete = findSubNode (path);
      boolean success = false;
      if (nodeToDelete != null) {
         if (nodeToDelete.isRoot ()) {
            throw new IllegalArgumentException ("cannot delete root nodes");
         }
         Node parentNode = nodeToDelete.parent;
         parentNode.children.remove (nodeToDelete);
         nodeToDelete.parent = null;
         success = true;
      }
      return success;
   }

   /**
    * Delete the first subnode found with the given path
    * from this node. An absolute path is handled by
    * deleteNode.
    * If the node was deleted, true is returned, otherwise
    * false.
    * @throws IllegalArgumentException if the node to delete is a root node
    * @throws NullPointerException if the path is null
    */
   public boolean deleteSubNode (String path) {
      return deleteSubNode (NodePath.parse (path));
   }

   /**
    * Delete a node identified with path from this
    * node.
    * If the node was deleted, true is returned, otherwise
    * false.
    * @throws IllegalArgumentException if the node is root
    * @throws NullPointerException if the path is null
    * @see #deleteSubNode
    */
   public boolean deleteNode (NodePath path) {
      ensurePathIntegrity (path);
      if (path.isAbsolute () && !isRoot ()) {
         return findRoot ().deleteNode (path);
      }
      if (path.size () == 1 && path.get (0).equals (name)) {
         if (isRoot ()) {
            throw new IllegalArgumentException ("cannot delete root nodes");
         }
         if (parent != null) {
            // parent is known to be non-null here, because a root already threw above.
            parent.children.remove (this);
         }
         parent = null;
      } else if (path.size () == 1 && !path.get (0).equals (name)) {
         // name does not match
         return false;
      } else {
         return deleteSubNode (path.getSubPath (1));
      }
      return true;
   }

   /**
    * Delete a node identified with path from this
    * node.
    * If the node was deleted, true is returned, otherwise
    * false.
    * @throws IllegalArgumentException if the node is root
    * @throws NullPointerException if the path is null
    * @see #deleteSubNode
    */
   public boolean deleteNode (String path) {
      return deleteNode (NodePath.parse (path));
   }

   /**
    * Find the nodes from this node down to the
    * given descendant node.
    * @param descendant Descendant of this node
    * @throws NullPointerException If param is null
    * @return The node list containing all nodes from
    *         this node to the given descendant or null,
    *         if the given node is not a descendant of this node.
    */
   public NodeList findDescendants (Node descendant) {
      if (descendant == null) {
         throw new NullPointerException ("descendant == null");
      }
      checkIntegrity ();
      NodeList result = descendant.findAncestors (this);
      if (result == null) {
         return null;
      } else {
         return result.getReversedList ();
      }
   }

   /**
    * Find all ancestors from this node to the
    * given ancestor node.
    * @param ancestor Ancestor of this node
    * @throws NullPointerException If param is null
    * @return The node list containing all nodes from
    *         this node to the given ancestor or null,
    *         if the given node is not an ancestor of this node.
    */
   public NodeList findAncestors (Node ancestor) {
      if (ancestor == null) {
         throw new NullPointerException ("ancestor == null");
      }
      checkIntegrity ();
      NodeList list = new NodeList ();
      return findAncestors (ancestor, list);
   }

   /**
    * Find all ancestors from this node to the first node
    * that has no parent.
    * @return The node list containing all nodes from
    *         this node to the root.
    */
   public NodeList findAncestors () {
      checkIntegrity ();
      NodeList list = new NodeList ();
      return findAncestors (null, list);
   }

   private NodeList findAncestors (Node ancestor, NodeList list) {
      // This node is the top of the chain and the requested ancestor was never met, so the node is
      // not a descendant.
      if (parent == null && ancestor != this && ancestor != null) {
         return null;
      }
      if (parent == null && ancestor == null) {
         list.add (this);
         return list;
      } else {
         list.add (this);
         if (ancestor == this) {
            return list;
         } else {
            // The list goes from this node upward, and callers reverse it when they need it root
            // first.
            return parent.findAncestors (ancestor, list);
         }
      }
   }

   /**
    * Returns a list of all paths of this node and all
    * children.
    */
   public NodePath[] getPathListing () {
      checkIntegrity ();
      NodePath currentPath = new NodePath ();
      if (isRoot ()) {
         currentPath.setAbsolute (true);
      }
      List result = getPathListing (currentPath, null);
      return (NodePath[])result.toArray (new NodePath [result.size ()]);
   }

   private List getPathListing (NodePath currentPath, List list) {
      if (list == null) {
         list = new ArrayList ();
      }
      // copy current path
      currentPath = (NodePath)currentPath.clone ();
      currentPath.add (name);
      list.add (currentPath);
      // children
      for (int i = 0; i < children.size (); i++) {
         Node child = children.get (i);
         child.getPathListing (currentPath, list);
      }
      return list;
   }

   /**
    * Subtracts a tree from this tree. All leaf nodes of this
    * tree that are concurrent with nodes in <i>startNode</i>'s
    * tree are removed. This is repeated until nothing changes,
    * so nodes that became leaf nodes are removed as well.
    * Nodes that are not leaf nodes are not removed.
    * <p>
    * This method does not mix up the order of sub nodes while
    * removing. Nodes are regarded as concurrent, when they
    * have the same name. Node properties are not regarded for
    * deciding for concurrence. The properties of the nodes in this
    * tree stay unmodified.
    * <p>
    * This method internally calls <code>checkIntegrity</code>.
    * @throws NullPointerException if <i>startNode</i> is null
    * @throws IllegalArgumentException If the names of this node
    * and <i>startNode</i> differ.
    */
   public void subtract (Node startNode) {
      // NULL
      if (startNode == null) {
         throw new NullPointerException ("startNode");
      }
      // LEVEL
      if ((name == null && startNode.name != null) ||
            (name != null && !name.equals (startNode.name))) {
         throw new IllegalArgumentException (
               "Other node has different name, expecting '" +
               name + "' but has '" + startNode.name + "'.");
      }
      // CHECK INTEGRITY
      checkIntegrity ();
      startNode.checkIntegrity ();
      // SUBTRACT
      while (subtractInternal (startNode));
   }

   private boolean subtractInternal (Node startNode) {
      List concurrentNodes = new ArrayList ();
      List newNodes = new ArrayList ();
      List deletedNodes = new ArrayList ();

      // RETURN VALUE
      boolean changed = false;

      // ANALYSE
      compareSubNodes (startNode, concurrentNodes, newNodes, deletedNodes);

      // REMOVE FROM REAL CHILD LIST
      for (int i = 0; i < concurrentNodes.size (); i++) {
         Node myNode = ((Node[])concurrentNodes.get (i))[0];
         if (myNode.isLeaf()) {
            // Only leaf pairs are removed; non-leaf pairs stay and are walked into by the loop
            // below.
            children.remove (myNode);
            changed = true;
         }
      }

      // ITERATE ON NON DELETED NODES
      for (int i = 0; i < concurrentNodes.size (); i++) {
         Node[] pair = (Node[])concurrentNodes.get (i);
         Node myChild = pair[0];
         // Uses the positional pairing from compareSubNodes; removed leaf nodes are skipped.
         Node otherNode = pair[1];
         if (!myChild.isLeaf ()) {
            changed |= myChild.subtractInternal (otherNode);
         }
      }

      if (changed) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Merges a tree with this tree. The added nodes
    * are added to the tree and concurrent nodes
    * are merged.
    * <p>
    * If nodes are not part of this tree they are
    * added to this tree.
    * If nodes are concurrent (same name at the same level)
    * and both have properties, the properties of the node
    * in this tree are updated with the ones of the new node,
    * and will be overriden if they exist.
    * <p>
    * This method internally calls <code>checkIntegrity</code>.
    * @throws NullPointerException if <i>startNode</i> is null
    * @throws IllegalArgumentException If the names of this node
    * and <i>startNode</i> differ.
    */
   public void merge (Node startNode) {
      // NULL
      if (startNode == null) {
         throw new NullPointerException ("startNode");
      }
      // LEVEL
      if ((name == null && startNode.name != null) ||
            (name != null && !name.equals (startNode.name))) {
         throw new IllegalArgumentException (
               "Other node has different name, expecting '" +
               name + "' but has '" + startNode.name + "'.");
      }
      checkIntegrity ();
      startNode.checkIntegrity ();
      // MERGE
      mergeInternal (startNode);
   }

   private void mergeInternal (Node startNode) {
      // merge other node
      mergeNode (startNode);

      List concurrentNodes = new ArrayList ();
      List newNodes = new ArrayList ();

      // ANALYSE
      compareSubNodes (startNode, concurrentNodes, newNodes, new LinkedList ());

      // merge concurrent childnodes in reversed order
      for (int i = concurrentNodes.size () - 1; i >= 0; i--) {
         Node[] nodes = (Node[])concurrentNodes.get (i);
         Node thisNode = nodes[0];
         Node otherNode = nodes[1];
         thisNode.mergeInternal (otherNode);
      }

      // add nodes in startNode not present in this tree
      // also in reversed order
      for (int i = newNodes.size()-1; i >= 0; i--) {
         Node otherNode = (Node)newNodes.get (i);
         // addChild reparents the node from startNode into this tree, and the node is not removed
         // from startNode's child list.
         addChild (otherNode);
      }
   }

   /**
    * Compares a tree with this tree and collects the
    * nodes that equal, that are added, that are removed
    * and that are changed.
    * @param startNode the node that contains the tree to compare to
    * @param added List with added nodes when compared with this tree,
    *              including all their descendants
    * @param equal List with nodes of this tree that are equal to
    *              their concurrent node
    * @param removed List with removed nodes when compared with this tree,
    *              including all their descendants
    * @param changed List with pairs (Node[]) of concurrent nodes that
    *              are not equal
    * @throws NullPointerException if a parameter is null
    * @throws IllegalArgumentException If the names of this node
    * and <i>startNode</i> differ.
    */
   public void compareTrees (Node startNode, List added, List equal,
         List removed, List changed) {
      // CHECK
      if (startNode == null)
         throw new NullPointerException ("startNode");
      if (added == null)
         throw new NullPointerException ("added");
      if (equal == null)
         throw new NullPointerException ("equal");
      if (removed == null)
         throw new NullPointerException ("removed");
      if (changed == null)
         throw new NullPointerException ("changed");
      // Unlike merge and subtract, a null name on this node throws NullPointerException here.
      if (!name.equals (startNode.name)) {
         throw new IllegalArgumentException ("Node names do not match, " +
               "this name is '" + name + "', other node's name is '" +
               startNode.name + "'.");
      }
      // EXAMINE
      compareTreesInternal (startNode, added, equal, removed, changed);
   }

   private void compareTreesInternal (Node startNode, List added, List equal,
         List removed, List changed) {
      // Node.equals compares key, name and properties only, so a pair can count as equal even when
      // their children differ.
      if (equals (startNode)) {
         equal.add (this);
      } else {
         changed.add (new Node[] {this, startNode});
      }
      List concurrentNodes = new ArrayList ();
      List newNodes = new ArrayList ();
      List deletedNodes = new ArrayList ();
      // ANALYSE
      compareSubNodes (startNode, concurrentNodes, newNodes, deletedNodes);
      for (int i = newNodes.size() - 1; i >= 0; i--) {
         Node node = (Node)newNodes.get (i);
         added.addAll (node.flatten ().toCollection ());
      }
      for (int i = deletedNodes.size() - 1; i >= 0; i--) {
         Node node = (Node)deletedNodes.get (i);
         removed.addAll (node.flatten ().toCollection ());
      }
      // compare concurrent childnodes in reversed list order
      for (int i = concurrentNodes.size () - 1; i >= 0; i--) {
         Node[] nodes = (Node[])concurrentNodes.get (i);
         Node thisNode = nodes[0];
         Node otherNode = nodes[1];
         // The public method is called for the recursion, so the null and name checks run again at
         // each level.
         thisNode.compareTrees (otherNode, added, equal, removed, changed);
      }
   }

   private void compareSubNodes (Node startNode, List concurrentNodes,
         List newNodes, List deletedNodes) {
      // The children of this node and of startNode with the same
      // name are paired in their order and added to concurrentNodes.
      // Children of this node without a partner are deleted nodes.
      // nameToIndex maps each name of this node's children to the
      // index of the first unpaired child with that name in startNode,
      // or null if there is none. Children of startNode that were not
      // paired are new nodes.

      // ITERATE OVERALL CHILDREN
      HashMap nameToIndex = new HashMap ();
      int size = children.size ();
      for (int i = 0; i < size; i++) {

         Node node = children.get (i);
         String name = node.name;

         // Next node if already known
         if (!nameToIndex.containsKey (name)) {

            // iterate on all my children
            // iterate on next child
            int j = i;
            int k = -1;
            while (true) {
               // k walks forward through same-named children of startNode, so the n-th child with
               // a name is paired with the n-th child of that name in startNode.
               k = startNode.children.indexOf (k + 1, name);
               if (k < 0) {
                  // this child is deleted
                  // ANALYSE DELETED
                  deletedNodes.add (node);
                  // Once startNode runs out of that name, every later child of this node with the
                  // same name has no partner and counts as deleted.
                  while ((j = children.indexOf (j + 1, name)) >= 0) {
                     deletedNodes.add (children.get (j));
                  }
                  break;

               } else {
                  // ANALYSE CONCURRENT
                  // GET OTHER CHILD AND OUR NODE
                  Node otherNode = startNode.children.get (k);
                  concurrentNodes.add (new Node [] {node, otherNode});

                  // GET NEXT NODE of the start index
                  j = children.indexOf (j + 1, name);
                  if (j >= 0) {
                     node = getChild (j);
                  } else {
                     // This node ran out of that name first, so k moves to the first startNode
                     // child left unpaired; -1 means all of them were paired.
                     k = startNode.children.indexOf (k + 1, name);
                     break;
                  }
               }
            }
            // index of the first unpaired node with that name in startNode, null if none
            nameToIndex.put (name, (k < 0) ? null : new Integer (k));
         }
      }

      // VALIDATE my-nonexisting
      int otherSize = startNode.children.size();
      for (int i = 0; i < otherSize; i++) {
         Node otherNode = startNode.children.get (i);
         String name = otherNode.name;
         Integer pos = (Integer)nameToIndex.get (name);
         if (pos == null) {
            // A null entry can mean the name was fully paired, or that this node never had it;
            // only the second case makes the node new.
            if (!nameToIndex.containsKey (name)) {
               newNodes.add (otherNode);
            }
         } else if (i >= pos.intValue()) {
            // nodes with that name from pos on were not paired
            newNodes.add (otherNode);
         }
      }
   }

   /**
    * Merge a node with this node. The name of the
    * two nodes must be equal or both null. The properties
    * of the given node overrides the properties of this node,
    * when they have the same name.
    */
   protected void mergeNode (Node otherNode) {
      // NULL
      if (otherNode == null) {
         throw new NullPointerException ("otherNode");
      }
      // LEVEL
      if ((name == null && otherNode.name != null) ||
            (name != null && !name.equals (otherNode.name))) {
         throw new IllegalArgumentException (
               "Other node has different name, expecting '" +
               name + "' but has '" + otherNode.name + "'.");
      }

      // Merge properties
      if (properties != null && otherNode.properties != null) {
         // Properties are merged only when both nodes already have them; a node with no properties
         // gains none.
         properties.putAll (otherNode.properties);
      }
   }

   public boolean equals (Object o) {
      if (o == null) return false;
      if (o == this) return true;
      if (o instanceof Node) {
         Node other = (Node)o;
         return (key != null ? key.equals (other.key) : other.key == null)
                && (name != null ? name.equals (other.name) : other.name == null)
                && (properties != null ? properties.equals (other.properties) : other.properties == null);
      }
      return false;
   }

   public int hashCode () {
      // With a null name, key and properties, the hash is 0 ^ 100 ^ 1000 = 1004.
      return (key != null ? key.hashCode () : 0) ^
            (name != null ? name.hashCode () : 100) ^
            (properties != null ? properties.hashCode () : 1000);
   }

   public Object clone () {
      try {
         // The copy is shallow: it shares the children list, parent and key with this node; only
         // the properties are copied.
         Node copy = (Node)super.clone ();
         if (properties != null) copy.properties = (Properties)properties.clone ();
         return copy;
      } catch (CloneNotSupportedException ex) {
         // not possible
         return null;
      }
   }

   public String toString () {
      checkIntegrity ();
      return toString ("");
   }

   protected String toString (String indent) {
      StringBuffer result = new StringBuffer (1024);
      result.append (nodeToString ());
      for (int i = 0; i < children.size (); i++) {
         // Each level indents by three more spaces, with "!--" before each child.
         result.append ('\n').append (indent).append ("!--");
         result.append (children.get (i).toString (indent + "   "));
      }
      return result.toString ();
   }

   protected String nodeToString () {
      return name + " [" + key + "] " + properties;
   }



/**************************************************
 * Node members and attributes
 **************************************************/

   protected String name;
   protected NodeList children = new NodeList ();
   protected Node parent;
   protected Object key;
   protected Properties properties;
}
