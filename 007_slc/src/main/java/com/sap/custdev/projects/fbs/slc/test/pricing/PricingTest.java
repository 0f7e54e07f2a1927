/*
 * Entry point that builds a fresh TestSuite and runs all its tests.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

public class PricingTest {

  public PricingTest() {
    super();
  }

  public void run() {
    TestSuite ts = new TestSuite();
    ts.run();
  }

}
