package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IConditionPurpose;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IPricingCurrencyConversionResult;
import com.sap.sxe.sys.SAPString;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Calculated values for an item.
 */
public class PricingAccumulator implements Serializable {

	private static final Location LOCATION =
		Location.getLocation(PricingAccumulator.class);

	//fields concerning the net price
	private BigDecimal m_netPrice;
	private BigDecimal m_netValue;
	private BigDecimal m_taxValue;
	private BigDecimal m_subtotal;
	private Map m_subtotals;
	private LastPrice m_lastPrice;

	//further fields
	private BigDecimal m_skonto;
	private BigDecimal m_skfbp;
	private BigDecimal m_freight;
	private BigDecimal m_netValueWithoutFreight;

	//accumulated values for conditions with purpose
	private Map m_accumulatedValues;

	//map for dynamic return values
	private Map m_dynamicReturnValues;

	//flag for Y-suppression in calculation of net price
	private char m_yInactive;

	private PricingDocument pricingDocument;
	private PricingItem pricingItem;

	protected PricingAccumulator() {
	}

	/**
	 * Initializes all fields that can have values during execution of the pricing
	 * procedure
	 */
	void init(PricingItem pricingItem) {

		this.pricingDocument = (PricingDocument) pricingItem.getDocument();
		this.pricingItem = pricingItem;

		this.m_netPrice = PricingConstants.ZERO;
		this.m_netValue = PricingConstants.ZERO;
		this.m_taxValue = PricingConstants.ZERO;
		this.m_subtotal = PricingConstants.ZERO;

		// Hashtable rejects null values, so every subtotal slot must hold a BigDecimal;
		// setSubtotal with a null value would throw here.
		this.m_subtotals = new Hashtable(30);

		// all subtotals initialized with 0
		this.m_subtotals.put(String.valueOf('1'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('2'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('3'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('4'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('5'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('6'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('D'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('E'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('F'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('G'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('H'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('I'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('J'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('K'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('L'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('M'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('A'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('B'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('C'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('S'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('7'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('8'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('9'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('Q'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('Y'), PricingConstants.ZERO);
		this.m_subtotals.put(String.valueOf('Z'), PricingConstants.ZERO);

		this.m_skonto = PricingConstants.ZERO;
		this.m_skfbp = PricingConstants.ZERO;
		this.m_freight = PricingConstants.ZERO;
		this.m_netValueWithoutFreight = PricingConstants.ZERO;

		//determine the condition types with purpose
		IPricingConditionType[] condTypes =
			pricingDocument.getPricingProcedure().getConditionTypesWithPurpose();

		this.m_accumulatedValues = new HashMap(condTypes.length);
		for(int i = 0; i < condTypes.length; i++) {
			this.m_accumulatedValues.put(
				condTypes[i].getPurpose().getCumulationFieldName(),
				PricingConstants.ZERO);
		}

		// The map is reused across calls to init, so earlier payment-term results are cleared
		// rather than carried into the next run; getDynamicReturnValues hands out a view of this
		// same map.
		if (m_dynamicReturnValues != null) {
			m_dynamicReturnValues.clear();
		} else {
			m_dynamicReturnValues = new Hashtable();
		}

		// A blank means no subtotal suppression has happened yet; the first active condition with
		// a condition class switches it to 'X', and nothing in this class resets it except init.
		m_yInactive = ' ';

		//init-values for the information about the last active condition
		this.m_lastPrice = new LastPrice();
		this.m_lastPrice.setCalculationType('C');
		// A zero numerator is the marker that no price details have been taken over yet; the
		// statistical branch of accumulateValues only copies details while the numerator is still
		// 0.
		this.m_lastPrice.setFraction(new Fraction(0, 0));
		try {
			this.m_lastPrice.setExchangeRate(
				this
					.pricingDocument
					.getConversionEngine()
					.getZeroExchangeRate(
					pricingItem.getExchangeRateType(),
					this
						.pricingDocument
						.getDocumentCurrencyUnit()
						.getUnitName()));
		} catch (ConversionMissingDataException mde) {
			// A missing zero exchange rate is only logged, so initialization carries on without
			// setting an exchange rate on the last price.
			Configuration.CATEGORY.logThrowable(  300,
			LOCATION, "PRC_PRI", 139,"Call of getZeroExchangeRate() failed.",new Object[0], mde);
		}
		this.m_lastPrice.setStepNo(0);
		this.m_lastPrice.setCounter(1);
		this.m_lastPrice.setConditionTypeName(""); //empty string
		this.m_lastPrice.setBase(pricingItem.getBaseQuantity());
		this.m_lastPrice.setQuantity(pricingItem.getBaseQuantity());
		this.m_lastPrice.setRate(pricingDocument.getZeroRate());
		this.m_lastPrice.setValue(pricingDocument.getZeroRate());
        this.m_lastPrice.setPricingUnit(
            this.pricingDocument.getConversionEngine().getQuantityValue(
            PricingConstants.ONE, 
            (IQuantityUnit)pricingItem.getBaseQuantity().getUnit()));
		this.m_lastPrice.setConditionControl(' ');
		this.m_lastPrice.setTimestamp(
			(SAPTimestamp)SAPTimestamp.today());
	}

	/**
	 * Calculate the net price and values to accumulate.
	 * @param condition
	 */
	void accumulateValues(PricingCondition condition) {		
		String aklmxz = "AKLMXZ";

		//do all calculations only for active conditions
		if (!SAPString.contains(aklmxz, condition.getInactive())) {
			// Parts of Y-lines are suppressed by a Y-line in the pricing
			// procedure. Check if there are conditions above a Y-line 
			// which haven't been suppressed yet. 
			if(m_yInactive == ' ' && condition.getInactive() == ' ') {
				// This runs once per init: the first active, non-blank class condition discards
				// any net, freight-free net and tax values gathered so far and then starts
				// accumulating again from that condition.
				if(!SAPString.isInitial(condition.getConditionClass())) {
					// Suppress subtotal and taxes between Y-lines by
					// resetting the m_netValue, m_netValueWithoutFreight
					// and m_taxValue accumulators.
					this.m_netValue = PricingConstants.ZERO;
					this.m_netValueWithoutFreight = PricingConstants.ZERO;
					this.m_taxValue = PricingConstants.ZERO;
					m_yInactive = 'X';
				}
			}
			
			//conditions of condition class B are relevant for last price, 
			//net price, quantities
			if (condition.getConditionClass() == 'B') {
				// A class B condition replaces the running subtotal outright instead of adding to
				// it; later non-B conditions add onto this value.
				m_subtotal = condition.getConditionValueValue();

				if (!condition.isStatistical()) {
					this.m_lastPrice.setStepNo(condition.getStepNumber());
					this.m_lastPrice.setCounter(condition.getCounter());
					this.m_lastPrice.setVarnumh(condition.getConditionRecordId());
					this.m_lastPrice.setConditionTypeName(condition.getConditionTypeName());
					// A non-statistical B condition also overwrites the net value, so any
					// surcharges or discounts counted before it are dropped.
					m_netValue = condition.getConditionValueValue();
					if (condition.getConditionCategory() != 'F') {
						m_netValueWithoutFreight = condition.getConditionValueValue();
					}
					// take over the price details only for conditions that
					// are neither fixed amount nor percentage
					if(!PricingCustomizingConstants.CalculationType.
						isFixedAmountOrPercentage(condition.getCalculationType())){
						// A zero condition base leaves the earlier quantity in place, so that
						// quantity stays a usable divisor.
						if (condition.getConditionBase().getValue().compareTo(PricingConstants.ZERO) != 0) {
							this.m_lastPrice.setQuantity(condition.getConditionBase());
						}
						this.m_lastPrice.setPricingUnit(
							condition.getPricingUnit());
						this.m_lastPrice.setFraction(condition.getFraction());
						this.m_lastPrice.setBase(condition.getConditionBase());
						this.m_lastPrice.setCalculationType(condition.getCalculationType());
						this.m_lastPrice.setRate(condition.getConditionRate());
						this.m_lastPrice.setValue(condition.getConditionValue());
						this.m_lastPrice.setExchangeRate(condition.getExchangeRate());
						this.m_lastPrice.setFactor(condition.getFactor());
					}
				} else {
					// A statistical B condition only fills in price details while no fraction has
					// been set yet, so it never overrides details taken from a non-statistical
					// price.
					if (!PricingCustomizingConstants.CalculationType.
						isFixedAmountOrPercentage(condition.getCalculationType())
						&& this.m_lastPrice.getFraction().getNumerator() == 0) {
						if (condition.getConditionBase().getValue().compareTo(PricingConstants.ZERO) != 0) {
							this.m_lastPrice.setQuantity(condition.getConditionBase());
						}
						this.m_lastPrice.setPricingUnit(
							condition.getPricingUnit());
						this.m_lastPrice.setFraction(condition.getFraction());
						this.m_lastPrice.setBase(condition.getConditionBase());
						this.m_lastPrice.setCalculationType(condition.getCalculationType());
						this.m_lastPrice.setRate(condition.getConditionRate());
						this.m_lastPrice.setValue(condition.getConditionValue());
						this.m_lastPrice.setExchangeRate(condition.getExchangeRate());
						this.m_lastPrice.setFactor(condition.getFactor());					
					}  
				}
				// These fields are updated for every active B condition, statistical or not, even
				// when the price details above were skipped.
				this.m_lastPrice.setConditionControl(condition.getConditionControl());
				this.m_lastPrice.setTimestamp(
					condition.getConditionFindingTimestamp());
				if(condition.getVariantConditionKey() != null){
					this.m_lastPrice.setVariantConditionFactor(condition.getVariantConditionFactor());
				}			
			} else {
				//all conditions not of condition class B count for subtotal
				if (!SAPString.isInitial(condition.getConditionClass())) {
				  // Conditions with a blank class change neither the subtotal nor the net or tax
				  // values.
				  m_subtotal = m_subtotal.add(condition.getConditionValueValue());
				  //conditions with condition class, that are not statistical, count for net value
				  if (!condition.isStatistical()) {
					// Class D values go to the tax value and never to the net value.
					if (condition.getConditionClass() == 'D') {
					  m_taxValue = m_taxValue.add(condition.getConditionValueValue());
					} else {
					  m_netValue = m_netValue.add(condition.getConditionValueValue());
					  if (condition.getConditionCategory() != 'F') {
						m_netValueWithoutFreight = 
							m_netValueWithoutFreight.add(condition.getConditionValueValue());
					  }
					}
				  }
				}
			}

			//if the condition type for the condition has a purpose assigned,
			//and purpose has a cumulation field name assigned, and cumulation
			//is required for the condition,
			//then add the condition value to the accumulated value for the key
			IPricingConditionType pCondType =
				condition.getPricingConditionType();
			if (pCondType != null) 
			{
				IConditionPurpose purpose = pCondType.getPurpose();
				if (purpose != null) 
				{
					String purposeFieldName = purpose.getCumulationFieldName();
					// Both cumulation checks must pass: one for the statistical flag and one for
					// the inactive indicator.
					if (purposeFieldName != null
						&& m_accumulatedValues != null
						&& purpose.isCumulationRequired(condition.isStatistical())
						&& purpose.isCumulationRequired(condition.getInactive())
					   ) 
					{
						BigDecimal value =
							(BigDecimal) m_accumulatedValues.get(purposeFieldName);
						// A purpose field not present in the procedure's list at init starts at
						// zero here rather than failing.
						if (value == null) {
							value = PricingConstants.ZERO;
						}
						value = value.add(condition.getConditionValueValue());
						m_accumulatedValues.put(purposeFieldName, value);
					}
				}
			}

			//add value to the corresponding subtotal
			char subtotalFlag = condition.getSubtotalFlag();
			String subtotalString = String.valueOf(subtotalFlag);
			// Any flag not listed below throws, so a new flag needs a case here and a zero seed in
			// init.
			switch(subtotalFlag){ 
			// Ignore empty subtotal flags
			case ' ':
			// and unused subtotal flags
			case 'Q':
			case 'Y':
			case 'Z':
			  break;
			// sum up to the subtotal 
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case 'D':
			case 'E':
			case 'F':
			case 'G':
			case 'H':
			case 'I':
			case 'J':
			case 'S':
				m_subtotals.put(
				subtotalString,
				((BigDecimal) m_subtotals.get(subtotalString)).add(
					condition.getConditionValueValue()));
				break;
			// for basis components set to base 
			case '9':
			// For the base flags a class B condition sets the subtotal, while any other class adds
			// onto it.
			case 'B':
			case 'C':
			  if (condition.getConditionClass() == 'B') {
				m_subtotals.put(subtotalString, condition.getConditionValueValue());
			  }else{ // sum up to the subtotal 
				m_subtotals.put(
				subtotalString,
				((BigDecimal) m_subtotals.get(subtotalString)).add(
				  condition.getConditionValueValue()));
			  }
			break;
			// average over prices with quantity not equal to zero 
			case 'A':
				// With a zero product quantity the A subtotal keeps its previous value. Otherwise
				// it is overwritten, not averaged across conditions: value 100.00 over quantity 3
				// with 2 decimals gives 33.33, using rounding mode 4 (half up).
				if (condition
				.getPricingItem()
				.getProductQuantity()
				.getValue()
				.compareTo(PricingConstants.ZERO)
				!= 0)
				m_subtotals.put(
				subtotalString,
				condition
					.getConditionValueValue()
					.divide(
					condition
						.getPricingItem()
						.getProductQuantity()
						.getValue(),
					condition
						.getPricingItem()
						.getDocument()
						.getDocumentCurrencyUnit()
						.getNumberOfDecimals(),
					4));
			  break;
			// only pick up rates 
			case 'K':
			case 'L':
			case 'M':
			      // K, L and M sum condition rates, not condition values.
			      m_subtotals.put(
				subtotalString,
				((BigDecimal) m_subtotals.get(subtotalString)).add(
				  condition.getConditionRate().getValue()));
			  break;
			default:
				throw new PricingRuntimeException(
				  "PRC_PRI",
				  158,
				  new Object[] { subtotalString },
				null);
			}
									
			//set m_skonto and m_skfbp according to value for
			//condition category E in the document currency
			if (condition.getConditionCategory() == 'E'
				&& condition.getInactive() == ' ') {
				m_skonto = m_skonto.add(condition.getConditionValueValue());
				if (condition.getCalculationType() == 'A'
					|| condition.getCalculationType() == 'U') {
					m_skfbp = condition.getConditionBase().getValue();
				}
			}
		}
		
		// Freight is added even when the condition is in one of the inactive states skipped above,
		// as long as its inactive indicator is blank.
		if (condition.getConditionCategory() == 'F' &&
		condition.getInactive() == ' ') {
			m_freight = m_freight.add(condition.getConditionValueValue());
		}		

		boolean netPriceAlreadyDetermined = false;

		// The net price is taken from the last price rate only when the net value equals a
		// non-zero last price value, its condition control is not 'E', and any variant factor is
		// exactly 1.
		if (m_netValue.compareTo(m_lastPrice.getValue().getValue()) == 0
			&& m_lastPrice.getValue().getValue().compareTo(PricingConstants.ZERO) != 0
			&& m_lastPrice.getConditionControl() != 'E'
			&& (m_lastPrice.getVariantConditionFactor() == null ||
				m_lastPrice.getVariantConditionFactor().compareTo(
					PricingConstants.ONE) == 0)	)
		{
			//if the net value equals the non-zero value of the last price,
			//take the rate of the last price as net price
			if (m_lastPrice.getRate().getUnit().equals(
				pricingDocument.getDocumentCurrencyUnit()))
			{
				m_netPrice = m_lastPrice.getRate().getValue();
				netPriceAlreadyDetermined = true;
			} else {
				// A failed conversion is only logged; the flag stays false, so the net price is
				// then computed from the base below.
				try {
					//convert rate into document currency
					IPricingCurrencyConversionResult convResult =
						PricingConverter.convertTo(
						condition.getConditionTypeName(),
						pricingDocument.getTryDirectCurrencyConversionFlag(),
						this.m_lastPrice.getRate(),
						condition.getConditionFindingTimestamp(),
						PricingConstants.ZERO,
						pricingDocument.getLocalCurrencyUnit(),
						pricingItem.getExchangeRateDate(),
						pricingItem.getExchangeRate().getResultingRate5Decimals(),
						pricingDocument.getDocumentCurrencyUnit(),
						pricingItem.getExchangeRateType());
					m_netPrice = convResult.getValue().getValue();
					netPriceAlreadyDetermined = true;
				} catch (Exception ex) {
					Configuration.CATEGORY.logThrowable(  300,
					LOCATION, "PRC_PRI", 141,"Call of convertTo() failed.",new Object[0], ex);
				}
			}
		} 
		
		// If the base is zero, the net price keeps its previous value instead of dividing by zero.
		if (!netPriceAlreadyDetermined && m_lastPrice.getBase() != null) 
		{
		   //here only when base is not null
			if (m_lastPrice.getBase().getValue().compareTo(PricingConstants.ZERO) != 0)	
		   { 
			 if (PricingCustomizingConstants.CalculationType.isTimeDependent(m_lastPrice.getCalculationType())){
			   if (m_lastPrice.getFactor() != null && m_lastPrice.getFactor().compareTo(PricingConstants.ZERO) != 0) {
			     // Example: net value 50.00, pricing unit 1, base 10 and factor 2 give 50 * 1 /
			     // (10 * 2) = 2.50 with 2 decimals. A null or zero factor is ignored so the
			     // divisor stays non-zero.
			     m_netPrice = m_netValue.multiply(m_lastPrice.getPricingUnit().getValue())
				.divide(m_lastPrice.getBase().getValue().multiply(m_lastPrice.getFactor()),
				  pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(),4);
			   } else {
			     m_netPrice = m_netValue.multiply(m_lastPrice.getPricingUnit().getValue())
				.divide(m_lastPrice.getBase().getValue(),
				  pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), 4);
			   }
		     } else {    //for all other calculation types	
                 m_netPrice = m_netValue.multiply(m_lastPrice.getPricingUnit().getValue())
			       .divide(m_lastPrice.getBase().getValue(),
			         pricingDocument.getDocumentCurrencyUnit().getNumberOfDecimals(), 4);
			 }
			// Return items get the sign of the computed price flipped; the rate taken over in the
			// earlier branch is not negated.
			if(pricingItem.isReturn()){
			 m_netPrice = m_netPrice.negate();
			}
		  }
		}
		
		// Evaluate the Payment Terms
		String pterm = condition.getPaymentTerm();
		// Payment terms are only taken from conditions whose inactive indicator is blank.
		if (pterm != null && !pterm.equals("") && condition.getInactive() == ' ') {
			// A payment term found through a condition record always wins. A later term without
			// one cannot replace it, because "X" remains in PTERM_NEW.
			boolean ptermNewDetermined = condition.isConditionRecordDetermined();
			String oldPTermNewDetermined = "";
			if (m_dynamicReturnValues.containsKey("PTERM_NEW")) {
				  oldPTermNewDetermined = (String) m_dynamicReturnValues.get("PTERM_NEW");	
			}
			// if the ptermNew is determined then take the found value as
			// the final PTERM 
			if (ptermNewDetermined) { 
				m_dynamicReturnValues.put("PTERM", pterm);
				m_dynamicReturnValues.put("PTERM_NEW", "X");
				// if ptermNewDetermined is not set then only yet take PTERM if
				// it isn't already determined by a condition record 
			} else if (!oldPTermNewDetermined.equals("X")) {
				m_dynamicReturnValues.put("PTERM", pterm);
				// An empty marker lets a later condition-record term still override this one.
				m_dynamicReturnValues.put("PTERM_NEW", "");
			}
		}
		
	}
	
	/**
	 * net Price getter 
	 * @return Net price as <tt>CurrencyValue</tt> object.
	 */
	public ICurrencyValue getNetPrice() {
		// All getters wrap the raw amounts in the document currency; calling them before init
		// fails because pricingDocument is still null.
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_netPrice,
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	 * Getter for net value
	 * @return net value of the item
	 */
	public ICurrencyValue getNetValue() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_netValue,
			this.pricingDocument.getDocumentCurrencyUnit());
	}
	/**
	 * tax value getter. 
	 * @return <tt>ICurrencyValue</tt> for tax value.
	 */

	public ICurrencyValue getTaxValue() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_taxValue,
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	  * Gets accumulated values of conditions with purpose as <tt>CurrencyValue</tt> objects.
	  * For each key (<tt>String</tt>) that is the cumulation field name of a purpose
	  * of a condition type there is a <tt>CurrencyValue</tt> object, which holds the
	  * sum of values of conditions of that condition type for which cumulation is required.
	  *
	  * @return accumulated values as a <tt>CurrencyValue</tt> map whose key is the 
	  * cumulation field name and whose value is the accumulated value of all values of conditions
	  * that have the purpose that contains this field name
	  */
	public Map getAccumulatedValuesForConditionsWithPurpose() {
		IConversionEngine convEng =
			this.pricingDocument.getConversionEngine();
		ICurrencyUnit docCurrUnit = this.pricingDocument.getDocumentCurrencyUnit();
		// A fresh map of currency values is built on every call, so changing it does not affect
		// the accumulator.
		Map purposes = new HashMap(m_accumulatedValues.size());
		Iterator iter = m_accumulatedValues.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			purposes.put(
				entry.getKey(),
				convEng.getCurrencyValue(
					(BigDecimal) entry.getValue(),
					docCurrUnit));
		}
		return purposes;
	}

	/**
	 * Last price getter.
	 * @return last price, can be <tt>null</tt>
	 */
	public LastPrice getLastPrice() {
		return this.m_lastPrice;
	}

	/**
	 * Getter for the subtotal condition value.
	 * @return subtotal as <tt>ICurrencyValue</tt>
	 */
	public ICurrencyValue getSubtotal() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_subtotal,
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	 * Sets the subtotal for the given subtotal flag.
	 * @param subtotalFlag
	 * @param value
	 */
	public void setSubtotal(char subtotalFlag, BigDecimal value) {
		// This overwrites the slot and can also add flags that accumulateValues never touches.
		m_subtotals.put(String.valueOf(subtotalFlag), value);
	}

	/**
	 * Getter for the subtotal condition value. 
	 * @param subtotalFlag the flag for the requested subtotal
	 * @return subtotal as <tt>CurrencyValue</tt>
	 */
	public ICurrencyValue getSubtotal(char subtotalFlag) {
		return this
			.pricingDocument
			.getConversionEngine()
			.getCurrencyValue(
			(BigDecimal) m_subtotals.get(String.valueOf(subtotalFlag)),
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	 * Getter for the subtotals as map.
	 * @return a <tt>Map</tt> of <tt>CurrencyValue</tt> objects, whose key 
	 * is a subtotal flag.
	 */
	public Map getSubtotals() {
		IConversionEngine convEng =
			this.pricingDocument.getConversionEngine();
		ICurrencyUnit docCurrUnit = this.pricingDocument.getDocumentCurrencyUnit();
		Map subtotals = new HashMap(this.m_subtotals.size());
		Iterator iter = this.m_subtotals.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			subtotals.put(
				entry.getKey(),
				convEng.getCurrencyValue(
					(BigDecimal) entry.getValue(),
					docCurrUnit));
		}
		return subtotals;
	}


	/**
	 * Getter for freight cost.
	 * @return freight as <tt>ICurrencyValue</tt>
	 */
	public ICurrencyValue getFreight() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_freight,
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	 * Getter for cash discount basis value.
	 * @return cash discount basis as <tt>CurrencyValue</tt>
	 */
	public ICurrencyValue getCashDiscountBasis() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_skfbp,
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	 * Getter for the cash discount value.
	 * @return cash discount as <tt>CurrencyValue</tt>
	 */
	public ICurrencyValue getCashDiscount() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_skonto,
			this.pricingDocument.getDocumentCurrencyUnit());
	}
	
	/**
	 * Returns the net value without freight value.
	 * @return net value without freight
	 */
	public ICurrencyValue getNetValueWithoutFreight() {
		return this.pricingDocument.getConversionEngine().getCurrencyValue(
			m_netValueWithoutFreight,
			this.pricingDocument.getDocumentCurrencyUnit());
	}

	/**
	 * Getter for dynamic return values.
	 * @return An unmodifiable map of return values. The key is a <tt>String</tt> and the value is 
	 * a <tt>String</tt> that represents the return value.
	 */
	public Map	getDynamicReturnValues() {
		// This is a read-only view that still reflects later writes to the underlying map.
		return Collections.unmodifiableMap(m_dynamicReturnValues);
	} 	
	 
	/**
	 * Setter for dynamic return values. Keys that are <tt>null</tt> are ignored.
	 * @param key the value Key. 
	 * @param value The value.
	 * @return The old value of the key or <tt>null</tt> if there was no value for
	 * this key yet.
	 */
	public String setDynamicReturnValue(String key, String value) {
		if (key != null) {
			// Hashtable rejects null values, so a non-null key with a null value throws.
			return (String) m_dynamicReturnValues.put(key, value);
		}
		return null;
	} 	
}
