/*
 * Checks pricing results through a local config session. One document with procedure ZPRC01 in EUR
 * is created once for the whole class. Each call to price adds a new item to that document and
 * returns the conditions of that item only. The session and the document id are static, so items
 * from every test build up in the one document. Two tests instead go straight to the in-memory
 * database or to the product engine.
 */
package com.sap.spe.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingCondition;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingAttribute;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.dao.advanced.ProductSetTypeDAOImpl;
import com.sap.spc.product.impl.ProductEngine;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of the pricing engine, with the customizing and records of pricing/pricing.sql.
 */
public class PricingRulesTest {

  /**
   * Shared by all tests; set once in openDocument.
   */
  private static ConfigSession session;

  private static String docId;

  @BeforeClass
  public static void openDocument() throws Exception {
    session = new ConfigSessionLocalImpl();
    session.createSession("true", "rules", "dummyDS", false, false, "EN");
    IDocument doc = new DocumentData();
    doc.setPricingProcedure("ZPRC01");
    doc.setApplication("CRM");
    doc.setUsage("PR");
    doc.setDocumentCurrencyUnit("EUR");
    doc.setLocalCurrencyUnit("EUR");
    docId = session.createDocument(doc);
  }

  /**
   * Creates one item of the given product and quantity in unit PC, with a PRODUCT attribute and
   * PRICE_DATE 20240301. It then prices only that item's id. The assertions index the returned
   * conditions by position.
   */
  private static IPricingCondition[] price(String product, String quantity) throws Exception {
    ItemInfoData item = new ItemInfoData();
    item.setProductId(product);
    item.setQuantity(new BigDecimal(quantity));
    item.setQuantityUnit("PC");
    Map<String, IPricingAttribute> attributes = new HashMap<>();
    PricingAttribute attribute = new PricingAttribute("PRODUCT");
    attribute.addValue(product);
    attributes.put("PRODUCT", attribute);
    item.setAttributes(attributes);
    HashMap<String, String> timestamps = new HashMap<>();
    timestamps.put("PRICE_DATE", "20240301");
    item.setTimestamps(timestamps);
    String[] ids = session.createItems(new IItemInfo[] { item }, false, docId);
    return session.getPricingConditions(docId, ids, true);
  }

  /** A from-scale takes the rate of the highest line the quantity reaches. */
  @Test
  public void quantityScaleTakesTheRateOfTheLineReached() throws Exception {
    String valve = "0000000000000000000000000000A002";
    // From-scale: 9 pieces stay on the 10.00 rate. 10 pieces reach the next line at 9.00, giving
    // 10 × 9.00 = 90.00. 250 pieces give 2000.00, which is 8.00 per piece.
    assertEquals(new BigDecimal("10.00"), price(valve, "9")[0].getConditionRateValue());
    IPricingCondition[] conditions = price(valve, "10");
    assertEquals(new BigDecimal("9.00"), conditions[0].getConditionRateValue());
    assertEquals(new BigDecimal("90.00"), conditions[0].getConditionValue());
    assertEquals(new BigDecimal("2000.00"), price(valve, "250")[0].getConditionValue());
  }

  /** A percentage of a value is rounded half up to the document currency. */
  @Test
  public void percentageDiscountRoundsHalfUp() throws Exception {
    // 1.505 pieces at the below-scale rate of 10.00 give 15.05. The second condition is −1.505
    // before rounding (10% of 15.05). Rounding half up gives −1.51, where half-even rounding would
    // give −1.50.
    IPricingCondition[] conditions = price("0000000000000000000000000000A002", "1.505");
    assertEquals(new BigDecimal("15.05"), conditions[0].getConditionValue());
    assertEquals(new BigDecimal("-1.51"), conditions[1].getConditionValue());
  }

  /** A fragment type that two clients define is read with the GUID of the user's client (000). */
  @Test
  public void productSetTypeIsReadInTheUsersClient() throws Exception {
    // Two rows for ZRULES in clients 100 and 000. The DAO must return the GUID of client 000; a
    // read not filtered by client could return either one.
    try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:ipclocal", "sa", "");
        Statement statement = connection.createStatement()) {
      statement.executeUpdate("INSERT INTO PRD_PRODUCT_SET_TYPE (CLIENT, FRGTYPE_GUID, FRGTYPE_ID) VALUES "
          + "('100', 'F0000000000000000000000000000100', 'ZRULES'), ('000', 'F0000000000000000000000000000000', 'ZRULES')");
    }
    assertEquals("F0000000000000000000000000000000", new ProductSetTypeDAOImpl().getProductSetType("ZRULES"));
  }

  /** The CRM data model keeps the logical system on each product, not per client. */
  @Test
  public void crmEngineHasNoLogicalSystemPerClient() throws Exception {
    // The engine for "CRM" is cast to the ProductEngine class; for client "000" it must return no
    // logical system.
    ProductEngine engine = (ProductEngine) IProductEngineFactory.getFactory().getProductEngine("CRM");
    assertNull(engine.getLogicalSystem("000"));
  }
}
