package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The <code>IItemInfo</code> interface represents the Item Info
 */
public interface IItemInfo
{

	/**
	 * The spelling unchangable is part of the method name and must be kept by implementations.
	 */
	public abstract boolean isUnchangable();

	/**
	 * Numerator and denominator are boxed and may be null when no conversion is set.
	 */
	public abstract Integer getNumerator();

	public abstract void setNumerator( Integer numerator );

	public abstract void setDenominator( Integer denominator );

	public abstract Integer getDenominator();

	public abstract void setUnchangable( boolean unchangable );

	/**
	 * Attributes and timestamps are both added as name and value Strings, but stored in different
	 * maps.
	 */
	public abstract void addAttribute( String name, String value );

	public abstract void addTimestamp( String name, String value );

	/**
	 * The map is keyed by attribute name; each pricing attribute can hold several values.
	 */
	public abstract Map<String, IPricingAttribute> getAttributes();

  /**
   * Configuration data only applies when the item is configurable.
   */
  public abstract IItemConfigData getConfigData();

  public abstract boolean getDecoupleSubItemsFlag();

  /**
   * Exponent and exchange rate are separate values of one conversion, so set them together.
   */
  public abstract void setExponent( Integer exponent );

  public abstract Integer getExponent();

  public abstract void setExchangeRate( BigDecimal exchangeRate );

  public abstract BigDecimal getExchangeRate();

  /**
   * Exchange rate date and type are plain Strings with no format enforced here.
   */
  public abstract String getExchangeRateDate();

  public abstract String getExchangeRateType();

  public abstract String getExternalId();

  public abstract String getFixationGroup();

  public abstract void setFixationGroup( String fixationgroup );

  /**
   * Monetary and weight amounts use BigDecimal so no binary rounding creeps in.
   */
  public abstract BigDecimal getGrossValue();

  public abstract String getHighLevelItemID();

  public abstract String getId();

  /**
   * Multiplicity is boxed and may be null.
   */
  public abstract Integer getMultiplicity();

  public abstract void setMultiplicity( Integer multiplicity );

  /**
   * Each weight, volume and points value has its own unit String, which must be kept in step with
   * it.
   */
  public abstract BigDecimal getGrossWeightValue();

  public abstract void setGrossWeightValue( BigDecimal grossWeight );

  public abstract BigDecimal getNetWeightValue();

  public abstract void setNetWeightValue( BigDecimal netWeightValue );

  public abstract String getGrossWeightUnit();

  public abstract void setGrossWeightUnit( String grossWeightUnit );

  public abstract BigDecimal getVolume();

  public abstract void setVolume( BigDecimal volume );

  /**
   * The spelling Volumne is part of the method names and must be kept by implementations.
   */
  public abstract String getVolumneUnit();

  public abstract void setVolumneUnit( String volumeUnit );

  public abstract BigDecimal getPointsValue();

  public abstract String getPointsUnit();

  public abstract String getNetWeightUnit();

  public abstract void setNetWeightUnit( String netWeightUnit );

  /**
   * Net value is a per-item amount; the totals are kept in separate fields.
   */
  public abstract BigDecimal getNetValue();

  /**
   * @param daysPerMonth The <code>daysPerMonth</code> property to be set
   */
  public void setDaysPerMonth( short daysPerMonth );

  /**
   * The <code>getDaysPerMonth</code> method returns days per month
   * 
   * @return The <code>daysPerMonth<code> property is returned
   */
  public short getDaysPerMonth();

  /**
   * @param daysPerYear
   *          The<code> daysPerYear </code> property to be set.
   */
  public void setDaysPerYear( short daysPerYear );

  /**
   * The <code>getDaysPerYear</code> method returns days per year
   * 
   * @return the <code> daysPerYear</code> property is returned.
   */
  public short getDaysPerYear();

  /**
   * The <code>setHolidays</code> method sets holidays
   * 
   * @param holidays
   *          The <code>holidays<code>property is to be set.
   */
  public void setHolidays( String[] holidays );

  /**
   * The <code>getHolidays</code> method returns holidays
   * 
   * @return the <code>holidays<code> is returned.
   */
  public String[] getHolidays();

  /**
   * The <code>setDateFromB</code> method sets the start date used for length of service.
   * 
   * @param dateFromB
   *          The <code>dateFromB</code> property is to be set.
   */

  public void setDateFromB( String dateFromB );

  /**
   * The <code>getDateFromB</code> method returns the starting date for length of service.
   * 
   * @return The <code>dateFromB</code> property is returned.
   */
  public String getDateFromB();

  /**
   * The <code>setDateToB</code> method sets the end date used for length of service.
   * 
   * @param dateToB
   *          The <code>dateToB</code> property to be set.
   */
  public void setDateToB( String dateToB );

  /**
   * The <code>getDateToB</code> method returns the end date for length of service.
   * 
   * @return The <code>dateToB</code> property is returned.
   */
  public String getDateToB();

  /**
   * The <code>setDaysB</code> method sets the days until the selected start date
   * 
   * @param daysB
   *          The <code>daysB</code> property is to be set.
   */
  public void setDaysB( double daysB );

  /**
   * The <code>getDaysB</code> method returns the days until selected start date.
   * 
   * @return The <code>daysB</code> property is returned
   */
  public double getDaysB();

  /**
   * The <code>setWeeksB</code> method sets the weeks until the selected start date
   * 
   * @param weeksB
   *          The <code>weeksB</code>property is to be set.
   */
  public void setWeeksB( double weeksB );

  /**
   * The <code>getWeeksB</code> method returns the weeks until the selected start date.
   * 
   * @return The <code>weeksB</code> property is returned.
   */
  public double getWeeksB();

  /**
   * The <code>setMonthsB</code> method sets the months until the selected start date.
   * 
   * @param monthsB
   *          The <code>monthsB</code>
   */
  public void setMonthsB( double monthsB );

  /**
   * The <code>getMonthsB</code> method returns the months until the selected start date.
   * 
   * @return The <code>monthsB</code> property is returned.
   */
  public double getMonthsB();

  /**
   * The <code>setYearsB</code> method sets the years until the selected start date.
   * 
   * @param yearsB
   *          The <code>yearsB</code>property is to be set.
   */
  public void setYearsB( double yearsB );

  /**
   * The <code>getYearsB</code> method returns the years until the selected start date.
   * 
   * @return The <code>yearsB</code> is returned.
   */
  public double getYearsB();

  /**
   * The <code>setDateFromS</code> method sets the start date used for length of service.
   * 
   * @param dateFromS
   *          The <code>dateFromS</code> property is to be set.
   */

  public void setDateFromS( String dateFromS );

  /**
   * The <code>getDateFromS</code> method returns the starting date for length of service.
   * 
   * @return The <code>dateFromS</code> property is returned.
   */
  public String getDateFromS();

  /**
   * The <code>setDateToS</code> method sets the end date used for length of service.
   * 
   * @param dateToS
   *          The <code>dateToS</code> property to be set.
   */
  public void setDateToS( String dateToS );

  /**
   * The <code>getDateToS</code> method returns the end date for length of service.
   * 
   * @return The <code>dateToS</code> property is returned.
   */
  public String getDateToS();

  /**
   * The <code>setDaysS</code> method sets the days until the selected start date
   * 
   * @param daysS
   *          The <code>daysS</code> property is to be set.
   */
  public void setDaysS( double daysS );

  /**
   * The <code>getDaysS</code> method returns the days until the selected start date.
   * 
   * @return The <code>daysS</code> property is returned
   */
  public double getDaysS();

  /**
   * The <code>setWeeksS</code> method sets the weeks until the selected start date
   * 
   * @param weeksS
   *          The <code>weeksS</code>property is to be set.
   */
  public void setWeeksS( double weeksS );

  /**
   * The <code>getWeeksS</code> method returns the weeks until the selected start date.
   * 
   * @return The <code>weeksS</code> property is returned.
   */
  public double getWeeksS();

  /**
   * The <code>setMonthsS</code> method sets the months until the selected start date.
   * 
   * @param monthsS
   *          The <code>monthsS</code>
   */
  public void setMonthsS( double monthsS );

  /**
   * The <code>getMonthsS</code> method returns the months until the selected start date.
   * 
   * @return The <code>monthsS</code> property is returned.
   */
  public double getMonthsS();

  /**
   * The <code>setYearsS</code> method sets the years until the selected start date.
   * 
   * @param yearsS
   *          The <code>yearsS</code>property is to be set.
   */
  public void setYearsS( double yearsS );

  /**
   * The <code>getYearsS</code> method returns the years until the selected start date.
   * 
   * @return The <code>yearsS</code> is returned.
   */
  public double getYearsS();

  /**
   * The <code>setTimestampsS<code> method sets the time stamps in days for S
   * @param timestampsS The <code>timestampsS<code> property to be set
   */
  public void setTimestampsS( String timestampsS );

  /**
   * The <code>getTimestampsS</code> method returns the string of time stamps in days for S
   * @return The <code>timestampsS<code> property is returned
   */
  public String getTimestampsS();

  /**
   * The <code>getVariantConditions()</code> method returns the variant conditions
   * @return The <code>variantConditions()</code> are returned
   */
  public abstract Set<VariantCondKeyData> getVariantConditions();

  /**
   * The <code>setVariantConditions</code> method sets the variant condition
   * @param variantConditions The <code>variantConditions</code> property to be set
   */
  public abstract void setVariantConditions( Set<VariantCondKeyData> variantConditions );

  /**
   * The parent id links this item to its parent item in the document.
   */
  public abstract String getParentId();

  /**
   * Several flags use get instead of is as their prefix; implementations must match these names.
   */
  public abstract boolean getPricingRelevantFlag();

  public abstract String getProductDescription();

  public abstract String getProductId();

  /**
   * The ERP product id is set through setProductIdERP, whose parameter is named superProductId.
   */
  public abstract String getProductIdERP();

  /**
   * Quantity and its unit are separate fields and should be set together.
   */
  public abstract BigDecimal getQuantity();

  public abstract String getQuantityUnit();

  public abstract boolean getReturnFlag();

  public abstract void setReturnFlag( boolean returnFlag );

  public abstract boolean getStatisticalFlag();

  public abstract void setStatisticalFlag( boolean statisticalFlag );

  public abstract BigDecimal getTaxValue();

  public abstract BigDecimal getTotalGrossValue();

  public abstract BigDecimal getTotalNetValue();

  public abstract BigDecimal getTotalTaxValue();

  /**
   * These flags are primitive booleans and default to false.
   */
  public abstract boolean isConfigChanged();

  public abstract boolean isConfigComplete();

  public abstract boolean isConfigConsistent();

  public abstract boolean isConfigurable();

  public abstract boolean isProductVariant();

  /**
   * Replaces the whole attribute map, unlike addAttribute, which adds one entry.
   */
  public abstract void setAttributes( Map<String, IPricingAttribute> attributes );

  public abstract void setConfigChanged( boolean configChanged );

  public abstract void setConfigComplete( boolean configComplete );

  public abstract void setConfigConsistent( boolean configConsistent );

  public abstract void setConfigData( IItemConfigData configdata );

  public abstract void setConfigurable( boolean configurable );

  public abstract void setDecoupleSubItemsFlag( boolean decoupleSubItems );

  public abstract void setExchangeRateDate( String exchangeRateDate );

  public abstract void setExchangeRateType( String exchangeRateType );

  public abstract void setExternalId( String externalId );

  public abstract void setGrossValue( BigDecimal grossValue );

  public abstract void setHighLevelItemID( String highLevelItemID );

  public abstract void setId( String id );

  public abstract void setNetValue( BigDecimal netValue );

  public abstract void setParentId( String parentId );

  public abstract void setPointsUnit( String pointsUnit );

  public abstract void setPointsValue( BigDecimal pointsValue );

  /**
   * This setter is named setPricingRelevant while its getter is getPricingRelevantFlag.
   */
  public abstract void setPricingRelevant( boolean pricingRelevantFlag );

  public abstract void setProductDescription( String productDescription );

  public abstract void setProductId( String productId );

  /**
   * The parameter name differs, but this sets the ERP product id.
   */
  public abstract void setProductIdERP( String superProductId );

  public abstract void setProductVariant( boolean productVariant );

  public abstract void setQuantity( BigDecimal quantity );

  public abstract void setQuantityUnit( String quantityUnit );

  public abstract void setTaxValue( BigDecimal taxValue );

  public abstract void setTotalGrossValue( BigDecimal totalGrossValue );

  public abstract void setTotalNetValue( BigDecimal totalNetValue );

  /**
   * Totals are set independently of the per-item values; nothing here keeps them consistent.
   */
  public abstract void setTotalTaxValue( BigDecimal totalTaxValue );

  /**
   * The <code>isxHighLevelItemId</code> method returns the xHighLevelItemId
   * @return The <code>xHighLevelItemId</code> property is returned
   */
  public boolean isxHighLevelItemId();

  /**
   * The <code>setxHighLevelItemId</code> method sets the xHighLevelItemId
   * @param xHighLevelItemId The <code>xHighLevelItem_id</code> property to be set
   */
  public void setxHighLevelItemId( boolean xHighLevelItemId );

  /**
   * The <code>isxProductId</code> method returns the xProductId
   * @return The <code>xProductId</code> property is returned
   */
  public boolean isxProductId();

  /**
   * The <code>setxProductId</code> method sets the xProductId
   * @param xProductId The <code>xProductId</code> property to be set
   */
  public void setxProductId( boolean xProductId );

  /**
   * The <code>isxPricingRelevant</code> method returns the xPricingRelevant
   * @return The <code>xPricingRelevant</code> property is returned
   */
  public boolean isxPricingRelevant();

  /**
   * The <code>setxPricingRelevant</code> method sets the xPricingRelevant
   * @param xPricingRelevant The <code>xPricingRelevant</code> property to be set
   */
  public void setxPricingRelevant( boolean xPricingRelevant );

  /**
   * The <code>isxReturnFlag</code> method returns ReturnFlag
   * @return The <code>isxReturnFlag</code> property is returned
   */
  public boolean isxReturnFlag();

  /**
   *@param xReturnFlag The <code>isxReturnFlag</code> property is to be set.
   */
  public void setxReturnFlag( boolean xReturnFlag );

  /**
   * The <code>isxStatistical</code> method returns xStatistical
   * @return The <code>isxStatistical</code> property is returned
   */
  public boolean isxStatistical();

  /**
   * @param xStatistical The <code>isxStatistical</code> property is to be set.
   */
  public void setxStatistical( boolean xStatistical );

  /**
   * The <code>isxUnchangeable</code> method returns xUnchangeable
   * @return The <code>isxUnchangeable</code> property is returned
   */
  public boolean isxUnchangeable();

  /**
   * @param xUnchangeable The <code>xUnchangeable</code> property is to be set.
   */
  public void setxUnchangeable( boolean xUnchangeable );

  /**
   * The <code>isxQuantity</code> method returns xQuantity
   * @return The <code>isxQuantity</code> property is returned
   */
  public boolean isxQuantity();

  /**
   * @param xQuantity The <code>isxQuantity</code> property is to be set.
   */
  public void setxQuantity( boolean xQuantity );

  /**
   * The <code>isxNumerator</code> method returns the Numerator
   * @return The <code>isxNumerator</code> property is returned
   */
  public boolean isxNumerator();
  
  /**
   * The <code>setxNumerator</code> method sets the Numerator
   * @param xNumerator The <code>xNumerator</code> property to be set
   */
  public void setxNumerator( boolean xNumerator );

  /**
   * The <code>isxWeight</code> method returns the Weight
   * @return The <code>isxWeight</code> property is returned
   */
  public boolean isxWeight();
  
  /**
   * The <code>setxWeight</code> method sets the Weight
   * @param xWeight The <code>xWeight</code> property to be set
   */
  public void setxWeight( boolean xWeight );

  /**
   * The <code>isxVolumne</code> method returns the Volume
   * @return The <code>isxVolume</code> property is returned
   */
  public boolean isxVolumne();
  
  /**
   * The <code>setxVolumne</code> method sets the Volume
   * @param xVolume The <code>xVolume</code> property to be set
   */
  public void setxVolumne( boolean xVolume );

  /**
   * The <code>isxPoints</code> method returns the Points
   * @return The <code>isxPoints</code> property is returned
   */
  public boolean isxPoints();
  
  /**
   * The <code>setxPoints</code> method sets the Points
   * @param xPoints The <code>xPoints</code> property to be set
   */
  public void setxPoints( boolean xPoints );

  /**
   * The <code>isxBase</code> method returns the Base
   * @return The <code>isxBase</code> property is returned
   */
  public boolean isxBase();
  
  /**
   * The <code>setxBase</code> method sets the Base
   * @param xBase The <code>xBase</code> property to be set
   */
  public void setxBase( boolean xBase );

  /**
   * The <code>isxScale</code> method returns the Scale
   * @return The <code>isxScale</code> property is returned
   */
  public boolean isxScale();
  
  /**
   * The <code>setxScale</code> method sets the Scale
   * @param xScale The <code>xScale</code> property to be set
   */
  public void setxScale( boolean xScale );

  /**
   * The <code>isxVariantCondition</code> method returns the VariantCondition
   * @return The <code>xVariantCondition</code> property is returned
   */
  public boolean isxVariantCondition();
  
  /**
   * The <code>setxVariantCondition</code> method sets the VariantCondition
   * @param xVariantCondition The <code>xVariantCondition</code> property to be set
   */
  public void setxVariantCondition( boolean xVariantCondition );

  /**
   * The <code>getTimestamps()</code> method return the time stamp of the associated timestamps
   * 
   * @return The <code>timestamps</code> property is returned
   */
  public HashMap<String, String> getTimestamps();

  /**
   * The <code>setTimestamps</code> method sets the time stamps
   * 
   * @param timestamps
   *          The <code>timestamps</code> property to be set
   */
  public void setTimestamps( HashMap<String, String> timestamps );

  /**
   * The <code>isNotDeletable</code> method returns not deletable
   * @return The <code>notDeleteble</code> property is returned
   */
  public boolean isNotDeletable();
  
  /**
   * The <code>setNotDeletable</code> method sets the not deletable
   * @param notDeleteble The <code>notDeletable</code> property to be set
   */
  public void setNotDeletable( boolean notDeleteble );

  /**
   * The <code>isPerformPricingAnalysis</code> method returns isPerformPricingAnalysis
   * @return The <code>performPricingAnalysis</code> property is returned
   */
  public boolean isPerformPricingAnalysis();
  
  /**
   * The <code>setPerformPricingAnalysis</code> method sets the PerformPricingAnalysis
   * @param performPricingAnalysis The <code>performPricingAnalysis</code> property to be set
   */
  public void setPerformPricingAnalysis( final boolean performPricingAnalysis );

  /**
   * The <code>isSuppressBomExplosion</code> method returns suppressBomExplosion
   * @return The <code>suppressBomExplosion</code> property is returned
   */
  public boolean isSuppressBomExplosion();
  
  /**
   * The <code>setSuppressBomExplosion</code> method sets the suppressBomExplosion
   * @param suppressBomExplosion The <code>suppressBomExplosion<code> property to be set
   */
  public void setSuppressBomExplosion( final boolean suppressBomExplosion );

  /**
   * The <code>setDocumentId</code> method sets the DocumentId
   * @param documentId The <code>documentId<code> property to be set
   */
  public void setDocumentId( final String documentId );

  /**
   * The <code>getDocumentId</code> method returns the documentId
   * @return The <code>documentId<code> property is returned
   */
  public String getDocumentId();

}
