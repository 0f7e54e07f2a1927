/*
 * Builds Guava predicates and functions over collections, pairs and maps, plus one helper that
 * joins an element and an array into a list. Each factory copies its argument into a final local
 * and returns an anonymous object that reads it on every apply, so nothing is shared between
 * calls. The collection overloads of getLeft and getRight wrap the input in a lazy FluentIterable,
 * so pairs are only unpacked while the result is iterated.
 */
package com.er.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterators;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;

public final class Collections3 {

	
	
	/**
	 * The predicate passes the captured object straight to contains on whatever collection it
	 * receives, so a null collection throws NullPointerException.
	 */
	public static <T> Predicate<Collection<T>> collectionContains(T object) {
		final T t = object;
		
		return new Predicate<Collection<T>>() {
			
			@Override
			public boolean apply(Collection<T> input) {
				return input.contains(t);
			}
		};
	}
	
	/**
	 * Concatenate a single element and an array into an immutable collection
	 */
	public static <T> Collection<T> concat(@Nonnull T object, @Nonnull T[] iter2) {
		Iterator<T> iterator1 = Iterators.singletonIterator(object);
		Iterator<T> iterator2 = Iterators.forArray(iter2);
		
		// copyOf drains the chained iterators into a new list: object a with array {b, c} gives
		// [a, b, c]. ImmutableList rejects null elements, so any null in the array throws.
		return ImmutableList.<T> copyOf(Iterators.concat(iterator1, iterator2));
	}
	
	
	// Function pair
	
	/**
	 * left of a pair
	 */
	public static <A, B> Function<Pair<A, B>, A> getLeft() {
		
		return new Function<Pair<A, B>, A>() {
			@Override
			public A apply(Pair<A, B> input) {
				return input.getLeft();
			}
		};
	}
	
	public static <A, B> FluentIterable<A> getLeft(Collection<Pair<A, B>> pairCol) {
		// transform is lazy, so getLeft runs only as the result is iterated, and later changes to
		// pairCol show up in it.
		return FluentIterable.from(pairCol).transform(getLeft());
	}
	
	
	/**
	 * getRight right of a pair
	 */
	public static <A, B> Function<Pair<A, B>, B> getRight() {
		
		return new Function<Pair<A, B>, B>() {
			@Override
			public B apply(Pair<A, B> input) {
				return input.getRight();
			}
		};
	}
	
	public static <A, B> FluentIterable<B> getRight(Collection<Pair<A, B>> pairCol) {
		return FluentIterable.from(pairCol).transform(getRight());
	}
	
	
	public static <A, B> Function<Map<A, B>, B> getValueForKey(A key) {
		final A finalKey = key;
		
		return new Function<Map<A, B>, B>() {
			
			@Override
			public B apply(Map<A, B> input) {
				// A plain get, so an absent key and a key mapped to null both yield null.
				return input.get(finalKey);
			}
		};
	}
	
}
