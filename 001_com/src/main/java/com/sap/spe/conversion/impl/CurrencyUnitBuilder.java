package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.dao.standard.CurrencyUnitDAOImpl;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.spe.conversion.to.CurrencyUnitDescriptionTO;
import com.sap.spe.conversion.to.CurrencyUnitTO;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * CacheBuilder for Object Type "CU" - Currency Units
 */
public class CurrencyUnitBuilder extends BuilderAdapter
{
	static final String BUILDER_ID = "CU";

	public static final String UNITS = "UN";
	public static final String ISO_UNITS = "IS";
	public static final String EMU_CURRENCIES = "EM";
	public static final String DESCRIPTIONS = "DE";
	public static final String UNAMBIGUOUS_UNITS = "UU";
	public static final String AMBIGUOUS_UNITS = "AU";

	/**
	 * Create "CU" - Currency Units
	 * keys[1] contains the object type to create:
	 * CU|UN returns Map<String>-><ICurrencyUnit> (all currency units)
	 * CU|IS returns a Map with the unambiguous (UU) and ambiguous (AU) ISO units
	 * CU|EM returns Map<String>-><ICurrencyUnit> (all EMU currencies)
	 * CU|DE|LanguageKey returns the descriptions in the given language (keys[2])
	 * @param keys - The cache key split into its parts.
	 * @return - Created object
	 */
	public Object create(String keys[]) {

		// Only keys[1] is read for UN, IS and EM, so those keys need just two parts; DE also reads
		// keys[2] and fails with an array index error when the language part is absent.
		String objectType = keys[1];
		if (objectType.equals(UNITS))
			return this.getUnits();
		if (objectType.equals(ISO_UNITS))
			return this.getIsoUnits();
		if (objectType.equals(EMU_CURRENCIES))
			return this.getEmuCurrencies();
		// This uses startsWith, not equals, so any object type beginning with "DE" is served as
		// descriptions, and the language still comes from keys[2].
		if (objectType.startsWith(DESCRIPTIONS))
			return this.getDescriptions(keys[2]);

		else
		{
			// Any object type that matches none of the checks above ends here, and the message
			// carries the full "CU|type" key.
			throw new ConversionRuntimeException(701, new Object[] { BUILDER_ID + "|" + objectType }, null);
		}
	}

	/**
	 * Method to return all currency units.
	 * 
	 * @return The method returns all currency units to create with the units
	 *         key.
	 */
	private Map getUnits()
	{
		Map currencyUnits = new HashMap();
		CurrencyUnitTO currencyUnitTOs[] = new CurrencyUnitDAOImpl().getCurrencyUnits();
		// The "%", "%7" and "" units are put in before the loaded ones, so a loaded unit with the
		// same name replaces them.
		currencyUnits.put("%", new CurrencyUnit("%", 3, null, false));
		currencyUnits.put("%7", new CurrencyUnit("%7", 7, null, false));
		// The "" entry is the initial unit with 2 decimals; CurrencyUnitObjectManager leaves it
		// out of its unit sets.
		currencyUnits.put("", new CurrencyUnit("", 2, null, false));
		for (int i = 0; i < currencyUnitTOs.length; i++)
		{
			ICurrencyUnit currencyUnit =
				new CurrencyUnit(
					currencyUnitTOs[i].name,
					currencyUnitTOs[i].numberOfDecimals,
					currencyUnitTOs[i].isoCode,
					currencyUnitTOs[i].isPrimaryUnitForIsoCodeConversion);
			// Units are keyed by name, so when two loaded entries share a name, the one that comes
			// later wins.
			currencyUnits.put(currencyUnit.getUnitName(), currencyUnit);
		}

		//Replace expiring currencies
		replaceCurrenyUnitWithExpiringCurrencies(currencyUnits);

		return currencyUnits;
	}

	/**
	 * @param language - Language key to receive the correct description texts.
	 * 						The cache key has the following format:
	 *                      <ul>
	 *                          <li>CU|DE|LanguageKey
	 *                      </ul>
	 * 
	 * @return A Map that maps from every currency unit name to 
	 * 		a String[2] containing short and long Description.
	 */
	private Map getDescriptions(String language)
	{
		Map map = new HashMap();
		CurrencyUnitDescriptionTO currencyUnitDescriptionTOs[] = new CurrencyUnitDAOImpl().getDescriptions(language);
		for (int i = 0; i < currencyUnitDescriptionTOs.length; i++)
		{
			map.put(
				currencyUnitDescriptionTOs[i].currencyName,
				new String[] {
					currencyUnitDescriptionTOs[i].shortDescription,
					currencyUnitDescriptionTOs[i].longDescription });
		}
		return map;
	}

	private Map getEmuCurrencies()
	{
		Map map = new HashMap();
		// The EMU names come from the conversion engine, and each unit is read back through that
		// engine's currency unit lookup.
		ConversionEngine convEngine = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
		Set emuCurrencies = convEngine.getEmuCurrencyUnitNames();
		Iterator iter = emuCurrencies.iterator();
		while (iter.hasNext())
		{
			String unitName = (String) iter.next();
			try
			{
				//if the connected to unit does not exist, this currency is ignored
				ICurrencyUnit currencyUnit = convEngine.getCurrencyUnit(unitName);
				// Names with no matching unit throw ConversionMissingDataException and are left
				// out of the map, so the result can hold fewer entries than the name set.
				map.put(unitName, currencyUnit);
			}
			catch (ConversionMissingDataException ex)
			{
				//Intentionally left empty
			}
		}
		return map;
	}

	/**
	 * Returns all ISO-Units divided into ambiguous and unambiguous units
	 * 
	 * @return All ISO-Units divided into ambiguous and unambiguous units
	 */
	private Map getIsoUnits()
	{
		ConversionEngine convEngine = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

		Set allCurrencyUnits = convEngine.getCurrencyUnitObjectManager().getCurrencyUnits();

		//Map with <isoCode, <Object(Vector|ICurrencyUnit)>
		Map allIsoUnits = new HashMap(allCurrencyUnits.size());

		Iterator iterator = allCurrencyUnits.iterator();

		//This part finds all ISO units with - if necessary - all related
		//currency units
		while (iterator.hasNext())
		{
			ICurrencyUnit unit = (ICurrencyUnit) iterator.next();

			// Units with no ISO code never show up in the ISO maps.
			if (unit.getIsoCode() == null)
				continue;

			// Each value is a single ICurrencyUnit until a second unit with the same code shows
			// up, and from then on it is a Vector of every unit with that code.
			Object o = allIsoUnits.put(unit.getIsoCode(), unit);

			if (o == null)
				continue;
			if (o instanceof ICurrencyUnit)
			{
				//There is yet one ISO unit for this ISO code,
				//therefore, we move this unit into a Vector together
				//and add the new unit in the vector
				Vector units = new Vector(4);
				units.add(o);
				units.add(unit);
				allIsoUnits.put(unit.getIsoCode(), units);
			}
			else if (o instanceof Vector)
			{
				//There are already more than one units for this
				//ISO Code, therefore, add the new unit to the Vector
				((Vector) o).add(unit);
				// The Vector is changed in place; putting it back only restores the entry that the
				// put above replaced with the single unit.
				allIsoUnits.put(unit.getIsoCode(), o);
			}
		}

		//Map with <String, Object>
		Map unambiguousIsoUnits = new HashMap(allIsoUnits.size());
		//Map with <String, Object>
		Map ambiguousIsoUnits = new HashMap(10); //Set only to boolean values
		
		// Each code goes to exactly one of the two result maps, depending on whether its value is
		// one unit or a Vector.
		iterator = allIsoUnits.values().iterator();
		
		while (iterator.hasNext())
		{
			Object o = iterator.next();
			if (o instanceof ICurrencyUnit)
			{
				//This means there is only one unit with the current ISO Code,
				//therefore, we can simply put it into a map
				unambiguousIsoUnits.put(((ICurrencyUnit) o).getIsoCode(), o);
			}
			else if (o instanceof Vector)
			{
				//We must either find a primary Unit or put the ISO-Code in 
				//a list of ambiguous ISO-Codes
				Vector units = (Vector) o;

				ICurrencyUnit primaryUnit = null;
				String isoCode = null;
				boolean moreThanOnePrimaryUnits = false;

				Enumeration unitsEnum = units.elements();
				while (unitsEnum.hasMoreElements())
				{
					ICurrencyUnit unit = (ICurrencyUnit) unitsEnum.nextElement();
					if (isoCode == null)
						isoCode = unit.getIsoCode();

					if (unit.isPrimaryUnitForIsoCodeConversion())
					{
						if (primaryUnit == null)
							primaryUnit = unit; //The primary unit for this ISO code
						else
							moreThanOnePrimaryUnits = true;

					}
				}
				// A shared code counts as unambiguous only when exactly one unit is marked
				// primary. For example, three units with one primary map to that one, while two
				// primaries or none make the code ambiguous.
				if (!(primaryUnit == null) && !moreThanOnePrimaryUnits) //Primary Unit found, add it to the map
					unambiguousIsoUnits.put(isoCode, primaryUnit);
				else
					//There is no single primary unit for this ISO-Code
					ambiguousIsoUnits.put(isoCode, Boolean.TRUE);

			}
		}

		Map retval = new HashMap();
		retval.put(UNAMBIGUOUS_UNITS, unambiguousIsoUnits);
		retval.put(AMBIGUOUS_UNITS, ambiguousIsoUnits);

		return retval;

	}
	
	/**
	 * Replaces all currency units, which are expiring (TCURE) with 
	 * a special currency unit, which includes expiring details.
	 */
	private void replaceCurrenyUnitWithExpiringCurrencies(Map currencyUnits)
	{
		ConversionEngine convEngine = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

		List warningPeriods = convEngine.getExpiringCurrencyObjectManager().getWarningDates();
		Collection expiringCurrencies = convEngine.getExpiringCurrencyObjectManager().getExpiringCurrencies().values();

		HashMap expiringCurrenciesTmp = new HashMap();
		Iterator iter = expiringCurrencies.iterator();
		while(iter.hasNext())
		{
			// Going by the indexes used here, an expiring entry holds the old unit name at [0],
			// the reason at [1] and the new unit name at [2].
			String[] entryOfTcurE = (String[])iter.next();
			//get currency to expire
			CurrencyUnit currencyUnit = (CurrencyUnit)currencyUnits.get(entryOfTcurE[0]);
			//if currency does not exist, continue
			if(currencyUnit == null)
			{
				// Entries whose old unit is not among the loaded units are skipped.
				continue;
			}
			//get new currency unit
			CurrencyUnit newCurrencyUnit = (CurrencyUnit)currencyUnits.get(entryOfTcurE[2]);
			// newCurrencyUnit is null when the unit at [2] is not in the map, and it is passed on
			// as null.
			ExpiringCurrency exCurr = new ExpiringCurrency(currencyUnit.getUnitName(), currencyUnit.getNumberOfDecimals(), currencyUnit.getIsoCode(), currencyUnit.isPrimaryUnitForIsoCodeConversion(), entryOfTcurE[1], newCurrencyUnit);
			//set warning periods
			Iterator iterator = warningPeriods.iterator();
			while(iterator.hasNext())
			{
				String[] entryOfTcurY = (String[])iterator.next();
				// Every warning period entry whose [0] matches the reason, ignoring case, is
				// added, and its [1] to [3] are passed in order.
				if(exCurr.getExpiringReason().equalsIgnoreCase(entryOfTcurY[0]))
				{
					exCurr.addWarningPeriod(entryOfTcurY[1], entryOfTcurY[2], entryOfTcurY[3]);
				}
			}
			//save expiring currency
			expiringCurrenciesTmp.put(exCurr.getUnitName(), exCurr);
		}
		
		//re-add all expiring currencies to map of all currencies
		Iterator iter1 = expiringCurrenciesTmp.values().iterator();
		while(iter1.hasNext())
		{
			ExpiringCurrency expCurr = (ExpiringCurrency)iter1.next();
			//if currency does not exist, continue
			if(currencyUnits.get(expCurr.getUnitName()) == null)
			{
				// Replacement is done after the loop above, so reading the map during that loop
				// still returns the plain units.
				continue;
			}
			//remove old expiring currency
			currencyUnits.remove(expCurr.getUnitName());
			//add new expiring currency
			currencyUnits.put(expCurr.getUnitName(), expCurr);
		}
	}
}
