/*
 * Runs each remote function handler the way the connector's server would, with no network.
 * dispatch looks up the handler class for a JCoFunction's name in the bindings parsed from
 * BINDINGS, creates it by reflection, initialises it with a proxy HandlerContext, hands it a proxy
 * Call and destroys it afterwards. The Call gives back the test's own JCoFunction, so the handler
 * reads the imports the test filled and writes exports the test then asserts on. It also gives a
 * SessionData backed by the map session, so any attribute a test puts there (an SPC session, a
 * config table) is what the handler gets. Tests that need documents or configurations first open a
 * local ConfigSession, build the objects and put them in that map before dispatching.
 */
package com.sap.spc.document.rfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoAttributes;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.cfg.ConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.RuntimeInformationLocalImpl;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDocument;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.ItemInfoData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DocumentData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingAttribute;
import com.sap.custdev.projects.fbs.slc.local.ConfigSessionLocalImpl;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.ISession;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.application.rfc.RfcBindings;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.classload.admin.RfcHelper;
import com.sap.vmc.session.SessionData;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A remote caller converts an external configuration to XML lines and back, reads the items of a
 * document, the instances of a configuration and the trace of a condition finding. The test plays the
 * caller and the connector's server: the handler of each function is found in the bindings of an
 * rfm_definition.properties, created, initialised and handed the call.
 */
public class RemoteCallerTest {

  /**
   * Each line maps a function name to a handler class. dispatch looks a handler up by a TypedName
   * of RFM_TYPE and the function name, so the map from RfcHelper.getBindings must be keyed that
   * way. A function not listed here leaves dispatch with no class name to load.
   */
  private static final String BINDINGS = "SPC_CONVERT_IDOC_TO_XML=com.sap.spc.document.rfc.ConvertIdocToXml\n"
      + "SPC_CONVERT_XML_TO_IDOC=com.sap.spc.document.rfc.ConvertXmlToIdoc\n"
      + "SPC_GET_DOCUMENT_INFO=com.sap.spc.document.rfc.GetDocumentInfo\n"
      + "SPC_GET_INSTANCES=com.sap.spc.document.rfc.GetInstances\n"
      + "SPC_CHANGE_PRICING_CONDITIONS=com.sap.spe.document.rfc.ChangePricingConditions\n"
      + "PRC_DETERMINE_CONDITIONS=com.sap.spe.condmgnt.rfc.DetermineConditions\n"
      + "PRC_GET_DETERMINE_CONDITIONS_TRACE=com.sap.spe.condmgnt.rfc.GetDetermineConditionsTrace\n";

  /**
   * Used as the product id of items and as the PRODUCT value in the condition request. The trace
   * test expects a condition access to succeed for it on the request's price date.
   */
  private static final String PUMP = "0000000000000000000000000000A001";

  /**
   * Store behind the SessionData proxy built in call: getAttribute reads it and setAttribute
   * writes it. JUnit 4 creates a new test instance for each test method, so every test starts with
   * an empty map.
   */
  private final Map<String, Object> session = new HashMap<String, Object>();

  /**
   * Runs once before any test of the class, so both properties are set before the first handler is
   * created.
   */
  @BeforeClass
  public static void hostKernel() {
    // the code page the host kernel reports, read by the runtime information of the server
    System.setProperty("com.sap.vmc.krn.sysinfo.SapSys.codePage", "4110");
    // the handlers that read the database reach it through the local runtime information
    System.setProperty("vmc.runtimeInformationImpl", RuntimeInformationLocalImpl.class.getName());
  }

  @Test
  public void callerConvertsExternalConfigurationToXmlAndBack() throws Exception {
    // Each test parses its own bindings from the constant, so no test shares a bindings map with
    // another.
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));

    JCoFunction toXml = new JCoFunction("SPC_CONVERT_IDOC_TO_XML");
    // Root id "1" is the INST_ID that fillExtConfig gives the first instance.
    fillExtConfig(toXml.getImportParameterList().getStructure("EXT_CONFIG"), "1");
    dispatch(bindings, toXml);
    JCoTable lines = toXml.getExportParameterList().getTable("EXT_CONFIG_XML");
    // Only checks that some XML came out; the content is checked by converting it back below.
    assertTrue(lines.getNumRows() > 0);

    JCoFunction fromXml = new JCoFunction("SPC_CONVERT_XML_TO_IDOC");
    JCoTable xml = fromXml.getImportParameterList().getTable("EXT_CONFIG_XML");
    // Copies the XML lines into the reverse call one row at a time. setRow moves the source
    // cursor, and appendRow leaves the target's cursor on the new row, so setValue fills that row.
    for (int i = 0; i < lines.getNumRows(); i++) {
      lines.setRow(i);
      xml.appendRow();
      xml.setValue("XML_LINE", lines.getString("XML_LINE"));
    }
    dispatch(bindings, fromXml);

    JCoStructure config = fromXml.getExportParameterList().getStructure("EXT_CONFIG");
    JCoStructure header = config.getStructure("HEADER");
    // The header round-trips: BUILD was set as Integer 7 and is read back as the string "7".
    assertEquals("1", header.getString("ROOT_ID"));
    assertEquals("KB_PC", header.getString("NAME"));
    assertEquals("7", header.getString("BUILD"));
    JCoTable instances = config.getTable("INSTANCES");
    // The two instances from fillExtConfig, ids 1 and 2.
    assertEquals(2, instances.getNumRows());
    JCoTable values = config.getTable("VALUES");
    assertEquals(1, values.getNumRows());
    values.setRow(0);
    assertEquals("COLOR", values.getString("CHARC"));
    assertEquals("RED", values.getString("VALUE"));
    JCoTable parts = config.getTable("PART_OF");
    assertEquals(1, parts.getNumRows());
    parts.setRow(0);
    // Instance 2 is the one fillExtConfig declares as a part of instance 1.
    assertEquals("2", parts.getString("INST_ID"));
    // sent without the SALES_RELEVANT flag, the part comes back without it
    assertEquals("", parts.getString("SALES_RELEVANT"));
  }

  @Test
  public void malformedRootIdRaisesParameterException() throws Exception {
    // Same input as the round trip except that ROOT_ID is "ROOT" instead of "1".
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));
    JCoFunction toXml = new JCoFunction("SPC_CONVERT_IDOC_TO_XML");
    fillExtConfig(toXml.getImportParameterList().getStructure("EXT_CONFIG"), "ROOT");
    // The handler must throw an AbapException with key PARAMETER_EXCEPTION. The handler is still
    // destroyed by the finally in dispatch, and if dispatch returns normally, fail ends the test.
    try {
      dispatch(bindings, toXml);
      fail("no exception");
    } catch (AbapException e) {
      assertEquals("PARAMETER_EXCEPTION", e.getKey());
    }
  }

  /** Asked for one item of a document with two, the caller gets that item's row only. */
  @Test
  public void documentInfoReportsOnlyTheRequestedItems() throws Exception {
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));
    // Each test passes its own session name.
    ConfigSession configSession = openSession("docinfo");
    IDocument doc = new DocumentData();
    doc.setPricingProcedure("ZPRC01");
    doc.setApplication("CRM");
    doc.setUsage("PR");
    doc.setDocumentCurrencyUnit("EUR");
    doc.setLocalCurrencyUnit("EUR");
    String docId = configSession.createDocument(doc);
    // Two items, with PUMP and A002 as products; only the second id is requested below.
    String[] itemIds = configSession.createItems(new IItemInfo[] { item(PUMP), item("0000000000000000000000000000A002") },
        false, docId);
    // The document of the config session is added to a new document-engine session. That session
    // is stored under SPC_SESSION, the attribute the handler reaches through SessionData.
    ISession spcSession = DocumentEngineFactory.getFactory().getDocumentEngine().createSession();
    spcSession.addDocument(configSession.getConfigSessionManager().getSlcPricing().getSPCDocument(docId));
    session.put("SPC_SESSION", spcSession);

    JCoFunction function = new JCoFunction("SPC_GET_DOCUMENT_INFO");
    // Restricts the request to one document and, inside it, to one item.
    JCoTable documents = function.getImportParameterList().getTable("IT_DOCUMENT_ID");
    documents.appendRow();
    documents.setValue("DOCUMENT_ID", docId);
    JCoTable items = function.getImportParameterList().getTable("IT_ITEM_ID");
    items.appendRow();
    items.setValue("ITEM_ID", itemIds[1]);
    dispatch(bindings, function);

    JCoTable info = function.getExportParameterList().getTable("ET_DOCUMENT_INFO");
    // Row 0 is the one requested document. Its nested ITEM_INFO table must hold just the row of
    // itemIds[1], not both items.
    info.setRow(0);
    JCoTable itemInfo = info.getTable("ITEM_INFO");
    assertEquals(1, itemInfo.getNumRows());
    itemInfo.setRow(0);
    assertEquals(itemIds[1], itemInfo.getString("ITEM_ID"));
  }

  /** A change of a condition that the item does not have comes back to the caller as an error. */
  @Test
  public void changeOfAMissingConditionIsReportedToTheCaller() throws Exception {
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));
    ConfigSession configSession = openSession("change");
    IDocument doc = new DocumentData();
    doc.setPricingProcedure("ZPRC01");
    doc.setApplication("CRM");
    doc.setUsage("PR");
    doc.setDocumentCurrencyUnit("EUR");
    doc.setLocalCurrencyUnit("EUR");
    String docId = configSession.createDocument(doc);
    // A single item, so itemIds[0] is the item the condition change is aimed at.
    String[] itemIds = configSession.createItems(new IItemInfo[] { item(PUMP) }, false, docId);
    ISession spcSession = DocumentEngineFactory.getFactory().getDocumentEngine().createSession();
    spcSession.addDocument(configSession.getConfigSessionManager().getSlcPricing().getSPCDocument(docId));
    session.put("SPC_SESSION", spcSession);

    // The document id is passed as a plain import value, while the changes go in as rows of
    // IT_CONDITION.
    JCoFunction function = new JCoFunction("SPC_CHANGE_PRICING_CONDITIONS");
    function.getImportParameterList().setValue("IV_DOCUMENT_ID", docId);
    JCoTable conditions = function.getImportParameterList().getTable("IT_CONDITION");
    conditions.appendRow();
    conditions.setValue("ITEM_ID", itemIds[0]);
    // Step 99 with counter 1 is the condition the item lacks. XCOND_VALUE "X" together with
    // COND_VALUE 5 makes up the requested change.
    conditions.setValue("STEP_NUMBER", Integer.valueOf(99));
    conditions.setValue("COND_COUNTER", Integer.valueOf(1));
    conditions.setValue("XCOND_VALUE", "X");
    conditions.setValue("COND_VALUE", new BigDecimal("5"));
    // The messages table is fetched before dispatch and read after it. The assertions need the
    // handler to fill this same table object.
    JCoTable messages = function.getExportParameterList().getTable("ET_MESSAGE");
    dispatch(bindings, function);

    assertEquals(1, messages.getNumRows());
    messages.setRow(0);
    assertEquals("E", messages.getString("TYPE"));
    // The text is the message class and number followed by step, counter and item id in brackets.
    // For an item id "I1" it reads "PRC_DOCUMENT 151 [99, 1, I1]".
    assertEquals("PRC_DOCUMENT 151 [99, 1, " + itemIds[0] + "]", messages.getString("MESSAGE"));
  }

  /** The root instance of a new configuration is not conflicting: INST_CONSISTENT is "T". */
  @Test
  public void instancesReportAConsistentInstanceAsConsistent() throws Exception {
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));
    ConfigSession configSession = openSession("instances");
    String configId = configSession.createConfig(null, null, null, null, "RF_ROOT_KB", "1.0", "RF_ROOT_PR", null, null,
        null, null, null, true, null);
    // The handler finds configurations by CONFIG_ID in a Hashtable stored under
    // com.sap.spc-CONFIG_TABLE. The new configuration is therefore registered there under "S1",
    // the id sent below, not under the id createConfig returned.
    Hashtable<String, Object> configs = new Hashtable<String, Object>();
    configs.put("S1", configSession.getConfigSessionManager().getConfig(configId));
    session.put("com.sap.spc-CONFIG_TABLE", configs);

    JCoFunction function = new JCoFunction("SPC_GET_INSTANCES");
    function.getImportParameterList().setValue("CONFIG_ID", "S1");
    dispatch(bindings, function);

    JCoTable instances = function.getExportParameterList().getTable("INSTANCES");
    instances.setRow(0);
    assertEquals("T", instances.getString("INST_CONSISTENT"));
  }

  /** In the trace of a condition finding, the access that found the price is marked successful. */
  @Test
  public void determineConditionsTraceMarksTheSuccessfulAccess() throws Exception {
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));
    // Only the set-up done by opening the session is needed. No document is created, since the
    // condition request carries its own attributes.
    openSession("trace");
    JCoFunction determine = new JCoFunction("PRC_DETERMINE_CONDITIONS");
    determine.getImportParameterList().setValue("IV_USAGE", "PR");
    determine.getImportParameterList().setValue("IV_APPLICATION", "CRM");
    determine.getImportParameterList().setValue("IV_PROCEDURE_NAME", "ZPRC01");
    // Asks for an analysis. The trace call below reads that analysis back by the request's line
    // id.
    determine.getImportParameterList().setValue("IV_PERFORM_ANALYSIS", "X");
    determine.getImportParameterList().setValue("IV_SIMULATION", "");
    // Request line "1" has a PRODUCT attribute with the single value PUMP. ATTRIBUTES and
    // TIMESTAMP_ATTRIBUTES are tables nested in that request row, and VALUES is nested in the
    // attribute row.
    JCoTable request = determine.getImportParameterList().getTable("IT_REQUEST");
    request.appendRow();
    request.setValue("LINE_ID", "1");
    JCoTable attributes = request.getTable("ATTRIBUTES");
    attributes.appendRow();
    attributes.setValue("FIELDNAME", "PRODUCT");
    JCoTable values = attributes.getTable("VALUES");
    values.appendRow();
    values.setValue("VALUE", PUMP);
    JCoTable timestamps = request.getTable("TIMESTAMP_ATTRIBUTES");
    timestamps.appendRow();
    timestamps.setValue("FIELDNAME", "PRICE_DATE");
    // The same price date that item() uses, 1 March 2024, written here with a time of midnight
    // appended.
    timestamps.setValue("TIMESTAMP", "20240301000000");
    dispatch(bindings, determine);

    JCoFunction traceCall = new JCoFunction("PRC_GET_DETERMINE_CONDITIONS_TRACE");
    // Line id "1" matches the LINE_ID of the request made by the first call.
    traceCall.getImportParameterList().setValue("IV_LINE_ID", "1");
    traceCall.getImportParameterList().setValue("IV_DET_TRACE_MODE", "2");
    dispatch(bindings, traceCall);

    JCoTable trace = traceCall.getExportParameterList().getTable("ET_TRACE");
    // Reads the first access of the first step of the first trace and expects it to be flagged
    // successful with "X".
    trace.setRow(0);
    JCoTable steps = trace.getTable("STEPS");
    steps.setRow(0);
    JCoTable accesses = steps.getTable("ACCESSES");
    accesses.setRow(0);
    assertEquals("X", accesses.getString("SUCCESS"));
  }

  /** A client session of the application, whose set-up the handlers need. */
  private static ConfigSession openSession(String name) throws Exception {
    ConfigSession configSession = new ConfigSessionLocalImpl();
    configSession.createSession("true", name, "dummyDS", false, false, "EN");
    return configSession;
  }

  /** One piece of a product, found by product on 1 March 2024. */
  private static ItemInfoData item(String product) {
    // One piece (quantity 1, unit PC) of the given product.
    ItemInfoData item = new ItemInfoData();
    item.setProductId(product);
    item.setQuantity(new BigDecimal("1"));
    item.setQuantityUnit("PC");
    Map<String, IPricingAttribute> attributes = new HashMap<String, IPricingAttribute>();
    // The product id is also given as the PRODUCT pricing attribute, the same field name the trace
    // test sends in its condition request.
    PricingAttribute attribute = new PricingAttribute("PRODUCT");
    attribute.addValue(product);
    attributes.put("PRODUCT", attribute);
    item.setAttributes(attributes);
    HashMap<String, String> timestamps = new HashMap<String, String>();
    timestamps.put("PRICE_DATE", "20240301");
    item.setTimestamps(timestamps);
    return item;
  }

  /**
   * Fills an external configuration: a header with root rootId and build 7, two instances ("1" PC
   * and "2" DISK), one PART_OF row making 2 a part of 1, and one value COLOR=RED on instance 1.
   * The round-trip test asserts these values come back. No SALES_RELEVANT flag is set on the part.
   */
  private static void fillExtConfig(JCoStructure extConfig, String rootId) {
    JCoStructure header = extConfig.getStructure("HEADER");
    header.setValue("ROOT_ID", rootId);
    header.setValue("NAME", "KB_PC");
    header.setValue("VERSION", "1.0");
    header.setValue("PROFILE", "PC_PROFILE");
    header.setValue("BUILD", Integer.valueOf(7));
    header.setValue("LANGUAGE", "E");
    JCoTable instances = extConfig.getTable("INSTANCES");
    instance(instances, "1", "PC", "Computer");
    instance(instances, "2", "DISK", "Disk");
    JCoTable parts = extConfig.getTable("PART_OF");
    parts.appendRow();
    parts.setValue("PARENT_ID", "1");
    parts.setValue("INST_ID", "2");
    parts.setValue("PART_OF_NO", "0010");
    parts.setValue("OBJ_TYPE", "MARA");
    parts.setValue("CLASS_TYPE", "300");
    parts.setValue("OBJ_KEY", "DISK");
    JCoTable values = extConfig.getTable("VALUES");
    values.appendRow();
    values.setValue("INST_ID", "1");
    values.setValue("CHARC", "COLOR");
    values.setValue("CHARC_TXT", "Colour");
    values.setValue("VALUE", "RED");
    values.setValue("VALUE_TXT", "Red");
    extConfig.getTable("VARIANT_CONDITIONS");
  }

  /**
   * Appends one instance row. Every instance gets object type MARA, class type 300 and quantity
   * "1"; only id, key and text differ.
   */
  private static void instance(JCoTable instances, String id, String key, String text) {
    instances.appendRow();
    instances.setValue("INST_ID", id);
    instances.setValue("OBJ_TYPE", "MARA");
    instances.setValue("CLASS_TYPE", "300");
    instances.setValue("OBJ_KEY", key);
    instances.setValue("OBJ_TXT", text);
    instances.setValue("QUANTITY", "1");
  }

  /** What the connector's server does with an incoming call: find, create, init and call the handler. */
  private void dispatch(Map bindings, final JCoFunction function) throws Exception {
    String handlerClass = (String) bindings.get(new TypedName(RfcBindings.RFM_TYPE, function.getName()));
    // The handler class must have an accessible no-argument constructor.
    Handler handler = (Handler) Class.forName(handlerClass).newInstance();
    // The context answers only getFunctionModuleName, with the function's name. Every other method
    // returns null, and a handler calling one that returns a primitive would get a
    // NullPointerException from the proxy.
    handler.init((HandlerContext) proxy(HandlerContext.class, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        return method.getName().equals("getFunctionModuleName") ? function.getName() : null;
      }
    }));
    // destroy runs in finally, so the handler is torn down even when handleRequest throws. That
    // exception, such as the AbapException the malformed-root test expects, then leaves dispatch.
    try {
      handler.handleRequest(call(function));
    } finally {
      handler.destroy();
    }
  }

  /**
   * Builds the Call a handler gets. getCallDescription returns the JCoFunction itself, and
   * getConnectionAttributes returns attributes whose only answer is ISO language "EN". Any method
   * whose name ends in SessionData returns the one SessionData proxy; every other method returns
   * null.
   */
  private Call call(final JCoFunction function) {
    final SessionData sessionData = (SessionData) proxy(SessionData.class, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        // The attribute key is the first argument. A key that was never put returns null from the
        // map.
        if (method.getName().equals("getAttribute")) {
          return session.get(args[0]);
        }
        if (method.getName().equals("setAttribute")) {
          // setAttribute stores into the same map that getAttribute reads, then falls through to
          // return null.
          session.put((String) args[0], args[1]);
        }
        return null;
      }
    });
    return (Call) proxy(Call.class, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("getCallDescription")) {
          return function;
        }
        if (method.getName().equals("getConnectionAttributes")) {
          return proxy(JCoAttributes.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
              return method.getName().equals("getISOLanguage") ? "EN" : null;
            }
          });
        }
        // Matched by suffix, so every getter ending in SessionData gets the same proxy and so the
        // same map.
        return method.getName().endsWith("SessionData") ? sessionData : null;
      }
    });
  }

  private static Object proxy(Class<?> type, InvocationHandler handler) {
    // A JDK dynamic proxy implementing only the given interface, created with that interface's
    // class loader.
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
  }
}
