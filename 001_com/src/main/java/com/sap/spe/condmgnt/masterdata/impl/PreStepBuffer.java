package com.sap.spe.condmgnt.masterdata.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Buffers prestep outcomes per prestep key, each value being a map from timestamp to Boolean; a
 * TRUE entry short-circuits later lookups, a FALSE entry lets the key be skipped without asking
 * the builder again.
 */
public class PreStepBuffer extends MasterdataBuffer implements Serializable
{

    private static PreStepBuffer INSTANCE = null;
    
    /**
     * Lazily creates the single shared instance on first call; the check and the assignment are
     * not synchronized.
     */
    public static PreStepBuffer getInstance ()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new PreStepBuffer();
        }
        return INSTANCE;
    }

    /**
     * Looks up the prestep results in the buffer and lets the builder
     * perform the prestep for the keys not buffered yet
     *
     * @param preStepKeys        List of prestep keys
     * @param timestamp          String - timestamp
     * @param usage              String - usage
     *
     * @returns true: if a prestep condition record was found
     *          false: else
     */
    public boolean get(List preStepKeys, String timestamp, String usage)
    {   
        List listForBuilder = new ArrayList();
        String resultFromBuildler = null;

        for (Iterator iter = preStepKeys.iterator(); iter.hasNext();)
        {
            String preStepKey = (String) iter.next();
            try
            {
                // A key absent from the buffer yields null or an IllegalArgumentException; both
                // cases queue the key for the builder.
                Map mapForVAKEY = (Map) condRecordBuffer.get(preStepKey);
                if (mapForVAKEY == null)
                {
                    listForBuilder.add(preStepKey);
                    continue;
                }
                // The outcome is kept per timestamp, so a key buffered for one timestamp is still
                // sent to the builder for another.
                Boolean success = (Boolean) mapForVAKEY.get(timestamp);
                if (success == null)
                {
                    listForBuilder.add(preStepKey);
                    continue;
                }
                // A buffered FALSE only skips this key; the remaining keys are still checked.
                if (!success.booleanValue())
                {
                    continue;
                }
                // The first buffered TRUE ends the search and returns true, even if earlier keys
                // were queued for the builder.
                return success.booleanValue();

            }
            catch (IllegalArgumentException e)
            {
                // has not been in the cache
                listForBuilder.add(preStepKey);

            }
        }

        // not everything is buffered
        if (listForBuilder.size() > 0)
        {
            // The builder receives only the unbuffered keys and returns the key that succeeded, or
            // null if none did.
            resultFromBuildler = getBuilder(usage).performPreStep(listForBuilder, timestamp);
            if (resultFromBuildler == null)
            {
                // With no result, every queued key is marked FALSE for this timestamp so the next
                // call with the same keys skips them.
                for (Iterator iter = listForBuilder.iterator(); iter.hasNext();)
                {
                    String preStepKey = (String) iter.next();
                    try
                    {
                        // The existing timestamp map is reused so outcomes buffered for other
                        // timestamps survive.
                        Map mapForVAKEY = (Map) condRecordBuffer.get(preStepKey, true);
                        if (mapForVAKEY == null)
                        {
                            mapForVAKEY = new HashMap(4);
                        }
                        mapForVAKEY.put(timestamp, Boolean.FALSE);
                        buffer(preStepKey, mapForVAKEY);
                    }
                    catch (IllegalArgumentException e)
                    {
                        // has not been in the cache
                    }
                }
                return false; 
            }
        }
        else
        {
            // Reached when every key was buffered as FALSE, or the key list was empty.
            return false;
        }
        try
        {
            // Only the key the builder reported is marked TRUE; the other queued keys stay
            // unbuffered and go to the builder again next time.
            Map mapForVAKEY = (Map) condRecordBuffer.get(resultFromBuildler, true);
            if (mapForVAKEY == null)
            {
                mapForVAKEY = new HashMap(4);
            }
            mapForVAKEY.put(timestamp, Boolean.TRUE);
            buffer(resultFromBuildler, mapForVAKEY);
        }
        catch (IllegalArgumentException e)
        {
            // has not been in the cache
        }
        return true;
    }
}
