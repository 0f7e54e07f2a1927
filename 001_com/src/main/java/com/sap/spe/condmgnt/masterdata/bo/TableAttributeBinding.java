package com.sap.spe.condmgnt.masterdata.bo;

import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;

/**
 * TableAttributeBinding represents a binding of a value to an Attribute
 * of a condition access for the determination of a condition record. 
 * It contains the attribute class and the corresponding value.
 * 
 */
public class TableAttributeBinding implements ITableAttributeBinding {

	private ITableField _tableAttribute;
	private boolean _isHeaderAttributeBinding = false;
	private boolean keyFieldNotUsed = false;
	
	private String[] _values;
	
	public TableAttributeBinding(ITableField tableAttributeClass, String value, boolean isHeaderAttributeBinding) {
		_tableAttribute = tableAttributeClass;
		_values = new String[] {value};
		_isHeaderAttributeBinding = isHeaderAttributeBinding;
	}

	public TableAttributeBinding(ITableField tableAttributeClass, String value) {
		this(tableAttributeClass, new String[] {value});
	}

	/**
	 * The array is stored as given, not copied. tableAttributeClass and its application field must
	 * be non-null here, because the header flag is read from them.
	 */
	public TableAttributeBinding(ITableField tableAttributeClass, String[] values) {
		_tableAttribute = tableAttributeClass;
		_values = values;
		_isHeaderAttributeBinding =
			tableAttributeClass.getApplicationField().isHeaderField();
	}
	/** 
	 * @return the ITableField reference.
	 * {@link com.sap.spe.condmgnt.customizing.ITableField}
	 */
	public ITableField getTableAttributeClass() {
		return _tableAttribute;
	}
	
	/**
	 * @return the name of the attribute, which is managed by an ITableField instance
	 */
	public String getName() {
		if (_tableAttribute == null)
			return null;
		else
			return _tableAttribute.getName();
	}
	
	/**
	 * @return value of the table attribute.
	 */
	public String getValue() {
		// Returns null for an empty array. A null array throws here, though
		// isMultipleAttributeValue tolerates null.
		return (_values.length > 0) ? _values[0] : null;
	}

	/**
	 * @return if the binding corresponds to a header field.
	 */
	public boolean isHeaderAttributeBinding() {
		return _isHeaderAttributeBinding;
	}

	/**
	 * @return true if more than one attribute value is bound to this variable key
	 */
	public boolean isMultipleAttributeValue() {
		// A single value counts as not multiple, so only two or more values take the multi-value
		// query path.
		return _values != null && _values.length > 1;
	}


	/**
	 * @return a list with all values, which should be used in a query join for the access sequences. Only used with multiple attribute values.
	 */
	public String[] getValues() {
		return _values;
	}

	/**
	 * @see com.sap.spe.condmgnt.masterdata.ITableAttributeBinding#isKeyFieldNotUsed()
	 */
	public boolean isKeyFieldNotUsed() {
		return this.keyFieldNotUsed;
	}
	
	/**
	 * @see com.sap.spe.condmgnt.masterdata.ITableAttributeBinding#setKeyFieldNotUsed(boolean)
	 */
	public void setKeyFieldNotUsed(boolean notUsed) {
		this.keyFieldNotUsed = notUsed;
	}

	/**
	* @see java.lang.Object#toString()
	*/
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// getName() may be null, which StringBuffer appends as "null". An empty array gives
		// "name={}".
		buffer.append(getName());
		buffer.append("={");
		for (int i = 0; i < _values.length; i++) {
			buffer.append(_values[i]);
			if (i < _values.length - 1) {
				buffer.append(',');
			}
		}
		buffer.append("}");
		return buffer.toString();
	}


}
