package com.sap.custdev.projects.fbs.slc.prc.customization;

import java.io.Serializable;

/**
 * This class denotes one row for pricing related customizing tables.
 * Each object consists of that information from a single row.
 * 
 * @see CustomizationTable
 */
public class CustomizationTabRow implements Serializable{

	private String strAPIName;
	private String strTableName;
	private String strPricingField;
	private String strAPIParameter;
	/**
	 * Position of this parameter; OrderComparator sorts lookup results ascending by it.
	 */
	private int parameterOrder;
	private String strParameterDesc;
	private boolean isMandatoryFlag;
	private String strDataType;
	private String strDefaultValue;
	private boolean isInputField;
	private boolean isOutputField;
	/**
	 * Table and selection flags default to false when built with the no-argument constructor.
	 */
	private boolean tableField=false;
	private boolean selectionField = false;
	private String client;
	private String pricingType;
	
	public CustomizationTabRow(){
		
	}
/**
 * constructor.
 * 
 * @param client
 * @param pricingType
 * @param strAPIName
 * @param strTableName
 * @param strPricingField
 * @param strAPIParameter
 * @param strParameterDesc
 * @param strDataType
 * @param strDefaultValue
 * @param parameterOrder
 * @param isMandatoryFlag
 * @param isTableField
 * @param input
 * @param output
 * @param isSelectionField
 */
	public CustomizationTabRow(String client, String pricingType,String strAPIName, String strTableName, String strPricingField, String strAPIParameter,
			 String strParameterDesc, String strDataType, String strDefaultValue, int parameterOrder,
			 boolean isMandatoryFlag,boolean isTableField,boolean input,boolean output, boolean isSelectionField)
		{
		// Fields are set in this order, but the setters only store values, so the order has no
		// effect.
		setClient(client);
		setPricingType(pricingType);
		setStrAPIName(strAPIName);
		setStrTableName(strTableName);
		setStrPricingField(strPricingField);
		setStrAPIParameter(strAPIParameter);
		setParameterOrder(parameterOrder);
		setStrParameterDesc(strParameterDesc);
		setMandatoryFlag(isMandatoryFlag);
		
		setTableField(isTableField);
		setStrDataType(strDataType);
		setStrDefaultValue(strDefaultValue);
		setInputField(input);
		setOutputField(output);
		setSelectionField(isSelectionField);
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrAPIName() {
		return strAPIName;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrAPIParameter() {
		return strAPIParameter;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrDataType() {
		return strDataType;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrDefaultValue() {
		return strDefaultValue;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public boolean isMandatoryFlag() {
		return isMandatoryFlag;
	}


/**
 * getting instance variable
 * 
 * @return
 */                                                		
	public String getStrParameterDesc() {
		return strParameterDesc;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public int getStrParameterOrder() {
		// Returns parameterOrder despite the "Str" prefix; the value is an int.
		return parameterOrder;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrPricingField() {
		return strPricingField;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrTableName() {
		return strTableName;
	}

	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrAPIName(String value) {
			this.strAPIName = value;
		}


	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrAPIParameter(String value) {
			this.strAPIParameter = value;
		}


	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrDataType(String value) {
			this.strDataType = value;
		}


	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrDefaultValue(String value) {
			this.strDefaultValue = value;
		}


	/**
	 * setting instance variable
	 * 
	 * @param mandatory
	 */
		private void setMandatoryFlag(boolean mandatory) {
			this.isMandatoryFlag = mandatory;
		}


	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrParameterDesc(String value) {
			this.strParameterDesc = value;
		}


	/**
	 * setting instance variable
	 * 
	 * @param order
	 */
		private void setParameterOrder(int order) {
			this.parameterOrder = order;
		}


	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrPricingField(String value) {
			this.strPricingField = value;
		}


	/**
	 * setting instance variable
	 * 
	 * @param value
	 */
		private void setStrTableName(String value) {
			this.strTableName = value;
		}
		
		public boolean isSelectionField() {
			return selectionField;
		}

		public void setInputField(boolean input) {
			this.isInputField = input;
		}
		
		public void setSelectionField(boolean selection) {
			this.selectionField = selection;
		}
		
		public boolean isTableField() {
			return tableField;
		}
		
		public void setTableField(boolean table) {
			this.tableField = table;
		}

		
		/**
		 * This method is used to format the string so as to have
		 * only the columns of interest. 
		 * 
		 * 
		 */
		public String toString(){
			// Output is comma-separated and leaves out client and table name; null fields appear
			// as the text "null".
			StringBuffer stringBuf = new StringBuffer();
			stringBuf.append(getPricingType()+",");
			stringBuf.append(getStrAPIName()+",");
			stringBuf.append(getStrPricingField()+",");
			stringBuf.append(getStrAPIParameter()+",");
			stringBuf.append(getStrParameterOrder()+",");
			stringBuf.append(getStrParameterDesc()+",");
			stringBuf.append(isMandatoryFlag()+",");
			stringBuf.append(getStrDataType()+",");
			stringBuf.append(getStrDefaultValue()+",");
			stringBuf.append(isInputField()+",");
			stringBuf.append(isOutputField()+",");
			stringBuf.append(isTableField()+",");
			// The last value has no trailing comma, so a split on ',' gives thirteen fields.
			stringBuf.append(isSelectionField());	
			
			return stringBuf.toString();
		}

/**
 * @return Returns the isInputField.
 */
public boolean isInputField() {
	return isInputField;
}
public boolean isOutputField(){
	return isOutputField;
}
/**
 * @param output The isOutputField to set.
 */
public void setOutputField(boolean output) {
	this.isOutputField = output;
}
public String getClient() {
	return client;
}
public String getPricingType() {
	return pricingType;
}
public void setClient(String value) {
	this.client = value;
}
public void setPricingType(String value) {
	this.pricingType = value;
}
}
