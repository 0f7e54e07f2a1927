/*
 * Guava Functions used across the platform for triples, nodes, business objects and sets. Triple
 * getters are adapted from Jena's Map1 constants. The relation lookups are single shared instances
 * of the relation-function classes. The generic factories return small stateless functions for
 * filtering, picking elements, sorting, and combining a set of sets by union or by a filtered
 * union.
 */
package com.er.platform.jenaext;

import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.List;
import java.util.Set;

public final class PlatformFunctions {
	public static final Function<Triple,Node> getTripleSubject = Map1s.adapt(Triple.getSubject);
	public static final Function<Triple,Node> getTriplePredicate = Map1s.adapt(Triple.getPredicate);
	public static final Function<Triple,Node> getTripleObject = Map1s.adapt(Triple.getObject);
	

	public static final ExtensionRelationsFunction getExtensionRelations = new ExtensionRelationsFunction();
	/**
	 * Surrounds the node's URI with single quotes, as text to embed in a query string.
	 */
	public static final Function<Node, String> node2escapedUri = new Function<Node, String>() {
		@Override
		public String apply(Node n) {
			return "'"+n.getURI()+"'";
		}
	};
	
	/**
	 * Both converters build an attribute from the object's URI string, so the result names the
	 * same resource under the attribute type.
	 */
	public static final Function<BusinessObject, BusinessDataAttribute> asDataAttribute = new Function<BusinessObject, BusinessDataAttribute>(){
		@Override
		public BusinessDataAttribute apply(BusinessObject input) {
			return BusinessDataAttribute.create(input.getUriAsString());
		}
	};
	
	public static final Function<BusinessObject, BusinessRelationAttribute> asRelationAttribute = new Function<BusinessObject, BusinessRelationAttribute>(){
		@Override
		public BusinessRelationAttribute apply(BusinessObject input) {
			return BusinessRelationAttribute.create(input.getUriAsString());
		}
	};
	
	public static final CopyFullPlatformRelationsFunction getCopyFullRelations = new CopyFullPlatformRelationsFunction();
	public static final CopyReferencePlatformRelationsFunction getCopyReferenceRelations = new CopyReferencePlatformRelationsFunction();

	/**
	 * Sets.filter returns a live view, so later changes to the input set show in the result.
	 */
	public static final <A> Function<Set<A>,Set<A>> filterSet(final Predicate<A> p) {
		return new Function<Set<A>, Set<A>>() {
			@Override
			public Set<A> apply(Set<A> set) {
				return Sets.filter(set, p);
			}			
		};
	}
	
	/**
	 * Takes the iterator's first element; an empty iterable throws NoSuchElementException.
	 */
	public static final <A> Function<Iterable<A>, A> getFirst() {
		return new Function<Iterable<A>, A>() {
			@Override
			public A apply(Iterable<A> i) {
				return i.iterator().next();
			}
		};
	}
	/**
	 * Keeps only subject and predicate; the triple's object is dropped.
	 */
	public static final Function<Triple, FunctionalTriple> getFunctionalTriple() {
		return new Function<Triple, FunctionalTriple>() {
			@Override
			public FunctionalTriple apply(Triple t) {
				return new FunctionalTriple(t.getSubject(), t.getPredicate());
			}
		};
	}
	
	/**
	 * Throws if the iterable is empty or holds more than one element.
	 */
	public static final <A> Function<Iterable<A>,A> getOnlyElement() {
		return new Function<Iterable<A>, A>() {
			@Override
			public A apply(Iterable<A> i) {
				return Iterables.getOnlyElement(i);
			}
		};
	}
	
	/**
	 * Builds the union of all member sets, then returns a filtered view that keeps the elements
	 * accepted by PlatformPredicates.inAll(input). An empty input yields an empty union, so the
	 * result is empty whatever inAll does.
	 */
	public static <T> Function<Set<Set<T>>,Set<T>> intersection(){
		return new Function<Set<Set<T>>,Set<T>>(){
			@Override
			public Set<T> apply(Set<Set<T>> input) {
				return Sets.filter(PlatformFunctions.<T>union().apply(input), PlatformPredicates.<T>inAll(input));
			}
			
		};
	}
		
	/**
	 * Returns a new sorted list and leaves the input iterable unchanged.
	 */
	public static final <A> Function<Iterable<A>,List<A>> sortedCopy(final Ordering<A> ord) {
		return new Function<Iterable<A>,List<A>>(){
			@Override public List<A> apply(Iterable<A> elements) {
				return ord.sortedCopy(elements);
			}
		};
	}
	
	/**
	 * The builder drops duplicates and keeps first-seen order. For example, components {a, b} then
	 * {b, c} give a, b, c; the order of components follows the outer set's iteration.
	 */
	public static <T> Function<Set<Set<T>>,Set<T>> union(){
		return new Function<Set<Set<T>>,Set<T>>(){
			@Override
			public Set<T> apply(Set<Set<T>> components) {
				ImmutableSet.Builder<T> union  = ImmutableSet.<T>builder();
				for(Set<T> component:components){
					for(T element:component){
						union.add(element);						
					}
				}

				return union.build();
			}
		};
	}
}
