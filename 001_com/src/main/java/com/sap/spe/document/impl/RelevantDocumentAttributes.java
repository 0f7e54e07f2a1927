package com.sap.spe.document.impl;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.pricing.Configuration;
import com.sap.vmc.logging.Location;

import java.util.Set;
import java.util.TreeSet;

/**
 * Relevant attributes of a document: the attributes relevant for condition
 * finding plus the application fields used by the pricing and pricing prepare
 * user exit formulas.
 * @see com.sap.spe.condmgnt.finding.IRelevantAttributes
 */
public class RelevantDocumentAttributes implements IRelevantAttributes {

    private static final Location LOCATION = Location.getLocation(
        RelevantDocumentAttributes.class);

	private String[] attributes;
	private String[] timestamps;

    RelevantDocumentAttributes(String application, String usage,
        String pricingProcedure) throws ConditionInconsistentDBException {
        
        IConditionFindingEngine conditionFindingEngine =
            ConditionFindingEngineFactory.getFactory().getConditionFindingEngine(
                usage);
        
        IRelevantAttributes relevantPricingAttributes =
			conditionFindingEngine.getRelevantAttributes(application,
				pricingProcedure);

        // Timestamp names come only from condition finding; user exit formulas add to the
        // attribute names but never to the timestamps.
        this.timestamps = relevantPricingAttributes.getConditionAccessTimestampNames();            

        // A TreeSet keeps the names unique and sorted, so the array built at the end is in natural
        // string order whatever order the sources deliver them in.
        Set attributeSet = new TreeSet();
		addRelevantAttributeNames(attributeSet, relevantPricingAttributes
			.getRelevantAttributes());
                    
        IConditionCustomizingEngine customizingEngine =
            ConditionCustomizingEngineFactory.getFactory()
            .getCustomizingEngine(usage);
            
        // A FormulaIsMissingException from either formula group ends both loops; attributes
        // collected up to that point are kept and the exception is only logged as a warning.
        try {

            IUserExitFormulaContainer userExitFormulas;
            IUserExitFormula[] formulas;
            int i;
        
            // pricing formulas
            userExitFormulas = customizingEngine.getUserExitFormulas(application,
						"PRI");        
            // A null container means the application has no formulas of this group, which is not
            // an error.
            if (userExitFormulas != null) {
                formulas = userExitFormulas.getFormulas();
                for (i = 0; i < formulas.length; ++i) {
				    addRelevantAttributeNames(attributeSet, formulas[i]
					    .getApplicationFieldNames());
                }
            }
            
            // pricing prepare formulas
            userExitFormulas = customizingEngine.getUserExitFormulas(application,
                        "PRP");        
            if (userExitFormulas != null) {
                formulas = userExitFormulas.getFormulas();
                for (i = 0; i < formulas.length; ++i) {
				    addRelevantAttributeNames(attributeSet, formulas[i]
					    .getApplicationFieldNames());
                }
            }
        
        }
        
        catch (FormulaIsMissingException ex) {
            
            Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(),
                ex.getMessageNr(), ex.getNumberedArguments());
        }
        
		// The array is built after the try block, so it is filled even when formula lookup failed
		// part way.
		attributes = new String[attributeSet.size()];
		attributeSet.toArray(attributes);
	}

	/**
	 * A help method to fill a set of relevant attributes with attribute names
	 * coming from a string array.
	 * 
	 * @param attributeSet
	 *            the target set to be filled with attribute names
	 * @param attributeArray
	 *            the array containing the names to be added to the set
	 */
	private void addRelevantAttributeNames(Set attributeSet,
			String[] attributeArray) {
		// The contains check is redundant for a Set, since add already ignores duplicates; a null
		// array adds nothing.
		if (attributeArray == null)
			return;
		int i;
		for (i = 0; i < attributeArray.length; ++i) {
			if (!attributeSet.contains(attributeArray[i]))
				attributeSet.add(attributeArray[i]);
		}
	}

	/**
	 * Gets all attributes which are relevant for pricing.
	 * 
	 * @return an array of string, each entry represents one attribute which is
	 *         relevant for pricing
	 */
	@Override
	public String[] getRelevantAttributes() {
		// The internal array is returned directly, so callers share it with this object.
		return attributes;
	}

	/**
	 * Get all attributes which represent the access sequence relevant timestamp
	 * values.
	 * 
	 * @return an array of string, each entry represents a timestamp attribute
	 */
	@Override
	public String[] getConditionAccessTimestampNames() {
		return timestamps;
	}
}
