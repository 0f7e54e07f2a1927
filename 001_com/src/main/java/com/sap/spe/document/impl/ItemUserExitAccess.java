package com.sap.spe.document.impl;

import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.document.userexit.IDocumentUserExitAccess;
import com.sap.spe.document.userexit.IItemUserExitAccess;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.IVariantCondition;

import java.io.Serializable;
import java.util.Map;

/**
 * This class provides access to internal data to the user exit.
 */
public class ItemUserExitAccess implements IItemUserExitAccess, Serializable {
    /**
     * Item-level view for user exits. Bindings go into the attributes map supplied by the caller,
     * not into the item itself.
     */
    protected Item item;
    protected IDocumentUserExitAccess document;
    protected Map attributes;

    // attribute field names used by the user exit will be linked to a different application field name
    protected IUserExitFormula formula;

    /**
     * Creates an <code>ItemUserExitAccess</code> instance.
     */
    public ItemUserExitAccess(Item item, Map attributes) {
        this.item = item;
        // The item's document must be a Document, or the cast fails. The document access object is
        // fetched once and kept, so it tracks the document as it was at construction.
        this.document = ((Document) item.getDocument()).getDocumentUserExitAccess();
        this.attributes = attributes;
    }

    /**
     * Returns the <code>IPricingProduct</code> of the referenced <code>Item</code> instance.
     * 
     * @return IPricingProduct
     */
    public IPricingProduct getProduct() {
        return item.getProduct();
    }

    /**
     * Returns the sales unit of the referenced <code>Item</code> instance.
     * 
     * @return IQuantityUnit the sales unit
     */
    public IQuantityUnit getSalesQuantityUnit() {
        // The cast assumes the item's quantity unit is always an IQuantityUnit.
        return (IQuantityUnit) item.getProductQuantity().getUnit();
    }

    public IQuantityValue getProductQuantity() {
        return item.getProductQuantity();
    }

    /**
     * Returns an <code>IAttributeBinding</code> instance if the attribute field name could be
     * resolved using the formula attached to this <code>ItemUserExitAccess</code> instance. If the
     * <code>Document</code> does not contain an <code>IAttributeBinding</code> instance for the
     * specified name, <code>null</code> is returned.
     * 
     * @param attributeName
     *            a <code>String</code> specifying an <code>IAttributeBinding</code> instance of
     *            this <code>Document</code> bound to the application field by the formula
     *            attached to this <code>ItemUserExitAccess</code> instance or <code>null</code>
     *            if the attribute name is invalid
     * @return an <code>IAttributeBinding</code> instance with the specified name
     */
    public IAttributeBinding getAttributeBinding(String attributeName) {
        String applicationField = getApplicationFieldName(attributeName);

        // Only the map passed to the constructor is consulted. A missing key or a null map key
        // gives null.
        return (IAttributeBinding) attributes.get(applicationField);
    }

    /**
     * Adds an <code>IAttributeBinding</code> instance using a formula attached to this
     * <code>ItemUserExitAccess</code> instance.
     * 
     * @param attributeName
     *            a <code>String</code> specifying the attribute field name to be bound
     * @param attributeValue
     *            a <code>String</code> specifying a possible value for the attribute
     * @return the replaced <code>IAttributeBinding</code> instance for the given keyField if
     *         available, otherwise <code>null</code>
     */
    public IAttributeBinding addAttributeBinding(String attributeName, String attributeValue) {
        String[] values;

        // A null value becomes an empty array, so a binding with no values is still created and
        // not skipped.
        if (attributeValue != null) {
            values = new String[] { attributeValue };
        } else {
            values = new String[0];
        }

        return addAttributeBinding(attributeName, values);
    }

    /**
     * Adds an <code>IAttributeBinding</code> instance using a formula attached to this
     * <code>ItemUserExitAccess</code> instance.
     * 
     * @param attributeName
     *            a <code>String</code> specifying the attribute field name to be bound
     * @param attributeValues
     *            a <code>String</code> array specifying possible values for the attribute
     * @return the replaced <code>IAttributeBinding</code> instance for the given keyField if
     *         available, otherwise <code>null</code>
     */
    public IAttributeBinding addAttributeBinding(String attributeName, String[] attributeValues) {
        String applicationField = getApplicationFieldName(attributeName);

        // The binding is built by the condition-finding engine for the document's usage and
        // application under the mapped field name.
        IAttributeBinding attrBinding = ConditionFindingEngineFactory.getFactory()
                .getConditionFindingEngine(item.getDocument().getUsage()).createAttributeBinding(
                        item.getDocument().getApplication(), applicationField, attributeValues);

        // When the engine gives no binding, the map is left unchanged and null is returned. That
        // looks the same to the caller as "no previous binding".
        if (attrBinding == null) {
            return null;
        }

        // return old attribute value bindings
        return (IAttributeBinding) attributes.put(applicationField, attrBinding);
    }

    public void addVariantCondition(String key, double factor, String description) {
        item.addVariantCondition(key, factor, description);
    }

    public IVariantCondition[] getVariantConditions() {
        return item.getVariantConditions();
    }

    public void removeVariantCondition(String key) {
        item.removeVariantCondition(key);
    }

    public Item getItem() {
        return item;
    }

    public IDocumentUserExitAccess getDocument() {
        return document;
    }

    public IItemUserExitAccess getHighLevelItem() {
        // Returns null for a top-level item. Otherwise the parent must be an Item, or the cast
        // fails.
        return (item.getHighLevelItem() != null) ? ((Item) item.getHighLevelItem()).getItemUserExitAccess() : null;
    }

    /**
     * Returns the id.
     */
    public String getId() {
        return item.getId();
    }

    /**
     * Checks whether an attributes is relevant for pricing within the current pricing procedure.
     * 
     * @param attributeName
     *            <code>String</code> specifying the attribute's field name to be checked
     * @return true, if pricing procedure contains the attribute
     */
    public boolean isAttributeRelevantForPricing(String attributeName) {
        String applicationField = getApplicationFieldName(attributeName);

        // The name is mapped with this item's formula, which may differ from the document access
        // formula, then checked against the document's relevant set.
        return document.isAttributeRelevantForPricing(applicationField);
    }

    public boolean isAttributeSetExplicitly(String attributeName) {
        String applicationField = getApplicationFieldName(attributeName);

        return item.isAttributeSetExplicitly(applicationField);
    }

    /**
     * Sets a formula to be used by the <code>ItemUserExitAccess</code> instance.
     * 
     * @param formula
     *            the <code>IUserExitFormula</code> to be used
     */
    public void setFormula(IUserExitFormula formula) {
        this.formula = formula;
    }

    /**
     * Maps attribute field names used by the user exit to registered application field names by applying a
     * formula attached to the <code>ItemUserExitAccess</code> instance.
     * 
     * @param attributeName
     *            <code>String</code> specifying the attribute field name used by the user exit
     * @return <code>String</code> specifying the corresponding application field name
     */
    protected String getApplicationFieldName(String attributeName) {
        String applicationField;

        if (formula != null) {
            applicationField = formula.getApplicationFieldName(attributeName);
        } else {
            applicationField = attributeName;
        }

        return applicationField;
    }
}
