/*
 * Resolves ISO unit codes through the conversion engine's physical unit object manager. The result
 * holds a code-to-name mapping for each code that resolves and a conversion message for each code
 * reported as missing or inconsistent. Codes are handled one at a time, so one failure does not
 * stop the rest, and both lists keep input order.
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
import com.sap.spe.conversion.impl.PhysicalUnitObjectManager;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves Name for Units(Physical Quantity Terms).
 */

public class PhysUnitsByISOCodes extends PricingCommand {

    /**
     * Tracing and monitoring here use ChangeItemConfig's class name.
     */
    private static String compPhysUnitsByISOCodes =
            ChangeItemConfig.class.getName();

    /**
     *
     * @param configManager
     *            used to access underlying services
     */
    public PhysUnitsByISOCodes(ConfigSessionManager configManager) {
        super(configManager);

        // location is static in PricingCommand, so this assignment, and the one in executeCommand,
        // changes the location seen by all pricing commands.
        location = Location.getLocation(compPhysUnitsByISOCodes);
    }

    /**
     * Determines Name of Units based on their ISO Abbreviations
     * 
     *
     * @return the unit mappings and the conversion messages for codes that could not be resolved
     * @throws com.sap.custdev
     *             .projects.fbs.slc.cfg.exception.IpcCommandException
     * 
     */

    public IConvDimensionalUnitISOCodeMappings executeCommand(String[] isoQuantityUnit)
            throws IpcCommandException {
        final IConvDimensionalUnitISOCodeMappings pricingConvCurrISOCCode = new ConvDimensionalUnitISOCodeMappings();
        final List<IISOUnitCodeMap> unitCodeMapList = new ArrayList<IISOUnitCodeMap>();
        final List<ICnvtConversionMessage> cnvtConvMessList = new ArrayList<ICnvtConversionMessage>();
        startMonitoring(compPhysUnitsByISOCodes);

        final String subLocation = compPhysUnitsByISOCodes + " executeCommand{..}";
        location = Location.getLocation(subLocation);

        // The engine is cast to its implementation class to reach getPhysicalUnitObjectManager.
        final ConversionEngine convEngine = (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        final PhysicalUnitObjectManager  physicalUnitObjectManager = convEngine.getPhysicalUnitObjectManager();

        // An empty array yields two empty lists. For three codes where only the second is unknown,
        // the result holds two mappings and one message.
        for (int i = 0; i < isoQuantityUnit.length; i++) {

            final String isoUnit = isoQuantityUnit[i];
            try {
                final IDimensionalUnit unit = physicalUnitObjectManager.getPhysicalUnitByIsoCode(isoUnit);

                final IISOUnitCodeMap unitCodeMap =  new ISOUnitCodeMap();
                // The stored ISO code comes from the resolved unit, not from the input string.
                unitCodeMap.setIsoCode(unit.getIsoCode());
                unitCodeMap.setUnitName(unit.getUnitName());
                unitCodeMapList.add(unitCodeMap);

            } catch(ConversionMissingDataException ex) {
                // The message records the input code and the exception text. Exceptions of other
                // types are not caught here and propagate to the caller.
                final ICnvtConversionMessage cnvtConvMess = new CnvtConversionMessage();
                cnvtConvMess.setConversionObject(isoUnit);
                cnvtConvMess.setMessageText(ex.getMessage());
                cnvtConvMessList.add(cnvtConvMess);
            }catch(ConversionInconsistentDataException ex) {
                // Handled the same way as missing data: the code and the exception text become one
                // message.
                final ICnvtConversionMessage cnvtConvMess = new CnvtConversionMessage();
                cnvtConvMess.setConversionObject(isoUnit);
                cnvtConvMess.setMessageText(ex.getMessage());
                cnvtConvMessList.add(cnvtConvMess);
            }

        }
        // Both lists are set even when empty, so the caller receives empty lists rather than
        // nulls.
        pricingConvCurrISOCCode.setCurrUnitISOMappings(unitCodeMapList);
        pricingConvCurrISOCCode.setCnvtConversionMessages(cnvtConvMessList);

        return pricingConvCurrISOCCode;
    }

}
