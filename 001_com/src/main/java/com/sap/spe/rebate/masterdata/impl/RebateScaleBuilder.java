package com.sap.spe.rebate.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;
import com.sap.spe.pricing.masterdata.impl.PricingScaleBuilder;

/**
 * This builder accesses a data container to collect all data
 * needed by a scale and creates rebate scale rates.
 */
public class RebateScaleBuilder
  extends PricingScaleBuilder
{

  /**
   * Makes every scale level a RebateScaleRate, so level rates come from the bonus rate fields.
   */
  protected IScaleRate createScaleRate(ScaleRateTO scaleRateTO)
  {    
    return new RebateScaleRate(scaleRateTO);
  }

}
