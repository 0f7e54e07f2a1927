/*
 * Static helpers for building and combining Jena Filters, and for converting between them and
 * Guava Predicates. compose and the adapt methods let PlatformFilters assemble triple and
 * statement filters from small parts. Each returned filter is an anonymous object holding its
 * arguments by reference, so it runs them only when accept is called.
 */
package com.er.platform.jenaext;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.util.iterator.Map1;

import java.util.Arrays;
import java.util.Collection;

public final class Filters {

	public static <T> Predicate<T> adapt(final Filter<T> f) {
		return new Predicate<T>() {			
			@Override
			public boolean apply(T o) {
				return f.accept(o);
			}
		};
	}

	public static <T> Filter<T> adapt(final Predicate<T> p) {
		return new Filter<T> () {
			@Override
			public boolean accept(T o) {
				return p.apply(o);
			}
		};
	}

	/**
	 * Runs the mapping first and tests its result; for example, compose(equalTo(p),
	 * Triple.getPredicate) accepts exactly the triples whose predicate equals p.
	 */
	public static <A,B> Filter<A> compose(final Filter<B> f, final Map1<A,B> m) {
		return new Filter<A>() {
			public boolean accept(A o) {
				return f.accept(m.map1(o));
			}
		};
	}

	public static <T> Filter<T> equalTo(final T t) {
		return adapt(Predicates.equalTo(t));
	}

	public static <T> Filter<T> in(Collection<T> ts) {
		return adapt(Predicates.in(ts));
	}

	/**
	 * A triple passes only when its subject is in individuals and its predicate is in predicates;
	 * each check is a contains call, so its cost depends on the collection type passed in.
	 */
	public static Filter<Triple> matchesAnyIndividualAndPredicate(final Collection<Node> individuals, final Collection<Node> predicates){
		return new Filter<Triple>() {
			@Override
			public boolean accept(Triple t) {
				Node subject = t.getSubject();
				Node predicate = t.getPredicate();
				return individuals.contains(subject) && predicates.contains(predicate);
			}
		};
	}

	/**
	 * The varargs array is wrapped as a list and handed to the Iterable overload below.
	 */
	public static <T> Filter<T> or(final Filter<T>... filters) {
		return or(Arrays.asList(filters));
	}

	public static <T> Filter<T> not(final Filter<T> filter) {
		return new Filter<T>() {
			@Override
			public boolean accept(T o) {
				return !filter.accept(o);
			}
		};
	}


	/**
	 * Tries the filters in order and stops at the first that accepts; an empty iterable accepts
	 * nothing.
	 */
	public static <T> Filter<T> or(final Iterable<Filter<T>> filters) {
		return new Filter<T>() {
			public boolean accept(T o) {
				for(Filter<T> filter : filters) {
					if(filter.accept(o)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
