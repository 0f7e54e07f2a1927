/*
 * Lists every physical unit offered by the conversion engine's F4 help, one PhysicalUnit per help
 * entry with internal and external name, description and number of decimals; null when the help
 * has no entry array.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPhysicalUnit;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PhysicalUnit;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.spe.base.util.IF4HelpEntry;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

public class F4AllPhysicalUnits extends PricingCommand {
	public F4AllPhysicalUnits(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}

	public IPhysicalUnit[] executeCommand(String language) {
		IConversionEngine convEng = ConversionEngineFactory.getFactory().getConversionEngine();
		IF4HelpEntry[] f4HelpEntries = null;
		f4HelpEntries = convEng.getF4HelpPhysicalUnits().getEntries();
		if (f4HelpEntries != null) {
			PhysicalUnit quantityUnits[] = new PhysicalUnit[f4HelpEntries.length];
			for (int i = 0; i < f4HelpEntries.length; i++) {
				// When the unit lookup throws ConversionMissingDataException the bean is never
				// created, so that slot stays null; for three entries with the second missing, the
				// result is [unit, null, unit].
				try {
					IDimensionalUnit unit = convEng.getPhysicalUnit(f4HelpEntries[i].getInternalName());
					quantityUnits[i] = new PhysicalUnit();
					quantityUnits[i].setInternalName(f4HelpEntries[i].getInternalName());
					quantityUnits[i].setExternalName(f4HelpEntries[i].getExternalName());
					quantityUnits[i].setDescription(f4HelpEntries[i].getDescription());
					quantityUnits[i].setDecimals(unit.getNumberOfDecimals());
				} catch (ConversionMissingDataException e) {
				}
			}
			// Same length as the help entries, in the same order, null slots included.
			return quantityUnits;
		}
		return null;
	}
}
