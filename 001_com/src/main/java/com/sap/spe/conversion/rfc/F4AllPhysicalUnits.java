/*
 * Returns the entries of the engine's physical-unit F4 help as rows of ET_PHYSICAL_UNIT holding
 * internal name, external name, description and number of decimals. The decimals come from the
 * physical unit looked up by the entry's internal name.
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
 * This class uses the F4HelpPhysicalUnits instance of the ConversionEngine.
 * 
 */
public class F4AllPhysicalUnits extends HandlerAdapter {

	private static final String ET_PHYSICAL_UNIT = "ET_PHYSICAL_UNIT";

	@Override
	public void handleRequest() {
		ConversionEngine convEng = (ConversionEngine) ConversionEngineFactory
				.getFactory().getConversionEngine();
		
		IF4HelpEntry [] f4HelpEntries = null;
		f4HelpEntries = convEng.getF4HelpPhysicalUnits().getEntries();

		// A null entry array leaves the export table untouched.
		if (f4HelpEntries != null) {
			JCoTable quantityUnits = getExportTable(ET_PHYSICAL_UNIT);
			// All rows are appended up front so that row i matches entry i; because the unit
			// lookup runs before setRow, a failed lookup sets none of the four fields in that row.
			quantityUnits.appendRows(f4HelpEntries.length);

			for (int i = 0; i < f4HelpEntries.length; i++) {
				try {
					IDimensionalUnit unit = convEng.getPhysicalUnit(f4HelpEntries[i].getInternalName());
					quantityUnits.setRow(i);

					quantityUnits.setValue("INTERNAL_NAME", f4HelpEntries[i].getInternalName());
					quantityUnits.setValue("EXTERNAL_NAME", f4HelpEntries[i].getExternalName());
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
