package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;

import java.io.Serializable;

/**
 * Will be used to return the result of a currency conversion
 * in <code>PricingConverter</code>.
 * Of course the result of the conversion is the corresponding currency
 * value in the target currency. But also the used exchange rates
 * are delivered via this object, because the consumer of the conversion
 * result may need them for additional information.
 *
 */
public class PricingCurrencyConversionResult implements IPricingCurrencyConversionResult, Serializable
{

   /** Contains the currency value (target currency), that is the result of a currency conversion. */
   private ICurrencyValue           m_value;

   /** The used local exchange rate. */
   private IExchangeRate            m_localExchangeRate;

   /** The used foreign exchange rate. */
   private IExchangeRate            m_foreignExchangeRate;

   /** The used direct exchange rate. */
   private IExchangeRate            m_directExchangeRate;

  /**
   * Constructor.
   * Used by <code>PricingConverter</code> to create a
   * <code>PricingCurrencyConversionResult</code>.
   */
   protected PricingCurrencyConversionResult(ICurrencyValue value)
   {
      // The value may be replaced later through setValue; the rates start as null and are filled
      // in afterwards.
      m_value = value;
   }

  /**
   * Returns the result of the currency conversion.
   */
   @Override
   public ICurrencyValue getValue()
   {
      return m_value;
   }

  /**
   * Gives back the local exchange rate used within the conversion. <br>
   *
   * The local exchange rate is the foreign exchange rate request belongs to the
   * 'real' local currency, that is provided by the application
   * and is represented e.g. by a currency value.
   */
   @Override
   public IExchangeRate getLocalExchangeRate()
   {
      return m_localExchangeRate;
   }

  /**
   * Gives back the foreign exchange rate used within the conversion.
   */
   @Override
   public IExchangeRate getForeignExchangeRate()
   {
      return m_foreignExchangeRate;
   }

  /**
   * Gives back the direct exchange rate used within the conversion.
   * The direct exchange rate is the exchange rate request between
   * those currencies that have to be converted.
   */
   @Override
   public IExchangeRate getDirectExchangeRate()
   {
      return m_directExchangeRate;
   }


   /**
    * The three exchange rates stay null unless set, so every getter may return null for a
    * conversion that did not use that rate.
    */
   protected void setValue(ICurrencyValue value) {
     m_value = value;
   }

   protected void setLocalExchangeRate(IExchangeRate localExchangeRate) {
     m_localExchangeRate = localExchangeRate;
   }

   protected void setForeignExchangeRate(IExchangeRate foreignExchangeRate) {
     m_foreignExchangeRate = foreignExchangeRate;
   }

   /**
    * The setters are protected so that only this package or subclasses can fill in a result after
    * construction.
    */
   protected void setDirectExchangeRate(IExchangeRate directExchangeRate) {
     m_directExchangeRate = directExchangeRate;
   }


}
