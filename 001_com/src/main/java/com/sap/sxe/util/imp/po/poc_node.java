/*
 * Keeps the nodes of a partial order as a graph in which each node holds its direct upper and
 * direct lower neighbours as cons lists. Each link is recorded on both ends, so adding or removing
 * one changes the upper's down list and the lower's up list. Traversals flag visited nodes through
 * m_mark, which the owning poc_po is asked to reset before each search. The searches leave their
 * results in that po's node, uppers and lowers registers, and compare data through the po's
 * pox_le_p. pox_isrt_node then splices this node between the registered uppers and lowers, while
 * deletion reroutes the former neighbours around the node.
 */
package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.util.cleanable;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Subclasses supply po_get_data, and the type code passed to the constructor decides the roles
 * tested below: codes 1, 3, 5 and 7 are base nodes, 2, 3, 6 and 7 are data nodes, 4 and 6 are top
 * nodes, and 5 and 7 report having a top node.
 */
public abstract class poc_node implements Serializable, cleanable {

  protected int m_node_type;
  /**
   * Traversal flag: pox_handle_node treats 0 as unvisited and 7 as visited, clean uses -100, and
   * the searches use negative values for nodes below the probe and positive values for nodes above
   * it.
   */
  protected int m_mark;
  /**
   * Separate flag used only by the ordering test, so pox_nodes_ordered_p can walk the graph
   * without disturbing m_mark.
   */
  protected int m_mark_aux;
  /**
   * Owning partial order, set through pox_set_po and cleared to null by pox_reroute_node_links.
   */
  protected poc_po m_po;
  /**
   * Null until the first upper is pushed, and afterwards a cons list that may become empty, so
   * readers check for both null and nil.
   */
  protected Object m_up_links = null;
  protected Object m_down_links = null;

  protected poc_node(int node_type) {
    m_mark = 0;
    m_node_type = node_type;
  }

  /**
   * Delivers the poi_data of this node.
   *
   * @return the poi_data of this node.
   */
  public abstract poi_data po_get_data();

  /**
   * Unlinks a node from the given higher node and stores it in the corresponding base node.
   *
   * @param high the higher node to unlink this node from.
   */
  public void po_unlink_upper(poc_node high) {
    // Delegates to the upper node so that the bookkeeping in po_unlink_lower runs with the upper
    // as receiver.
    high.po_unlink_lower(this);
  }

  /**
   * Unlinks a node from the given lower node and stores it in the corresponding base node.
   *
   * @param low the lower node to unlink this node from.
   */
  public void po_unlink_lower(poc_node low) {

    if (low.pox_base_node_p()) {
      throw new exc_internal_error("Cannot unlink base node.");
    }
    // Only a direct lower link is removed; if low is ordered below this node only through other
    // nodes, the call does nothing.
    if (!cons_cell_ImprovementUtil.memberp(low, m_down_links)) {
      return; //found no link to delete
    }
    // Looked up before the unlink because it is needed only when this node ends up with no lowers.
    poc_node base_node = pox_find_base_node_p();

    // Marks and the cached max-lower and min-upper data are reset on both ends before the links
    // change; the invalidate hooks do nothing in this class.
    pox_unmark_nodes();
    pox_invalidate_max_lowers();
    low.pox_unmark_nodes();
    low.pox_invalidate_min_uppers();

    low.pox_unlink_upper(this);

    // A node left with no lower is hooked to the base node. For example, unlinking this node's
    // only lower L leaves m_down_links nil, so the base node becomes its single lower.
    if ((m_down_links == null) || (cons_cell_ImprovementUtil.nilp(m_down_links))) {
      base_node.pox_unmark_nodes();
      base_node.pox_invalidate_min_uppers();
      pox_push_lower(base_node);
      base_node.pox_push_upper(this);
    }
  }

  /**
   * Resets marks and cached data, then cuts the node out and links its former uppers to its former
   * lowers; base and top nodes throw.
   */
  public void po_delete_node() {
    pox_unmark_nodes();
    pox_invalidate_min_uppers();
    pox_unmark_nodes();
    pox_invalidate_max_lowers();
    pox_reroute_node_links();
  }

  /**
   * True only for a direct link from this node up to high, not for an ordering through
   * intermediate nodes.
   */
  public boolean po_nodes_linked_p(poc_pnode high) {
    return pox_nodes_linked_p(high);
  }

  /**
   * Clears the whole connected graph recursively. Because the -100 mark is set before recursing,
   * cycles through up and down links end, and each node drops both link lists only after visiting
   * its neighbours.
   */
  public void clean() {
    if (m_mark == -100) return; // already cleaned
    m_mark = -100;
    Enumeration dwnls = pox_lower_elements();
    while (dwnls.hasMoreElements()) {
      poc_node l = (poc_node) dwnls.nextElement();
      l.clean();
    }
    m_down_links = null;

    Enumeration upls = pox_upper_elements();
    while (upls.hasMoreElements()) {
      poc_node u = (poc_node) upls.nextElement();
      u.clean();
    }
    m_up_links = null;
  }

  public poi_author po_get_author() {
    if (m_po != null)
      return m_po.po_get_author();
    else
      return null;
  }

  /**
   * Returns the partial order this node belongs to, or null if it has none.
   */
  public final poc_po po_find_po_p() {
    return m_po;
  }

  protected void pox_invalidate_min_uppers() {
  }

  protected void pox_invalidate_max_lowers() {
  }

  protected final boolean pox_base_node_p() {
    if ((m_node_type == 1) ||
        (m_node_type == 3) ||
        (m_node_type == 5) ||
        (m_node_type == 7)
        ) {
      return true;
    } else {
      return false;
    }
  }

  protected final boolean pox_is_data_node_p() {
    if ((m_node_type == 2) ||
        (m_node_type == 3) ||
        (m_node_type == 6) ||
        (m_node_type == 7)) {
      return true;
    } else {
      return false;
    }
  }

  protected final boolean pox_is_top_node_p() {
    if ((m_node_type == 4) ||
        (m_node_type == 6))
    {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Asks the owning po for its base node, so the node must be attached to a po.
   */
  protected final poc_node pox_find_base_node_p() {
    return po_find_po_p().po_get_base_node();
  }

  protected final void pox_unmark_nodes() {
    m_po.pox_unmark_nodes();
  }

  /**
   * Depth-first walk below this node; a node already carrying the mark is not entered again, so
   * shared descendants are visited once. This node's own mark is left unchanged.
   */
  protected final void pox_propagate_mark_down(int mark) {
    Enumeration dwnls = pox_lower_elements();
    while (dwnls.hasMoreElements()) {
      poc_node l = (poc_node) dwnls.nextElement();
      if (l.m_mark != mark) {
        l.m_mark = mark;
        l.pox_propagate_mark_down(mark);
      }
    }
  }

  protected final void pox_unlink_upper(poc_node high) {

    high.pox_delete_lower(this);
    pox_delete_upper(high);
  }

  /**
   * Mirror of pox_propagate_mark_down over the up links.
   */
  protected final void pox_propagate_mark_up(int mark) {
    if (m_up_links != null) {
      Object cons = m_up_links;
      Enumeration cons_enum = cons_cell_ImprovementUtil.elements(cons);
      while (cons_enum.hasMoreElements()) {
        poc_node u = (poc_node) cons_enum.nextElement();
        if (u.m_mark != mark) {
          u.m_mark = mark;
          u.pox_propagate_mark_up(mark);
        }
      }
    }
  }

  protected final boolean pox_has_top_node_p() {
    if ((m_node_type == 5) ||
        (m_node_type == 7))
    {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Follows only the first upper at each step, so it searches a single path and returns null when
   * that chain ends without a top node.
   */
  protected final poc_node pox_find_top_node_p() {
    if (pox_is_top_node_p())
    {
      return this;
    } else {
      if (pox_length_uppers() == 0) return null;
      poc_node next = pox_first_uppers();
      return next.pox_find_top_node_p();
    }
  }

  /**
   * Tests whether this node lies at or below high: it clears the aux flags under high, marks
   * everything below high with 7, and checks whether this node received the mark.
   */
  protected final boolean pox_nodes_ordered_p(poc_node high) {
    if (this == high) {
      return true;
    } else {
      // Reset here because the clearing pass starts at high and never touches this node when it is
      // not below high.
      m_mark_aux = 0;
      high.pox_unmark_nodes_aux();
      high.pox_propagate_mark_down_aux(7);
      if (m_mark_aux == 7) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Throws when the link is one-sided, that is, when this node lists high as an upper but high
   * does not list this node as a lower.
   */
  protected final boolean pox_nodes_linked_p(poc_node high) {
    if (m_up_links != null) {
      if (cons_cell_ImprovementUtil.memberp(high, m_up_links)) {
        if (high.m_down_links == null) {
          throw new exc_internal_error("pox_nodes_linked_p", "assymmetric link",
                                       this, high);
        }
        if (cons_cell_ImprovementUtil.memberp(this, high.m_down_links)) {
          return true;
        } else {
          throw new exc_internal_error("pox_nodes_linked_p", "assymmetric link",
                                       this, high);
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Returns this node when it holds the very same data object (identity, not pox_le_p); otherwise
   * it runs the upward search and returns the registered node whose data compares equal both ways,
   * or null.
   */
  protected final poc_node pox_find_above_node_p(poi_data data) {
    poi_data start_data = po_get_data();
    if (start_data == data) {
      return this;
    } else {
      poxx_find_above_node(data);
      return m_po.m_node_register;
    }
  }

  /**
   * Handling and register pushing run as two separate passes, because demotions made later in the
   * first pass can overturn an earlier candidate; only the marks left at the end decide the
   * registers.
   */
  protected final void poxx_find_above_node(poi_data data) {

    m_po.m_node_register = null;
    m_po.m_uppers_register = cons_cell.C_NIL;
    m_po.m_lowers_register = cons_cell.C_NIL;
    pox_unmark_nodes();
    pox_handle_node(data);

    pox_traverse_handle_node(data);
    pox_push_registers();
    pox_traverse_push_registers();
  }

  /**
   * Acts once per search on an unvisited node. Data at or below the probe gets -1 and demotes
   * everything below it to -2, data at or above gets 1 and demotes everything above to 2, and
   * incomparable data keeps 7. Example: in B < A < C with A ≤ d ≤ C, B first gets -1, A's -1 then
   * turns B into -2, and C gets 1, so the registers end as lowers {A} and uppers {C}.
   */
  protected final void pox_handle_node(poi_data data) {
    if (m_mark == 0) {
      poi_data node_data = po_get_data();
      m_mark = 7;
      boolean lower_flag = m_po.pox_le_p(node_data, data);
      boolean upper_flag = m_po.pox_le_p(data, node_data);
      if (lower_flag && upper_flag) {
        m_po.m_node_register = this;
      } else if (lower_flag) {
        m_mark = -1;
        pox_propagate_mark_down(-2);
      } else if (upper_flag) {
        m_mark = 1;
        pox_propagate_mark_up(2);
      }
    }
  }

  /**
   * Re-enters nodes that are reached by several paths, but pox_handle_node ignores any node
   * already marked.
   */
  protected final void pox_traverse_handle_node(poi_data data) {
    Enumeration upls = pox_upper_elements();
    while (upls.hasMoreElements()) {
      poc_node u = (poc_node) upls.nextElement();
      u.pox_handle_node(data);
      u.pox_traverse_handle_node(data);
    }
  }

  /**
   * The memberp test registers a node reached along several paths only once; only nodes still
   * holding 1 or -1 are pushed.
   */
  protected final void pox_push_registers() {
    if ((m_mark == 1) && (!cons_cell_ImprovementUtil.memberp(this, m_po.m_uppers_register))) {
      m_po.m_uppers_register = cons_cell_ImprovementUtil.cons(this, m_po.m_uppers_register);
    } else if ((m_mark == -1) && (!cons_cell_ImprovementUtil.memberp(this, m_po.m_lowers_register))) {
      m_po.m_lowers_register = cons_cell_ImprovementUtil.cons(this, m_po.m_lowers_register);
    }
  }

  protected final void pox_traverse_push_registers() {
    Enumeration upls = pox_upper_elements();
    while (upls.hasMoreElements()) {
      poc_node u = (poc_node) upls.nextElement();
      u.pox_push_registers();
      u.pox_traverse_push_registers();
    }
  }

  /**
   * Downward counterpart of pox_find_above_node_p, with the same result rules.
   */
  protected final poc_node pox_find_below_node_p(poi_data data) {
    poi_data start_data = po_get_data();
    if (start_data == data) {
      return this;
    } else {
      poxx_find_below_node(data);
      return m_po.m_node_register;
    }
  }

  /**
   * Same register filling as poxx_find_above_node, but walking the lower links from this node.
   */
  protected final void poxx_find_below_node(poi_data data) {

    m_po.m_node_register = null;
    m_po.m_uppers_register = cons_cell.C_NIL;
    m_po.m_lowers_register = cons_cell.C_NIL;
    pox_unmark_nodes();
    pox_handle_node(data);

    pox_traverse_handle_node_down(data);
    pox_push_registers();
    pox_traverse_push_registers_down();
  }

  protected final void pox_traverse_handle_node_down(poi_data data) {
    Enumeration dwnls = pox_lower_elements();
    while (dwnls.hasMoreElements()) {
      poc_node l = (poc_node) dwnls.nextElement();
      l.pox_handle_node(data);
      l.pox_traverse_handle_node_down(data);
    }
  }

  protected final void pox_traverse_push_registers_down() {
    Enumeration dwnls = pox_lower_elements();
    while (dwnls.hasMoreElements()) {
      poc_node l = (poc_node) dwnls.nextElement();
      l.pox_push_registers();
      l.pox_traverse_push_registers_down();
    }
  }

  /**
   * A node marked -5 becomes a registered lower with -1 and demotes its descendants to -2; nodes
   * already holding -1, -2 or 7 are left alone, and any other mark becomes 7.
   */
  protected final void pox_traverse_1_body() {
    switch (m_mark) {
      case -5: // pending lower candidate
      {
        m_mark = -1;
        m_po.m_lowers_register = cons_cell_ImprovementUtil.cons(
            this, m_po.m_lowers_register);
        pox_propagate_mark_down(-2);
        break;
      }
      case -2:
      case -1:
      case 7:
      {
        break;
      }
      default: {
        m_mark = 7;
      }
    }
  }

  /**
   * Repeat visits through shared descendants change nothing, because the body only alters -5 and
   * marks not yet settled.
   */
  protected final void pox_traverse_1() {
    Enumeration dwnls = pox_lower_elements();
    while (dwnls.hasMoreElements()) {
      poc_node l = (poc_node) dwnls.nextElement();
      l.pox_traverse_1_body();
      l.pox_traverse_1();
    }
  }

  /**
   * Upward mirror of pox_traverse_1_body: mark 5 becomes a registered upper with 1 and demotes its
   * ancestors to 2.
   */
  protected final void pox_traverse_2_body() {
    switch (m_mark) {
      case 1:
      case 2:
      case 7: {
        break;
      }
      case 5: { // pending upper candidate
        m_mark = 1;
        m_po.m_uppers_register = cons_cell_ImprovementUtil.cons(
            this, m_po.m_uppers_register);
        pox_propagate_mark_up(2);
        break;
      }
      default: {
        m_mark = 7;
      }
    }
  }

  protected final void pox_traverse_2() {
    Enumeration upls = pox_upper_elements();
    while (upls.hasMoreElements()) {
      poc_node u = (poc_node) upls.nextElement();
      u.pox_traverse_2_body();
      u.pox_traverse_2();
    }
  }

  /**
   * Splices this node in using the registers: every direct link between a registered lower and a
   * registered upper is removed, then this node is linked above each lower and below each upper.
   * Example: with lowers {A}, uppers {C} and a link A–C, the result is A–this–C.
   */
  protected final void pox_isrt_node() {
    if (cons_cell_ImprovementUtil.length(m_po.m_lowers_register) == 0) {
      throw new exc_internal_error("pox_isrt_node", "no direct specials",
                                   this);
    }
    // remove links below from all upper direct links
    Enumeration urs = cons_cell_ImprovementUtil.elements(m_po.m_uppers_register);
    while (urs.hasMoreElements()) {
      poc_node u = (poc_node) urs.nextElement();
      Enumeration lrs = cons_cell_ImprovementUtil.elements(m_po.
          m_lowers_register);
      while (lrs.hasMoreElements()) {
        poc_node l = (poc_node) lrs.nextElement();
        l.pox_unlink_upper(u);
      }
    }
    Enumeration urs1 = cons_cell_ImprovementUtil.elements(m_po.m_uppers_register);
    while (urs1.hasMoreElements()) {
      poc_node x = (poc_node) urs1.nextElement();
      pox_push_upper(x);
      x.pox_push_lower(this);
    }
    Enumeration lrs = cons_cell_ImprovementUtil.elements(m_po.m_lowers_register);
    while (lrs.hasMoreElements()) {
      poc_node x = (poc_node) lrs.nextElement();
      pox_push_lower(x);
      x.pox_push_upper(this);
    }
  }

  /**
   * Returns the node's own list object, with C_NIL in place of null.
   */
  protected final Object pox_direct_uppers() {
    if (m_up_links != null) {
      return m_up_links;
    } else {
      return cons_cell.C_NIL;
    }
  }

  protected final Object pox_direct_lowers() {
    if (m_down_links != null) {
      return m_down_links;
    } else {
      return cons_cell.C_NIL;
    }
  }

  protected final Object pox_collect_above_node(Object node_list) {
    pox_unmark_nodes();
    return pox_traverse_collect_above_nodes(node_list);
  }

  /**
   * Returns node_list with this node and every unvisited node above it consed on; the caller must
   * keep the result.
   */
  protected final Object pox_traverse_collect_above_nodes(Object node_list) {
    // The 7 mark prevents duplicates, and because this node is consed after its uppers it sits
    // nearer the head. Example: for A below C, the result is (A C ...node_list).
    if (m_mark != 7) {
      m_mark = 7;
      Enumeration upls = pox_upper_elements();
      while (upls.hasMoreElements()) {
        poc_node u = (poc_node) upls.nextElement();
        node_list = u.pox_traverse_collect_above_nodes(node_list);
      }
      node_list = cons_cell_ImprovementUtil.cons(this, node_list);
    }
    return node_list;
  }

  /**
   * Collects the lowest data nodes at or above this node, and expects the marks to be cleared
   * beforehand. A data node is pushed and its ancestors are marked 7 so none of them is pushed
   * later; a non-data node passes the search on to its uppers.
   */
  protected final void poxx_get_min_data_uppers(poc_data_node_seq min_data_uppers) {
    if (m_mark != 7) {
      if (pox_is_data_node_p()) {
        min_data_uppers.push(this);
        m_mark = 7;
        pox_propagate_mark_up(7);
      } else {
        m_mark = 7;
        Enumeration upls = pox_upper_elements();
        while (upls.hasMoreElements()) {
          // The cast requires every upper reached here to be a poc_pnode.
          poc_pnode u = (poc_pnode) upls.nextElement();
          u.poxx_get_min_data_uppers(min_data_uppers);
        }
      }
    }
  }

  /**
   * Downward mirror: collects the highest data nodes at or below this node.
   */
  protected final void poxx_get_max_data_lowers(poc_data_node_seq max_data_lowers) {
    if (m_mark != 7) {
      if (pox_is_data_node_p()) {
        max_data_lowers.push(this);
        m_mark = 7;
        pox_propagate_mark_down(7);
      } else {
        m_mark = 7;
        Enumeration dwnls = pox_lower_elements();
        while (dwnls.hasMoreElements()) {
          poc_pnode l = (poc_pnode) dwnls.nextElement();
          l.poxx_get_max_data_lowers(max_data_lowers);
        }
      }
    }
  }

  protected final void pox_reroute_node_links() {
    if (pox_base_node_p()) {
      throw new exc_internal_error("pox_reroute_node_links",
                                   "cannot delete base node", this);
    } else if (pox_is_top_node_p()) {
      throw new exc_internal_error("pox_reroute_node_links",
                                   "cannot delete top node", this);
    }
    // The registers record the former uppers and lowers so they can be reconnected after this node
    // is cut out.
    m_po.m_uppers_register = cons_cell.C_NIL;
    m_po.m_lowers_register = cons_cell.C_NIL;

    Object old_up_links = cons_cell.C_NIL;
    Object old_down_links = cons_cell.C_NIL;

    if (m_up_links == null) {
      old_up_links = cons_cell.C_NIL;
    } else {
      old_up_links = m_up_links;
    }

    if (m_down_links == null) {
      old_down_links = cons_cell.C_NIL;
    } else {
      old_down_links = m_down_links;
    }

    Enumeration oupls = cons_cell_ImprovementUtil.elements(old_up_links);
    while (oupls.hasMoreElements()) {
      poc_node x = (poc_node) oupls.nextElement();
      m_po.m_uppers_register = cons_cell_ImprovementUtil.cons(
          x, m_po.m_uppers_register);
      pox_unlink_upper(x);
    }
    Enumeration odwnls = cons_cell_ImprovementUtil.elements(old_down_links);
    while (odwnls.hasMoreElements()) {
      poc_node x = (poc_node) odwnls.nextElement();
      m_po.m_lowers_register = cons_cell_ImprovementUtil.cons(
          x, m_po.m_lowers_register);
      x.pox_unlink_upper(this);
    }
    // Both lists must be empty after the unlink loops, or the internal error is thrown.
    if (pox_length_uppers() > 0) {
      throw new exc_internal_error("pox_reroute_node_links",
                                   "up_links remain", this, m_up_links);
    }
    if (pox_length_lowers() > 0) {
      throw new exc_internal_error("pox_reroute_node_links",
                                   "down_links remain", this, m_down_links);
    }
    // Links each former upper to each former lower that is not already directly linked. Example:
    // uppers {C, D} and lowers {A}, where A–C already exists, give only a new A–D link.
    Enumeration uppers = cons_cell_ImprovementUtil.elements(m_po.m_uppers_register);
    while (uppers.hasMoreElements()) {
      poc_node high = (poc_node) uppers.nextElement();
      Enumeration lowers = cons_cell_ImprovementUtil.elements(m_po.
          m_lowers_register);
      while (lowers.hasMoreElements()) {
        poc_node low = (poc_node) lowers.nextElement();
        if (!low.pox_nodes_linked_p(high)) {
          high.pox_push_lower(low);
          low.pox_push_upper(high);
        }
      }
    }
    // Afterwards po_find_po_p and po_get_author return null for this node.
    m_po.pox_delete_in_node_list(this);
    m_po = null;
  }

  /**
   * New links go to the head, so pox_first_uppers returns the upper pushed last.
   */
  protected final void pox_push_upper(poc_node upper) {
    if (m_up_links == null) {
      m_up_links = cons_cell.C_NIL;
    }
    m_up_links = cons_cell_ImprovementUtil.cons(upper, m_up_links);
  }

  protected final void pox_push_lower(poc_node lower) {
    if (m_down_links == null) {
      m_down_links = cons_cell.C_NIL;
    }
    m_down_links = cons_cell_ImprovementUtil.cons(lower, m_down_links);
  }

  protected final void pox_delete_upper(poc_node upper) {
    if (m_up_links != null) {
      m_up_links = cons_cell_ImprovementUtil.delete(upper, m_up_links);
    }
  }

  protected final void pox_delete_lower(poc_node lower) {
    if (m_down_links != null) {
      m_down_links = cons_cell_ImprovementUtil.delete(lower, m_down_links);
    }
  }

  protected final int pox_length_uppers() {
    if (m_up_links == null) {
      return 0;
    } else {
      return cons_cell_ImprovementUtil.length(m_up_links);
    }
  }

  /**
   * Base nodes report 0 lowers whatever their list holds.
   */
  protected final int pox_length_lowers() {
    if (m_down_links == null) {
      return 0;
    } else if (pox_base_node_p()) {
      return 0;
    } else {
      return cons_cell_ImprovementUtil.length(m_down_links);
    }
  }

  protected final poc_node pox_first_uppers() {
    if ((m_up_links == null) ||
        (cons_cell_ImprovementUtil.nilp(m_up_links))) {
      return null;
    } else {
      return (poc_node) cons_cell_ImprovementUtil.first(m_up_links);
    }
  }

  protected final poc_node pox_first_lowers() {
    if ((m_down_links == null) ||
        (cons_cell_ImprovementUtil.nilp(m_down_links))) {
      return null;
    } else {
      return (poc_node) cons_cell_ImprovementUtil.first(m_down_links);
    }
  }

  protected final Enumeration pox_upper_elements() {
    if (m_up_links == null) {
      return cons_cell_ImprovementUtil.elements(m_up_links);
    } else {
      return cons_cell_ImprovementUtil.elements(m_up_links);
    }
  }

  public final Enumeration pox_lower_elements() {
    if (m_down_links == null) {
      return cons_cell_ImprovementUtil.elements(m_down_links);
    } else {
      return cons_cell_ImprovementUtil.elements(m_down_links);
    }
  }

  public boolean po_nodes_ordered_p(poc_node high) {
    return pox_nodes_ordered_p(high);
  }

  /**
   * The 99 pass lets the following 0 pass enter nodes that already held 0, which it would
   * otherwise skip together with everything below them. This node's own flag is reset last,
   * because the passes reach only nodes below it.
   */
  protected final void pox_unmark_nodes_aux() {
    pox_propagate_mark_down_aux(99);
    pox_propagate_mark_down_aux(0);
    m_mark_aux = 0;
  }

  protected final void pox_propagate_mark_down_aux(int mark) {
    Enumeration dwnls = pox_lower_elements();
    while (dwnls.hasMoreElements()) {
      poc_node l = (poc_node) dwnls.nextElement();
      if (l.m_mark_aux != mark) {
        l.m_mark_aux = mark;
        l.pox_propagate_mark_down_aux(mark);
      }
    }
  }

  /**
   * Package-private, so only classes in this package attach a node to a po.
   */
  void pox_set_po(poc_po po) {
    m_po = po;
  }
}
