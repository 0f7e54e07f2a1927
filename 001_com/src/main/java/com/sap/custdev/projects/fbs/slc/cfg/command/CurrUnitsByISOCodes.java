/*
 * Looks up the currency unit for each ISO code through the conversion engine's currency unit
 * manager and returns found units and lookup failures together in one result bean. Each code is
 * handled on its own. A found unit adds an ISO code and unit name pair, and either of the two
 * conversion exceptions adds a message holding the input code and the exception text. A bad code
 * therefore does not stop the codes after it, and each list keeps the input order.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICnvtConversionMessage;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.client.IISOUnitCodeMap;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CnvtConversionMessage;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConvDimensionalUnitISOCodeMappings;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ISOUnitCodeMap;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.conversion.impl.CurrencyUnitObjectManager;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The CurrUnitsByISOCodes command looks up the currency unit for each passed
 * ISO code via the currency unit object manager of the conversion engine.
 * Found units are returned as ISO code mappings; lookup failures are returned
 * as conversion messages.
 * 
 */
public class CurrUnitsByISOCodes extends PricingCommand {
    /**
     * The component name comes from ChangeItemConfig's class name, so monitoring and location
     * entries for this command are recorded under that name.
     */
    private static String compCurrUnitsByISOCodes = ChangeItemConfig.class
            .getName();

    /**
     * Constructor
     * 
     * @param configManager
     */
    public CurrUnitsByISOCodes(ConfigSessionManager configManager) {
        super(configManager);
        location = Location.getLocation(compCurrUnitsByISOCodes);
    }

    /**
     * executeCommand
     * 
     * @param isoCurrencyUnit
     *            ISO codes of the currency units
     * @return IConvDimensionalUnitISOCodeMappings
     * @throws IpcCommandException
     */
    public IConvDimensionalUnitISOCodeMappings executeCommand(String[] isoCurrencyUnit) throws IpcCommandException {

        // Both lists are filled during the loop and attached to the result only after every code
        // has been tried.
        IConvDimensionalUnitISOCodeMappings pricingConvCurrISOCCode = new ConvDimensionalUnitISOCodeMappings();
        List<IISOUnitCodeMap> unitCodeMapList = new ArrayList<IISOUnitCodeMap>();
        List<ICnvtConversionMessage> cnvtConvMessList = new ArrayList<ICnvtConversionMessage>();
        startMonitoring(compCurrUnitsByISOCodes);
        String subLocation = compCurrUnitsByISOCodes + " executeCommand{..}";
        // The shared location field is replaced with one named after the sub-location for the rest
        // of this call.
        location = Location.getLocation(subLocation);
        
        // get conv engine
        ConversionEngine convEngine = (ConversionEngine) ConversionEngineFactory
                .getFactory().getConversionEngine();

        // get currency unit manager
        CurrencyUnitObjectManager currencyUnitObjectManager = convEngine
                .getCurrencyUnitObjectManager();
        // An empty array gives a result with two empty lists, and a null array throws
        // NullPointerException here.
        for (int i = 0; i < isoCurrencyUnit.length; i++) {
            String isoUnit = isoCurrencyUnit[i];
            try {
                IISOUnitCodeMap unitCodeMap = new ISOUnitCodeMap();
                IDimensionalUnit unit = currencyUnitObjectManager
                        .getCurrencyUnitByIsoCode(isoUnit);
                // The ISO code is copied from the unit the engine returns, not from the input
                // string.
                unitCodeMap.setIsoCode(unit.getIsoCode());
                unitCodeMap.setUnitName(unit.getUnitName());
                unitCodeMapList.add(unitCodeMap);
            } catch (ConversionInconsistentDataException ex) {
    			// The message keeps the input code as its conversion object, so callers can match
    			// each failure to the code they sent.
    			ICnvtConversionMessage cnvtConvMess = new CnvtConversionMessage();
    			cnvtConvMess.setConversionObject(isoUnit);
    			cnvtConvMess.setMessageText(ex.getMessage());
    			cnvtConvMessList.add(cnvtConvMess);
            } catch (ConversionMissingDataException ex) {
    			ICnvtConversionMessage cnvtConvMess = new CnvtConversionMessage();
    			cnvtConvMess.setConversionObject(isoUnit);
    			cnvtConvMess.setMessageText(ex.getMessage());
    			cnvtConvMessList.add(cnvtConvMess);            	
            }

        }
        pricingConvCurrISOCCode.setCurrUnitISOMappings(unitCodeMapList);
        pricingConvCurrISOCCode.setCnvtConversionMessages(cnvtConvMessList);
        return pricingConvCurrISOCCode;
    }
}
