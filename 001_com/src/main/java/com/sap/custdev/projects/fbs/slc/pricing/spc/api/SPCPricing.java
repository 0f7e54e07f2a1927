package com.sap.custdev.projects.fbs.slc.pricing.spc.api;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCPricingConditionRecord;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.document.IItem;

/**
 * <p>Title: Interface <code>SPCPricing</code></p>
 * <p>Description: Specific Pricing Client (SPC) Pricing provides access to the pricing functions that are provided by
 * SPC. This technical pricing does also comprise the capability to handle an SPC-intern product buffer to avoid a call
 * of the underlying product call plug-in each time when product data is necessary.</p>
 */
public interface SPCPricing {

    // --------------------------------------------------------------------------------------------------------------
    // --- SPCDocument specific methods ---
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Creates an <code>ISPCDocument</code> with the given {@link SPCDocumentDataBean}.<br/>
     * The {@link SPCDocumentDataBean} has to be checked for consistency before.
     * 
     * @param documentData The document data bean.
     * 
     * @return The new SPC document, represented by an instance of <code>ISPCDocument</code>
     * 
     * @throws SPCPricingException
     */
    ISPCDocument createSPCDocument(SPCDocumentDataBean documentData) throws SPCPricingException;

    /**
     * Gets the SPC document with the given <code>documentId</code>. If there is a corresponding SPC document, an
     * instance of <code>ISPCDocument</code> is returned. Otherwise an exception is raised.
     * 
     * @param documentId The identifier of the SPC document
     * 
     * @return The SPC document, considering <code>documentId</code>
     * 
     * @throws SPCPricingException
     */
    ISPCDocument getSPCDocument(String documentId) throws SPCPricingException;

    /**
     * Gets all SPC documents. Each SPC document will be returned as instance of <code>ISPCDocument</code>. If there is
     * no corresponding SPC document, an exception is raised.
     * 
     * @return All SPC documents
     * 
     * @throws SPCPricingException
     */
    ISPCDocument[] getSPCDocuments() throws SPCPricingException;

    /**
     * Removes the SPC document with the given <code>documentId</code>.<br/>
     * This means that the SPC document changes inside the pricing, will be not longer be there.
     * 
     * @param documentId The identifier of the SPC document
     */
    void removeDocument(String documentId);

    // --------------------------------------------------------------------------------------------------------------
    // --- Product specific methods ---
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Gets the product with the given <code>productId</code>. If there is a corresponding product, an instance of
     * <code>ISPCProduct</code> is returned. Otherwise an exception is raised.
     * 
     * @param productId The identifier of the product
     * 
     * @return The product, considering <code>productId</code>
     * 
     * @throws SPCPricingException
     */
    ISPCProduct getProduct(String productId) throws SPCPricingException;

    /**
     * Gets the product with the given <code>productId</code> and <code>productGuid</code>. The product should be buffer
     * in the SPC pricing implementation. If there is a corresponding product, an instance of <code>ISPCProduct</code>
     * is returned. Otherwise an exception is raised.
     * 
     * @param productId The identifier of the product
     * @param productGuid The GUID of the product
     * @param dataModel The data model of the product
     * 
     * @return The product, considering <code>productId</code>
     * 
     * @throws SPCPricingException
     */
    ISPCProduct getProduct(String productId, String productGuid, String dataModel) throws SPCPricingException;

    /**
     * Gets the product with the given <code>productId</code> and <code>productGuid</code>. The product should be buffer
     * in the SPC pricing implementation. If there is a corresponding product, an instance of <code>ISPCProduct</code>
     * is returned. Otherwise an exception is raised.
     * 
     * @param productId The identifier of the product
     * @param productGuid The GUID of the product
     * @param dataModel The data model of the product
     * @param application The application of the product
     * 
     * @return The product, considering <code>productId</code>
     * 
     * @throws SPCPricingException
     */
    ISPCProduct getProduct(String productId, String productGuid, String dataModel, String application)
            throws SPCPricingException;

    /**
     * Gets the products with the given <code>productId</code> and <code>productGuid</code>. The product should be buffer
     * in the SPC pricing implementation. Each product will be returned as instance of <code>ISPCProduct</code>. If
     * there is no corresponding product, an exception is raised.
     * 
     * @param productId The identifier of the product
     * @param productGuid The GUID of the product
     * @param dataModel The data model of the product
     * @param application The application from where the method is invoked
     * 
     * @return All products
     * 
     * @throws SPCPricingException
     */
    ISPCProduct[] getProducts(String productId, String productGuid, String dataModel, String application)
            throws SPCPricingException;

    // --------------------------------------------------------------------------------------------------------------
    // --- Pricing specific methods ---
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Gets the procedure names available for the document.
     * 
     * @param document The document itself
     * 
     * @return The procedure names available for the document
     * 
     * @throws SPCPricingException
     */
    String[] getAvailablePricingProcedureNames(ISPCDocument document) throws SPCPricingException;

    /**
     * Gets the pricing procedure for the given procedure name.
     * 
     * @param document The document itself
     * @param procName The name of the pricing procedure
     * 
     * @return instance of {@link IProcedure}
     * 
     * @throws SPCPricingException
     */
    IProcedure getPricingProcedure(ISPCDocument document, String procName) throws SPCPricingException;

    /**
     * Gets the relevant attributes for the given document and procedure
     * 
     * @param document The document itself
     * @param procName The name of the pricing procedure
     * 
     * @return relevant attributes for the given document and procedure.
     * 
     * @throws SPCPricingException
     */
    IRelevantAttributes getRelevantAttributes(ISPCDocument document, String procName) throws SPCPricingException;

    // --------------------------------------------------------------------------------------------------------------
    // --- SPCItem specific methods ---
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Adds an <code>ISPCItem</code> to the document, specified by the given {@link SPCItemDataBean} and performs
     * pricing. The {@link SPCItemDataBean} has to be checked for consistency before. For the case that a new item hasn't
     * to be created, the attributes of the existing item specified by the <code>itemId</code> are changed and pricing is
     * performed afterwards.
     * 
     * @param itemData The item data bean
     * @param kbObject The KBO manager
     * 
     * @return The SPC item, represented by an instance of <code>ISPCItem</code>
     * 
     * @throws SPCPricingException
     */
    ISPCItem addSPCItem(SPCItemDataBean itemData, KBOManager kbObject) throws SPCPricingException;

    /**
     * Changes an <code>ISPCItem</code> in the document, specified by the given {@link SPCItemDataBean} and performs
     * pricing. The {@link SPCItemDataBean} has to be checked for consistency before.
     * 
     * @param itemData The item data bean
     * @param kbObject The KBO manager
     * 
     * @return The SPC item, represented by an instance of <code>ISPCItem</code>
     * 
     * @throws SPCPricingException
     */
    ISPCItem changeItem(SPCItemDataBean itemData, KBOManager kbObject) throws SPCPricingException;

    /**
     * Gets an item of the document with the given <code>documentId</code> and <code>itemId</code>. So an
     * <code>IItem</code> instance is returned, otherwise an exception is raised.
     * 
     * @param documentId The identifier of the document
     * @param itemId The identifier of the item
     * 
     * @return The item, represented by an instance of <code>IItem</code>
     * 
     * @throws SPCPricingException
     */
    IItem getItem(String documentId, String itemId) throws SPCPricingException;

    /**
     * Gets an SPC item of the document with the given <code>documentId</code> and <code>itemId</code>. So an
     * <code>ISPCItem</code> instance is returned, otherwise an exception is raised.
     * 
     * @param documentId The identifier of the document
     * @param itemId The identifier of the item
     * 
     * @return The SPC item, represented by an instance of <code>ISPCItem</code>
     * 
     * @throws SPCPricingException
     */
    ISPCItem getSPCItem(String documentId, String itemId) throws SPCPricingException;

    /**
     * Removes the item with the given <code>documentId</code> and <code>itemId</code>.
     * 
     * @param documentId The identifier of the document
     * @param itemId The identifier of the item that should be removed
     * 
     * @throws SPCPricingException
     */
    void removeItem(String documentId, String itemId) throws SPCPricingException;

    /**
     * Gets the net value of the item of the document with the given <code>documentId</code> and
     * <code>itemId</code>.
     * 
     * @param documentId The identifier of the document
     * @param itemId The identifier of the item
     * 
     * @return The net value of the item
     * 
     * @throws SPCPricingException
     */
    ICurrencyValue getItemNetValue(String documentId, String itemId) throws SPCPricingException;

    /**
     * Gets the total net value of the item of the document with the given <code>documentId</code> and
     * <code>itemId</code>.
     * 
     * @param documentId The identifier of the document
     * @param itemId The identifier of the item
     * 
     * @return The total net value of the item
     * 
     * @throws SPCPricingException
     */
    ICurrencyValue getItemTotalNetValue(String documentId, String itemId) throws SPCPricingException;

    // --------------------------------------------------------------------------------------------------------------
    // --- Other methods ---
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Sets the <code>UseDummyProductOnUnavailability</code> of the product engine.
     * 
     * @param useDummyProduct The given value
     * 
     * @throws SPCPricingException
     */
    void setUseDummyProductOnUnavailability(boolean useDummyProduct) throws SPCPricingException;

    /**
     * Checks whether the product engine uses a dummy product when a product is unavailable.
     * 
     * @return <code>true</code> if the engine uses a dummy product otherwise
     *         <code>false</code>
     * 
     * @throws SPCPricingException
     */
    boolean isUseDummyProductOnUnavailability() throws SPCPricingException;

    /**
     * Gets the product engine used by the pricing (see the interface {@link IProductEngine} for examples)
     * 
     * @return The underlying product engine used by the pricing
     */
    IProductEngine getProductEngine();

    /**
     * Clears the customizing buffer in SPC
     * 
     * @param application The used application
     * 
     * @throws SPCPricingException
     */
    void clearCustomizingBuffer(String application) throws SPCPricingException;

    /**
     * Clears the currency customizing buffer in SPC.
     * 
     * @throws SPCPricingException
     */
    void clearCurrencyCustomizingBuffer() throws SPCPricingException;

    /**
     * Clears the condition record buffer in SPC.
     * 
     * @param application The given application
     * @param usage The given usage
     * @param conditionRecords The condition records concerned
     * 
     * @throws SPCPricingException
     */
    void clearConditionRecordBuffer(String application, String usage, SPCPricingConditionRecord[] conditionRecords)
            throws SPCPricingException;

    /**
     * Clears the product buffer in SPC
     * 
     * @param productIds The identifiers of the product that has to removed from the buffer
     * 
     * @throws SPCPricingException
     */
    void clearProductBuffer(String[] productIds) throws SPCPricingException;
}
