package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.commons.delegates.CacheRegionFactoryDelegateImpl;
import com.sap.custdev.projects.fbs.slc.commons.delegates.CacheRegionFactoryInterface;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Defines the cache regions of a run outside a server, from the region configuration file
 * {@value #CACHE_CONFIG_FILE} in the configuration directory (the directory of the file named by
 * the system property vmc.config.file):
 * <pre>
 * &lt;regions&gt;
 *   &lt;region-configuration name="/AP/PRC/Text"&gt;
 *     &lt;thresholds&gt;&lt;count start="75000" upper="95000" critical="100000"/&gt;&lt;/thresholds&gt;
 *     &lt;plugins&gt;
 *       &lt;storage-configuration name="HashMapStorage"/&gt;
 *       &lt;eviction-configuration name="SimpleLRU"/&gt;
 *     &lt;/plugins&gt;
 *     &lt;cache_reader_name&gt;TextReader&lt;/cache_reader_name&gt;
 *   &lt;/region-configuration&gt;
 * &lt;/regions&gt;
 * </pre>
 */
public class CacheUtil implements ICacheConstants {

  public static final String CACHE_CONFIG_FILE = "cache-regions.xml";

  /**
   * The in-process region factory, created when no environment has set one up.
   */
  private static final String INTERNAL_REGION_FACTORY = "com.sap.engine.cache.core.impl.InternalRegionFactory";

  private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(CacheUtil.class);

  /**
   * Defines each configured region that is not defined yet and names its cache reader. Without a
   * configuration file nothing is defined; a file that cannot be applied fails the set-up.
   */
  public static void loadCacheRegions() {
    // Without the property, the bare file name resolves against the working directory. For
    // example, vmc.config.file=conf/vmc.properties gives conf/cache-regions.xml.
    String configFile = System.getProperty("vmc.config.file", CACHE_CONFIG_FILE);
    // getAbsoluteFile is needed because a bare name has no parent, and getParentFile would return
    // null.
    File file = new File(new File(configFile).getAbsoluteFile().getParentFile(), CACHE_CONFIG_FILE);
    if (!file.isFile()) {
      location.infoT("No cache region configuration " + file + " found; no cache regions defined.");
      return;
    }
    try {
      // The next line relies on the constructor having set the factory instance. Otherwise it
      // throws a NullPointerException, which the catch turns into MissingConfigurationException.
      if (CacheRegionFactory.getInstance() == null) {
        Class.forName(INTERNAL_REGION_FACTORY).newInstance();
        CacheRegionFactory.getInstance().initDefaultPluggables();
      }
      CacheRegionFactoryInterface factory = CacheRegionFactoryDelegateImpl.getInstance();
      NodeList regions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
          .getElementsByTagName(CACHE_TAG_REGION_CONFIGURATION);
      // Regions that are already defined are not redefined, but they still get their reader name
      // below.
      for (int i = 0; i < regions.getLength(); i++) {
        Element region = (Element) regions.item(i);
        String name = region.getAttribute(CACHE_ATTRIBUTE_NAME);
        if (CacheRegionFactory.getInstance().getCacheRegion(name) == null) {
          Properties props = new Properties();
          Element count = child(region, CACHE_TAG_COUNT);
          // Without a count element, the region gets no threshold properties.
          if (count != null) {
            props.setProperty("_COUNT_START_OF_EVICTION_THRESHOLD", count.getAttribute(CACHE_ATTRIBUTE_START));
            props.setProperty("_COUNT_UPPER_LIMIT_THRESHOLD", count.getAttribute(CACHE_ATTRIBUTE_UPPER));
            props.setProperty("_COUNT_CRITICAL_LIMIT_THRESHOLD", count.getAttribute(CACHE_ATTRIBUTE_CRITICAL));
          }
          // Storage and eviction elements are required: if either is missing, child returns null
          // and the NullPointerException fails the whole set-up.
          factory.defineRegion(name, child(region, CACHE_TAG_STORAGE_CONFIGURATION).getAttribute(CACHE_ATTRIBUTE_NAME),
              child(region, CACHE_TAG_EVICTION_CONFIGURATION).getAttribute(CACHE_ATTRIBUTE_NAME), props);
          location.debugT("Cache region " + name + " defined.");
        }
        Element reader = child(region, CACHE_TAG_CACHE_READER);
        // The region is looked up through the delegate, whose result is the one tested for the
        // extended type.
        CacheRegion cacheRegion = factory.getCacheRegion(name);
        // A reader name is not replaced once its reader is initialized. trim drops whitespace
        // around the element text.
        if (reader != null && cacheRegion instanceof CacheRegionExtended
            && !((CacheRegionExtended) cacheRegion).isReaderInitialized()) {
          ((CacheRegionExtended) cacheRegion).setCacheReaderName(reader.getTextContent().trim());
        }
      }
    } catch (Exception e) {
      // Any failure, including a parse error, becomes unchecked. Regions defined before the
      // failing one stay defined.
      location.errorT("Cache regions could not be defined from " + file + ": " + e.getMessage());
      throw new MissingConfigurationException(e);
    }
  }

  /**
   * getElementsByTagName searches all descendants, not just direct children; this returns the
   * first match in document order, or null.
   */
  private static Element child(Element parent, String tag) {
    return (Element) parent.getElementsByTagName(tag).item(0);
  }
}
