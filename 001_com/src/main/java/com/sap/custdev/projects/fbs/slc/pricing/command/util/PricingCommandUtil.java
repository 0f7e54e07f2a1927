/*
 * Converts pricing data in both directions between client command beans (IDocument, IItemInfo and
 * their attribute, configuration and variant-condition beans) and the SLC/SPC pricing beans, and
 * wraps failures into PricingCommandException. Document conversion copies header fields and
 * attributes. Item conversion also converts configuration data, holidays, attributes, variant
 * conditions and condition-access timestamps. Both item conversions then set every change flag.
 * Inbound date strings in yyyyMMdd form become SAPDate or SAPTimestamp through private parsers
 * that return null for all-zero or unparsable input, and the outbound path formats them back. The
 * class keeps no mutable state; its only shared field is the static logging location.
 */
package com.sap.custdev.projects.fbs.slc.pricing.command.util;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemConfigData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.IRetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ItemConfigData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.RetMessage;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.PricingCommandException;
import com.sap.custdev.projects.fbs.slc.kbo.util.ExternalConfigConverter;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCConfigData;
import com.sap.custdev.projects.fbs.slc.pricing.spc.bean.SPCItemDataBean.SPCVariantConditionBean;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.tc.logging.Location;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless holder of static conversion methods; each call builds and returns a new target bean
 * and keeps no reference to it.
 */
public class PricingCommandUtil {

  /**
   * Logging location shared by all methods: the parsers log caught parse exceptions and a warning
   * through it, and the item conversion logs the wrapped exception before rethrowing it.
   */
  private final static Location location = Location.getLocation(PricingCommandUtil.class);

  /**
   * Warning text logged by both parsers on failure; the offending input string itself is not
   * included in the log entry.
   */
  private final static String PARSE_ERR_MSG = "Cannot convert to SAPDate format";
  /**
   * Creates an PricingCommandException using given fault messages.
   * 
   * @param original
   *          the original thrown exception
   * @param replacement
   *          the new message to be set
   * @return PricingCommandException
   */
  public final static PricingCommandException getRelevantException(final Exception original,
                                                                   final String replacement) {

    // The first message carries only the original exception's text, which is null if that
    // exception has no message; it gets no number or type.
    final IRetMessage oldMsg = new RetMessage();
    oldMsg.setMessageText(original.getMessage());

    final IRetMessage newMsg = new RetMessage();
    newMsg.setMessageText(replacement);
    // Only the replacement message receives a message number and the error type "E", so a reader
    // of the list can tell it apart from the copied original text.
    newMsg.setMessageNumber(11111111L);
    newMsg.setMessageType("E");

    // Order is fixed: the original's text comes first, then the replacement, so consumers that
    // read the last entry see the replacement.
    final List<IRetMessage> messages = new ArrayList<IRetMessage>();
    messages.add(oldMsg);
    messages.add(newMsg);

    // The original exception stays attached as the cause, and the two-message list is set after
    // construction.
    final PricingCommandException ex = new PricingCommandException(original);
    ex.setMessages(messages);

    return ex;
  }

  /**
   * Converts the given document into an SLC document data bean.
   *
   * @param docInput the document to convert, not null
   * @return the filled SLC document data bean
   */
  public final static SLCDocumentDataBean convertToSLCDocumentDataBean(final IDocument docInput) {

    // Fails fast with an explicit NullPointerException instead of failing at the first getter
    // call.
    if (docInput == null) throw new NullPointerException("The passed parameters may not be null.");

    final SLCDocumentDataBean dataBean = new SLCDocumentDataBean();

    dataBean.setApplication(docInput.getApplication());
    dataBean.setUsage(docInput.getUsage());
    dataBean.setPricingProcedureName(docInput.getPricingProcedure());
    dataBean.setDocumentCurrencyUnit(docInput.getDocumentCurrencyUnit());
    dataBean.setLocalCurrencyUnit(docInput.getLocalCurrencyUnit());
    dataBean.setDocumentId(docInput.getDocumentId());
    dataBean.setOnlySpecUsage(docInput.getOnlySpecUsageFlag());
    dataBean.setFieldVarCond(docInput.getVariantConditionTargetFieldName());
    dataBean.setPartialProcessing(docInput.getPartialProcessingFlag());
    dataBean.setKeepZeroPricesActive(docInput.getKeepZeroPricesFlag());
    dataBean.setAlwaysPerformGroupConditionProcessing(docInput.getGroupConditionProcessingFlag());
    dataBean.setBusinessObjectType(docInput.getBusinessObjectType());
    // The expiring check date is wrapped in a new SAPDate only when present, so an absent date
    // leaves the bean's own default untouched.
    if (docInput.getExpiringCheckDate() != null) dataBean.setExpiringCheckDate(new SAPDate(docInput.getExpiringCheckDate()));
    dataBean.setEditMode(docInput.getEditMode());
    dataBean.setPerformTrace(docInput.getPerformTrace());
    // Header attributes are copied without the null checks the item conversion applies, so every
    // entry must have a non-null attribute with a non-null value list; each list is turned into a
    // String array of the same size.
    if(docInput.getAttributes() != null) {
      Iterator<Map.Entry<String,IPricingAttribute>> iterator = docInput.getAttributes().entrySet().iterator();
      while(iterator.hasNext()){
        Map.Entry<String,IPricingAttribute> attributeEntry = iterator.next();
        dataBean.addHeaderAttribute(attributeEntry.getKey(), attributeEntry.getValue().getValues().toArray(new String[attributeEntry.getValue().getValues().size()]));
      }
    }
    // Implementations other than DocumentData return here; for DocumentData the currency units and
    // pricing procedure are set a second time through the concrete type, overwriting the values
    // copied above.
    if (!(docInput instanceof DocumentData)) return dataBean;

    final DocumentData docData = (DocumentData) docInput;

    dataBean.setDocumentCurrencyUnit(docData.getDocumentCurrencyUnit());
    dataBean.setLocalCurrencyUnit(docData.getLocalCurrencyUnit());
    dataBean.setPricingProcedureName(docData.getPricingProcedure());

    return dataBean;
  }

  /**
   * Converts the given item info into an SLC item data bean.
   *
   * @param configSession the configuration session, not null
   * @param docId the id of the owning document
   * @param itemInfo the item to convert, not null
   * @param isKBOKb whether the item is an SLC product
   * @return the filled SLC item data bean
   * @throws PricingCommandException if the external configuration cannot be converted
   */
  public final static SLCItemDataBean convertToSLCItemDataBean(final IConfigSession configSession,
                                                               final String docId,
                                                               final IItemInfo itemInfo,
                                                               final boolean isKBOKb) throws PricingCommandException {

    // docId is not checked and may be null; only the session and the item are required.
    if (configSession == null || itemInfo == null) throw new NullPointerException("The passed parameters may not be null.");

    final SLCItemDataBean dataBean = new SLCItemDataBean();

    dataBean.setDocumentId(docId);
    dataBean.setItemId(itemInfo.getId());
    dataBean.setProductGUID(itemInfo.getProductId());
    dataBean.setProductERP(itemInfo.getProductIdERP());
    dataBean.setSalesQuantityValue(itemInfo.getQuantity());
    dataBean.setSalesQuantityUnit(itemInfo.getQuantityUnit());
    dataBean.setHigherLevelItemId(itemInfo.getHighLevelItemID());
    // The SLC-product flag is stored first because the configuration block below reads it back
    // through isSlcProduct() to decide whether the external configuration is converted.
    dataBean.setSlcProduct(isKBOKb);

    final IItemConfigData clientConfigData = itemInfo.getConfigData();

    // Configuration data is built only when the item has some; otherwise the bean's configuration
    // stays unset.
    if (clientConfigData != null) {

      final SPCConfigData intConfigData = new SPCConfigData();

      intConfigData.setKbName(clientConfigData.getKbName());
      intConfigData.setKbLogSys(clientConfigData.getKbLogsys());
      intConfigData.setKbversion(clientConfigData.getKbVersion());
      intConfigData.setKbProfile(clientConfigData.getKbProfile());
      // Goes through the shared parser, so a kb date of "00000000" or an unparsable string becomes
      // null after a logged warning, without stopping the conversion.
      intConfigData.setKbDate(parseYYYYMMDDStringToSAPDate(clientConfigData.getKbDate()));
      // The context is copied into a new Hashtable, which rejects null keys and values, so a
      // context map holding a null entry makes this call throw NullPointerException.
      if (clientConfigData.getContext() != null) {
        final Hashtable<String, String> context = new Hashtable<String, String>();
        context.putAll(clientConfigData.getContext());
        intConfigData.setContext(context);
      }
      intConfigData.setKbId(clientConfigData.getKbid());

      // The external configuration is converted only for non-SLC products; for an SLC product it
      // is dropped even when present, and the bean gets no ext config.
      if (clientConfigData.getExtConfiguration() != null && !dataBean.isSlcProduct()) {
        ext_configuration extConfig = null;

        try {
          extConfig = ExternalConfigConverter.createConfig(clientConfigData.getExtConfiguration(), "");
        } catch (final IpcCommandException e) {
          // A conversion failure is wrapped, logged as thrown, and rethrown, so the caller gets no
          // partially filled bean.
          final PricingCommandException e1 = new PricingCommandException(e);
          location.throwing(e1);
          throw e1;
        }

        intConfigData.setExtConfig(extConfig);
      }
      dataBean.setConfigData(intConfigData);
    }

    // Exchange-rate and validity dates all pass through the same parser, so each unreadable or
    // all-zero date becomes null independently of the others.
    dataBean.setExchangeRateDate(parseYYYYMMDDStringToSAPDate(itemInfo.getExchangeRateDate()));
    dataBean.setExchangeRateType(itemInfo.getExchangeRateType());
    dataBean.setGrossWeightValue(itemInfo.getGrossWeightValue());
    dataBean.setGrossWeightUnit(itemInfo.getGrossWeightUnit());
    dataBean.setNetWeightValue(itemInfo.getNetWeightValue());
    dataBean.setNetWeightUnit(itemInfo.getNetWeightUnit());
    dataBean.setDateFromB(parseYYYYMMDDStringToSAPDate(itemInfo.getDateFromB()));
    dataBean.setDateFromS(parseYYYYMMDDStringToSAPDate(itemInfo.getDateFromS()));
    dataBean.setDateToB(parseYYYYMMDDStringToSAPDate(itemInfo.getDateToB()));
    dataBean.setDateToS(parseYYYYMMDDStringToSAPDate(itemInfo.getDateToS()));
    dataBean.setDaysB(itemInfo.getDaysB());
    dataBean.setDaysS(itemInfo.getDaysS());
    // The boolean flag becomes the character 'X' for true and a blank for false; the reverse
    // conversion treats only 'X' as true.
    dataBean.setDecoupleSubItems(itemInfo.getDecoupleSubItemsFlag() ? 'X' : ' ');
    // Integer-style values become BigDecimal through intValue, so a denominator of 3 becomes
    // BigDecimal 3; null stays null, and the same pattern is used for exponent, multiplicity and
    // numerator.
    dataBean.setDenominator(itemInfo.getDenominator() == null ? null : new BigDecimal(itemInfo.getDenominator().intValue()));
    dataBean.setExponent(itemInfo.getExponent() == null ? null : new BigDecimal(itemInfo.getExponent().intValue()));
    dataBean.setExternalItemId(itemInfo.getExternalId());
    dataBean.setFixationGroup(itemInfo.getFixationGroup());
    // Each holiday string is parsed on its own and the array keeps its length: with two entries
    // where the second is "00000000", the result has a valid first element and a null second
    // element.
    final String[] strHolidays = itemInfo.getHolidays();

    if (strHolidays != null) {

      final SAPDate[] sapDateHolidays = new SAPDate[strHolidays.length];

      for (int i = 0; i < strHolidays.length; i++)
        sapDateHolidays[i] = parseYYYYMMDDStringToSAPDate(strHolidays[i]);

      dataBean.setHolidays(sapDateHolidays);
    }

    // Entries with a null key or a null attribute are skipped, and an attribute whose value list
    // is null is stored as an empty array rather than null.
    final Map<String, IPricingAttribute> prcAttributes = itemInfo.getAttributes();

    if (prcAttributes != null) {

      final Map<String, String[]> strAttributes = new HashMap<String, String[]>();

      String tmpKey = null;
      IPricingAttribute tmpVal = null;
      String[] strValues = null;

      for (final Iterator<String> it = prcAttributes.keySet().iterator(); it.hasNext();) {

        tmpKey = it.next();
        tmpVal = prcAttributes.get(tmpKey);

        if (tmpKey == null || tmpVal == null) continue;

        strValues = tmpVal.getValues() == null ? new String[] {} : tmpVal.getValues().toArray(new String[tmpVal.getValues().size()]);
        strAttributes.put(tmpKey, strValues);
      }
      dataBean.setItemAttributes(strAttributes);
    }

    dataBean.setMonthsB(itemInfo.getMonthsB());
    dataBean.setMonthsS(itemInfo.getMonthsS());
    dataBean.setMultiplicity(itemInfo.getMultiplicity() == null ? null : new BigDecimal(itemInfo.getMultiplicity().intValue()));
    dataBean.setNotDeletable(itemInfo.isNotDeletable());
    dataBean.setNumerator(itemInfo.getNumerator() == null ? null : new BigDecimal(itemInfo.getNumerator().intValue()));
    dataBean.setPerformPricingAnalysis(itemInfo.isPerformPricingAnalysis());
    dataBean.setPointsUnit(itemInfo.getPointsUnit());
    dataBean.setPointsValue(itemInfo.getPointsValue());
    dataBean.setReturn(itemInfo.getReturnFlag());
    dataBean.setStatistical(itemInfo.getStatisticalFlag());
    dataBean.setSuppressBomExplosion(itemInfo.isSuppressBomExplosion());
    dataBean.setTimestampsS(itemInfo.getTimestampsS());
    dataBean.setUnchangeable(itemInfo.isUnchangable());

    // Null condition entries are skipped; the rest are copied into a new HashSet of SPC condition
    // beans.
    final Set<VariantCondKeyData> prcConditions = itemInfo.getVariantConditions();

    if (prcConditions != null) {

      final Set<SPCVariantConditionBean> strConditions = new HashSet<SPCVariantConditionBean>();

      SPCVariantConditionBean tmpCond = null;
      VariantCondKeyData tmpVal = null;
      Double factor;

      for (final Iterator<VariantCondKeyData> it = prcConditions.iterator(); it.hasNext();) {

        tmpVal = it.next();

        if (tmpVal == null) continue;

        tmpCond = new SPCVariantConditionBean();
        tmpCond.setKey(tmpVal.getVkey());
        try {
          // An unparsable factor string does not fail the item. The condition is kept with a null
          // factor, so a bad "1,5" yields a bean whose factor is null. A null factor string also
          // yields a null factor.
          factor = tmpVal.getFactor() == null ? null : new Double(tmpVal.getFactor());
        } catch (final NumberFormatException e) {
          factor = null;
        }
        // The factor is set even when it is null, so such conditions stay in the set.
        tmpCond.setFactor(factor);
        tmpCond.setDescription(tmpVal.getDescription());
        strConditions.add(tmpCond);
      }
      dataBean.setVariantConditions(strConditions);
    }

    dataBean.setVolumneValue(itemInfo.getVolume());
    dataBean.setVolumneUnit(itemInfo.getVolumneUnit());
    dataBean.setWeeksB(itemInfo.getWeeksB());
    dataBean.setWeeksS(itemInfo.getWeeksS());

    // Unlike holidays, timestamp entries whose value is null, all zeros or unparsable are left out
    // entirely rather than stored as null.
    if (itemInfo.getTimestamps() != null) {

      final Map<String, String> attrs = itemInfo.getTimestamps();

      String tmpTStampName = null;
      String tmpTStampVal = null;

      for (final Iterator<String> it = attrs.keySet().iterator(); it.hasNext();) {

        tmpTStampName = it.next();
        tmpTStampVal = attrs.get(tmpTStampName);

        // Accepts either an 8-digit date or a 14-digit timestamp string; both all-zero forms count
        // as absent.
        final SAPTimestamp sapTStamp = parseYYYYMMDDOrYYYYMMDDHHmmssStringToSAPTimestamp(tmpTStampVal);
        if (sapTStamp != null) dataBean.addConditionAccessTimestamp(tmpTStampName, sapTStamp);
      }
    }

    // all change flags are always set
    dataBean.setxBase(true);
    dataBean.setxHighLevelItemId(true);
    dataBean.setxNumerator(true);
    dataBean.setxPoints(true);
    dataBean.setxPricingRelevant(true);
    dataBean.setxProductId(true);
    dataBean.setxQuantity(true);
    dataBean.setxReturnFlag(true);
    dataBean.setxScale(true);
    dataBean.setxStatistical(true);
    dataBean.setxUnchangeable(true);
    dataBean.setxVariantCondition(true);
    dataBean.setxVolumne(true);
    dataBean.setxWeight(true);

    return dataBean;
  }


  /**
   * Passing parameter will simply be converted to an IDocument object
   * 
   * @param docInput the SLC document data bean to convert, not null
   * @return the filled document
   */
  public final static IDocument convertToIDocument(final SLCDocumentDataBean docInput) {

    // Same fail-fast null check as the opposite conversion.
    if (docInput == null) throw new NullPointerException("The passed parameter may not be null.");

    final IDocument dataBean = new DocumentData();

    dataBean.setApplication(docInput.getApplication());
    dataBean.setUsage(docInput.getUsage());
    dataBean.setPricingProcedure(docInput.getPricingProcedureName());
    dataBean.setDocumentCurrencyUnit(docInput.getDocumentCurrencyUnit());
    dataBean.setLocalCurrencyUnit(docInput.getLocalCurrencyUnit());
    dataBean.setDocumentId(docInput.getDocumentId());
    dataBean.setOnlySpecUsageFlag(docInput.isOnlySpecUsage());
    dataBean.setVariantConditionTargetFieldname(docInput.getFieldVarCond());
    dataBean.setPartialProcessing(docInput.isPartialProcessing());
    dataBean.setKeepZeroPricesFlag(docInput.isKeepZeroPricesActive());
    dataBean.setGroupConditionProcessing(docInput.isAlwaysPerformGroupConditionProcessing());
    dataBean.setBusinessObjectType(docInput.getBusinessObjectType());
    // The SAPDate is turned back into a java.util.Date only when set.
    if (docInput.getExpiringCheckDate() != null) dataBean.setExpiringCheckDate(toUtilDate(docInput.getExpiringCheckDate()));
    // Edit mode is copied only when non-null, so a missing value leaves the DocumentData default
    // in place.
    if (docInput.getEditMode() != null) dataBean.setEditMode(docInput.getEditMode());
    dataBean.setPerformTrace(docInput.isPerformTrace());

    // Each header entry becomes a PricingAttribute named by its key; a null value array yields an
    // attribute with no values rather than being skipped.
    if (docInput.getHeaderAttributes() != null) {

      final Map<String, IPricingAttribute> tmpPrcAttributes = new HashMap<String, IPricingAttribute>();
      IPricingAttribute tmpPrcAttrib = null;
      String[] tmpValues = null;

      Iterator<Map.Entry<String,String[]>> iterator = docInput.getHeaderAttributes().entrySet().iterator();
      while(iterator.hasNext()){
        Map.Entry<String,String[]> attributeEntry = iterator.next();
        tmpValues = attributeEntry.getValue();
        tmpPrcAttrib = new PricingAttribute(attributeEntry.getKey());

        if (tmpValues != null) {
          for (int i = 0; i < tmpValues.length; i++) {
            tmpPrcAttrib.addValue(tmpValues[i]);
          }
        }
        tmpPrcAttributes.put(attributeEntry.getKey(), tmpPrcAttrib);
      }

      dataBean.setAttributes(tmpPrcAttributes);
    }

    return dataBean;
  }

  /**
   * No null check here: a null item fails with a NullPointerException at the first getter call.
   */
  public static IItemInfo convertToIItemInfo(final SLCItemDataBean itemInfo) {

    final IItemInfo dataBean = new ItemInfoData();

    dataBean.setDocumentId(itemInfo.getDocumentId());
    dataBean.setId(itemInfo.getItemId());
    dataBean.setProductId(itemInfo.getProductGUID());
    dataBean.setProductIdERP(itemInfo.getProductERP());
    dataBean.setQuantity(itemInfo.getSalesQuantityValue());
    dataBean.setQuantityUnit(itemInfo.getSalesQuantityUnit());
    dataBean.setHighLevelItemID(itemInfo.getHigherLevelItemId());

    // Configuration is converted back field by field; the kb date is formatted as yyyyMMdd, and a
    // null date stays null.
    final SPCConfigData clientConfigData = itemInfo.getConfigData();

    if (clientConfigData != null) {
      final IItemConfigData intConfigData = new ItemConfigData();
      intConfigData.setKbName(clientConfigData.getKbName());
      intConfigData.setKbLogsys(clientConfigData.getKbLogSys());
      intConfigData.setKbVersion(clientConfigData.getKbversion());
      intConfigData.setKbProfile(clientConfigData.getKbProfile());
      intConfigData.setKbDate(toStringYYYYMMDD(clientConfigData.getKbDate()));
      // The context goes into a HashMap, which accepts null keys and values, unlike the Hashtable
      // used inbound.
      if (clientConfigData.getContext() != null) {
        final Map<String, String> context = new HashMap<String, String>();
        context.putAll(clientConfigData.getContext());
        intConfigData.setContext(context);
      }
      intConfigData.setKbid(clientConfigData.getKbId());

      // Here the external configuration is converted whenever present, regardless of the
      // SLC-product flag, by filling a fresh ConfigContainer through the converter.
      if (clientConfigData.getExtConfig() != null) {
        final IConfigContainer extConfig = new ConfigContainer();
        ExternalConfigConverter.getConfig(clientConfigData.getExtConfig(), extConfig);
        intConfigData.setExternalConfiguration(extConfig);
      }

      dataBean.setConfigData(intConfigData);
    }

    dataBean.setExchangeRateDate(toStringYYYYMMDD(itemInfo.getExchangeRateDate()));
    dataBean.setExchangeRateType(itemInfo.getExchangeRateType());
    dataBean.setGrossWeightValue(itemInfo.getGrossWeightValue());
    dataBean.setGrossWeightUnit(itemInfo.getGrossWeightUnit());
    dataBean.setNetWeightValue(itemInfo.getNetWeightValue());
    dataBean.setNetWeightUnit(itemInfo.getNetWeightUnit());
    dataBean.setDateFromB(toStringYYYYMMDD(itemInfo.getDateFromB()));
    dataBean.setDateFromS(toStringYYYYMMDD(itemInfo.getDateFromS()));
    dataBean.setDateToB(toStringYYYYMMDD(itemInfo.getDateToB()));
    dataBean.setDateToS(toStringYYYYMMDD(itemInfo.getDateToS()));
    dataBean.setDaysB(itemInfo.getDaysB());
    dataBean.setDaysS(itemInfo.getDaysS());
    // Only the character 'X' maps to true; a blank or any other character gives false.
    dataBean.setDecoupleSubItemsFlag('X' == itemInfo.getDecoupleSubItems());
    // BigDecimal values are narrowed through intValue, which drops any fraction: a denominator of
    // 2.7 comes back as 2.
    dataBean.setDenominator(itemInfo.getDenominator() == null ? null : Integer.valueOf(itemInfo.getDenominator().intValue()));
    dataBean.setExponent(itemInfo.getExponent() == null ? null : Integer.valueOf(itemInfo.getExponent().intValue()));
    dataBean.setExternalId(itemInfo.getExternalItemId());
    dataBean.setFixationGroup(itemInfo.getFixationGroup());

    // Holidays are formatted element by element; a null SAPDate in the array becomes a null string
    // at the same index.
    final SAPDate[] strHolidays = itemInfo.getHolidays();

    if (strHolidays != null) {

      final String[] sapDateHolidays = new String[strHolidays.length];

      for (int i = 0; i < strHolidays.length; i++)
        sapDateHolidays[i] = toStringYYYYMMDD(strHolidays[i]);

      dataBean.setHolidays(sapDateHolidays);
    }

    final Map<String, String[]> prcAttributes = itemInfo.getItemAttributes();

    if (prcAttributes != null) {

      final Map<String, IPricingAttribute> strAttributes = new HashMap<String, IPricingAttribute>();

      String tmpKey = null;
      String[] tmpVal = null;
      IPricingAttribute tmpPricingAttribute = null;

      for (final Iterator<String> it = prcAttributes.keySet().iterator(); it.hasNext();) {

        tmpKey = it.next();
        tmpVal = prcAttributes.get(tmpKey);

        // Null keys and null value arrays are skipped, so every stored attribute has a non-null
        // key and values.
        if (tmpKey == null || tmpVal == null) continue;

        tmpPricingAttribute = new PricingAttribute(tmpKey);
        // Arrays.asList gives a fixed-size list view backed by the bean's array rather than an
        // independent growable list.
        tmpPricingAttribute.setValues(tmpVal == null ? null : Arrays.asList(tmpVal));
        strAttributes.put(tmpKey, tmpPricingAttribute);
      }

      dataBean.setAttributes(strAttributes);
    }

    dataBean.setMonthsB(itemInfo.getMonthsB());
    dataBean.setMonthsS(itemInfo.getMonthsS());
    dataBean.setMultiplicity(itemInfo.getMultiplicity() == null ? null : Integer.valueOf(itemInfo.getMultiplicity().intValue()));
    dataBean.setNotDeletable(itemInfo.isNotDeletable());
    dataBean.setNumerator(itemInfo.getNumerator() == null ? null : Integer.valueOf(itemInfo.getNumerator().intValue()));
    dataBean.setPerformPricingAnalysis(itemInfo.isPerformPricingAnalysis());
    dataBean.setPointsUnit(itemInfo.getPointsUnit());
    dataBean.setPointsValue(itemInfo.getPointsValue());
    dataBean.setReturnFlag(itemInfo.isReturn());
    dataBean.setStatisticalFlag(itemInfo.isStatistical());
    dataBean.setSuppressBomExplosion(itemInfo.isSuppressBomExplosion());
    dataBean.setTimestampsS(itemInfo.getTimestampsS());
    dataBean.setUnchangable(itemInfo.isUnchangeable());

    // Factors go back as Double.toString text, so a factor that arrived as "1" returns as "1.0",
    // and a null factor stays null.
    final Set<SPCVariantConditionBean> prcConditions = itemInfo.getVariantConditions();

    if (prcConditions != null) {

      final Set<VariantCondKeyData> strConditions = new HashSet<VariantCondKeyData>();

      VariantCondKeyData tmpCond = null;
      SPCVariantConditionBean tmpVal = null;
      for (final Iterator<SPCVariantConditionBean> it = prcConditions.iterator(); it.hasNext();) {
        tmpVal = it.next();

        if (tmpVal == null) continue;
        tmpCond = new VariantCondKeyData();

        tmpCond.setVkey(tmpVal.getKey());
        tmpCond.setFactor(tmpVal.getFactor() == null ? null : tmpVal.getFactor().toString());
        tmpCond.setDescription(tmpVal.getDescription());
        strConditions.add(tmpCond);
      }
      dataBean.setVariantConditions(strConditions);
    }

    dataBean.setVolume(itemInfo.getVolumneValue());
    dataBean.setVolumneUnit(itemInfo.getVolumneUnit());
    dataBean.setWeeksB(itemInfo.getWeeksB());
    dataBean.setWeeksS(itemInfo.getWeeksS());

    // Each timestamp is formatted as yyyyMMddHHmmss; entries whose timestamp is null give a null
    // string and are not added.
    if (itemInfo.getConditionAccessTimestamps() != null) {
      final Map<String, SAPTimestamp> attrs = itemInfo.getConditionAccessTimestamps();
      String tmpTStampName = null;
      SAPTimestamp tmpTStampVal = null;
      for (final Iterator<String> it = attrs.keySet().iterator(); it.hasNext();) {
        tmpTStampName = it.next();
        tmpTStampVal = attrs.get(tmpTStampName);

        final String sapTStamp = toStringYYYYMMDDHHmmss(tmpTStampVal);
        if (sapTStamp != null) dataBean.addTimestamp(tmpTStampName, sapTStamp);
      }
    }

    // all change flags are always set
    dataBean.setxBase(true);
    dataBean.setxHighLevelItemId(true);
    dataBean.setxNumerator(true);
    dataBean.setxPoints(true);
    dataBean.setxPricingRelevant(true);
    dataBean.setxProductId(true);
    dataBean.setxQuantity(true);
    dataBean.setxReturnFlag(true);
    dataBean.setxScale(true);
    dataBean.setxStatistical(true);
    dataBean.setxUnchangeable(true);
    dataBean.setxVariantCondition(true);
    dataBean.setxVolumne(true);
    dataBean.setxWeight(true);

    return dataBean;
  }
  /**
   * Returns null for null input, for the all-zero date, or when parsing throws
   * NumberFormatException or exc_internal_error; those two failures are logged as a warning
   * instead of propagating, while other exceptions still propagate.
   */
  private static SAPDate parseYYYYMMDDStringToSAPDate(final String date) {
    if (date == null) return null;

    final String invalidDateString = "00000000";
    SAPDate sapDate = null;

    if (date.equals(invalidDateString)) return null;

    try {
      sapDate = SAPDate.parseYYYYMMDD(date);
    } catch (final NumberFormatException e) {
      location.catching(e);
      location.warningT(PricingCommandUtil.PARSE_ERR_MSG);
    } catch (final exc_internal_error e) {
      location.catching(e);
      location.warningT(PricingCommandUtil.PARSE_ERR_MSG);
    }

    return sapDate;
  }

  /**
   * Same contract as the date parser, but it treats both the 8-digit and the 14-digit all-zero
   * strings as absent and lets the library accept either a date or a full timestamp.
   */
  private static SAPTimestamp parseYYYYMMDDOrYYYYMMDDHHmmssStringToSAPTimestamp(final String timestamp) {
    if (timestamp == null) return null;

    final String invalidDateString = "00000000";
    final String invalidTimestampString = "00000000000000";

    SAPTimestamp sapTimestamp = null;
    if (timestamp.equals(invalidDateString) || timestamp.equals(invalidTimestampString)) return null;

    try {
      sapTimestamp = SAPTimestamp.parseDateOrTimestamp(timestamp);
    } catch (final NumberFormatException e) {
      location.catching(e);
      location.warningT(PricingCommandUtil.PARSE_ERR_MSG);
    } catch (final exc_internal_error e) {
      location.catching(e);
      location.warningT(PricingCommandUtil.PARSE_ERR_MSG);
    }

    return sapTimestamp;
  }


  /**
   * Null-safe bridge used for the document's expiring check date.
   */
  private static java.util.Date toUtilDate(final SAPDate sapDate) {
    if (sapDate == null) return null;

    return sapDate.toDate();
  }

  /**
   * Null-safe yyyyMMdd formatting, the inverse of the date parser for valid dates.
   */
  private static String toStringYYYYMMDD(final SAPDate sapDate) {
    if (sapDate == null) return null;

    return sapDate.formatYYYYMMDD();
  }

  /**
   * Null-safe 14-digit formatting used for condition-access timestamps on the way back to the
   * client bean.
   */
  private static String toStringYYYYMMDDHHmmss(final SAPTimestamp sapTimestamp) {
    if (sapTimestamp == null) return null;

    return sapTimestamp.formatyyyyMMddHHmmss();
  }

}
