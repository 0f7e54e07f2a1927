/*
 * Serializable holder for a scale's id, its base type and a raw map of scale definition fields.
 */
package com.sap.spe.condmgnt.masterdata.to;

import java.io.Serializable;
import java.util.Map;

public class ScaleDefinitionTO implements Serializable {
    public String scaleId;
    public String scaleBaseType;
    public Map scaleDefFields;
}
