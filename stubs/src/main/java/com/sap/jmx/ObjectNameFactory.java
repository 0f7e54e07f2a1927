// Stand-in for the host server's JMX naming helper (com.sap.jmx): builds the ObjectName of an MBean
// that an application registers once per server node.
package com.sap.jmx;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public final class ObjectNameFactory {
  public static final String DOMAIN = "com.sap.default";

  private ObjectNameFactory() {
  }

  public static ObjectName getNameForApplicationResourcePerNode(String name, String node, String application,
      String applicationType) throws MalformedObjectNameException {
    return new ObjectName(DOMAIN + ":type=ApplicationResourcePerNode,name=" + value(name) + ",node=" + value(node)
        + ",application=" + value(application) + ",applicationType=" + value(applicationType));
  }

  /** Values that ObjectName does not take as they are (empty, or with , = : " * ?) are quoted. */
  private static String value(String v) {
    if (v == null) {
      v = "";
    }
    return v.length() == 0 || v.matches(".*[,=:\"*?\\n].*") && !v.matches("\".*\"") ? ObjectName.quote(v) : v;
  }
}
