package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.pricing.customizing.IExclusionGroup;
import com.sap.spe.pricing.customizing.IExclusionProcedure;
import com.sap.spe.pricing.customizing.IExclusionStep;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.impl.ExclusionGroup;
import com.sap.spe.pricing.customizing.impl.ExclusionStep;
import com.sap.spe.pricing.customizing.impl.PricingConditionType;
import com.sap.spe.pricing.transactiondata.IExclusionCondition;
import com.sap.sxe.sys.SAPString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 *This class does all the relating actions for Exclusion and Condition Supplement.
 */

public class ExclusionProcessor implements Serializable {

    /**
     * Stays null until setExclusionProcedure is called; buildExclusionConainers and the final pass
     * of excludeConditionGroups both read it, so the procedure must be set first.
     */
    private IExclusionProcedure exclusionProcedure;
    private boolean m_takeZeroValuesIntoAccountForExclusion;
    /**
     * Both sets stay null when the procedure is null or has no steps, and excludeConditionGroups
     * calls size() on the name set without a null check, so it must not run before a procedure
     * with at least one step is set.
     */
    private SortedSet m_exclusionGroups = null;
    private SortedSet m_exclusionCondTypeNames = null;
    private boolean m_isReturn;
    private SortedSet conditions;

    /*
     * no sense to call the constructor because it's impossible to call excludeConditionGroups() without exclusionProcedure 
     */
    protected ExclusionProcessor() {
    }

    /*
     * sets the exclusion procedure
     * 
     * @param exclusionProcedure
     */
    public void setExclusionProcedure(IExclusionProcedure exclusionProcedure) {
        this.exclusionProcedure = exclusionProcedure;
        // The group and type-name sets are rebuilt from the new procedure, so the processor has to
        // be fed the procedure before any exclusion runs; with a null or step-less procedure the
        // previous sets are kept.
        buildExclusionConainers();
    }

    /*
     * sets the flag to to determine if conditions with value 0 and 
     * active status can enter into the calculation for: 
     *    a) the lowest value by type B - exclusion procedures or
     *    b) the highest value by type E - exclusion procedures
     *  
     *  @param boolean
     */
    public void setZeroValuesForExclusionFlag(boolean flag) {
        m_takeZeroValuesIntoAccountForExclusion = flag;
    }

    /*
     * sets the flag which determines if the value of the conditions inside an
     *  exclusion group should be multiply by -1 or not:
     *   true - for returns - multiply
     *   false - not multiply
     * 
     * @param boolean
     */
    public void setItemReturn(boolean returnItem) {
        m_isReturn = returnItem;
    }

    /*
     * Sets all conditions (SortedSet) of a certain document. 
     * 
     * @param Set conditions
     */
    public void setConditions(SortedSet conditions) {
        this.conditions = conditions;
    }

    /**
     * Fills 2 members - the set with exclusion groups and the set with
     * pricing condition type names.
     * They are used in all exclusion processes and condition supplements
     * to match the current conditions with the definitions.
     */
    private void buildExclusionConainers() {
        if (exclusionProcedure == null)
            return;
        IExclusionStep[] steps = exclusionProcedure.getSteps();
        if (steps.length == 0)
            return;
        // Groups are deduplicated by ExclusionGroupComparator, so a group used in several steps is
        // stored and scanned only once.
        m_exclusionGroups = new TreeSet(new ExclusionGroupComparator());
        m_exclusionCondTypeNames = new TreeSet();
        for (int i = 0; i < steps.length; i++) {
            // Group 1 is added without a null check; every step must have a first group.
            m_exclusionGroups.add(steps[i].getExclusionGroup1());
            if (steps[i].getExclusionGroup2() != null)
                m_exclusionGroups.add(steps[i].getExclusionGroup2());
        }
        Iterator iterator = m_exclusionGroups.iterator();
        while (iterator.hasNext()) {
            IExclusionGroup exGroup = (IExclusionGroup)iterator.next();
            IPricingConditionType[] condTypes = exGroup.getPricingConditionTypes();
            for (int i = 0; i < condTypes.length; i++) {
                String condTypeName = ((PricingConditionType)condTypes[i]).getName();
                m_exclusionCondTypeNames.add(condTypeName);
            }
        }
    }

    /**
     * Puts manually entered conditions into the list of not considered in exclusion conditions
     * 
     * @param smallestStepNoParam
     * @return minumum step number
     */
    int exclusionManualEntry(int smallestStepNoParam) {
        int smallestStepNo = smallestStepNoParam;
        boolean condWithAutomaticPriorityExist = false;
        boolean condWithManualPriorityExist = false;

        /*
         * lists order: 
         *    1. manually entered conditions devided into
         *        a) condition with automatic priority
         *        b) condition with manual priority
         */
        SortedSet condWithAutomaticPriority = new TreeSet(new ManualConditionComparatorB());
        SortedSet condWithManualPriority = new TreeSet(new ManualConditionComparatorC());
        // Only conditions with manual entry flag B or C take part; a condition with no condition
        // type or with an inactive code from KLMXZ is skipped.
        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
            PricingCondition condition = (PricingCondition)iterator.next();
            if (condition.getPricingConditionType() == null ||
                    SAPString.contains("KLMXZ", condition.getInactive()) ||
                    !SAPString.contains("BC", condition.getManualEntryFlag())) {
                continue;
            }
            if (condition.getManualEntryFlag() == 'B') {
                condWithAutomaticPriority.add(condition);
                /*
                 * check if the condition was automatically calculated
                 */
                if (SAPString.contains("CDG", condition.getOrigin()))
                    condWithAutomaticPriorityExist = true;
            }
            else {
                condWithManualPriority.add(condition);
                /*
                 * check if the condition was automatically calculated
                 */
                if (SAPString.contains("CDG", condition.getOrigin()))
                    condWithManualPriorityExist = true;
            }
        }
        // The manual-priority list is processed before the automatic-priority one, and each pass
        // is run only if its list holds at least one condition whose origin is in CDG.
        if (condWithManualPriorityExist) {
            int stepNo = exclude(condWithManualPriority, false, smallestStepNo);
            if (stepNo < smallestStepNo)
                smallestStepNo = stepNo;
        }
        if (condWithAutomaticPriorityExist) {
            int stepNo = exclude(condWithAutomaticPriority, true, smallestStepNo);
            if (stepNo < smallestStepNo)
                smallestStepNo = stepNo;
        }
        // Returns the lower of the incoming value and the smallest step number of any condition
        // set inactive here, e.g. incoming 500 with conditions excluded at steps 120 and 300 gives
        // 120.
        return smallestStepNo;
    }

    /**
     * Doesn't consider the conditions which can be replaced by manually entered ones.
     * 
     * @param conditionsToBeExcluded - ordered list of pricing conditions
     * @param manualInactive - to determine of the manual or the automatic conditions
     *                         should be set inactive
     * @param stepNoParam - if the last calculated step number
     * @return minumum step number
     */
    private int exclude(SortedSet conditionsToBeExcluded, boolean manualInactive, int stepNoParam) {
        int stepNo = stepNoParam;
        String oldCondTypeName = "";
        String oldVarcond = "0";
        String oldVarnumh = "0";

        // Relies on the list's comparator putting conditions of the same type and variant next to
        // each other, with the condition kept for a group ahead of the ones it replaces.
        Iterator iter = conditionsToBeExcluded.iterator();
        while (iter.hasNext()) {
            PricingCondition condition = (PricingCondition)iter.next();

            /*
             *  The following complex if condition makes the decision 
             *  if the conditions from a list of automatic and list of 
             *  manual conditions should be put inactive (m_inactive = 'M')
             */
            if (oldCondTypeName.equals(condition.getConditionTypeName()) && 
                    (!condition.isVariantCondition() || 
                            oldVarnumh.equals(condition.getConditionRecordId()) ||
                            oldVarcond.equals(condition.getVariantConditionKey())
                            )
                    ) {
                if (manualInactive != SAPString.contains("AF", condition.getOrigin())) {
                    condition.setInactive('M');
                    if (condition.getStepNumber() < stepNo)
                        stepNo = condition.getStepNumber();
                }
            }
            else {
                // Only a condition whose AF-origin status equals manualInactive starts a new
                // comparison group, so the other kind can only be excluded, never become the
                // reference.
                if (manualInactive == SAPString.contains("AF", condition.getOrigin())) {
                    oldCondTypeName = condition.getConditionTypeName();
                    // A null record id or variant key is stored as "0" to keep the equals() calls
                    // above from meeting null.
                    oldVarnumh = (condition.getConditionRecordId() != null)
                            ? condition.getConditionRecordId()
                            : "0";
                    oldVarcond = (condition.getVariantConditionKey() != null)
                            ? condition.getVariantConditionKey()
                            : "0";
                }
            }
        }
        return stepNo;
    }

    /**
     * Reset exclusions in the current list of pricing conditions
     * 
     * @param pricingType of the calling process
     * @param smallestStepNoParam
     * @return minumum step number
     */
    int resetExclusion(char pricingType, int smallestStepNoParam) {
        int smallestStepNo = smallestStepNoParam;
        PricingCondition prCond;
        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
            prCond = (PricingCondition)iterator.next();
            String condTypeName = prCond.getConditionTypeName();
            char inactive = prCond.getInactive();
            // Only conditions with a type name and inactive code X or Y are looked at.
            if ((condTypeName != null) 
                    && SAPString.contains("XY", inactive)) { // inactive or excluded
                // An X condition whose condition control is E or F is left alone; all others go
                // on.
                if (!SAPString.contains("EF", prCond.getConditionControl()) 
                        || inactive != 'X') { // conditionSupplement-condition
                    // Y is always reset; X is reset only when pricingType is not 'F', but the step
                    // number is lowered in both cases so that pricing restarts from there.
                    if (inactive == 'Y'
                            || pricingType != 'F') {
                        prCond.setInactive(' ');
                    }
                    if (prCond.getStepNumber() < smallestStepNo) {
                        smallestStepNo = prCond.getStepNumber();
                    }
                }
            }
        }
        return smallestStepNo;
    }

    /**
     * Exclusion or Condition Supplement
     *
     *@return minimum step number 
     */
    int excludeConditionGroups() {
        PricingCondition prCond;
        // Sentinel larger than any real step number; it comes back unchanged when nothing is
        // excluded.
        int smallestStepNo = 99999999;
        if (m_exclusionCondTypeNames.size() == 0)
            return smallestStepNo;
        
        SortedSet exclConditions = new TreeSet(new ExclusionConditionComparator());
        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
            prCond = (PricingCondition)iterator.next();
            char inactive = prCond.getInactive();

            // Subtotal lines and conditions with an inactive code outside blank, A, L, W, Y are
            // left out of the exclusion.
            if (prCond.isSubtotalLine() ||
                    !SAPString.contains(" ALWY", inactive)) // not inactive or excluded
                continue;
            String condTypeName = prCond.getConditionTypeName();
            BigDecimal value = prCond.getConditionValueValue();
            // Zero-value conditions take part only when the zero-values flag is set, and only
            // condition types named in some exclusion group are collected.
            if (((prCond.getConditionValueValue().compareTo(PricingConstants.ZERO) == 0) && !m_takeZeroValuesIntoAccountForExclusion) ||
                    !m_exclusionCondTypeNames.contains(condTypeName))
                continue;

            if (m_isReturn)
                value = value.negate();

            ExclusionCondition exclCond = new ExclusionCondition(null, condTypeName, prCond.getStepNumber(), value);
            // The set's comparator decides what counts as the same entry; a duplicate is added to
            // the existing entry instead of being stored twice.
            boolean objectAlreadyExists = !exclConditions.add(exclCond);
            if (objectAlreadyExists) {
                ExclusionCondition oldExclCond = (ExclusionCondition)ExclusionProcessor.find(exclConditions, exclCond);

                oldExclCond.add(exclCond);
            }
        }
        SortedSet exclCondValues = new TreeSet(new ExclusionConditionComparator());
        SortedSet exclGroupValues = new TreeSet(new ExclusionConditionComparator());
        ExclusionGroup exclGroup;
        ExclusionCondition exclCond, exclGroupValue, exclCondValue;
        Iterator iter = m_exclusionGroups.iterator();
        while (iter.hasNext()) {
            exclGroup = (ExclusionGroup)iter.next();
            IPricingConditionType[] condTypes = exclGroup.getPricingConditionTypes();
            String exclGroupName = exclGroup.getName();
            for (int i = 0; i < condTypes.length; i++) {
                String condTypeName = ((PricingConditionType)condTypes[i]).getName();
                // A lower-bound probe with step 0 and no value; find returns the first entry for
                // this type name or the next type's, which is why the name is checked again below.
                ExclusionCondition exclCondLowerBound =
                        new ExclusionCondition(null, condTypeName, 0, null);
                exclCond = (ExclusionCondition)find(exclConditions, exclCondLowerBound);

                int stepNo = 0;
                BigDecimal value = PricingConstants.ZERO;

                if (exclCond != null) {
                    stepNo = exclCond.getStepNo();
                    value = exclCond.getValue();
                }
                exclCondValue = new ExclusionCondition(exclGroupName, condTypeName, stepNo, value);

                // Group total is built from each type's value; a type with no collected condition
                // is marked 'Z' and adds nothing to the group total.
                exclGroupValue = new ExclusionCondition(exclGroupName, null, 0, value);
                if (exclCond != null &&
                        exclCond.getConditionTypeName().equals(condTypeName)) {
                    boolean objectAlreadyExists = !exclGroupValues.add(exclGroupValue);
                    if (objectAlreadyExists) {
                        ExclusionCondition oldExclGrValue = (ExclusionCondition)find(exclGroupValues, exclGroupValue);
                        oldExclGrValue.add(exclGroupValue);
                    }
                }
                else {
                    exclCondValue.setInactive('Z');
                }
                exclCondValues.add(exclCondValue);
            }
        }
        // Only steps whose group 1 (and group 2 if present) got a value in exclGroupValues are
        // used; the others are skipped. Types B and E are gathered per group, all other types per
        // step.
        SortedSet exclGroupsForProcB = new TreeSet(new ExclusionGroupComparator());
        SortedSet exclGroupsForProcE = new TreeSet(new ExclusionGroupComparator());
        SortedSet relExclSteps = new TreeSet(new ExclusionStepComparator());
        ExclusionStep exStep;
        IExclusionStep[] exSteps = exclusionProcedure.getSteps();
        for (int i = 0; i < exSteps.length; i++) {
            IExclusionGroup exGr1 = exSteps[i].getExclusionGroup1();
            IExclusionGroup exGr2 = exSteps[i].getExclusionGroup2();
            ExclusionCondition exclGroup1 = new ExclusionCondition(exGr1.getName(), null, 0, null);
            ExclusionCondition exclGroup2 = null;
            exclGroup1 = (ExclusionCondition)find(exclGroupValues, exclGroup1);

            if (exclGroup1 == null 
                    || !exclGroup1.getGroupName().equals(exGr1.getName())) 
                continue;

            if (exGr2 != null) {
                exclGroup2 = new ExclusionCondition(exGr2.getName(), null, 0, null);
                exclGroup2 = (ExclusionCondition)find(exclGroupValues, exclGroup2);
            }
            if (exGr2 != null && 
                    (exclGroup2 == null 
                    || !exclGroup2.getGroupName().equals(exGr2.getName())))
                continue;

            if (exSteps[i].getExclusionType() == 'B')
                exclGroupsForProcB.add(exGr1);
            else if (exSteps[i].getExclusionType() == 'E')
                exclGroupsForProcE.add(exGr1);
            else
                relExclSteps.add(exSteps[i]);
        }

        // B and E run before the step-wise procedures A, C, D and F, and their conditions are set
        // inactive directly in the pricing conditions.
        if (exclGroupsForProcB.size() > 0) {
            smallestStepNo = processExclusionProcedureBandE(smallestStepNo, exclConditions, exclCondValues, exclGroupsForProcB, true);
        }
        if (exclGroupsForProcE.size() > 0) {
            smallestStepNo = processExclusionProcedureBandE(smallestStepNo, exclConditions, exclCondValues, exclGroupsForProcE, false);
        }
        if (relExclSteps.size() == 0)
            return smallestStepNo;

        // Steps are run in counter order, so a group set inactive by an earlier step stays
        // inactive for the later ones; types other than A, C, D and F are ignored.
        Iterator iter1 = relExclSteps.iterator();
        while (iter1.hasNext()) {
            exStep = (ExclusionStep)iter1.next();
            switch (exStep.getExclusionType()) {
                case 'A' :
                    {
                        exclusionProcedureA(exStep, exclConditions, exclCondValues);
                        break;
                    }
                case 'C' :
                    {
                        exclusionProcedureCandF(exStep, exclConditions, exclGroupValues, exclCondValues, true);
                        break;
                    }
                case 'D' :
                    {
                        exclusionProcedureD(exStep, exclConditions, exclGroupValues, exclCondValues);
                        break;
                    }
                case 'F' :
                    {
                        exclusionProcedureCandF(exStep, exclConditions, exclGroupValues, exclCondValues, false);
                        break;
                    }
                default :
                    {
                        break;
                    }
            }
        }
        // Carries the results back: every pricing condition whose collected entry is no longer
        // active ' ' is set inactive 'A', and the smallest such step number is returned.
        Iterator iterator1 = conditions.iterator();
        while (iterator1.hasNext()) {
            prCond = (PricingCondition)iterator1.next();
            char inactive = prCond.getInactive();

            if (prCond.isSubtotalLine() ||
                    !SAPString.contains(" WY", inactive))
                continue;
            String condTypeName = prCond.getConditionTypeName();
            ExclusionCondition searchExclCond = new ExclusionCondition(null, condTypeName, prCond.getStepNumber(), null);
			ExclusionCondition result;
            result = (ExclusionCondition)find(exclConditions, searchExclCond);
            if (result == null ||
                    !result.getConditionTypeName().equals(condTypeName) ||
                    result.getInactive() == ' ')
                continue;
			prCond.setInactive('A');
			if (prCond.getStepNumber() < smallestStepNo) 
				smallestStepNo = prCond.getStepNumber();
		}

        return smallestStepNo;
    }

    /*
     * Used by procedures B and E - Exclusion of group conditions in the lowest or 
     * highest value location
     * @param smallestStepNoParam
     * @param exclConditions 
     * @param exclCondValues
     * @param exclGroupsForProc
     * @param procedureB
     */
    private int processExclusionProcedureBandE(int smallestStepNoParam, SortedSet exclConditions,
            SortedSet exclCondValues, SortedSet exclGroupsForProc, boolean procedureB) {
        int smallestStepNo = smallestStepNoParam;
        ExclusionGroup exGr;
        ExclusionCondition exclCond;
        // Lower bound used for the tailSet start in the exclCondValues set: 99999 for B, 0 for E.
        int stepNo = (procedureB)
                ? 99999
                : 0;
        Iterator iter = exclGroupsForProc.iterator();
        while (iter.hasNext()) {
            exGr = (ExclusionGroup)iter.next();
            ExclusionCondition exclCondLowerBound =
                    new ExclusionCondition(exGr.getName(), null, stepNo, null);
            // Walks the sorted entries from the group's lower bound and stops at the first entry
            // of another group.
            Iterator exclCondValueIter = exclCondValues.tailSet(exclCondLowerBound).iterator();
            while (exclCondValueIter.hasNext()) {
                exclCond = (ExclusionCondition)exclCondValueIter.next();
                if (exclCond != null &&
                        exclCond.getGroupName().equals(exGr.getName())) {
                    String condTypeName = exclCond.getConditionTypeName();
                    ExclusionCondition searchExclCond = new ExclusionCondition(null, condTypeName, exclCond.getStepNo(), null);
                    ExclusionCondition result = (ExclusionCondition)find(exclConditions, searchExclCond);
                    if (result != null &&
                            result.getConditionTypeName().equals(condTypeName) &&
                            result.getCount() > 1) {
                        int exclStepNo = exclusionProcedureBandE(result, procedureB);
                        if (smallestStepNo > exclStepNo)
                            smallestStepNo = exclStepNo;
                    }
                }
                else {
                    break;
                }
            }
        }
        return smallestStepNo;
    }

    /*
     * Used to process exclusion procedure A - within of one exlusion group 
     * the condition with the lowest value will remain active.
     * Exclusion of one exlusion group.
     * @param exclStep
     * @param exclConditions
     * @param exclCondValues
     */
    void exclusionProcedureA(IExclusionStep exclStep, SortedSet exclConditions, SortedSet exclCondValues) {
        String exclGroupName = exclStep.getExclusionGroup1().getName();
        ExclusionCondition exclCondValue;
        ExclusionCondition exclGroup;
        ExclusionCondition oldExclCondValue = null;
        ExclusionCondition oldResult = null;

        exclGroup = new ExclusionCondition(exclGroupName, null, 0, null);
        Iterator iterator = exclCondValues.tailSet(exclGroup).iterator();
        while (iterator.hasNext()) {
            exclCondValue = (ExclusionCondition)iterator.next();
            if (exclCondValue == null
                    || !exclCondValue.getGroupName().equals(exclGroupName))
                break;
            String condTypeName = exclCondValue.getConditionTypeName();
            ExclusionCondition searchExclCond = new ExclusionCondition(null, condTypeName, exclCondValue.getStepNo(), null);
            ExclusionCondition result = (ExclusionCondition)find(exclConditions, searchExclCond);

            if (result == null || !result.getConditionTypeName().equals(condTypeName))
                continue;

            // The stored value is refreshed from the collected total before the comparison.
            exclCondValue.setValue(result.getValue());

            if (result.getInactive() != ' ')
                continue;

            if (oldExclCondValue != null) {
                // Keeps the lowest value active: a larger new value is excluded, otherwise the
                // previous lowest is excluded and replaced. Equal values exclude the older one,
                // e.g. 10 then 10 keeps the second.
                if (result.getValue().compareTo(oldExclCondValue.getValue()) > 0) {
                    result.setInactive('A');
                }
                else {
                    oldResult.setInactive('A');
                    oldExclCondValue = exclCondValue;
                    oldResult = result;
                }
            }
            else {
                oldExclCondValue = exclCondValue;
                oldResult = result;
            }

        }
    }

    /*
     * Used to process exclusion procedure D - Exclude exclusion group 2 if 
     * exclusion group 1 still exists
     * @param exclStep
     * @param exclConditions
     * @param exclGroupValues
     * @param exclCondValues
     */
    void exclusionProcedureD(IExclusionStep exclStep, SortedSet exclConditions, SortedSet exclGroupValues, SortedSet exclCondValues) {
        // Group 2 is excluded only when group 1 has at least one active condition.
        IExclusionCondition res1 = determineExclusionGroupValue(exclStep.getExclusionGroup1().getName(), exclConditions, exclGroupValues, exclCondValues);
        if (res1.getInactive() == ' ')
            setExclusionGroupInactive(exclStep.getExclusionGroup2().getName(), exclConditions, exclGroupValues, exclCondValues);
    }

    /*
     * exclusion procedure B and E
     * @param exclCondition
     * @param procedureB - if true then procedure B 
     *                   else procedure E
     * @return minimum step number
     */
    private int exclusionProcedureBandE(ExclusionCondition exclCondition, boolean procedureB) {
        int smallestStepNo = 99999999;
        String exCondTypeName = exclCondition.getConditionTypeName();
        BigDecimal value = null;
        String oldCondTypeName = null;
        BigDecimal oldValue = null;
        PricingCondition oldPrCond = null;
        PricingCondition prCond;

        Iterator iterator = conditions.iterator();
        while (iterator.hasNext()) {
            prCond = (PricingCondition)iterator.next();
            char inactive = prCond.getInactive();
            String condTypeName = prCond.getConditionTypeName();

            // Assumes every condition in the list has a type name, since equals is called on it
            // without a null check.
            if (prCond.isSubtotalLine()
                    || !condTypeName.equals(exCondTypeName)
                    || !SAPString.contains(" WY", inactive))
                continue;
            value = prCond.getConditionValueValue();
            // Zero values are skipped only for B; for E the zero flag is checked in the comparison
            // instead.
            if (procedureB
                    && !m_takeZeroValuesIntoAccountForExclusion
                    && value.compareTo(PricingConstants.ZERO) == 0)
                continue;

            if (m_isReturn)
                value = value.negate();

            if (oldCondTypeName != null) {// Vergleichsvariablen schon befuellt
                // B keeps the lowest value and E the highest; for E, a previous value of zero is
                // always replaced unless the zero flag is set. The excluded value is subtracted
                // from the type total, e.g. total 30 from 10 and 20 under B becomes 20 after 20 is
                // excluded.
                if ( // immer die lowest location bei Prozedur B 
                (procedureB && value.compareTo(oldValue) > 0) ||
                // highest location bei Prozedur E
                (!procedureB && value.compareTo(oldValue) < 0 &&
                        (oldValue.compareTo(PricingConstants.ZERO) != 0 ||
                                m_takeZeroValuesIntoAccountForExclusion))) { // Wert ändert sich nur ab der zweiten Kondition
                    exclCondition.setValue(exclCondition.getValue().subtract(value));
                    prCond.setInactive('A');
                    if (prCond.getStepNumber() < smallestStepNo)
                        smallestStepNo = prCond.getStepNumber();
                }
                else { // ein neuer ist kleiner/groeßer dafuer ist der letzte exkludiert
                    exclCondition.setValue(exclCondition.getValue().subtract(oldValue));
                    oldPrCond.setInactive('A');
                    if (oldPrCond.getStepNumber() < smallestStepNo)
                        smallestStepNo = oldPrCond.getStepNumber();
                    oldValue = value; // der neue wird für den nächten Vergleich uebernommen
                    oldPrCond = prCond;
                }
            }
            else {
                oldCondTypeName = condTypeName;
                oldValue = value;// der erste 'lowest' value wird in den Vergleich aufgenommen
                oldPrCond = prCond;
            }
        }
        return smallestStepNo;
    }

    /*
     * exclusion procedure C and F
     * @param exStep
     * @param exclConditions
     * @param exclGroupValues
     * @param exclCondValues
     * @param procedureC - if true then procedure C 
     *     else procedure F
     */
    private void exclusionProcedureCandF(IExclusionStep exStep, SortedSet exclConditions,
            SortedSet exclGroupValues, SortedSet exclCondValues, boolean procedureC) {
        ExclusionCondition res1 = (ExclusionCondition)determineExclusionGroupValue(exStep.getExclusionGroup1().getName(), exclConditions, exclGroupValues, exclCondValues);
        ExclusionCondition res2 = null;
        // Group 2 is evaluated only when group 1 is active, so res2 is null whenever group 1 is
        // inactive and the short-circuit below is what keeps it from being used.
        if (res1.getInactive() == ' ') {
            res2 = (ExclusionCondition)determineExclusionGroupValue(exStep.getExclusionGroup2().getName(), exclConditions, exclGroupValues, exclCondValues);
        }
        if (res1.getInactive() == ' ' && res2.getInactive() == ' ') {
            // C keeps the group with the lower total and F the one with the higher; on equal
            // totals group 1 is set inactive in both cases.
            if ((procedureC && res2.getValue().compareTo(res1.getValue()) > 0) ||
                    (!procedureC && res1.getValue().compareTo(res2.getValue()) > 0)) {
                setExclusionGroupInactive(exStep.getExclusionGroup2().getName(), exclConditions, exclGroupValues, exclCondValues);
            }
            else {
                setExclusionGroupInactive(exStep.getExclusionGroup1().getName(), exclConditions, exclGroupValues, exclCondValues);
            }
        }
    }

    /**
     * The method searches through a list with all exclusion conditions
     * for all conditions in the exclCondValues and then find the sum of the conditions.
     * 
     * @param exclGroupName
     * @param exclConditions
     * @param exclGroupValues
     * @param exclCondValues
     * @return exclusion group
     */
    IExclusionCondition determineExclusionGroupValue(
            String exclGroupName,
            SortedSet exclConditions,
            SortedSet exclGroupValues,
            SortedSet exclCondValues) {
        ExclusionCondition result = new ExclusionCondition(exclGroupName, null, 0, PricingConstants.ZERO);
        IExclusionCondition exclGroup = (IExclusionCondition)find(exclGroupValues, result);
        // A group already marked inactive is returned at once with that code; otherwise the result
        // starts as 'A' and becomes active once one active condition is found.
        if (exclGroup != null
                && exclGroup.getGroupName().equals(exclGroupName)
                && exclGroup.getInactive() != ' ') {
            result.setInactive(exclGroup.getInactive());
            return result;
        }
        else {
            result.setInactive('A');
        }
        ExclusionCondition exclCond;
		ExclusionCondition searchExclCond;
        IExclusionCondition condResult;
        ExclusionCondition exclCondLowerBound =
                new ExclusionCondition(exclGroupName, null, 0, null);
        Iterator iterator = exclCondValues.tailSet(exclCondLowerBound).iterator();
        while (iterator.hasNext()) {
            exclCond = (ExclusionCondition)iterator.next();
            if (exclCond == null
                    || !exclCond.getGroupName().equals(exclGroupName))
                break;
            String condTypeName = exclCond.getConditionTypeName();
            searchExclCond = new ExclusionCondition(null, condTypeName, exclCond.getStepNo(), null);
            condResult = (IExclusionCondition)find(exclConditions, searchExclCond);

            if (condResult == null ||
                    !condResult.getConditionTypeName().equals(condTypeName) ||
                    condResult.getInactive() != ' ')
                continue;
            result.setInactive(' ');
            // Sums the values of the group's active conditions, e.g. two active conditions of 5
            // and 7 give a group value of 12.
            result.add(new ExclusionCondition(exclGroupName, null, 0, condResult.getValue()));
        }
        return result;
    }

    /**
     * Sets one exclusion group and its active conditions to inactive.
     * 
     * @param exclGroupName    
     * @param exclConditions     list of all conditions after Exclusion
     * @param exclGroupValues    list of the exclusion groups
     * @param exclCondValues     list of the conditions about to be exluded 
     *                               each condition has a reference to its group
     */
    void setExclusionGroupInactive(String exclGroupName, SortedSet exclConditions, SortedSet exclGroupValues, SortedSet exclCondValues) {

        ExclusionCondition searchExclGroup = new ExclusionCondition(exclGroupName, null, 0, null);
        ExclusionCondition exclCond;
        ExclusionCondition exclGroup = (ExclusionCondition)find(exclGroupValues, searchExclGroup);
        // Marks the group entry inactive as well as its conditions, so later steps that ask for
        // this group get it back as inactive at once.
        if (exclGroup != null
                && exclGroup.getGroupName().equals(exclGroupName)) {
            exclGroup.setInactive('A');
        }
        searchExclGroup = new ExclusionCondition(exclGroupName, null, 0, null);
        Iterator iterator = exclCondValues.tailSet(searchExclGroup).iterator();
        while (iterator.hasNext()) {
            exclCond = (ExclusionCondition)iterator.next();
            if (exclCond == null
                    || !exclCond.getGroupName().equals(exclGroupName))
                break;
            String condTypeName = exclCond.getConditionTypeName();
            searchExclGroup = new ExclusionCondition(null, condTypeName, exclCond.getStepNo(), null);
            ExclusionCondition condResult = (ExclusionCondition)find(exclConditions, searchExclGroup);
            if (condResult != null &&
                    condResult.getConditionTypeName().equals(condTypeName) &&
                    condResult.getInactive() == ' ') {
                condResult.setInactive('A');
            }
        }
    }

    /*
     * Returns the condition type names about to be checked for exclusion
     */
    SortedSet getExclusionConditionTypeNames() {
        return m_exclusionCondTypeNames;
    }

    /**
     * Returns the first element of the sorted set being greater than or equal to the given element.
     * returns null if set == null
     */
    static Object find(SortedSet set, Object objectToSearchFor) {
        // Returns the ceiling element, not an exact match; callers must compare the key fields of
        // the result.
        if (set == null)
            return null;
        SortedSet result = set.tailSet(objectToSearchFor);
        if (result.size() > 0) {
            return result.first();
        }
        else
            return null;
    }

}
