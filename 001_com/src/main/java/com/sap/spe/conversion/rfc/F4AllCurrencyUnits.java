/*
 * Returns the entries of the engine's currency-unit F4 help as rows of ET_CURRENCY_UNIT holding
 * name, description and number of decimals. The decimals come from the currency unit looked up by
 * the entry's internal name.
 */
package com.sap.spe.conversion.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.IF4HelpEntry;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.impl.ConversionEngine;

/**
 * This class uses the F4HelpCurrencyUnits instance of the ConversionEngine.
 * 
 */
public class F4AllCurrencyUnits extends HandlerAdapter {

	private static final String ET_CURRENCY_UNIT = "ET_CURRENCY_UNIT";

	@Override
	public void handleRequest() {
		ConversionEngine convEng = (ConversionEngine) ConversionEngineFactory
				.getFactory().getConversionEngine();
		
		IF4HelpEntry [] f4HelpEntries = null;
		f4HelpEntries = convEng.getF4HelpCurrencyUnits().getEntries();

		// A null entry array leaves the export table untouched.
		if (f4HelpEntries != null) {
			JCoTable quantityUnits = getExportTable(ET_CURRENCY_UNIT);
			// All rows are appended up front so that row i matches entry i; because the unit
			// lookup runs before setRow, a failed lookup sets no values in that row.
			quantityUnits.appendRows(f4HelpEntries.length);

			for (int i = 0; i < f4HelpEntries.length; i++) {
				try {
					IDimensionalUnit unit = convEng.getCurrencyUnit(f4HelpEntries[i].getInternalName());
					quantityUnits.setRow(i);

					quantityUnits.setValue("NAME", f4HelpEntries[i].getInternalName());
					quantityUnits.setValue("DESCRIPTION", f4HelpEntries[i].getDescription());
					quantityUnits.setValue("DECIMALS", unit.getNumberOfDecimals());
				}
				catch (ConversionMissingDataException ex) {
					/* unit data missing: the row stays empty */
				}
			}
		}
	}
}
