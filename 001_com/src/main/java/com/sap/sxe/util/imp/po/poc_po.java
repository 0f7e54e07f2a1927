/*
 * Keeps a partial order of poc_node objects that starts at a base node, may have a top node above
 * it, and grows by linking data nodes. Every entered node is recorded in m_node_list.
 * pox_unmark_nodes walks that list to reset the per-node m_mark field, which the linking,
 * invalidation and search traversals use as a visited flag, so marks are cleared before each such
 * traversal. The max-below and min-above searches return a node when one qualifies and otherwise
 * leave candidate nodes in m_uppers_register and m_lowers_register for the caller. clean calls
 * clean on the register contents and drops the registers.
 */
package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.util.cleanable;

import java.io.Serializable;
import java.util.Enumeration;

public abstract class poc_po
    implements Serializable, cleanable {

// m_base_node is only changed by constructors.
// m_node_list holds all nodes of this po.
//
    poc_node m_node_register = null;
    /**
     * Scratch lists rebuilt by each max-below or min-above search; after a search that returns
     * null they hold the filtered candidate uppers and lowers, and the next search overwrites
     * them.
     */
    Object   m_uppers_register = cons_cell.C_NIL;
    Object   m_lowers_register = cons_cell.C_NIL;
    /**
     * Built by consing in pox_push_node_list, which makes no duplicate check, so a node pushed
     * twice is enumerated twice by po_elements.
     */
    Object   m_node_list       = cons_cell.C_NIL;
//
    protected poi_author m_author;  // ro
    protected poc_node m_base_node; // ro
//
// --------------------------------------------------------------------------------
//
// Construction/naming/printing

    protected poc_po (poi_author author, poc_node base_node) {
        // A null base node is rejected with a NullPointerException naming the parameter; the base
        // is then bound to this order and becomes the first entry of the node list.
        if (base_node == null) {
            throw new NullPointerException ("base_node"); }
        m_author = author; m_base_node = base_node;
        base_node.pox_set_po (this);
        pox_push_node_list (m_base_node);
    }
                                 
    public poc_node po_find_bottom_node_p ()
        { return po_get_base_node (); };
    
    /**
     * Asks the base node for a top only when it reports having one, so an order built without a
     * top returns null without a search.
     */
    public poc_node po_find_top_node_p () {    // poi_po version
        poc_node base_node = po_get_base_node ();
        if (base_node != null && 
            base_node.pox_has_top_node_p ()) { // omit need of bn if no top
                return base_node.pox_find_top_node_p (); };
        return null;
    }

    public boolean po_nodes_ordered_p (poc_pnode low, poc_pnode high) {
        return low.pox_nodes_ordered_p (high); }

// --------------------------------------------------------------------------------
//
// Entering nodes
//

    public boolean po_enter_pair_p (poc_node high, poc_node low) {
        // Both arguments must be data nodes. Each may already belong to this order, or to none, in
        // which case it is bound here; a node of another order is an internal error. Four cases
        // follow, chosen by which of the two was already entered.
        if (! low.pox_is_data_node_p ()) {
            throw new exc_internal_error ("po_enter_pair_p arg1 wrong", low); }
        if (! high.pox_is_data_node_p ()) {
            throw new exc_internal_error ("po_enter_pair_p arg2 wrong", high); }
        boolean low_already_entered_p = false;
        boolean high_already_entered_p = false;
        poc_po po_low  = low.po_find_po_p ();
        poc_po po_high = high.po_find_po_p ();
        if (po_low == this) { // low node in po: 
            low_already_entered_p = true; }
        else {
            if (po_low != null) { // low node elsewhere
                throw new exc_internal_error ("po_enter_pair_p low wrong links", low); }
            else {
                low.pox_set_po (this); // enter low node now
            } }
        if (po_high == this) {
            high_already_entered_p = true; }
        else {
            if (po_high != null) {
                throw new exc_internal_error ("po_enter_pair_p low wrong links", high); }
            else {
                high.pox_set_po (this); // enter high node now
            } }
        // Both present: only the link between them is needed, which brings its cycle check and
        // redundant-edge pruning.
        if (low_already_entered_p && high_already_entered_p) {
            return pox_link_nodes_p (low, high); }
        // Only low present: high becomes a new direct upper of low. With a top, high is first put
        // directly under the top found from low and low's own link to that top is dropped, so the
        // top stays above everything without a redundant edge.
        if (low_already_entered_p) {
            if (m_base_node.pox_has_top_node_p ()) {
                poc_node top = low.pox_find_top_node_p ();
                if (top == null) {
                    throw new exc_internal_error ("po_enter_pair_p", "no top node", this, low); }
                top.pox_push_lower (high);
                high.pox_push_upper (top);
                low.pox_unlink_upper (top);
            }
            high.pox_push_lower (low);
            low.pox_push_upper (high);
            pox_push_node_list (high); // base node already in?
            // Marks are cleared first because the invalidation walk in poc_pnode skips nodes
            // already marked 7; it clears cached min data uppers from low downward, the nodes
            // whose uppers just gained high.
            pox_unmark_nodes ();
            low.pox_invalidate_min_uppers (); // high at most needed
            return true; }
        // Only high present: low is hung on the base node so it is reachable in the order, then
        // pox_link_nodes_p places it under high and does the pruning and cache invalidation
        // itself.
        if (high_already_entered_p) {
            low.pox_push_lower (m_base_node);
            m_base_node.pox_push_upper (low);
            pox_push_node_list (low);
            boolean result = pox_link_nodes_p (low, high);
            return result; }
        // Neither present: the chain base, low, high is built. With a top, high goes directly
        // under it and the base's direct link to the top is removed. Example: base-top becomes
        // base-low-high-top.
        if (m_base_node.pox_has_top_node_p ()) {
            poc_node top = m_base_node.pox_find_top_node_p ();
            if (top == null) {
                throw new exc_internal_error ("po_enter_pair_p", "no top node", this); }
            top.pox_push_lower (high);
            high.pox_push_upper (top);
            m_base_node.pox_unlink_upper (top);
        }
        low.pox_push_lower (m_base_node);
        m_base_node.pox_push_upper (low);
        low.pox_push_upper (high);
        high.pox_push_lower (low);
        pox_push_node_list (low);
        pox_push_node_list (high);
        // Invalidation starts at the base node because low and high now sit above it; marks are
        // reset first for the same reason as in the low-present case.
        pox_unmark_nodes ();
        m_base_node.pox_invalidate_min_uppers ();
        return true;
    }

// --------------------------------------------------------------------------------

    public boolean po_enter_direct_node_p (poc_node node) {
        // Enters node as a direct upper of the base. An already-entered node is only linked above
        // the base; a new one is bound here, put under the top if any with the base's own top link
        // removed, and then the cached min data uppers are invalidated starting at the base.
        if (! node.pox_is_data_node_p ()) {
            throw new exc_internal_error ("po_enter_direct_node_p arg1 wrong", node); }
        boolean node_already_entered_p = false;
        poc_po po  = node.po_find_po_p ();
        if (po == this) { // upper node in po:
            node_already_entered_p = true; }
        else {
            if (po != null) { // upper node in other po
                throw new exc_internal_error ("po_enter_direct_upper wrong links", node); }
            else {
                node.pox_set_po (this); // enter upper node now
            } }
        if (node_already_entered_p) {
            return pox_link_nodes_p (m_base_node, node); }
        if (m_base_node.pox_has_top_node_p ()) {
            poc_node top = m_base_node.pox_find_top_node_p ();
            if (top == null) {
                throw new exc_internal_error ("po_enter_direct_upper", "no top node", m_base_node); }
            top.pox_push_lower (node);
            node.pox_push_upper (top);
            m_base_node.pox_unlink_upper (top);
        }
        node.pox_push_lower (m_base_node);
        m_base_node.pox_push_upper (node); 
        pox_push_node_list (node); // base node already in?
        pox_unmark_nodes ();
        m_base_node.pox_invalidate_min_uppers (); // high at most needed
        return true;
    }

// --------------------------------------------------------------------------------
//    
// Destruction
//
    public void clean () {
        // Calls clean on the registered node and on every node left in the two search registers,
        // then nulls each; the null checks make a second call do nothing. The node list is left as
        // it is.
        if (m_node_register != null) {
            m_node_register.clean ();
            m_node_register = null; };
        if (m_lowers_register != null) {
            Enumeration dwns = cons_cell_ImprovementUtil.elements (m_lowers_register);
            while (dwns.hasMoreElements ()) {
                poc_node l = (poc_node) dwns.nextElement ();
                l.clean (); }
            m_lowers_register = null; }
        if (m_uppers_register != null) {
            Enumeration ups = cons_cell_ImprovementUtil.elements (m_uppers_register);
            while (ups.hasMoreElements ()) {
                poc_node u = (poc_node) ups.nextElement ();
                u.clean (); }
            m_uppers_register = null; }
    }
    
// construction/naming/printing
//
    public static final String po_version () {
        return "97-084ah: ddb support I" ; };

    /**
     * Membership is decided by the node's own po reference alone, not by the node list.
     */
    public final boolean po_node_in_po_p (poc_node node) {
        return this == node.po_find_po_p (); } // po_find_po_p may prohibited to override

    public poi_author po_get_author () {
        return m_author; }

    public poc_node po_get_base_node () {
        return m_base_node; }  // subtypes need setf-method

    /**
     * Adds a node without linking it: a node already bound to any order is rejected, and the
     * node's own pox_isrt_node runs last, after the binding and the list entry are in place.
     */
    public final void po_isrt_node (poc_node node) {
        if (node.po_find_po_p () != null) {
            throw new exc_internal_error ("po_isrt_node", "already in some po", node); }
        node.pox_set_po (this);
        pox_push_node_list (node);
        node.pox_isrt_node (); }
    
// --------------------------------------------------------------------------------
//
// Utility Methods
//
// Structural Bookkeeping

    protected boolean pox_le_p (poi_data low, poi_data high) {
        // Every data comparison in the searches goes through this hook, so a subclass can change
        // the ordering by overriding it.
        return low.le (high); }

    protected void pox_push_node_list (poc_node node) {
        m_node_list = cons_cell_ImprovementUtil.cons (node, m_node_list); }

    protected void pox_delete_in_node_list  (poc_node node) {
        m_node_list = cons_cell_ImprovementUtil.delete (node, m_node_list); }

// --------------------------------------------------------------------------------
    
// Structural differentiation (dynamic po's).
//
    protected final boolean pox_link_nodes_p (poc_node low, poc_node high) {
	// Returns false when the order already runs from high to low, where a link would close a
	// cycle, and true with no change when low is already ordered below high.
	if (high.pox_nodes_ordered_p (low)) {
            return false; }
        if (low.pox_nodes_ordered_p (high)) {
            return true; }
        // Prunes redundant edges before linking: nodes reached downward from low are marked 7, and
        // a direct lower of high so marked would lie under high through low once the link exists,
        // so its direct link to high is removed. Example: with a under low and a directly under
        // high, the a-high edge goes, leaving a-low-high.
        pox_unmark_nodes ();
	low.pox_propagate_mark_down (7);   // 7: in traversal
	Enumeration dwnls = high.pox_lower_elements ();
	while (dwnls.hasMoreElements ()) {
	    poc_node l = (poc_node) dwnls.nextElement ();
	    if (l.m_mark == 7) {
		l.pox_unlink_upper (high); } }
	// The same pruning upward: direct uppers of low that were marked by the upward propagation
	// from high lose their direct link from low.
	pox_unmark_nodes ();
	high.pox_propagate_mark_up (7);
	Enumeration upls = low.pox_upper_elements ();
	while (upls.hasMoreElements ()) {
	    poc_node u = (poc_node) upls.nextElement ();
	    if (u.m_mark == 7) {
		low.pox_unlink_upper (u); } }
        high.pox_push_lower (low);
        low.pox_push_upper (high);
	// Marks are reset because both invalidation walks use 7 as their visited flag; cached min data
	// uppers are cleared from low downward and max data lowers from high upward.
	pox_unmark_nodes ();
        low.pox_invalidate_min_uppers ();
        high.pox_invalidate_max_lowers ();
	return true;
    }

// --------------------------------------------------------------------------------
    
    protected final poc_node pox_find_max_below_nodes_p (poi_data data, poc_node node_a, poc_node node_b) {
        // Both nodes must belong to this order. A node can be found only when data lies at or
        // below the data of both nodes; otherwise null is returned at once.
        if (! po_node_in_po_p (node_a)) {
            throw new exc_internal_error (
                          "pox_find_max_below_nodes_p", "node_a not in po", node_a, this); }
        if (! po_node_in_po_p (node_b)) {
            throw new exc_internal_error (
                          "pox_find_max_below_nodes_p", "node_b not in ppo", node_b, this); }
	poi_data data_a = node_a.po_get_data ();
	poi_data data_b = node_b.po_get_data ();

	if (! pox_le_p (data, data_a)) {
	    return null; }
	if (! pox_le_p (data, data_b)) {
	    return null; }
        // For one node the answer is that node only when its data and data are le each other;
        // otherwise null.
        if (node_a == node_b) {
            if (pox_le_p (data_a, data)) {
                return node_a; }
            else {
                return null; } }
        return poxx_find_max_below_nodes (data, data_a, data_b, node_a, node_b);
    }

    protected final poc_node poxx_find_max_below_nodes (
                                 poi_data data, poi_data data_a, poi_data data_b, poc_node node_a, poc_node node_b) {
	// Double traversal: registers are reset, nodes reached downward from node_a are marked -5 and
	// node_a is marked explicitly too, then the traversal from node_b fills m_lowers_register, of
	// which only entries marked -1 are kept.
	m_uppers_register = cons_cell.C_NIL;
	m_lowers_register = cons_cell.C_NIL;
	Object local_register = cons_cell.C_NIL;
	pox_unmark_nodes ();        // doupletrav
	node_a.pox_propagate_mark_down (-5); // doupletrav 2; -5: in down traversal
	node_a.m_mark = -5;                  // doupletrav 3
	node_b.pox_traverse_1_body ();                  // doupletrav
	node_b.pox_traverse_1 ();                   // doupletrav
        Enumeration dwnls = cons_cell_ImprovementUtil.elements (m_lowers_register);
	while (dwnls.hasMoreElements ()) {
	    poc_node l = (poc_node) dwnls.nextElement ();
	    if (l.m_mark == -1) {   // -1: common lower
		local_register = cons_cell_ImprovementUtil.cons (l, local_register); } }
	if (local_register == null) {
	    m_lowers_register = cons_cell.C_NIL; }
	else {
	    m_lowers_register = local_register; }
	// A single common lower is returned when data lies at or below its data.
	if (cons_cell_ImprovementUtil.length (m_lowers_register) == 1) { // == 1
	    poc_node candidate = (poc_node) cons_cell_ImprovementUtil.first (m_lowers_register);
	    poi_data candidate_data = candidate.po_get_data ();
	    if (pox_le_p (data, candidate_data)) {
	    	return candidate; } }
        // Otherwise the search widens: the direct uppers of every common lower are added to
        // m_uppers_register once each, using the memberp check.
        Enumeration lrs = cons_cell_ImprovementUtil.elements (m_lowers_register);
        while (lrs.hasMoreElements ())
	    {
		poc_node l = (poc_node) lrs.nextElement ();
		Enumeration dus = l.pox_upper_elements ();
		while (dus.hasMoreElements ()) {
		    poc_node du = (poc_node) dus.nextElement ();
		    if (! cons_cell_ImprovementUtil.memberp (du, m_uppers_register)) {
			m_uppers_register = cons_cell_ImprovementUtil.cons (du, m_uppers_register); } } }
	local_register = cons_cell.C_NIL;
	// Only uppers whose data lies at or above data are kept; null is returned on this path, so the
	// caller reads the registers.
	Enumeration urs = cons_cell_ImprovementUtil.elements (m_uppers_register);
	while (urs.hasMoreElements ()) {
	    poc_node u = (poc_node) urs.nextElement ();
	    poi_data data_u = u.po_get_data ();
	    if (pox_le_p (data, data_u)) {
		local_register = cons_cell_ImprovementUtil.cons (u, local_register); } }
	if (local_register == null) {
	    m_uppers_register = cons_cell.C_NIL; }
	else {
	    m_uppers_register = local_register; }
	local_register = cons_cell.C_NIL;
	return null;
    }

// ----------------------------------------------------------------------------
    
    protected final poc_node pox_find_min_above_nodes_p (poi_data data, poc_node node_a, poc_node node_b) {
        // Mirror of the max-below check: both nodes must be in this order and data must lie at or
        // above the data of each; for a single node, that node is returned only when its data and
        // data are le each other.
        if (! po_node_in_po_p (node_a)) {
            throw new exc_internal_error (
                          "pox_find_min_above_nodes_p", "node_a not in po", node_a, this); }
        if (! po_node_in_po_p (node_b)) {
            throw new exc_internal_error (
                          "pox_find_min_above_nodes_p", "node_b not in ppo", node_b, this); }
	poi_data data_a = node_a.po_get_data ();  // could be data-nodes
	poi_data data_b = node_b.po_get_data ();

	if (! pox_le_p (data_a, data)) {
	    return null; }
	if (! pox_le_p (data_b, data)) {
	    return null; }
        if (node_a == node_b) {
            if (pox_le_p (data, data_a)) {
                return node_a; }
            else {
                return null; } }
        return poxx_find_min_above_nodes (data, data_a, data_b, node_a, node_b);
    }


// ----------------------------------------------------------------------------
    
    protected final poc_node poxx_find_min_above_nodes (
                poi_data data, poi_data data_a, poi_data data_b, poc_node node_a, poc_node node_b) {
        // Same double traversal upward: nodes reached upward from node_a, and node_a itself, are
        // marked 5, the traversal from node_b fills m_uppers_register, and only entries marked 1
        // are kept.
        m_uppers_register = cons_cell.C_NIL;
        m_lowers_register = cons_cell.C_NIL;
	Object local_register = cons_cell.C_NIL;
	pox_unmark_nodes ();        // doupletrav
	node_a.pox_propagate_mark_up (5); // doupletrav 2; 5: in up traversal
	node_a.m_mark = 5;                  // doupletrav 3
	node_b.pox_traverse_2_body ();                  // doupletrav
	node_b.pox_traverse_2 ();                   // doupletrav
        Enumeration upls = cons_cell_ImprovementUtil.elements (m_uppers_register);
	while (upls.hasMoreElements ()) {
	    poc_node u = (poc_node) upls.nextElement ();
	    if (u.m_mark == 1) {   // 1: common upper
		local_register = cons_cell_ImprovementUtil.cons (u, local_register); } }
	if (local_register == null) {
	    m_uppers_register = cons_cell.C_NIL; }
	else {
	    m_uppers_register = local_register; }
	// With no common upper, the answer is whatever the base node finds above data.
	if (cons_cell_ImprovementUtil.length (m_uppers_register) == 0) { // == 0
            return m_base_node.pox_find_above_node_p (data); }
	// A single common upper is returned when its data lies at or below data.
	if (cons_cell_ImprovementUtil.length (m_uppers_register) == 1) { // == 1
	    poc_node candidate = (poc_node) cons_cell_ImprovementUtil.first (m_uppers_register);
	    poi_data candidate_data = candidate.po_get_data ();
	    if (pox_le_p (candidate_data, data)) {
		return candidate; } }
        // Otherwise the direct lowers of the common uppers are gathered once each and filtered to
        // those whose data lies at or below data; they stay in m_lowers_register and null is
        // returned.
        Enumeration urs = cons_cell_ImprovementUtil.elements (m_uppers_register);
        while (urs.hasMoreElements ()) {
	    poc_node u = (poc_node) urs.nextElement ();
	    Enumeration dls = u.pox_lower_elements ();
	    while (dls.hasMoreElements ()) {
		poc_node dl = (poc_node) dls.nextElement ();
		if (! cons_cell_ImprovementUtil.memberp (dl, m_lowers_register)) {
		    m_lowers_register = cons_cell_ImprovementUtil.cons (dl, m_lowers_register); } } }
	local_register = cons_cell.C_NIL;
	Enumeration lrs = cons_cell_ImprovementUtil.elements (m_lowers_register);
	while (lrs.hasMoreElements ()) {
	    poc_node l = (poc_node) lrs.nextElement ();
	    poi_data data_l = l.po_get_data ();
	    if (pox_le_p (data_l, data)) {
		local_register = cons_cell_ImprovementUtil.cons (l, local_register); } }
	if (local_register == null) {
	    m_lowers_register = cons_cell.C_NIL; }
	else {
	    m_lowers_register = local_register; }
	return null;
    }

// -----------------------------------------------------------------------------
//
    public final Enumeration po_elements () {
        // Enumerates the node list, most recently entered node first.
        return cons_cell_ImprovementUtil.elements (m_node_list); }
    
    /**
     * Resets m_mark to 0 on each node in m_node_list; a node reaches the traversals' visited
     * checks in a clean state only if it is on this list.
     */
    void pox_unmark_nodes () {
        Enumeration e = cons_cell_ImprovementUtil.elements (m_node_list);
        while (e.hasMoreElements ()) {
            poc_node node = (poc_node) e.nextElement (); node.m_mark = 0; } }

}
