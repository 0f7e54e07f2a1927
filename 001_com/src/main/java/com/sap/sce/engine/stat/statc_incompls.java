/*
 * Mirrors the conflict hash for incompletions. Each instance key maps to a statc_inst_incompls
 * list, and insert prepends a new entry and stores the new head. elements() flattens all lists
 * into one sequence of statc_inst_incompl. Only insertion and lookup by instance are offered here.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.stat_inst_incompls;
import com.sap.sxe.sys.seq.hashtable;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A hash of incompletion lists per instance that the corresponding 
 * static configuration holds.
 */

class statc_incompls 
    extends hashtable
    implements stat_inst_incompls {

    statc_incompls() {}

    statc_inst_incompls find_incompl(ddb_inst inst) 
    {
        return (statc_inst_incompls)find(inst);
    }


    /**
     * There is no duplicate check, so the newest entry for an instance comes first in its list and
     * in the enumeration.
     */
    void insert(statc_inst_incompl inst_incompl) {
	statc_inst_incompls inst_incompls =
	    find_incompl(inst_incompl.get_inst());

	if (inst_incompls == null) 
	    inst_incompls = new statc_inst_incompls(inst_incompl);
	else 
	    inst_incompls = 
		new statc_inst_incompls(inst_incompl, inst_incompls);

	push(inst_incompl.get_inst(), inst_incompls);
    }

    public boolean empty_p() 
    {
        return length() == 0;
    }

    public Enumeration hash_elements() 
    {
        return super.elements();
    }

    public Enumeration elements() 
    {
        return new Enumeration() {
            // Like the conflict enumerator, it begins at the empty list so the first
            // hasMoreElements call fetches a list from the hash. It moves on only when the current
            // list is exhausted.
            private Enumeration m_hash_enum = hash_elements();
            private statc_inst_incompls m_inst_incompls = 
                statc_inst_incompls.C_EMPTY;

	    public boolean hasMoreElements() {
		if (m_inst_incompls.nilp()) {
		    if (!m_hash_enum.hasMoreElements()) {
			return false;
		    }
		    else {
			m_inst_incompls = (statc_inst_incompls)
			    m_hash_enum.nextElement();
		    }
		}
		return true;
	    }

	    public Object nextElement() {
		if (!hasMoreElements()) 
		    throw new NoSuchElementException();

		statc_inst_incompl inst_incompl = (statc_inst_incompl)
		    m_inst_incompls.first();
		m_inst_incompls = (statc_inst_incompls) m_inst_incompls.rest();
		return inst_incompl;
            }
        };
    }
}
