// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.config): reads a configuration from XML of this form:
//   <cpt-configuration>
//     <layer name="..."/>  <metric-definition name="..."/>  <correlator-definition id="200" name="..."/>
//     <module name="..."> <action name="..."/> ... </module>
//   </cpt-configuration>
package com.sap.engine.lib.cpt.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sap.engine.lib.cpt.CPTException;

public class CPTXMLConfigParser {
  public CPTConfig parse(InputStream in) throws CPTException {
    if (in == null) {
      throw new CPTException("no configuration to read");
    }
    Document doc;
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    } catch (Exception e) {
      throw new CPTException("configuration cannot be read: " + e.getMessage(), e);
    }
    Element root = doc.getDocumentElement();
    List<CPTLayerConfig> layers = new ArrayList<CPTLayerConfig>();
    for (Element e : children(root, "layer")) {
      layers.add(new CPTLayerConfig(e.getAttribute("name")));
    }
    List<CPTMetricDefinitionConfig> metrics = new ArrayList<CPTMetricDefinitionConfig>();
    for (Element e : children(root, "metric-definition")) {
      metrics.add(new CPTMetricDefinitionConfig(e.getAttribute("name")));
    }
    List<CPTCorrelatorDefinitionConfig> corrs = new ArrayList<CPTCorrelatorDefinitionConfig>();
    for (Element e : children(root, "correlator-definition")) {
      try {
        corrs.add(new CPTCorrelatorDefinitionConfig(Integer.parseInt(e.getAttribute("id")), e.getAttribute("name")));
      } catch (NumberFormatException ex) {
        throw new CPTException("correlator definition id '" + e.getAttribute("id") + "' is not a number");
      }
    }
    List<CPTModuleConfig> modules = new ArrayList<CPTModuleConfig>();
    for (Element m : children(root, "module")) {
      List<CPTActionConfig> actions = new ArrayList<CPTActionConfig>();
      for (Element a : children(m, "action")) {
        actions.add(new CPTActionConfig(a.getAttribute("name")));
      }
      modules.add(new CPTModuleConfig(m.getAttribute("name"), actions.toArray(new CPTActionConfig[actions.size()])));
    }
    return new CPTConfig(layers.toArray(new CPTLayerConfig[layers.size()]),
        metrics.toArray(new CPTMetricDefinitionConfig[metrics.size()]), new CPTStorageConfig[0],
        corrs.toArray(new CPTCorrelatorDefinitionConfig[corrs.size()]),
        modules.toArray(new CPTModuleConfig[modules.size()]), null);
  }

  private static List<Element> children(Element parent, String tag) {
    List<Element> res = new ArrayList<Element>();
    NodeList nl = parent.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) instanceof Element && tag.equals(((Element) nl.item(i)).getTagName())) {
        res.add((Element) nl.item(i));
      }
    }
    return res;
  }
}
