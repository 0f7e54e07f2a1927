package com.sap.sxe.util.imp.po;

/*
 * -------------------------------------------------------------------------
 *                      Class poc_snode_t
 * -------------------------------------------------------------------------
 */
/**
 * Transposed variant of class poc_snode.
 * See documentation there.
 * 
 */
public abstract class poc_snode_t extends poc_snode
{
   /**
    * Transposed: the top node is the base node.
    */
   @Override
   public poc_snode po_find_top_node_p ()
   {
      // The transposed top is the base node, the inverse of poc_snode.
      return (poc_snode) pox_find_base_node_p();
   }

   /**
    * Transposed: the bottom node is the top node.
    */
   @Override
   public poc_snode po_find_bottom_node_p ()
   {
      // The transposed bottom is the node found as top in the untransposed order.
      return (poc_snode) pox_find_top_node_p();
   }

   @Override
   public Object po_direct_uppers ()
   {
      // Uppers and lowers are exchanged so that upward walks follow the stored lower links.
      return pox_direct_lowers();
   }

   @Override
   public Object po_direct_lowers ()
   {
      return pox_direct_uppers();
   }

   @Override
   public boolean po_nodes_linked_p (poc_pnode node)
   {
      // Receiver and argument are swapped so the link test runs from the other node.
      return node.pox_nodes_linked_p (this);
   }


   @Override
   public boolean po_nodes_ordered_p (poc_node higher_node)
   {
      // The ordering test runs from higher_node toward this node, reversing the base direction.
      return higher_node.pox_nodes_ordered_p (this);
   }

}
