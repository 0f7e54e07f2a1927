/*
 * Cache builder that loads one exclusion procedure and turns each of its step records into an
 * ExclusionStep. The groups of each step are fetched through ExclusionGroupObjectManager. A step
 * whose groups cannot be resolved is skipped with a warning, and if no step is left, no procedure
 * is returned. keys[1] to keys[3] carry usage, application and name, the order used by
 * ExclusionProcedureObjectManager.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IExclusionGroup;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.dao.ExclusionProcedureDAO;
import com.sap.spe.pricing.customizing.to.ExclusionProcedureTO;
import com.sap.spe.pricing.customizing.to.ExclusionStepTO;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExclusionProcedureBuilder extends BuilderAdapter {

	private static final Location LOCATION = Location.getLocation(ExclusionProcedureBuilder.class);

	
    final static String BUILDER_ID = "EP";

    public Object create(String[] keys) {
        String usage = keys[1];

        ExclusionProcedureDAO dao = (ExclusionProcedureDAO) DAOManager.get().getDAO(usage, this);

        return getExclusionProcedure(dao, keys[2], usage, keys[3]);
    }

    private ExclusionProcedure getExclusionProcedure(ExclusionProcedureDAO dao, String application, String usage, String name) {
        ExclusionProcedureTO exclusionProcedureTO = dao.getExclusionProcedure(application, name);
        ExclusionProcedure exclusionProcedure = null;

        if (exclusionProcedureTO != null) {
            // Steps are added in the order of the record's list, so the final array keeps that
            // order minus the skipped steps.
            List steps = new ArrayList(exclusionProcedureTO.exclusionSteps.size());

            for (Iterator iter = exclusionProcedureTO.exclusionSteps.iterator(); iter.hasNext();) {
                ExclusionStepTO stepTO = (ExclusionStepTO) iter.next();

                ExclusionStep step = getExclusionStep(exclusionProcedureTO, stepTO, usage );

                // A null step has already been logged with its own reason. This second warning
                // names the step counter, the procedure name and the application, so the skipped
                // step can be traced.
                if ( step != null )
                    steps.add( step );
                else {
                	String[] args = { String.valueOf(stepTO.counter), name, application };
                	Configuration.CATEGORY.warning(LOCATION, 
                								   "PRC_PRI", 
                								   181,
                							   	   args );
                }                	
            }

            // A procedure with no usable steps gives null instead of an empty procedure. This
            // includes a record that lists no steps at all.
            if ( steps.size() == 0 )
                return null;

            ExclusionStep[] stepArray = new ExclusionStep[ steps.size() ];
            steps.toArray( stepArray );
        	exclusionProcedure = new ExclusionProcedure(exclusionProcedureTO, stepArray);
        }

        return exclusionProcedure;
    }

    /**
     * Runs its checks in order: each named group must exist, group 1 must be present, and types C,
     * D and F also need group 2. The first check that fails logs a warning and returns null.
     * Example: type 'D' with only group 1 set fails the last check and logs message 182 with the
     * arguments 2 and D.
     */
    private ExclusionStep getExclusionStep( ExclusionProcedureTO procedureTO, ExclusionStepTO stepTO, String usage )
    {
        IExclusionGroup group1 = null;
        IExclusionGroup group2 = null;
        PricingCustomizingEngine customizingEngine =
            (PricingCustomizingEngine) PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);
        ExclusionGroupObjectManager exclusionGroupObjMgr = customizingEngine.getExclusionGroupObjectManager();

        // A null group name means the slot is unused. A name that finds no group rejects the whole
        // step instead of leaving the slot empty.
        if ( stepTO.exclusionGroup1 != null ) {
            group1 = exclusionGroupObjMgr.getExclusionGroup( procedureTO.application, stepTO.exclusionGroup1 );
            if ( group1 == null )
            {
            	String[] args = { stepTO.exclusionGroup1, procedureTO.application };
            	Configuration.CATEGORY.warning(LOCATION, 
							   				   "PRC_PRI", 
							   				   180,
							   				   args );            	            	
                return null;
            }
        }

        if ( stepTO.exclusionGroup2 != null ) {
            group2 = exclusionGroupObjMgr.getExclusionGroup( procedureTO.application, stepTO.exclusionGroup2 );
            if ( group2 == null )
            {
            	String args[] = { stepTO.exclusionGroup2, procedureTO.application };
            	Configuration.CATEGORY.warning( LOCATION, 
						   						"PRC_PRI",
						   						180,
						   						args );      
                return null;
            }
        }

        // Every step needs a first group, whatever its type. The argument 1 tells the message
        // which slot is missing.
        if ( group1 == null ) {
        	String args[] = { String.valueOf(1), String.valueOf(stepTO.exlusionType) };
        	Configuration.CATEGORY.warning( LOCATION,
        									"PRC_PRI",
        									182,
        									args );
            return null;
        }

        // exclusion types C, D and F need a second group
        if ( ( (group2 == null) &&
               ( ( (stepTO.exlusionType == 'C') || (stepTO.exlusionType == 'D') || (stepTO.exlusionType == 'F') ) ) ) ) {
        	
        	String args[] = { String.valueOf(2), String.valueOf(stepTO.exlusionType) };
        	Configuration.CATEGORY.warning( LOCATION,
											"PRC_PRI",
											182,
											args );
            return null;
        }

        // Group 2 can still be null here, but only for types other than C, D and F.
        return new ExclusionStep( stepTO, group1, group2 );
    }

}
