/*
 * Binds a physical unit's attributes to one conversion product, so the same unit name under two
 * products gives two unequal units.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.sxe.util.math.Fraction;

public class QuantityUnit extends PhysicalUnit implements IQuantityUnit 
{
	
	IConversionProduct m_product;

	/**
	 * Constructor.
	 */
	
	public QuantityUnit(
		final String unitOfMeasurement, final int noOfDecimalPlaces,
		final String dimension, final Fraction fraction, final double addConst,
		final int expon,  final String isoCode, final boolean isPrimaryUnitForIsoCodeConversion, final int noOfDecimalPlacesForRounding,
		final IConversionProduct product
	){
		
		super(unitOfMeasurement, noOfDecimalPlaces, dimension, fraction, addConst, expon,  isoCode, isPrimaryUnitForIsoCodeConversion,noOfDecimalPlacesForRounding );

		this.m_product = product;
	     }
	
		public IConversionProduct getProduct(){
		return(this.m_product);
	}
	
	/**
	 * Equal to any IQuantityUnit, not only this class, whose unit name matches this unit's
	 * internal name and whose product id matches this unit's product id.
	 */
	public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}
			if(o == null || !(o instanceof IQuantityUnit) )
			{
				return false;
			}
			IQuantityUnit unit = (IQuantityUnit)o;
			return this.m_internalName.equals(unit.getUnitName()) && this.getProduct().getId().equals(unit.getProduct().getId());
		}
	
		/**
		 * Combines the product id and the internal name, the same two values equals compares, so
		 * equal units get equal hashes; a null id or name contributes 0.
		 */
		public int hashCode()
		{
			int hash = 7 ;
			String id = this.getProduct().getId();
			String name = this.m_internalName;
			hash = 31 * hash + (null == id ? 0 : id.hashCode());
			hash = 31 * hash + (null == name ? 0 : name.hashCode());
			return hash;
		}
		
}
