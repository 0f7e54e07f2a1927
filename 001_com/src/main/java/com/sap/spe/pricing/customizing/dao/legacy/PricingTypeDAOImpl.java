/*
 * Returns a fixed, in-memory list of pricing type records built in code rather than read from a
 * store. getPricingTypes makes nineteen PricingTypeTO objects, one per call of the private helper
 * createPricingType, and returns them in the order added. Each call builds a fresh list, so a
 * caller that changes it does not affect later calls. No state is kept between calls.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.PricingTypeDAO;
import com.sap.spe.pricing.customizing.to.PricingTypeTO;

import java.util.ArrayList;
import java.util.List;

public class PricingTypeDAOImpl implements PricingTypeDAO {
    
    /**
     * The initial capacity of 19 matches the number of rows added below, so the list does not grow
     * while it is filled.
     */
    public List getPricingTypes() {
    	
    	List pricingTypes = new ArrayList(19);
		
		// Each row passes these values in this order: the type letter, the positive condition
		// category list, the negative condition category list, the positive condition class list,
		// the copy-manual flag, the positive scale type list, the positive structure condition
		// list, the negative structure condition list, the inter-company billing flag and the
		// configuration flag.
		pricingTypes.add(createPricingType('A', "f", "", "", false, "CD", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('B', "", "JQ", "ABCDEGQWH", false, "CD", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('C', "", "", "ABCDEGQWH", true, "CD", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('D', "", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('E', "", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('F', "", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		// G, K and R are the only rows with the inter-company billing flag set to TRUE.
		pricingTypes.add(createPricingType('G', "GLRIEf", "", "CDEGQ", false, "", "", "", Boolean.TRUE, Boolean.FALSE));
		pricingTypes.add(createPricingType('H', "BFLf", "", "", false, "CD", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('I', "", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('J', "d", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		// Leading spaces in these strings are stored unchanged, because nothing in this class
		// trims them.
		pricingTypes.add(createPricingType('K', "  RIE", "", "CDEGQ", false, "", "", "", Boolean.TRUE, Boolean.FALSE));
		pricingTypes.add(createPricingType('L', "BFGLRIEf", "", "CDEGQ", false, "CD", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('M', "", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('N', "G", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		// O is the only row with the configuration flag set to TRUE. C and O are the only rows
		// with the copy-manual flag set.
		pricingTypes.add(createPricingType('O', "O", "", "", true, "", "", "", Boolean.FALSE, Boolean.TRUE));
		pricingTypes.add(createPricingType('P', "", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('Q', "Q", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));
		pricingTypes.add(createPricingType('R', "GLRIEf", "", " DEGQ", false, "", "", "", Boolean.TRUE, Boolean.FALSE));
		// U follows R directly, so the letters S and T have no row in this list.
		pricingTypes.add(createPricingType('U', "U", "", "", false, "", "", "", Boolean.FALSE, Boolean.FALSE));					
				
        return pricingTypes;
    }
    
	/**
	 * Copies its ten arguments one to one into the public fields of a new PricingTypeTO and does
	 * no checking. The last two parameters are Boolean objects rather than primitives.
	 */
	private PricingTypeTO createPricingType(char name, String positiveListConditionCategory,
                                            String negativeListConditionCategory,
                                            String positiveListConditionClass,
                                            boolean copyManualCondition,
                                            String positiveListScaleType,
                                            String positiveListStructureCondition,
                                            String negativeListStructureCondition,
                                            Boolean conditionInterCompanyBilling,
                                            Boolean conditionConfiguration) { 
		PricingTypeTO pricingType = new PricingTypeTO();
        pricingType.name = name;
        pricingType.positiveListConditionCategory = positiveListConditionCategory;
        pricingType.negativeListConditionCategory = negativeListConditionCategory;
        pricingType.positiveListConditionClass = positiveListConditionClass;
        pricingType.copyManualCondition = copyManualCondition;
        pricingType.positiveListScaleType = positiveListScaleType;
        pricingType.positiveListStructureCondition = positiveListStructureCondition;
        pricingType.negativeListStructureCondition = negativeListStructureCondition;
        pricingType.conditionInterCompanyBilling = conditionInterCompanyBilling;
        pricingType.conditionConfiguration = conditionConfiguration;
        return pricingType;
	}

}
