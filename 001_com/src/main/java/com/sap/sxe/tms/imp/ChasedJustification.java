/*
 * Mutable holder for one chased justification: the justified fact, the facts that triggered it,
 * external trigger facts, a dependency name and a numeric aggregation delta. Both trigger lists
 * are untyped cons-cell lists, so callers pass and read them in that list form.
 */
package com.sap.sxe.tms.imp;

import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;

public class ChasedJustification    {
    private tmsi_fact fact;
    /**
     * Kept as a cons-cell list typed as Object, which addTriggerFact extends at its head.
     */
    private Object /*list<tmsi_fact>*/ triggerFacts;
    private Object /*list<tmsi_fact>*/ externalTriggerFacts;
    private String dependencyName;
    /**
     * Stays zero until setAggregationDelta is called.
     */
    private double aggregationDelta = 0.0;

    public ChasedJustification(ddbi_fact dependencyFact) {
        super();
    }

    public tmsi_fact getFact() {
        return this.fact;
    }

    public void setFact(tmsi_fact fact) {
        this.fact = fact;
    }

    public Object /*list<tmsi_fact>*/ getTriggerFacts() {
        return this.triggerFacts;
    }

    public void setTriggerFacts(Object /*list<tmsi_fact>*/ triggerFacts) {
        this.triggerFacts = triggerFacts;
    }

    /**
     * Prepends the given fact to the trigger facts.
     */
    public void addTriggerFact(tmsi_fact triggerFact) {
        // The newest fact comes first, so adding a and then b gives a list of b followed by a.
        this.triggerFacts = cons_cell_ImprovementUtil.cons(triggerFact, this.triggerFacts);
    }
    
    public Object /*list<tmsi_fact>*/ getExternalTriggerFacts() {
        return this.externalTriggerFacts;
    }

    public void setExternalTriggerFacts(Object /*list<tmsi_fact>*/ externalTriggerFacts) {
        this.externalTriggerFacts = externalTriggerFacts;
    }

    public String getDependencyName() {
        return this.dependencyName;
    }

    public void setDependencyName(String dependencyName) {
        this.dependencyName = dependencyName;
    }

	public void setAggregationDelta(double d) {
		aggregationDelta = d;
	}
	
	public double getAggregationDelta () {
		return aggregationDelta;
	}
}
