package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.stat_inst_conflict;
import com.sap.sce.engine.stat_inst_conflict_type;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;

import java.io.Serializable;

/**
 * A conflict of one ddb instance together with its justification.
 */

class statc_inst_conflict
    implements stat_inst_conflict, Serializable {

    /**
     * Pairs the instance with a justification. Every query below delegates to the justification,
     * so m_conflict must not be null.
     */
    private ddb_inst m_inst;
    private justification m_conflict;

    statc_inst_conflict(ddb_inst inst, justification conflict) {
        m_inst = inst;
        m_conflict = conflict;
    }

    public ddb_inst get_inst() {
        return m_inst;
    }

    /**
     * Get the justification of this conflict.
     */

    public justification get_conflict() {
        return m_conflict;
    }
 
    /**
     * Get the explanation from the conflict's justification
     */
    public String expl_get_text() {
        return m_conflict.expl_get_text();
    }

    /**
     * Get the explanation from the conflict's justification
     * according the language preference
     */
    public String expl_get_text(language lang) {
        return m_conflict.expl_get_text(lang);
    }

    /**
     * Get the conflict type.
     */

    public stat_inst_conflict_type get_conflict_type() {
        return m_conflict.expl_get_conflict_type();
    }

    /**
     * Get the observables in the trigger of this justification that belong
     * to the given instance.
     * @returns <code>read_only_sequence</code>.
     */

    public read_only_sequence get_observables() {
        // Limits the trigger's observables to those of this instance.
        return m_conflict.expl_get_observables_in_trigger(m_inst);
    }

    /**
     * Tells you if the conflict involves at most one instance.
     */

    public boolean is_local_p() {
        // A trigger with zero or one instances counts as local.
        return m_conflict.expl_get_instances_in_trigger().length() <= 1;
    }
}
