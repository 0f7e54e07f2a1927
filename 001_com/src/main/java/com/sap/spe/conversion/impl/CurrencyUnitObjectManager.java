package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.base.util.F4Help;
import com.sap.spe.base.util.F4HelpEntry;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads currency unit data from the cache entries built by CurrencyUnitBuilder under the "CU"
 * keys.
 */
public class CurrencyUnitObjectManager extends ConversionObjectManager
{

	/**
	 * @param unitName
	 * @return the currency unit with the given name, or null if unitName is null
	 * @throws ConversionMissingDataException
	 */
	public ICurrencyUnit getCurrencyUnit(String unitName) throws ConversionMissingDataException
	{
		if (unitName == null)
			return null;
		
		ICurrencyUnit unit = null;

		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.UNITS);
		Map units = (Map) getCacheFacade().get(key, false);

		// A unit that is missing, or an empty unit map, ends in exception 131 instead of null.
		// Null comes back only when the name given is null.
		if (!units.isEmpty())
			unit = (ICurrencyUnit) units.get(unitName);

		if (unit == null)
			throw new ConversionMissingDataException(131, new Object[] { unitName }, null);

		return unit;
	}

	/**
	 * @return Set containing all Currency Units
	 */
	public Set getCurrencyUnits()
	{

		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.UNITS);
		Map map = (Map) getCacheFacade().get(key, false);
		Set currencyUnits = new TreeSet(new CurrencyUnitComparator());
		Iterator iter = map.values().iterator();
		while (iter.hasNext())
		{
			ICurrencyUnit currencyUnit = (ICurrencyUnit) iter.next();
			//Ignore initial unit that is not editable in F4-Help
			if (!currencyUnit.getUnitName().equals(""))
			{
				currencyUnits.add(currencyUnit);
			}
		}
		return currencyUnits;
	}
	
	/**
	 * @return F4 help containing all Currency Units
	 */
	public IF4Help getF4HelpCurrencyUnits()
	{

		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.UNITS);
		Map map = (Map) getCacheFacade().get(key, false);
		F4Help help = new F4Help();
		Iterator iter = map.values().iterator();
		while (iter.hasNext())
		{
			ICurrencyUnit currencyUnit = (ICurrencyUnit) iter.next();
			// The variable names are reversed: the entry's first argument is the external unit
			// name and its second is the unit name.
			String internalName = currencyUnit.getExternalUnitName();
			String externalName = currencyUnit.getUnitName();
			String description = currencyUnit.getLongDescription();
			//Units without internal name must not be shown
			if (!internalName.equals(""))
			{
				help.addEntry(new F4HelpEntry(internalName, externalName, description));
			}

		}
		return help;
	}

	/**
	 * Returns the external name of a unit according to the language of the
	 * current user
	 * 
	 * @param textType
	 *            {IInternationalization#LONG_TEXT} or
	 *            {IInternationalization#SHORT_TEXT}
	 */
	public String getExternalUnitName(ICurrencyUnit currencyUnit, byte textType)
	{
		// With the text types as given, 3 means short and 4 means long. For example, 3 - 3 = 0
		// picks descriptions[0], and any other value returns "".
		int type = textType - 3;

		String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();

		// The descriptions are cached per user language, so each language gets its own entry under
		// "CU|DE|language".
		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.DESCRIPTIONS, language);
		Map map = (Map) getCacheFacade().get(key, false);
		String descriptions[] = (String[]) map.get(currencyUnit.getUnitName());
		
		if (descriptions == null) {
			// "" is returned for a unit with no description in that language, not null.
			return "";
		} else if (type == 0) {
			return descriptions[0];
		} else if (type == 1) {
			return descriptions[1];
		} else {
			return "";
		}
	}
	
	/**
	 * @return - Set containing all Currency Units, marked as EMU currencies
	 */
	public Set getEMUCurrencies()
	{
		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.EMU_CURRENCIES);
		Map map = (Map)getCacheFacade().get(key, false);
		Set currencyUnits = new TreeSet(new CurrencyUnitComparator());
		Iterator iter = map.values().iterator();
		while(iter.hasNext())
		{
			ICurrencyUnit currencyUnit = (ICurrencyUnit)iter.next();
			//Ignore initial unit that is not editable in F4-Help
			if(!currencyUnit.getUnitName().equals(""))
			{
				currencyUnits.add(currencyUnit);
			}
		}
		return currencyUnits;
	}
	
	/**
	 * Checks if unit name belongs to EMU currency
	 * @param unitName
	 * @return true if unit is EMU currency
	 */
	public boolean isEMUCurrency(String unitName)
	{
		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.EMU_CURRENCIES);
		Map map = (Map)getCacheFacade().get(key, false);
		// This is true only when the builder could find the unit for the EMU name.
		return (map.get(unitName) != null);
	}
	
	
	/**
	 * Checks if unit name is defined
	 * @param unitName
	 * @return true if unit exists
	 */
	public boolean isCurrencyUnit(String unitName)
	{
		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.UNITS);
		Map units = (Map)getCacheFacade().get(key, false);
		ICurrencyUnit unit = (ICurrencyUnit) units.get(unitName);
		return (unit != null);
	}
	
	/**
	 * Returns the currency unit for the given ISO code.
	 */
	public ICurrencyUnit getCurrencyUnitByIsoCode(String isoCode)
		throws ConversionMissingDataException, ConversionInconsistentDataException
	{
		return (ICurrencyUnit)getDimensionalUnitByIsoCode(isoCode);
	}
	
	/**
	 * Returns the approriate dimensional unit for the given ISO code. The 
	 * primary unit will be returned.
	 * 
	 * @param isoCodeParam
	 *            ISO-Code of the requested <code>IDimensionalUnit</code>
	 * @throws ConversionMissingDataException
	 *             No Unit has been configured for this ISO-Code.
	 * @throws ConversionInconsistentDataException
	 *             More than one units have the parameter unit as ISO-Code and
	 *             none or more than one of them is marked as primary unit for
	 *             ISO-Code conversions.
	 */
	protected IDimensionalUnit getDimensionalUnitByIsoCode(String isoCodeParam)
		throws ConversionMissingDataException, ConversionInconsistentDataException
	{
		String isoCode = isoCodeParam;
		// A null code is looked up as "", which matches units whose ISO code is "".
		if (isoCode == null)
			isoCode = ""; //isoCode with empty string is possible

		String key = Key.create(CurrencyUnitBuilder.BUILDER_ID, CurrencyUnitBuilder.ISO_UNITS);
		Map map = (Map) getCacheFacade().get(key, false);

		Map unambiguousIsoUnits = (Map) map.get(CurrencyUnitBuilder.UNAMBIGUOUS_UNITS);
		Map ambiguousIsoUnits = (Map) map.get(CurrencyUnitBuilder.AMBIGUOUS_UNITS);

		//unambiguousIsoUnits
		IDimensionalUnit unit = (IDimensionalUnit) unambiguousIsoUnits.get(isoCode);
		// The unambiguous map is checked first. When a code is in neither map the result is 601,
		// and when it is ambiguous the result is 602.
		if (unit != null)
			return unit;
		else if (ambiguousIsoUnits.get(isoCode) != null)
			throw new ConversionInconsistentDataException(602, new Object[] { isoCode }, null);
		else
			throw new ConversionMissingDataException(601, new Object[] { isoCode }, null);
	}
}
