package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;

import java.util.Enumeration;

/**
 * Node of a poc_ppo_435 that caches, per node, the minimal data uppers and the maximal data
 * lowers; both caches are rebuilt lazily after structural changes null them.
 */
public class poc_pnode extends poc_node {

// m_min_data_uppers, pnode: the minimal uppers having data: the unique representation
// of the subpo below this node if it exists. max_data_lowers is the complement.
//
    protected poc_data_node_seq m_min_data_uppers = null;
    protected poc_data_node_seq m_max_data_lowers = null;

    public poc_pnode (boolean data_node_flag) {
        // Node type 2 marks a data node, 0 a dataless one; poc_ppo_435 later recodes the base and
        // top nodes to other types.
        super( data_node_flag ? 2 : 0); } // node type: 2 data, 0 dataless

    public poc_pnode po_find_bottom_node_p ()  // poc_pnode version
        { return (poc_pnode) pox_find_base_node_p (); }

    public poc_pnode po_find_top_node_p () {  // poc_pnode version
        return (poc_pnode) pox_find_top_node_p (); }

    public poc_data_node_seq po_get_min_data_uppers () {
        return pox_get_min_data_uppers ();
    }

    public poc_data_node_seq po_get_max_data_lowers () {
        // The factory comes from the owning po, so a node not yet entered in a po cannot answer
        // this and fails with an internal error.
        poc_ppo_435 po = (poc_ppo_435) po_find_po_p ();
        if (po == null) {
            throw new exc_internal_error (
                          "po_get_max_data_lowers", "po_find_po_p", this); }
        poc_data_node_seq dns = po.m_pnode_factory.po_make_data_node_seq ();
        // Returns a fresh sequence filled from the cache, so callers get a separate sequence
        // object rather than the cached one itself.
        dns.pox_assign_node_seq (pox_get_max_data_lowers ()); // copy needed?
        return dns;
    }

    public poc_data_node_seq po_get_data_nodes () {
        return (poc_data_node_seq) po_get_data();
    }

    public poi_data po_get_data () {
        // A data node represents itself, so its data is a one-element sequence; a dataless node is
        // represented by its minimal data uppers.
        if (pox_is_data_node_p ()) {
            return pox_get_singleton_seq (); };
        return pox_get_min_data_uppers ();
    }

    protected poc_data_node_seq pox_get_singleton_seq () {
        // Unlike po_get_max_data_lowers there is no null check here; a node without a po fails on
        // the field access.
        poc_ppo_435 po = (poc_ppo_435) po_find_po_p ();
        poc_data_node_seq dns = po.m_pnode_factory.po_make_data_node_seq ();
        dns.push (this); return dns;
    }

// --------------------------------------------------------------------------------
//
// protected invalidate_min_uppers/max_lowers
// protected find_min_uppers/max_lowers
//

    protected final void pox_invalidate_min_uppers () {
        // Mark 7 stops revisiting shared lowers in a diamond and ends the recursion on cycles;
        // callers must reset marks first, as pox_unmark_nodes does.
        if (m_mark != 7) {   // 7: in traversal
            m_mark  = 7;
            m_min_data_uppers = null;
            Enumeration dwnls = pox_lower_elements ();
            while (dwnls.hasMoreElements ()) {
                poc_pnode l = (poc_pnode) dwnls.nextElement ();
                l.pox_invalidate_min_uppers ();
            } } }
        
    protected final void pox_invalidate_max_lowers () {
        // Same guard as pox_invalidate_min_uppers, walking upward; marks must be reset beforehand
        // or nodes already at 7 keep stale caches.
        if (m_mark != 7) {   // 7: in traversal
            m_mark  = 7;
            m_max_data_lowers = null;
            Enumeration upls = pox_upper_elements ();
            while (upls.hasMoreElements ()) {
                poc_pnode u = (poc_pnode) upls.nextElement ();
                u.pox_invalidate_max_lowers ();
            } } }

//
// Theory:
//
//     1. The min uppers representate the downset below root node that carries data;
//        max lowers represent its complement (down under root node).
//
//     2. Suppose a non-data root node available: if at a node n a downtraversal
//        would encounter the root, lowers (including lowers of lowers) other than
//        root extend their downset beyond root node and n is not in the
//        current downset.
//
// Implementation: Stop uptraversal at root node if the root carries data.
//
// Traversal for upper nodes drops lowers which are traversed later.

    protected final poc_data_node_seq pox_get_min_data_uppers () {
        // A non-null cache is returned as is; only the invalidate methods clear it, so any
        // structural change must call them.
        if (m_min_data_uppers != null) {
            return m_min_data_uppers; }
        poc_ppo_435 po = (poc_ppo_435) po_find_po_p ();
        m_min_data_uppers = po.m_pnode_factory.po_make_data_node_seq ();
        // Marks are reset before the upward walk because poxx_get_min_data_uppers uses them to
        // skip nodes already visited.
        pox_unmark_nodes ();
        Enumeration upls = pox_upper_elements ();
        while (upls.hasMoreElements ()) {
            poc_pnode u = (poc_pnode) upls.nextElement ();
            u.poxx_get_min_data_uppers (m_min_data_uppers); }
        return m_min_data_uppers;
    }

    protected final poc_data_node_seq pox_get_max_data_lowers () {
        if (m_max_data_lowers != null) {
            return m_max_data_lowers; }
        poc_ppo_435 po = (poc_ppo_435) po_find_po_p ();
        m_max_data_lowers = po.m_pnode_factory.po_make_data_node_seq ();
        // Reset for the same reason as in pox_get_min_data_uppers, here for the downward walk.
        pox_unmark_nodes ();
        Enumeration dwnls = pox_lower_elements ();
        while (dwnls.hasMoreElements ()) {
            poc_pnode l = (poc_pnode) dwnls.nextElement ();
            l.poxx_get_max_data_lowers (m_max_data_lowers); }
        return m_max_data_lowers;
    }

}
