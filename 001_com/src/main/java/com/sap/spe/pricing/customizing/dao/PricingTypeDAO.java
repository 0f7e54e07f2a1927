/*
 * Declares one lookup that returns all pricing types as a raw List.
 */
package com.sap.spe.pricing.customizing.dao;

import java.util.List;

public interface PricingTypeDAO {

    List getPricingTypes();
}
