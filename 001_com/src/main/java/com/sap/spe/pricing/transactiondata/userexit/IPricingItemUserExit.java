/*
 * Item view for user exits. It reads values, weights, volume, quantity and subtotals, and it can
 * change only the exclusion flag. It also keeps arbitrary objects under string keys, and reaches
 * its document and last price through their user-exit views.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;

public interface IPricingItemUserExit {
    char getExclusionFlag();

    IPhysicalValue getGrossWeight();

    ICurrencyValue getNetValue();

    ICurrencyValue getTaxValue();

    ICurrencyValue getCashDiscount();

    IPhysicalValue getNetWeight();

    IQuantityValue getProductQuantity();

    void setExclusionFlag(char condClass);

    ICurrencyValue getSubtotal(char subtotalFlag);

    IPhysicalValue getVolume();

    Object getObjectForUserExits(String key);

    ILastPriceUserExit getUserExitLastPrice();

    Object setObjectForUserExits(String key, Object obj);

    ICurrencyValue getCashDiscountBasis();

    IPricingDocumentUserExit getUserExitDocument();
}
