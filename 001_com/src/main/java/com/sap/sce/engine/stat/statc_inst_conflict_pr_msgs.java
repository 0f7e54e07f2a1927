package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.justification;
import com.sap.sxe.sys.seq.linked_list;

import java.util.Enumeration;

/**
 * Objects of this class are a linked list of pr msgs
 */

class statc_inst_conflict_pr_msgs
    extends linked_list {

    /**
     * Find the conflict pr msg for the given instance and justification
     */
    public statc_inst_conflict_pr_msg find(ddb_inst inst, justification conflict) 
    {
        // Matches on equals of both instance and justification, so at most one pending message per
        // pair is expected.
        for (Enumeration enume = elements(); enume.hasMoreElements(); ) {
            statc_inst_conflict_pr_msg l_msg = 
                (statc_inst_conflict_pr_msg)enume.nextElement();
            if (l_msg.get_inst().equals(inst) &&
                l_msg.get_conflict().equals(conflict)) 
                return l_msg;
        }
        return null;
    }

    /**
     * Insert a new conflict pr msg 
     */
    public void insert(statc_inst_conflict_pr_msg msg) 
    {
        // Uniqueness is not checked here; callers look up with find first.
        pushz(msg);
    }

    public boolean empty_p() 
    {
        return length() == 0;
    }

}
