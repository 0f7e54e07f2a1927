/*
 * Wraps a supplier in a decorator that calls it on every get and writes a trace log entry. One
 * variant logs elapsed wall-clock milliseconds, and the other logs the element count of the
 * returned Iterable. Each wrapper's toString names its decorator around the inner supplier, so
 * nested wrappers appear in log lines as traceSize(traceExecTime(...)).
 */
package com.er.util;

import com.google.common.base.Supplier;
import com.google.common.collect.Iterables;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MoreSuppliers {
	private final static Logger LOGGER = LoggerFactory.getLogger(MoreSuppliers.class);
	
	
	public static <A> Supplier<A> traceExecTime(@Nonnull final Supplier<A> supp) {
		
		return new Supplier<A>() {
			
			@Override
			public A get() {
				final long before = System.currentTimeMillis();
				A result =  supp.get();
				final long after = System.currentTimeMillis();
				
				LOGGER.trace("excecution of '" + supp + "' took " + (after - before) + "ms");

				
				return result;
			}
		
			@Override
			public String toString() {
				return "traceExecTime(" + supp.toString() + ")";
			}
		};
	}

	public static <A extends Iterable<?>> Supplier<A> traceSize(@Nonnull final Supplier<A> supp) {
	
		return new Supplier<A>() {
			
			@Override
			public A get() {
				A result =  supp.get();
				
				// Iterables.size uses size() for a Collection and otherwise counts by iterating
				// the result.
				LOGGER.trace("'" + supp + "' returned " + Iterables.size(result) +" elements");
				
				return result;
			}
		
			@Override
			public String toString() {
				return "traceSize(" + supp.toString() + ")";
			}
		};
	}
}
