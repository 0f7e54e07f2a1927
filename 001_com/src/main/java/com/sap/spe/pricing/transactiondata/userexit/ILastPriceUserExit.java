package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.pricing.transactiondata.ILastPrice;

/**
 * Last-price view for user exits. It adds a way to set the rate.
 */
public interface ILastPriceUserExit extends ILastPrice
{
    /**
     * Set the last condition amount
     * 
     * @param rate
     */
    public void setRate(ICurrencyValue rate);
}
