/*
 * Holds the pricing input for one document item: identifiers, exchange-rate data, quantities with
 * their units, scale and base periods, item flags, and three keyed collections of item attributes,
 * condition access timestamps and variant conditions. Callers build it through the constructors
 * and setters, then read it back through the getters; nothing here computes or validates values.
 * The three collections start empty and every setter for them replaces null with a new empty
 * collection, so their getters never return null. Getters hand out the live collection or array,
 * so changes made through them change the bean itself.
 */
package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCConstants;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Plain data holder; consistency checking is a no-op, so any combination of null or zero fields is
 * accepted.
 */
public class SPCItemDataBean implements DataBean
  {
    /**
     * Fixed serialization version, so serialized instances stay compatible across edits that keep
     * the field layout.
     */
    private static final long  serialVersionUID = 1L;
    
    private String documentId;
    private String productGUID;
    private String productERP;
    private String externalProductId;
    private String productLogSys;
    private String productType;
    private String externalItemId;
    private String itemId;
    private String higherLevelItemId;
                       
    /**
     * Exchange-rate inputs are stored as given; no default date or rate is filled in when they are
     * null.
     */
    private String exchangeRateType;
    private SAPDate exchangeRateDate;
    private BigDecimal externalExchangeRateValue;
    
    /**
     * Each measured value is paired with a separate unit string, and the class never checks that
     * both are set together.
     */
    private BigDecimal salesQuantityValue;
    private String salesQuantityUnit;
    private BigDecimal grossWeightValue;
    private String grossWeightUnit;
    private BigDecimal netWeightValue;
    private String netWeightUnit;
    private BigDecimal volumneValue;
    private String volumneUnit;
    private BigDecimal pointsValue;
    private String pointsUnit;
    private String fixationGroup;
    /**
     * Numerator, denominator and exponent are kept as independent BigDecimals and are never
     * combined or reduced here.
     */
    private BigDecimal numerator;
    private BigDecimal denominator;
    private BigDecimal exponent;
    /**
     * Primitive shorts, so an unset value reads as 0 rather than null.
     */
    private short daysPerMonth;
    private short daysPerYear;
    /**
     * The array is stored and returned by reference, so later edits to the caller's array show
     * through this bean.
     */
    private SAPDate[] holidays;
  
    /**
     * The S group and the B group further down are two parallel period sets. Their counts are
     * plain doubles that default to 0.0 and are never derived from the from and to dates.
     */
    private SAPDate dateFromS;
    private SAPDate dateToS;
    private double  daysS;
    private double  weeksS;
    private double  monthsS;
    private double  yearsS;
    private String  timestampsS;
    
    private SAPDate dateFromB;
    private SAPDate dateToB;
    private double  daysB;
    private double  weeksB;
    private double  monthsB;
    private double  yearsB;
    
    /**
     * Static nested type, so a variant condition can be created without an enclosing item bean.
     * Equality and hashing use the key only.
     */
    public static final class SPCVariantConditionBean
      {
        private String key;
        private Double factor;
        private String description;

        /**
         * No-argument constructor leaves key, factor and description null; a null key is still a
         * valid, comparable identity.
         */
        public SPCVariantConditionBean()
          {

          }

        /**
         * Factor is a boxed Double, so null is allowed; the removal probe in the outer class
         * relies on this.
         */
        public SPCVariantConditionBean(String key, Double factor, String description)
          {
            this.key         = key;
            this.factor      = factor;
            this.description = description;
          }

        public String getKey()
          {
            return key;
          }

        public void setKey(String key)
          {
            this.key = key;
          }

        public Double getFactor()
          {
            return factor;
          }

        public void setFactor(Double factor)
          {
            this.factor = factor;
          }

        public String getDescription()
          {
            return description;
          }

        public void setDescription(String description)
          {
            this.description = description;
          }

        /**
         * Two conditions are equal when their keys match, whatever their factors and descriptions.
         * For example, (K1, 1.5, "a") equals (K1, 2.0, "b").
         */
        @Override
        public boolean equals(Object obj)
          {
            if (this == obj)
              return true;
            // Compares exact runtime classes, so an instance of a subclass never equals an
            // instance of this class.
            if ((obj == null) || (obj.getClass() != this.getClass()))
              return false;
            SPCVariantConditionBean cond = (SPCVariantConditionBean) obj;
            // The identity test also covers two null keys, which count as equal; otherwise the
            // key's own equals decides.
            return ((cond.key == this.key) || ((cond.key != null) && cond.key.equals(this.key)));
          }

        /**
         * Agrees with equals: null keys hash to 0 and other keys use the key's hash. Changing the
         * key of a condition already held in a hash set strands it under its old hash, so removal
         * by key no longer finds it.
         */
        @Override
        public int hashCode()
          {
            return (this.key == null ? 0 : this.key.hashCode());
          }
      }
    
    /**
     * Null until set; unlike the keyed collections, these arrays are not replaced with empty ones.
     */
    private SPCPritExtDataSource[] pritExtDatasources = null;
    private boolean return_                           = false;
    private boolean statistical                       = false;
    private boolean performPricingAnalysis            = false;
    private boolean unchangeable                      = false;
    /**
     * Items start as relevant for pricing, while the other item flags start false.
     */
    private boolean relevantForPricing                = true;
    /**
     * Default multiplicity comes from the shared constants class and can be replaced by the
     * setter, including with null.
     */
    private BigDecimal multiplicity                   = SPCConstants.DEF_ITEM_MULTIPLICITY;
    private boolean notDeletable                      = false;
    private boolean suppressBomExplosion              = false;
               
    /**
     * Each x-flag starts true and is only read and written through its own accessor pair; this
     * class never consults them.
     */
    private boolean  xHighLevelItemId   = true;
    private boolean  xProductId         = true;
    private boolean  xPricingRelevant   = true;
    private boolean  xReturnFlag        = true;
    private boolean  xStatistical       = true;
    private boolean  xUnchangeable      = true;
    private boolean  xQuantity          = true;
    private boolean  xNumerator         = true;
    private boolean  xWeight            = true;
    private boolean  xVolumne           = true;
    private boolean  xPoints            = true;
    private boolean  xBase              = true;
    private boolean  xScale             = true;
    private boolean  xVariantCondition  = true;

    /**
     * Attribute name maps to its value array; a put under an existing name replaces the earlier
     * values.
     */
    private Map<String, String[]> itemAttributes     = new HashMap<String, String[]>();
    /**
     * Timestamp name maps to its value; names are unique, so the last value stored under a name
     * wins.
     */
    private Map<String, SAPTimestamp> conditionAccessTimestamps = new HashMap<String, SAPTimestamp>();
    /**
     * Set semantics by condition key: at most one condition per key is held.
     */
    private Set<SPCVariantConditionBean> variantConditions = new HashSet<SPCVariantConditionBean>();
    
    private SPCPritItemCopy[] pritItemCopies = null;
    /**
     * Primitive char, so it reads as the null character until a value is set.
     */
    private char decoupleSubItems;
    private SPCConfigData configData = null;
    
    public SPCItemDataBean()
      {
      }
    
    /**
     * Only the document id is set; everything else keeps the field defaults above.
     */
    public SPCItemDataBean(String documentId)
      {
        this.documentId = documentId;
      }
    
    /**
     * Chains to the single-argument constructor so the document id is set in one place.
     */
    public SPCItemDataBean(String documentId, String productGUID)
      {
        this(documentId);
        this.productGUID = productGUID;
      }
    
    /**
     * Always reports consistency, regardless of field contents.
     */
    @Override
    public boolean checkConsistency()
      {
        return true;
      }
    
    public String getDocumentId()
      {
        return documentId;
      }
  
    public void setDocumentId(String documentId)
      {
        this.documentId = documentId;
      }
    
    public String getProductGUID()
      {
        return productGUID;
      }
    
    public void setProductGUID(String productGUID)
      {
        this.productGUID = productGUID;
      }
    
    public String getExternalProductId()
      {
        return externalProductId;
      }
    
    public void setExternalProductId(String externalProductId)
      {
        this.externalProductId = externalProductId;
      }
    
    public String getProductLogSys()
      {
        return productLogSys;
      }
    
    public void setProductLogSys(String productLogSys)
      {  
        this.productLogSys = productLogSys;
      }
    
    public String getProductType()
      {
        return productType;
      }
    
    public void setProductType(String productType)
      {
        this.productType = productType;
      }
    
    public String getExternalItemId()
      {
        return externalItemId;
      }
    
    public void setExternalItemId(String externalItemId)
      {
        this.externalItemId = externalItemId;
      }
    
    public String getItemId()
      {
        return itemId;
      }
    
    public void setItemId(String itemId)
      {
        this.itemId = itemId;
      }
    
    public String getHigherLevelItemId()
      {
        return higherLevelItemId;
      }

    public void setHigherLevelItemId(String higherLevelItemId)
      {
        this.higherLevelItemId = higherLevelItemId;
      }

    public BigDecimal getSalesQuantityValue()
      {
        return salesQuantityValue;
      }

    public void setSalesQuantityValue(BigDecimal salesQuantityValue)
      {
        this.salesQuantityValue = salesQuantityValue;
      }

    public String getSalesQuantityUnit()
      {
        return salesQuantityUnit;
      }

    public void setSalesQuantityUnit(String salesQuantityUnit)
      {
        this.salesQuantityUnit = salesQuantityUnit;
      }

    public BigDecimal getGrossWeightValue()
      {
        return grossWeightValue;
      }

    public void setGrossWeightValue(BigDecimal grossWeightValue)
      {
        this.grossWeightValue = grossWeightValue;
      }

    public String getGrossWeightUnit()
      {
        return grossWeightUnit;
      }

    public void setGrossWeightUnit(String grossWeightUnit)
      {
        this.grossWeightUnit = grossWeightUnit;
      }

    public BigDecimal getNetWeightValue()
      {
        return netWeightValue;
      }

    public void setNetWeightValue(BigDecimal netWeightValue)
      {
        this.netWeightValue = netWeightValue;
      }

    public String getNetWeightUnit()
      {
        return netWeightUnit;
      }

    public void setNetWeightUnit(String netWeightUnit)
      {
        this.netWeightUnit = netWeightUnit;
      }

    public BigDecimal getVolumneValue()
      {
        return volumneValue;
      }

    public void setVolumneValue(BigDecimal volumneValue)
      {
        this.volumneValue = volumneValue;
      }

    public String getVolumneUnit()
      {
        return volumneUnit;
      }

    public void setVolumneUnit(String volumneUnit)
      {
        this.volumneUnit = volumneUnit;
      }

    public BigDecimal getPointsValue()
      {
        return pointsValue;
      }

    public void setPointsValue(BigDecimal pointsValue)
      {
        this.pointsValue = pointsValue;
      }

    public String getPointsUnit()
      {
        return pointsUnit;
      }

    public void setPointsUnit(String pointsUnit)
      {
        this.pointsUnit = pointsUnit;
      }
    
    public boolean isReturn()
      {
        return return_;
      }
    
    public void setReturn(boolean return_)
      {
        this.return_ = return_;
      } 
      
    public boolean isStatistical()
      {
        return statistical;
      }
    
    public void setStatistical(boolean statistical)
      {
        this.statistical = statistical;
      }
    
    public boolean isPerformPricingAnalysis()
      {
        return performPricingAnalysis;
      }

    public void setPerformPricingAnalysis(boolean performPricingAnalysis)
      {
        this.performPricingAnalysis = performPricingAnalysis;
      }
    
    public boolean isUnchangeable()
      {
        return unchangeable;
      }
    
    public void setUnchangeable(boolean unchangeable)
      {
        this.unchangeable = unchangeable;
      }
    
    public boolean isRelevantForPricing()
      {
        return relevantForPricing;
      }
    
    public void setRelevantForPricing(boolean relevantForPricing)
      {
        this.relevantForPricing = relevantForPricing;
      }
    
    public BigDecimal getMultiplicity()
      {
        return multiplicity;
      }

    public void setMultiplicity(BigDecimal multiplicity)
      {
        this.multiplicity = multiplicity;
      }
    
    public boolean isNotDeletable()
      {
        return notDeletable;
      }

    public void setNotDeletable(boolean notDeletable)
      {
        this.notDeletable = notDeletable;
      }
    
    /**
     * Returns the live map, not a copy; puts and removes by the caller go straight into this bean.
     */
    public Map<String, String[]> getItemAttributes()
      {
        return itemAttributes;
      }
    
    public String getExchangeRateType()
      {
        return exchangeRateType;
      }
    
    public void setExchangeRateType(String exchangeRateType)
      {
        this.exchangeRateType = exchangeRateType;
      }
    
    public SAPDate getExchangeRateDate()
      {
        return exchangeRateDate;
      }
    
    public void setExchangeRateDate(SAPDate exchangeRateDate)
      {
        this.exchangeRateDate = exchangeRateDate;
      }
    
    public BigDecimal getExternalExchangeRateValue()
      {
        return externalExchangeRateValue;
      }
    
    public void setExternalExchangeRateValue(BigDecimal externalExchangeRateValue)
      {
        this.externalExchangeRateValue = externalExchangeRateValue;
      }
    
    /**
     * Stores the given map by reference. A null argument installs a new empty map, which keeps the
     * never-null rule for the getter.
     */
    public void setItemAttributes(Map<String, String[]> itemAttributes)
      {
        if (itemAttributes == null)
          {
            itemAttributes = new HashMap<String, String[]>();
          }
        this.itemAttributes = itemAttributes;
      }
    
    /**
     * Live set, shared with callers; adding through it is governed by the key-only equality of the
     * condition type.
     */
    public Set<SPCVariantConditionBean> getVariantConditions()
      {
        return variantConditions;
      }

    /**
     * Stores the given set by reference, or a fresh empty set for null.
     */
    public void setVariantConditions(Set<SPCVariantConditionBean> variantConditions)
      {
        if (variantConditions == null)
          {
            variantConditions = new HashSet<SPCVariantConditionBean>();
          }
        this.variantConditions = variantConditions;
      }  
    
    /**
     * Live map of access timestamps, shared with the caller.
     */
    public Map<String, SAPTimestamp> getConditionAccessTimestamps()
      {
        return conditionAccessTimestamps;
      }

    /**
     * Overloaded with the array form below, so a call with a bare null literal is ambiguous and
     * does not compile; a typed null picks the map form.
     */
    public void setConditionAccessTimestamps(Map<String, SAPTimestamp> conditionAccessTimestamps)
      {
        if (conditionAccessTimestamps == null)
          {
            conditionAccessTimestamps = new HashMap<String, SAPTimestamp>();
          }
        this.conditionAccessTimestamps = conditionAccessTimestamps;
      }

    /**
     * Adds or overwrites the value under the given name.
     */
    public void addConditionAccessTimestamp(String timestampName, SAPTimestamp timestampValue)
      {
        this.conditionAccessTimestamps.put(timestampName, timestampValue);
      }

    /**
     * Removing a name that is not present leaves the map unchanged.
     */
    public void removeConditionAccessTimestamp(String timestampName)
      {
        this.conditionAccessTimestamps.remove(timestampName);
      }

    /**
     * Rebuilds the timestamp map from engine timestamp objects, reading each one's name and value.
     */
    public void setConditionAccessTimestamps(IConditionAccessTimestamp[] timestamps)
      {
        // The old map is dropped first, so a null array leaves the bean with an empty map rather
        // than its previous contents.
        this.conditionAccessTimestamps = new HashMap<String, SAPTimestamp>();
        if (timestamps == null)
          return;
        // Elements are taken in array order, so a repeated name keeps the value of its last
        // occurrence. Elements must be non-null, or the name lookup throws a NullPointerException.
        for (IConditionAccessTimestamp timestamp : timestamps)
          {
            this.conditionAccessTimestamps.put(timestamp.getName(), timestamp.getValue());
          }
      }

    /**
     * The value array is stored by reference and replaces any values already held for that name.
     */
    public void addItemAttribute(String attributeName, String[] attributeValues)
      {
        itemAttributes.put(attributeName, attributeValues);
      }

    /**
     * Merges into the existing attributes instead of replacing the map.
     */
    public void addItemAttributes(Map<String, String[]> attributes)
      {
        // A null source is ignored and the current attributes stay as they are.
        if (attributes == null)
          return;
        String tmpKey = null;
        String[] tmpVal = null;
        // Walks the source keys and copies each value across. On a name clash the incoming values
        // win: with existing A=[x] and incoming A=[y], B=[z], the result is A=[y], B=[z].
        for (Iterator<String> it = attributes.keySet().iterator(); it.hasNext();)
          {
            tmpKey = it.next();
            tmpVal = attributes.get(tmpKey);
            itemAttributes.put(tmpKey, tmpVal);
          }
      }

    /**
     * Removing an absent name is a no-op.
     */
    public void removeItemAttribute(String attributeName)
      {
        itemAttributes.remove(attributeName);
      }

    /**
     * Rebuilds the attribute map from engine attribute bindings, taking each binding's name and
     * value array.
     */
    public void setItemAttributes(IAttributeBinding[] attributeBindings)
      {
        // The previous map is discarded before the null check, so a null array clears all
        // attributes. Duplicate names keep the last binding, and elements must be non-null.
        this.itemAttributes = new HashMap<String, String[]>();
        if (attributeBindings == null)
          return;
        for (IAttributeBinding attributeBinding : attributeBindings)
          {
            this.itemAttributes.put(attributeBinding.getName(), attributeBinding.getValues());
          }
      }

    /**
     * HashSet keeps the element already present, so adding (K1, 2.0) when (K1, 1.5) is held leaves
     * factor 1.5. To change a factor, remove the key first and then add.
     */
    public void addVariantCondition(SPCVariantConditionBean condition)
      {
        this.variantConditions.add(condition);
      }

    /**
     * Removes the condition by key alone, without needing its factor or description.
     */
    public void removeVariantCondition(String key)
      {
        // Builds a probe with only the key set; key-only equality and hashing make it match the
        // stored condition with that key.
        this.variantConditions.remove(new SPCVariantConditionBean(key, null, null));
      }

    public void setProductERP(String productERP)
      {
        this.productERP = productERP;
      }

    public String getProductERP()
      {
        return productERP;
      }
    
    public void setFixationGroup(String fixationGroup)
      {
        this.fixationGroup = fixationGroup;
      }

    public String getFixationGroup()
      {
        return fixationGroup;
      }

    public void setNumerator(BigDecimal numerator)
      {
        this.numerator = numerator;
      }

    public BigDecimal getNumerator()
      {
        return numerator;
      }

    public void setDenominator(BigDecimal denominator)
      {
        this.denominator = denominator;
      }

    public BigDecimal getDenominator()
      {
        return denominator;
      }

    public void setExponent(BigDecimal exponent)
      {
        this.exponent = exponent;
      }

    public BigDecimal getExponent()
      {
        return exponent;
      }

    public void setDaysPerMonth(short daysPerMonth)
      {
        this.daysPerMonth = daysPerMonth;
      }

    public short getDaysPerMonth()
      {
        return daysPerMonth;
      }

    public void setDaysPerYear(short daysPerYear)
      {
        this.daysPerYear = daysPerYear;
      }

    public short getDaysPerYear()
      {
        return daysPerYear;
      }

    /**
     * Keeps the caller's array itself; null is allowed and returned as is.
     */
    public void setHolidays(SAPDate[] holidays)
      {
        this.holidays = holidays;
      }

    public SAPDate[] getHolidays()
      {
        return holidays;
      }

    public void setDateFromB(SAPDate dateFromB)
      {
        this.dateFromB = dateFromB;
      }

    public SAPDate getDateFromB()
      {
        return dateFromB;
      }

    public void setDateToB(SAPDate dateToB)
      {
        this.dateToB = dateToB;
      }

    public SAPDate getDateToB()
      {
        return dateToB;
      }

    public void setDaysB(double daysB)
      {
        this.daysB = daysB;
      }

    public double getDaysB()
      {
        return daysB;
      }

    public void setWeeksB(double weeksB)
      {
        this.weeksB = weeksB;
      }

    public double getWeeksB()
      {
        return weeksB;
      }

    public void setMonthsB(double monthsB)
      {
        this.monthsB = monthsB;
      }

    public double getMonthsB()
      {
        return monthsB;
      }

    public void setYearsB(double yearsB)
      {
        this.yearsB = yearsB;
      }

    public double getYearsB()
      {
        return yearsB;
      }

    public void setDateFromS(SAPDate dateFromS)
      {
        this.dateFromS = dateFromS;
      }

    public SAPDate getDateFromS()
      {
        return dateFromS;
      }

    public void setDateToS(SAPDate dateToS)
      {
        this.dateToS = dateToS;
      }

    public SAPDate getDateToS()
      {
        return dateToS;
      }

    public void setDaysS(double daysS)
      {
        this.daysS = daysS;
      }

    public double getDaysS()
      {
        return daysS;
      }

    public void setWeeksS(double weeksS)
      {
        this.weeksS = weeksS;
      }

    public double getWeeksS()
      {
        return weeksS;
      }

    public void setMonthsS(double monthsS)
      {
        this.monthsS = monthsS;
      }

    public double getMonthsS()
      {
        return monthsS;
      }

    public void setYearsS(double yearsS)
      {
        this.yearsS = yearsS;
      }

    public double getYearsS()
      {
        return yearsS;
      }

    public void setTimestampsS(String timestampsS)
      {
        this.timestampsS = timestampsS;
      }

    public String getTimestampsS()
      {
        return timestampsS;
      }
    
    /**
     * Array stored by reference and may be null; the getter returns the same array.
     */
    public void setPritExtDatasources(SPCPritExtDataSource[] pritExtDatasources)
      {
        this.pritExtDatasources = pritExtDatasources;
      }

    public SPCPritExtDataSource[] getPritExtDatasources()
      {
        return pritExtDatasources;
      }
    
    public void setPritItemCopies(SPCPritItemCopy[] pritItemCopies)
      {
        this.pritItemCopies = pritItemCopies;
      }

    public SPCPritItemCopy[] getPritItemCopies()
      {
        return pritItemCopies;
      }
    
    /**
     * Any char is accepted; this bean gives no particular value a meaning.
     */
    public void setDecoupleSubItems(char decoupleSubItems)
      {
        this.decoupleSubItems = decoupleSubItems;
      }

    public char getDecoupleSubItems()
      {
        return decoupleSubItems;
      }

    /**
     * Configuration data is stored by reference and may be null.
     */
    public void setConfigData(SPCConfigData configData)
      {
        this.configData = configData;
      }

    public SPCConfigData getConfigData()
      {
        return configData;
      } 
    
    public boolean isSuppressBomExplosion()
      {
        return suppressBomExplosion;
      }
    
    public void setSuppressBomExplosion(boolean suppressBomExplosion)
      {
        this.suppressBomExplosion = suppressBomExplosion;
      }

    public boolean isxHighLevelItemId()
      {
        return xHighLevelItemId;
      }

    public void setxHighLevelItemId(boolean xHighLevelItemId)
      {
        this.xHighLevelItemId = xHighLevelItemId;
      }

    public boolean isxProductId()
      {
        return xProductId;
      }

    public void setxProductId(boolean xProductId)
      {
        this.xProductId = xProductId;
      }

    public boolean isxPricingRelevant()
      {
        return xPricingRelevant;
      }

    public void setxPricingRelevant(boolean xPricingRelevant)
      {
        this.xPricingRelevant = xPricingRelevant;
      }

    public boolean isxReturnFlag()
      {
        return xReturnFlag;
      }

    public void setxReturnFlag(boolean xReturnFlag)
      {
        this.xReturnFlag = xReturnFlag;
      }

    public boolean isxStatistical()
      {
        return xStatistical;
      }

    public void setxStatistical(boolean xStatistical)
      {
        this.xStatistical = xStatistical;
      }

    public boolean isxUnchangeable()
      {
        return xUnchangeable;
      }

    public void setxUnchangeable(boolean xUnchangeable)
      {
        this.xUnchangeable = xUnchangeable;
      }

    public boolean isxQuantity()
      {
        return xQuantity;
      }

    public void setxQuantity(boolean xQuantity)
      {
        this.xQuantity = xQuantity;
      }

    public boolean isxNumerator()
      {
        return xNumerator;
      }

    public void setxNumerator(boolean xNumerator)
      {
        this.xNumerator = xNumerator;
      }

    public boolean isxWeight()
      {
        return xWeight;
      }

    public void setxWeight(boolean xWeight)
      {
        this.xWeight = xWeight;
      }

    public boolean isxVolumne()
      {
        return xVolumne;
      }

    public void setxVolumne(boolean xVolumne)
      {
        this.xVolumne = xVolumne;
      }

    public boolean isxPoints()
      {
        return xPoints;
      }

    public void setxPoints(boolean xPoints)
      {
        this.xPoints = xPoints;
      }

    public boolean isxBase()
      {
        return xBase;
      }

    public void setxBase(boolean xBase)
      {
        this.xBase = xBase;
      }

    public boolean isxScale()
      {
        return xScale;
      }

    public void setxScale(boolean xScale)
      {
        this.xScale = xScale;
      }

    public boolean isxVariantCondition()
      {
        return xVariantCondition;
      }

    /**
     * Last of the x-flag accessors; like the others, it only stores the value and triggers nothing
     * else in this bean.
     */
    public void setxVariantCondition(boolean xVariantCondition)
      {
        this.xVariantCondition = xVariantCondition;
      }
  }
