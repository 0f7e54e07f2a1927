package com.sap.spe.condmgnt.masterdata;

import java.util.Map;

/**
 * Trace data for one finding: step and access text numbers with their parameters, the passed
 * attribute values, and the condition record id, which may be null.
 */
public interface ITracingInput {
    /**
     * Holt ID des Konditionsschrittes
     * @return konditionsschritt
     */
    public int getStepTextNo();

    /**
     * Holt Werte der Parameter fuer den Konditionsschritt
     * @return Parameter
     */
    public String[] getStepTextParameters();

    /**
     * Holt ID der Konditionszugriffes
     * @return konditionszugriff
     */
    public int getAccessTextNo();

    /**
     * Holt alle Attributwerte, die bei der Konditionszugriffes uebergeben werden
     * @return Attributwerte
     */
    public String[] getAttrValues();

    /**
     * Holt Werte der Parameter fuer den Konditionszugriff
     * @return Parameter
     */
    public String[] getAccessTextParameters();

    /**
     * Holt ID des Konditionssatzes, der bei der Findung gewaehlt wurde
     * (kann null sein)
     * @return konditionssatz
     */
    public String getConditionRecordId();

    /**
     * Holt Anwendungs- bzw. nutzungsspezifische Daten, die zum finden eines
     * Konditionssatzes verwendet wurden.
     * @return daten
     */
    public Map getApplicationAndUsageSpecificData();

}
