/*
 * Wraps a java.util.List of Node objects and offers typed list operations, plus searches by node
 * name and by key. Node keeps its children in one of these lists and builds new ones for search
 * results. Name lookups call equals on the given name, so a null name argument throws
 * NullPointerException, while nodes with null names never match. Most methods pass straight
 * through to the inner list.
 */
package com.sap.vmc.util.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * NodeList
 */

public class NodeList implements Serializable {

   /**
    * Backing list; every method reads or writes it directly, and toCollection and subList share it
    * rather than copy it.
    */
   private List list;

   /**
    * Private Constructor for internal use.
    */
   private NodeList (List list) {
      // Adopts the given list as is, so the new NodeList is a view over it; subList relies on
      // this.
      this.list = list;
   }
   /**
    * Public Constructor
    */
   public NodeList () {
      list = new ArrayList ();
   }
   /**
    * Public Constructor
    */
   public NodeList (int initialCapacity) {
      list = new ArrayList (initialCapacity);
   }
   public int size () {
      return list.size();
   }
   public boolean isEmpty () {
      return list.isEmpty();
   }
   public boolean contains (Node o) {
      return list.contains(o);
   }

   /**
    * Searches depth-first: the whole subtree of each element is searched before the next element,
    * and the first match is returned.
    */
   public Node findNodeByKey (Object key) {
      int size = list.size ();
      for (int i = 0; i < size; i++) {
         Node node = (Node)list.get (i);
         Node found = node.findNodeByKey (key);
         if (found != null) {
            return found;
         }
      }
      return null;
   }

   public Iterator iterator () {
      return list.iterator();
   }
   /**
    * Returns the backing list itself, so changes made through the result change this NodeList.
    */
   public Collection toCollection () {
      return list;
   }
   public Node[] toArray() {
      Node[] result = new Node [list.size()];
      return (Node[])list.toArray (result);
   }
   public Node[] toArray (Node[] a) {
      return (Node[])list.toArray (a);
   }
   public Object[] toArray (Object[] a) {
      return list.toArray (a);
   }
   public boolean add (Node o) {
      return list.add(o);
   }
   /**
    * Appends the elements one by one, in order; an empty argument leaves this list unchanged.
    */
   public void add (NodeList listToAdd) {
      int size = listToAdd.size ();
      for (int i = 0; i < size; i++) {
            list.add (listToAdd.get (i));
      }
   }
   public boolean remove (Node o) {
      return list.remove(o);
   }
   public boolean containsAll (NodeList c) {
      return list.containsAll(c.list);
   }
   public boolean addAll (NodeList c) {
      return list.addAll(c.list);
   }
   public boolean addAll (int index, NodeList c) {
      return list.addAll(index, c.list);
   }
   public boolean removeAll (NodeList c) {
      return list.removeAll(c.list);
   }
   public boolean retainAll (NodeList c) {
      return list.retainAll(c.list);
   }
   /**
    * Builds a new list in the opposite order and leaves this list unchanged; for example, [a, b,
    * c] gives [c, b, a].
    */
   public NodeList getReversedList () {
      NodeList result = new NodeList ();
      for (int i = list.size() - 1; i >= 0; i--) {
         result.add ((Node)list.get (i));
      }
      return result;
   }
   public void clear() {
      list.clear();
   }
   public boolean equals (Object o) {
      // Another NodeList is compared by its inner list; any other object is compared with the
      // inner list itself, so a matching List is also equal.
      if (o instanceof NodeList) {
         return list.equals(((NodeList)o).list);
      }
      return list.equals(o);
   }
   public int hashCode () {
      return list.hashCode();
   }
   public String toString () {
      return list.toString();
   }
   public Node get(int index) {
      return (Node)list.get (index);
   }
   public Node get(String name) {
      int size = list.size ();
      for (int i = 0; i < size; i++) {
         Node node = (Node)list.get (i);
         if (name.equals (node.getName ())) {
            return node;
         }
      }
      return null;
   }
   public NodeList getElementsWithName (String name) {
      NodeList result = new NodeList ();
      int size = list.size ();
      for (int i = 0; i < size; i++) {
         Node actualNode = (Node)list.get (i);
         if (name.equals (actualNode.getName ())) {
            result.add (actualNode);
         }
      }
      return result;
   }
   public Node set(int index, Node element) {
      return (Node)list.set(index, element);
   }
   public void add(int index, Node element) {
      list.add(index,element);
   }
   public Node remove(int index) {
      return (Node)list.remove(index);
   }
   public int indexOf(Node o) {
      return list.indexOf(o);
   }
   public int lastIndexOf(Node o) {
      return list.lastIndexOf(o);
   }
   /**
    * Scans from pos to the end and returns the first index whose node name equals name, or -1. For
    * names [a, b, a], indexOf(1, "a") skips index 0 and returns 2. A pos at or beyond size returns
    * -1 at once.
    */
   public int indexOf(int pos, String name) {
      int size = list.size ();
      for (; pos < size; pos++) {
         Node node = (Node)list.get (pos);
         if (name.equals (node.getName ())) {
            return pos;
         }
      }
      return -1;
   }
   public ListIterator listIterator() {
      return list.listIterator();
   }
   public ListIterator listIterator(int index) {
      return list.listIterator(index);
   }

   /**
    * The result wraps List.subList and shares its elements; under the List.subList contract,
    * structural changes to this list afterwards leave the view's behaviour undefined.
    */
   public NodeList subList(int fromIndex, int toIndex) {
      List sublist = list.subList(fromIndex, toIndex);
      return new NodeList (sublist);
   }

   /**
    * Convert this node-list to a path object.
    */
   public NodePath toPath () {
      // Takes each node's name in list order, so a list ordered root first yields a path that
      // starts at the root.
      int size = list.size ();
      NodePath path = new NodePath ();
      for (int i = 0; i < size; i++) {
         path.add (((Node)list.get (i)).getName ());
      }
      return path;
   }
}

// end of NodeList.java
