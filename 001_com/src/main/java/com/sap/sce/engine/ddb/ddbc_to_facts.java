/*
 * Keeps the to-facts of one variable as a node sequence that starts at a given top node, and
 * implements the fact-container operations by handing them to the inherited po_* node methods.
 * Facts are found by binding or by status, and find-or-create looks up the binding before it
 * builds a new fact.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.imp.po.poc_node;
import com.sap.sxe.util.imp.po.poc_spo_t;
import com.sap.sxe.util.imp.po.poi_data;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class represents the sequence of TO-facts of an instance.
 *
 */
class ddbc_to_facts extends poc_spo_t implements ddbi_fact_container {
    ddbc_to_facts (ddbc_t_variable variable, ddbc_to_fact top_node) {
        super(variable, top_node, null);
    }

    public void push(ddbi_fact obj) {
        po_isrt_node((poc_node)obj);
    }

    public boolean delete(ddbi_fact obj) {
        ((poc_node)obj).po_delete_node();
        return true;
    }

    public Enumeration elements() {
        return po_elements();
    }

    /**
     * Throws instead of returning null when there is no top node, unlike the find methods, which
     * return null.
     */
    public Object first() throws NoSuchElementException {
        Object obj = po_find_top_node_p();
        if (obj == null)
            throw(new NoSuchElementException());
        return obj;
    }

    public ddbi_fact ddbx_find_by_binding(binding binding) {
        return (ddbi_fact)po_find_p((poi_data)binding);
    }

    /**
     * Returns the first fact in enumeration order whose status equals the given one. Facts with no
     * status yet are skipped, and null means none matched.
     */
    public ddbi_fact ddbx_find_by_status(ddbc_status status) {
        Enumeration e = po_elements();
        while (e.hasMoreElements()) {
            ddbc_to_fact fact = (ddbc_to_fact)e.nextElement();
            if ((fact.ddbx_get_status() != null)&&(fact.ddbx_get_status().equals(status)))
                return fact;
        }
        return null;
    }

    /**
     * A binding already present returns its existing fact. Only a new fact is pushed, and its
     * constructor registers it for activation messages.
     */
    protected ddbi_fact ddbx_find_or_create_fact(ddbc ddb, kb_type itype) {
        ddbi_fact fact = ddbx_find_by_binding(itype);
        if (fact != null)
            return fact;
        fact = new ddbc_to_fact(ddb, itype);
        this.push(fact);
        return fact;
    }

    /**
     * Filters on the TMS fact status, so only facts whose TMS status is C_IN are kept, and the ddb
     * status plays no part.
     */
    protected ddbc_fact_seq ddbx_get_minimal_in_facts() {
        ddbc_fact_seq result = new ddbc_fact_seq();
        Enumeration e = this.elements();
        while (e.hasMoreElements()) {
            ddbc_to_fact fact = (ddbc_to_fact)e.nextElement();
            if (fact.tms_get_fact_status() == tmse_status.C_IN)
                result.pushz(fact);
        }
        return result;
    }

}
