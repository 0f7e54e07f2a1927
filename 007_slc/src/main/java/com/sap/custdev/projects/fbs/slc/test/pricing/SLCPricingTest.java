/*
 * Smoke test for configuration through the suite's shared config session: it opens a session,
 * creates a configuration and logs the returned id. It reads globalData, so it depends on
 * TestSuite.run having called the suite's setUp before execute.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

public class SLCPricingTest extends AbstractTest
{
  private static final ILoggingHandle location = LoggingServiceFactory
      .getLoggingHandle(SLCPricingTest.class);

  public SLCPricingTest(TestSuite s)
  {
    super(s);
  }

  public void setUp()
  {
  }

  public void tearDown()
  {
  }

  public void execute()
  {
    testConfig();
  }

  private void testConfig()
  {
    IConfigSession configSession = getSuite().globalData.configSession;

    // This call is outside the try, so the IpcCommandException handler below does not cover it.
    configSession.createSession("true", "12345", null, false, false, null);

    try
    {

      String configId = configSession.createConfig(null, null, null, null,
          "FBS_OFFICE", "0.0.0.1", "FBS_OFFICE", null, null, null, null, null,
          true, null);

      location.debugT(configId);
      location.debugT("END");

    }
    catch (IpcCommandException e)
    {
      // The exception is recorded only when error level is enabled; otherwise nothing is logged.
      if (location.beError())
      {
        location.errorT("Exception : " + e);
      }
    }
  }
}
