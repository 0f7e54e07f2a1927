/*
 * Holds a quantity and a pricing rate, each as a BigDecimal with its unit string, plus
 * ready-formatted text for both. It can be built empty and filled by setters, or filled at once by
 * the six-argument constructor. The formatted strings are stored apart from the numbers, so
 * nothing here keeps them in step when one side changes.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPriceData;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceData implements Serializable, IPriceData {
    /**
     * Fixed serial version, so serialized instances stay readable as long as the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private BigDecimal quantity;
    private String quantityUnit;
    private BigDecimal pricingRate;
    private String pricingUnit;
    private String formattedQuantity;
    private String formattedPricingRate;

    /**
     * Leaves every field null for setter-based filling.
     */
    public PriceData() {
    }

    /**
     * Arguments go in the order quantity, quantity unit, rate, pricing unit, then the two
     * formatted strings; swapping the two BigDecimals or the two formatted strings still compiles
     * but mixes the values.
     */
    public PriceData(BigDecimal quantity, String quantityUnit, BigDecimal pricingRate, String pricingUnit, String formattedQuantity, String formattedPricingRate) {
        this.quantity = quantity;
		this.quantityUnit = quantityUnit;
		this.pricingRate = pricingRate;
		this.pricingUnit = pricingUnit;
		this.formattedQuantity = formattedQuantity;
		this.formattedPricingRate = formattedPricingRate;
    }

    @Override
    public BigDecimal getQuantity() {
        return quantity;
    }

    @Override
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

    @Override
    public String getQuantityUnit() {
        return quantityUnit;
    }
    
    @Override
	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}

    @Override
    public BigDecimal getPricingRate() {
        return pricingRate;
    }
    
    @Override
	public void setPricingRate(BigDecimal pricingRate) {
		this.pricingRate = pricingRate;
	}

    @Override
    public String getPricingUnit() {
        return pricingUnit;
    }
    
    @Override
	public void setPricingUnit(String pricingUnit) {
		this.pricingUnit = pricingUnit;
	}

    @Override
    public String getFormattedQuantity() {
        return formattedQuantity;
    }

    @Override
	public void setFormattedQuantity(String formattedQuantity) {
		this.formattedQuantity = formattedQuantity;
	}

    @Override
    public String getFormattedPricingRate() {
        return formattedPricingRate;
    }
    
    @Override
	public void setFormattedPricingRate(String formattedPricingRate) {
		this.formattedPricingRate = formattedPricingRate;
	}

}
