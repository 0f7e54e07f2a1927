package com.sap.spc.product;

import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;

/**
 * Interface to get product unit entry.
 * 
 * Alternative code corresponds with unit of measure from non-base units of measure.
 * 
 * Gross weight, net weight and volume are also returned. They are specified with respect to the given UOM.
 *
 */
public interface IProductUnitEntry extends Serializable {

	/**
	 * Returns gross weight (if there is a unit, it refers to given unit of measure.)
	 * 
	 * <code>null</code> if there is no gross weight
	 * 
	 * @return gross weight
	 */
	public IPhysicalValue getGrossWeight();

	/**
	 * Returns net weight (if there is a unit, it refers to given unit of measure.)
	 * 
	 * <code>null</code> if there is no net weight
	 * 
	 * @return net weight
	 */
	public IPhysicalValue getNetWeight();

	/**
	 * Returns getVolume (if there is a unit, it refers to given unit of measure.)
	 * 
	 * <code>null</code> if there is no volume
	 * 
	 * @return volume
	 */
	public IPhysicalValue getVolume();
	
	/**
	 * Returns the alternative unit fraction of the given unit of measure to the base unit of measure.
	 * alternative code may be unknown here, but available later in the transient pricing content
	 * @return alternative unit fraction for this unit of measure
	 */
	public IAlternativeUnitFraction getAlternativeUnitFraction();
	
	/**
	 * Conversion fraction of this unit entry; this interface states nothing about null for it,
	 * unlike the weight and volume getters.
	 */
	public Fraction getFraction();
}
