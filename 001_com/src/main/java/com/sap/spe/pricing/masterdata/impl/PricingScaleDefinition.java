package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.bo.ScaleDefinition;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.pricing.masterdata.IPricingScaleDefinition;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;

import java.util.Comparator;

/**
 * <code>PricingScaleDefinition</code>
 *
 */
public abstract class PricingScaleDefinition
	extends ScaleDefinition
	implements IPricingScaleDefinition {

	/**
	 * Creates a new instance of PricingScaleDefinition
	 * @param scaleDefinitionTO
	 * @param scaleLevels
	 * @param scaleUnit
	 * @param scaleType
	 */
	public PricingScaleDefinition(
		ScaleDefinitionTO scaleDefinitionTO,
		IScaleLevel[] scaleLevels,
		IDimensionalUnit scaleUnit,
		char scaleType) {

		// Levels are kept by the base class; the subclasses binary-search them with COMPARATOR, so
		// they must already be sorted by amount in ascending order.
		super(scaleDefinitionTO, scaleLevels);
		this.scaleType = scaleType;
		this.scaleUnit = scaleUnit;
	}

	/**
	 * Returns the scale type of this <code>ScaleDefinition</code>
	 * 
	 * @return scale type
	 */
	public char getScaleType() {
		return scaleType;
	}

	/**
	 * Return the scale unit of this <code>ScaleDefinition</code>
	 * 
	 * @return scale unit
	 */
	public IDimensionalUnit getScaleUnit() {
		return scaleUnit;
	}

	/**
	 * @return Scale level of the given <code>IDimensionalValue value</code>
	 */
	public abstract IPricingScaleLevel determineLevel(IDimensionalValue value);

	/**
	 * Gets the next search level according to the search hierarchy for the
	 * given IPricingScaleLevel
	 * @param scaleLevel is the {@link IPricingScaleLevel} for which the next scale level in search hierarchy
	 * is to be returned
	 * @return the next scale level for a search hierarchy, or null if search is at an end
	 */
	public abstract IPricingScaleLevel getNextSearchLevel(IPricingScaleLevel scaleLevel);

	private char scaleType;
	/**
	 * Protected so subclasses can read the unit directly.
	 */
	protected IDimensionalUnit scaleUnit;

	/**
	 * Shared, stateless comparator that orders levels by their amount values.
	 */
	protected static final Comparator COMPARATOR = new PricingScaleLevelComparator();

}
