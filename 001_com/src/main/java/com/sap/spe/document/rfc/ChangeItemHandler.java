package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IPricingEngine;
import com.sap.spe.pricing.transactiondata.IPricingProduct;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * With this class the data received through the table IT_ITEM , and the other
 * table parameters responsible for item changing, are processed.
 */
public class ChangeItemHandler extends Object implements PRICING_CONDITION {

  protected HandlerAdapter handler;

  public ChangeItemHandler(HandlerAdapter handler) {
    this.handler = handler;
  }

  /**
   * The changes for an item are processed based on the data received through
   * the table IT_ITEM , and the table parameters responsible for item
   * changing.
   * 
   * @param spcDocument
   *          The document of which the item belongs to.
   * @param spcItem
   *          The item to change.
   * @param item
   *          The JCoTable from which the item changes are read.
   */
  public void changeItem(IDocument spcDocument, IItem spcItem, JCoTable item) {

    // The sub-item link is touched only when the X flag is set, so a blank HIGH_LEVEL_ITEM_ID
    // without the flag leaves the hierarchy as it is.
    if (HandlerAdapter.getBoolean(item, "XHIGH_LEVEL_ITEM_ID")) {

      String highLevelItemId = item.getString("HIGH_LEVEL_ITEM_ID");
      IItem spcHighLevelItem = spcDocument.getItem(highLevelItemId);
      IItem oldHighLEvelItem = spcItem.getHighLevelItem();
      // The item is detached from its old parent before it is attached to the new one, so it never
      // hangs under two parents; an unknown new id leaves it with no parent.
      if (oldHighLEvelItem != null) {
        oldHighLEvelItem.removeSubItem(spcItem.getId());
      }
      if (spcHighLevelItem != null) {
        spcHighLevelItem.addSubItem(spcItem);
      }
    }
    spcItem.setExternalId(item.getString("ITEM_ID_EXT"));

    // Set item multiplicity
    BigDecimal multiplicity = item.getBigDecimal("MULTIPLICITY");
    // A zero multiplicity is read as "not sent" and keeps the current value, so zero can never be
    // set through this table.
    if (multiplicity.compareTo(HandlerAdapter.ZERO) != 0) {
      spcItem.setMultiplicity(item.getBigDecimal("MULTIPLICITY"));
    }
    try {
      String exchangeRateType = item.getString("EXCH_RATE_TYPE");
      Date exchangeRateDate = item.getDate("EXCH_RATE_DATE");
      BigDecimal exchangeRate = item.getBigDecimal("EXCH_RATE");
      // Any one of type, date or non-zero rate is enough to update the exchange rate; whichever of
      // type and date was not sent falls back to the item's current value.
      if (exchangeRateType.length() > 0 || exchangeRateDate != null
          || exchangeRate.compareTo(HandlerAdapter.ZERO) != 0) {
        exchangeRateType = (exchangeRateType.length() > 0) ? exchangeRateType
            : spcItem.getExchangeRateType();
        SAPDate exchangeRateSAPDate = (exchangeRateDate != null) ? new SAPDate(
            exchangeRateDate) : spcItem.getExchangeRateDate();
        // The rate is passed even when it is zero, for example when only the type changed.
        spcItem.setExchangeRate(exchangeRateType, exchangeRateSAPDate,
            exchangeRate);
      }
    } catch (ConversionMissingDataException e1) {
      // Conversion failures are written to the protocol and processing of this item goes on.
      handler.appendProtocolLine(e1);

    } catch (CurrencyConversionException e1) {
      handler.appendProtocolLine(e1);
    }
    // set Fixation
    spcItem.setFixationGroupName(item.getString("FIX_GROUP"));

    // In case the alternative unit is set, also the relation between the
    // alternative unit and the fraction needs to be set. This needs to
    // be done before the quantity and the alternative quantity are set!
    if (HandlerAdapter.getBoolean(item, "XNUMERATOR")) {
      // Fractional values in NUMERATOR, DENOMINATOR and EXPONENT are truncated by intValue.
      int numerator = item.getBigDecimal("NUMERATOR").intValue();
      int denominator = item.getBigDecimal("DENOMINATOR").intValue();
      int exponent = item.getBigDecimal("EXPONENT").intValue();
      IPricingProduct spcProduct = spcItem.getProduct();
      // All three values zero means no mapping was sent, even though XNUMERATOR is set.
      if (numerator != 0 || denominator != 0 || exponent != 0) {
        try {
          spcProduct.addAlternativeUnitToFractionMapping(item
              .getString("ITEM_QUANTITY_UNIT"), numerator, denominator, exponent);
        } catch (ConversionMissingDataException e) {
          handler.appendProtocolLine(e);
        }
      }
    }
    // Set item quantity
    if (HandlerAdapter.getBoolean(item, "XQUANTITY")) {
      try {
        String quantityUnit = item.getString("ITEM_QUANTITY_UNIT");
        // An empty unit skips the quantity update, even when XQUANTITY is set.
        if (quantityUnit.length() > 0) {
          spcItem.setProductQuantity(item.getBigDecimal("ITEM_QUANTITY"), quantityUnit);
        }
      } catch (ConversionMissingDataException e) {
        handler.appendProtocolLine(e);
      }
    }
    // Set item alternative quantity 
    if (HandlerAdapter.getBoolean(item, "XNUMERATOR")) {
      int numerator = item.getBigDecimal("NUMERATOR").intValue();
      int denominator = item.getBigDecimal("DENOMINATOR").intValue();
      int exponent = item.getBigDecimal("EXPONENT").intValue();
      // This uses the same all-zero test as the mapping step, so the adjustment runs only when a
      // mapping was added.
      if (numerator != 0 || denominator != 0 || exponent != 0) {
        spcItem.adjustBaseQtyBasedOnExtnlFraction();
      }
    }
    // set pricing relevant flag
    if (HandlerAdapter.getBoolean(item, "XPRICING_RELEVANT")) {
      spcItem.setRelevantForPricing(HandlerAdapter.getBoolean(item, "PRICING_RELEVANT"));
    }
    // set return flag
    if (HandlerAdapter.getBoolean(item, "XRETURN_FLAG")) {
      spcItem.setReturn(HandlerAdapter.getBoolean(item, "RETURN_FLAG"));
    }
    // set statistical flag
    if (HandlerAdapter.getBoolean(item, "XSTATISTICAL")) {
      spcItem.setStatistical(HandlerAdapter.getBoolean(item, "STATISTICAL"));
    }
    // set Unchangeable flag
    if (HandlerAdapter.getBoolean(item, "XUNCHANGEABLE")) {
      spcItem.setUnchangeable(HandlerAdapter.getBoolean(item, "UNCHANGEABLE"));
    }
    // set condition base time period
    short daysPerMonth = item.getShort("DAYS_PER_MONTH");
    short daysPerYear = item.getShort("DAYS_PER_YEAR");
    SAPDate[] holidays = CalculateTimePeriods.getHolidays(item.getTable("HOLIDAYS"));

    if (HandlerAdapter.getBoolean(item, "XBASE")) {
      Date dateFrom = item.getDate("DATE_FROM_B");
      Date dateTo = item.getDate("DATE_TO_B");
      // An empty date is passed as null instead of being turned into a date.
      TimePeriod timePeriod = new TimePeriod(dateFrom == null ? null : new SAPDate(
          dateFrom), dateTo == null ? null : new SAPDate(dateTo), daysPerMonth,
          daysPerYear, item.getDouble("DAYS_B"), item.getDouble("WEEKS_B"), item
              .getDouble("MONTHS_B"), item.getDouble("YEARS_B"), holidays);
      spcItem.setConditionBaseTimePeriod(timePeriod);
    }
    // set condition scale base time period
    if (HandlerAdapter.getBoolean(item, "XSCALE")) {
      Date dateFrom = item.getDate("DATE_FROM_S");
      Date dateTo = item.getDate("DATE_TO_S");
      TimePeriod timePeriod = new TimePeriod(dateFrom == null ? null : new SAPDate(
          dateFrom), dateTo == null ? null : new SAPDate(dateTo), daysPerMonth,
          daysPerYear, item.getDouble("DAYS_S"), item.getDouble("WEEKS_S"), item
              .getDouble("MONTHS_S"), item.getDouble("YEARS_S"), holidays);
      spcItem.setScaleBaseTimePeriod(timePeriod);
    }
    // set condition scale base timestamp
    String scaleBaseTimestamp = item.getString("TIMESTAMP_S").trim();
    if (!scaleBaseTimestamp.equals("")) {
      spcItem
          .setScaleBaseTimestamp(SAPTimestamp.parseyyyyMMddHHmmss(scaleBaseTimestamp));
    }
    // set weight
    if (HandlerAdapter.getBoolean(item, "XWEIGHT")) {
      // Gross and net weight share WEIGHT_UNIT.
      spcItem.setGrossWeight(item.getBigDecimal("GROSS_WEIGHT"), item
          .getString("WEIGHT_UNIT"));
      spcItem.setNetWeight(item.getBigDecimal("NET_WEIGHT"), item.getString("WEIGHT_UNIT"));
    }
    // set volume
    if (HandlerAdapter.getBoolean(item, "XVOLUME")) {
      spcItem.setVolume(item.getBigDecimal("VOLUM"), item.getString("VOLUME_UNIT"));
    }
    // set points
    if (HandlerAdapter.getBoolean(item, "XPOINTS")) {
      spcItem.setPoints(item.getBigDecimal("POINTS"), item.getString("POINTS_UNIT"));
    }

    // Set attribute bindings
    setAttributeBindings(spcItem, item.getTable("ATTRIBUTES"));

    // Set condition types which should access the custom attributes as of a
    // specified timestamp
    setConditionAccessTimestamp(spcItem, item.getTable("TIMESTAMPS"));

    // Set external data source
    JCoTable externalDataSource = item.getTable("EXT_DATASOURCE");
    // This set holds the condition types already seen in this call, so each type is cleared only
    // once.
    Set conditionTypes = new HashSet();
    for (int i = 0; i < externalDataSource.getNumRows(); i++) {
      externalDataSource.setRow(i);
      String condTypeName = externalDataSource.getString("COND_TYPE");
      // add returns false for a condition type that came in an earlier row.
      boolean newConditionType = conditionTypes.add(condTypeName);
      // In case parameter REMOVE_EXT_COND set to x, the external condition
      // should be removed and not set again. If multiple data is sent
      // for the same condition type, we still want this type to be removed.
      // Therefore we first remove the external data source if the condition
      // has not yet been handled
      if (HandlerAdapter.getBoolean(externalDataSource, "REMOVE_EXT_COND")) {
        // A remove row clears the type every time it appears, even after rates were added for it
        // in earlier rows.
        spcItem.removeExternalDataSource(condTypeName);
      } else {
        // Remove the external data source for the first entry for the cond
        // type, but not for any further entries. This is important to handle
        // several rates of a formula.
        if (newConditionType) {
          // Clearing only on the first row lets later rows for the same type add more rates, for
          // example several rates of a formula, without wiping the earlier ones.
          spcItem.removeExternalDataSource(condTypeName);
        }
        // Null means no condition base was sent.
        BigDecimal conditionBase = null;
        if (HandlerAdapter.getBoolean(externalDataSource, "XCOND_BASE")) {
          conditionBase = externalDataSource.getBigDecimal("COND_BASE");
        }
        IExternalDataSource dataSource = PricingEngineFactory.getFactory()
            .getPricingEngine(spcDocument.getUsage()).getExternalDataSource(
                externalDataSource.getBigDecimal("COND_RATE"),
                externalDataSource.getString("COND_CURRENCY"),
                externalDataSource.getBigDecimal("COND_UNIT_VALUE"),
                externalDataSource.getString("COND_UNIT"),
                externalDataSource.getChar("CALC_TYPE"), conditionBase);
        spcItem.addExternalDataSource(condTypeName, dataSource);
      }
    }
    // Set variant condition
    if (HandlerAdapter.getBoolean(item, "XVARIANT_CONDITION")) {
      JCoTable variantCondition = item.getTable("VARIANT_CONDITION");
      // The variant conditions are replaced as a whole, so the flag with an empty table clears
      // them all.
      spcItem.removeAllVariantConditions();
      for (int i = 0; i < variantCondition.getNumRows(); i++) {
        variantCondition.setRow(i);
        spcItem.addVariantCondition(variantCondition.getString("KEY"), variantCondition
            .getDouble("FACTOR"), variantCondition.getString("DESCRIPTION"));
      }
    }

    // Process the item copy
    JCoTable itemCopy = item.getTable("ITEM_COPY");
    // Only the first ITEM_COPY row is used; any further rows are ignored.
    if (itemCopy.getNumRows() > 0) {
      itemCopy.setRow(0);

      // Get the transferred external pricing conditions
      if (HandlerAdapter.getBoolean(itemCopy, "IMPORT_CONDITIONS")) {
        IPricingEngine prEng = PricingEngineFactory.getFactory().getPricingEngine(
            spcDocument.getUsage());
        IExternalPricingConditions conditions = prEng
            .createContainerForExternalConditions();
        JCoTable impConditions = itemCopy.getTable("CONDITIONS");
        for (int i = 0; i < impConditions.getNumRows(); i++) {
          impConditions.setRow(i);
          IExternalPricingCondition condition = prEng.createExternalCondition();
          LoadPricingDocument.fillExternalPricingCondition(condition, impConditions);
          conditions.addPricingCondition(condition);
        }
        spcItem.importPricingConditions(itemCopy.getChar("PRICING_TYPE"), itemCopy
            .getString("COPY_TYPE"), itemCopy.getBigDecimal("NET_VALUE_ORIG"), itemCopy
            .getBigDecimal("NET_VALUE_NEW"), conditions, itemCopy
            .getBigDecimal("SOURCE_QUANTITY"), itemCopy.getString("SOURCE_QUANTITY_UNIT"));
      } else {
        spcItem.importPricingConditions(itemCopy.getChar("PRICING_TYPE"), itemCopy
            .getString("COPY_TYPE"), itemCopy.getBigDecimal("NET_VALUE_ORIG"), itemCopy
            .getBigDecimal("NET_VALUE_NEW"), itemCopy.getString("SOURCE_DOCUMENT_ID"),
            itemCopy.getString("SOURCE_ITEM_ID"), itemCopy
                .getBigDecimal("SOURCE_QUANTITY"), itemCopy
                .getString("SOURCE_QUANTITY_UNIT"));
      }
    }

  }

  /**
   * Sets the attribute bindings
   * 
   * @param spcItem
   *          the given item
   * @param attributes
   *          the attributes
   */
  private static void setAttributeBindings(IItem spcItem, JCoTable attributes) {

    // Process tables of bindings (with nested table VALUES)
    for (int i = 0; i < attributes.getNumRows(); i++) {
      // The nested VALUES table belongs to the current row, so setRow must come before getTable.
      attributes.setRow(i);
      JCoTable values = attributes.getTable("VALUES");
      int numRows = values.getNumRows();
      String[] attributeBindings = new String[numRows];
      for (int j = 0; j < numRows; j++) {
        values.setRow(j);
        // The value is read from column 0 by position, not by name.
        attributeBindings[j] = values.getString(0);
      }
      // An empty VALUES table sets an empty binding array for the field.
      spcItem.setAttributeBinding(attributes.getString("FIELDNAME"), attributeBindings);
    }
  }

  /**
   * Set the condition access timestamp
   * 
   * @param spcItem
   *          the given item
   * @param timestamps
   *          the timestamps
   */
  private static void setConditionAccessTimestamp(IItem spcItem, JCoTable timestamps) {

    for (int i = 0; i < timestamps.getNumRows(); i++) {
      timestamps.setRow(i);
      String timestamp = timestamps.getString("TIMESTAMP").trim();
      // Blank timestamps are skipped, so a field is never reset through this table.
      if (timestamp.length() > 0) {
        spcItem.setConditionAccessTimestamp(timestamps.getString("FIELDNAME"),
            SAPTimestamp.parseDateOrTimestamp(timestamp));
      }

    }

  }

  /**
   * Returns the product for the given id and data model; this implementation
   * returns null.
   * 
   * @return IPricingProduct
   */
  protected IPricingProduct getProduct(String productId, String dataModel) {
   
    return null;
  }
  
}
