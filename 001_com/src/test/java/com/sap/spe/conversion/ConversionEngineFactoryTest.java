package com.sap.spe.conversion;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sap.spe.conversion.impl.ConversionEngineFactoryImpl;

import org.junit.Test;

/**
 * The abstract factory creates its implementation from the class name and keeps that one
 * instance.
 */
public class ConversionEngineFactoryTest {

	@Test
	public void getFactoryCreatesTheImplementationByName() {
		// The factory is a single shared instance.
		ConversionEngineFactory factory = ConversionEngineFactory.getFactory();

		assertTrue(factory instanceof ConversionEngineFactoryImpl);
		// The second call returns the same instance rather than building a new one.
		assertSame(factory, ConversionEngineFactory.getFactory());
	}
}
