/*
 * Document view for user exits, with a single flag setter.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public interface IPricingDocumentUserExit {
    void setZeroValuesForExclusionFlag(boolean flag);
}
