/*
 * Base test that keeps its owning suite and runs setUp, execute, then tearDown; both hooks do
 * nothing by default.
 */
package com.sap.custdev.projects.fbs.slc.test.pricing;

public abstract class AbstractTest implements Test
{

  private TestSuite suite;

  public AbstractTest(TestSuite s)
  {
    suite = s;
  }

  public void setUp()
  {
  }

  public void tearDown()
  {
  }

  public void run()
  {
    setUp();
    execute();
    tearDown();
  }

  public TestSuite getSuite()
  {
    return suite;
  }

}
