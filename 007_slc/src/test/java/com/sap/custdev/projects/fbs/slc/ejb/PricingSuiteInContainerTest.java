/*
 * Attaches an appender to the logger of the pricing test package, runs the suite while an embedded
 * container is up, and then checks the captured reports. The check expects exactly three reports:
 * a configuration id first, then two fixed lines.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.custdev.projects.fbs.slc.test.pricing.PricingTest;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.embeddable.EJBContainer;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * The pricing test suite runs in the container's server; its cases report through their loggers.
 */
public class PricingSuiteInContainerTest {

	@Test
	public void everyCaseOfTheSuiteReportsSuccess() throws Exception {
		final List<String> reports = new ArrayList<String>();
		Logger cases = Logger.getLogger("com.sap.custdev.projects.fbs.slc.test.pricing");
		// DEBUG lets the suite's debug reports reach the appender.
		cases.setLevel(Level.DEBUG);
		cases.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				// Builds each report from the level, the last part of the logger name, the message
				// and any throwable; a DEBUG message "END" from a logger ending in
				// ".SLCPricingTest" becomes "DEBUG SLCPricingTest END".
				reports.add(e.getLevel() + " " + e.getLoggerName().substring(e.getLoggerName().lastIndexOf('.') + 1) + " "
						+ e.getRenderedMessage() + (e.getThrowableInformation() == null ? "" : " " + e.getThrowableInformation().getThrowable()));
			}

			public boolean requiresLayout() {
				return false;
			}

			public void close() {
			}
		});
		EJBContainer container = SlcContainer.start();
		try {
			new PricingTest().run();
		} finally {
			container.close();
		}
		List<String> expected = new ArrayList<String>();
		expected.add("DEBUG SLCPricingTest END");
		expected.add("DEBUG DocumentPricingTest Test for net value: ok");
		// The configuration's id comes first; the rest is the whole report.
		assertTrue(reports.toString(), reports.size() == 3 && reports.get(0).matches("DEBUG SLCPricingTest \\S+"));
		// subList(1, 3) holds the second and third reports, which must match the expected list in
		// order.
		assertEquals(expected, reports.subList(1, 3));
	}
}
