/*
 * Wraps one pricing procedure: a transfer object that supplies its application, usage and name, an
 * ordered array of steps, and an exclusion procedure. The constructor links each step back to this
 * procedure, so a step can later read those three values, as PricingStep.getDescription does for
 * subtotal lines. The query methods all scan the steps in array order, skip steps with no
 * condition type, and return the matching condition types as a new array. The description is
 * fetched on each call from the customizing engine of the procedure's usage.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.pricing.customizing.IExclusionProcedure;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.to.PricingProcedureTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Implementation of interface <code>IPricingProcedure</code>.</p>
 */
public class PricingProcedure implements IPricingProcedure, Serializable {

    /**
     * Supplies application, usage and name; this class only reads it.
     */
    private PricingProcedureTO pricingProcedureTO;
    /**
     * Step order here is the order of every result array built by the scanning methods below.
     */
    private PricingStep[] pricingSteps;
    /**
     * Stored as passed in and returned unchanged by getExclusionProcedure.
     */
    private IExclusionProcedure exlusionProcedure;

    public PricingProcedure(PricingProcedureTO pricingProcedureTO,
                            PricingStep[] pricingSteps,
                            IExclusionProcedure exlusionProcedure) {
        this.pricingProcedureTO = pricingProcedureTO;
        this.pricingSteps = pricingSteps;
        this.exlusionProcedure = exlusionProcedure;
        // Must run after pricingSteps is assigned; without it each step's procedure stays null and
        // PricingStep.getDescription returns an empty string for subtotal lines.
        initSteps();
    }

    /**
     * Duplicates are kept: steps with types A, none, A give the array [A, A].
     */
    public IPricingConditionType[] getAvailableConditionTypes() {
        List condTypeList = new ArrayList();
        for (int i=0;  i<pricingSteps.length; i++) {
            // The cast holds because PricingStep stores its condition type as an
            // IPricingConditionType.
            IPricingConditionType condType = (IPricingConditionType) pricingSteps[i].getConditionType();
            if (condType != null) {
                condTypeList.add(condType);
            }
        }
        // The array is sized from the list, so toArray fills it exactly; with no matches the
        // result has length zero, not null.
        IPricingConditionType[] condTypes = new IPricingConditionType[condTypeList.size()];
        condTypeList.toArray(condTypes);
        return condTypes;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingProcedure#getAvailableItemConditionTypes()
     */
    public com.sap.spe.pricing.customizing.IPricingConditionType[] getAvailableItemConditionTypes() {
        // Keeps only item condition types whose manual entry flag is not 'D'; steps without a
        // condition type are skipped first so the flag is never read on null.
        List condTypeList = new ArrayList();
        for (int i=0;  i<pricingSteps.length; i++) {
            IPricingConditionType condType = (IPricingConditionType) pricingSteps[i].getConditionType();
            if (condType != null
                && condType.getManualEntryFlag() != 'D'
                && condType.isItemCondition()) {
                condTypeList.add(condType);
            }
        }
        IPricingConditionType[] condTypes = new IPricingConditionType[condTypeList.size()];
        condTypeList.toArray(condTypes);
        return condTypes;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingProcedure#getAvailableHeaderConditionTypes()
     */
    public com.sap.spe.pricing.customizing.IPricingConditionType[] getAvailableHeaderConditionTypes() {
        // Same filter as the item variant but with isHeaderCondition; a type reporting both item
        // and header appears in both results.
        List condTypeList = new ArrayList();
        for (int i=0;  i<pricingSteps.length; i++) {
            IPricingConditionType condType = (IPricingConditionType) pricingSteps[i].getConditionType();
            if (condType != null
                && condType.getManualEntryFlag() != 'D'
                && condType.isHeaderCondition()) {
                condTypeList.add(condType);
            }
        }
        IPricingConditionType[] condTypes = new IPricingConditionType[condTypeList.size()];
        condTypeList.toArray(condTypes);
        return condTypes;
    }


    /**
     * Returns all available conditions types with data source other then "A"
     * in the order of the pricing procedure.
     * @return the condition types contained in the pricing procedure
     */

    public IPricingConditionType[] getConditionTypesWithDataSource() {
        // The null check comes before equals, so a type with data source null is dropped, as is
        // "A"; any other value such as "B" is kept.
        List condTypeList = new ArrayList();
        for (int i=0;  i<pricingSteps.length; i++) {
            IPricingConditionType condType = (IPricingConditionType) pricingSteps[i].getConditionType();
            if (condType != null
                && condType.getDataSource() != null
                && !condType.getDataSource().equals("A") ) {
                 condTypeList.add(condType);
            }
        }
        IPricingConditionType[] condTypes = new IPricingConditionType[condTypeList.size()];
        condTypeList.toArray(condTypes);
        return condTypes;
    }

   /**
    * Returns all available conditions types with purpose
    */
   public com.sap.spe.pricing.customizing.IPricingConditionType[] getConditionTypesWithPurpose() {
       // Both the purpose and its cumulation field name must be non-null for the type to be kept.
       List condTypeList = new ArrayList();
       for (int i=0;  i<pricingSteps.length; i++) {
           IPricingConditionType condType = (IPricingConditionType) pricingSteps[i].getConditionType();
           if (condType != null
               && condType.getPurpose()   != null      // current condition type has a purpose
               && condType.getPurpose().getCumulationFieldName() != null
                     ) {
                condTypeList.add(condType);
           }
       }
       IPricingConditionType[] condTypes = new IPricingConditionType[condTypeList.size()];
       condTypeList.toArray(condTypes);
       return condTypes;
   }
    /**
     * Returns the <code>IExclusionProcedure</code> assigned to this procedure.
     * @return the exclusion procedure, may be <code>null</code>
     */
    public IExclusionProcedure getExclusionProcedure() {
        return exlusionProcedure;
    }

    /**
     * Flag, that controls the position of the subtotal/conditions within the item.
     * If this flag is <code>true</code> Subtotals and conditions with line items
     * are displayed in the item-related view at the right edge, in an extra column.
     * @return flag that controls the position of subtotals/conditions with line items
     */
    public boolean containsTotalsPrintId() {
        // Fixed at false; the transfer object is not consulted.
        return false;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingProcedure#getApplication()
     */
    public String getApplication() {
        return pricingProcedureTO.application;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingProcedure#getUsage()
     */
    public String getUsage() {
        return pricingProcedureTO.usage;
    }

    /**
     * @see com.sap.spe.pricing.customizing.IPricingProcedure#getName()
     */
    public String getName() {
        return pricingProcedureTO.name;
    }

    /**
     * @see com.sap.spe.condmgnt.customizing.IProcedure#getSteps()
     */
    public IStep[] getSteps() {
        // Returns the internal array itself, so writes to its elements by a caller change this
        // procedure's steps.
        return pricingSteps;
    }

    /**
     * @see com.sap.spe.condmgnt.customizing.IProcedure#getDescription()
     */
    public String getDescription() {
        // The engine is looked up on every call by usage and cast to the implementation class to
        // reach getProcedureDescription.
        PricingCustomizingEngine customizingEngine =
            (PricingCustomizingEngine)PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(getUsage());
        return customizingEngine.getProcedureDescription(this);
    }

    /**
     * Returns the first step in array order whose condition type name equals the argument, or null
     * when none matches; steps without a condition type are skipped.
     */
    public IStep determineStepOfConditionType(String conditionTypeName) {
      for (int i=0; i<pricingSteps.length; i++) {
         if (pricingSteps[i].getConditionType()!= null
                && pricingSteps[i].getConditionType().getName().equals(conditionTypeName)) {
            return pricingSteps[i];
         }
      }
      return null;
    }

   /**
    * prepares the steps (assigns this procedure to each step)
    */
   private void initSteps() {
      // Each step keeps a back reference; a step shared by two procedures would end up pointing to
      // the last one built.
      for (int i=0; i<pricingSteps.length; i++) {
        pricingSteps[i].setProcedure(this);
      }
   }

    /**
     *
     * @see com.sap.spe.condmgnt.customizing.IProcedure#determineMandatoryConditions()
     */
    public Map determineMandatoryConditions() {
        // Keyed by condition type name, so if two mandatory steps share a type the later step
        // replaces the earlier one.
        Map mandatoryConditions = new HashMap();
        IStep [] steps = getSteps();

        for (int i = 0; i < steps.length; i++) {
            // The cast holds because getSteps returns the PricingStep array given to the
            // constructor.
            PricingStep step=(PricingStep)steps[i];
            // Mandatory steps without a condition type, such as subtotal lines, are left out.
            if (step.isMandatory() && step.getConditionType() != null) {
                mandatoryConditions.put(step.getConditionType().getName(), step);
            }
        }

        return mandatoryConditions;

    }
}
