/*
 * Builds a tree of datasets from a parent-to-children multimap and renders it as text with
 * box-drawing branches. build makes a root node with a null dataset whose children are the initial
 * list. Each deeper node takes its children from the multimap entries of its own dataset, built
 * depth first. toPrintable sorts each node's children by id and prints the root as "SCHEMA".
 */
package com.er.platform.external.graph;

import com.er.platform.context.dataset.AbstractDataset;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatasetExtensionPrinter {
	public enum RootType {
		ROOT_PRINTER, RUNTIME_EXTENSION_PRITNER
	}

	protected static DatasetExtensionPrinter build(
			final Multimap<AbstractDataset, AbstractDataset> state, final List<AbstractDataset> initial) {
		final DatasetExtensionPrinter result = new DatasetExtensionPrinter(null);// mocked root
		buildRecursivley(result, state, initial);
		return result;
	}

	private static void buildRecursivley(final DatasetExtensionPrinter parent,
			final Multimap<AbstractDataset, AbstractDataset> map, final List<AbstractDataset> initial) {
		final List<DatasetExtensionPrinter> nextLevel = Lists.newArrayList();
		// A null dataset marks the root, which takes the initial list instead of a multimap
		// lookup.
		if (parent.datset == null) {// it happens for the initial call
			for (final AbstractDataset datset : initial) {
				nextLevel.add(new DatasetExtensionPrinter(datset));
			}
		} else {
			for (final AbstractDataset child : map.get(parent.datset)) {
				nextLevel.add(new DatasetExtensionPrinter(child));
			}
		}

		parent.addChildren(nextLevel);

		for (final DatasetExtensionPrinter datasetExtensionPrinter : nextLevel) {
			// Recursion continues until a dataset has no entries in the multimap.
			buildRecursivley(datasetExtensionPrinter, map, initial);
		}
	}

	final AbstractDataset datset;
	final List<DatasetExtensionPrinter> children = Lists.newArrayList();

	DatasetExtensionPrinter(final AbstractDataset datset) {
		this.datset = datset;
	}

	void addChildren(final List<DatasetExtensionPrinter> children) {
		this.children.addAll(children);
	}

	public StringBuilder toPrintable() {
		return toPrintable("", true, new StringBuilder());
	}

	private StringBuilder toPrintable(final String prefix, final boolean isTail, final StringBuilder builder) {
		// Children are sorted in place by id on every print, so output order does not depend on
		// insertion order.
		Collections.sort(children, new Comparator<DatasetExtensionPrinter>() {
			@Override
			public int compare(final DatasetExtensionPrinter o1, final DatasetExtensionPrinter o2) {
				return o1.datset.getId().compareTo(o2.datset.getId());
			}

		});
		// Trace: the root prints "└── SCHEMA", and its children use the prefix "    ". A non-last
		// child A prints "    ├── A" and hands "    │   " to its own children.
		builder.append("\n" + prefix + (isTail ? "└── " : "├── ") + (datset == null ? "SCHEMA" : datset.getId()));
		for (int i = 0; i < children.size() - 1; i++) {
			children.get(i).toPrintable(prefix + (isTail ? "    " : "│   "), false, builder);
		}
		// Only the last child gets the tail branch. The size check avoids index -1 on a node with
		// no children.
		if (children.size() > 0) {
			children.get(children.size() - 1).toPrintable(prefix + (isTail ? "    " : "│   "), true, builder);
		}
		return builder;
	}
}
