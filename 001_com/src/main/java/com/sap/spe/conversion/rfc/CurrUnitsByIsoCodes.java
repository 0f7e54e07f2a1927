/*
 * Maps a table of ISO currency codes to internal currency units for an RFC caller. The first
 * column of each input row is looked up through the currency unit object manager; a hit adds
 * ISO_UNIT and UNIT to ET_MAPPING, while a failure adds the code and the exception message to
 * ET_MESSAGE. Processing continues past failures, so one call can fill both tables.
 */
package com.sap.spe.conversion.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.impl.ConversionEngine;
import com.sap.spe.conversion.impl.CurrencyUnitObjectManager;

public class CurrUnitsByIsoCodes extends HandlerAdapter
{

    private static final String IT_ISO_CURRENCY_UNIT = "IT_ISO_CURRENCY_UNIT";
    private static final String ET_MAPPING = "ET_MAPPING";
    private static final String ET_MESSAGE = "ET_MESSAGE";

    @Override
    public void handleRequest()
    {
        JCoTable isoCurrencyUnit = getImportTable(IT_ISO_CURRENCY_UNIT);

        ConversionEngine convEngine =
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        CurrencyUnitObjectManager currencyUnitObjectManager =
            convEngine.getCurrencyUnitObjectManager();

        JCoTable currencyUnitTable = getExportTable(ET_MAPPING);
        JCoTable messageTable = getExportTable(ET_MESSAGE);

        // Rows are visited in input order, so each output table keeps the relative order of its
        // inputs; an empty import table leaves both exports empty.
        for (int i = 0; i < isoCurrencyUnit.getNumRows(); i++) {
            // setRow moves the table's current row; without it getString(0) would keep reading the
            // same row.
            isoCurrencyUnit.setRow(i);

            String isoUnit = isoCurrencyUnit.getString(0);
            try {
                IDimensionalUnit unit = currencyUnitObjectManager.getCurrencyUnitByIsoCode(isoUnit);
                // The row is appended only after the lookup succeeds, so a failed code leaves no
                // empty row in ET_MAPPING. ISO_UNIT comes from the resolved unit, not from the
                // input string.
                currencyUnitTable.appendRow();
                currencyUnitTable.setValue("ISO_UNIT", unit.getIsoCode());
                currencyUnitTable.setValue("UNIT", unit.getUnitName());
            }
            catch (ConversionInconsistentDataException ex) {
                // Both exception kinds are reported the same way, keyed by the input code as it
                // was read.
                messageTable.appendRow();
                messageTable.setValue("OBJECT", isoUnit);
                messageTable.setValue("MESSAGE", ex.getMessage());
            }
            catch (ConversionMissingDataException ex) {
                messageTable.appendRow();
                messageTable.setValue("OBJECT", isoUnit);
                messageTable.setValue("MESSAGE", ex.getMessage());
            }
        }
    }

}
