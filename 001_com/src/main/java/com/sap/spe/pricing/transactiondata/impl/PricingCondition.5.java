package com.sap.spe.pricing.transactiondata.impl;
import com.sap.spe.base.util.event.StatusEvent;
import com.sap.spe.condmgnt.customizing.CustomizingConstants;
import com.sap.spe.condmgnt.finding.bo.Condition;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingStep;
import com.sap.spe.pricing.customizing.PricingCustomizingConstants;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.to.PricingConditionTO;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.internal.IPricingConditionSAPExit;
import com.sap.sxe.sys.SAPString;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the implementation of the interface
 * {@link com.sap.spe.pricing.transactiondata.IPricingCondition}.
 *
 * @see com.sap.spe.pricing.transactiondata.IPricingCondition
 */

public class PricingCondition extends Condition
                                implements IPricingCondition, IPricingConditionUserExit, 
                                IPricingConditionSAPExit, Cloneable, Serializable {

  
    private static final Location LOCATION = Location.getLocation(PricingCondition.class);

    protected String usage;
    protected PricingDocument m_pricingDocument;
    protected PricingItem m_pricingItem;
  
    protected IPricingConditionType m_conditionType;
    
    
    protected String m_description;                  // description of the condition type
    protected char m_calculationType;                // calculation type
    protected IDimensionalValue m_conditionBase;     // condition base
    protected ICurrencyValue m_conditionRate;        // condition rate
    protected IPhysicalValue m_pricingUnit;          // pricing unit (in case of units as calculation type)
    protected boolean m_statistical;                 // statistical condition ?;

    protected char m_origin;                         // origin of the condition

    protected BigDecimal m_conditionValue;           // condition value (in document currency)
    
    // _numScaleDimensions can be greater than '1' if the condition record is using multi-dimensional
    // scales.
    protected char _scaleTypes[] = new char[1];
    /**
     * Single-element defaults let the dimension-less setters index [0] before any scale has been
     * initialized.
     */
    protected String _scaleBaseIndicators[] = new String[1];
    protected IDimensionalValue _conditionScales[] = new IDimensionalValue[1];
    protected int _numScaleDimensions = 0;

    protected boolean m_isGroupCondition;

    protected String m_varcondKey;                   // variant condition key
    protected String m_varcondDescription;                   // variant condition description
    protected boolean m_accruals;

    protected boolean m_manuallyChanged;
    protected GroupCondition m_groupCondition;
    protected char m_manual;

    protected boolean m_changeOfRateAllowed;
    protected boolean m_changeOfUnitAllowed;
    protected boolean m_changeOfValueAllowed;


    // Optional:

    protected ICurrencyUnit m_alternativeCurrencyUnit;

    protected String m_dataSource;                   // source of change of the condition's content
    /**
     * Updates from an external data source are enabled by default.
     */
    protected boolean m_updateConditionFromExternalDataSource = true;

    protected String m_paymentTerm;                  // determined payment conditions of the document/item

    /**
     * Stays false until a record is determined and can be reset with
     * resetConditionRecordDetermined.
     */
    protected boolean m_conditionRecordDetermined = false;

    private List m_externalTTEConditions;

    private String m_conditionTableName;

    private boolean m_isTTETriggerCondition;
    /**
     * The factor object is final and created with the condition; only its value changes through
     * the factor setter.
     */
    private final PricingConditionFactor m_varFactor = new PricingConditionFactor();


    /**
     * Set the condition base value. Remember to set the base unit, if needed.
     * It can be set with <code>setConditionBase(BigDecimal conditionBase, IDimensionalUnit dimn)</code>.
     *
     * @see #setConditionBase
     * @param conditionBase value of the condition base
     */
    @Override
    public final void setConditionBaseValue( BigDecimal conditionBase )
    {
        // Reuses the unit of the current base, so m_conditionBase must already be set or a
        // NullPointerException follows.
        setConditionBase(conditionBase, m_conditionBase.getUnit());
    }

    /**
     *  Set the condition base value and the condition base unit. Use the interface <code>IDimensionalUnit</code>
     *  to get the correct unit. The interface provides access to all unit objects:
     *  <code>ICurrrencyUnit</code> and <code>IPhysicalUnit</code>.
     *
     * @param conditionBase value of the condition base
     * @param dimn unit of the condition base
     */
    @Override
    public final void setConditionBase( BigDecimal conditionBase,  IDimensionalUnit dimn )
    {
        IConversionEngine conversionEngine = this.getConversionEngine( );
        // The calculation type decides the value kind: fixed amount or percentage needs a currency
        // unit, 'G' accepts either kind, and 'C', time-dependent and physical-unit types need
        // physical units. Any other type leaves the base unchanged.
        if (PricingCustomizingConstants.CalculationType.isFixedAmountOrPercentage(m_calculationType)) 
        {
            m_conditionBase = conversionEngine.getCurrencyValue(conditionBase, (ICurrencyUnit)dimn);
        }
        else if (m_calculationType == 'G') 
        {
            if (dimn instanceof ICurrencyUnit)
                m_conditionBase = conversionEngine.getCurrencyValue(conditionBase, (ICurrencyUnit)dimn);
            else
                m_conditionBase = conversionEngine.getPhysicalValue(conditionBase, (IPhysicalUnit)dimn);
        }
        else if (m_calculationType == 'C' || 
            PricingCustomizingConstants.CalculationType.isTimeDependent(m_calculationType) )
        {
            try
            {
                // Here the unit is looked up by name, so a currency unit passed for 'C' is still
                // converted; a name with no physical unit only logs and keeps the old base.
                m_conditionBase = conversionEngine.getPhysicalValue(conditionBase, dimn.getUnitName());
            }
            catch (ConversionMissingDataException e)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 134, "Call of getPhysicalValue() failed.", new Object[] { conditionBase, dimn.getUnitName() }, e);
            }
        }
        else if (PricingCustomizingConstants.CalculationType.isPhysicalUnitDependent(m_calculationType)) 
        {
            m_conditionBase = conversionEngine.getPhysicalValue(conditionBase, (IPhysicalUnit)dimn);
        }
    }

    /**
     *  Set the scale base value. Remember to set the scale base unit, if needed.
     *  It can be set with <code>setScaleBase(BigDecimal scaleBase, IDimensionalUnit dimn)</code>.
     *
     * @see #setScaleBase
     * @param scaleBase value of the scale base
     */
    @Override
    public final void setScaleBaseValue( BigDecimal scaleBase )
    {
        // A null value or a missing first scale clears the first scale, since there is no unit
        // from which to rebuild it.
        if (scaleBase == null || _conditionScales == null || _conditionScales[0] == null)
            _conditionScales[0] = null;
        else
            // set the correct unit type:
            setScaleBase(scaleBase, _conditionScales[0].getUnit());
    }

    /**
     *  Set the scale base value and the scale base unit. Use the interface <code>IDimensionalUnit</code>
     *  to get the correct unit. The interface provides access to all unit objects:
     *  <code>ICurrrencyUnit</code> and <code>IPhysicalUnit</code>.
     *
     * @param scaleBase value of the scale base
     * @param dimn unit of the scale base
     */
    @Override
    public final void setScaleBase( BigDecimal scaleBase,  IDimensionalUnit dimn )
    {
        IConversionEngine conversionEngine = this.getConversionEngine( );
        // The indicator picks the value kind: "B" and "TC1" are currency scales, "C" and physical
        // or time scales are physical values. The passed unit must match, or the cast throws
        // ClassCastException. A null first indicator would throw NullPointerException here.
        if (_scaleBaseIndicators[0].equals("B") || _scaleBaseIndicators[0].equals("TC1"))
        {
            _conditionScales[0] = conversionEngine.getCurrencyValue(scaleBase,(ICurrencyUnit)dimn);
            _conditionScales[0] = _conditionScales[0];
        }
        else if (_scaleBaseIndicators[0].equals("C"))
        {   
            try
            {
                _conditionScales[0] = conversionEngine.getPhysicalValue(scaleBase,dimn.getUnitName());
                _conditionScales[0] = _conditionScales[0]; 
            }
            catch(ConversionMissingDataException e)
            {
                // A missing unit only logs; the previous scale value stays in place.
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 137, "Call of getCurrencyUnit() failed.", new Object[] { scaleBase }, e);
            }
        }
        else if(PricingCustomizingConstants.ScaleBaseType.isPhysicalUnitScale(_scaleBaseIndicators[0]) || PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[0]))
        {
            _conditionScales[0] = conversionEngine.getPhysicalValue(scaleBase,(IPhysicalUnit)dimn);
        }
    }

    /**
     *  Set the scale base value for a specific condition scale dimension.
     *
     * @param dimNo dimension number (dimension instances are indexed by 1..n)
     * @param scaleBase value of the scale base
     */
    @Override
    public final void setScaleBaseValue( int dimNo, BigDecimal scaleBase )
    {
        // Dimension numbers are 1-based: with 3 dimensions, valid numbers are 1, 2 and 3, which
        // map to array indexes 0, 1 and 2.
        if (dimNo <= 0 || dimNo > _numScaleDimensions)
            throw new PricingRuntimeException("Dimension no. " + dimNo + " for condition type " +
                                m_conditionType.getName() + " does not exist!");
        dimNo--; // adjust idx to internally used array subscript
        // The unit is taken from the current value, so a dimension whose value is null cannot be
        // set through this method and stays null.
        if (scaleBase == null || _conditionScales[dimNo] == null)
            _conditionScales[dimNo] = null;
        else
            // set the correct unit type:
            setScaleBase(dimNo + 1, scaleBase, _conditionScales[dimNo].getUnit());
    }

    /**
     *  Set the scale base value and the scale base unit for a specific condition scale dimension.
     *  Use the interface <code>IDimensionalUnit</code> to get the correct unit.
     *  The interface provides access to all unit objects:
     *  <code>ICurrrencyUnit</code> and <code>IPhysicalUnit</code>.
     *
     * @param dimNo dimension number (dimension instances are indexed by 1..n)
     * @param scaleBase value of the scale base
     * @param dimn unit of the scale base
     */
    @Override
    public final void setScaleBase( int dimNo, BigDecimal scaleBase,  IDimensionalUnit dimn )
    {
        if (dimNo <= 0 || dimNo > _numScaleDimensions)
            throw new PricingRuntimeException("Dimension no. " + dimNo + " for condition type " +
                                m_conditionType.getName() + " does not exist!");
        dimNo--; // adjust idx to internally used array subscript
        IConversionEngine conversionEngine = this.getConversionEngine( );
        if (_scaleBaseIndicators[dimNo].equals("B") || _scaleBaseIndicators[dimNo].equals("TC1"))
        {
            _conditionScales[dimNo] = conversionEngine.getCurrencyValue(scaleBase,(ICurrencyUnit)dimn);
        }
        else if (_scaleBaseIndicators[dimNo].equals("C"))
        {   
            try
            {
              _conditionScales[dimNo] = conversionEngine.getPhysicalValue(scaleBase,dimn.getUnitName());
            }
            catch(ConversionMissingDataException e)
            {
                Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 134, "Call of getPhysicalValue() failed.", new Object[] { scaleBase, dimn.getUnitName() }, e);
            }
        }
        else if(PricingCustomizingConstants.ScaleBaseType.isPhysicalUnitScale(_scaleBaseIndicators[dimNo]) || PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[dimNo]))
        {
            _conditionScales[dimNo] = conversionEngine.getPhysicalValue(scaleBase,(IPhysicalUnit)dimn);
        }
    }

  /**
   * Set the condition rate, keeping its current currency unit.
   *
   * @param value value of the condition rate
   */
  @Override
  public final void setConditionRateValue( BigDecimal value ) {
    // Keeps the existing currency, so the rate must already be set.
    m_conditionRate = getConversionEngine().getCurrencyValue( value, (ICurrencyUnit) m_conditionRate.getUnit() );
  }

  /**
   * Set the condition rate.
   *
   * @param value value of the condition rate
   * @param dimn  currency unit of the condition rate
   */
  @Override
  public final void setConditionRate( BigDecimal value, ICurrencyUnit dimn ) {
    m_conditionRate = getConversionEngine().getCurrencyValue( value, dimn );
  }

  /**
   *  Set the condition rate. A missing currency is logged, the rate is then left unchanged.
   *
   * @param value the condition rate
   * @param dimn  currency unit of the condition rate
   */
  @Override
  public final void setConditionRate( BigDecimal value, String dimn )
                                      throws ConversionMissingDataException,
                                             ConversionIllegalArgumentException
  {
    try {
      m_conditionRate = getConversionEngine().getCurrencyValue( value, dimn );
    } catch (ConversionMissingDataException ex) {
        // The rate keeps its previous value when the currency is unknown; the log records that old
        // rate, not the requested one.
        Configuration.CATEGORY.logThrowable(300, LOCATION, "PRC_PRI", 143, "Call of getCurrencyValue() failed.", new Object[] { m_conditionRate }, ex);
    }
  }

    void setManualEntryFlag( char manual )
    {
        m_manual = manual;
    }

    void setChangeOfRateAllowed( boolean b )
    {
        m_changeOfRateAllowed = b;
    }

    void setChangeOfUnitAllowed( boolean b )
    {
        m_changeOfUnitAllowed = b;
    }

    void setChangeOfValueAllowed( boolean b )
    {
        m_changeOfValueAllowed = b;
    }

  /**
   * Directly set the condition value.
   */
  @Override
  public final void setConditionValue( BigDecimal conditionValue ) {
    m_conditionValue = conditionValue;
  }


    /**
     * Sets the group condition indicator. Resetting it also drops the assigned group condition.
     */
    @Override
    public final void setGroupConditionIndicator( boolean b )
    {
        m_isGroupCondition = b;
        // Clearing the indicator also drops the link to the group condition, so no stale group
        // remains.
        if (! b)
        {
            m_groupCondition = null;
        } 
    }
    
    
    /**
     * Gets the <code>IPricingConditionType</code> object of a condition.
     * @return the <code>IPricingConditionType</code> object
     */
    @Override
    public final IPricingConditionType getPricingConditionType() {
        return this.m_conditionType;
    }

    /**
     * Get the variant condition key of a condition. The variant condition key may be used to
     * differentiate between different variants of a condition belonging to the same
     * condition class: e.g. error, proposal, free goods or recommendations, packaging recommendations etc.
     *
     * @return The variant condition key
     */
    @Override
    public final String getVariantConditionKey()
    {
        return m_varcondKey;
    }

    /**
     * Get the variant condition factor.
     *
     * @return The variant condition factor
     */
    @Override
    public final BigDecimal getVariantConditionFactor()
    {
        return m_varFactor.getFactor();
    }

    /**
     * Gets the description of a condition as it is to be shown in the variant condition screen area: condition type or variant condition description.
     *
     * @return The description of the variant calculation line or - if an empty string - the standard description of the condition type
     */
    @Override
    public final String getVariantConditionDescription()
    {
        // Take varcond description if filled else condition type
        return (m_varcondDescription==null || m_varcondDescription.length()<=0) ? m_description : m_varcondDescription;
    }

    /**
     * Set the variant condition key of a condition. The variant condition key may be used to
     * differentiate between different variants of a condition belonging to the same
     * condition class: e.g. error, proposal, free goods or recommendations, packaging recommendations etc.
     *
     * @param key the variant condition key
     */
    public final void setVariantConditionKey( String key )   // Optional
    {


        m_varcondKey = key;
    }

    /**
     * Set the variant condition factor.
     * @param factor the variant condition factor
     */
    @Override
    public final void setVariantConditionFactor( BigDecimal factor )   // Optional
    {
        m_varFactor.setFactor(factor);
    }

    /**
     * Sets the description of a condition as it is to be shown in the variant condition screen area: condition type or variant condition description.
     * If you try to set a short description which is an empty string, the standard description of the condition type is used.
     *
     * @param desc the text to be shown in the calculation line
     */
    public final void setVariantConditionDescription( String desc )   // Optional
    {
        m_varcondDescription = desc;
    }
    
    /**
     *  Set the origin of the condition to C(hanged by Client) and mark the condition as manually changed.
     */
    public final void setManuallyChanged()
    {
        // Origin 'C' marks the condition as changed by the client, in addition to the
        // manual-change flag.
        m_origin = 'C';
        m_manuallyChanged = true;
    }

    /**
     * Set the indicator for a manually changed condition.
     *
     * @param isManuallyChanged
     */
    @Override
    public void setManuallyChanged(boolean isManuallyChanged)
    {
        // Only the flag is set; unlike the method without arguments, the origin is left unchanged.
        m_manuallyChanged = isManuallyChanged;
    }
    
    //  Display a status message
    protected void setStatusMessage( StatusEvent s ) {
      m_pricingItem.setStatusMessage( s );
    }
    
    protected void clearStatusMessage( StatusEvent s ) {
      m_pricingItem.clearStatusMessage( s );
    }

  /**
   * In the case that the update flag is set and the data source is an external one, changes the
   * condition rate, the pricing unit and (if given) the calculation type to the values contained
   * in the <code>IExternalDataSource</code> object.
   *
   * @param externalDataSource the object which contains the external values
   */
  private void updateConditionFromExternalDataSource( IExternalDataSource externalDataSource ) {
    // The update runs only when it is enabled and the data source is neither initial nor "A" and
    // an external source object is present.
    if ( m_updateConditionFromExternalDataSource
        && m_dataSource != null
        && ! m_dataSource.equals( SAPString.C_INITIAL_STRING )
        && ! m_dataSource.equals( "A" )
        && externalDataSource != null ) {

      // update condition values
      m_conditionRate = externalDataSource.getConditionRate();
      m_pricingUnit = externalDataSource.getPricingUnit();
      // A blank calculation type in the external source means the current type is kept.
      if ( externalDataSource.getCalculationType() != ' ' )
        m_calculationType = externalDataSource.getCalculationType();

      // Values taken from an external source reactivate the condition.
      setInactive( ' ' );
    }
  }

  /**
   * Return true if this condition needs to be used as a trigger point for
   * tax calculation
   */
  boolean isTTETriggerCondition() {
    return m_isTTETriggerCondition;
  }
  /**
   * Set this condition as a trigger point for
   * tax calculation
   *
   * @param b
   */
  void setTTETriggerCondition( boolean b ) {
    m_isTTETriggerCondition = b;
  }
  /**
   * Add one external TTE condition to the external TTE condition list
   *
   * @param tteCondition
   */
  void addExternalTTECondition( PricingConditionTO tteCondition ) {
    // The list is created on first use, so a condition without tax conditions holds no list.
    if ( m_externalTTEConditions == null ) {
      m_externalTTEConditions = new ArrayList();
    }
    m_externalTTEConditions.add( tteCondition );
  }
  /**
   * Returns the external tax conditions for this condition.
   *
   * @return the external tax conditions, an empty array if there are none
   */
  @Override
  public IExternalPricingCondition[] getExternalTaxConditions() {
    if ( m_externalTTEConditions != null ) {
      List tteConditions = new ArrayList( m_externalTTEConditions.size() );
      for ( Iterator iter = m_externalTTEConditions.iterator(); iter.hasNext(); ) {
        PricingConditionTO ttePricingConditionTO =
          (PricingConditionTO)iter.next();
        tteConditions.add( new ExternalPricingCondition( ttePricingConditionTO ) );
      }
      // Each call builds new wrappers around the stored transfer objects.
      ExternalPricingCondition[] array = new ExternalPricingCondition[tteConditions.size()];
      tteConditions.toArray( array );
      return array;
    }
    // Callers get an empty array, never null, when no tax conditions were added.
    return new IExternalPricingCondition[0];
  }
  /**
   * Returns the payment term of the condition.
   *
   * @return The payment term of the condition
   */
  @Override
  public String getPaymentTerm() {
    return m_paymentTerm;
  }
  /**
   * Returns <code>true</code> if a condition record has been determined
   * for this condition.
   *
   * @return                   <code>true</code>, if the corresponding condition record has been determined before
   */
  public boolean isConditionRecordDetermined( )
  {
    return m_conditionRecordDetermined;
  }
  /**
   * Reset the indicator for record determined to <code>false</code>.
   */
  public void resetConditionRecordDetermined( )
  {
    m_conditionRecordDetermined = false;
  }


  private void initializeMultiDimensionalScales(IPricingScale scale) 
  {
    // initializes instances to hold scale base values per dimension;
    // scale values will be initialized with zero values. For each dimension
    // it has the scale base type attribute;
    // we can take scales from passed pricing scale argument
    // Instantiates the member arrays, which will deliver the user access.
    if (scale != null) 
    {
      // Every per-dimension array is reallocated to the scale's dimension count, so indexes 0..n-1
      // always line up across _scaleTypes, _conditionScales and _scaleBaseIndicators.
      _numScaleDimensions = scale.getScaleDimensions().length;
      _scaleTypes = new char[_numScaleDimensions];
      _conditionScales = new IDimensionalValue[_numScaleDimensions];
      _scaleBaseIndicators = new String[_numScaleDimensions];
      for (int dimsn = 0; dimsn < _numScaleDimensions; dimsn++)
        _scaleBaseIndicators[dimsn] = "";
      // A multi-dimensional scale cannot be a group condition, so the flag and any assigned group
      // condition are dropped.
      if (_numScaleDimensions > 1)
        setGroupConditionIndicator(false);

      // The first dimension's indicator is also assigned inside the loop below, so this line is
      // repeated there; with zero dimensions it would fail on the empty array.
      _scaleBaseIndicators[0] = scale.getScaleBaseType(scale.getScaleDimensions()[0]);

          // set initial scale base values for all the dimensions:
      for (int dimsn = 0; dimsn < scale.getScaleDimensions().length; dimsn++) 
      {
         _scaleBaseIndicators[dimsn] = scale.getScaleBaseType(scale.getScaleDimensions()[dimsn]);
         // An empty indicator leaves the scale value null for that dimension; setScaleBaseValue
         // then keeps it null because it has no unit to reuse.
         if (!_scaleBaseIndicators[dimsn].equals(""))
         {
           IConversionEngine conversionEngine = this.getConversionEngine( );
           if (_scaleBaseIndicators[dimsn].equals("B"))
           {     // amount area scale
             _conditionScales[dimsn] = conversionEngine.getCurrencyValue(PricingConstants.ZERO,(ICurrencyUnit)scale.getScaleUnit(dimsn));
           }
           else if (_scaleBaseIndicators[dimsn].equals("C"))
             _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,(IPhysicalUnit)scale.getScaleUnit(dimsn));
           else if (PricingCustomizingConstants.ScaleBaseType.isTimeScale(_scaleBaseIndicators[dimsn]))
             _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,(IPhysicalUnit)scale.getScaleUnit(dimsn));
           else if (_scaleBaseIndicators[dimsn].equals("TC1"))
             _conditionScales[dimsn] = conversionEngine.getCurrencyValue(PricingConstants.ZERO,(ICurrencyUnit)scale.getScaleUnit(dimsn));
           else
             _conditionScales[dimsn] = conversionEngine.getPhysicalValue(PricingConstants.ZERO,(IPhysicalUnit)scale.getScaleUnit(dimsn));
         }
              
         // take the scale types from the scale
         _scaleTypes[dimsn] = scale.getScaleType(dimsn);

             // check on the 'Use Intervals in Scales' indicator of the condition record
             IPricingConditionRecord prCondRecord =  (IPricingConditionRecord)conditionRecord;        
             
             if(CustomizingConstants.ScaleType.isIntervalScale(_scaleTypes[dimsn]) && prCondRecord != null && !prCondRecord.isUsingIntervalScales())           
             {
             	_scaleTypes[dimsn] = 'B';
             }
      }
    }
    else
    {
      // Without a scale the arrays keep their previous length, but only the first entry is reset;
      // the dimension count of zero makes the 1..n setters reject every dimension number.
      _numScaleDimensions = 0;
      _scaleTypes[0] = ' ';
      _scaleBaseIndicators[0] = "";
    }
  }
  

  /**
   * Returns the Condition Table name.
   *
   * @return The name of the condition table
   */
  @Override
  public String getConditionTableName()
  {
    return m_conditionTableName;
  }

  /**
   * Appends s padded to 20 characters and a column separator; longer or null strings are skipped.
   *
   * @param str
   * @param s
   */
  private void formatAppend(StringBuffer str, String s){
    // Strings of 20 characters or more, and nulls, are dropped entirely, so the column layout
    // stays fixed. For example, "ABC" is followed by 17 spaces and "| ".
    if(s != null && s.length() < 20){
      char[] spaces = "                    ".toCharArray();
      str.append(s);
      str.append(spaces, 0, 20 - s.length());
      str.append("| ");
    }
  }

  /**
   * @return formatted output
   */
  @Override
  public String toString() {
      StringBuffer str = new StringBuffer(90);

      formatAppend(str, (m_conditionType != null) ? m_conditionType.getName() : m_description);
      // toString needs rate, base and document to be set; a null in any of them throws
      // NullPointerException.
      formatAppend(str, m_conditionRate.toString());
      formatAppend(str, m_conditionBase.toString());
      // The value is written as "<value> <currency>"; a null value prints as "null".
      formatAppend(str, m_conditionValue+" "+m_pricingDocument.getDocumentCurrencyUnit());
      return str.append('\n').toString();
  }

    protected final IConversionEngine getConversionEngine( )
    {
        IConversionEngine r = null;
        r = ConversionEngineFactory.getFactory().getConversionEngine();
        return(r);
    }

    /**
     * Set the alternative currency of the condition.
     *
     * @param alternativeCurrencyUnit the unit to be used as an alternative currency
     */
    @Override
    public void setAlternativeCurrencyUnit( String alternativeCurrencyUnit )   // Optional
    {
        try
        {
            m_alternativeCurrencyUnit = getConversionEngine().getCurrencyUnit(alternativeCurrencyUnit);
        }
        catch (ConversionMissingDataException e)
        {
            // An unknown currency is only logged; the previous alternative currency stays set.
            Configuration.CATEGORY.logThrowable(400, LOCATION, "PRC_PRI", 116, 
                "Currency " +alternativeCurrencyUnit+ " does not exist", new String[] {alternativeCurrencyUnit}, e);
        }
    }

     /**
     * Get the alternative currency of a condition.
     *
     * @return the alternative currency
     */
    @Override
    public ICurrencyUnit getAlternativeCurrencyUnit()
    {
        return m_alternativeCurrencyUnit;
    }
    
    /**
     * Manually sets accrual flag and statistical flag too.
     * A accrual condition is automatically always statistical, i.e. if the flag is set then
     * the statistical flag is set as well.
     *
     * @param accrualFlag
     */
    @Override
    public void setAccrual(boolean accrualFlag)
    {
        m_accruals = accrualFlag;
        // Accrual forces statistical; clearing it restores the flag from the pricing step, which
        // must then be an IPricingStep.
        m_statistical = (m_accruals) ? true : ((IPricingStep)step).isStatistical();
    }

    /**
     * Returns the usage of the pricing condition.
     *
     * @return the usage of the pricing condition.
     */
    @Override
    public String getUsage()
    {
        return(usage);
    }
    
  /**
   * @param string
   */
  @Override
  public void setPaymentTerm( String string ) {
    m_paymentTerm = string;
  }
    
  private boolean performChecksForManualChanges()
  {
    // Manual-change checks apply only in process mode 'N' and not to conditions with origin 'D'.
    return  m_pricingDocument.getProcessMode() == 'N' && m_origin != 'D';
  }
}
