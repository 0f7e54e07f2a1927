package com.sap.spe.document.impl;

import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.document.userexit.IDocumentUserExitAccess;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * This class provides access to internal data to the user exit.
 */
public class DocumentUserExitAccess implements IDocumentUserExitAccess, Serializable {
    /**
     * Gives user exits a narrow view of a document. Attribute names are mapped through the
     * optional formula before the document is read or written.
     */
    private static final Location LOCATION = Location.getLocation(DocumentUserExitAccess.class);
    protected Document document;

    // list of possible attributes which are relevant for the current pricing procedure
    private Set relevantAttributes;

    // a possible transformation between external and internal application field names
    protected IUserExitFormula formula;

    /**
     * Creates a new <code>DocumentUserExitAccess</code>.
     */
    protected DocumentUserExitAccess(Document document) {
        this.document = document;
        this.relevantAttributes = new HashSet();

        String[] relevantAttr = null;

        // If the condition data is inconsistent, the failure is logged and the relevant set stays
        // empty. Construction still succeeds, but isAttributeRelevantForPricing then returns false
        // for every name.
        try {
            relevantAttr = ConditionFindingEngineFactory.getFactory()
                    .getConditionFindingEngine(document.getUsage()).getRelevantAttributes(document.getApplication(),
                            document.getPricingProcedure().getName()).getRelevantAttributes();
        } catch (ConditionInconsistentDBException e) {
            // The pricing procedure name is read again here. A null procedure would fail in the
            // lookup above before this handler runs.
            Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_PRI", 18,
                    "Unable to determine Relevant Attributes: &1, &2, &3", new Object[] { document.getApplication(),
                            document.getUsage(), document.getPricingProcedure().getName() }, e);
        }

        // Duplicate names collapse in the set, and a null array leaves the set empty.
        if (relevantAttr != null) {
            for (int c = 0; c < relevantAttr.length; c++) {
                relevantAttributes.add(relevantAttr[c]);
            }
        }
    }

    /**
     * @see com.sap.spe.document.userexit.IDocumentUserExitAccess#getUnitToBeRoundedTo()
     */
    public int getUnitToBeRoundedTo() {
        return document.getUnitToBeRoundedTo();
    }

    /**
     * @see com.sap.spe.document.userexit.IDocumentUserExitAccess#setUnitToBeRoundedTo(int)
     */
    public void setUnitToBeRoundedTo(int unitToBeRoundedTo) {
        document.setUnitToBeRoundedTo(unitToBeRoundedTo);
    }

    /**
     * @see com.sap.spe.document.userexit.IDocumentUserExitAccess#getLocalCurrency()
     */
    public ICurrencyUnit getLocalCurrency() {
        return document.getLocalCurrency();
    }

    /**
     * @see com.sap.spe.document.userexit.IDocumentUserExitAccess#getDocumentCurrency()
     */
    public ICurrencyUnit getDocumentCurrency() {
        return document.getDocumentCurrency();
    }

    /**
     * Returns the id.
     */
    public String getId() {
        return document.getId();
    }

    public IAttributeBinding[] getAttributeEnvironment() {
        return document.getAttributeEnvironment();
    }

    /**
     * Returns an <code>IAttributeBinding</code> instance for the specified name if one exists. If the
     * <code>Document</code> does not contain an <code>IAttributeBinding</code> instance for the specified
     * name, <code>null</code> is returned.
     * 
     * @param attributeName
     *            a <code>String</code> specifying an <code>IAttributeBinding</code> instance of this
     *            <code>Document</code>
     * @return an <code>IAttributeBinding</code> instance with the specified name
     */
    public IAttributeBinding getAttributeBinding(String attributeName) {
        String applicationField = getApplicationFieldName(attributeName);

        return document.getAttributeBinding(applicationField);
    }

    /**
     * Sets an <code>IAttributeBinding</code> instance as a binding for the keyField.
     * 
     * @param attributeName
     *            a <code>String</code>specifying the attribute field to be set
     * @param attributeValues
     *            a <code>String[]</code> specifying possible values for the attribute
     * @return the replaced <code>IAttributeBinding</code> instance for the given keyField if available,
     *         otherwise <code>null</code>
     */
    public IAttributeBinding addAttributeBinding(String attributeName, String[] attributeValues) {
        String applicationField = getApplicationFieldName(attributeName);

        return document.setAttributeBinding(applicationField, attributeValues);
    }

    /**
     * Checks whether an attributes is relevant for pricing within the current pricing procedure.
     * 
     * @param attributeName
     *            <code>String</code> specifying the attribute's field name to be checked
     * @return true, if pricing procedure contains the attribute
     */
    public boolean isAttributeRelevantForPricing(String attributeName) {
        // The name is checked as given, without the formula mapping. ItemUserExitAccess maps the
        // name before calling this.
        return relevantAttributes.contains(attributeName);
    }

    /**
     * Sets a formula to be used by the <code>DocumentUserExitAccess</code> instance.
     * 
     * @param formula
     *            <code>IUserExitFormula</code>
     */
    public void setFormula(IUserExitFormula formula) {
        this.formula = formula;
    }

    /**
     * Maps attribute field names used by the user exit to registered application field names by applying a
     * formula attached to the <code>DocumentUserExitAccess</code> instance.
     * 
     * @param attributeName
     *            <code>String</code> specifying the attribute field name used by the user exit
     * @return <code>String</code> specifying the corresponding application field name
     */
    protected String getApplicationFieldName(String attributeName) {
        String applicationField;

        // With no formula, the user-exit name is used unchanged as the application field name.
        if (formula != null) {
            applicationField = formula.getApplicationFieldName(attributeName);
        } else {
            applicationField = attributeName;
        }

        return applicationField;
    }

    public IPricingProcedure getPricingProcedure() {
        return document.getPricingProcedure();
    }
}
