/*
 * Holds the rd facts of one variable in a node container whose top node is given at construction.
 * New facts are inserted only through ddbx_find_or_create_fact, which reuses a fact already
 * holding the same domain. Facts can be looked up by binding, by DDB status, or collected by TMS
 * IN status. ddbc_rd_fact.ddbx_delete_fact calls delete only for facts other than the one returned
 * by first, so the top node stays in the container.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.po.poc_node;
import com.sap.sxe.util.imp.po.poc_spo_t;
import com.sap.sxe.util.imp.po.poi_data;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * poc_po container of the rd facts of a variable
 *
 * @see poi_data
 */

public class ddbc_rd_facts extends poc_spo_t implements ddbi_fact_container {
	// package
	ddbc_rd_facts(ddbc_variable variable, ddbc_rd_fact top_node) {
		super(variable, top_node, null);
	}

	public void push(ddbi_fact obj) {
		po_isrt_node((poc_node) obj);
	}

	/**
	 * The node removes itself from its container, and true is returned unconditionally.
	 */
	public boolean delete(ddbi_fact obj) {
		((poc_node) obj).po_delete_node();
		return true;
	}

	public Enumeration elements() {
		return po_elements();
	}

	/**
	 * An empty container throws rather than returning null, so callers comparing against the top
	 * node must have one.
	 */
	public Object first() throws NoSuchElementException {
		Object obj = this.po_find_top_node_p();
		if (obj == null) {
			throw new NoSuchElementException();
		}
		return obj;
	}

	public ddbi_fact ddbx_find_by_binding(binding binding) {
		return (ddbi_fact) this.po_find_p((poi_data) binding);
	}

	/**
	 * returns the first ddb_fact in the facet set with the specified status
	 */
	public ddbi_fact ddbx_find_by_status(ddbc_status status) {
		// Walks the nodes in po_elements order and returns the first match; a fact with a null
		// status never matches.
		Enumeration e = this.po_elements();
		while (e.hasMoreElements()) {
			ddbc_rd_fact fact = (ddbc_rd_fact) e.nextElement();
			if (fact.ddbx_get_status() != null && fact.ddbx_get_status().equals(status)) {
				return fact;
			}
		}
		return null;
	}

	/**
	 * returns the fact with the given domain; creates and pushes it if missing
	 */
	protected ddbi_fact ddbx_find_or_create_fact(ddbc ddb, domain dom) {
		// Looking the domain up first means a domain already in the container gets its existing
		// fact back rather than a second one.
		ddbi_fact fact = this.ddbx_find_by_binding(dom);
		if (fact != null) {
			return fact;
		}
		fact = new ddbc_rd_fact(ddb, dom);
		this.push(fact);
		return fact;
	}

	protected ddbc_fact_seq ddbx_get_minimal_in_facts() {
		ddbc_fact_seq result = new ddbc_fact_seq();

		Enumeration e = this.elements();
		while (e.hasMoreElements()) {
			ddbc_rd_fact fact = (ddbc_rd_fact) e.nextElement();
			// Facts in any TMS status other than C_IN are skipped.
			if (fact.tms_get_fact_status() == tmse_status.C_IN) {
				result.pushz(fact);
			}
		}
		return result;
	}
}
