package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.conversion.to.EmuKeysTO;
import com.sap.sxe.sys.SAPDate;

/**
 * Encapsulates access to the EMU conversion keys cached object.
 * If no EMU conversion keys are available, default values are used.
 *
 */
public class EmuKeysObjectManager extends ConversionObjectManager {


  /**
   * Get the effective date of the EMU conversion keys.
   */
  public SAPDate getDate() {
    // The key is built from builder ID "EM" and object type "KE"; each getter looks it up again.
    String key = Key.create(EmuKeysBuilder.BUILDER_ID,
                            EmuKeysBuilder.EMU_KEYS);
    EmuKeysTO emuKeysTO = (EmuKeysTO) getCacheFacade().get(key, false);

    SAPDate date = null;
    
    // When no keys are cached, defaults are used: 1 January 1999 as the date, EUR as the currency
    // and EURO as the rate type.
    if ( emuKeysTO == null ) {
    	// Defaults applied
    	date = SAPDate.parseYYYYMMDD("19990101");
    }
    else {
    	// The stored date is in inverted YYYYMMDD form, unlike the plain default literal above.
    	date = SAPDate.parseInvertedYYYYMMDD(emuKeysTO.date);
    }
    return date;
  }


  /**
   * Get the new currency of the EMU conversion keys.
   */
  public String getCurrency() {
    String key = Key.create(EmuKeysBuilder.BUILDER_ID,
                            EmuKeysBuilder.EMU_KEYS);
    EmuKeysTO emuKeysTO = (EmuKeysTO) getCacheFacade().get(key, false);

    return ( emuKeysTO == null ) ? "EUR" : emuKeysTO.newCurrencyKey;
  }


  /**
   * Get the exchange rate type of the EMU conversion keys.
   */
  public String getExRate() {
    String key = Key.create(EmuKeysBuilder.BUILDER_ID,
                            EmuKeysBuilder.EMU_KEYS);
    EmuKeysTO emuKeysTO = (EmuKeysTO) getCacheFacade().get(key, false);

    return ( emuKeysTO == null ) ? "EURO" : emuKeysTO.exchangeRateTypeFixedRates;
  }


}
