/*
 * Contract for a suite-bound test with setup, execution and teardown steps.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

public interface Test {

  public void setUp();

  public void tearDown();

  public void run();

  public void execute();

  public TestSuite getSuite();

}
