/*
 * Keeps a sublist of the input items whose key, taken from a KeyProvider, matches a regular
 * expression under PatternMatcherDefault. Filtering happens at construction and again on
 * setPattern. add and addAll append to the input list and also to the filtered list when the item
 * matches. The filtered list is created on the first match, so getFilteredList returns null when
 * nothing has matched.
 */
package com.sap.custdev.projects.fbs.slc.fltr;

import com.sap.custdev.projects.fbs.slc.fltr.ifc.PatternMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FilteredList<T> {

	protected String pattern;
	/**
	 * The list passed in is stored, not copied, so add and addAll append to the caller's list.
	 */
	protected List<T> inputList;
	/**
	 * Null until the first match, so callers must check for null as well as empty.
	 */
	protected List<T> filteredList;
	protected KeyProvider<T> keyProvider;

	protected PatternMatcher pMatcher;

	public FilteredList(List<T> inputList, String regEx,
			KeyProvider<T> keyProvider) {
		super();
		this.pattern = regEx;
		this.keyProvider = keyProvider;
		this.inputList = inputList;

		pMatcher = new PatternMatcherDefault();
		filter();
	}

	public FilteredList(List<T> inputList, String regEx) {
		super();
		this.pattern = regEx;
		this.inputList = inputList;

		pMatcher = new PatternMatcherDefault();
		// Without a provider an item's key is its toString, and a null item has a null key, which
		// the default matcher never matches.
		keyProvider = new KeyProvider<T>() {

			public String getObjectKey(T type) {
				if (null != type) {
					return type.toString();
				}

				return null;
			}

		};
		filter();
	}

	private void updateList() {
		if (null != inputList) {
			if (null != filteredList) {
				filteredList.clear();
			}
			filter();
		}
	}

	private void addToFilteredList(T o) {
		if (null == filteredList) {
			filteredList = new ArrayList<T>();
		}
		filteredList.add(o);
	}

	private void addToInputList(T o) {
		if (null == inputList) {
			inputList = new ArrayList<T>();
		}
		inputList.add(o);
	}

	private void filter() {
		if (null != inputList) {
			Iterator<? extends T> itr = inputList.iterator();

			while (itr.hasNext()) {
				T t = itr.next();

				// A null pattern matches nothing, so the filtered list stays null.
				if (pMatcher.matches(keyProvider.getObjectKey(t), pattern)) {
					addToFilteredList(t);
				}
			}

		}
	}

	public void setPattern(String regEx) {
		this.pattern = regEx;
		updateList();
	}

	public List<T> getFilteredList() {
		return filteredList;
	}

	public List<T> getOrignalList() {
		return inputList;
	}

	public boolean contains(T t) {
		if (null != filteredList) {
			return filteredList.contains(t);
		}
		return false;
	}

	public boolean add(T o) {
		addToInputList(o);

		boolean isValid = pMatcher.matches(keyProvider.getObjectKey(o), pattern);
		if (isValid) {
			addToFilteredList(o);
		}
		return isValid;
	}

	public boolean addAll(Collection<? extends T> c) {
		boolean allValid = true;
		if (null != c) {

			Iterator<? extends T> itr = c.iterator();

			while (itr.hasNext()) {
				T t = itr.next();
				addToInputList(t);

				if (pMatcher.matches(keyProvider.getObjectKey(t), pattern)) {
					addToFilteredList(t);
				} else {
					allValid = false;
				}
			}

		}
		return allValid;
	}

	/**
	 * Empties only the filtered list; the input list keeps its items.
	 */
	public void clear() {
		if (null != filteredList) {
			filteredList.clear();
		}
	}

}
