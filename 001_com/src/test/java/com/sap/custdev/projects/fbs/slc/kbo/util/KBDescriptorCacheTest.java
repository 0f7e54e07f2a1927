/*
 * Exercises KBWatchdog's knowledge-base descriptor cache against the local database for
 * RF_ROOT_KB. Before each test, setUp sets the runtime information class and the config file as
 * system properties and loads the cache regions. The main test reads build 1, caches a descriptor
 * of build 2, removes the descriptor region and polls until a cache-only read fails. Two further
 * tests find the knowledge base of product RF_ROOT and check a fiber build after inserting a link
 * row, which is deleted again afterwards.
 */
package com.sap.custdev.projects.fbs.slc.kbo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sap.custdev.projects.fbs.slc.cfg.RuntimeInformationLocalImpl;
import com.sap.custdev.projects.fbs.slc.commons.cache.refresh.CacheRefresher;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBWatchDogException;
import com.sap.custdev.projects.fbs.slc.util.CacheUtil;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.imp.kb_finder;
import com.sap.sxe.Environment;
import com.sap.sxe.db.imp.jdbc.conn_jdbc;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.seq.vector;

import java.io.File;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

/**
 * The knowledge-base descriptor cache: filled from the database when it loads, given a new build
 * by the watchdog, emptied by the cache refresher and filled again from the database.
 */
public class KBDescriptorCacheTest {

  private static final String KB = "RF_ROOT_KB";

  /** What the local client sets up: its runtime information, the engine configuration, the regions. */
  @Before
  public void setUpLikeTheLocalClient() throws Exception {
    System.setProperty("vmc.runtimeInformationImpl", RuntimeInformationLocalImpl.class.getName());
    // The config file is located on the test classpath and handed over as a plain file path.
    System.setProperty("vmc.config.file",
        new File(getClass().getResource("/META-INF/conf/config.properties").toURI()).getPath());
    CacheUtil.loadCacheRegions();
  }

  @Test
  public void watchdogAndRefresherKeepTheDescriptorCache() throws Exception {
    // Build 1 is what the database holds, and this first read fills the cache.
    assertEquals("1", KBWatchdog.getLatestKbInfo(KB, Boolean.TRUE).getM_kbBuild());

    // A descriptor of build 2 put into the cache directly is what the next read returns.
    KBWatchdog.cacheKBDesc(descriptor(2));
    assertEquals("2", KBWatchdog.getLatestKbInfo(KB, Boolean.TRUE).getM_kbBuild());

    CacheRefresher.removeFromCache("/AP/CFG/KnowledgebaseDescriptors");
    // Up to 100 tries, 20 ms apart (about two seconds), since the removal may not show at once.
    for (int i = 0; i < 100; i++) {
      try {
        KBWatchdog.getLatestKbInfo(KB, Boolean.TRUE);
        Thread.sleep(20);
      } catch (KBWatchDogException cleared) {
        assertEquals("1", KBWatchdog.getLatestKbInfo(KB, Boolean.FALSE).getM_kbBuild());
        return;
      }
    }
    // Reached only if no read failed within the hundred tries.
    fail("descriptor cache not cleared");
  }

  @Test
  public void findsTheKnowledgeBaseOfAProduct() throws Exception {
    assertEquals(KB, KBWatchdog.getKbInfoforProduct("RF_ROOT", "MARA", Boolean.FALSE).getM_kbName());
  }

  /** A knowledge base linked to one super knowledge base sums both builds as its fiber build. */
  @Test
  public void fiberBuildOfAKnowledgeBaseWithOneSuperKb() throws Exception {
    Statement st = ((conn_jdbc) Environment.get_db().db_get_connection()).getConnection().createStatement();
    // The finally block deletes every row of COMM_CFGKBLINK, not only this one, so later tests
    // start without links.
    st.execute("INSERT INTO COMM_CFGKBLINK VALUES ('000', 1, 2, 1)");
    try {
      assertEquals(Integer.valueOf(2), kb_finder.kb_get_loadable_kb(Integer.valueOf(1)).kb_fiber_build());
    } finally {
      st.execute("DELETE FROM COMM_CFGKBLINK");
    }
  }

  /**
   * Build b gets id 900 + b, so build 2 gets id 902. The profile binds RF_ROOT of type MARA, the
   * same product that the lookup by product uses.
   */
  private static kb_descriptor_imp descriptor(int build) {
    kb_descriptor_imp.kbrtx_object_key product = new kb_descriptor_imp.kbrtx_object_key();
    product.name = "RF_ROOT";
    product.type = "MARA";
    kb_descriptor_imp.kbrtx_profile profile = new kb_descriptor_imp.kbrtx_profile();
    profile.object = product;
    profile.name = "RF_ROOT_PROFILE";
    vector profiles = new vector();
    profiles.push(profile);
    return new kb_descriptor_imp("", KB, "1.0", "", "", 0, true, 900 + build, build, "ADMIN",
        SAPDate.parseYYYYMMDD("20240101"), "ADMIN", null, 0, 0, 0, profiles, false);
  }
}
