/*
 * Declares read access to pricing procedures of an application: names for a prefix, one procedure
 * by key, and language-dependent descriptions returned as maps.
 */
package com.sap.spe.pricing.customizing.dao;

import com.sap.spe.pricing.customizing.to.PricingProcedureTO;

import java.util.Map;

public interface PricingProcedureDAO {

    String[] getAllProcedureNames(String application, String prefix);

    Map getDescriptions(String application, String nameMask, String languageKey);

    PricingProcedureTO getPricingProcedure(String application, String key, String discoverAvailableConditionTypes);

    Map getSubtotalLineDescriptions(String application, String key, String languageKey);
}
