package com.sap.custdev.projects.fbs.slc.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.util.cache.CacheRegionFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigSessionStaticSetUpTest {

  @Test
  public void staticSetUpSetsPropertiesAndDefinesConfiguredCacheRegions() throws Exception {
    File home = Files.createTempDirectory("slc-home").toFile();
    File conf = new File(home, "META-INF/conf");
    conf.mkdirs();
    try (Writer w = new FileWriter(new File(conf, "cache-regions.xml"))) {
      w.write("<regions><region-configuration name=\"/AP/PRC/Text\">"
          + "<thresholds><count start=\"75\" upper=\"95\" critical=\"100\"/></thresholds>"
          + "<plugins><storage-configuration name=\"HashMapStorage\"/>"
          + "<eviction-configuration name=\"SimpleLRU\"/></plugins>"
          + "<cache_reader_name>TextReader</cache_reader_name>"
          + "</region-configuration></regions>");
    }
    // user.home is swapped only while ConfigSession is loaded. Its static setup derives the conf
    // directory from it, as the vmc.config.file check below shows. It is restored in finally so
    // later tests see the real home even if loading fails.
    String userHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    try {
      // The static initializer runs only on the first load in this JVM; if another test loaded
      // ConfigSession first, nothing here is set.
      Class.forName("com.sap.custdev.projects.fbs.slc.cfg.ConfigSession");
    } finally {
      System.setProperty("user.home", userHome);
    }

    assertEquals(home.getPath() + "/META-INF/conf/config.properties", System.getProperty("vmc.config.file"));
    assertNotNull(CacheRegionFactory.getInstance().getCacheRegion("/AP/PRC/Text"));
    CacheRegionExtended region = (CacheRegionExtended) CacheUtil.getCacheRegion("/AP/PRC/Text");
    assertEquals("TextReader", region.getCacheReaderName());
    region.getCacheFacade().put("k", "v");
    assertEquals("v", region.getCacheFacade().get("k"));
  }
}
