/*
 * Checks whether a selection condition holds for an instance by passing the root, the parent, the
 * instance itself and a metadata context to the dependency's code. When a trace is given, the
 * dependency is first written to it under the tag SCND. Runtime failures during evaluation are
 * logged at error severity together with the knowledge base and the condition's text and uid, then
 * rethrown unchanged, so callers still see the exception.
 */
package com.sap.sce.engine.evcl;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sxe.trc.imp.trcc;

/**
 *  Selection Condition: a dependency whose code is evaluated for an
 *  instance (with its root and parent) to decide whether it is satisfied.
 *
 */

class evcl_selection_condition extends evcl_dependency {

    /**
     * Shared by all instances of this class and used only to record failed evaluations.
     */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(evcl_selection_condition.class
            .getName());

    evcl_selection_condition(Integer dep_id, String name, kbrti_internal kb) {
        super(dep_id, name, kb);
    }

    public boolean evcl_satisfied_p(ddbc_inst root, ddbc_inst parent, ddbc_inst self, trcc trc, Object mdata_context) {
        if (trc != null)
            evclx_trc_dependency(trc, "SCND", 752);

        // -- evaluate the associated code --
        try {
            return evclx_get_code().evclx_eval_selection_condition(root, parent, self, mdata_context);
        } catch (RuntimeException ex) {
            String error_text_1 = "SCE for " + kbrtx_get_kb().toString();
            String error_text_2 = " Evaluation of " + toString();
            logging.traceThrowableT(logging.getSeverityError(), error_text_1 + error_text_2, ex);
            throw ex;
        }
    }

    // -- kbrtx_pms Support --
    @Override
    public int kbrtx_pms_get_dep_type() {
        return C_SELECTION_CONDITION;
    }

    @Override
    public String toString() {
        return ("#[evcl_selection_condition: " + expl_get_text() + " Uid(" + get_uid() + ")]");
    } // toString
}
