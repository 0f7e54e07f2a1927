package com.sap.spe.pricing.customizing;

/**
 * Defines the basic set of methods to interact with a condition purpose Customizing Object
 * (purpose being a subcategory for a condition type (e.g. order quantity or
 * workforce conditions)).
 * 
 */
public interface IConditionPurpose {
    /**
     * Returns the application of the condition purpose (e.g. Pricing)
     * 
     * @return
     */
    String getApplication();

    /**
     * Returns the purpose (name) of the condition purpose instance (e.g. order quantity); the application
     * combined with the purpose uniquely identify a condition purpose in the Customizing data.
     * 
     * @return
     */
    String getName();

    /**
     * Any condition type is assigned to a condition purpose. It may have a counter that is used
     * for cumulation (e.g. for order quantity) or weight conditions, or volume conditions. The counter
     * may be of type RatingVolume or ExchangeRate. This method returns the name of the field in
     * the condition interface that is used to maintain the counter. The type of the condition can then
     * be retrieved from the corresponding condition type.
     * 
     * @return
     */
    String getCumulationFieldName();

    /**
     * Statistical conditions can be cumulated with 'normal' conditions and be taken into account
     * when cumulation is performed. This method returns the indicator that advises the system what to
     * do with them. Possible values: 'C' (cumulate active conditions), 'X' (take as order quantity) A
     * third value may be '' (blank).
     * 
     * @return
     */
    char getCumulateStatisticalCondition();

    /**
     * Condition of the specific type may be statistical and therefore used only for calculations at
     * certain points in time. Whenever a standard cumulation needs to be performed as part of the
     * condition technique (and not as part of the price determination) these inactive conditions are
     * cumulated, too. This method indicates the (internal) algorithm of the system how to treat them. 'X'
     * means 'cumulate them' and anything else means 'do not cumulate them'
     * 
     * @return
     */
    char getCumulateInactiveCondition();

    /**
     * Whether cumulation applies to a condition, decided by whether it is statistical; the rule
     * rests with the implementation.
     */
    boolean isCumulationRequired(boolean statistical);

    /**
     * Whether cumulation applies, decided by an indicator char for active conditions; compare with
     * the 'X' and 'C' values used by the cumulate getters.
     */
    boolean isCumulationRequired(char activeConditions);
}
