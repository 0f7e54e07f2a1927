package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;

/*
 * -------------------------------------------------------------------------
 *                      Class poc_spo
 * -------------------------------------------------------------------------
 */
/**
 * Class of a simple partially ordered set with a base node and an
 * optional top node.
 */
public class poc_spo extends poc_po
{

   /**
   * Constructor: Make poset.
   * @param sponsor an arbitrary java.io.Serializable object
   * @param base_node a poc_snode instance
   * @param top_node a poc_snode instance, or null if there is no top node
   */
   public poc_spo(poi_author sponsor, poc_snode base_node, poc_snode top_node)
   {
      super (sponsor, (poc_node) base_node);

      final boolean has_top_node_flag;

      if (top_node == null)
      {
         has_top_node_flag = false;
      }
      else
      {
         // A top node must arrive unlinked, because it gets exactly one link to the base node
         // below.
         if (top_node.pox_length_lowers() > 0 || top_node.pox_length_uppers() > 0)
            throw new exc_internal_error ("poc_spo", "top node already linked", top_node);

         has_top_node_flag = true;
      }

      final boolean bn_is_data_node_flag;

      if (m_base_node.m_node_type == poce_node_type.C_DATA_NODE)
         bn_is_data_node_flag = true;
      else
         bn_is_data_node_flag = false;

      // The type is built from bits: base 1, data 2, top 4; e.g. a data base node with a top
      // becomes 1|2|4 = 7.
      if (has_top_node_flag && bn_is_data_node_flag)
         m_base_node.m_node_type = poce_node_type.C_BASE_DATA_NODE_WITH_TOP;
      else if (has_top_node_flag)
         m_base_node.m_node_type = poce_node_type.C_BASE_NODE_WITH_TOP;
      else if (bn_is_data_node_flag)
         m_base_node.m_node_type = poce_node_type.C_BASE_DATA_NODE;
      else
         m_base_node.m_node_type = poce_node_type.C_BASE_NODE;

      // The top node keeps its data bit, 4|2 = 6, or becomes a bare top node, 4.
      if (has_top_node_flag && top_node.m_node_type == poce_node_type.C_DATA_NODE)
         top_node.m_node_type = poce_node_type.C_TOP_DATA_NODE;
      else if (has_top_node_flag)
         top_node.m_node_type = poce_node_type.C_TOP_NODE;

      if (has_top_node_flag)
      {
         // The top node is tied to this poset before it is linked, and the link is pushed on both
         // sides so uppers and lowers stay symmetric.
         top_node.pox_set_po(this);

         m_base_node.pox_push_upper(top_node);
         top_node.pox_push_lower(m_base_node);

         // Only the top node is pushed onto the node list here; the base node is not.
         pox_push_node_list(top_node);
      }
   }

   /**
    * Find maximum lower bounds of two nodes.
    */
   public poc_node po_find_max_below_nodes_p (
      poi_data    base_data,
      poc_snode   node_a,
      poc_snode   node_b)
   {
      return pox_find_max_below_nodes_p (base_data, node_a, node_b);
   }

   /**
    * Find union set (disjunction, minimum upper bound).
    */
   public poc_node po_find_min_above_nodes_p (
      poi_data    base_data,
      poc_snode   node_a,
      poc_snode   node_b)
   {
      return pox_find_min_above_nodes_p (base_data, node_a, node_b);
   }

   /**
    * Finds the node for the given data, searching upward from the base node.
    */
   public poc_node po_find_p (poi_data data)
   {
      poc_node base_node = po_get_base_node ();

      // A poset with no base node cannot be searched, so this is an internal error rather than a
      // null result.
      if (base_node == null)
         throw new exc_internal_error ("po_find_p", "no base node", this);
      else if (base_node instanceof poc_snode)
         return base_node.pox_find_above_node_p (data);

      throw new exc_internal_error ("po_find_p", "base node wrong type", this, base_node);
   }

   /**
    * Rebuilds the node list by collecting all nodes above the base node.
    */
   public void poj_reset_node_list ()
   {
      // With no base node the list is left as it is, including null.
      if (m_base_node == null) return;

      if (m_node_list == null)
      {
         // Both branches do the same thing: collect every node reachable upward from the base into
         // a new list. The old list stays until then, so the collection clears the marks it holds.
         m_node_list = m_base_node.pox_collect_above_node (cons_cell.C_NIL);
      }
      else
      {
         m_node_list = m_base_node.pox_collect_above_node (cons_cell.C_NIL);
      }
   }
}
