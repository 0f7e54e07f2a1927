/*
 * Declares a pricing document: items are added from products and reached by string ID, currencies
 * and attributes are set, pricing runs, and gross, net and tax values and protocols are read back.
 */
package com.sap.spe.document;

import com.sap.spe.base.logging.Protocol;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.pricing.transactiondata.IDocumentBase;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.sxe.sys.SAPDate;

public interface IDocument extends IDocumentBase {
    boolean getAlwaysPerformGroupConditionProcessing();

    void setAlwaysPerformGroupConditionProcessing(boolean alwaysPerformGroupConditionProcessing);

    /**
     * Runs group condition processing on its own, apart from pricing(), and declares none of its
     * checked exceptions.
     */
    void pricingGroupConditionProcessing();

    IItem getItem(String itemId);

    Protocol getPopUpProtocol();

    void clearPopUpProtocol();

    /**
     * Declares ConversionMissingDataException as a checked exception, so every caller must catch
     * or declare it.
     */
    void pricing() throws ConversionMissingDataException;

    void setId(String documentId);

    void addPricingProcedure(String pricingProcedureName) throws ConditionInconsistentDBException;

    /**
     * Both currency setters can throw checked conversion exceptions, so setting a currency unit
     * name can fail.
     */
    void setLocalCurrency(String localCurrencyUnitName) throws ConversionMissingDataException, CurrencyConversionException;

    void setExpiringCheckDate(SAPDate expiringCheckDate);

    void setEditMode(char editMode);

    /**
     * Binds one attribute name to an array of values and returns the resulting binding object.
     */
    IAttributeBinding setAttributeBinding(String attributeName,String[] attributeValues);

    /**
     * Items are added from a product and returned, while getItem and removeItem work by string ID.
     */
    IItem addItem(IPricingProduct product);

    IItem[] getItems();

    IPricingDocument getPricingDocument();

    void setSuppressExchangeRateDetermination(boolean suppressPricing);

    void setDocumentCurrency(String documentCurrencyUnitName) throws ConversionMissingDataException, CurrencyConversionException;

    String getExternalId();

    int getAuthorityForDisplay();

    int getAuthorityForEdit();

    boolean isPerformingTrace();

    IAttributeBinding[] getAttributeEnvironment();

    ICurrencyValue getGrossValue();

    ICurrencyValue getNetValue();

    ICurrencyValue getTaxValue();

    Protocol getProtocol();

    void loadPricingDocument(IExternalPricingConditions externalPricingConditions);

    void removeItem(String itemId);

    void setBusinessObjectType(String businessObjectType);

    void setUnitToBeRoundedTo(int unitToBeRoundedTo);

    void setExternalId(String externalId);

    /**
     * Display and edit authority are set in one call but read back through two separate getters.
     */
    void setAuthorityLevel(int authorityForDisplay,int authorityForEdit);

    void setPartialProcessing(boolean partialProcessing);

    void setKeepZeroPricesActive(boolean keepZeroPricesActive);

    void setPerformTrace(boolean performTrace);

    void setSimulation(boolean simulation);
}
