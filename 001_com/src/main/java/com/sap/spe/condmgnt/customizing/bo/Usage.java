/*
 * Represents a usage identified by its name, held in a transfer object together with a dimension
 * number and scale field definitions. Description, superordinate usage and usage fields are
 * resolved on each call from the customizing engine selected by this usage's own name. Those calls
 * therefore need an engine registered for that name. The scale field map and list live in the
 * transfer object and can be replaced through the setters.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.UsageTO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Usage implements IUsage, Serializable {
    private UsageTO usageTO;

    public Usage(UsageTO usageTOParam) {
        usageTO = usageTOParam;
    }

    public String getName() {
        return usageTO.name;
    }

    public int getDimenstionNumber() {
        return usageTO.dimensionNumber;
    }

    public String getDescription() {
        return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usageTO.name)).getUsageDescription(usageTO.name);
    }

    public IUsage getSuperordinateUsage() {
        // A usage without a superordinate name returns null without touching the engine.
        if (usageTO.superUsage != null) {
            // The parent is looked up through this usage's own engine, not through one chosen by
            // the parent's name.
            return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usageTO.name)).getUsage(usageTO.superUsage);
        }

        return null;
    }

    public IUsageField[] getFields() {
        return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usageTO.name)).getUsageFields(usageTO.name);
    }

    public IUsageField getField(String fieldName) {
        // Returns whatever the engine holds for the pair of this usage's name and the given field
        // name.
        return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usageTO.name)).getUsageField(usageTO.name,
                fieldName);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        // object must be from this class
        IUsage usage = (IUsage) obj;

        // equal if the names match, ignoring case
        if (usage.getName().equalsIgnoreCase(usageTO.name)) {
            return true;
        }

        return false;
    }

    public int hashCode() {
        String usage = usageTO.name;

        int hash = 7;

        // Hashes the name exactly as stored; a null name gives 7 * 31 = 217.
        hash = 31 * hash + (null == usage ? 0 : usage.hashCode());

        return hash;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spe.condmgnt.customizing.IUsage#getScaleLevelFields()
     */
    public Map getScaleLevelFields() {
        return usageTO.scaleLevelFields;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spe.condmgnt.customizing.IUsage#getScaleDefFields()
     */
    public List getScaleDefFields() {
        return usageTO.scaleDefFields;
    }

    
    public void setScaleDefFields(List fields) {
    	// Replaces the list on the transfer object, so every Usage built from that same transfer
    	// object sees the change.
    	usageTO.scaleDefFields=fields;
    }

    public void setScaleLevelFields(Map fields) {
        // Like setScaleDefFields, this replaces the map on the transfer object itself.
        usageTO.scaleLevelFields=fields;
        
    }

}
