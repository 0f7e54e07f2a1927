package com.sap.spe.rebate.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.impl.PricingCondition;
import com.sap.spe.pricing.transactiondata.impl.PricingConstants;
import com.sap.spe.pricing.transactiondata.impl.PricingItem;
import com.sap.spe.rebate.customizing.IRebateConditionType;
import com.sap.spe.rebate.customizing.impl.RebateConditionType;
import com.sap.spe.rebate.masterdata.application.IRebateConditionRecord;
import com.sap.sxe.sys.SAPTimestamp;

/**
 * Pricing condition specialised for rebate ("BO" usage). Every constructor sets usage to "BO"
 * after the superclass constructor, so the rebate value replaces whatever the superclass left.
 */
public class RebateCondition extends PricingCondition {

  public RebateCondition(PricingItem prItem, 
                         IPricingStep  step,
                         IAccess       i_access,
                         IPricingConditionType ct,
                         IPricingConditionRecord prConditionRecord,
                         SAPTimestamp  pricingTimestamp) {
    // The superclass builds the condition first; the calculation type and rate below are
    // overwritten only after it has filled them.
    super(prItem, step, i_access, ct, prConditionRecord, pricingTimestamp);                           
    usage = "BO";

    // Both casts assume the engine hands only rebate customizing and rebate records to this class;
    // any other type fails here with a ClassCastException.
    IRebateConditionType  rbCt     = (IRebateConditionType) ct;
    IRebateConditionRecord rbConditionRecord = (IRebateConditionRecord) prConditionRecord;

    // Calculation types 'B' and 'T' are both remapped to 'A' for rebate conditions; all other
    // types are kept as the superclass set them.
    if (getCalculationType() == 'B' || 
        getCalculationType() == 'T')
      m_calculationType = 'A';

    // With no record, the alternative currency and the rate keep the values from the superclass
    // constructor.
    if (rbConditionRecord != null) {
      m_alternativeCurrencyUnit = rbConditionRecord.getAlternativeCurrency();
      // Accrual condition types take the accrual rate, all others the bonus rate, so a condition
      // never carries both.
      if (rbCt.isAccrual()) {
        m_conditionRate = rbConditionRecord.getAccrualRate();
      }
      else {
        m_conditionRate = rbConditionRecord.getBonusRate();
      }
    }
  }

  /**
   * called by RebateEngine for a condition that is not created from a condition record
   */
  RebateCondition(int stepNo, int counter) {
    // The superclass builds the condition without a condition record, so only the usage is set
    // here.
    super(stepNo, counter);
    usage = "BO";
  }

  RebateCondition(PricingItem pricingItem, 
                  IPricingStep step) {
    super(pricingItem, step);
    usage = "BO";
  }

  RebateCondition(PricingItem pricingItem, 
                  IPricingStep step, 
                  IPricingConditionType ct) {
    super(pricingItem, step, ct);
    usage = "BO";
  }

  /**
   * calculate condition scale base; the scale base indicator and the initial condition scale
   * are taken from the rebate condition record and stored into _scaleBaseIndicators[0] and _conditionScales[0]
   */
  @Override
  protected void calcScaleBase() {
    // Reads the scale settings from the rebate record, not from the condition type. A record that
    // is not a rebate record fails the cast, and a missing record fails on the next line.
    IRebateConditionRecord rebateCondRecord = (IRebateConditionRecord) getConditionRecord();
    _scaleBaseIndicators[0] = rebateCondRecord.getRebateScaleBaseIndicator();
    IConversionEngine conversionEngine = getConversionEngine();
    // Each branch only seeds scale 0 with a zero value in the record's scale currency or scale
    // unit. "B" and "TC1" take a currency; "C", time scales and every other indicator take a
    // physical unit.
    if ( (_scaleBaseIndicators[0]).equals("B") ) // Order Value
      _conditionScales[0] = conversionEngine.getCurrencyValue(PricingConstants.ZERO, 
                                                              rebateCondRecord.getRebateScaleCurrency());
    else if ( (_scaleBaseIndicators[0]).equals("C") ) // Quantity
      _conditionScales[0] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,
                                                               rebateCondRecord.getRebateScaleUnit());
    else if ( PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[0]) )
      _conditionScales[0] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,
                                                              rebateCondRecord.getRebateScaleUnit());
    else if ( (_scaleBaseIndicators[0]).equals("TC1") )
      _conditionScales[0] = conversionEngine.getCurrencyValue(PricingConstants.ZERO, 
                                                              rebateCondRecord.getRebateScaleCurrency());
    else
      _conditionScales[0] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,
                                                               rebateCondRecord.getRebateScaleUnit());
    // Runs after the seeding so that the superclass computation starts from the zero value set
    // above.
    super.calcScaleBase();                                                          
  }


  /**
   * determines if the scale base has to be calculated.<br>
   * This method overwrites the method isScaleBaseToBeCalculated of class PricingCondition.<br>
   * The scale base will be calculated independent of the calculation type,<br>
   * but only if a condition record id and a condition record are present.
   * @return true, if the scale base has to be calculated, else false
   */
  @Override
  protected boolean isScaleBaseToBeCalculated() {
    // Both checks are needed because calcScaleBase reads the record without a null check.
    return (m_conditionRecordId != null && getConditionRecord() != null);
  }

  /**
   * determine the condition rate based on scale,
   * but only if the Accrual indicator is not set and the Determine scale relevance is "A" (formula)
   * @param itemIsUnchangeable  item is unchangeable
   */
  @Override
  protected void determineConditionRateFromScale(boolean itemIsUnchangeable) {
    // Casts to the implementation class, so a condition type from a different implementation fails
    // here even if it implements the interface.
    IRebateConditionType rbct = (RebateConditionType) getPricingConditionType();
    char determineRateFromScale = rbct.getDetermineScaleRelevance();
    // For accrual types no branch runs, so the rate is never derived from the scale. Any relevance
    // other than 'A' also leaves the rate as it is.
    if (!rbct.isAccrual())
    switch(determineRateFromScale) {
      case ' ': // not relevant
        return;
      case 'A': // formula
        super.determineConditionRateFromScale(itemIsUnchangeable); // check scale relevant formula
        break;
      default:
        break;
    } // switch
  }
  
  /**
   * <p>calculate the factor m_factor; no factor is calculated for rebate conditions.</p>
   */
  @Override
  protected void calculateFactor() { }
}
