/*
 * Prices one document through a local session with procedure ZPRC01, first without and then with a
 * variant key, and checks the condition lines, subtotals and net values. The condition cache is
 * also built and read for single products. createDocument and pumpItem hold the shared setup: a
 * document in EUR and an item of three pumps carrying a PRODUCT attribute and a PRICE_DATE
 * timestamp. The changed-record test writes into ConditionTable_cache through its static accessor
 * rather than through the session, then reads the result back through the session.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConditionRecord;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritSubTotal;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.VariantCondKeyData;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTabRow;
import com.sap.custdev.projects.fbs.slc.prc.cache.ConditionTable_cache;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A document priced with procedure ZPRC01 (pricing/pricing.sql): the price and the discount are
 * found by product in their condition tables, the subtotal lines and the document total follow;
 * a configured value's variant key adds its surcharge, which the discount and the total include.
 * The interactive condition cache is built and read by product as ZYCDPCUSTPR describes it.
 */
public class PricingThroughSessionTest {

  /**
   * Product id of the pump; the valve in the changed-record test differs only in its last
   * character.
   */
  private static final String PUMP = "0000000000000000000000000000A001";

  @Test
  public void documentItemsAreFoundAndTotalled() throws Exception {
    ConfigSession session = new ConfigSessionLocalImpl();
    session.createSession("true", "prc", "dummyDS", false, false, "EN");
    String docId = createDocument(session);
    ItemInfoData item = pumpItem();
    // Only one item goes in, so itemIds[0] is its id, used by every later call in this test.
    String[] itemIds = session.createItems(new IItemInfo[] { item }, false, docId);

    IPricingCondition[] conditions = session.getPricingConditions(docId, itemIds, true);
    // Without a variant key there are three lines: price, discount and a line holding their sum.
    assertEquals(3, conditions.length);
    assertEquals("ZPR0", conditions[0].getConditionTypeName());
    // 360.00 is three pieces at 120.00, the KBETR that the condition cache shows for the same
    // product.
    assertEquals(new BigDecimal("360.00"), conditions[0].getConditionValue());
    assertEquals("ZK07", conditions[1].getConditionTypeName());
    // The discount -36.00 is 10% of 360.00, and the third line is 360.00 - 36.00 = 324.00.
    assertEquals(new BigDecimal("-36.00"), conditions[1].getConditionValue());
    assertEquals(new BigDecimal("324.00"), conditions[2].getConditionValue());

    IPricingDocumentInfo info = session.getPricingDocumentInfo(docId, itemIds, true);
    assertEquals(new BigDecimal("324.00"), info.getPritHeadRet().getNetValue());
    // The net price per piece is 324.00 / 3 = 108.00.
    assertEquals(new BigDecimal("108.00"), info.getPritItemRet()[0].getNetPrice());
    Map<String, BigDecimal> subtotals = new HashMap<>();
    // Subtotals are keyed by their flag, so a repeated flag would keep only the last value put.
    for (IPritSubTotal subtotal : info.getPritItemRet()[0].getPritSubTotal()) {
      subtotals.put(subtotal.getFlag(), subtotal.getValue());
    }
    assertEquals(new BigDecimal("360.00"), subtotals.get("1"));
    assertEquals(new BigDecimal("324.00"), subtotals.get("3"));

    // a configured value with the variant key BIG_MOTOR: its surcharge is priced for the item
    VariantCondKeyData bigMotor = new VariantCondKeyData();
    bigMotor.setVkey("BIG_MOTOR");
    // The factor is needed: the last test shows that a key without one is ignored.
    bigMotor.setFactor("1");
    // Setting the id that createItems returned ties the reused bean to the created item, which
    // changeItems then acts on.
    item.setId(itemIds[0]);
    item.setVariantConditions(Collections.singleton(bigMotor));
    session.changeItems(docId, new IItemInfo[] { item }, false);
    conditions = session.getPricingConditions(docId, itemIds, true);
    // The surcharge line ZVA0 now sits between price and discount, which moves the discount to
    // index 2.
    assertEquals("ZVA0", conditions[1].getConditionTypeName());
    assertEquals(new BigDecimal("45.50"), conditions[1].getConditionRateValue());
    // 45.50 per piece times 3 pieces gives 136.50.
    assertEquals(new BigDecimal("136.50"), conditions[1].getConditionValue());
    // The discount now includes the surcharge: 10% of 360.00 + 136.50 = 496.50 gives -49.65.
    assertEquals(new BigDecimal("-49.65"), conditions[2].getConditionValue());
    // The net total is 496.50 - 49.65 = 446.85, read here with false as the last argument instead
    // of true.
    assertEquals(new BigDecimal("446.85"), session.getPricingDocumentInfo(docId, itemIds, false).getPritHeadRet().getNetValue());
  }

  @Test
  public void conditionCacheIsBuiltAndReadForAProduct() throws Exception {
    ConfigSession session = new ConfigSessionLocalImpl();
    session.createSession("true", "prc", "dummyDS", false, false, "EN");
    String[] pump = { PUMP };
    // The cache is built for the pump first, and the reads below follow it.
    assertTrue(session.buildCondtionCache("000", "ZPRC01", pump));
    // The pump's record is read once with "CACHE" and once with "DB" as the second argument, and
    // each read gives exactly one record.
    IConditionRecord[] records = session.getCondtionCache("000", "CACHE", "ZPRC01", pump);
    assertEquals(1, records.length);
    assertEquals("R0000000000000000000000000000001", records[0].getId());
    assertEquals("120.00", records[0].getFieldValuePair().get("KBETR"));
    assertEquals("EUR", records[0].getFieldValuePair().get("KONWA"));
    assertEquals(1, session.getCondtionCache("000", "DB", "ZPRC01", pump).length);
  }

  /** A price record changed in the back end is read from the cache with its new amount, once. */
  @Test
  public void changedRecordIsReadFromTheCacheWithItsNewValues() throws Exception {
    ConfigSession session = new ConfigSessionLocalImpl();
    session.createSession("true", "prc", "dummyDS", false, false, "EN");
    String[] valve = { "0000000000000000000000000000A002" };
    // The cache is built for the valve before the change is written, so updateCache acts on a
    // filled cache.
    assertTrue(session.buildCondtionCache("000", "ZPRC01", valve));
    ConditionTabRow changed = new ConditionTabRow();
    changed.setTableName("CND_PRICE_INTERACTIVE");
    // The same value goes into setId and VARNUMH. The count of one below shows the change replaced
    // the valve's record rather than adding a second one.
    changed.setId("R0000000000000000000000000000004");
    changed.setFieldValuePair("VARNUMH", "R0000000000000000000000000000004");
    changed.setFieldValuePair("PRODUCT", valve[0]);
    changed.setFieldValuePair("KBETR", "11.00");
    changed.setFieldValuePair("KONWA", "EUR");
    // The change goes straight into the cache, not through the session.
    ConditionTable_cache.getConditionTable_cache().updateCache("000", changed);
    IConditionRecord[] records = session.getCondtionCache("000", "CACHE", "ZPRC01", valve);
    assertEquals(1, records.length);
    assertEquals("11.00", records[0].getFieldValuePair().get("KBETR"));
  }

  /** A variant key without a factor is ignored; the item is still created and priced. */
  @Test
  public void variantKeyWithoutFactorIsIgnored() throws Exception {
    ConfigSession session = new ConfigSessionLocalImpl();
    session.createSession("true", "prc", "dummyDS", false, false, "EN");
    String docId = createDocument(session);
    ItemInfoData item = pumpItem();
    // No setFactor call here, unlike the variant key in the first test.
    VariantCondKeyData bigMotor = new VariantCondKeyData();
    bigMotor.setVkey("BIG_MOTOR");
    item.setVariantConditions(Collections.singleton(bigMotor));
    String[] itemIds = session.createItems(new IItemInfo[] { item }, false, docId);
    IPricingCondition[] conditions = session.getPricingConditions(docId, itemIds, true);
    // Still three lines and 324.00, the same as with no variant key at all.
    assertEquals(3, conditions.length);
    assertEquals(new BigDecimal("324.00"), conditions[2].getConditionValue());
  }

  /**
   * Returns the new document id, which every item call then takes.
   */
  private static String createDocument(ConfigSession session) throws Exception {
    IDocument doc = new DocumentData();
    doc.setPricingProcedure("ZPRC01");
    doc.setApplication("CRM");
    doc.setUsage("PR");
    doc.setDocumentCurrencyUnit("EUR");
    doc.setLocalCurrencyUnit("EUR");
    return session.createDocument(doc);
  }

  /** Three pumps, found by product on 1 March 2024. */
  private static ItemInfoData pumpItem() {
    // Quantity 3 in PC is the multiplier behind every amount above, and the PRODUCT attribute
    // repeats the product id that the condition tables are searched by.
    ItemInfoData item = new ItemInfoData();
    item.setProductId(PUMP);
    item.setQuantity(new BigDecimal("3"));
    item.setQuantityUnit("PC");
    Map<String, IPricingAttribute> attributes = new HashMap<>();
    PricingAttribute product = new PricingAttribute("PRODUCT");
    product.addValue(PUMP);
    attributes.put("PRODUCT", product);
    item.setAttributes(attributes);
    HashMap<String, String> timestamps = new HashMap<>();
    timestamps.put("PRICE_DATE", "20240301");
    item.setTimestamps(timestamps);
    return item;
  }
}
