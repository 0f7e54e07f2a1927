package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.base.util.F4Help;
import com.sap.spe.base.util.F4HelpEntry;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.exc.ConversionCacheException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.to.PhysicalUnitDescriptionTO;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Object management of physical units. 
 *
 */
public class PhysicalUnitObjectManager extends ConversionObjectManager
{
    /**
     * Gets the cached physical units. The underlying Map 
     * is 
     *      Key: internal unit name
     *      Value: PhysicalUnit  instance
     * @return Map
     */
    private Map getCachedUnits()
    {
        // Every physical unit lives in one cache entry under this key, so one lookup returns the
        // full map from internal unit name to PhysicalUnit.
        String key = Key.create("PU", "UN");
        return (Map) getCacheFacade().get(key, false);
    }

    /**
     * Gets the cached physical units for ISO codes. The underlying Map 
     * holds the map of unambiguous ISO units under "UnambiguousUnits"
     * and the map of ambiguous ISO units under "AmbiguousUnits".
     * @return Map
     * @throws ConversionMissingDataException
     * @throws ConversionInconsistentDataException
     */
    private Map getCachedIsoUnits() throws ConversionMissingDataException, ConversionInconsistentDataException
    {
		try {
			String key = Key.create("PU",
					"IU");
			return (Map)getCacheFacade().get(key, false);
		} catch (ConversionCacheException ex) {
			// A cache load failure arrives wrapped; unwrapping lets callers catch the declared
			// missing-data or inconsistent-data exception rather than the cache exception.
			Throwable cause = ex.getNestedException();
			if (cause instanceof ConversionMissingDataException) {
				throw (ConversionMissingDataException)cause;
			} else if (cause instanceof ConversionInconsistentDataException) {
				throw (ConversionInconsistentDataException)cause;
			} else {
				// Any other cause is rethrown unchanged in its cache wrapper.
				throw ex;
			}
		}
    }


    /**
     * Get all physical units.
     * @return Collection of PhysicalUnit object.
     */
    public Collection getPhysicalUnits()
    {
		Map map = getCachedUnits();
		return map.values();
    }


    /**
     * Get a physical unit by internal unit name
     * @param unitName internal unit name of the physical unit
     * @return defined PhysicalUnit instance
     */
    public IPhysicalUnit getPhysicalUnit(String unitName) throws ConversionMissingDataException
    {   
        // A null name returns null rather than throwing, unlike an unknown name, which raises
        // error 132.
        if (unitName == null) {
            return null;
        }
        
        Map units = getCachedUnits();      
        IPhysicalUnit unit = (IPhysicalUnit) units.get(unitName);
        
        if (unit == null) {
        	throw new ConversionMissingDataException(132, new Object[] { unitName }, null);
        }
        
        return unit;
    }
    
    
    /**
     * Get an physical unit by ISO code.
     * @param isoCodeParam ISO code of the physical unit
     * @return defined PhysicalUnit instance
     */
    public IPhysicalUnit getPhysicalUnitByIsoCode(String isoCodeParam) throws ConversionMissingDataException, ConversionInconsistentDataException
    {
        String isoCode = isoCodeParam;
        // A null ISO code is looked up as the empty string, so it ends in the same lookup and
        // error path as any other unknown code.
        if (isoCode == null) {
            isoCode = "";
        }
        
        Map map = getCachedIsoUnits();
        Map isoUnits = (Map) map.get("UnambiguousUnits");  
        Map ambiguousIsoUnits = (Map) map.get("AmbiguousUnits");  
        
        // The unambiguous map is checked first; a code found there is returned even if it also
        // appears among the ambiguous units.
        IPhysicalUnit unit = (IPhysicalUnit) isoUnits.get(isoCode);
        if (unit != null) {
            return unit;
        }
        
        // An ISO code that maps to several internal units is reported as inconsistent data (600),
        // not as missing data (34), so callers can tell the two cases apart.
        if (ambiguousIsoUnits.get(isoCode) != null) {
			throw new ConversionInconsistentDataException(600, new Object[] { isoCode }, null);
        } else {
			throw new ConversionMissingDataException(34, new Object[] { isoCode }, null);
        }
       
    }

    /**
     * Get all physical units of a dimension
     * @param dimensionName ID of dimension as internal name. Must not be null.
     * @return Collection of PhysicalUnit objects.
     */
    public Collection getPhysicalUnits(String dimensionName) 
    {
        Collection set = getPhysicalUnits();
        // The result is a fresh set, so callers may change it without touching the cached map.
        Collection setTemp = new HashSet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            IPhysicalUnit physicalUnit = (IPhysicalUnit)iter.next();
            // The call is made on dimensionName, so a null dimension name throws
            // NullPointerException; units whose dimension name is null are simply skipped.
            if (dimensionName.equals(physicalUnit.getDimensionName())) {
                setTemp.add(physicalUnit);
            }
        }
		
        return setTemp;
    }
    
    
    /**
     * Get F4 help (value help) for all physical units 
     *
     * @return F4 help (value help)
     */
    public IF4Help getF4HelpPhysicalUnits()
    {
    	F4Help help = new F4Help();
		
		Collection set = getPhysicalUnits();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			IPhysicalUnit physicalUnit = (IPhysicalUnit)iter.next();
		
			String internalName = physicalUnit.getUnitName();
			String externalName = physicalUnit.getExternalUnitName();
			String description = physicalUnit.getLongDescription();
			
			// Units with an empty internal name are left out of the full value help; the
			// per-dimension variant below keeps them.
			if (internalName.equals("")) {
				continue;
			}

			help.addEntry(new F4HelpEntry(internalName, externalName, description));
		}
		
		return help;
    }
	
	
	/**
	 * Get F4 help (value help) for all physical units of a certain dimension
	 *
	 * @param dimensionName The dimension name for which to find the units. Must not be null.
	 * @return F4 help (value help)
	 */
	public IF4Help getF4HelpPhysicalUnits(String dimensionName)
	{
		F4Help help = new F4Help();
	
		Collection set = getPhysicalUnits(dimensionName);
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			IPhysicalUnit physicalUnit = (IPhysicalUnit)iter.next();
	
			String internalName = physicalUnit.getUnitName();
			String externalName = physicalUnit.getExternalUnitName();
			String description = physicalUnit.getLongDescription();
		
			help.addEntry(new F4HelpEntry(internalName, externalName, description));
		}
	
		return help;
	}
	
	
	/**
	 * Get external unit name of a defined physical unit for the 
	 * language of the logon user. 
	 * @param physicalUnit physical unit instance you want to get the external unit name for
	 * @param textType type of the desired text:
	 *    c_long_text
	 *    c_short_text
	 *    c_external_unit_name_commercial_format
	 *    c_external_unit_name_technical_format
	 * @return Name of defined text type for defined physical unit and language
	 */
	public String getExternalUnitName(IPhysicalUnit physicalUnit, byte textType)
	{
		// The text type starts at 1, so 1 becomes index 0 (commercial format) and 4 becomes index
		// 3 (long description).
		int type = textType - 1;	// text types are counted from 1
	
		String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
	
		// Descriptions are cached per logon language, so each language has its own map.
		String key = Key.create("PU", "DI", language);
	
		Map descriptions = (Map)getCacheFacade().get(key, false);
		String internalName = physicalUnit.getUnitName();   
		PhysicalUnitDescriptionTO description = null;
		if (!descriptions.isEmpty()) {
			description = (PhysicalUnitDescriptionTO)descriptions.get(internalName);
		}
	
		// With no description in the user's language, the internal name is returned as the
		// external name.
		if (description == null) {
			return internalName;
		}
	
		if (type == 0) {
			return description.externalUnitCommercialFormat;
		} else if (type == 1) {
			return description.externalUnitTechnicalFormat;
		} else if (type == 2) {
			return description.shortDescription;
		} else if (type == 3) {
			return description.longDescription;
		}
	
		// Any text type outside 1 to 4 falls back to the commercial external format.
		return description.externalUnitCommercialFormat;
	}
	
	
	/**
	* Get the internal name of the units via external name
	* @param externalUnitName external unit name
	* @return String internal unit name
	*/
	public String getInternalUnitName(String externalUnitName)
		throws ConversionMissingDataException
	{
		String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
	
		// The "DE" map goes from external name to internal name, the reverse of the "DI" map used
		// for descriptions.
		String key = Key.create("PU", "DE", language);
	
		Map descriptions = (Map)getCacheFacade().get(key, false);
		String description = null;
		if (!descriptions.isEmpty()) {
			description = (String)descriptions.get(externalUnitName);
		}
	
		if (description != null) {
			return description;
		} else {
			throw new ConversionMissingDataException(200, new Object[] { externalUnitName }, null);
		}
	}
	
	
	/**
	 * Get the names of the units
	 * @return Map of the internal names
	 */
	public Map getInternalUnitNames()
	{
		String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();

		String key = Key.create("PU", "DI", language);

		// The cached map itself is returned, not a copy.
		return (Map)getCacheFacade().get(key, false);
	}

}
