package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.dao.standard.PhysicalUnitDAOImpl;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.spe.conversion.to.PhysicalUnitDescriptionTO;
import com.sap.spe.conversion.to.PhysicalUnitTO;
import com.sap.sxe.util.math.Fraction;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

//------------------------------------------------------------------------------
public class PhysicalUnitBuilder extends BuilderAdapter {

    // BuilderID
    static final String BUILDER_ID = "PU";

    // Cache Keys
    static final String UNITS                = "UN";
    static final String ISO_UNITS            = "IU";
    static final String DESCRIPTIONS_INT_KEY = "DI";
    static final String DESCRIPTIONS_EXT_KEY = "DE";

    //--------------------------------------------------------------------------
    public PhysicalUnitBuilder() {

        super();
    }

    //--------------------------------------------------------------------------
    public Object create(String[] parts) {

        // parts[1] is the sub-key; the description keys also need parts[2] (the language),
        // otherwise an index error is thrown.
        String objectType = parts[1];

        if ( objectType.equals(UNITS) ) {
            return this.getUnits();
        }

        if ( objectType.equals(ISO_UNITS) ) {
            return this.getIsoUnits();
        }

        // startsWith is used for the description keys, whereas exact equals is used for UN and IU.
        if ( objectType.startsWith(DESCRIPTIONS_INT_KEY) ) {
            return this.getDescriptionsIntKey(parts[2]);
        }

        if ( objectType.startsWith(DESCRIPTIONS_EXT_KEY) ) {
            return this.getDescriptionsExtKey(parts[2]);
        }

        // 701: invalid cache key
        throw new ConversionRuntimeException(
            701, new Object[] {BUILDER_ID + "|" + objectType }, null);

    }

    public Map getUnits()
    {

        ConversionEngine convEngine =
            (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
        Map map = new HashMap();

        // The empty unit name maps to a placeholder unit with a zero fraction, so lookups of ""
        // succeed instead of missing.
        map.put("",new
                PhysicalUnit("",
                        convEngine.getNumberOfDecimalsForUnitsOfMeasure(),
                        "AAAADL", new Fraction(0,0,0), 0, 0,
                        null, false, 0));

        PhysicalUnitTO[] physicalUnitTOs =
            new PhysicalUnitDAOImpl().getPhysicalUnits();

        for(int i=0;i<physicalUnitTOs.length;++i) {
            Fraction fraction = new Fraction(physicalUnitTOs[i].fractionNumerator,
                                             physicalUnitTOs[i].fractionDenominator,
                                             physicalUnitTOs[i].fractionExponent);

            IPhysicalUnit physicalUnit = new PhysicalUnit(physicalUnitTOs[i].name,

                            convEngine.getNumberOfDecimalsForUnitsOfMeasure(),

                            physicalUnitTOs[i].dimension,

                            fraction,

                            physicalUnitTOs[i].offset,

                            physicalUnitTOs[i].exponent,

                            physicalUnitTOs[i].isoCode,

                            physicalUnitTOs[i].isPrimaryUnitForIsoCodeConversion,

                            physicalUnitTOs[i].numberOfDecimalsForRounding);

            // Units are keyed by name; a later row with the same name replaces the earlier one.
            map.put(physicalUnit.getUnitName(),
                        physicalUnit);
        }

        return map;
    }

    /**
     * Groups all physical units by their iso code. An iso code belonging to
     * exactly one unit, or to several units of which exactly one is the
     * primary unit for iso code conversion, is unambiguous; all other iso
     * codes are ambiguous.
     *
     * @return map with the entries "UnambiguousUnits" (iso code -> unit) and
     *         "AmbiguousUnits" (iso code -> Boolean.TRUE), or null if there
     *         are no physical units
     */
    public Map getIsoUnits()
    {

        // Everything is null until filled, so the method can return null when there are no units.
        Map allIsoUnits = null;
        Map unambiguousIsoUnits = null;
        Map ambiguousIsoUnits = null;
        IDimensionalUnit unit = null;
        IDimensionalUnit primaryUnit = null;
        Map retval = null;
        boolean moreThanOnePrimaryUnits = false;
        Object old = null;
        Vector units = null;

        ConversionEngine convEngine =
            (ConversionEngine)ConversionEngineFactory.getFactory().
            getConversionEngine();

        // get all physical units
        Collection allPhysicalUnits = convEngine.getPhysicalUnitObjectManager().
                                      getPhysicalUnits();

      if ( (allPhysicalUnits != null) && (!allPhysicalUnits.isEmpty()) ) {
            allIsoUnits = new HashMap();

            // find all isoCode/unit pairs without regarding duplicate isoCodes
            for(Iterator iterator = allPhysicalUnits.iterator();
                iterator.hasNext(); ) {
                unit = (IDimensionalUnit)iterator.next();
                // Exclude Units without isoCode
                if (unit.getIsoCode() == null) {
                    continue;
                }

                /*
                 * put value unit to key isoCode
                 * if already exists isoCode
                 * old contains a value that is either
                 *    an instance of IDimensionalUnit
                 *    or an instance of Vector
                 */
                old = allIsoUnits.put(unit.getIsoCode(), unit);
                if (old == null) {
                    continue;
                }

                /*
                 * value IDimensionalUnit exists
                 * to this isoCode
                 */
                if (old instanceof IDimensionalUnit) {
                    units = new Vector(4);
                    // add first/old value IDimensionalUnit
                    units.add(old);
                    // add 2nd value to vector
                    units.add(unit);
                    // overwrite entry with the vector of units
                    allIsoUnits.put(unit.getIsoCode(), units);

                } else if (old instanceof Vector) {
                    ( (Vector)old).add(unit);

                    // The put above had replaced the Vector with the single unit, so the Vector is
                    // put back.
                    allIsoUnits.put(unit.getIsoCode(), old);

                }
            }
            // split into unambiguous and ambiguous iso codes
            unambiguousIsoUnits = new HashMap();
            ambiguousIsoUnits = new HashMap();
            for(Iterator it = allIsoUnits.values().iterator(); it.hasNext(); ) {
                Object obj = it.next();
                // not ambiguous (is always single instance)
                if (obj instanceof IDimensionalUnit) {
                    unambiguousIsoUnits.put( ( (IDimensionalUnit)obj).getIsoCode(),
                                            obj);
                } else if (obj instanceof Vector) {
                    units = (Vector)obj;
                    // try to find all primary units
                    primaryUnit = null;
                    String isoCode = null;
                    moreThanOnePrimaryUnits = false;
                    Enumeration isoUnits = units.elements();
                    while (isoUnits.hasMoreElements()) {
                        unit = (IDimensionalUnit)isoUnits.nextElement();
                        // hold isoCode from first one (all the same)
                        if (isoCode == null) {
                            isoCode = unit.getIsoCode();
                        }
                        if (unit.isPrimaryUnitForIsoCodeConversion()) {
                            // IPrimary unit NOT yet set
                            if (primaryUnit == null) {
                                primaryUnit = unit;
                            } else {
                                // more than one IPrimary unit
                                moreThanOnePrimaryUnits = true;
                            }
                        }
                    }
                    // exactly one primary unit found -> not ambiguous!
                    if ( (primaryUnit != null) && (!moreThanOnePrimaryUnits)) {
                        unambiguousIsoUnits.put(isoCode, primaryUnit);
                        // no / more than one primary unit found -> is ambiguous
                    } else {
                        ambiguousIsoUnits.put(isoCode, Boolean.TRUE);
                    }
                }
            }
            retval = new HashMap();
            retval.put("UnambiguousUnits", unambiguousIsoUnits);
            retval.put("AmbiguousUnits", ambiguousIsoUnits);
            return retval;
        }
            else {
            // Callers must handle null here, which differs from an empty result map.
            return null;
        }
    }

    public Map getDescriptionsIntKey(String language)
    {
        Map map = new HashMap();

        PhysicalUnitDescriptionTO[] physicalUnitDescriptionTOs =
            new PhysicalUnitDAOImpl().getDescriptions(language);

        for(int i=0;i<physicalUnitDescriptionTOs.length;++i) {
            // Descriptions are keyed by internal name; duplicates are resolved by keeping the last
            // row.
            map.put(physicalUnitDescriptionTOs[i].internalName, physicalUnitDescriptionTOs[i]);
        }
        return map;
    }

    public Map getDescriptionsExtKey(String language)
    {
        Map map = new HashMap();

        PhysicalUnitDescriptionTO[] physicalUnitDescriptionTOs =
            new PhysicalUnitDAOImpl().getDescriptions(language);

        for(int i=0;i<physicalUnitDescriptionTOs.length;++i) {
            // This is the reverse lookup, from external commercial format to internal name.
            // Duplicate external formats keep the last row.
            map.put(physicalUnitDescriptionTOs[i].externalUnitCommercialFormat,
                    physicalUnitDescriptionTOs[i].internalName);
        }
        return map;
    }
}
