package com.sap.custdev.projects.fbs.slc.cfg.ipintegration;

import com.sap.sce.front.base.Instance;

import java.util.List;

/**
 * 
 * The {@link InteractivePricingConfigEventHandable} defines the events which
 * affect the interactive pricing sales hierachy once they are triggered from
 * config session.
 *
 */
public interface InteractivePricingConfigEventHandable
{
	/**
	 * Both instances form one parent/child link; their order matters, as in InstanceRelation.
	 */
	void addToSalesHierarchy( Instance parentInst, Instance childInst ) throws InteractivePricingException;
	void removeFromSalesHierarchy( Instance removedInst ) throws InteractivePricingException;
	/**
	 * alsoUpdateCstics names extra characteristics to update together with the instance.
	 */
	void updateSalesHierachy( Instance updatedInst, List<String> alsoUpdateCstics ) throws InteractivePricingException;
	void updateSalesHierachy( Instance updatedInst ) throws InteractivePricingException;
}
