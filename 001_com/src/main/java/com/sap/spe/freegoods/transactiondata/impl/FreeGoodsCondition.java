/*
 * Computes one free goods condition for a sales item, meaning the free quantity that a matched
 * condition record grants. calculate() first picks the active scale level, or uses the record's
 * own values when there is none. It then builds unit-bearing quantities through the conversion
 * engine, checks the minimum quantity, converts the quantities to a common unit and runs the
 * user-exit formula chosen by the calculation type. The result and a one-character reason for a
 * zero result are kept in fields that the getters read. Failures caught here are logged and set
 * the reason to '5' instead of being thrown.
 */
package com.sap.spe.freegoods.transactiondata.impl;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IAccess;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IStep;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.freegoods.Configuration;
import com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScale;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScaleLevel;
import com.sap.spe.freegoods.masterdata.IFreeGoodsScaleRate;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsCondition;
import com.sap.spe.freegoods.transactiondata.IFreeGoodsItem;
import com.sap.spe.freegoods.transactiondata.userexit.IFreeGoodsConditionUserExit;
import com.sap.spe.freegoods.transactiondata.userexit.IFreeQuantityCalculationFormula;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class FreeGoodsCondition extends Condition implements IFreeGoodsCondition, IFreeGoodsConditionUserExit {
	private static final Location LOCATION = Location.getLocation(FreeGoodsCondition.class);
    private static final String EMPTY_PRODUCT_ID = "00000000000000000000000000000000";
	private static final BigDecimal ZERO_QUANTITY = new BigDecimal(0);

	/**
	 * Minimum quantity for the condition, built in the free goods quantity unit.
	 */
	private IQuantityValue _minimumFGDSQuantity;
	private IQuantityValue _freeGoodsQuantity;
	/**
	 * Additional quantity, in the additional product's own unit when the indicator is '2' and in
	 * the sales unit otherwise.
	 */
	private IPhysicalValue _additionalQuantity;
	/**
	 * Null when the record names no product or names EMPTY_PRODUCT_ID; otherwise the id of the
	 * product that receives the free quantity.
	 */
	private String _additionalProduct;
	/**
	 * Selects the user-exit formula; 0 means no formula is run and the result ends as zero with
	 * reason '3'.
	 */
	private int _calculationType;
	private char _exclusiveInclusiveIndicator= '1';
	/**
	 * Blank while no reason for a zero result applies; later steps of one calculation may
	 * overwrite an earlier code.
	 */
	private char _reasonForZeroQuantity = ' ';
	private String _errorMessage = "";

	/**
	 * Final free quantity with its unit; stays unset if an exception stops the calculation before
	 * it is assigned.
	 */
	private IPhysicalValue _calculatedFreeGoodsQuantity;
	private IFreeGoodsConditionRecord _freeGoodsConditionRecord;
	private FreeGoodsItem _item;
	
	/**
	 * Raw number returned by the formula, kept as a field so it is still set when the formula path
	 * is skipped.
	 */
	private BigDecimal _calculatedFreeQuantity;

	/**
	 * Sales, free goods and additional quantities in one common unit, filled by convertToWhatEver
	 * and exposed to the formula through the value getters at the end of the class.
	 */
	private BigDecimal _convertedSalesQuantity;
	private BigDecimal _convertedFreeGoodsQuantity;
	private BigDecimal _convertedAdditionalQuantity;

    /**
     * Looks up the engine from its factory on every call instead of caching it.
     */
    IConversionEngine getConversionEngine() {
            return ConversionEngineFactory.getFactory().getConversionEngine();
    }

	/**
	 * The record is passed to the superclass and also kept typed, so the free goods getters are
	 * available; nothing is computed until calculate() runs.
	 */
	public FreeGoodsCondition(FreeGoodsItem item, IStep step,IAccess access, 
		IFreeGoodsConditionRecord freeGoodsConditionRecord, SAPTimestamp timestamp) {
			
			super(step, access, freeGoodsConditionRecord, timestamp);
			
			this._item = item;
			this._freeGoodsConditionRecord = freeGoodsConditionRecord;
	}
	
	/**
	 * Entry point for the calculation; the getters return computed values only after this has run.
	 */
	void calculate() {
        _calculateToDetermineCondition();
	}
	
	private void _calculateToDetermineCondition() {
        BigDecimal minimumFGDSQuantity = null;
        BigDecimal freeGoodsQuantity = null;
	    String freeGoodsQuantityUnit = null;
	    BigDecimal additionalQuantity = null;
	    String additionalQuantityUnit = null;

	    IConversionEngine convEngine = getConversionEngine();
	    try {
		    minimumFGDSQuantity = _freeGoodsConditionRecord.getMinimumFreeGoodsQuantityValue();
            IFreeGoodsScaleLevel freeGoodsScaleLevel = null;
            // With no scale, or no level that the sales quantity reaches, the else branch takes
            // the values straight from the record.
            IFreeGoodsScale scale = (IFreeGoodsScale)_freeGoodsConditionRecord.getScale();
		    if ( scale != null ) {
				freeGoodsScaleLevel = this.determineLevel(scale);
		    }
		    if ( freeGoodsScaleLevel != null ) {
				IFreeGoodsScaleRate freeGoodsScaleRate = scale.getScaleRate(freeGoodsScaleLevel);
				freeGoodsQuantity = freeGoodsScaleRate.getFreeGoodsQuantity().getValue();
				freeGoodsQuantityUnit = freeGoodsScaleRate.getFreeGoodsQuantityUnit().getUnitName();
				additionalQuantity = freeGoodsScaleRate.getAdditionalQuantity().getValue();
				additionalQuantityUnit = freeGoodsScaleRate.getAdditionalQuantityUnit().getUnitName();
                _additionalProduct = freeGoodsScaleRate.getAdditionalProductID();
				_calculationType = freeGoodsScaleRate.getCalculationType();
				_exclusiveInclusiveIndicator = freeGoodsScaleRate.getInclusiveExclusiveIndicator();

				// Minimum and additional quantity both zero: the minimum is taken from the first
				// level, in array order, with a larger line id and a non-zero free goods quantity.
				if ( minimumFGDSQuantity.compareTo(ZERO_QUANTITY) == 0 && additionalQuantity.compareTo(ZERO_QUANTITY) == 0) {
	            	// Search in next level for the minimum free goods quantity
	            	IFreeGoodsScaleLevel[] scaleLevels = (IFreeGoodsScaleLevel[]) scale.getScaleLevels();
	            	for ( int i = 0; i < scaleLevels.length; i++ ) {
	            		if ( freeGoodsScaleLevel.getLineId() < scaleLevels[i].getLineId() ) {
							IFreeGoodsScaleRate nextScaleRate = scale.getScaleRate(scaleLevels[i]);
							if ( nextScaleRate.getFreeGoodsQuantity().getValue().compareTo(ZERO_QUANTITY) !=0 ) {
								minimumFGDSQuantity = (scaleLevels[i]).getMinimumFreeGoodsQuantity().getValue();
								break;
							}
	            		}
	            	}
				}
		    }
		    else {
				freeGoodsQuantity = _freeGoodsConditionRecord.getFreeGoodsQuantityValue();
				freeGoodsQuantityUnit = _freeGoodsConditionRecord.getMinimumFreeGoodsQuantityUnitName();
				additionalQuantity = _freeGoodsConditionRecord.getAdditionalQuantityValue();
				additionalQuantityUnit = _freeGoodsConditionRecord.getAdditionalQuantityUnitName();
				_additionalProduct = _freeGoodsConditionRecord.getAdditionalProductId();
				_calculationType = _freeGoodsConditionRecord.getCalculationType();
				_exclusiveInclusiveIndicator = _freeGoodsConditionRecord.getInclusiveExclusiveIndicator();
		    }
			
			// Both quantities use the free goods unit from the rate or record, bound to the item's
			// product for alternative unit conversion.
			_minimumFGDSQuantity = convEngine.getQuantityValue(minimumFGDSQuantity, freeGoodsQuantityUnit, _item.getProduct());
			_freeGoodsQuantity = convEngine.getQuantityValue(freeGoodsQuantity, freeGoodsQuantityUnit, _item.getProduct());
            if ( _additionalProduct == null || _additionalProduct.equals(EMPTY_PRODUCT_ID))
                _additionalProduct = null;			
			// With a separate additional product and indicator '2', the additional quantity keeps
			// its own unit; otherwise the item's own product and sales unit are used.
			if ( _additionalProduct != null && _exclusiveInclusiveIndicator == '2' ) {
                if ( _additionalProduct == null ) {
                    _errorMessage = "Product with GUID: " + _additionalProduct + "not found";
                    _reasonForZeroQuantity = '5';
                    _calculatedFreeGoodsQuantity = convEngine.getQuantityValue(ZERO_QUANTITY, _item.getProduct().getBaseUnit().getUnitName(),_item.getProduct());
                    return;
                }
                else {
                    _additionalQuantity = convEngine.getPhysicalValue(additionalQuantity, additionalQuantityUnit);
                }				
			}
            else { // Free goods quantity related to the sales quantity. 
                   // The unit of additional quantity corresponds to the sales unit
				_additionalProduct = _item.getProduct().getId();
                // Reassigning the unit here also makes the final result below come out in the
                // sales unit.
                additionalQuantityUnit = _item.getSalesQuantity().getUnitName(); 
				_additionalQuantity = convEngine.getPhysicalValue(additionalQuantity, additionalQuantityUnit);
			}
			
			// check, if the minimum quantity for determination is reached
			if ( !isMinQuantitySatisfied() ) {
	            // Minimum not reached: the result is zero in the additional quantity unit with
	            // reason '1', and the formula is never run.
	            _calculatedFreeGoodsQuantity = convEngine.getPhysicalValue(ZERO_QUANTITY, additionalQuantityUnit);
				_reasonForZeroQuantity = '1';
				return;
			}
			
			// Must run before the formula, which reads the converted values.
			this.convertToWhatEver();		
				
			// Reason starts blank before the formula step, so '6' below is only set when nothing
			// else has set a reason.
			_reasonForZeroQuantity = ' ';
			
			// Perform customer exit formula for additional free goods arithmetic
			if ( _calculationType != 0 ) { // Only if calculation type is set and formula is supplied
                // The formula container is looked up with the item's usage and application under
                // the group "FQC"; the calculation type is the formula number.
                IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(_item.getUsage());
	            IUserExitFormulaContainer userExitFormulas = customizingEngine.getUserExitFormulas(_item.getApplication(), "FQC");
	          	try {
	             	IUserExitFormula formula = userExitFormulas.getFormula(_calculationType);
					IFreeQuantityCalculationFormula calculationFormula = (IFreeQuantityCalculationFormula)formula.getFormula();
	            	// The formula is recorded on the item before it runs.
	            	_item.setFormula(formula);
					
					try {
						// The formula receives this condition through its user-exit interface,
						// whose getters return the converted quantities.
						_calculatedFreeQuantity = calculationFormula.calculateFreeQuantity(this);
					}
					catch (Exception ex) {
						// A formula failure is logged by the formula object itself and leaves the
						// raw result unset.
						formula.logException(Configuration.CATEGORY, LOCATION, ex);
						this.setReasonForZeroQuantity('5');
					}
	           	}
	           	catch (FormulaIsMissingException ex) {
					Configuration.CATEGORY.warning(LOCATION, ex.getMessageClass(), ex.getMessageNr(), ex.getNumberedArguments());
					this.setReasonForZeroQuantity('5');
	           	}
			}
			// No formula, a missing formula or a failing one all leave the result null, so each of
			// them ends as zero with reason '3'.
			if ( _calculatedFreeQuantity == null ) {
				_calculatedFreeQuantity = ZERO_QUANTITY;
				_reasonForZeroQuantity = '3';
			}
			else {
			    if ( _calculatedFreeQuantity.compareTo(ZERO_QUANTITY) == 0 && _reasonForZeroQuantity == ' ') {
					_reasonForZeroQuantity = '6'; // Formula returned 0 as calculated quantity
			    }
			}
			// Result is expressed in the additional quantity unit, e.g. 2 with unit "PC" when the
			// formula returned 2 and the sales unit is "PC".
			_calculatedFreeGoodsQuantity = convEngine.getPhysicalValue(_calculatedFreeQuantity, additionalQuantityUnit);
	    }
		catch ( ConversionMissingDataException e ) {
			logException (3, new Object[]{}, e);
	        this.setReasonForZeroQuantity('5');
		}
		catch ( Exception e ) {
			logException (3, new Object[]{}, e);
	        this.setReasonForZeroQuantity('5');
		}
	}

	/**
	 * With indicator '2' the values are taken in base units and the additional quantity in its own
	 * unit; otherwise every value is in the sales unit. A failed conversion leaves that converted
	 * value unchanged and sets reason '5'.
	 */
	private void convertToWhatEver() {
		if ( _exclusiveInclusiveIndicator == '2' ) {
			// base quantities are used here
			_convertedSalesQuantity = _item.getBaseQuantityValue();
			_convertedAdditionalQuantity = _additionalQuantity.getValue();
			// Skips conversion when the units already match, e.g. free goods unit equal to base
			// unit.
			if ( !_item.getBaseUnitName().equals(_freeGoodsQuantity.getUnitName()) ) {
		    	try {
		    		IPhysicalConversionResult result = _freeGoodsQuantity.convertAlternativeToBaseQuantity();
			        _convertedFreeGoodsQuantity =  result.getValue().getValue();
		    	}
		    	catch ( ConversionException e ) {
					logException(21, new Object[] {_freeGoodsQuantity.toString(), 	""}, e);
                    this.setReasonForZeroQuantity('5');
		    	}
			}
			else {
	            _convertedFreeGoodsQuantity = _freeGoodsQuantity.getValue();
			}
		}
		else {
			_convertedSalesQuantity = _item.getSalesQuantity().getValue();
			if ( !_item.getSalesQuantity().getUnitName().equals(_freeGoodsQuantity.getUnitName()) ) {
		    	try {
		    		IPhysicalConversionResult result = _freeGoodsQuantity.convertTo((IPhysicalUnit)_item.getSalesQuantity().getUnit());
			        _convertedFreeGoodsQuantity =  result.getValue().getValue();
		    	}
		    	catch ( ConversionException e ) {
					logException(21, new Object[] {_freeGoodsQuantity.toString(), 	""}, e);
                    this.setReasonForZeroQuantity('5');
		    	}
			}
			else {
	            _convertedFreeGoodsQuantity = _freeGoodsQuantity.getValue();
			}
			// Additional quantity is brought to the sales unit as well, so the formula sees all
			// three values in one unit.
			if ( !_item.getSalesQuantity().getUnitName().equals(_additionalQuantity.getUnitName()) ) {
		    	try {
		    		IPhysicalConversionResult result = _additionalQuantity.convertTo((IPhysicalUnit)_item.getSalesQuantity().getUnit());
			       _convertedAdditionalQuantity = result.getValue().getValue();
		    	}
		    	catch ( ConversionException e ) {
					logException(21, new Object[] {_freeGoodsQuantity.toString(), 	""}, e);
                    this.setReasonForZeroQuantity('5');
		    	}
			}
			else {
	            _convertedAdditionalQuantity = _additionalQuantity.getValue();
			}
		}
	}
	
	/**
	 * Pairs a scale level with its minimum quantity in the product's base unit; determineLevel
	 * also uses an instance with no level as a search key.
	 */
	private class ScaleLevelInBaseUnit {
		BigDecimal quantity;
		IFreeGoodsScaleLevel scaleLevel;
	}
	
	/**
	 * Orders by descending base quantity; two levels with equal quantity compare as 0, so the
	 * TreeSet keeps only the first one added.
	 */
	private static final Comparator INVERSE_SCALE_LEVEL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			ScaleLevelInBaseUnit level1 = (ScaleLevelInBaseUnit)o1;
			ScaleLevelInBaseUnit level2 = (ScaleLevelInBaseUnit)o2;
			return level2.quantity.compareTo(level1.quantity);
		}
	};
	
	/**
	 * Converts each level's minimum to the base unit and sorts descending. If a conversion throws,
	 * it is logged and the set holds only the levels added before the failure; with no scale the
	 * set is empty.
	 */
	private SortedSet sortScaleLevelsAccordingToBaseUnit() {
		SortedSet scaleLevelsSortedAccordingToBaseUnit = new TreeSet(INVERSE_SCALE_LEVEL_COMPARATOR);
		
		if ( _freeGoodsConditionRecord.getScale() != null ) {
            IFreeGoodsScaleLevel[] scaleLevels = (IFreeGoodsScaleLevel[])_freeGoodsConditionRecord.getScale().getScaleLevels();
		    
            try {
                String baseUnitName = _item.getProduct().getBaseUnit().getUnitName();
                for ( int i = 0; i < scaleLevels.length; i++ ) {
                    ScaleLevelInBaseUnit scaleLevelInBaseUnit = new ScaleLevelInBaseUnit();
                    scaleLevelInBaseUnit.scaleLevel = scaleLevels[i];
                    if ( (scaleLevels[i].getMinimumFreeGoodsQuantityUnit()).getUnitName().equals(baseUnitName) ) {
                        // no conversion necessary
                        scaleLevelInBaseUnit.quantity = (scaleLevels[i]).getMinimumFreeGoodsQuantity().getValue();
                    }
                    else { // convert from the level's unit to the base unit
                        IConversionEngine conversionEngine = ConversionEngineFactory.getFactory().getConversionEngine();
                        // The level value is taken in the unit the level itself states before
                        // conversion to the base unit.
                        IQuantityValue scaleLevelValue = conversionEngine.getQuantityValue((scaleLevels[i]).getMinimumFreeGoodsQuantity().getValue(), (scaleLevels[i].getMinimumFreeGoodsQuantityUnit()).getUnitName(), _item.getProduct());
                        IPhysicalConversionResult result = scaleLevelValue.convertAlternativeToBaseQuantity();
                        scaleLevelInBaseUnit.quantity = result.getValue().getValue();
                    }
                    scaleLevelsSortedAccordingToBaseUnit.add(scaleLevelInBaseUnit);
                }
            }
            catch (Exception e) {
                logException (4, new Object[]{}, e);
            }
		} 
		
		return scaleLevelsSortedAccordingToBaseUnit;
	}

	
	/**
	 * Returns the highest level whose minimum is not above the sales quantity in base units.
	 * Example: levels 10, 20 and 50 sort as 50, 20, 10; for a sales quantity of 25, tailSet
	 * returns {20, 10} and first() gives 20. For 5 the tail is empty and null is returned, as it
	 * is on any exception.
	 */
	public IFreeGoodsScaleLevel determineLevel(IFreeGoodsScale scale) {
		IFreeGoodsScaleLevel scaleLevel = null;
		try {
			BigDecimal baseQuantityValue;
			
			if ( !_item.getSalesQuantity().getUnitName().equals(_item.getProduct().getBaseUnit().getUnitName()) ) {
	    		IPhysicalConversionResult result = _item.getSalesQuantity().convertAlternativeToBaseQuantity();
	    		baseQuantityValue = result.getValue().getValue();
			}
			else {
				baseQuantityValue = _item.getSalesQuantity().getValue();
			}
			
			ScaleLevelInBaseUnit dummyScaleLevelInBaseUnit = new ScaleLevelInBaseUnit();
			dummyScaleLevelInBaseUnit.quantity = baseQuantityValue;
	
			SortedSet scaleLevelsSortedAccordingToBaseUnit = sortScaleLevelsAccordingToBaseUnit();
			
			// With descending order, tailSet holds the elements whose quantity is less than or
			// equal to the key, because equal compares as 0 and is included.
			SortedSet result = scaleLevelsSortedAccordingToBaseUnit.tailSet(dummyScaleLevelInBaseUnit);
			
			if ( result.size() > 0 ) {
				ScaleLevelInBaseUnit scaleLevelInBaseUnit = (ScaleLevelInBaseUnit)result.first(); 
				scaleLevel = scaleLevelInBaseUnit.scaleLevel;
			}
		}
		catch (Exception e) {
            logException (4, new Object[]{}, e);
        }
		return scaleLevel;
	}
	
    /**
     * Logs through the free goods category with the given message number and arguments plus a
     * fixed text.
     */
    protected void logException(int number, Object[] args, Exception ex) {
        Configuration.CATEGORY.logThrowable(500, LOCATION, "PRC_FGD",
                                            number,
                                            "Error while processing FreeGoods Condition...",
                                            args,
                                            ex);
    }

	/**
	 * Compares the item's base quantity with the minimum in base units; equality passes, e.g. a
	 * minimum of 10 and a sales quantity of 10 give true. Conversion errors set reason '5' and
	 * return false.
	 */
	private boolean isMinQuantitySatisfied() {
		try {
			BigDecimal minimumQuantityInBaseUnit;
			if ( !_minimumFGDSQuantity.getUnitName().equals(_item.getBaseUnitName()) ) {
	    		IPhysicalConversionResult result = _minimumFGDSQuantity.convertAlternativeToBaseQuantity();
	    		minimumQuantityInBaseUnit = result.getValue().getValue();
			}
			else {
				minimumQuantityInBaseUnit = _minimumFGDSQuantity.getValue();			
			}
			if ( (_item.getBaseQuantityValue()).compareTo(minimumQuantityInBaseUnit) < 0 )
					return false;                    
		}
		catch (ConversionMissingDataException e) {
            logException (5, new Object[]{}, e);
			this.setReasonForZeroQuantity('5');
			return false;
		}
		catch (ConversionInconsistentDataException e) {
            logException (5, new Object[]{}, e);
			this.setReasonForZeroQuantity('5');
			return false;
		}
		catch (ConversionArithmeticException e) {
            logException (5, new Object[]{}, e);
			this.setReasonForZeroQuantity('5');
			return false;
		}
		return true;
	}
	
	/**
	 * These getters return the state left by the last calculate(), or null and default values
	 * before it.
	 */
	public IPhysicalValue getCalculatedFreeQuantity() {
		return _calculatedFreeGoodsQuantity;
	}

	public IQuantityValue getMinimumFreeGoodsQuantity() {
		return _minimumFGDSQuantity;
	}
	
	public IQuantityValue getFreeGoodsQuantity() {
		return _freeGoodsQuantity;
	}
	
	public IPhysicalValue getAdditionalQuantity() {
		return _additionalQuantity;
	}

	public String getAdditionalProduct() {
		return _additionalProduct;
	}

	public char getExclusiveInclusiveIndicator() {
		return _exclusiveInclusiveIndicator;
	}

	public int getCalculationType() {
		return _calculationType;
	}

	public char getReasonForZeroQuantity() {
		return _reasonForZeroQuantity;
	}
	
	public String getErrorMessage() {
		return _errorMessage;
	}
	
	public IFreeGoodsItem getFreeGoodsItem() {
		return _item;
	}
	
	public IFreeGoodsConditionRecord getFreeGoodsConditionRecord() {
		return _freeGoodsConditionRecord;
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
    public void setRoundingDifference(BigDecimal roundingDifference) {
    }

    /**
     * Used internally to mark errors; later steps of the calculation may replace the value set
     * here.
     */
    public void setReasonForZeroQuantity(char reason) {
        _reasonForZeroQuantity = reason;
    }

    /**
     * Value from convertToWhatEver: the base quantity when the indicator is '2', otherwise the
     * sales quantity.
     */
    public BigDecimal getSalesQuantityValue() {
        return _convertedSalesQuantity;
    }

    /**
     * Free goods quantity in the base unit when the indicator is '2', otherwise in the sales unit.
     */
    public BigDecimal getFreeGoodsQuantityValue() {
        return _convertedFreeGoodsQuantity;
    }

    /**
     * Additional quantity in its own unit when the indicator is '2', otherwise in the sales unit.
     */
    public BigDecimal getAdditionalQuantityValue() {
        return _convertedAdditionalQuantity;
    }
}
