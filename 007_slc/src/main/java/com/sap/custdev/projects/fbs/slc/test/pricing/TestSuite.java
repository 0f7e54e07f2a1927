package com.sap.custdev.projects.fbs.slc.test.pricing;

import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.imp.ConfigSessionImpl;

/**
 * For the sake of simplicity and consistency all individual test cases are runned within the
 * context of the TestSuite. Therefore, the test suite acts as a kind of session context. The test
 * suites provides methods to set up, run, and tear down test cases. In addition, it keeps all data
 * required to run test cases.
 */
public class TestSuite
{

  /**
   * The data of the test suite. Individual test cases can use the global data.
   */
  public SuiteData globalData;

  /**
   * Global data for test suite
   */
  public final static class SuiteData
  {

    public String dummy; // TODO: Remove, replace by global data required by test

    public IConfigSession configSession;

  }

  /**
   * Setup test suite, i. e. to initialize global data.
   */
  public void setUp()
  {
    // Each run gets fresh global data, so nothing from an earlier run is shared.
    globalData = new SuiteData();
    globalData.dummy = "dummy"; // TODO: Remove, replace by global data required by test
    // One config session is shared by every test in this run.
    globalData.configSession = new ConfigSessionImpl();
  }

  /**
   * Tear down test suite, i. e. to free the previously allocated global data.
   */
  public void tearDown()
  {
    // Later access through globalData fails with a NullPointerException until setUp is called
    // again.
    globalData = null;
  }

  /**
   * Run test cases
   */
  public void run()
  {
    // No try/finally, so an exception in execute skips tearDown.
    setUp();
    execute();
    tearDown();
  }

  public void execute()
  {
    //  TODO  To run individual test cases the following expression is used:
    //          new <testname>(this).run();
    //        This allows developers to focus on a single test case
    //        To run all defined test cases use the following expression
    //          <test 1>(this).run();
    //          <test 2>(this).run();
    //        etc.
    new SLCPricingTest(this).run();
    new DocumentPricingTest(this).run();
    new SimplePricingTest(this).run();
  }

}
