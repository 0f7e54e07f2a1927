package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.IScaleDimension;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.condmgnt.masterdata.bo.Scale;
import com.sap.spe.condmgnt.masterdata.bo.ScaleDefinition;
import com.sap.spe.condmgnt.masterdata.bo.ScaleDimension;
import com.sap.spe.condmgnt.masterdata.bo.ScaleLevel;
import com.sap.spe.condmgnt.masterdata.bo.ScaleRate;
import com.sap.spe.condmgnt.masterdata.dao.ScaleDAO;
import com.sap.spe.condmgnt.masterdata.to.ScaleDefinitionTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleDimensionTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleLevelTO;
import com.sap.spe.condmgnt.masterdata.to.ScaleRateTO;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builder for {@link com.sap.spe.condmgnt.masterdata.IScale}
 *
 */
public class ScaleBuilder extends BuilderAdapter implements Serializable
{
    /**
     * Prefix character handed to the condition table to derive the scale table names.
     */
    private static final char GLOBAL_PREFIX_SCALE = 'L';
    private static final String ZERO = "0";
    private static final String UNDERSCORE = "_";
    private static final String UNDERSCORE2 = "__";

    /**
     * The suffixes below are appended to the table prefix; the level and value suffixes are also
     * cut up by position in getNameForLevel and getNameForRateTable, so their lengths matter.
     */
    private static final String GLOBAL_SUFFIX_SCALE_DIMENSION = "SCALEDIM";
    private static final String GLOBAL_SUFFIX_SCALE_DEFINITION = "SCALEDEF";
    private static final String GLOBAL_SUFFIX_SCALE_ADDITIONAL_DATA = "SCALEEVL";
    private static final String GLOBAL_SUFFIX_SCALE_LEVEL = "SCALELIN";
    private static final String GLOBAL_SUFFIX_SCALE_VALUE = "SCALEVAL";

    /**
     * Per-usage cache of scale field names, filled on the first getScale call for a usage; it is
     * not synchronized.
     */
    private Map usageSpecificScaleFields = new HashMap(10);

    /**
     * Creates the scale stored within the table <code>table</code> and the condition record with id
     * <code>conditionRecordId</code>.
     *
     * @param usage
     * @param conditionRecordId
     * @param table
     * @return the scale to this request
     */
    public IScale getScale(String usage, String conditionRecordId, IConditionTable table)
    {
        // The field lists depend only on the usage, so they are built once and reused across
        // tables and records.
        UsageSpecificScaleFields usageScaleFields = (UsageSpecificScaleFields) usageSpecificScaleFields.get(usage);
        if (usageScaleFields == null)
        {
            usageScaleFields = getUsageSpecificFields(usage);
            usageSpecificScaleFields.put(usage, usageScaleFields);
        }
        String tablePrefix = table.getNamePrefix(GLOBAL_PREFIX_SCALE);
        IScaleDimension[] scaleDimensions = getScaleDimensions(usage, usageScaleFields, conditionRecordId, tablePrefix);
        // The dimension count chooses the rate table, so dimensions must be read before rates.
        Map scaleRates = getScaleRates(usage, usageScaleFields, conditionRecordId, scaleDimensions.length, tablePrefix);
        return createScale(scaleDimensions, scaleRates);
    }

    /**
     * Creates the scaledimensions referenced by the condition record with condRecordId
     *
     * @param usage               String
     * @param usageScaleFields    Information about the usage specific scale fields
     * @param condRecordId        Condition Record
     * @param tablePrefix         String - the prefix of the corresponding condition table
     *
     * @return Scale Dimensions to the given condition record
     */
    private IScaleDimension[] getScaleDimensions(String usage, UsageSpecificScaleFields usageScaleFields, String condRecordId,
                                                 String tablePrefix)
    {
        final String dimensionTable = tablePrefix + GLOBAL_SUFFIX_SCALE_DIMENSION;
        List scaleDimensionTO = ((ScaleDAO)DAOManager.get().getDAO(usage, ScaleBuilder.class)).getScaleDimensions(condRecordId, dimensionTable);

        List scaleDimensions = new ArrayList(scaleDimensionTO.size());
        ScaleDimension scaleDimension = null;
        ScaleDimensionTO scaleDimTO = null;
        ScaleDefinition scaleDefinition = null;
        for (Iterator iter = scaleDimensionTO.iterator(); iter.hasNext();)
        {
            scaleDimTO = (ScaleDimensionTO) iter.next();
            // Each dimension loads its own definition, and with it the levels, so one condition
            // record causes several DAO calls per dimension.
            scaleDefinition = getScaleDefinition(usage, usageScaleFields, scaleDimTO.scaleId, tablePrefix);
            scaleDimension = new ScaleDimension(scaleDimTO, scaleDefinition);
            scaleDimensions.add(scaleDimension);
        }
        IScaleDimension[] scaleDimensionArray = new IScaleDimension[scaleDimensions.size()];
        scaleDimensions.toArray(scaleDimensionArray);
        return scaleDimensionArray;
    }

    /**
     * Returns the scaledefinition corresponding to the scale id.
     *
     * @param usage                  String
     * @param usageScaleFields       Information about the usage specific scale fields
     * @param scaleId                Id of the scale
     * @param tablePrefix            String - the prefix of the corresponding condition table
     *
     * @return Scale Definiton
     */
    private ScaleDefinition getScaleDefinition(String usage, UsageSpecificScaleFields usageScaleFields, String scaleId,
                                               String tablePrefix)
    {
        final String definitionTable = tablePrefix + GLOBAL_SUFFIX_SCALE_DEFINITION;
        ScaleDefinitionTO scaleDefinitionTO = ((ScaleDAO)DAOManager.get().getDAO(usage, ScaleBuilder.class))
                                                             .getScaleDefinition(scaleId, definitionTable,
                                                                                 usageScaleFields.scaleDefFields);
        IScaleLevel[] scaleLevels = getScaleLevel(usage, usageScaleFields, scaleDefinitionTO, tablePrefix);
        return createScaleDefinition(scaleDefinitionTO, scaleLevels);
    }

    /**
     * Returns the ordered set of scalelevels within the defined scaledefinition
     *
     * @param usage               String
     * @param usageScaleFields    Information about the usage specific scale fields
     * @param scaleDefinition     Definition of the underlying scale
     * @param tablePrefix         String - the prefix of the corresponding condition table
     *
     * @return array of all scalelevels in the defined scaledefinition
     */
    private IScaleLevel[] getScaleLevel(String usage, UsageSpecificScaleFields usageScaleFields,
                                        ScaleDefinitionTO scaleDefinition, String tablePrefix)
    {
        final String levelTable = getNameForLevel(scaleDefinition, tablePrefix);
        // The TreeSet orders levels by line id; levels with an equal line id count as duplicates
        // and only the first one is kept.
        Set scaleLevels = new TreeSet(new ScaleLevelComparator());
        List scaleLevelTOs = ((ScaleDAO)DAOManager.get().getDAO(usage, ScaleBuilder.class))
                                                  .getScaleLevel(scaleDefinition.scaleId, levelTable,
                                                                 (String[])usageScaleFields.scaleLevelFields
                                                                                           .get(scaleDefinition.scaleBaseType));
        ScaleLevel scaleLevel = null;
        ScaleLevelTO scaleLevelTO = null;
        for (Iterator iter = scaleLevelTOs.iterator(); iter.hasNext();)
        {
            scaleLevelTO = (ScaleLevelTO) iter.next();
            scaleLevel = createScaleLevel(scaleDefinition, scaleLevelTO, scaleLevelTO.scaleLevelFields);
            scaleLevels.add(scaleLevel);
        }
        // The array is created reflectively so subclasses that override getScaleLevelClass get an
        // array of their own level type.
        IScaleLevel[] scaleLevelArray = (IScaleLevel[])Array.newInstance(getScaleLevelClass(), scaleLevels.size());
        scaleLevels.toArray(scaleLevelArray);
        return scaleLevelArray;
    }

    /**
     * Hook for subclasses; its class must match the objects returned by createScaleLevel, or
     * filling the array fails with ArrayStoreException.
     */
    protected Class getScaleLevelClass()
    {
        return ScaleLevel.class;
    }


    /**
     * Reads the rate rows for the record and keys each rate by its line ids, so a rate can be
     * looked up by the combination of levels.
     */
    private Map getScaleRates(String usage, UsageSpecificScaleFields usageScaleFields, String conditionRecordId,
                              int dimensionNumber, String tablePrefix)
    {
        final String rateTable = getNameForRateTable(dimensionNumber, tablePrefix);

        // Additional data is read only when the usage has scale fields that are not in the rate
        // table.
        boolean additionalData = ((usageScaleFields.additionalDataFieldNames != null) && 
                                  (usageScaleFields.additionalDataFieldNames.length > 0));

        List scaleRateTOs = ((ScaleDAO)DAOManager.get().getDAO(usage, ScaleBuilder.class))
                                                 .getScaleRate(conditionRecordId, dimensionNumber, rateTable,
                                                               usageScaleFields.scaleRateFieldNames,
                                                               additionalData);
        Map scaleRates = new HashMap(scaleRateTOs.size());
        ScaleRateTO scaleRateTO = null;
        for (Iterator iter = scaleRateTOs.iterator(); iter.hasNext();)
        {
            scaleRateTO = (ScaleRateTO) iter.next();
            if (additionalData)
            {
                // One extra DAO call per rate row, chosen by that row's evaluation type, whose
                // fields are merged into the row's usage fields.
                String additionalDataTable = tablePrefix + GLOBAL_SUFFIX_SCALE_ADDITIONAL_DATA;
                Map additionalDataMap = ((ScaleDAO)DAOManager.get().getDAO(usage, ScaleBuilder.class))
                                                             .getScaleAdditionalData(conditionRecordId,
                                                                                     scaleRateTO.evaluationType,
                                                                                     usageScaleFields.additionalDataFieldNames,
                                                                                     additionalDataTable);
                scaleRateTO.usageFields.putAll(additionalDataMap);
            }
            IScaleRate scaleRate = createScaleRate(scaleRateTO);
            // Rates with the same line ids replace one another; the last one read wins.
            scaleRates.put(Key.create(scaleRate.getLineIds()), scaleRate);
        }
        return scaleRates;
    }

    /**
     * Creates the name for the underlying level (usage and table specific).
     *
     * @param scaleDefinition
     * @param tablePrefix     String
     *
     * @return the name for the level table
     */
    private String getNameForLevel(ScaleDefinitionTO scaleDefinition, String tablePrefix)
    {
        String baseType = scaleDefinition.scaleBaseType;
        String template = tablePrefix + GLOBAL_SUFFIX_SCALE_LEVEL;
        StringBuffer name = new StringBuffer();

        // For prefix "P", base type "A" gives "PSC" + "A__" + "LIN" = "PSCA__LIN"; a base type of
        // three characters is not padded, one longer than that makes the name longer.
        name.append(template.substring(0, tablePrefix.length() + 2));
        name.append(baseType);
        if (baseType.length() == 1)
        {
            name.append(UNDERSCORE2);
        }
        else if (baseType.length() == 2)
        {
            name.append(UNDERSCORE);
        }
        // Skips the three suffix characters the padded base type takes the place of.
        name.append(template.substring(tablePrefix.length() + 5));
        return (name.toString());
    }

    /**
     * Creates the name of the rate table for the IScaleRate.
     *
     * @param  dimensionNumber Number of the ScaleRate to be created
     * @param  namePrefix      Prefix which is used for the table name.
     *
     * @return String with the name of the rate table.
     */
    private String getNameForRateTable(int dimensionNumber, String namePrefix)
    {
        String dimNumber = Integer.toString(dimensionNumber);
        String template = namePrefix + GLOBAL_SUFFIX_SCALE_VALUE;
        StringBuffer name = new StringBuffer();

        name.append(template.substring(0, namePrefix.length() + 6));
        // Only single-digit numbers get a leading zero; 10 and above are appended as is.
        if (dimNumber.length() == 1)
        {
            name.append(ZERO);
        }
        name.append(dimNumber);
        return name.toString();
    }

    /**
     * Determines the scale related field names of the given usage
     *
     * @param usage         usage of the Condition Record information
     * @return              Struct with arrays of field names for the scale information
     */
    private static UsageSpecificScaleFields getUsageSpecificFields(String usage)
    {
        UsageSpecificScaleFields usageFields = new UsageSpecificScaleFields();
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
        IUsageField[] allFields = customizingEngine.getUsageFields(usage);

        List fieldList = new ArrayList();
        List rateFieldList = new ArrayList();
        List addFieldList = new ArrayList();
        for (int i = 0; i < allFields.length; i++)
        {
             if (allFields[i].isUsedInScale() && allFields[i].isFieldInDatabase())
             {
                 // Collected but never read later in this method.
                 fieldList.add(allFields[i]);
                 if (allFields[i].isUsedInRateTable())
                 {
                    rateFieldList.add(allFields[i].getName());
                 }
                 else
                 {
                    addFieldList.add(allFields[i].getName());
                 }
             }
        }
        // The arrays are sized here but filled at the end, after the level and definition fields
        // have been read.
        usageFields.additionalDataFieldNames = new String[addFieldList.size()];
        usageFields.scaleRateFieldNames = new String[rateFieldList.size()];
        usageFields.scaleLevelFields = new HashMap();
        Map scaleLevelFieldMap = customizingEngine.getUsage(usage).getScaleLevelFields();
        for (Iterator iter = scaleLevelFieldMap.entrySet().iterator();      iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String scaleBaseType = (String) entry.getKey();
            List scaleLevelFielList = (List) entry.getValue();
            String[] scaleLevelFields = new String[scaleLevelFielList.size()];
            scaleLevelFields = (String[]) scaleLevelFielList.toArray(scaleLevelFields);
            usageFields.scaleLevelFields.put(scaleBaseType, scaleLevelFields);
        }
        List scaleDefFields = customizingEngine.getUsage(usage).getScaleDefFields();
        // With no definition fields configured, scaleDefFields stays null and null is passed to
        // the DAO.
        if (scaleDefFields != null)
        {
            usageFields.scaleDefFields = new String[scaleDefFields.size()];
            scaleDefFields.toArray(usageFields.scaleDefFields);
        }
        addFieldList.toArray(usageFields.additionalDataFieldNames);
        rateFieldList.toArray(usageFields.scaleRateFieldNames);
        return usageFields;
    }
    
    /**
     * Creates the IScaleRate from the transfer object
     *
     * @param scaleRateTO ScaleRate Transfer Object
     *
     * @return New created IScaleRate
     */
    protected IScaleRate createScaleRate(ScaleRateTO scaleRateTO)
    {
        return new ScaleRate(scaleRateTO);
    }
    
    /**
     * Creates the ScaleDefinition
     *
     * @param scaleDefinitionTO Scale Definition Transfer Object
     * @param scaleLevels       Scale Levels
     *
     * @return New created ScaleDefinition
     */
    protected ScaleDefinition createScaleDefinition(ScaleDefinitionTO scaleDefinitionTO, IScaleLevel[] scaleLevels)
    {
        return new ScaleDefinition(scaleDefinitionTO, scaleLevels);
    }
    
    /**
     * Creates the ScaleLevel
     *
     * @param scaleDefinition Scale Definition
     * @param scaleLevelTO    Scale Level Transfer Object
     * @param scaleValues     Scale Values
     *
     * @return New created ScaleLevel
     */
    protected ScaleLevel createScaleLevel(ScaleDefinitionTO scaleDefinition, ScaleLevelTO scaleLevelTO, Map scaleValues)
    {
        return new ScaleLevel(scaleLevelTO.scaleLineId, scaleValues);
    }
    
    /**
     * Creates the Scale
     *
     * @param scaleDimensions scale dimensions 
     * @param scaleRates      scale rates
     *
     * @return New created Scale
     */
    protected IScale createScale(IScaleDimension[] scaleDimensions, Map scaleRates)
    {
        return new Scale(scaleDimensions, scaleRates);
    }

    /**
     * Struct for scale fields
     */
    private static class UsageSpecificScaleFields implements Serializable
    {
        String[] scaleRateFieldNames;
        String[] additionalDataFieldNames;
        String[] scaleDefFields;
        Map      scaleLevelFields; 
    }

}
