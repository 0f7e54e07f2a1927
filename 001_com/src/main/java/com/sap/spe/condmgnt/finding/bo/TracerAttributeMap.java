package com.sap.spe.condmgnt.finding.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.finding.ITracerAccess;
import com.sap.spe.condmgnt.finding.ITracerAttributeMap;
import com.sap.spe.text.IDataElement;

import java.io.Serializable;

/**
 * This class provides methods to check the value of the attribute mapped in this TracerAttributeMap.
 * Note that you can not read these values only the respective value of the attribute that was mapped to the
 * condition type attribute value during condition finding at document level.
 */
public final class TracerAttributeMap implements ITracerAttributeMap, Serializable {
	/**
	 * Returned for the document class name and description when there is no application field or
	 * description, so callers never get null from those getters.
	 */
	private static final String EMPTY_STRING = "";
	/**
	 * Stays null until setTracerAccess is called; getTableAttributeClassDescription dereferences
	 * it and fails before that.
	 */
	private TracerAccess m_tracerAccess;
	private int count;
	private String tableField;
	private IApplicationField documentField;
	private String attributeValue;
	/**
	 * Set by the constructor and can be changed later by the package-private setter
	 * AttributeClassIsConstant(boolean).
	 */
	private boolean isConstant;

	/**
	 * This constructor create an instane of TracerAttributeMap and sets all parameters.
	 *
	 * @param count Describes the number of the TracerAttributeMap within the TracerAccess.
	 * @param tableAttributeClassName Name of the table attribute class to the counterpart
	 *        in the document.
	 * @param applicationFieldParam Attribute object to access the descriptions that
	 *        corresponds with the documentAttributeClassName.
	 * @param documentAttributeClassValue Value of the document attribute (which is mapped to
	 *        the condition attribute internally) during condition finding.
	 * @param attributeClassIsConstant Determines whether the attribute is a constant or not.
	 */
	public TracerAttributeMap(int count, String tableAttributeClassName, IApplicationField applicationFieldParam,
			String documentAttributeClassValue, boolean attributeClassIsConstant) {
		this.count = count;
		this.tableField = tableAttributeClassName;
		this.documentField = applicationFieldParam;
		this.attributeValue = documentAttributeClassValue;
		this.isConstant = attributeClassIsConstant;
	}

	/**
	 * Sets a reference to the TracerAccess in which this TracerAttributeMap exists.
	 *
	 * @param trAccess Reference to TracerAccess
	 */
	protected void setTracerAccess(TracerAccess trAccess) {
		this.m_tracerAccess = trAccess;
	}

	/**
	 * Sets whether this attribute is a constant.
	 *
	 * @param value Set to <code>true</code> if this attribute is a constant.
	 */
	void AttributeClassIsConstant(boolean value) {
		this.isConstant = value;
	}

	/**
	 * Returns the number of this TracerAttributeMap within its TracerAcccess.
	 *
	 * @return Number of the TracerAttributeMap.
	 */
	public int getCounter() {
		return this.count;
	}

	/**
	 * Returns a reference to the TracerAccess.
	 *
	 * @return A reference to the TracerAccess.
	 */
	public ITracerAccess getTracerAccess() {
		return m_tracerAccess;
	}

	/**
	 * Returns the table attribute class name of this attribute.
	 *
	 * @return Name of the table attribute class.
	 */
	public String getTableAttributeClassName() {
		return this.tableField;
	}

	/**
	 * Returns the document attribute class name of this attribute.
	 *
	 * @return <code>documentField.getName()</code> if ApplicationField is not <code>null</code>
	 * otherwise "" (EMPTY_STRING).
	 */
	public String getDocumentAttributeClassName() {
		// A map built with a null application field reports an empty name instead of throwing.
		return this.documentField == null ? EMPTY_STRING : this.documentField.getName();
	}

	/**
	 * Returns the value of the document attribute that was mapped to the table attribute
	 * class during condition finding.
	 *
	 * @return Value of the attribute at document level.
	 */
	public String getDocumentAttributeClassValue() {
		return this.attributeValue;
	}

	/**
	 * Returns whether this attribute was a constant and no mapping to a document attribute class
	 * occurred, or if a mapping to a document attribute took place.
	 *
	 * @return Value which determines whether this attribute is a constant ( class) or not.
	 */
	public boolean AttributeClassIsConstant() {
		return isConstant;
	}

   /**
	* Retuns the description of the counterpart in the document for this field. Note that if
	* the field is constant (AttributeClassIsConstant()= <code>true</code>) the result set will
	* be "" (EMPTY_STRING).
	*
	* @param textlength Specifies the length of the text.
	*
	* @return The description of the document attribute. If isConstant (AttributeClassIsConstant()= <code>true</code>)
	*         the result set will be "" (EMPTY_STRING).
	*/
	public String getDocumentAttributeClassDescription(byte textlength) {
		// Constant attributes were not mapped from a document field, so no description is looked
		// up even when documentField is set.
		if(this.isConstant) {
			return EMPTY_STRING;
		} else {
			// Each missing link (field, then data element) falls back to the empty string rather
			// than null.
			if(documentField == null) {return EMPTY_STRING;}
			IDataElement dataElement = this.documentField.getDataElement();
			if(dataElement == null) {
				return EMPTY_STRING;
			} else {
				return dataElement.getDescriptionText(textlength);
			}
		}
	}

   /**
	* Returns the description of the table attribute class.
	*
	* @param textlength Specifies the length of the text.
	*
	* @return The description of the field occurring in the key of the condition table.
	*/
	public String getTableAttributeClassDescription(byte textlength) {
		// application name from Tracer Step
		String application = this.getTracerAccess().getTracerStep().getConditionType().getApplication();
		// The application field is resolved again on every call through the customizing engine for
		// the condition type's usage. A null result from getApplicationField is not checked and
		// throws at the next line.
		IApplicationField applicationField =
		        ConditionCustomizingEngineFactory.getFactory()
			           .getCustomizingEngine(this.m_tracerAccess.getTracerStep().getConditionType().getUsage()).
			           getApplicationField(application,this.tableField);
		return applicationField.getDescription(textlength);
	}
}
