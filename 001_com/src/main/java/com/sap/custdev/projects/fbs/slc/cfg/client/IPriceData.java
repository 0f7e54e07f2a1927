/*
 * Carries a quantity and a pricing rate, each as a BigDecimal with its unit and also as a
 * formatted string held apart from the number.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.math.BigDecimal;

/**
 * The <code>IPriceData</code> interface represents an abstract interface
 */
public interface IPriceData
{

  public abstract BigDecimal getQuantity();

  public abstract void setQuantity( BigDecimal quantity );

  public abstract String getQuantityUnit();

  public abstract void setQuantityUnit( String quantityUnit );

  public abstract BigDecimal getPricingRate();

  public abstract void setPricingRate( BigDecimal pricingRate );

  public abstract String getPricingUnit();

  public abstract void setPricingUnit( String pricingUnit );
  
  /**
   * The formatted strings have their own setters apart from the BigDecimal ones, so a caller that
   * sets a number should also set its text if both are shown.
   */
  public abstract String getFormattedQuantity();
  
  public abstract void setFormattedQuantity( String formattedQuantity );

  public abstract String getFormattedPricingRate();
  
  public abstract void setFormattedPricingRate( String formattedPricingRate );
}
