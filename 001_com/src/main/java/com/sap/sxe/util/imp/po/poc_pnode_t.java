/*
 * Mirror-image pnode: bottom and top lookup, min data uppers and max data lowers, upper and lower
 * unlinking, and the linked and ordered tests are each answered by the opposite-direction version
 * of poc_pnode. The same partial-order code therefore walks this node's order upside down.
 */
package com.sap.sxe.util.imp.po;

public class poc_pnode_t extends poc_pnode {

    public poc_pnode_t (boolean data_node_flag) {
        super (data_node_flag); }

    public poc_pnode po_find_bottom_node_p () {  // poc_pnode version
        return (poc_pnode) pox_find_top_node_p (); }  // ! swaps bottom and top of super
    
    public poc_pnode po_find_top_node_p ()
        { return (poc_pnode) pox_find_base_node_p (); }

    public poc_data_node_seq po_get_min_data_uppers () {
        return super.po_get_max_data_lowers ();
    }

    public poc_data_node_seq po_get_max_data_lowers () {
        return super.po_get_min_data_uppers ();
    }

    /**
     * A dataless node reports its cached max data lowers, where poc_pnode reports min data uppers;
     * a data node still gets a fresh singleton sequence.
     */
    public poi_data po_get_data () {
        if (pox_is_data_node_p ()) {
            return pox_get_singleton_seq (); };
        return pox_get_max_data_lowers ();
    }
    
    public boolean po_nodes_linked_p (poc_pnode high) { // poc_pnode only
        return high.pox_nodes_linked_p ((poc_pnode)this); }

    public boolean po_nodes_ordered_p (poc_node high) {
	return high.pox_nodes_ordered_p (this); }

    public void po_unlink_upper (poc_node high) {
	super.po_unlink_lower (high); }

    public void po_unlink_lower (poc_node low) {
	super.po_unlink_upper (low); }
    
}
