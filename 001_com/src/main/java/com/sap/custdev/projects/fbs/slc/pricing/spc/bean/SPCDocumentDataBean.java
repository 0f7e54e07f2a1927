package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCConstants;
import com.sap.sxe.sys.SAPDate;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: Class <code>SPCDocumentDataBean</code></p>
 * <p>Description: Contains data used to handle the document with SPC based underlying interfaces</p>
 */
public class SPCDocumentDataBean implements DataBean {

    /**
     * The bean is Serializable through DataBean. Every field type must stay serializable for that
     * to work.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Technical ID of the SPC document
     */
    private String documentId = SPCConstants.INITIAL_PRODUCT_ID;

    /**
     * Business object type
     */
    private String businessObjectType = SPCConstants.INITIAL_PRODUCT_ID;

    /**
     * Authority for display
     */
    private int authorityForDisplay = SPCConstants.DEF_DOC_AUTHORITY_FOR_DISPLAY;

    /**
     * Authority for edit
     */
    private int authorityForEdit = SPCConstants.DEF_DOC_AUTHORITY_FOR_EDIT;

    /**
     * Pricing procedure name
     */
    private String pricingProcedureName;

    /**
     * Document currency unit
     */
    private String documentCurrencyUnit;

    /**
     * Local currency unit
     */
    private String localCurrencyUnit;

    /**
     * Edit mode
     */
    private Character editMode;

    /**
     * Partial processing
     */
    private boolean partialProcessing = SPCConstants.DEF_DOC_PARTIAL_PROCESSING;

    /**
     * Keep zero prices active
     */
    private boolean keepZeroPricesActive = SPCConstants.DEF_DOC_KEEP_ZERO_PRICES_ACTIVE;

    /**
     * Date for expiring conditions check
     */
    private SAPDate expiringCheckDate;

    /**
     * Always perform group condition processing
     */
    private boolean alwaysPerformGroupConditionProcessing = SPCConstants.DEF_DOC_ALWAYS_PERFORM_GROUP_CONDITION_PROCESSING;

    /**
     * Transaction name
     */
    private String application;

    /**
     * Transaction marker
     */
    private String usage;

    /**
     * Transaction number
     */
    private String extDocumentId = SPCConstants.INITIAL_PRODUCT_ID;

    /**
     * Search access sequences <b>with usage?</b>
     */
    private boolean onlySpecUsage = false;

    /**
     * Field variant condition
     */
    private String fieldVarCond = null;

    /**
     * Return doc indicator
     */
    private boolean returnDocIndicator = false;

    /**
     * Perform trace
     */
    private boolean performTrace = false;

    /**
     * Perform simulation
     */
    private boolean simulation = false;

    /**
     * Pricing relevant header attributes by name of attribute
     */
    private Map<String, String[]> headerAttributes = new HashMap<String, String[]>();

    /**
     * The default constructor
     */
    public SPCDocumentDataBean() {
    }

    /**
     * The short constructor
     * 
     * @param application The application
     * @param usage The usage of the document
     * @param pricingProcName The pricing procedure name
     * @param docCurrencyUnit The document currency unit
     * @param localCurrencyUnit The local currency unit
     */
    public SPCDocumentDataBean(String application, String usage, String pricingProcName, String docCurrencyUnit,
            String localCurrencyUnit) {
        // The short constructor sets only these five values. Every other field keeps its declared
        // default.
        this.application = application;
        this.usage = usage;
        this.pricingProcedureName = pricingProcName;
        this.documentCurrencyUnit = docCurrencyUnit;
        this.localCurrencyUnit = localCurrencyUnit;
    }

    /**
     * SPCPricing requires callers to run this check before creating a document.
     */
    @Override
    public boolean checkConsistency() {
        // No field is inspected, so any state of this bean passes the check.
        return true;
    }

    /**
     * Gets the application
     * 
     * @return The application
     */
    public String getApplication() {
        return this.application;
    }

    /**
     * Sets the application
     * 
     * @param application The application
     */
    public void setApplication(String application) {
        this.application = application;
    }

    /**
     * Gets the usage
     * 
     * @return The usage
     */
    public String getUsage() {
        return this.usage;
    }

    /**
     * Sets the usage
     * 
     * @param usage The usage
     */
    public void setUsage(String usage) {
        this.usage = usage;
    }

    /**
     * Gets the document identifier
     * 
     * @return The document identifier
     */
    public String getDocumentId() {
        return this.documentId;
    }

    /**
     * Sets the document identifier
     * 
     * @param documentId The document identifier
     */
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * Gets the business object type
     * 
     * @return The business object type
     */
    public String getBusinessObjectType() {
        return this.businessObjectType;
    }

    /**
     * Sets the business object type
     * 
     * @param businessObjectType The business object type
     */
    public void setBusinessObjectType(String businessObjectType) {
        this.businessObjectType = businessObjectType;
    }

    /**
     * Gets the authority for display
     * 
     * @return The authority for display
     */
    public int getAuthorityForDisplay() {
        return this.authorityForDisplay;
    }

    /**
     * Sets the authority for display
     * 
     * @param authorityForDisplay The authority for display
     */
    public void setAuthorityForDisplay(int authorityForDisplay) {
        this.authorityForDisplay = authorityForDisplay;
    }

    /**
     * Gets the authority for edit
     * 
     * @return The authority for edit
     */
    public int getAuthorityForEdit() {
        return this.authorityForEdit;
    }

    /**
     * Sets the authority for edit
     * 
     * @param authorityForEdit The authority for edit
     */
    public void setAuthorityForEdit(int authorityForEdit) {
        this.authorityForEdit = authorityForEdit;
    }

    /**
     * Gets the pricing procedure name
     * 
     * @return The pricing procedure name
     */
    public String getPricingProcedureName() {
        return this.pricingProcedureName;
    }

    /**
     * Sets the pricing procedure name
     * 
     * @param pricingProcedureName The pricing procedure name
     */
    public void setPricingProcedureName(String pricingProcedureName) {
        this.pricingProcedureName = pricingProcedureName;
    }

    /**
     * Gets the document currency unit
     * 
     * @return The document currency unit
     */
    public String getDocumentCurrencyUnit() {
        return this.documentCurrencyUnit;
    }

    /**
     * Sets the document currency unit
     * 
     * @param documentCurrencyUnit The document currency unit
     */
    public void setDocumentCurrencyUnit(String documentCurrencyUnit) {
        this.documentCurrencyUnit = documentCurrencyUnit;
    }

    /**
     * Gets the local currency unit
     * 
     * @return The local currency unit
     */
    public String getLocalCurrencyUnit() {
        return this.localCurrencyUnit;
    }

    /**
     * Sets the local currency unit
     * 
     * @param localCurrencyUnit The local currency unit
     */
    public void setLocalCurrencyUnit(String localCurrencyUnit) {
        this.localCurrencyUnit = localCurrencyUnit;
    }

    /**
     * Gets the edit mode
     * 
     * @return The edit mode
     */
    public Character getEditMode() {
        // Returns null when no edit mode was set. Unboxing the result to char without a null check
        // throws NullPointerException.
        return this.editMode;
    }

    /**
     * Sets the edit mode
     * 
     * @param editMode The edit mode
     */
    public void setEditMode(Character editMode) {
        this.editMode = editMode;
    }

    /**
     * Gets the partial processing (structured condition processing)
     * 
     * @return The partial processing value
     */
    public boolean isPartialProcessing() {
        return this.partialProcessing;
    }

    /**
     * Sets the partial processing (structured condition processing)
     * 
     * @param partialProcessing The partial processing value
     */
    public void setPartialProcessing(boolean partialProcessing) {
        this.partialProcessing = partialProcessing;
    }

    /**
     * Gets the keep zero prices active value
     * 
     * @return The keep zero prices active value
     */
    public boolean isKeepZeroPricesActive() {
        return this.keepZeroPricesActive;
    }

    /**
     * Sets the keep zero prices active value
     * 
     * @param keepZeroPricesActive The keep zero prices active value
     */
    public void setKeepZeroPricesActive(boolean keepZeroPricesActive) {
        this.keepZeroPricesActive = keepZeroPricesActive;
    }

    /**
     * Gets the date for expiring conditions check
     * 
     * @return The date for expiring conditions check
     */
    public SAPDate getExpiringCheckDate() {
        return this.expiringCheckDate;
    }

    /**
     * Sets the date for expiring conditions check
     * 
     * @param expiringCheckDate The date for expiring conditions check
     */
    public void setExpiringCheckDate(SAPDate expiringCheckDate) {
        this.expiringCheckDate = expiringCheckDate;
    }

    /**
     * Gets the always perform group condition processing value
     * 
     * @return The always perform group condition processing value
     */
    public boolean isAlwaysPerformGroupConditionProcessing() {
        return this.alwaysPerformGroupConditionProcessing;
    }

    /**
     * Sets the always perform group condition processing value
     * 
     * @param alwaysPerformGroupConditionProcessing The always perform group condition processing value
     */
    public void setAlwaysPerformGroupConditionProcessing(boolean alwaysPerformGroupConditionProcessing) {
        this.alwaysPerformGroupConditionProcessing = alwaysPerformGroupConditionProcessing;
    }

    /**
     * Gets the map with marked header attributes<br/>
     * By default this map is initialized if you don't want to have any header attributes take the function
     * <b>removeHeaderAttribute(String attributeName)</b>
     * 
     * @return The map with marked header attributes
     */
    public Map<String, String[]> getHeaderAttributes() {
        // Returns the live map, so changes made through it alter this bean. The map is empty,
        // never null, unless a subclass changes the field.
        return this.headerAttributes;
    }

    /**
     * Sets the map with header attributes; <code>null</code> is replaced by an empty map
     * 
     * @see SPCDocumentDataBean#addHeaderAttribute(String, String[])
     * @see SPCDocumentDataBean#removeHeaderAttribute(String)
     * @param headerAttributes The map with marked header attributes
     */
    public void setHeaderAttributes(Map<String, String[]> headerAttributes) {
        // Replacing null keeps the invariant that headerAttributes is never null, so add and
        // remove never hit a NullPointerException.
        if (headerAttributes == null) {
            headerAttributes = new HashMap<String, String[]>();
        }
        // Stores the caller's map itself, not a copy. Later changes by the caller show up in this
        // bean.
        this.headerAttributes = headerAttributes;
    }

    /**
     * Adds a single header attribute
     * 
     * @see SPCDocumentDataBean#removeHeaderAttribute(String)
     * @param attributeName The name of the attribute
     * @param attributeValues The value of the attribute
     */
    public void addHeaderAttribute(String attributeName, String[] attributeValues) {
        // An existing entry with the same name is replaced. The backing map is a HashMap by
        // default, so a null name or value is accepted.
        this.headerAttributes.put(attributeName, attributeValues);
    }

    /**
     * Removes a single header attribute
     * 
     * @see SPCDocumentDataBean#addHeaderAttribute(String, String[])
     * @param attributeName The name of the attribute
     */
    public void removeHeaderAttribute(String attributeName) {
        // Removing a name that is not present does nothing.
        this.headerAttributes.remove(attributeName);
    }

    /**
     * Set the extDocumentId
     * 
     * @param extDocumentId The extDocumentId
     */
    public void setExtDocumentId(String extDocumentId) {
        // The external document ID starts as null (SPCConstants.INITIAL_PRODUCT_ID) until this
        // setter is called.
        this.extDocumentId = extDocumentId;
    }

    /**
     * Get the extDocumentId
     * 
     * @return The extDocumentId
     */
    public String getExtDocumentId() {
        return this.extDocumentId;
    }

    /**
     * Set the search for access sequences with usage
     * 
     * @param onlySpecUsage the access sequences with usage indicator
     */
    public void setOnlySpecUsage(boolean onlySpecUsage) {
        this.onlySpecUsage = onlySpecUsage;
    }

    /**
     * Get the search for access sequences with usage
     * 
     * @return the access sequences with usage indicator
     */
    public boolean isOnlySpecUsage() {
        return this.onlySpecUsage;
    }

    /**
     * Set the Field variant condition
     * 
     * @param fieldVarCond The field variant condition
     */
    public void setFieldVarCond(String fieldVarCond) {
        this.fieldVarCond = fieldVarCond;
    }

    /**
     * Get the Field variant condition
     * 
     * @return The field variant condition
     */
    public String getFieldVarCond() {
        return this.fieldVarCond;
    }

    /**
     * Set return doc indicator
     * 
     * @param returnDocIndicator The return doc indicator
     */
    public void setReturnDocIndicator(boolean returnDocIndicator) {
        this.returnDocIndicator = returnDocIndicator;
    }

    /**
     * Get return doc indicator
     * 
     * @return The return doc indicator
     */
    public boolean isReturnDocIndicator() {
        return this.returnDocIndicator;
    }

    /**
     * Set perform trace
     * 
     * @param performTrace the perform trace value
     */
    public void setPerformTrace(boolean performTrace) {
        this.performTrace = performTrace;
    }

    /**
     * Get perform trace
     * 
     * @return performTrace
     */
    public boolean isPerformTrace() {
        return this.performTrace;
    }

    /**
     * Set simulation for conditions
     * 
     * @param simulation The simulation value
     */
    public void setSimulation(boolean simulation) {
        this.simulation = simulation;
    }

    /**
     * Get the simulation indicator for conditions
     * 
     * @return simulation
     */
    public boolean isSimulation() {
        return this.simulation;
    }

}
