/*
 * Builds and lists quantity units for a conversion product, drawing on the conversion engine
 * obtained from the factory on each call and on the product's own unit list. It keeps no state, so
 * its methods may be called in any order.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.F4Help;
import com.sap.spe.base.util.F4HelpEntry;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

public class QuantityUnitObjectManager {

	  /**
	   * Looks up the physical unit by name through the engine, then checks that the product holds
	   * it; a unit the product does not contain raises data exception 141 carrying the unit name
	   * and the product's external id.
	   */
	  public IQuantityUnit getQuantityUnit(final String unitName, final IConversionProduct product) throws ConversionMissingDataException, ConversionInconsistentDataException
	{
		ConversionEngine convEngine = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();	
		
		IPhysicalUnit physicalUnit = convEngine.getPhysicalUnit(unitName);
		
		if(product.containsUnit(physicalUnit)){
			// Copies each attribute of the physical unit into a new QuantityUnit tied to the
			// product, so every call yields a fresh object.
			return
				new QuantityUnit(physicalUnit.getUnitName(),
								 physicalUnit.getNumberOfDecimals(),
								 physicalUnit.getDimensionName(),
								 physicalUnit.getFraction(),
								 physicalUnit.getOffset(),
								 physicalUnit.getExponent(),
								 physicalUnit.getIsoCode(),
								 physicalUnit.isPrimaryUnitForIsoCodeConversion(),
								 physicalUnit.getNumberOfDecimalsForRounding(),
								 product
								);
		}else{
			throw new ConversionInconsistentDataException(141,
														  new Object[]{unitName, product.getExternalId()},
														  null
														 );
		}
	}

	public String getInternalUnitName(final String externalUnitName)	throws ConversionMissingDataException
	{
		ConversionEngine convEngine = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();	
		return(convEngine.getInternalUnitName(externalUnitName));
	}

	public IPhysicalUnit[] getQuantityUnits(final IConversionProduct product)
	{
		return(product.getAvailableQuantityUnits());
	}	

	public IF4Help getF4HelpQuantityUnits(IConversionProduct product){
		IPhysicalUnit units[] = product.getAvailableQuantityUnits();
		F4Help help = new F4Help();
		IPhysicalUnit physicalUnit;
		String internalName;
		String externalName;
		String description;
		F4HelpEntry entry;
		
		// Adds one entry per available unit, in array order; each entry takes the external unit
		// name first, the unit name second and the long description third.
		for(int i=0;i<units.length;i++){
			physicalUnit = units[i];
			internalName = physicalUnit.getExternalUnitName();
			externalName = physicalUnit.getUnitName();
			description = physicalUnit.getLongDescription();
			entry = new F4HelpEntry(internalName, externalName, description);
			help.addEntry(entry);
		}
		return help;
	}
}
