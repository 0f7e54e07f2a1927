package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.base.util.event.ClearAllStatusEvent;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.ISupplementaryPricingConditionRecord;
import com.sap.spe.pricing.transactiondata.ILastPrice;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a pricing condition in a document item or a document header. 
 * It may be based on a pricing condition type of {@link IPricingConditionType}.
 */
public class PricingCondition
	extends Condition
	implements IPricingCondition, IPricingConditionUserExit, IPricingConditionSAPExit, Cloneable, Serializable

{

	private final static Location LOCATION =
		Location.getLocation(PricingCondition.class);
	
	/**
	 * The usage of the pricing condition
	 */
	protected String usage;

	/**
	 * The pricing document, to which the condition belongs
	 */
	protected PricingDocument m_pricingDocument;

	/**
	 * The parent pricing item, to which the pricing condition belongs.
	 */
	protected PricingItem m_pricingItem;

	/**
	 * The pricing condition type, which (if any) the pricing condition is based on
	 */
	protected IPricingConditionType m_conditionType;
	
	/**
	 * The application of the pricing condition
	 */
	protected String m_application;

	/**
	 * The description of the pricing condition
	 */
	protected String m_description;

	/**
	 * The calculation type of a pricing condition
	 */
	protected char m_calculationType;

	/**
	 * The condition base value of the condition
	 */
	protected IDimensionalValue m_conditionBase;

	/**
	 * The condition rate is the value of a percentage or fixed amount condition 
	 */
	protected ICurrencyValue m_conditionRate;

	protected IExchangeRate m_exchangeRate;

	/**
	 * The condition pricing unit of a pricing condition 
	 */
	protected IPhysicalValue m_pricingUnit;

	/**
	 * The fraction between the condition base value and the pricing unit of the condition.
	 */
	protected Fraction m_fraction;

	/**
	 * The value of the pricing condition in the document currency 
	 */
	protected BigDecimal m_conditionValue;

	/**
	 * The scale values of the pricing condition 
	 */
	protected IDimensionalValue[] _conditionScales =
		new IDimensionalValue[1];
		
	/**
	 * The step, from which the conditions value is to be copied to the calling step 
	 */
	protected int m_fromStep;

	/**
	 * The rounding rule used when rounding the condition value. 
	 */
	protected char m_roundingRule;

	/**
	 * Flag, whether the currency conversion is applied to the condition value instead of the condition rate 
	 */
	protected boolean m_currencyConversionOfValue;

	/**
	 * The alternative currency, which the condition value is to be maintained in
	 */
	protected ICurrencyUnit m_alternativeCurrencyUnit;

	/**
	 * The condition base value for calculation of the condition value in the alternative currency 
	 */
	protected IDimensionalValue m_alternativeConditionBase;
	
	/**
	 * The condition value in the alternative currency 
	 */
	protected BigDecimal m_alternativeConditionValue;

	/**
	 * The internal condition record number
	 */
	protected String m_conditionRecordId;
	
	private String m_conditionTableName;

	/**
	 * State of the condition record determination:
	 * 0 = not yet determined.
	 * 1 = condition record determined.
	 * 2 = condition record not found.
	 * 3 = determination running.
	 */
	protected int m_determineConditionRecord = 1;
	
	/**
	 * Variable factor applied to the condition value.
	 */
	private final PricingConditionFactor m_varFactor =
		new PricingConditionFactor();
		
	/**
	 * Factor from the document applied to the condition value.
	 */
	private final PricingConditionFactor m_factor =
		new PricingConditionFactor();

	/**
	 * determines the condition record based on the condition record number
	 */
	private void determineConditionRecord() {
		// Only state 0 triggers a lookup. State 3 is set before searching, so a re-entrant call
		// during the search returns at once instead of recursing.
		if (m_determineConditionRecord == 0){
			if (m_conditionRecordId != null){
				// condition record number exists, but not yet searched in masterDataEngine
				// search in table or access or sub-condition record
				m_determineConditionRecord = 3;
				IConditionRecord cr = null;
				IAccess accessConditionRecordFound = null;
				IConditionMasterDataEngine masterDataEngine =
					ConditionMasterDataEngineFactory
						.getFactory()
						.getMasterDataEngine(usage);
				// A stored table name wins: the record is looked up in that table only, and the
				// access sequence is not consulted.
				if (m_conditionTableName != null){
					IPricingCustomizingEngine customizingEngine =
						PricingCustomizingEngineFactory
							.getFactory()
							.getPricingCustomizingEngine(usage);
					IConditionTable conditionTable =
						customizingEngine.getConditionTableByName(
							m_application,
							m_conditionTableName);
					if (conditionTable != null){
						List ids = new ArrayList(1);
						ids.add(m_conditionRecordId);
						IConditionRecord[] conditionRecords = masterDataEngine.getConditionRecords(conditionTable, ids);
						// Exactly one match is accepted; zero or several matches leave cr null, so
						// an ambiguous record id counts as not found.
						if (conditionRecords.length == 1) {
							cr = conditionRecords[0];
						}
					}
					
				} else if (m_conditionType != null && m_conditionType.getAccessSequence() != null){
					IAccess[] accesses = m_conditionType.getAccessSequence().getAccesses();
					for (int i = 0; i < accesses.length; i++){
						List ids = new ArrayList(1);
						ids.add(m_conditionRecordId);
						IConditionRecord[] conditionRecords = masterDataEngine.getConditionRecords(accesses[i].getConditionTable(), ids);
						if (conditionRecords.length == 1) {
							cr = conditionRecords[0];
						}
						if (cr != null){
							accessConditionRecordFound = accesses[i];
							break;
						}
					}
					// If no access of the own condition type holds the id, the record may be a
					// supplementary record of another condition of the same item; those are
					// searched next.
					if (cr == null && m_pricingItem != null){
						IPricingCondition[] prConds = m_pricingItem.getPricingConditions();
						for (int i = 0; i < prConds.length && cr == null; i++){
							// Skips this condition, because calling getConditionRecord() on it
							// could come back into this lookup.
							if (prConds[i] != this){
								IConditionRecord mainConditionRecord = prConds[i].getConditionRecord();
								if (mainConditionRecord != null){
									for (int j = 0; j < mainConditionRecord.getSupplementaryConditionRecords().length; j++){
										if (mainConditionRecord.getSupplementaryConditionRecords()[j].getId().equals(m_conditionRecordId)){
											cr = (ISupplementaryPricingConditionRecord)mainConditionRecord.getSupplementaryConditionRecords()[j];
											// determine condition access of supplementary condition record
											IConditionType mainCondType = ((ISupplementaryPricingConditionRecord)cr).getMainConditionRecord().getConditionType();
											if (mainCondType.getAccessSequence() != null){
												IAccess[] mainCondTypeAccesses = mainCondType.getAccessSequence().getAccesses();
												// Finds the access of the main condition type whose
												// table holds the supplementary id, so that
												// this.access can be set below; scr is only a probe
												// and is never kept.
												for (int k = 0; k < mainCondTypeAccesses.length; k++){
													List ids = new ArrayList(1);
													ids.add(m_conditionRecordId);
													IConditionRecord[] conditionRecords = masterDataEngine.getConditionRecords(mainCondTypeAccesses[k].getConditionTable(), ids);
													IConditionRecord scr = null;
													if (conditionRecords.length == 1) {
														scr = conditionRecords[0];
													}
													if (scr != null){
														accessConditionRecordFound = mainCondTypeAccesses[k];
														break;
													}
												}
											}
											// Stops at the first supplementary record whose id
											// matches; the outer loop ends too, because cr is now
											// non-null.
											break;
										}
									} 
								}
							}
						}
					}
				}
				
				if (cr != null){
					this.conditionRecord = cr;
					// Stores the table name of the found record, so a later lookup can go straight
					// to that table.
					m_conditionTableName = cr.getConditionTable().getNamePart();
					// update scales from condition record
					if (this.conditionRecord.getScale() != null){
						// Rebuilding the scales from the record would replace the first scale
						// value; a value already set on this condition is put back after the
						// rebuild.
						IDimensionalValue[] save = this._conditionScales;
						initializeMultiDimensionalScales((IPricingScale)this.conditionRecord.getScale());
						if (save[0] != null) this._conditionScales[0] = save[0];
					}
					// The state is 1 when a record was found and 2 otherwise, never left at 3, so
					// a failed search is not retried.
					m_determineConditionRecord = 1;
				} else {
					m_determineConditionRecord = 2;
				}
				// this.access is only replaced when an access was found. A record found through
				// the table name keeps the previous access.
				if (accessConditionRecordFound != null){
					this.access = accessConditionRecordFound;
				}
			}
		}
	}
	
	/**
	 * This method calculates the condition value at the factual position, first in the
	 * document currency and then in the alternative currency. 
	 * It also inserts the currency conversions according to the procedure and 
	 * the conversion parameters stored in the pricing document.
	 */
	void calcConditionValue() {
		// The document currency value must come first, because the alternative pass may copy or
		// convert m_conditionValue.
		calcConditionValue(false);
		calcConditionValue(true);
	}
	
	/**
	 * This method calculates the alternative condition value at the factual position if maintained. 
	 * It also inserts the currency conversions according to the procedure and 
	 * the conversion parameters stored in the pricing document.
	 */
	void calcAlternativeConditionValue() {
		String contextAlternativeConditionValue = "PricingCondition.calcAlternativeConditionValue" + this.getStepNumber() + this.getCounter();
		this.clearStatusMessage(new ClearAllStatusEvent(this, contextAlternativeConditionValue));
		if (this.m_alternativeCurrencyUnit == null) {
			m_alternativeConditionValue = null;
		} else if (this.m_pricingDocument.getDocumentCurrencyUnit() == this.m_alternativeCurrencyUnit) {
			m_alternativeConditionValue = m_conditionValue;
		} else {
			try {
				ICurrencyValue condValue = getConversionEngine().getCurrencyValue(m_conditionValue, m_pricingDocument.getDocumentCurrencyUnit());
				condValue = performCurrencyConversion(condValue, m_alternativeCurrencyUnit, true);
				m_alternativeConditionValue = condValue.getValue();
			} catch (Exception exc) { 
				this.setStatusMessage(new WarningStatusEvent(this, exc.getMessage(), contextAlternativeConditionValue));
			}
		}
	}

	/**
	 * This method calculates the condition value either in the pricing currency or alternative pricing
	 * currency at the factual position. 
	 * It also inserts the currency conversions according to the procedure and 
	 * the conversion parameters stored in the pricing document.
	 * @param forAlternativeCurrency true if the condition value is to be calculated in the alternative currency
	 */
	private void calcConditionValue(boolean forAlternativeCurrency) {

		ICurrencyUnit targetCurrencyUnit;
		// The context contains the step and counter, so clearing the status clears only this
		// condition's messages from the last run.
		String contextConditionValue = (forAlternativeCurrency ?
											"PricingCondition.calcAlternativeConditionValue" :
											"PricingCondition.calcConditionValue") + this.getStepNumber() + this.getCounter();
		this.clearStatusMessage(new ClearAllStatusEvent(this, contextConditionValue));
		if (forAlternativeCurrency && this.m_alternativeCurrencyUnit == null) {
			return;
		}
		if (forAlternativeCurrency) {
			targetCurrencyUnit = this.m_alternativeCurrencyUnit;
		} else {
			targetCurrencyUnit = this.m_pricingDocument.getDocumentCurrencyUnit();
		}
		
		IConversionEngine conversionEngine = this.getConversionEngine();

		// Subtotal lines and cumulation conditions do not compute a value from the rate here.
		// Subtotals take their value further below.
		if (!isSubtotalLine() && !isConditionForCumulation()) {

			ICurrencyValue xkbetr;
			// get the value for non-percentage conditions
			if ((isReturn()) && (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType))) {
				xkbetr = conversionEngine.getCurrencyValue(
							m_conditionRate.getValue().negate(),
							(ICurrencyUnit) m_conditionRate.getUnit());		
			} else {
				xkbetr = m_conditionRate;
			}

			// currency conversion of the rate, unless the value is to be converted instead or
			// both currencies are EMU currencies and the document does not request the conversion
			boolean isCurrencyConversionRequired = !PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType) &&
													!m_conditionRate.getUnitName().equals(targetCurrencyUnit.getUnitName());
			boolean isCurrencyConversionAlreadyPerformed = false;

			// The rate is converted before the calculation unless the value is to be converted
			// instead, or both currencies are EMU currencies and the document does not ask for the
			// conversion. In those cases the finished value is converted at the end.
			if (isCurrencyConversionRequired &&
			 	!m_currencyConversionOfValue &&
				(!((ICurrencyUnit) m_conditionRate.getUnit()).isEMUCurrency() ||
				 !targetCurrencyUnit.isEMUCurrency() ||
				 m_pricingDocument.getTakeCurrencyConversionFlagIntoAccount())) {
				
				isCurrencyConversionAlreadyPerformed = true;
				xkbetr = performCurrencyConversion(xkbetr, targetCurrencyUnit, forAlternativeCurrency);
			}
			
			// calculate the condition value
			BigDecimal workfield = null;
			switch (m_calculationType)
			{
			case ' ':
				workfield = PricingConstants.ZERO.setScale(2);
				break;

			case 'A':
			case 'H':
			case 'I':
			case 'U':
				// For percentage conditions the condition value is calculated from
				// the condition base value and the percentage
				if (forAlternativeCurrency) {
					if (m_alternativeConditionBase == null) {
						m_alternativeConditionValue = new BigDecimal("0");
						this.setInactive('X');
						this.setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 149, null,
													"No alternative condition basis available", contextConditionValue, true));
						return;
					}
					workfield = m_alternativeConditionBase.getValue().multiply(xkbetr.getValue());
				} else {
					workfield = m_conditionBase.getValue().multiply(xkbetr.getValue());
				}
				// nonZeroMultiply is applied to both factors, variable first and then document
				// factor.
				workfield = m_varFactor.nonZeroMultiply(workfield);
				workfield = m_factor.nonZeroMultiply(workfield);

				switch(m_calculationType) {
					case 'A':
					case 'U':
						// For 'A' and 'U' the rate is a plain percentage. Example: base 200.00 at
						// rate 5 gives 200*5/100 = 10.00.
						workfield = workfield.divide(PricingConstants.HUNDRED, 4);
						break;
					case 'H':
						// For 'H' the percentage is taken from a gross amount that already
						// contains it. Example: 105*5/(100+5) = 5.00.
						workfield = workfield.divide(PricingConstants.HUNDRED.add(xkbetr.getValue()), 4);
						break;
					case 'I':
						// For 'I' the divisor is 100 minus the rate. Example: 95*5/(100-5) = 5.00.
						// A rate of 100 makes the divisor zero.
						workfield = workfield.divide(PricingConstants.HUNDRED.subtract(xkbetr.getValue()), 4);
						break;
				}
				
				// without further conversion, round to number of decimals of document currency after rounding rule
				workfield =	round(workfield, m_pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), m_roundingRule);
						
				break;

			case 'B':
				// The condition value is the condition rate itself
				workfield = xkbetr.getValue();
				workfield = m_varFactor.nonZeroMultiply(workfield);
				workfield = m_factor.nonZeroMultiply(workfield);

				break;

			default:
				// For all other conditions the condition value is calculated through
				// taking the condition rate, multiplied by the condition base value and
				// divided by the pricing unit of the condition										
				if (forAlternativeCurrency) {
					if (m_alternativeConditionBase == null) {
						m_alternativeConditionValue = new BigDecimal("0");
						this.setInactive('X');
						this.setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 149, null,
													"No alternative condition basis available", contextConditionValue, true));
						return;
					}
					workfield = m_alternativeConditionBase.getValue().multiply(xkbetr.getValue());
				} else {
					workfield  = m_conditionBase.getValue().multiply(xkbetr.getValue());
				}
				// Example: a rate of 12.00 per pricing unit 10 with base 25 gives 25*12/10 =
				// 30.0000 before rounding. A zero pricing unit fails here.
				workfield = workfield.divide(m_pricingUnit.getValue(), 4);

				workfield = m_varFactor.nonZeroMultiply(workfield);
				workfield = m_factor.nonZeroMultiply(workfield);

				// The value is rounded in the currency it is held in at this point: the document
				// currency if the rate was converted first, the rate currency otherwise.
				if (isCurrencyConversionAlreadyPerformed) {
					workfield =	round(workfield, m_pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), m_roundingRule);
				} else {
					workfield = round(workfield, m_conditionRate.getUnit().getNumberOfDecimals(), m_roundingRule);
				}

				break;
				
			}

			// The value conversion happens here, after rounding, in the cases where converting the
			// rate was skipped above.
			if (isCurrencyConversionRequired && !isCurrencyConversionAlreadyPerformed) {
				xkbetr = conversionEngine.getCurrencyValue(workfield, (ICurrencyUnit) m_conditionRate.getUnit());
				workfield = performCurrencyConversion(xkbetr, targetCurrencyUnit, forAlternativeCurrency).getValue();
			}

			xkbetr = conversionEngine.getCurrencyValue(workfield, targetCurrencyUnit);

			// the value must lie within the maximum condition value of the document, with each sign
			if (    xkbetr.getValue().compareTo(m_pricingDocument.getMaximumDBConditionValue())                  <= 0 &&
					xkbetr.getValue().compareTo(m_pricingDocument.getMaximumDBConditionValue().negate()) >= 0   ) {
				if (forAlternativeCurrency) {
					m_alternativeConditionValue = xkbetr.getValue();
				} else {
					m_conditionValue = xkbetr.getValue();
				}
			} else {
				// On overflow, m_conditionValue is always set to zero, even in the alternative
				// pass, and the condition is made inactive.
				m_conditionValue = PricingConstants.ZERO;
				this.setInactive('X');
				String parameter = m_conditionType == null ? m_description : m_conditionType.getName();
				this.setStatusMessage(new WarningStatusEvent(this, "PRC_PRI", 802, new String[] {parameter},
											"Field overflow while calculating condition " + parameter, contextConditionValue));
			}
		}

		// determine the exchange rate to the local currency
		if (!PricingCustomizingConstants.CalculationType.isPercentage(m_calculationType) &&
		  	(m_exchangeRate == null || m_exchangeRate.getResultingRate5Decimals().compareTo(PricingConstants.ZERO) == 0 )) {
			try {		
				m_exchangeRate =
					conversionEngine.getExchangeRate(
							getExchangeRateTypeLocalToDocumentCurrency(),
							m_conditionRate.getUnitName(),
							m_pricingDocument.getLocalCurrencyUnit().getUnitName(),		
							getExchangeRateDateLocalToDocumentCurrency(),
							null);
			} catch (Exception e) {

				handleT100Error(e.getMessage(), this, contextConditionValue);
				// If the lookup fails, an identity rate in the local currency is used, so later
				// steps still have a rate; the error goes to the status through handleT100Error.
				try {
					m_exchangeRate = conversionEngine.getIdentityExchangeRate(
										getExchangeRateTypeLocalToDocumentCurrency(),
										m_pricingDocument.getLocalCurrencyUnit().getUnitName(),
										getExchangeRateDateLocalToDocumentCurrency() );
				} catch (ConversionMissingDataException ex) {
					Configuration.CATEGORY.logThrowable(
										300,
										LOCATION, 
										"PRC_PRI", 
										142,
										"Call of getIdentityExchangeRate() failed.",
										new Object[0], 
										e);
				}
			}
		}

		if (isSubtotalLine()) {
			// determine the condition value of a subtotal
			if (m_fromStep != 0) {
				if (forAlternativeCurrency) {
					m_alternativeConditionValue = determineConditionBase().getValue();
				} else {
					m_conditionValue = determineConditionBase().getValue();
				}
			} else { 
				if (forAlternativeCurrency) {
					m_alternativeConditionValue = m_pricingItem.getSubtotal().getValue();
				} else {
					m_conditionValue = m_pricingItem.getSubtotal().getValue();
				}
			}
		}

		if (!forAlternativeCurrency) {
			// Overrides apply only to the document currency value, after the subtotal value has
			// been set.
			overwriteConditionValue();
		}

		if (     isSubtotalLine() &&
		              !forAlternativeCurrency &&
		              m_calculationType != 'A' &&
		              m_calculationType != 'U') {
			// Calculate the condition rate of the subtotal conditions from the last price of the item.
			ILastPrice lastPrice = m_pricingItem.getLastPrice();
	
			// With a zero last-price quantity the rate is kept, because it cannot be derived. The
			// unit, base and type are still copied from the last price.
			if (lastPrice.getQuantity().getValue().compareTo(PricingConstants.ZERO) != 0) {
				BigDecimal workfield = null;
	
				// If the last price equals this value in the same currency, its rate is reused as
				// it is, which avoids rounding drift from recomputing.
				if ((lastPrice.getValue().getValue().compareTo(m_conditionValue) == 0) &&
					(lastPrice.getRate().getUnitName().equals(targetCurrencyUnit.getUnitName()))) {
	
					workfield = lastPrice.getRate().getValue();
				} else {
					// Calculate the rate for the condition
					workfield = 
						(m_conditionValue.multiply(lastPrice.getPricingUnit().getValue())).divide(
							lastPrice.getQuantity().getValue(), 4);
							
					if (isReturn()) {
						workfield = workfield.negate();
					}
				}
	
				// A rate outside MIN_RATE..MAX_RATE is stored as zero instead of overflowing.
				if (workfield.compareTo(PricingConstants.MAX_RATE) > 0 ||
					workfield.compareTo(PricingConstants.MIN_RATE) < 0 )
	
					workfield = PricingConstants.ZERO;
	
				m_conditionRate = conversionEngine.getCurrencyValue(workfield, targetCurrencyUnit);
			}
	
			m_pricingUnit = lastPrice.getPricingUnit();
			m_fraction = lastPrice.getFraction();		
			m_conditionBase = lastPrice.getBase();
			m_calculationType = lastPrice.getCalculationType();
		}
	}

	/**
	 * This method creates a pricing condition for the given item from the given
	 * transfer object and loads its attributes.
	 */
	static PricingCondition loadFromLocalDB(
							PricingDocument prDoc, 
							PricingItem prItem, 
							PricingConditionTO data) {

		PricingCondition prCond = null;
		
		// variables to improve readability
		int stepNo = data.stepNumber;
		String condTypeName = data.conditionType;
		// An empty type name is treated like no type, so a condition without a type is built.
		if (condTypeName != null && condTypeName.equals("")) {
			condTypeName = null;
		}
		String application = data.application;
		boolean statistical = data.statistical;
		String accountKey1 = data.accountKey;
		String accountKey2 = data.accountKeyAccrualsOrProvisions;
		char structureCondition = data.structureCondition;
		char origin = data.origin;
		String taxPurp = null;

		IPricingProcedure prProcedure = prDoc.getPricingProcedure();
		IPricingStep step = getPricingStep(prDoc.getUsage(),
				condTypeName, prProcedure.getSteps(), stepNo, application,
				statistical, accountKey1, accountKey2, prProcedure.getName(), origin);
		if (condTypeName == null) {
			prCond = new PricingCondition(prItem, step);
		} else if (origin == 'J') {
			// creating the tax condition type
			IPricingConditionType condType = PricingItem.createTaxPricingConditionType(condTypeName,data.calculationType,taxPurp); 
			prCond = new PricingCondition(prItem, step, condType, statistical, 'A', null,null,null,null,null,null, null,null,null,new SAPTimestamp(data.pricingDate));
		} else {
			// An empty id or the all-zero id both mean no record, and fall through to the branch
			// without a record.
			if (data.conditionRecordId != null &&
					!data.conditionRecordId.equals("") && 
					!data.conditionRecordId.equals("00000000000000000000000000000000")) {
				IPricingConditionType condType = (IPricingConditionType) step.getConditionType();
				if (condType == null) {
					IPricingCustomizingEngine customizingEngine =
							PricingCustomizingEngineFactory.getFactory().getPricingCustomizingEngine(prDoc.getUsage());
					try {
						condType = (IPricingConditionType) customizingEngine.getConditionType(prItem.getApplication(), condTypeName);
					} catch (ConditionInconsistentDBException e) {
						Configuration.CATEGORY.logThrowable(
									300,									
									LOCATION, 
									"PRC_PRI", 
									135, 
									"Call of getConditionType() failed.",
									    new Object[0],
									        e);
					}
				}
				// Structure 'A' makes a MainConditionToCopy unless the origin is 'B'.
				if (structureCondition == 'A' && origin != 'B') {
					prCond = new MainConditionToCopy(prItem, step, condType, null, new SAPTimestamp(data.pricingDate));
				} else {
					// Without a condition type no condition is created; the item gets a warning
					// and the method returns null.
					if (condType == null) {
						prItem.setStatusMessage(new WarningStatusEvent(prItem, "PRC_PRI", 801,
												new String[] {condTypeName},
										        "Pricing error: Mandatory condition " + condTypeName + "is missing",
										        "loadFromLocalDB"));
					} else {
						prCond = prDoc.getPricingEngine().createPricingCondition(prItem, step, null, condType, null, new SAPTimestamp(data.pricingDate));
					}
				}
				if (prCond != null) {
					// Stores the record id and table, so the record can be looked up later by
					// determineConditionRecord.
					prCond.setVarnumh(data.conditionRecordId, data.conditionTable);
				}
			} else {
				if (structureCondition == 'A' && origin != 'B') {
					prCond = new MainConditionToCopy(prItem, step, (IPricingConditionType) step.getConditionType());
				} else { 
					prCond = new PricingCondition(prItem, step, (IPricingConditionType) step.getConditionType());
				}
			}
		}
		if (prCond != null) {
			// The item is set explicitly before the attributes load, on every constructor path.
			prCond.m_pricingItem = prItem;
			loadAttributes(prDoc, prCond, data);
			prItem.modifyConditionsDueToUnchangeableItems(prCond, false);
		}

		return prCond;
	}

}
