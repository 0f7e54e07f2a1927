/*
 * Builds one instance's conflict list on cons_cell, ending in the shared C_EMPTY sentinel, and
 * searches it by justification.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.justification;
import com.sap.sce.engine.stat_inst_conflicts;
import com.sap.sxe.sys.seq.cons_cell;

/**
 * List of conflicts that a given instance is involved in
 */

class statc_inst_conflicts 
    extends cons_cell
    implements stat_inst_conflicts {
    /**
     * Shared sentinel used as the list end and as the starting point of the enumerators in
     * statc_conflicts.
     */
    static final statc_inst_conflicts C_EMPTY = new statc_inst_conflicts();

    private statc_inst_conflicts() {
        super(C_NIL_CAR, null);
    }

    statc_inst_conflicts(statc_inst_conflict car, statc_inst_conflicts cdr) {
	super(car, cdr);

	// These checks run after super, so a null argument still fails here with a
	// NullPointerException before the object is used.
	if (car == null) throw new NullPointerException(
	    "statc_inst_conflict arg was null");

	if (cdr == null) throw new NullPointerException(
	    "statc_inst_conflicts arg was null");
    }

    statc_inst_conflicts(statc_inst_conflict car) {
        this(car, C_EMPTY);
    }

    statc_inst_conflict find_just(justification just) {
	// Walks from the head, so for duplicate justifications the most recently prepended conflict
	// wins. On C_EMPTY the loop body never runs and null is returned.
	for (statc_inst_conflicts current = this; 
	     !current.nilp();
	     current = (statc_inst_conflicts)current.rest()) {
	    statc_inst_conflict inst_conflict = (statc_inst_conflict)
		current.first();
	    if (inst_conflict.get_conflict().equals(just)) 
                return inst_conflict;
	}
	return null;
    }
}
