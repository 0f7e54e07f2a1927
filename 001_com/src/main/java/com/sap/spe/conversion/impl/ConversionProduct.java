package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Default implementation of IConversionProduct.<br>
 * 
 */
public class ConversionProduct implements IConversionProduct {

	// Logging location.
	private static final Location LOCATION =
		Location.getLocation(ConversionProduct.class);

	private String m_ID;
	private String m_externalId;
	private String m_logicalSystem;
	private String m_productType;
	private String m_objectFamily;
	private String m_description;
	private IPhysicalUnit m_baseUnit;
	private Hashtable m_alternativeUnitToFractionMapping;

	public ConversionProduct(
		String productID,
		String externalProductId,
		String logicalSystem,
		String productType,
		String objectFamily,
		String description,
		String internalBaseUnitName)
		throws ConversionMissingDataException {

		// Save all characteristics.
		m_ID = productID;
		m_externalId = externalProductId;
		m_logicalSystem = logicalSystem;
		m_productType = productType;
		m_objectFamily = objectFamily;
		m_description = description;
		// The base unit is always stored with fraction 1/1 and exponent 0, so the mapping is never
		// empty after construction.
		m_alternativeUnitToFractionMapping = new Hashtable(3);
		// add base unit to u.o.m.-to-fraction-mapping table
		addAlternativeUoMToFractionMapping(
			internalBaseUnitName,
			1,
			1,
			0);

		ConversionEngine convEng;
		convEng =
			(ConversionEngine) ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		// Lookup of the base unit may throw ConversionMissingDataException, leaving the product
		// unbuilt.
		m_baseUnit = convEng.getPhysicalUnit(internalBaseUnitName);
	}

	public ConversionProduct(String internalBaseUnitName)
		throws ConversionMissingDataException {
		// Only the base unit is set here; id, description and other texts stay null.
		m_alternativeUnitToFractionMapping = new Hashtable(3);

		addAlternativeUoMToFractionMapping(
			internalBaseUnitName,
			1,
			1,
			0);

		ConversionEngine convEng = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		m_baseUnit = convEng.getPhysicalUnit(internalBaseUnitName);
	}

	/**
	 * returns the internal ID of POJO product.
	 */
	public String getId() {
		return m_ID;
	}

	/**
	 * returns the external id of POJO product.
	 */
	public String getExternalId() {
		return m_externalId;
	}

	/**
	 * returns the logical system for POJO product.
	 */
	public String getLogicalSystem() {
		return m_logicalSystem;
	}

	/**
	 * returns the product type name for POJO product. 
	 */
	public String getProductType() {
		return m_productType;
	}

	/**
	 * returns the object family name for POJO product.
	 */
	public String getObjectFamily() {
		return m_objectFamily;
	}

	/**
	 * returns the description for POJO product.
	 * @return java.lang.String
	 */
	public String getDescription() {
		return m_description;
	}

	/**
	 * returns the base unit for POJO product. 
	 */
	public IQuantityUnit getBaseUnit()
		throws ConversionMissingDataException, ConversionInconsistentDataException {

		ConversionEngine convEng =
			(ConversionEngine) ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		// Resolved on every call by name through the engine rather than returned from the field.
		return convEng.getQuantityUnit(m_baseUnit.getUnitName(), this);

	}

	/**
	 * Sets the new base unit for POJO product.
	 * @param baseUnit IQuantityUnit
	 */
	protected void setBaseUnit(IQuantityUnit baseUnit) {
		// A quantity unit is stored as the physical base unit field.
		m_baseUnit = baseUnit;
	}

	/**
	 * returns the sales unit for POJO product.
	 */
	public IQuantityUnit getSalesUnit()
		throws ConversionMissingDataException, ConversionInconsistentDataException {
		return getBaseUnit();
	}

	/**
	 * Return the POJO fraction for the target unit.
	 * If no fraction is found an empty fraction is returned.
	 */
	public Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit) {

		Fraction fraction =
			(Fraction) m_alternativeUnitToFractionMapping.get(
				targetUnit.getUnitName());

		if (fraction != null) {
			return fraction;
		} else {
			// Missing units return 0/0 rather than null, so callers must test for that value
			// before dividing.
			return new Fraction(0, 0);
		}
	}

	/**
	 * returns the alternative unit fraction pairs for POJO product.
	 */
	public IAlternativeUnitFraction[] getAlternativeUnitConversionFractions() {

		ConversionEngine convEng;
		convEng =
			(ConversionEngine) ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		IAlternativeUnitFraction[] altUnitConvFractions =
			new AlternativeUnitFraction[m_alternativeUnitToFractionMapping.size()];

		int i = 0;

		String unitName;
		Enumeration enumer =
			m_alternativeUnitToFractionMapping.keys();
		while (enumer.hasMoreElements()) {
			unitName = (String) enumer.nextElement();
			// Hashtable key order is unspecified, so the array order is not stable.
			altUnitConvFractions[i++] =
				convEng.getAlternativeUnitFraction(
					unitName,
					(Fraction) m_alternativeUnitToFractionMapping.get(unitName));
		}
		return altUnitConvFractions;
	}

	/**
	 * Return true if unit (in particular: dimension) is available.
	 * Return false else.
	 */
	public boolean containsUnit(IPhysicalUnit unit) {
		String unitName = unit.getUnitName();
		String dimension = unit.getDimensionName();

		ConversionEngine convEng =
			(ConversionEngine) ConversionEngineFactory
				.getFactory()
				.getConversionEngine();

		// For dimension "AAAADL" only the exact unit name counts; for any other dimension any
		// mapped unit of the same dimension matches.
		if (!dimension.equals("AAAADL")) {
			Enumeration unitNames = m_alternativeUnitToFractionMapping.keys();
			while (unitNames.hasMoreElements()) {
				String internalUnitName = (String) unitNames.nextElement();
				try {
					IPhysicalUnit physUnit = convEng.getPhysicalUnit(internalUnitName);
					if (physUnit.getDimensionName().equals(dimension)) {
						return true;
					}
				} catch (ConversionMissingDataException e) {
					ConversionConstants.CATEGORY.logThrowable(
						300,
						LOCATION,
						"PRC_CNV",
						12,
						"Call of getPhysicalUnit() failed. UnitName: " + internalUnitName,
						new Object[] { internalUnitName },
						e);
				}
			}
			return false;
		} else {
			if (m_alternativeUnitToFractionMapping.containsKey(unitName)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * returns an array of available quantity units. 
	 */
	public IPhysicalUnit[] getAvailableQuantityUnits() {
		ConversionEngine convEng;
		convEng =
			(ConversionEngine) ConversionEngineFactory
				.getFactory()
				.getConversionEngine();
		IQuantityUnit[] units;

		// Array is sized to all mapped units; if a lookup fails below its slot stays null and
		// trailing entries remain null.
		units = new QuantityUnit[m_alternativeUnitToFractionMapping.size()];
		int i = 0;
		String unitName;
		Enumeration enumer = m_alternativeUnitToFractionMapping.keys();
		while (enumer.hasMoreElements()) {
			unitName = (String) enumer.nextElement();
			try {
				units[i] = convEng.getQuantityUnit(unitName, this);
				// Index advances only on success, so failed units leave no gap in the middle.
				i++;
			} catch (ConversionMissingDataException e) {
				ConversionConstants.CATEGORY.logThrowable(
					300,
					LOCATION,
					"PRC_CNV",
					13,
					"Call of getQuantityUnit() failed. UnitName: " + unitName,
					new Object[] { unitName },
					e);
			} catch (ConversionInconsistentDataException e) {
				ConversionConstants.CATEGORY.logThrowable(
					300,
					LOCATION,
					"PRC_CNV",
					13,
					"Call of getQuantityUnit() failed. UnitName: " + unitName,
					new Object[] { unitName },
					e);
			}
		}
		return units;
	}

	/**
	 * Adds a mapping for an alternative unit and the corresponding 
	 * fraction to factor 1.0 units.
	 * @param alternativeUnitName java.lang.String
	 * @param numerator int
	 * @param denominator int
	 * @param exponent int
	 */
	public void addAlternativeUnitToFractionMapping(
		String alternativeUnitName,
		int numerator,
		int denominator,
		int exponent) {
		addAlternativeUoMToFractionMapping(
			alternativeUnitName,
			numerator,
			denominator,
			exponent);
	}

	

	private void addAlternativeUoMToFractionMapping(
		String alternativeUnitName,
		int numerator,
		int denominator,
		int exponent) {

		Fraction fraction = new Fraction(numerator, denominator, exponent);
		// A second put for the same unit name replaces the earlier fraction, including the base
		// unit's 1/1.
		m_alternativeUnitToFractionMapping.put(alternativeUnitName, fraction);
	}
}
