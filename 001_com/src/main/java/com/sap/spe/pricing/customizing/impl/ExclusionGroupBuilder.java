/*
 * Cache builder that loads one exclusion group by application and name. It resolves each listed
 * condition type name through the pricing customizing engine of the same usage. Names that resolve
 * to null are dropped, and the array keeps the order of the remaining names. If the DAO returns no
 * record, the builder returns null.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.dao.ExclusionGroupDAO;
import com.sap.spe.pricing.customizing.to.ExclusionGroupTO;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExclusionGroupBuilder extends BuilderAdapter {
	
	/**
	 * Java Location for logging purposes.
	 */
	private static Location LOCATION = Location.getLocation(ExclusionGroupBuilder.class);
	
    final static String BUILDER_ID = "EG";

    /**
     * keys[1] is the usage, keys[2] the application and keys[3] the group name, matching the order
     * used by ExclusionGroupObjectManager.
     */
    public Object create(String[] keys) {
        String usage = keys[1];

        ExclusionGroupDAO dao = (ExclusionGroupDAO) DAOManager.get().getDAO(usage, this);

        return getExclusionGroup(dao, keys[2], usage, keys[3]);
    }

    private ExclusionGroup getExclusionGroup(ExclusionGroupDAO dao, String application, String usage, String name) {
        ExclusionGroupTO exclusionGroupTO = dao.getExclusionGroup(application, name);

        ExclusionGroup exclusionGroup = null;

        if (exclusionGroupTO != null) {
            PricingConditionType condType;
			IPricingCustomizingEngine custEngine =
                PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);

            List conditionTypes = new ArrayList(exclusionGroupTO.conditionTypeNames.size());
            // The try covers the whole loop, so a ConditionInconsistentDBException for one name
            // ends the loop. The failure is logged and the group is still built from the types
            // found before that name.
            try {
	            for (Iterator iter = exclusionGroupTO.conditionTypeNames.iterator(); iter.hasNext();) {
	                String conditionTypeName = (String) iter.next();
	
	                condType = (PricingConditionType) custEngine.getConditionType(exclusionGroupTO.application, conditionTypeName);
	
	                if (condType != null) {
	                    conditionTypes.add(condType);
	                }
	            }
            } catch(ConditionInconsistentDBException e) {
            	Object args[] = { };
            	Configuration.CATEGORY.logThrowable(300,
            										LOCATION,
            										"PRC_PRI",
            										135,
            										"Call of getConditionType() failed.",
            										args,
            										e );
            }

            // An empty list gives an empty array, not null, so the group always has an array.
            PricingConditionType[] conditionTypeArray = new PricingConditionType[conditionTypes.size()];
            conditionTypes.toArray(conditionTypeArray);
            exclusionGroup = new ExclusionGroup(exclusionGroupTO, conditionTypeArray);
        }

        return exclusionGroup;
    }
}
