/*
 * Explains a derivation by giving its knowledge type, owner and dependency and the facts that
 * triggered it, and for a conflict also the conflict type and the observable involved. The
 * instances in the trigger can be listed, as can the observables for one such instance, and the
 * underlying tmsc_justification is exposed.
 */
package com.sap.sce.engine;

import com.sap.sce.kbrt.kb_dependency;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;
import com.sap.sxe.tms.imp.tmsc_justification;

import java.util.Enumeration;

public interface justification extends translatable
{
    public knowledge_type expl_get_knowledge_type();

    public expl_owner expl_get_owner();

    public kb_dependency expl_get_dependency()throws exc_access_error;

    public Enumeration expl_get_triggering_facts();

    public boolean expl_is_conflict_p();

    public stat_inst_conflict_type expl_get_conflict_type()throws exc_access_error;

    public read_only_sequence expl_get_instances_in_trigger();

    public read_only_sequence expl_get_observables_in_trigger(ddb_inst inst);

    public kb_observable expl_get_conflict_observable()throws exc_access_error;

    public boolean expl_is_valid_p();

    public tmsc_justification getTMSJustification();
}
