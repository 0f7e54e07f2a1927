package com.sap.sxe.util.imp.po;

import java.util.Enumeration;

/*
 * -------------------------------------------------------------------------
 *                      Class poc_ppo_435_t
 * -------------------------------------------------------------------------
 */
/**
 * Transposed variant of class poc_ppo_435.
 * See documentation there.
 * 
 */
public class poc_ppo_435_t extends poc_ppo_435
{

   /**
   * Constructor: Makes a transposed poset with one base node.
   * @param the_pnode_factory a poi_pnode_factory instance
   * @param author an arbitrary java.io.Serializable object
   * @param base_node a poc_node instance
   * @param has_bottom_node_flag indicates whether a bottom node is given
   * @see poi_pnode_factory
   */
   public poc_ppo_435_t (
      poi_pnode_factory the_pnode_factory, poi_author author, poc_node base_node, boolean has_bottom_node_flag)
   {
      // The flag is passed through unchanged; transposition is applied by the overriding methods
      // below, not at construction.
      super(the_pnode_factory, author, base_node, has_bottom_node_flag);
   }


   /**
   * Constructor: Makes a transposed poset with one base and one bottom node.
   * @param the_pnode_factory a poi_pnode_factory instance
   * @param author an arbitrary java.io.Serializable object
   * @param base_node a poc_node instance
   * @param bottom_node a poc_node instance
   * @see poi_pnode_factory
   */
   public poc_ppo_435_t(poi_pnode_factory the_pnode_factory, poi_author author,
                        poc_node base_node, poc_node bottom_node)
   {
      super(the_pnode_factory, author, base_node, bottom_node);
   }

   /**
    * Find bottom node (union nodes).
    * See documentation of poc_ppo_435.
    * @return a poc_node instance ... bottom node
    */
   @Override
   public poc_node po_find_bottom_node_p()
   {
      // The transposed bottom is the untransposed top, so the call is redirected to the
      // superclass's opposite finder.
      return super.po_find_top_node_p();
   }

   /**
    * Find top node (intersection nodes).
    * See documentation of poc_ppo_435.
    * @return a poc_node instance ... top node
    */
   @Override
   public poc_node po_find_top_node_p()
   {
      // Mirror of the bottom finder: the transposed top is the superclass's bottom.
      return super.po_find_bottom_node_p();
   }

   /**
    * Tells whether nodes are ordered, i.e. whether lower_node is
    * found by looking down from higher_node.
    * @param lower_node a poc_pnode instance
    * @param higher_node a poc_pnode instance
    * @return a boolean value <code>true</code> says lower_node is looked up from higher_node.
    */
   @Override
   public boolean po_nodes_ordered_p (poc_pnode lower_node, poc_pnode higher_node)
   {
      // Arguments are swapped against the base class sense, so "lower" here is looked up from
      // higher_node.
      return higher_node.pox_nodes_ordered_p (lower_node);
   }

   /**
    * Enters a pair of nodes into this partial order, with the
    * argument order swapped for the transposed variant.
    * @param node_1 a poc_node instance
    * @param node_2 a poc_node instance
    * @return a boolean value
    */
   @Override
   public boolean po_enter_pair_p (poc_node node_1, poc_node node_2)
   {
      // Entering (node_2, node_1) in the superclass records the pair with its order reversed,
      // which is what makes this poset transposed.
      return super.po_enter_pair_p(node_2, node_1);
   }

   /**
    * Finds union set (disjunction) of two arguments (which are poc_pnode's).
    * @param ppnode_a a poc_pnode instance
    * @param ppnode_b a poc_pnode instance
    * @return a poc_pnode instance
    */
   @Override
   public poc_pnode po_min_union (poc_pnode ppnode_a, poc_pnode ppnode_b)
   {
      poc_data_node_seq data_node_set_a = (poc_data_node_seq) ppnode_a.po_get_data();
      poc_data_node_seq data_node_set_b = (poc_data_node_seq) ppnode_b.po_get_data();

      // build union data set
      poc_data_node_seq data_node_set_ab = new poc_data_node_seq();
      // The result starts as a copy of a's data nodes, so neither input sequence is modified by
      // the union.
      data_node_set_ab.pox_assign_node_seq(data_node_set_a);

      // Every element of b is appended, even when a already holds it, so the combined sequence can
      // contain duplicates.
      for (Enumeration bns = data_node_set_b.elements(); bns.hasMoreElements();)
      {
         poc_pnode b = (poc_pnode) bns.nextElement();
         data_node_set_ab.push(b);
      }

      // The search runs on the combined sequence; with pox_le_p swapped, "min above" in the
      // superclass reads as a union in this order.
      poc_pnode result = (poc_pnode) pox_find_min_above_nodes_p (data_node_set_ab, ppnode_a, ppnode_b);
      return pox_min_union_result (result);
   }

   /** Tells by comparison of data (contents) whether lower data_node is fully below
    * higher data_node.
    * @param data_node_a poi_data object
    * @param data_node_b poi_data object
    * @return boolean value
    */
   @Override
   protected boolean pox_le_p (poi_data data_node_a, poi_data data_node_b)
   {
      // Reversed comparison: a is "le" b here exactly when b.le(a) holds, which turns every
      // data-based ordering test upside down.
      return data_node_b.le (data_node_a); // swapped sequence of arguments
   }

}
