/*
 * Wraps a promotional condition record so its free goods parameters can be read through typed
 * getters. The constructor passes everything to the base record, then runs one init step per
 * parameter in a fixed order. Each step reads a usage field by key and, when the text is neither
 * null nor empty, parses it into a cached field. A missing value leaves the field at null, 0 or
 * the zero char. A value that fails to parse throws out of the constructor, and the steps after it
 * never run.
 */
package com.sap.spe.freegoods.masterdata.impl;

import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.bo.ConditionRecord;
import com.sap.spe.condmgnt.masterdata.to.ConditionRecordTO;
import com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * FreeGoodsConditionRecord extends the default condition record for promotional condition records and adds 
 * various parameters for the free goods functionality.
 */
public class FreeGoodsConditionRecord extends ConditionRecord implements IFreeGoodsConditionRecord, Serializable {

	public static final String DEFAULT_GUID = "00000000000000000000000000000000";
	//usage field values for the promotional free goods parameters
	public static final String MINIMUM_FGDSQUANTITY = "FGD_MIN_QNTY";
	/**
	 * Each name here is the key the matching init method passes to getUsageFieldValue.
	 */
	public static final String FREEGOODS_QUANTITY = "FGD_QNTY";
	public static final String FREEGOODS_QUANTITYUNIT = "FGD_QNTY_UNIT";
	public static final String ADDITIONAL_QUANTITY = "FGD_ADD_QNTY";
	public static final String ADDITIONAL_QUANTITYUNIT = "FGD_ADD_QNT_UNIT";
	public static final String ADDITIONAL_PRODUCTID = "FGD_ADD_PRODUCT";
	public static final String CALCULATION_TYPE = "FGD_CAL_TYPE";
	public static final String INCLUSIVE_EXCLUSIVEIND = "FGD_EXCLINCL_IND";

	//cached promotional free goods parameters
	private BigDecimal minimumFreeGoodsQuantityValue;
	private BigDecimal freeGoodsQuantityValue;
	private String freeGoodsQuantityUnitName;
	private BigDecimal additionalQuantityValue;
	private String additionalQuantityUnitName;
	private String additionalProductID;
	/**
	 * Stays 0 when the usage field is null or empty, so a stored 0 and a missing value look the
	 * same to callers.
	 */
	private int calculationType;
	/**
	 * Stays the zero char when the usage field is absent.
	 */
	private char inclusiveExclusiveInd;

	/**
	 * @param condRecordTO Raw data object for the condition record master data
	 * @param condTable Table to set up the dependent data for the condition record
	 * @param condType Condition type setting for this record
	 * @param scale Scale to add promotional quantitites
	 */
	public FreeGoodsConditionRecord(ConditionRecordTO condRecordTO, IConditionTable condTable, IConditionType condType,
		IScale scale) {
		super(condRecordTO, condTable, condType, scale);

		// The inits must run after super because each one reads usage fields from the record the
		// base constructor set up. A failure in one of them skips every init listed after it.
		initMinimumFreeGoodsQuantity();
		initFreeGoodsQuantity();
		initFreeGoodsQuantityUnitName();
		initAdditionalQuantityValue();
		initAdditionalQuantityUnitName();
		initAdditionalProductId();
		initCalculationType();
		initInclusiveExclusiveIndicator();
	}

	private void initMinimumFreeGoodsQuantity() {
		String usageFieldValue = getUsageFieldValue(MINIMUM_FGDSQUANTITY);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			// Keeps the text's scale, so "12.500" becomes 12.500 with scale 3. Text such as "1,5"
			// throws NumberFormatException out of the constructor.
			minimumFreeGoodsQuantityValue = new BigDecimal(usageFieldValue);
		}
	}
	
	private void initFreeGoodsQuantity() {
		String usageFieldValue = getUsageFieldValue(FREEGOODS_QUANTITY);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			freeGoodsQuantityValue = new BigDecimal(usageFieldValue);
		}	
	}

	private void initFreeGoodsQuantityUnitName() {
		String usageFieldValue = getUsageFieldValue(FREEGOODS_QUANTITYUNIT);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			freeGoodsQuantityUnitName = usageFieldValue;
		}	
	}
	
	private void initAdditionalQuantityValue() {
		String usageFieldValue = getUsageFieldValue(ADDITIONAL_QUANTITY);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			additionalQuantityValue = new BigDecimal(usageFieldValue);
		}
	}

	private void initAdditionalQuantityUnitName() {
		String usageFieldValue = getUsageFieldValue(ADDITIONAL_QUANTITYUNIT);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			additionalQuantityUnitName = usageFieldValue;
		}	
	}
	
	private void initAdditionalProductId() {
		String usageFieldValue = getUsageFieldValue(ADDITIONAL_PRODUCTID);
		// Besides null and empty, a value equal to the all-zero literal (the same text as
		// DEFAULT_GUID) is dropped, so getAdditionalProductId returns null for it.
		if (usageFieldValue != null && !usageFieldValue.equals("") && !usageFieldValue.equals("00000000000000000000000000000000")) {
			additionalProductID = usageFieldValue;
		}
	}

	private void initCalculationType() {
		String usageFieldValue = getUsageFieldValue(CALCULATION_TYPE);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			// parseInt accepts "2" as 2. Text such as "2.0" or " 2" throws NumberFormatException,
			// and the inclusive/exclusive indicator is then never read.
			calculationType = Integer.parseInt(usageFieldValue);
		}	
	}

	private void initInclusiveExclusiveIndicator() {
		String usageFieldValue = getUsageFieldValue(INCLUSIVE_EXCLUSIVEIND);
		if (usageFieldValue != null && !usageFieldValue.equals("")) {
			// Only the first character is kept, so "EX" gives 'E'.
			inclusiveExclusiveInd = usageFieldValue.charAt(0);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getAdditionalProductId()
	 */
	public String getAdditionalProductId() {
		return additionalProductID;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getAdditionalQuantityUnitName()
	 */
	public String getAdditionalQuantityUnitName() {
		return additionalQuantityUnitName;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getAdditionalQuantityValue()
	 */
	public BigDecimal getAdditionalQuantityValue() {
		return additionalQuantityValue;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getCalculationType()
	 */
	public int getCalculationType() {
		return calculationType;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getFreeGoodsQuantityUnitName()
	 */
	public String getFreeGoodsQuantityUnitName() {
		return freeGoodsQuantityUnitName;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getFreeGoodsQuantityValue()
	 */
	public BigDecimal getFreeGoodsQuantityValue() {
		// Null when the usage field was missing or empty, so callers must check before doing
		// arithmetic.
		return freeGoodsQuantityValue;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getInclusiveExclusiveIndicator()
	 */
	public char getInclusiveExclusiveIndicator() {
		return inclusiveExclusiveInd;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getMinimumFreeGoodsQuantityUnitName()
	 */
	public String getMinimumFreeGoodsQuantityUnitName() {
		return freeGoodsQuantityUnitName;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord#getMinimumFreeGoodsQuantityValue()
	 */
	public BigDecimal getMinimumFreeGoodsQuantityValue() {
		return minimumFreeGoodsQuantityValue;
	}

}
