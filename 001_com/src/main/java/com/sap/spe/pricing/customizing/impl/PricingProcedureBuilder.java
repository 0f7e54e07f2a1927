/*
 * Cache builder that turns a key array into one procedure-related object for a usage. keys[1] is
 * the usage, keys[2] the object type and keys[3] the application; keys[4] is the procedure name
 * for types "P", "DE" and "SL". Type "P" loads the procedure transfer object, converts each step
 * to a PricingStep while resolving its condition type, then attaches the exclusion procedure. A
 * database inconsistency raised while building is rethrown as a ConditionCacheException.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.impl.ProcedureBuilder;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IExclusionProcedure;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.dao.PricingProcedureDAO;
import com.sap.spe.pricing.customizing.to.PricingProcedureTO;
import com.sap.spe.pricing.customizing.to.PricingStepTO;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PricingProcedureBuilder
 */
public class PricingProcedureBuilder extends ProcedureBuilder {

    /**
     * Log location used for the procedure-not-found and condition-type failure messages.
     */
    private static final Location LOCATION =
            Location.getLocation(PricingProcedureBuilder.class);

    /**
     * Shared with PricingProcedureObjectManager, which puts the same code into its cache key so
     * reads reach this builder's branch.
     */
    static final String SUBTOTAL_LINE_DESCRIPTIONS = "SL";

    /**
     * keys[0] is not read here; type "PN" reads only up to keys[3], so a four-element key suffices
     * for it.
     */
    public Object create(String[] keys) {

        String usage = keys[1];
        String objectType = keys[2];

        String application = keys[3];

        // The DAO is chosen per usage, so each usage reads its own procedure data.
        PricingProcedureDAO procedureDAO = (PricingProcedureDAO)DAOManager.get().getDAO(usage, this);

        Object object = null;

        try {
            if(objectType.equals("P")) {
                object = getPricingProcedure(procedureDAO, application, usage, keys[4]);
            } else if(objectType.equals("PN")) {
                object = procedureDAO.getAllProcedureNames(application, usage);
            } else if(objectType.equals("DE")) {
                object = procedureDAO.getDescriptions(application, usage, keys[4]);
            } else if(objectType.equals(SUBTOTAL_LINE_DESCRIPTIONS)) {
                object = getSubtotalLineDescriptions(procedureDAO, application, usage, keys[4]);
            }

            // An object type matching none of the four branches yields null.
            return object;

        } catch(ConditionInconsistentDBException ex) {
            // Message 203 carries "P" and the usage; the inconsistent-data exception is kept as
            // the cause.
            throw new ConditionCacheException(203,
                    new Object[] { "P", usage }, ex);
        }

    }

    /**
     * The returned map is read by PricingProcedureObjectManager with a SubtotalLineKeyTO built
     * from step number and counter.
     */
    private Map getSubtotalLineDescriptions(PricingProcedureDAO dao,
                                        String application,
                                        String usage,
                                        String procedureName) {

        return
                dao.getSubtotalLineDescriptions(application, usage, procedureName);

    }

    private PricingProcedure getPricingProcedure(PricingProcedureDAO dao,
                                                 String application,
                                                 String usage,
                                                 String procedureName)
                                                throws ConditionInconsistentDBException {

        PricingProcedure pricingProcedure = null;

        // A null result means the procedure does not exist and leads to the else branch, which
        // logs and throws.
        PricingProcedureTO pricingProcedureTO = dao.getPricingProcedure(application, usage, procedureName);

        if(pricingProcedureTO != null) {

            // Sized to the number of step transfer objects; the final list can be shorter after
            // filtering.
            List steps = new ArrayList(pricingProcedureTO.steps.size());

            PricingStepTO stepTO;

            PricingStep step;

            Iterator iter = pricingProcedureTO.steps.iterator();
            while(iter.hasNext()) {
               stepTO = (PricingStepTO)iter.next();
                // getPricingStep runs before the usage check, so its condition type lookup, and
                // any exception, happens even for steps takeStepIntoAccount rejects. With five
                // step records where one condition type resolves to null, the array gets four
                // steps.
                step = getPricingStep(pricingProcedureTO, stepTO);
                if (step != null && takeStepIntoAccount(stepTO.usage))
                   steps.add(step);
            }

            PricingStep[] stepArray = new PricingStep[steps.size()];
            steps.toArray(stepArray);

            // Uses the procedure's usage, whereas condition types are resolved through each step's
            // own usage.
            PricingCustomizingEngine customizingEngine =
                (PricingCustomizingEngine)PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);

            // The exclusion procedure is found by the procedure's application and name.
            IExclusionProcedure exclusionProcedure =
                  customizingEngine.getExclusionProcedureObjectManager().getExclusionProcedure(pricingProcedureTO.application, pricingProcedureTO.name);

            // This constructor also sets each step's back reference to the new procedure.
            pricingProcedure = new PricingProcedure(pricingProcedureTO, stepArray, exclusionProcedure);

        } else {
            // Fills the placeholder in the log text with the procedure name.
            Object[] args = new String[] {procedureName};
            Configuration.CATEGORY.log(500,
                    LOCATION,
                    "PRC_PRI",
                    115,
                            "Pricing procedure & does not exist", args);
            // Message 29 carries name, usage and application; create catches it and rethrows it as
            // a cache exception.
            throw new ConditionInconsistentDBException(
                      29,
                      new String[] { procedureName, usage, application });
        }

        return pricingProcedure;

    }


    /**
     * A step record without a condition type becomes a step with a null condition type, as used
     * for subtotal lines, and is kept.
     */
    private PricingStep getPricingStep(PricingProcedureTO pricingProcedureTO,
                                       PricingStepTO stepTO)
                                           throws ConditionInconsistentDBException {

        IPricingConditionType conditionType = null;

        if(stepTO.conditionType != null) {
            // The engine is taken from the step's usage, not the procedure's.
            IPricingCustomizingEngine customizingEngine =
                PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(stepTO.usage);
            try {
                conditionType =
                    (IPricingConditionType)customizingEngine.getConditionType(pricingProcedureTO.application,
                            stepTO.conditionType);
                // An unresolved condition type gives a null step, which the caller drops.
                if (conditionType == null)
                    return null;

            } catch (ConditionInconsistentDBException e) {

              // Logs the failure first, then rethrows below as message 15, adding the procedure's
              // usage.
              Configuration.CATEGORY.logThrowable(500,
                                                          LOCATION,
                                                          "PRC_PRI",
                                                          125,
                                                          "Unable to retrieve the Condition Type for &1, "
                                                          + "application &2",
                                                          new String[] {stepTO.conditionType, pricingProcedureTO.application},
                                                          e );

              throw new ConditionInconsistentDBException(15,
                                                         new String[] {stepTO.conditionType, pricingProcedureTO.application, pricingProcedureTO.usage});

            }
        }

        // The PricingStep constructor sets manually to false on this transfer object when the
        // condition category is one of 1, 2, 3 or 4.
        return new PricingStep(stepTO, conditionType);

    }

    /**
     * checks whether this step (pricingUsage) shall be taken into this procedure
     */
    protected boolean takeStepIntoAccount(String pricingUsage) {
       // Overridable hook; here every step is kept whatever its usage.
       return true;
    }

}
