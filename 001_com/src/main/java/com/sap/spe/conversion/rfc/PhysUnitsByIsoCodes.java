/*
 * Maps a table of ISO quantity codes to internal physical units for an RFC caller. The first
 * column of each input row is looked up through the physical unit object manager; a hit appends
 * ISO_UNIT and UNIT to ET_MAPPING, a missing-data or inconsistent-data exception appends the code
 * and message to ET_MESSAGE. A failure does not stop the loop, so both tables can be filled in one
 * call.
 */
package com.sap.spe.conversion.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.conversion.impl.PhysicalUnitObjectManager;
import com.sap.vmc.RFCContainer.HandlerAbortException;

public class PhysUnitsByIsoCodes extends HandlerAdapter {

    private static final String IT_ISO_QUANTITY_UNIT = "IT_ISO_QUANTITY_UNIT";
    private static final String ET_MAPPING = "ET_MAPPING";
    private static final String ET_MESSAGE = "ET_MESSAGE";

    @Override
    public void handleRequest() throws AbapException, HandlerAbortException {
        JCoTable isoQuantityUnit = getImportTable(IT_ISO_QUANTITY_UNIT);

        ConversionEngine convEngine =
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        PhysicalUnitObjectManager physicalUnitObjectManager =
            convEngine.getPhysicalUnitObjectManager();

        JCoTable physicalUnitTable = getExportTable(ET_MAPPING);
        JCoTable messageTable = getExportTable(ET_MESSAGE);

        // Rows are processed in input order, so each export keeps the relative order of its
        // inputs; an empty import table leaves both exports empty.
        for (int i = 0; i < isoQuantityUnit.getNumRows(); i++) {
            // setRow selects the row that getString(0) reads; without it every iteration would
            // read the same row.
            isoQuantityUnit.setRow(i);

            String isoUnit = isoQuantityUnit.getString(0);
            try {
                IDimensionalUnit unit = physicalUnitObjectManager.getPhysicalUnitByIsoCode(isoUnit);
                // Appending only after a successful lookup keeps ET_MAPPING free of empty rows for
                // failed codes. ISO_UNIT is taken from the resolved unit, not copied from the
                // input string.
                physicalUnitTable.appendRow();
                physicalUnitTable.setValue("ISO_UNIT", unit.getIsoCode());
                physicalUnitTable.setValue("UNIT", unit.getUnitName());
            }
            catch (ConversionMissingDataException ex) {
                // Both exception kinds produce the same message row, keyed by the input code as it
                // was read.
                messageTable.appendRow();
                messageTable.setValue("OBJECT", isoUnit);
                messageTable.setValue("MESSAGE", ex.getMessage());
            }
            catch (ConversionInconsistentDataException ex) {
                messageTable.appendRow();
                messageTable.setValue("OBJECT", isoUnit);
                messageTable.setValue("MESSAGE", ex.getMessage());
            }
        }
    }
}
