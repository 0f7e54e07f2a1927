package com.sap.sxe.util.imp.po;

/*
 * -------------------------------------------------------------------------
 *                      Class poc_spo_t
 * -------------------------------------------------------------------------
 */
/**
 * Transposed variant of class poc_spo.
 * See documentation there.
 * 
 */
public class poc_spo_t extends poc_spo
{
   public poc_spo_t (poi_author sponsor, poc_snode_t top_node, poc_snode_t bottom_node)
   {
      // The constructor takes the top node as base, so after transposition the stored base plays
      // the role of the top.
      super (sponsor, top_node, bottom_node);
   }

   @Override
   public poc_node po_find_bottom_node_p ()
   {
      return super.po_find_top_node_p();
   }

   @Override
   public poc_node po_find_top_node_p ()
   {
      return super.po_find_bottom_node_p();
   }

   public boolean po_nodes_ordered_p (poc_node node_1, poc_node node_2)
   {
      // node_1 is checked as reachable from node_2, the reverse of the untransposed order.
      return node_2.pox_nodes_ordered_p (node_1);
   }

   @Override
   public boolean po_enter_pair_p (poc_node node_1, poc_node node_2)
   {
      // The pair is stored reversed in the underlying order.
      return super.po_enter_pair_p(node_2, node_1);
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
      // Reversed comparison: a counts as "le" b when b.le(a) holds.
      return data_node_b.le (data_node_a); // sequence of arguments swapped
   }

   @Override
   public poc_node po_find_max_below_nodes_p (
      poi_data   base_data,
      poc_snode  node_a,
      poc_snode  node_b)
   {
      // Max-below in the transposed order is min-above in the underlying order.
      return super.pox_find_min_above_nodes_p (base_data, node_a, node_b);
   }

   @Override
   public poc_node po_find_min_above_nodes_p (
      poi_data   base_data, 
      poc_snode  node_a,
      poc_snode  node_b)
   {
      // Min-above in the transposed order is max-below in the underlying order, which this class
      // overrides in turn to call the superclass min-above.
      return pox_find_max_below_nodes_p (base_data, node_a, node_b);
   }
}
