/*
 * Holds user exit formulas; getFormula throws FormulaIsMissingException when no formula has the
 * number.
 */
package com.sap.spe.condmgnt.customizing;

import com.sap.spe.condmgnt.exception.FormulaIsMissingException;

public interface IUserExitFormulaContainer {
    IUserExitFormula[] getFormulas();

    IUserExitFormula getFormula(int number) throws FormulaIsMissingException;
}
