package com.sap.sce.engine.expl;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc_justification;

import java.io.Serializable;
import java.util.Enumeration;

class explx_jst_enumeration implements java.util.Enumeration, java.io.Serializable {

    /**
     * The enumeration of tmsc_justification objects to be wrapped
     */
    protected java.util.Enumeration m_jst_enumeration;

    /**
     * Constructor.
     * Creates an enumeration to wrap the given tmsc_justification objects in the
     * given read_only_sequence.
     *
     * @param justifications a read_only_sequence object containing the tmsc_justification
     *                       objects to be wrapped.
     */
    explx_jst_enumeration(read_only_sequence justifications) {
        m_jst_enumeration = justifications.elements();
    }

    /**
     * Constructor.
     * Creates an enumeration to wrap the given tmsc_justification objects in the
     * given sequence, which can be in the form of a cons_cell.
     *
     * @param justifications an object containing the tmsc_justification objects to be
     *                       wrapped, enumerated via cons_cell_ImprovementUtil
     */
    explx_jst_enumeration(Object justifications) {
        // Accepts a cons-cell list or another sequence form, which the utility turns into an
        // Enumeration.
        m_jst_enumeration = cons_cell_ImprovementUtil.elements(justifications);
    }

    /**
     * Returns true if there are more elements in the enumeration.
     */
    public boolean hasMoreElements() {
        return m_jst_enumeration.hasMoreElements();
    }

    /**
     * Returns the next justification, which is a wrapper around the next
     * tmsc_justification of the wrapped enumeration.
     */
    public Object nextElement() {
        tmsc_justification internal_justification = (tmsc_justification) m_jst_enumeration.nextElement();
        // Each raw justification is wrapped into its explanation object as it is read.
        return justification_imp.expl_get_justification(internal_justification);
    }
}
