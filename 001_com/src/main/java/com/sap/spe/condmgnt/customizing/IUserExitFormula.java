/*
 * One user exit formula of a type, with number, class name and the application field names behind
 * its aliases. getFormula yields the formula object or throws FormulaIsMissingException.
 */
package com.sap.spe.condmgnt.customizing;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;

public interface IUserExitFormula {
    IFormula getFormula() throws FormulaIsMissingException;

    /**
     * Pair each call with endJARM, passing back the monitor this returns.
     */
    IMonitor startJARM();

    void endJARM(IMonitor monitor);

    String getApplicationFieldName(String alias);

    String getName();

    int getNumber();

    String getClassName();

    IUserExitType getType();

    String[] getApplicationFieldNames();

    void logException(LocalizableCategory category, Location location, Exception exception);
}
