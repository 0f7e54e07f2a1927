/*
 * Read-only accessors of a fact: its binding, instance, observable, variable and facet, an
 * in-predicate, and the instance rendered as a string for a given language.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.binding;

public interface ddb_fact {
    binding ddb_get_binding();
    ddb_inst ddb_get_inst();
    kb_observable ddb_get_observable();
    ddbc_variable ddb_get_variable();
    ddbc_facet ddb_get_facet();
    boolean ddb_fact_in_p();
    
    String ddb_get_inst(language language);
    
}
