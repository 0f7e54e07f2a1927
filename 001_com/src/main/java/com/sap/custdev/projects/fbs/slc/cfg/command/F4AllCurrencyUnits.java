/*
 * Lists every currency unit offered by the conversion engine's F4 help, one CurrencyUnit per help
 * entry with its internal name, description and number of decimals; null when the help has no
 * entry array.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICurrencyUnit;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CurrencyUnit;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.spe.base.util.IF4HelpEntry;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

public class F4AllCurrencyUnits extends PricingCommand {
	public F4AllCurrencyUnits(ConfigSessionManager theConfigSessionManager) {
		super(theConfigSessionManager);
	}

	public ICurrencyUnit[] executeCommand(String language) {

		IConversionEngine convEng = ConversionEngineFactory.getFactory().getConversionEngine();
		IF4HelpEntry[] f4HelpEntries = null;
		f4HelpEntries = convEng.getF4HelpCurrencyUnits().getEntries();
		if (f4HelpEntries != null) {
			CurrencyUnit currencyUnits[] = new CurrencyUnit[f4HelpEntries.length];
			for (int i = 0; i < f4HelpEntries.length; i++) {
				// When the unit lookup throws ConversionMissingDataException the bean is never
				// created, so that slot stays null; for three entries with the second missing, the
				// result is [unit, null, unit].
				try {
					IDimensionalUnit unit = convEng.getCurrencyUnit(f4HelpEntries[i].getInternalName());
					currencyUnits[i] = new CurrencyUnit();
					currencyUnits[i].setName(f4HelpEntries[i].getInternalName());
					currencyUnits[i].setDescription(f4HelpEntries[i].getDescription());
					currencyUnits[i].setDecimals(unit.getNumberOfDecimals());
				} catch (ConversionMissingDataException e) {
				}
			}
			// Same length as the help entries, in the same order.
			return currencyUnits;
		}
		return null;
	}
}
