package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Builds simplified queries and checks if a query can be simplified
 */
public class kbrtc_tab_query_simplifier implements Serializable {
    
    /**
     * Private constructor: the class only offers static helpers and is never instantiated.
     */
    private kbrtc_tab_query_simplifier() {
    }
    
    /**
     * Build simplified query from the query given.
     * Simplification means: If there are bindings of a single values (the values are bdt_values)
     * the binding is directly put into the query
     */
    public static kb_class_query_seq kbrt_build_simplified_query(kb_class_query_seq query_seq) {
        // Stays null until a query is kept, so an empty input sequence or one where nothing is
        // kept yields null, not an empty sequence.
        kb_class_query_seq simplified_query_seq = null;
        Enumeration e = query_seq.elements();
        while (e.hasMoreElements()) {
            kb_class_query query = (kb_class_query)e.nextElement();
            kb_class_query simplified_query = null;
            // Only query results are checked for a single value; every other query is copied
            // through unchanged.
            if (query instanceof kb_query_result) {
                binding b = query.kb_get_binding();
                if (b != null) {
                    // A binding that is already a single value is kept as it stands.
                    if (b instanceof bdt_value) {
                        // binding is value
                        simplified_query = query;
                    } else if (b instanceof symbol_domain) {
                        // check if there is a single value in this domain (symbol domain)
                        symbol_domain d = (symbol_domain)b;
                        // Only a domain with exactly one element reduces to a value; empty or
                        // multi-element domains drop the query.
                        if (d.length() == 1) {
                            Object val = d.first();
                            if (val instanceof bdt_value) {
                                // binding is value
                                simplified_query = 
                                    new kb_class_query(query.kb_get_cstic(), (bdt_value)val);
                            }
                        }
                    } else if (b instanceof xnumeric_interval_domain) {
                        // check if there is a single value in this domain ( interval domain)
                        xnumeric_interval_domain d = (xnumeric_interval_domain)b;
                        // An interval domain qualifies only if it holds one interval and that
                        // interval collapses to one point.
                        if (d.length() == 1) {
                            Object interval = d.first();
                            if (interval instanceof xnumeric_interval) {
                                xnumeric_interval val = (xnumeric_interval)interval;
                                sequence_domain_element el = val.utilx_singleton_p();
                                // A result query whose binding cannot be reduced is left out of
                                // the result entirely, not kept in its original form.
                                if ( (el != null) && (el instanceof bdt_value) ) {
                                    simplified_query = 
                                        new kb_class_query(query.kb_get_cstic(), (bdt_value)el);
                                }
                            }
                        }
                    }
                }
            } else {
                // query is not a query_result
                simplified_query = query;
            }
            if (simplified_query != null) {
                if (simplified_query_seq == null) {
                    simplified_query_seq = new kb_class_query_seq(simplified_query);
                } else {
                    // Each kept query is put in front of the sequence built so far, so the result
                    // comes out in reverse input order; for input A, B, C the result is C, B, A.
                    simplified_query_seq = 
                        new kb_class_query_seq(simplified_query, simplified_query_seq);
                }
            }
        }
        // May return null; callers must check before using the sequence.
        return simplified_query_seq;
    }
    
    /**
     * Check if the query is simplify-able, i.e. at least one binding in it contains a single value
     * that can be used directly as a binding
     */
    public static boolean kbrt_query_is_simplifiable_p(kb_class_query_seq query_seq) {
        // Mirrors the rules of kbrt_build_simplified_query but looks at every query, not only
        // query results, and stops at the first match.
        Enumeration e = query_seq.elements();
        while (e.hasMoreElements()) {
            kb_class_query query = (kb_class_query)e.nextElement();
            binding b = query.kb_get_binding();
            if (b != null) {
                if (b instanceof bdt_value) {
                    // binding is value
                    return true;
                } else if (b instanceof symbol_domain) {
                    // check if there is a single value in this domain (symbol domain)
                    symbol_domain d = (symbol_domain)b;
                    if (d.length() == 1) {
                        Object val = d.first();
                        if (val instanceof bdt_value) {
                            // binding is value
                            return true;
                        }
                    }
                } else if (b instanceof xnumeric_interval_domain) {
                    // check if there is a single value in this domain ( interval domain)
                    xnumeric_interval_domain d = (xnumeric_interval_domain)b;
                    if (d.length() == 1) {
                        Object interval = d.first();
                        if (interval instanceof xnumeric_interval) {
                            xnumeric_interval val = (xnumeric_interval)interval;
                            sequence_domain_element el = val.utilx_singleton_p();
                            if ( (el != null) && (el instanceof bdt_value) ) {
                                    return true;
                            }
                        }
                    }
                }
            }
        }
        // False also for an empty sequence and when no binding reduces to a single value.
        return false;
    }

}
