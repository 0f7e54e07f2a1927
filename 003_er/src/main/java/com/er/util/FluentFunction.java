/*
 * Lets any Guava Function be chained with andThen, where from reuses an existing FluentFunction or
 * wraps another function in one that delegates apply.
 */
package com.er.util;

import com.google.common.base.Function;
import com.google.common.base.Functions;

public abstract class FluentFunction<A, B> implements Function<A, B> {
	
	@SuppressWarnings("unchecked")
	public static final <A,B> FluentFunction<A, B> from(final Function<A, B> f) {
		return f instanceof FluentFunction ? (FluentFunction<A, B>) f : new FluentFunction<A, B>() {
			@Override
			public B apply(A a) {
				return f.apply(a);
			}
		};
	}
	
	public final <C> FluentFunction<A, C> andThen(final Function<B, C> g) {
		// compose applies this first and then g, so f.andThen(g) maps a to g(f(a)).
		return FluentFunction.from(Functions.compose(g,this));
	}
	
}
