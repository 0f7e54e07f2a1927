package com.sap.spc.document.rfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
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
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A remote caller converts an external configuration to XML lines and back. The test plays the
 * caller and the connector's server: the handler of each function is found in the bindings of an
 * rfm_definition.properties, created, initialised and handed the call.
 */
public class RemoteCallerTest {

  /**
   * Properties text mapping each function name to its handler class. dispatch looks the class up
   * under a TypedName of the RFM type, not under the bare name.
   */
  private static final String BINDINGS = "SPC_CONVERT_IDOC_TO_XML=com.sap.spc.document.rfc.ConvertIdocToXml\n"
      + "SPC_CONVERT_XML_TO_IDOC=com.sap.spc.document.rfc.ConvertXmlToIdoc\n";

  /**
   * JUnit builds a new test instance per method. Both calls of one round trip therefore share this
   * map, but separate tests never do.
   */
  private final Map<String, Object> session = new HashMap<String, Object>();

  @BeforeClass
  public static void hostKernel() {
    // the code page the host kernel reports, read by the runtime information of the server
    System.setProperty("com.sap.vmc.krn.sysinfo.SapSys.codePage", "4110");
  }

  @Test
  public void callerConvertsExternalConfigurationToXmlAndBack() throws Exception {
    // The bindings text is plain ASCII, so this encoding yields the same bytes a properties file
    // would.
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));

    JCoFunction toXml = new JCoFunction("SPC_CONVERT_IDOC_TO_XML");
    // A numeric root id; the failure test passes the non-numeric "ROOT" instead.
    fillExtConfig(toXml.getImportParameterList().getStructure("EXT_CONFIG"), "1");
    dispatch(bindings, toXml);
    JCoTable lines = toXml.getExportParameterList().getTable("EXT_CONFIG_XML");
    assertTrue(lines.getNumRows() > 0);

    JCoFunction fromXml = new JCoFunction("SPC_CONVERT_XML_TO_IDOC");
    // The XML the first call exported becomes the import of the second call, copied line by line.
    JCoTable xml = fromXml.getImportParameterList().getTable("EXT_CONFIG_XML");
    for (int i = 0; i < lines.getNumRows(); i++) {
      // setRow moves the read cursor; without it every appended row would get the first line.
      lines.setRow(i);
      xml.appendRow();
      xml.setValue("XML_LINE", lines.getString("XML_LINE"));
    }
    dispatch(bindings, fromXml);

    JCoStructure config = fromXml.getExportParameterList().getStructure("EXT_CONFIG");
    JCoStructure header = config.getStructure("HEADER");
    // BUILD went in as Integer 7 and is read back as the string "7".
    assertEquals("1", header.getString("ROOT_ID"));
    assertEquals("KB_PC", header.getString("NAME"));
    assertEquals("7", header.getString("BUILD"));
    JCoTable instances = config.getTable("INSTANCES");
    // Both instances survive the round trip, and only the one value and one part-of row come back.
    assertEquals(2, instances.getNumRows());
    JCoTable values = config.getTable("VALUES");
    assertEquals(1, values.getNumRows());
    values.setRow(0);
    assertEquals("COLOR", values.getString("CHARC"));
    assertEquals("RED", values.getString("VALUE"));
    JCoTable parts = config.getTable("PART_OF");
    assertEquals(1, parts.getNumRows());
    parts.setRow(0);
    assertEquals("2", parts.getString("INST_ID"));
  }

  @Test
  public void malformedRootIdRaisesParameterException() throws Exception {
    Map bindings = RfcHelper.getBindings(new ByteArrayInputStream(BINDINGS.getBytes("ISO-8859-1")));
    JCoFunction toXml = new JCoFunction("SPC_CONVERT_IDOC_TO_XML");
    fillExtConfig(toXml.getImportParameterList().getStructure("EXT_CONFIG"), "ROOT");
    try {
      dispatch(bindings, toXml);
      // Reached only if dispatch returns normally.
      fail("no exception");
    } catch (AbapException e) {
      // The key names the ABAP exception the handler raised for the non-numeric root id.
      assertEquals("PARAMETER_EXCEPTION", e.getKey());
    }
  }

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
    // Only fetches the table, so VARIANT_CONDITIONS goes in with no rows.
    extConfig.getTable("VARIANT_CONDITIONS");
  }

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
    // An unknown function name gives null here, and Class.forName(null) then throws
    // NullPointerException.
    String handlerClass = (String) bindings.get(new TypedName(RfcBindings.RFM_TYPE, function.getName()));
    // The handler class needs a public no-argument constructor.
    Handler handler = (Handler) Class.forName(handlerClass).newInstance();
    handler.init((HandlerContext) proxy(HandlerContext.class, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        // Every other context method answers null; a method with a primitive return type would
        // make the proxy throw NullPointerException.
        return method.getName().equals("getFunctionModuleName") ? function.getName() : null;
      }
    }));
    try {
      handler.handleRequest(call(function));
    } finally {
      handler.destroy();
    }
  }

  /**
   * Every accessor whose name ends in SessionData returns the same session, backed by the test's
   * map.
   */
  private Call call(final JCoFunction function) {
    final SessionData sessionData = (SessionData) proxy(SessionData.class, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("getAttribute")) {
          return session.get(args[0]);
        }
        if (method.getName().equals("setAttribute")) {
          // Attributes written by the first call stay visible to the second, because both write to
          // the one map.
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
        return method.getName().endsWith("SessionData") ? sessionData : null;
      }
    });
  }

  /**
   * Uses the interface's own class loader, so the proxy class sees the interface.
   */
  private static Object proxy(Class<?> type, InvocationHandler handler) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
  }
}
