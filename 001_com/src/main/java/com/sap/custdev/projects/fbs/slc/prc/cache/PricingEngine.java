/*
 * Serves condition records for a pricing type, either from the shared ConditionTable_cache or
 * straight from the database through Pricing_Db, and builds or deletes cache entries keyed by the
 * pricing type and parameter values. Customization rows from CustomizationTable decide which
 * parameter positions are mandatory, which table is read and which fields are returned.
 * z_BuildCache validates mandatory inputs and returns early when the query key is already cached;
 * otherwise it loads rows and stores them with their row IDs. z_GetConditionRecord may call
 * z_BuildCache itself when a pricing currency is passed, and then turns the resulting rows into
 * ConditionRecord objects. z_deleteCache removes an existing key and reports whether it is gone.
 */
package com.sap.custdev.projects.fbs.slc.prc.cache;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConditionRecord;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTabRow;
import com.sap.custdev.projects.fbs.slc.prc.customization.CustomizationTable;
import com.sap.custdev.projects.fbs.slc.prc.util.CustomizationDataException;
import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.MissingMandatoryInputException;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingCachingException;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingException;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingUtil;
import com.sap.custdev.projects.fbs.slc.prc.util.Pricing_Db;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;

public class PricingEngine implements IPrcInteractiveConstants {

    /**
     * Loaded on first use by z_BuildCache or the cache branch of z_GetConditionRecord and then
     * kept for the life of this engine. The database branch of z_GetConditionRecord uses its own
     * local table instead.
     */
    private CustomizationTable objCustomizationTable = null;

    private static final Location loc = Location.getLocation(PricingEngine.class);

    /**
     * Returns true when the query key for pricingType and parameters is already cached or a new
     * entry was stored, and false when the database yields no non-null rows to cache. Mandatory
     * inputs are checked before the cache is consulted, so an invalid request fails even if its
     * key is cached.
     */
    public boolean z_BuildCache(String client, String pricingType, String[] parameters)
            throws PricingException {

        final String METHOD_NAME = "z_BuildCache";
        final String CFG_METHOD_NAME = "buildCondtionCache";
        loc.entering("z_BuildCache");

        //**** Validating Mandatory Inputs
        loc.debugT("VALIDATING INPUT PARAMETERS ");
        // A failure to load customization is wrapped as IP103, so callers only ever see a
        // PricingException here.
        try {
            if (objCustomizationTable == null) {
                objCustomizationTable = CustomizationTable.getCustomizationTable();
            }
        } catch (CustomizationDataException cde) {
            throw new PricingException(IIPCConstants.rs, "IP103", cde);
        }
        ArrayList inputList = objCustomizationTable.getInputParamterList(client, pricingType,
                CFG_METHOD_NAME);

        CustomizationTabRow objCustomizationTabRow = null;
        int paramOrder = 0;
        for (int i = 0; i < inputList.size(); i++) {
            objCustomizationTabRow = (CustomizationTabRow) inputList.get(i);
            if (objCustomizationTabRow.isMandatoryFlag()) {
                // Parameter orders are 1-based. For example, an order of 3 reads parameters[2],
                // and with a two-element array the index check below throws IP110.
                paramOrder = objCustomizationTabRow.getStrParameterOrder() - 1;

                // This check runs only once a mandatory row is found, so a null array passes
                // validation when no input is mandatory.
                if (parameters == null) {
                    loc.errorT("NULL recieved  for Parameters in method " + METHOD_NAME);
                    throw new PricingException(IIPCConstants.rs, "IP111", "Parameters", METHOD_NAME);
                }

                if (paramOrder < 0 || paramOrder >= parameters.length) {
                    loc.errorT("Incorrect value for ParamOrder");
                    throw new PricingException(IIPCConstants.rs, "IP110", "ParamOrder");
                }

                // Empty strings and the literal text "null" count as missing, just as a Java null
                // does.
                if (parameters[paramOrder] == null || parameters[paramOrder].equals("")
                        || parameters[paramOrder].equals("null")) {
                    loc.errorT("MissingMandatoryInputException  for "
                            + objCustomizationTabRow.getStrParameterDesc());
                    throw new MissingMandatoryInputException(IIPCConstants.rs, "IP101",
                            objCustomizationTabRow.getStrParameterDesc());
                }
            }
        }

        loc.debugT("Request is valid");

        //**** Determining if Build Cache is required
        ConditionTable_cache objConditionTable_cache = ConditionTable_cache
                .getConditionTable_cache();
        boolean isKeyExist = objConditionTable_cache.checkQueryKey(pricingType, parameters);

        loc.debugT("isKeyExist " + isKeyExist);
        // An existing key skips the database read entirely, and the cached entry is not refreshed.
        if (isKeyExist) {
            return isKeyExist;
        }

        loc.debugT("creating the cache with query result");

        //********* Getting data for cache creation
        Pricing_Db pricingDb = new Pricing_Db();

        ArrayList outputList = objCustomizationTable.getOutputParameterList(client, pricingType,
                "getCondtionCache");
        String tableName = objCustomizationTable.getTableName(client, pricingType,
                CFG_METHOD_NAME);
        // Rows are read using the validated input list and the caller's parameters. The result may
        // be null, which the loop below tolerates.
        ArrayList arrConditionRecords = pricingDb.loadConditionRecords(client, pricingType,
                tableName, inputList, outputList, parameters);

        //**** The rowId's of ConditionTables which should be used as dependecy attribute.
        ArrayList arrRowIds = new ArrayList();

        if (arrConditionRecords != null) {
            Iterator it = arrConditionRecords.iterator();
            ConditionTabRow ctr = null;
            while (it.hasNext()) {
                ctr = (ConditionTabRow) it.next();
                if (ctr != null) {
                    arrRowIds.add(ctr.getId());
                }
            }
        }

        // Nothing is cached when no non-null rows were found. A null key returned by
        // cacheConditionTable also falls through to the false return.
        if (arrRowIds.size() > 0) {
            try {
                String conditionkey = objConditionTable_cache.cacheConditionTable(pricingType,
                        parameters, arrRowIds, arrConditionRecords);
                loc.debugT("condition key is " + conditionkey);

                if (conditionkey != null) {
                    return true;
                }
            } catch (PricingCachingException ce) {
                // The caching failure is logged with its stack trace and rethrown as a
                // PricingException carrying the same message.
                cat.logThrowable(500, loc, null, ce.getMessage(), ce);
                throw new PricingException(ce.getMessage(), ce);
            }
        }

        //*** If ConditionTable cache is not build because condition is not found for passed PricingKeys 
        loc.exiting("z_BuildCache");
        return false;

    }

    /**
     * A target of "CACHE" reads through ConditionTable_cache. Any other value bypasses the cache
     * and loads rows from the database using the getCondtionCache customization. The result has
     * one slot per row found and is empty when nothing is found. target must not be null, because
     * equals is called on it.
     */
    public IConditionRecord[] z_GetConditionRecord(String client, String target,
            String pricingType, String[] parameters) throws PricingException {

        final String METHOD_NAME = "z_GetConditionRecord";
        final String CFG_METHOD_NAME = "getCondtionCache";
        boolean isPricingCurrency = false;
        loc.entering("z_GetConditionRecord");

        loc.debugT("target is :" + target);

        ArrayList objConditionTable = new ArrayList();

        if (target.equals("CACHE")) {
            loc.debugT("if (target == CACHE_TARGET)");

            ConditionTable_cache objConditionTable_cache = ConditionTable_cache
                    .getConditionTable_cache();

            // This key covers the full parameter list, including any pricing date. It is used
            // unless the date-only path below applies.
            String conditionKey = objConditionTable_cache.generateQueryKey(pricingType, parameters);
            loc.debugT("conditionKey : " + conditionKey);

            try {
                if (objCustomizationTable == null) {
                    objCustomizationTable = CustomizationTable.getCustomizationTable();
                }
            } catch (CustomizationDataException cde) {
                throw new PricingException(IIPCConstants.rs, "IP103", cde);
            }

            //**** If the conditionKey forund in cache which is build with pricing type and pricing Keys only and
            //**** not with PricingDate, then evaluate the effective condition base on pricing date 
            //**** cached object will be evaluated only with pricing date is passed
            ArrayList inputList = objCustomizationTable.getInputParamterList(client, pricingType,
                    CFG_METHOD_NAME);
            CustomizationTabRow objCustomizationRecord = null;
            boolean isPricingDate = false;
            boolean isKeyExist = false;
            String strPricingDate = "";
            String conditionKey_prcdate = "";
            /*Check if Pricing Date is passed and the key is not found in the cache*/
            for (int i = 0; i < inputList.size(); i++) {
                // Input rows and parameters are matched by position i, so the customization order
                // must match the caller's array order. Positions beyond the array, or holding null
                // or "*", are ignored.
                objCustomizationRecord = (CustomizationTabRow) inputList.get(i);
                // The key is re-checked on each pass, because a z_BuildCache call in an earlier
                // pass may have stored it, which stops later passes from taking either branch.
                isKeyExist = objConditionTable_cache.checkQueryKey(pricingType, parameters);
                if (objCustomizationRecord.getStrPricingField().equals("PRICING_DATE")
                        && !isKeyExist && i < parameters.length && parameters[i] != null
                        && !"*".equals(parameters[i])) {
                    // When a date is given and the full key is not cached, the lookup uses a key
                    // built without the date value and filters the cached rows by that date
                    // instead.
                    strPricingDate = parameters[i];
                    // This assignment shares the caller's array. The reduced array is whatever
                    // PricingUtil.removeElements returns for the date value.
                    String[] cloneParams = parameters;

                    //*** Removing Pricing Date from the passed inputs 
                    cloneParams = PricingUtil.removeElements(cloneParams, strPricingDate);

                    //*** Generating key with Updated Pricing Inputs 
                    conditionKey_prcdate = objConditionTable_cache.generateQueryKey(pricingType,
                            cloneParams);
                    isPricingDate = true;
                }

                if (objCustomizationRecord.getStrPricingField().equals("PRICING_CURRENCY")
                        && !isKeyExist && i < parameters.length && parameters[i] != null
                        && !"*".equals(parameters[i])) {
                    //***Creating the cache for the conditionKey which is build with both PricingDate and PricingCurrency
                    z_BuildCache(client, pricingType, parameters);
                    isPricingCurrency = true;
                }
            }
            // Date filtering applies only when no currency was passed. For example, parameters
            // with both a date and a currency are read by the full key, while a date alone reads
            // the date-free key filtered by strPricingDate.
            if (isPricingDate && !isPricingCurrency) {
                // evaluating the effective date of each conditionRow of cached object
                objConditionTable = objConditionTable_cache.getConditionRecordsByDate(
                        conditionKey_prcdate, strPricingDate);
            } else {
                objConditionTable = objConditionTable_cache.getConditionRecords(conditionKey);
            }
        } else {
            loc.debugT("if (target != CACHE_TARGET)");
            Pricing_Db pricingDb = new Pricing_Db();
            CustomizationTable objCustomizationTable = null;

            objCustomizationTable = CustomizationTable.getCustomizationTable();
            ArrayList inputList = objCustomizationTable.getInputParamterList(client, pricingType,
                    CFG_METHOD_NAME);

            ArrayList outputList = objCustomizationTable.getOutputParameterList(client, pricingType,
                    CFG_METHOD_NAME);

            String tableName = objCustomizationTable.getTableName(client, pricingType,
                    CFG_METHOD_NAME);

            objConditionTable = pricingDb.loadConditionRecords(client, pricingType, tableName,
                    inputList, outputList, parameters);
        }

        //*******Converting ArrayList to Array
        ConditionTabRow[] arrConditionTabRow = null;
        try {
            // A null list leaves the array null, which produces an empty result below.
            if (objConditionTable != null) {
                arrConditionTabRow = (ConditionTabRow[]) objConditionTable
                        .toArray(new ConditionTabRow[0]);
            }
        } catch (ClassCastException cce) {
            cat.logThrowable(500, loc, null, cce.getMessage(), cce);
            throw new PricingException(IIPCConstants.rs, "IP112", "PricingEngine", METHOD_NAME);
        }

        IConditionRecord conditionRecord = null;
        ConditionTabRow objConditionTabRow = null;
        IConditionRecord[] arrConditionRecord = new IConditionRecord[arrConditionTabRow == null
                ? 0 : arrConditionTabRow.length];

        if (arrConditionTabRow != null) {
            for (int i = 0; i < arrConditionTabRow.length; i++) {
                objConditionTabRow = arrConditionTabRow[i];
                conditionRecord = null;
                if (objConditionTabRow != null) {
                    // Each non-null row becomes a new ConditionRecord carrying the caller's client
                    // plus the row's ID, table name, modification date, updation type, field
                    // values and linked query keys.
                    conditionRecord = new ConditionRecord();
                    conditionRecord.setClient(client);
                    conditionRecord.setId(objConditionTabRow.getId());
                    conditionRecord.setTableName(objConditionTabRow.getTableName());
                    conditionRecord.setModificationDate(objConditionTabRow.getModificationDate());
                    conditionRecord.setUpdationType(objConditionTabRow.getUpdationType());
                    conditionRecord.setFieldValuePair(objConditionTabRow.getFieldValuePair());
                    conditionRecord.setLinkedQueryKeys(objConditionTabRow.getLinkedQueryKeys());
                    loc.debugT(conditionRecord.toString());
                }
                // A null row leaves its slot null, because conditionRecord is reset on each
                // pass.
                arrConditionRecord[i] = conditionRecord;
            }
            loc.debugT("objConditionTable : " + objConditionTable.size());
        }

        loc.exiting("z_GetConditionRecord");
        return arrConditionRecord;

    }

    /**
     * Deletes the cached entry for the key built from pricingType and parameters. Returns true
     * when checkQueryKey no longer finds the key afterwards. A key that is not cached throws IP113
     * rather than returning false.
     */
    public boolean z_deleteCache(String pricingType, String[] parameters)
            throws PricingException {
        final String METHOD_NAME = "z_GetConditionRecord";
        final String CFG_METHOD_NAME = "deleteCache";
        loc.entering("z_GetConditionRecord");
        ConditionTable_cache objConditionTable_cache = ConditionTable_cache
                .getConditionTable_cache();
        String queryKey = objConditionTable_cache.generateQueryKey(pricingType, parameters);
        loc.debugT("look into the cache for the key :" + queryKey);
        if (objConditionTable_cache.checkQueryKey(pricingType, parameters)) {
            loc.debugT("before deleting the cached object with key:" + queryKey);
            objConditionTable_cache.deleteCache(queryKey);
            // The key is checked again after deletion, so the return value reflects the actual
            // cache state rather than assuming deleteCache succeeded.
            boolean isdeleted = objConditionTable_cache.checkQueryKey(pricingType, parameters);

            loc.debugT("after deleting the cached object with key :" + isdeleted);
            loc.exiting("z_GetConditionRecord");
            return !isdeleted;
        } else {
            loc.errorT("cannot delete key " + queryKey + " does not exist in cache.");
            throw new PricingException(IIPCConstants.rs, "IP113", queryKey);
        }
    }
}
