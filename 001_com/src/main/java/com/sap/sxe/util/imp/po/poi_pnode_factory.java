package com.sap.sxe.util.imp.po;

/**
 * Interface for a factory pattern of poc_pnode or poc_pnode subclass generating objects.
 * @see poc_pnode
 * 
 */
public interface poi_pnode_factory
{
   /**
    * Generate a poc_pnode(.. boolean bottom_node_present_flag) or a subclass instance.
    */
   public poc_pnode po_make_pnode (boolean bottom_node_present_flag);

   /**
    * Generate a poc_node_seq or a subclass instance.
    */
   public poc_node_seq po_make_node_seq ();

   /**
    * Generate a poc_data_node_seq or a subclass instance.
    */
   public poc_data_node_seq po_make_data_node_seq ();
}
