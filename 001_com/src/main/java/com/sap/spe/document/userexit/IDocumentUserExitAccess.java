/*
 * Query view of a document for user exits: an attribute relevance check and two currencies.
 */
package com.sap.spe.document.userexit;

import com.sap.spe.conversion.ICurrencyUnit;

public interface IDocumentUserExitAccess {
    boolean isAttributeRelevantForPricing(String attributeName);

    ICurrencyUnit getDocumentCurrency();

    ICurrencyUnit getLocalCurrency();
}
