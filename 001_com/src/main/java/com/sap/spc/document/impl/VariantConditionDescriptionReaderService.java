/*
 * Contract for turning variant condition keys into descriptions in a given language.
 */
package com.sap.spc.document.impl;

import com.sap.sxe.sys.language;

public interface VariantConditionDescriptionReaderService {

  String[] getVariantConditionDescriptions(String[] variantConditions, language lang);

}
