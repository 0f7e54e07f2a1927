package com.sap.spe.document.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

// Initialization formula for pricing condition algorithm
public interface IPricingInitFormula extends IFormula
{
  String TYPE_NAME = "PRI";
  
/**
 * Called once per document; the access object gives the formula the whole document rather than a
 * single item.
 */
void initializeDocument(IDocumentUserExitAccess document);
}
