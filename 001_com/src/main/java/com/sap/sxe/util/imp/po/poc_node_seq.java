/*
 * Provides a mutable stack of nodes backed by one cons list held in m_cons. Pushes cons onto the
 * head, pop and first read the head, and the other operations delegate to
 * cons_cell_ImprovementUtil.
 */
package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.read_write_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.read_write_sequence_iterator;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;

public class poc_node_seq
    implements read_only_sequence, read_write_sequence, Serializable {

  /**
   * Shared instance that starts empty.
   */
  static final poc_node_seq C_NIL_SEQ = new poc_node_seq();
  protected Object m_cons;

  public poc_node_seq() {
    this.m_cons = cons_cell.C_NIL;
  }

  /**
   * Uses the given list object itself as the contents.
   */
  public poc_node_seq(Object cons) {
    m_cons = cons;
  }

  public void push(Object o) {
    m_cons = cons_cell_ImprovementUtil.cons(o, m_cons);
  }

  /**
   * Identical to push: inserts at the front.
   */
  public void pusha(Object o) {
    m_cons = cons_cell_ImprovementUtil.cons(o, m_cons);
  }

  public void pushz(Object o) {
    throw new exc_internal_error("pushz", "not yet implemented for poc_node_seq");
  }

  /**
   * Returns null on an empty sequence instead of throwing, so a stored null and an empty sequence
   * look alike to the caller.
   */
  public Object pop() {
    if (cons_cell_ImprovementUtil.nilp(m_cons))
      return null;
    Object first = cons_cell_ImprovementUtil.first(m_cons);
    m_cons = cons_cell_ImprovementUtil.deleteFirst(m_cons);
    return first;
  }

  public Object first() {
    return cons_cell_ImprovementUtil.first(m_cons);
  }

  public Enumeration elements() {
    return cons_cell_ImprovementUtil.elements(m_cons);
  }

  public boolean memberp(Object obj) {
    return cons_cell_ImprovementUtil.memberp(obj, m_cons);
  }

  /**
   * Reports true whether or not obj was present.
   */
  public boolean delete(Object obj) {
    m_cons = cons_cell_ImprovementUtil.delete(obj, m_cons);
    return true;
  }

  public int length() {
    return cons_cell_ImprovementUtil.length(m_cons);
  }

  public void empty() {
    m_cons = cons_cell.C_NIL;
  }

  /**
   * Shares the other sequence's list instead of copying it; null yields an empty sequence.
   */
  protected void pox_assign_node_seq(poc_node_seq other_seq) {
    if (other_seq == null) {
      m_cons = cons_cell.C_NIL;
    } else {
      m_cons = other_seq.m_cons;
    }
  }

  public boolean nilp() {
    return cons_cell_ImprovementUtil.nilp(m_cons);
  }

  public Object pox_get_cons() {
    return m_cons;
  }

  public String toString() {
    return m_cons.toString();
  }

  public Iterator iterator() {
    return new read_write_sequence_iterator(this);
  }

}
