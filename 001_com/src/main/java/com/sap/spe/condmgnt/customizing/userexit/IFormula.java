package com.sap.spe.condmgnt.customizing.userexit;

/**
 * Empty container for all types of formulas. It is implemented by the formula interfaces so that
 * generic routines can use this interface instead of Object.
 */
public interface IFormula
{
}
