/*
 * Concrete partial order whose nodes are poc_pnode objects. The constructors check or create the
 * base node, optionally link a top node directly above it, and record in m_node_type the role and
 * data of each end node. A factory supplies new pnodes and the data node sequences that poc_pnode
 * uses for its cached min uppers and max lowers. po_min_union searches for a node matching the
 * combined data of two nodes and creates a fresh dataless node when that search returns null.
 */
package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;

public class poc_ppo_435
    extends poc_po {

    /**
     * Used by poc_pnode to make data node sequences, and here to make the node returned after a
     * failed min union search.
     */
    protected poi_pnode_factory m_pnode_factory;
    
// m_base_node (subsumes top node, if present, poc_pnode);

    public poc_ppo_435 (poi_pnode_factory factory, poi_author author, poc_node bottom_node, boolean has_top_node_flag) {
        // A null bottom gives a fresh dataless base node; with the flag set, a new dataless top is
        // linked directly above the base and given type 4.
        super (author, pox_check_base_node (bottom_node));
        m_pnode_factory = factory;
        if (has_top_node_flag) {
            poc_pnode top_node = new poc_pnode (false);
            top_node.pox_set_po (this);
            m_base_node.pox_push_upper (top_node);
            top_node.pox_push_lower (m_base_node);
            top_node.m_node_type = 4;
            pox_push_node_list (top_node); }
        // The base type combines top presence with the base's data type 2: data with top gives 7,
        // top only 5, data only 3, neither 1.
        boolean bn_is_data_node_flag;
        if (m_base_node.m_node_type == 2) {
            bn_is_data_node_flag = true; }
        else {
            bn_is_data_node_flag = false; }
        if (has_top_node_flag && bn_is_data_node_flag) {
            m_base_node.m_node_type = 7; }
        else if (has_top_node_flag) {
            m_base_node.m_node_type = 5; }
        else if (bn_is_data_node_flag) {
            m_base_node.m_node_type = 3; }
        else {
            m_base_node.m_node_type = 1; } }
    
    /**
     * Takes a caller-made top node, which must be a non-null poc_pnode with no links yet; it is
     * bound, linked above the base and listed. A type 2 base becomes 7 and a type 2 top 6; other
     * nodes become 5 and 4.
     */
    public poc_ppo_435 (poi_pnode_factory factory, poi_author author, poc_node bottom_node, poc_node top_node) {
        super (author, pox_check_base_node (bottom_node));
        if (top_node == null) {
            throw new exc_internal_error ("poc_ppo_435", "top_node/has_top_node_flag missing"); }
        if ((top_node.pox_length_lowers () > 0) || (top_node.pox_length_uppers () > 0)) {
            throw new exc_internal_error ("poc_ppo_435", "top node already linked", top_node); }
        if (! (top_node instanceof poc_pnode)) {
            throw new exc_internal_error ("poc_ppo_435", "wrong node type", this, top_node); }
        m_pnode_factory = factory;
        top_node.pox_set_po (this);
        m_base_node.pox_push_upper (top_node);
        top_node.pox_push_lower (m_base_node);
        pox_push_node_list (top_node);
        boolean bn_is_data_node_flag;
        if (m_base_node.m_node_type == 2) {
            bn_is_data_node_flag = true; }
        else {
            bn_is_data_node_flag = false; }
        if (bn_is_data_node_flag) {
            m_base_node.m_node_type = 7; }
        else {
            m_base_node.m_node_type = 5; }
        if (top_node.m_node_type == 2) {
            top_node.m_node_type = 6; }
        else {
            top_node.m_node_type = 4; } }

    /**
     * Null gives a new dataless poc_pnode and any non-pnode is an internal error; it is static
     * because it runs inside the super call.
     */
    private static poc_node pox_check_base_node (poc_node bottom_node) { // no side effects
        if (bottom_node == null) {
            return new poc_pnode (false); };
        if (! (bottom_node instanceof poc_pnode)) {
            throw new exc_internal_error ("poc_ppo_435 constructor", "wrong node type", bottom_node); }
        return bottom_node;
    }

// find min-union
//
// method po_min_union

    public poc_pnode po_min_union (
                         poc_pnode ppnode_a, poc_pnode ppnode_b) {
        // The union data is a new sequence holding a's data nodes plus each of b's, where a data
        // node contributes a singleton. Example: data node x and a dataless node with uppers y and
        // z give x, y and z.
        poc_data_node_seq data_node_set_a = (poc_data_node_seq) ppnode_a.po_get_data ();
        poc_data_node_seq data_node_set_b = (poc_data_node_seq) ppnode_b.po_get_data ();
        poc_data_node_seq data_node_set_ab =  new poc_data_node_seq ();
        data_node_set_ab.pox_assign_node_seq (data_node_set_a);
        Enumeration bns = data_node_set_b.elements ();
        while (bns.hasMoreElements ()) {
            poc_pnode b = (poc_pnode) bns.nextElement();
            data_node_set_ab.push (b); }
        poc_pnode result = (poc_pnode) pox_find_max_below_nodes_p (data_node_set_ab, ppnode_a, ppnode_b);
        return pox_min_union_result (result);
    }

    /**
     * A null search result is replaced by a new dataless pnode from the factory, which is listed,
     * bound and then inserted, the same steps as po_isrt_node without its membership check.
     */
    protected poc_pnode pox_min_union_result (poc_pnode result) {
        if (result != null) {
            return result; }
        poc_pnode aux_result = m_pnode_factory.po_make_pnode (false);
        pox_push_node_list (aux_result);
        aux_result.pox_set_po (this);
        aux_result.pox_isrt_node ();
        return aux_result;
    }

}
