/*
 * Keeps one list of statc_inst_conflict entries per ddb instance in the hash, keyed by the
 * instance. insert and delete_conflict build a new list head and store it back under the instance.
 * elements() walks every per-instance list in turn and yields single conflicts, so callers see one
 * flat sequence.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.stat_inst_conflicts;
import com.sap.sxe.sys.seq.hashtable;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A hash of conflict lists per instance that the corresponding static
 * configuration holds.
 */

class statc_conflicts 
    extends hashtable
    implements stat_inst_conflicts {

    statc_conflicts() {
    }

    statc_inst_conflicts find_conflict(ddb_inst inst) 
    {
        return (statc_inst_conflicts)find(inst);
    }

    /**
     * Returns null both when the instance has no list and when none of its entries carries an
     * equal justification.
     */
    statc_inst_conflict find_conflict(ddb_inst inst, justification just) 
    {
        statc_inst_conflicts inst_conflicts = find_conflict(inst);
        if (inst_conflicts != null) 
            return inst_conflicts.find_just(just);
        else return null;
    }

    /**
     * Prepends without checking for an entry with the same justification, so a duplicate shadows
     * the older one for find_just, which searches from the head.
     */
    void insert(statc_inst_conflict inst_conflict) {
	statc_inst_conflicts inst_conflicts = 
	    find_conflict(inst_conflict.get_inst());
	if (inst_conflicts == null)
	    inst_conflicts = new statc_inst_conflicts(inst_conflict);
	else
	    inst_conflicts = 
		new statc_inst_conflicts(inst_conflict, inst_conflicts);

	push(inst_conflict.get_inst(), inst_conflicts);
    }

    boolean delete_conflict(ddb_inst inst, justification just) {
	statc_inst_conflicts inst_conflicts = find_conflict(inst);
	if (inst_conflicts == null) return false;

	statc_inst_conflict inst_conflict = inst_conflicts.find_just(just);
	if (inst_conflict == null) return false;

	statc_inst_conflicts new_conflicts = 
	    (statc_inst_conflicts)inst_conflicts.delete(inst_conflict);

	// The else binds to the inner if. When delete returns the same head, nothing is stored again.
	// An emptied list removes the instance key, so find_conflict then gives null rather than an
	// empty list.
	if (new_conflicts != inst_conflicts) 
	    if (new_conflicts.nilp()) 
		remove(inst);
	    else
		push(inst, new_conflicts);
	// Returns true as soon as the justification was found, whether or not the hash entry had to
	// change.
	return true;
    }

    public boolean empty_p() 
    {
        return length() == 0;
    }

    /**
     * super.elements() yields the per-instance lists. elements() below is overridden, so this is
     * the way to reach those lists.
     */
    public Enumeration hash_elements() 
    {
        return super.elements();
    }

    public Enumeration elements() 
    {
        return new Enumeration() {
            private Enumeration m_hash_enum = hash_elements();
            // Starting from C_EMPTY makes the first hasMoreElements call pull the first list out
            // of the hash.
            private statc_inst_conflicts m_inst_conflicts = 
                statc_inst_conflicts.C_EMPTY;

            public boolean hasMoreElements() {
                // Advances to the next list only once the current one is used up; an empty hash
                // yields no elements.
                if (m_inst_conflicts.nilp()) {
		    if (!m_hash_enum.hasMoreElements())
		        return false;
		    else
			m_inst_conflicts = (statc_inst_conflicts)
			    m_hash_enum.nextElement();
                }
                return true;
            }

            public Object nextElement() {
                if (!hasMoreElements())
                    throw new NoSuchElementException();
		
                statc_inst_conflict inst_conflict = 
                    (statc_inst_conflict) m_inst_conflicts.first();
                m_inst_conflicts = 
                    (statc_inst_conflicts) m_inst_conflicts.rest();
                return inst_conflict;
            }
        };
    }
}
