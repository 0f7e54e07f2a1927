package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A linked_hash_set is a data structure which is an insertion-ordered list
 * of unique elements.
 */

public final class linked_hash_set implements read_only_sequence, read_write_sequence ,Serializable
{

   /**
    * Maps each element to its innerNode of neighbour elements. Together with m_first and m_last it
    * forms a doubly linked list keyed by the elements themselves.
    */
   private HashMap m_hash_map; // to allow random access later on 
   /**
    * Elements must be Serializable because push casts them for m_first and m_last. A null element
    * would be mistaken for the end of the list.
    */
   private Serializable m_first;
   private Serializable m_last;

   private class innerNode implements Serializable
   {
      private Object m_predecessor = null;
      private Object m_successor = null;

      private innerNode(Object predecessor, Object successor)
      {
      m_predecessor = predecessor;
      m_successor = successor;
      }

      private Object getPredecessor(){return m_predecessor;}
      private Object getSuccessor(){return m_successor;}
      private void setPredecessor(Object predecessor)
         {m_predecessor = predecessor;}
      private void setSuccessor(Object successor)
         {m_successor = successor;}
   } // end of class

   /**
    * Follows successor links starting at m_first. Changing the set other than through this
    * iterator's remove gives undefined results.
    */
   private class innerIterator implements Iterator
   {
      Object m_current;
      Object m_next;

      private innerIterator()
   {
      m_next =  m_first;
   }

      public Object next(){
      m_current = m_next;
      // The successor is read before returning, so deleting m_current through remove does not lose
      // the position.
      m_next = ((innerNode)m_hash_map.get(m_current)).getSuccessor();
      return m_current;
      }

      public void remove()
       throws IllegalStateException
      {
      // This stops remove from being called twice in a row or before the first next.
      if (m_current == null)
      {
         throw new IllegalStateException();
      }

      delete(m_current);
      m_current = null;
      }

      public boolean hasNext()
      {
        return (m_next != null);
      }
  } // end of innerIterator


    public linked_hash_set() {
        m_hash_map = new HashMap();
    }

    public linked_hash_set(int initial_size) {
       m_hash_map = new HashMap(initial_size, .75f);
    }

    public linked_hash_set(read_only_sequence seq){
        // The map is sized from seq.length() so that copying the sequence does not rehash.
        m_hash_map = new HashMap(seq.length(), .75f);
        for (Enumeration e = seq.elements(); e.hasMoreElements();)
        {
            push(e.nextElement());
        }
    }

    public linked_hash_set(Enumeration e){
        m_hash_map = new HashMap();

        while (e.hasMoreElements())
        {
            push(e.nextElement());
        }
    }

    public Iterator iterator(){
        return new innerIterator();
    }

   public void push(Object obj)
   {
      /* an element already in the set keeps its position */
      if (m_hash_map.containsKey(obj))
         return;

      innerNode node = null;

      // An empty set is detected by m_first being null; a first element becomes both head and tail
      // with no links.
      if (m_first == null) // no existing node
      {
          m_first = (Serializable)obj;
          m_last = (Serializable)obj;
          node = new innerNode(null,null);
      }
      else //existing node
      {
          // A new element is appended after m_last, and the old tail's successor link is updated
          // to point to it.
          node = new innerNode(m_last,null);
          innerNode predecessor_node = (innerNode)m_hash_map.get(m_last);
          predecessor_node.setSuccessor(obj);
          m_last = (Serializable)obj;
      }

      m_hash_map.put(obj, node);
   }

   public void pushz(Object obj) { push(obj); }


   public void push_seq(read_only_sequence seq) {
      for(Enumeration e = seq.elements(); e.hasMoreElements();) {
         push(e.nextElement());
      }
   }

   public boolean memberp(Object obj) {
    return m_hash_map.containsKey(obj);
   }

   /**
    * Unlinks the node by joining its predecessor and successor, and moves m_first or m_last when
    * the node was at an end.
    */
   public boolean delete(Object obj)
   {
      /* Element needs to be deleted   */
      if (!m_hash_map.containsKey(obj))
         return false;

      /* get the Node object from the internal HashMap */
      innerNode node = (innerNode)m_hash_map.get(obj);

      /* is there a predecessor? */
      if (node.getPredecessor() != null)
      {
          /* get the reference of the predecessor from the HashMap */
         innerNode predecessor_node = (innerNode)m_hash_map.get(node.getPredecessor());
          /* update the successor in the predecessor node */
         predecessor_node.setSuccessor(node.getSuccessor());
      }
      else // element to be deleted is the first one
         m_first = (Serializable)node.getSuccessor();


      /* is there a successor? */
      if (node.getSuccessor() != null)
      {
          /* get the reference of the successor from the HashMap */
          innerNode successor_node = (innerNode)m_hash_map.get(node.getSuccessor());
          /* update the predecessor in the successor node */
          successor_node.setPredecessor(node.getPredecessor());
      }
      else // element to be deleted is the last one
         m_last = (Serializable)node.getPredecessor();

      // The map entry is removed only after the neighbour links are fixed, because those fixes
      // look up the neighbours' nodes.
      return (m_hash_map.remove(obj) != null);
   }

   public int length(){
      return m_hash_map.size();
   }


/*sapdoc**************************************************************
 *name:	    elements
 ********************************************************************
 *description: Create an enumeration from the linked_hash__set

 *returns: enumeration
 
 *****************sapdoc*************************************************/
public Enumeration elements(){
    return new iterator_enumeration(new innerIterator());
    }

/*sapdoc**************************************************************
 *name:         first
 ********************************************************************
 *description: return the first element

 *****************sapdoc*************************************************/

public Object first() throws NoSuchElementException
  {
  // m_first and m_last are null exactly when the set is empty, so they answer in constant time.
  if (m_first == null)
    throw new NoSuchElementException();
  return m_first;
  }

/*sapdoc**************************************************************
 *name:         last
 ********************************************************************
 *description: return the last element

 *****************sapdoc*************************************************/

public Object last() throws NoSuchElementException
  {
  if (m_last == null)
    throw new NoSuchElementException();
  return m_last;
  }

}
