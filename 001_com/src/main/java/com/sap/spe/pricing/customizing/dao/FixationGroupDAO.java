package com.sap.spe.pricing.customizing.dao;

import com.sap.spe.pricing.customizing.to.FixationGroupTO;

/**
 * Extracts the fixation group customizing from the database.
 * 
 */
public interface FixationGroupDAO {

    /**
     * Extracts the condition type entries and returns a structure containing all data.
     * 
     * @param application identifies the application
     * @param fixationGroupName identifies the name
     * @return the TO
     */
    FixationGroupTO getFixationGroup(String application, String fixationGroupName);
}
