/*
 * Query view of a document for pricing. It exposes the id, usage, application, local and document
 * currencies, pricing procedure, item bases, edit mode, business object type, an expiring check
 * date, a rounding unit, and flags for simulation, partial processing and zero prices.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.sxe.sys.SAPDate;

public interface IDocumentBase {
    String getId();

    String getUsage();

    boolean isOnlySpecifiedUsage();

    String getApplication();

    int getUnitToBeRoundedTo();

    ICurrencyUnit getLocalCurrency();

    ICurrencyUnit getDocumentCurrency();

    boolean isKeepingZeroPricesActive();

    IPricingProcedure getPricingProcedure();

    IItemBase[] getItemBases();

    char getEditMode();

    boolean isPartialProcessing();

    String getBusinessObjectType();

    SAPDate getExpiringCheckDate();

    String getVarcondFieldname();

    boolean isSimulation();
}
