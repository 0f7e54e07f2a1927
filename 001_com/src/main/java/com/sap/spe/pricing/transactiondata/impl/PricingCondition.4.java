package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.base.util.event.WarningStatusEvent;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.transactiondata.IHeaderCondition;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.spe.pricing.transactiondata.userexit.IBaseFormula;
import com.sap.spe.pricing.transactiondata.userexit.IGroupConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IScaleBaseFormula;
import com.sap.spe.pricing.transactiondata.userexit.IValueFormula;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A pricing condition on an item or, when no item is set, a group condition on the document; it
 * holds the rate, base, pricing unit and change permissions that the item calculation reads.
 */
public class PricingCondition
	extends Condition
	implements IPricingCondition, IPricingConditionUserExit, IPricingConditionSAPExit, Cloneable, Serializable {
		
	private static final Location LOCATION = Location.getLocation(PricingCondition.class);
	protected String usage;
	
	protected PricingDocument m_pricingDocument;
	protected PricingItem m_pricingItem;
	protected IPricingConditionType m_conditionType;
	protected String m_application;
	
	protected char m_calculationType;
	
	protected IDimensionalValue m_conditionBase;
	
	protected ICurrencyValue m_conditionRate;
	protected IExchangeRate m_exchangeRate;
	
	protected IPhysicalValue m_pricingUnit;
	
	protected Fraction m_fraction;
	protected char m_conditionCategory;
	
	protected boolean m_statistical;
	protected char m_origin;
	protected char m_control;
	protected BigDecimal m_roundingDifference;
	protected char m_inactive; 
	
	protected char m_conditionClass;
	protected char[] _scaleTypes = new char[1];
	protected String[] _scaleBaseIndicators = new String[1];
	
	protected int _numScaleDimensions = 0;
	
	protected char m_fixationGroupFixRate = ' ';
		
	protected GroupCondition m_groupCondition;
	protected HeaderCondition m_headerCondition;

	protected BigDecimal m_incScaleBegin;
	protected BigDecimal m_incScaleEnd;

	protected char m_manual;
	protected boolean m_changeOfRateAllowed;
	protected boolean m_changeOfUnitAllowed;
	protected boolean m_changeOfValueAllowed;
	protected boolean m_changeOfCalcTypeAllowed;
	protected boolean m_deletionAllowed;
	
	protected int m_baseFormulaNo;
	protected int m_valueFormulaNo;
	protected int m_scaleBaseFormulaNo;

	private final PricingConditionFactor m_factor = new PricingConditionFactor();

  @Override
  public final int getConditionValueFormulaNumber()
  {
    return m_valueFormulaNo;
  }
  @Override
  public final int getScaleBaseFormulaNumber()
  {
    return m_scaleBaseFormulaNo;
  }

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (null == o || o.getClass() != this.getClass()) {
			return false;
		}
				
		ICondition cond = (ICondition) o;
		// Any object of the same class that is not this one is unequal, so two conditions with
		// identical fields never compare equal and each instance is a distinct key in hash-based
		// collections.
		return this == cond; // equality is identity for condition objects
	}
	@Override
	public int hashCode() {
		// a condition's hash code is its identity hash code
		int hash = 7;				
		// The null check can never be true inside an instance method; the result is always 31 * 7
		// plus the identity hash, which keeps hashCode consistent with the identity-based equals.
		hash = 31 * hash + (null == this ? 0 : System.identityHashCode(this));		
		return hash;
	}	

  /**
   * Lets the configured base formula replace the condition base. Formula number 0 means no formula
   * and leaves the base as it is.
   */
  void overwriteConditionBase()
  {
    BigDecimal conditionBaseValue = null;

    if (m_baseFormulaNo != 0)
    {
      try
      {
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory()
            .getCustomizingEngine(usage);

        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(m_application, "BAS");
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(m_baseFormulaNo);
        IBaseFormula baseFormula = (IBaseFormula) formulaToBeProcessed.getFormula();

        // The document is told which formula runs before the call, so the formula is known during
        // its execution.
        m_pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor = formulaToBeProcessed.startJARM();
        try
        {
          conditionBaseValue = baseFormula.overwriteConditionBase(m_pricingItem, this);
        }
        catch (Exception ex)
        {
          formulaToBeProcessed.logException(Configuration.CATEGORY, LOCATION, ex);
          // A failing formula switches the condition inactive instead of aborting pricing; the
          // base stays unchanged because the value remains null.
          setInactive('X');
        }
        finally
        {
          // The monitor is always closed, even when the formula throws, so every startJARM is
          // paired with an endJARM.
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex)
      {
        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        // A configured but unknown formula number is only logged as a warning and disables the
        // condition.
        setInactive('X');
      }
    }
    // Only a non-null result overwrites the base; a formula returning null keeps the current
    // value.
    if (conditionBaseValue != null)
    {
      setConditionBaseValue(conditionBaseValue);
    }
  }
  
	/**
	 * Logs the exception together with the application and usage of this condition.
	 */
	protected final void logException( Throwable ex )
	{
		Configuration.CATEGORY.logThrowable( 500, LOCATION, "PRC_PRI", 1, "Error while processing Pricing Condition",
		new Object[]{ getApplication(), getUsage() }, ex );
	}

  /**
   * Same pattern as the base formula, using the "SCL" formula group; the engine lookup lies
   * outside the try, so failures there are not caught here.
   */
  void overwriteScaleBase()
  {
    BigDecimal scaleBaseValue = null;
    if (m_scaleBaseFormulaNo != 0)
    {
      IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory()
          .getCustomizingEngine(usage);

      try
      {
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(m_application, "SCL");
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(m_scaleBaseFormulaNo);
        IScaleBaseFormula scaleBaseFormula = (IScaleBaseFormula) formulaToBeProcessed.getFormula();
        m_pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor = formulaToBeProcessed.startJARM();

        try
        {
          // No third argument is passed to the scale base formula here.
          scaleBaseValue = scaleBaseFormula.overwriteScaleBase(m_pricingItem, this, null);
        }
        catch (Exception ex)
        {
          formulaToBeProcessed.logException(Configuration.CATEGORY, LOCATION, ex);
          setInactive('X');
        }
        finally
        {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex)
      {
        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        setInactive('X');

      }
    }
    if (scaleBaseValue != null)
    {
      setScaleBaseValue(scaleBaseValue);
    }
  }

  /**
   * Runs the value formula from the "VAL" group; the result replaces the condition value only when
   * not null.
   */
  void overwriteConditionValue()
  {
    BigDecimal conditionValue = null;
    if (m_valueFormulaNo != 0)
    {
      try
      {
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory()
            .getCustomizingEngine(usage);
        IUserExitFormulaContainer formulas = customizingEngine.getUserExitFormulas(m_application, "VAL");
        IUserExitFormula formulaToBeProcessed = formulas.getFormula(m_valueFormulaNo);
        IValueFormula valueFormula = (IValueFormula) formulaToBeProcessed.getFormula();
        m_pricingDocument.setFormula(formulaToBeProcessed);
        IMonitor monitor = formulaToBeProcessed.startJARM();
        try
        {
          // Without a pricing item the condition is treated as a group condition and evaluated
          // against the document; the cast assumes such an instance also implements
          // IGroupConditionUserExit.
          if (m_pricingItem != null)
          {
            conditionValue = valueFormula.overwriteConditionValue(m_pricingItem, this);
          }
          else
          {
            conditionValue =
                valueFormula.overwriteGroupConditionValue(m_pricingDocument, (IGroupConditionUserExit) this);
          }
        }
        catch (Exception ex)
        {
          formulaToBeProcessed.logException(Configuration.CATEGORY, LOCATION, ex);
          setInactive('X');
        }
        finally
        {
          formulaToBeProcessed.endJARM(monitor);
        }
      }
      catch (FormulaIsMissingException ex)
      {
        Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
        setInactive('X');
      }
    }
    if (conditionValue != null)
    {
      setConditionValue(conditionValue);
    }
  }

	protected final GroupCondition getGroupCondition() {
		return m_groupCondition;
	}

	protected final void setGroupCondition(GroupCondition groupCondition) {
		m_groupCondition = groupCondition;
	}

	protected final void setRoundingDifference(BigDecimal roundingDifference) {
		m_roundingDifference = roundingDifference;
	}
	
	/**
	 * Linking to a header condition marks this condition with origin 'D' and control 'A' and locks
	 * it against any manual change or deletion.
	 */
	protected final void setHeaderCondition(HeaderCondition headerCondition) {		
		
		m_headerCondition = headerCondition;
		
		m_origin = 'D';
		m_control = 'A';
	
		disableManualChanges();
	}
	
	/**
	 * Disable the possibility of manual changes to this condition as
	 * well as its deletion.
	 */
	final void disableManualChanges() {
		// Manual flag 'D' together with all change flags false blocks every manual edit, including
		// deletion.
		m_manual = 'D';

		m_changeOfRateAllowed = false;
		m_changeOfUnitAllowed = false;
		m_changeOfValueAllowed = false;
		m_changeOfCalcTypeAllowed = false;
		m_deletionAllowed = false;		
	}
	
	@Override
	public final IHeaderCondition getHeaderCondition() {
		return m_headerCondition;
	}
	
	/**
	 * Sets the fix rate flag of the fixation group and disables manual changes
	 * if it is set; otherwise restores them from the condition type.
	 */		
	public final void setFixationGroupFixRate(char fixationGroupFixRate) {
		
		m_fixationGroupFixRate = fixationGroupFixRate;
		
		// Any non-blank fix rate locks the condition; a blank value restores the permissions from
		// the condition type, but only if one is set.
		if (fixationGroupFixRate != ' ') {
			disableManualChanges();
		} else if (m_conditionType != null) {
			m_manual = m_conditionType.getManualEntryFlag();
			
			m_changeOfRateAllowed = m_conditionType.isChangeOfRateAllowed();
			m_changeOfValueAllowed = m_conditionType.isChangeOfValueAllowed();
			
			// Fixed amount and percentage conditions have no pricing unit, so its unit can never
			// be changed.
			if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType)) {	
				m_changeOfUnitAllowed = false;
			} else {
				m_changeOfUnitAllowed = m_conditionType.isChangeOfRateAllowed();
			}
		}
	}

	/**
	 * Remove the link to the header condition.
	 *
	 */	
	void removeHeaderCondition() {
		m_headerCondition = null;
	}
	
	
	@Override
	public final void setFactor(BigDecimal factor) {		
		m_factor.setFactor(factor);
	}	
	
	void setIncScaleBegin(BigDecimal incScaleBegin) {
		m_incScaleBegin = incScaleBegin;
	}

	void setIncScaleEnd(BigDecimal incScaleEnd) {
		m_incScaleEnd = incScaleEnd;
	}

	/**
	 * Rejects the change when the item is unchangeable or the document is in process mode 'N',
	 * then resets rate, unit and base to suit the new type before the item is repriced.
	 */
	@Override
	public final void changeCalculationType(char calcType) throws ManualChangeNotAllowedException {
		if (m_pricingItem.isUnchangeable()) {
			throw new ManualChangeNotAllowedException("PRC_PRI",
				129, new Object[]{}, null);
		} else if (m_pricingDocument.getProcessMode()
			== 'N') {
			throw new ManualChangeNotAllowedException("PRC_PRI", 205,
				new Object[]{getConditionTypeName()}, null);
		}
		
		m_calculationType = calcType;
		
		adaptRateAndBaseToCalculationType();
		
		// The item is recalculated only after rate and base match the new calculation type.
		m_pricingDocument.updatePricingItem(m_pricingItem, this);
	}
	
	/**
	 * Sets the default rate, pricing unit and base of this condition
	 * according to its calculation type.
	 *
	 */
	private void adaptRateAndBaseToCalculationType() {
		IConversionEngine conversionEngine = getConversionEngine();		
		
		// Each calculation type keeps an existing rate and only fills a missing one with a zero
		// default; the base is always reset to zero in the unit the type needs.
		switch (m_calculationType) {
			case 'A' :
			case 'H' :
			case 'I' :
 				
				if (m_conditionRate == null) {						
					try {
						// For these types the rate is a percentage, so the zero default carries
						// the "%" unit; if the conversion data is missing the rate stays null and
						// only a log entry is written.
						m_conditionRate = conversionEngine.getCurrencyValue(PricingConstants.ZERO, "%");
					} catch(ConversionMissingDataException ex) {
						Configuration.CATEGORY.logThrowable(
							300, LOCATION,
							"PRC_PRI", 143, "Call of getCurrencyValue("
							+ PricingConstants.ZERO
							+ ", %) failed.",
							new String[]{
								J2SECompatibilityUtils.bigDecimalToString(PricingConstants.ZERO) + "%"
							},
							ex);
					}
				}
				
				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();
						
			break;			
			case 'B' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();

			break;
			// calculation types on ProductQuantity
			case 'C' :
			case 'M' :
			case 'N' :
			case 'O' :
			case 'P' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					// A missing pricing unit defaults to 1 of the item's quantity unit, e.g. 1 PC
					// when the quantity is given in PC; the base then becomes 0 in that unit.
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getProductQuantity().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());

			break;
			// calculation types on GrossWeight
			case 'D' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getGrossWeight().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());
			break;
			// calculation types on NetWeight
			case 'E' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getNetWeight().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());

			break;
			// calculation types on Volume
			case 'F' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getVolume().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());
			break;
			case 'G' :
			    if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				} else if (m_conditionRate.getUnit() == null || m_conditionRate.getUnitName().equals("")) {	
					setConditionRate(m_conditionRate.getValue(),
										m_pricingDocument.getDocumentCurrencyUnit());
				}

				m_conditionBase = m_pricingDocument.getZeroRate();
				m_pricingUnit = null;

			break;
			// calculation types on Points
			case 'L' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				if (m_pricingUnit == null) {					
					m_pricingUnit = conversionEngine.getPhysicalValue(
						PricingConstants.ONE, (IPhysicalUnit)
							m_pricingItem.getPoints().getUnit());
				}

				m_conditionBase = conversionEngine.getPhysicalValue(
												PricingConstants.ZERO,
												(IPhysicalUnit)m_pricingUnit.getUnit());
			break;
			case 'Q' :

				if (m_conditionRate == null) {
					m_conditionRate = m_pricingDocument.getZeroRate();
				}

				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();

			break;

			case 'R' :
			case 'S' :
			case 'T' :

				// These calculation types cannot be set by hand: the condition is deactivated and
				// a warning is attached to the item instead of throwing.
				setInactive('X');

				m_pricingItem.setStatusMessage(new WarningStatusEvent(this,
					getErrorMessage("PRC_PRI", 150, String.valueOf(m_calculationType))));

			break;
			
			case 'U' :

				if (m_conditionRate == null) {					
					try {
						m_conditionRate = conversionEngine.getCurrencyValue(PricingConstants.ZERO, "%7");
					} catch(ConversionMissingDataException ex) {
						Configuration.CATEGORY.logThrowable(
							300, LOCATION,
							"PRC_PRI", 143, "Call of getCurrencyValue() failed.",							
							new String[]{
								J2SECompatibilityUtils.bigDecimalToString(PricingConstants.ZERO) + "%7"
							},
							ex);
					}
				}
				
				m_pricingUnit = null;
				m_conditionBase = m_pricingDocument.getZeroRate();

			break;
			
			// Unknown calculation types are a runtime error, leaving the type field already
			// changed.
			default:
				throw new PricingRuntimeException("PRC_PRI", 151,
					new Object[]{String.valueOf(m_calculationType)}, null);
		}
	}

	@Override
	public final void setCalculationType(char calcType) {

		m_calculationType = calcType;
	}

	@Override
	public final void setCategory(char category) {
		m_conditionCategory = category;
	}

	@Override
	public final void setConditionClass(char condClass) {
		m_conditionClass = condClass;
	}

	@Override
	public final void setStatistical(boolean statistical) {
		m_statistical = statistical;
	}

	@Override
	public final void setOrigin(char origin) {
		m_origin = origin;
	}

	@Override
	public final void setConditionControl(char control) {
		m_control = control;
	}

	@Override
	public final void setScaleBaseIndicator(String scaleBaseIndicator) {
		_scaleBaseIndicators[0] = scaleBaseIndicator;
	}

	@Override
	public final void setScaleType(char scaleType) {
		_scaleTypes[0] = scaleType;
	}

	@Override
	public final void setScaleBaseIndicator(int dimNo, String scaleBaseIndicator) {
		// Dimension numbers are 1-based and must not exceed the count set by
		// setNumScaleDimensions; 0 or a larger number throws.
		if (dimNo > 0 && dimNo <= _numScaleDimensions) {
			dimNo--;

			// An indicator is stored only where the dimension already has one; otherwise the slot
			// is cleared to null.
			if (scaleBaseIndicator != null
			&&  _scaleBaseIndicators[dimNo] != null) {
				_scaleBaseIndicators[dimNo] = scaleBaseIndicator;
			} else {
				_scaleBaseIndicators[dimNo] = null;
			}
		} else {
			throw new PricingRuntimeException("Dimension no. " + dimNo
			+" for condition type " + m_conditionType.getName() + " does not exist!");
		}
	}

	@Override
	public final void setScaleType(int dimNo, char scaleType) {
		// Dimension numbers are 1-based; for dimNo 2 the index used is 1, which accepts only 'A'
		// or 'B'.
		if (dimNo > 0 && dimNo <= _numScaleDimensions) {
			dimNo--;

			// only the first dimension may have a scale type other than 'A' or 'B'
			if (scaleType == 'A'
			||  scaleType == 'B'
			||  dimNo == 0) {
				_scaleTypes[dimNo] = scaleType;
			} else {
				throw new PricingRuntimeException("ScaleType " + scaleType
				+ "for condition type" + m_conditionType.getName() + " is not allowed!");		
			}
		} else {
			throw new PricingRuntimeException("Dimension no. " + dimNo
			+ " for condition type " + m_conditionType.getName() + " does not exist!");		
		}
	}

	/**
	 * Takes the dimension count from the condition record's scale; without a record or scale the
	 * previous count stays, which is 0 initially.
	 */
	public final void setNumScaleDimensions() {
		if (conditionRecord != null) {		
			if (conditionRecord.getScale() != null) { 
				_numScaleDimensions = conditionRecord.getScale().getScaleDimensions().length;
			}
		}
	}
	
	@Override
	public final void setInactive(char inactive) {

		m_inactive = inactive;
	}

	@Override
	public final void setFraction(Fraction fraction) {
		m_fraction = fraction;
	}

	@Override
	public final void setExchangeRate(IExchangeRate exchangeRate) {
		m_exchangeRate = exchangeRate;
	}

	/**
	 * Sets the pricing unit value, keeping the current pricing unit.
	 *
	 */
	@Override
	public final void setPricingUnitValue(BigDecimal prUnitValue) {
		// For other types this keeps the current unit, so a pricing unit must already exist or the
		// call fails.
		if ( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType) )
			m_pricingUnit = null;
		else
			setPricingUnit(prUnitValue, (IPhysicalUnit) m_pricingUnit.getUnit());
	}

	/**
	 * Sets the pricing unit for this condition.
	 * Fixed amount and percentage conditions have no pricing unit.
	 */					
	@Override
	public final void setPricingUnit(BigDecimal prUnitValue, IPhysicalUnit prUnit) {
		if ( PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType) ) {
			m_pricingUnit = null;
		} else {
			m_pricingUnit = getConversionEngine().getPhysicalValue( prUnitValue, prUnit );
		}
	}

	@Override
	public final void changeConditionBaseValue(BigDecimal baseValue) throws ManualChangeNotAllowedException {

		if (m_pricingItem.isUnchangeable()) {
			throw new ManualChangeNotAllowedException("PRC_PRI", 129, new Object[]{}, null);
		} else if (m_pricingDocument.getProcessMode()
		           == 'N') {
			throw new ManualChangeNotAllowedException("PRC_PRI", 205,
			new Object[]{getConditionTypeName()}, null);
		}
		
		// The new base keeps the unit of the current base, and control 'E' marks it as manually
		// changed before the item is repriced.
		setConditionBase(baseValue, m_conditionBase.getUnit());
		m_control =	'E';
		
		m_pricingDocument.updatePricingItem(m_pricingItem, this);
	}

}
