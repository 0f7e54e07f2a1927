package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.statc_pr_chgtype;

/**
 * The difference to class statc_inst_conflict is that this class has the
 * explicit information if the conflict has been added to or removed from
 * the instance.
 */

class statc_inst_conflict_pr_msg
    extends statc_inst_conflict {

    private statc_pr_chgtype m_change_type;

    /**
     * Stores whether the conflict was added or removed, so a later opposite change can cancel it.
     */
    protected statc_inst_conflict_pr_msg(ddb_inst instance, 
                                         justification conflict,
                                         statc_pr_chgtype change_type) 
    {
        super(instance, conflict);
        m_change_type = change_type;
    }

    public statc_pr_chgtype get_change_type() 
    {
        return m_change_type;
    }
}
