/*
 * Builds a rebate condition type from a generic condition type transfer object. It fetches the
 * rebate transfer object through the DAO registered for the usage, then resolves the optional
 * condition purpose and scale base unit. It reads the limits through the same DAO and passes
 * everything to the RebateConditionType constructor. A failed unit lookup is logged and leaves the
 * scale base unit null instead of stopping the build.
 */
package com.sap.spe.rebate.customizing.impl;

import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.bo.ConditionType;
import com.sap.spe.condmgnt.customizing.to.ConditionTypeTO;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.customizing.impl.PricingConditionTypeBuilder;
import com.sap.spe.pricing.customizing.impl.PricingCustomizingEngine;
import com.sap.spe.rebate.customizing.dao.RebateConditionTypeDAO;
import com.sap.spe.rebate.customizing.to.RebateConditionTypeTO;
import com.sap.vmc.logging.Location;

import java.util.Map;

/**
 * This builder accesses a data container to collect all data
 * needed by a rebate condition type and creates an instance of this class.
 */
public class RebateConditionTypeBuilder
  extends PricingConditionTypeBuilder
{

  /**
   * Logging location passed with every throwable this builder logs.
   */
  private static final Location LOCATION = Location.getLocation(RebateConditionTypeBuilder.class);

  /**
   * Overrides the usage-specific hook of PricingConditionTypeBuilder. The result carries the
   * reference type and access sequence unchanged, plus the rebate data looked up by application,
   * usage and name.
   */
  protected ConditionType createUsageSpecificConditionType(ConditionTypeTO conditionTypeTO, IConditionType referenceConditionType, IAccessSequence accessSequence)
  {
    String usage = conditionTypeTO.usage;
    // The DAO is chosen by usage string. The cast needs the DAO registered for that usage to be a
    // RebateConditionTypeDAO, otherwise a ClassCastException is thrown here.
    RebateConditionTypeDAO dao = (RebateConditionTypeDAO)DAOManager.get().getDAO(usage, this);

    RebateConditionTypeTO rebateConditionTypeTO = dao.getRebateConditionType(conditionTypeTO.application, usage,
                                                                             conditionTypeTO.name);

    RebateConditionType rebateConditionType = null;
    if (conditionTypeTO != null)
    {
	  // Customizing engine for the same usage, used only to look up the condition purpose.
	  PricingCustomizingEngine customizingEngine = (PricingCustomizingEngine)PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(usage);		
	  IConditionPurpose purpose = null;	  
	  // No purpose name means the type is built with a null purpose.
	  if (rebateConditionTypeTO.purposeName != null)
	     purpose = customizingEngine.getConditionPurposeObjectManager().getConditionPurpose(conditionTypeTO.application,rebateConditionTypeTO.purposeName);	  
	  IDimensionalUnit scaleBaseUnit = null;	                           
	  if (rebateConditionTypeTO.scaleBaseType != null) {
		IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine(); 	                          
		try
		{
			// Type "B", unit scales and time scales take a physical unit, and only when a unit
			// name is present. "TC1" takes a currency unit. Every other scale base type leaves
			// scaleBaseUnit null.
			if (rebateConditionTypeTO.scaleBaseType.equals("B") ||
			    PricingCustomizingConstants.ScaleBaseType.isUnitScale(rebateConditionTypeTO.scaleBaseType) ||
 			    PricingCustomizingConstants.ScaleBaseType.isTimeScale(rebateConditionTypeTO.scaleBaseType))
			{
				if (rebateConditionTypeTO.scaleBaseUnit != null)
					scaleBaseUnit = conversionEngine.getPhysicalUnit(rebateConditionTypeTO.scaleBaseUnit);
			}
			else
				if (rebateConditionTypeTO.scaleBaseType.equals("TC1"))
					scaleBaseUnit = conversionEngine.getCurrencyUnit("");
		}
		catch (ConversionMissingDataException ex)
		{
			// Logs at severity 300 with the configured unit name as parameter and carries on. The
			// failed lookup never assigned scaleBaseUnit, so the type is built with null.
			Configuration.CATEGORY.logThrowable(300, LOCATION,
				"PRC_PRI", 136,
				"Call of getPhysicalUnit("+rebateConditionTypeTO.scaleBaseUnit+") failed.",
				new Object[] {rebateConditionTypeTO.scaleBaseUnit}, ex);
		}
	  } 
	  // Limits come from the same DAO, keyed by usage, application and condition type name.
	  Map limits = getLimits(dao, usage,conditionTypeTO.application,conditionTypeTO.name);   
      rebateConditionType = new RebateConditionType(conditionTypeTO, referenceConditionType, accessSequence, rebateConditionTypeTO, purpose, scaleBaseUnit, limits);
    }
    return rebateConditionType;  
  }
}
