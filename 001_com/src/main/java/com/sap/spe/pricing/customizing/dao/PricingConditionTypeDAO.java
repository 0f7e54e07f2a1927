package com.sap.spe.pricing.customizing.dao;

import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;

import java.util.List;

public interface PricingConditionTypeDAO {

    /**
     * Retrieves the pricing condition type data from the table and returns it in a
     * structure.
     * 
     * @param application identifies the application
     * @param procedureName identifies the name
     * @param conditionTypeName identifies the name
     * @return the representing TO
     */
    PricingConditionTypeTO getPricingConditionType(String application, String procedureName,
        String conditionTypeName);

    /**
     * Retrieves the condition type limits data from the database and returns it in a
     * structure.
     * 
     * @param application identifies the application
     * @param procedureName identifies the name
     * @param conditionTypeName identifies the name
     * @return a list of the TO instances
     */
    List getLimits(String application, String procedureName, String conditionTypeName);

}
