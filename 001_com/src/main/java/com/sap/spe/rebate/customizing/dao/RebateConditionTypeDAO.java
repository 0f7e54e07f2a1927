package com.sap.spe.rebate.customizing.dao;

import com.sap.spe.pricing.customizing.dao.PricingConditionTypeDAO;
import com.sap.spe.rebate.customizing.to.RebateConditionTypeTO;

/**
 * DAO for rebate condition types.
 */

public interface RebateConditionTypeDAO extends PricingConditionTypeDAO {
    /**
     * Get the condition type
     *
     * @param aApplication the condition type application
     * @param aUsage       the condition type usage name
     * @param aName        the condition type name
     * @return           the rebate condition type. Returns null if condition type not found.
     */
    RebateConditionTypeTO getRebateConditionType(String aApplication, String aUsage,
                                                 String aName);
}
