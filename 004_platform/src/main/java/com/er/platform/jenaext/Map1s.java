/*
 * Bridges Jena Map1 and Guava Function: adapt wraps a Map1 as a Function, and compose chains two
 * Map1s, applying f first and then g to its result.
 */
package com.er.platform.jenaext;

import com.google.common.base.Function;
import com.hp.hpl.jena.util.iterator.Map1;

public final class Map1s {

	public static <A,B> Function<A,B> adapt(final Map1<A,B> m) {
		return new Function<A,B>() {
			@Override
			public B apply(A a) {
				return m.map1(a);
			}			
		};
	}

	public static <A,B,C> Map1<A,C> compose(final Map1<B,C> g, final Map1<A,B> f) {
		return new Map1<A,C>() {
			@Override
			public C map1(A o) {
				return g.map1(f.map1(o));
			}			
		};
	}
}
