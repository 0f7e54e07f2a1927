/*
 * Data node for a simple partial order whose public lookups forward to inherited pox_ helpers,
 * letting a transposed subclass swap upper and lower by overriding them.
 */
package com.sap.sxe.util.imp.po;

/**
 * Simple node of a poc_spo partial order.
 */
public abstract class poc_snode extends poc_node
{
   public poc_snode ()
   {
      // Every new node starts as a plain data node; poc_spo's constructor later retypes its base
      // and top nodes.
      super (poce_node_type.C_DATA_NODE);
   }

   public poc_snode po_find_top_node_p ()
   {
      return (poc_snode) pox_find_top_node_p ();
   }

   public poc_snode po_find_bottom_node_p ()
   {
      return (poc_snode) pox_find_base_node_p();
   }

   public Object po_direct_uppers ()
   {
      return pox_direct_uppers();
   }

   public Object po_direct_lowers ()
   {
      return pox_direct_lowers();
   }
}
