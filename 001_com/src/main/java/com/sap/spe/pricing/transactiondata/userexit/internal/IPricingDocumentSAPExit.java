/*
 * Empty internal document interface that declares no methods.
 */
package com.sap.spe.pricing.transactiondata.userexit.internal;

public interface IPricingDocumentSAPExit {
}
