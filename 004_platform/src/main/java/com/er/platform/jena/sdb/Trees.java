/*
 * Prints trees as indented text diagrams, with preset printers for SPARQL algebra operators, SDB
 * SQL nodes and expressions. A TreePrinter is set up through its Builder with a child lookup, a
 * label function and an output stream. printTree then walks depth first from the root and writes
 * one line per node. The recursion shares one list of per-level flags, pushing a flag before each
 * child and popping it after, and that list alone decides what is drawn before each label.
 */
package com.er.platform.jena.sdb;

import com.google.common.base.CharMatcher;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.TreeTraverser;
import com.hp.hpl.jena.sdb.core.sqlnode.SqlNode;
import com.hp.hpl.jena.sparql.algebra.Op;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprFunction;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public final class Trees {

	/**
	 * Adapts a Guava TreeTraverser to the printer's child lookup, copying the children into a new
	 * list on each call.
	 */
	private static <T> Function<T, List<T>> getChildrenUsing(final TreeTraverser<T> treeTraverser) {
		return new Function<T, List<T>>() {
			@Override
			public List<T> apply(final T node) {
				return Lists.newLinkedList(treeTraverser.children(node));
			}
		};
	}

	/**
	 * Strips ISO control characters, such as line breaks, from every label so each node stays on
	 * one output line.
	 */
	private static <T> Function<T, String> safeString(final Function<? super T, String> toString) {
		return new Function<T, String>() {
			@Override
			public String apply(final T input) {
				return CharMatcher.JAVA_ISO_CONTROL.removeFrom(toString.apply(input));
			}
		};
	}

	public static class TreePrinter<T> {
		public static class Builder<T> {
			/**
			 * The defaults are System.out and the node's toString as its label. The child lookup
			 * reads an empty map, so every node gets an empty list and an unconfigured printer
			 * prints only the root.
			 */
			private PrintStream ps = System.out;
			private Function<T, String> getLabel = safeString(Functions.<T>toStringFunction());
			private Function<T, List<T>> getChildren = Functions.forMap(ImmutableMap.<T, List<T>>of(), ImmutableList.<T>of());

			private Builder() {}

			private Builder(Builder<T> src) {
				this.ps = src.ps;
				this.getLabel = src.getLabel;
				this.getChildren = src.getChildren;
			}

			public TreePrinter<T> build() {
				// Builds from a copy, so later setter calls on this builder leave printers already
				// built unchanged.
				return new TreePrinter<T>(new Builder<T>(this));
			}

			public Builder<T> getChildren(@Nonnull Function<T, List<T>> getChildren) {
				this.getChildren = Objects.requireNonNull(getChildren);
				return this;
			}

			public Builder<T> getChildren(@Nonnull TreeTraverser<T> treeTraverser) {
				this.getChildren = getChildrenUsing(Objects.requireNonNull(treeTraverser));
				return this;
			}

			public Builder<T> getLabel(@Nonnull Function<T, String> getLabel) {
				this.getLabel = safeString(Objects.requireNonNull(getLabel));
				return this;
			}

			public Builder<T> printStream(@Nonnull PrintStream ps) {
				this.ps = Objects.requireNonNull(ps);
				return this;
			}
		}

		public static <T> Builder<T> builder() {
			return new Builder<T>();
		}

		private final Builder<T> builder;

		public TreePrinter(Builder<T> builder) {
			this.builder = builder;
		}

		private Function<T, List<T>> getChildren() {
			return builder.getChildren;
		}

		private Function<T, String> getLabel() {
			return builder.getLabel;
		}

		private PrintStream printStream() {
			return builder.ps;
		}

		public void printTree(T root) {
			printTree(root, new LinkedList<Boolean>());
		}

		// moreChildren holds, per ancestor level, whether further siblings follow at that level
		private void printTree(T root, LinkedList<Boolean> moreChildren) {
			// The root has no flags and prints just its label. At depth n, each of the first n-1
			// flags draws a bar where that ancestor has siblings still to come, and the last flag
			// picks " +- " or the closing " `- ". Example: with root A, children B and C, and D
			// under B, the output is A, then " +- B" from [true], " |   `- D" from [true,false],
			// and " `- C" from [false].
			if (!moreChildren.isEmpty()) {
				for (Boolean hasColumn : moreChildren.subList(0, moreChildren.size() - 1)) {
					printStream().print(hasColumn ? " |  " : "    ");
				}
				printStream().print(moreChildren.getLast() ? " +- " : " `- ");
			}
			printStream().println(getLabel().apply(root));
			List<T> children = getChildren().apply(root);
			for (int i = 0; i < children.size(); i++) {
				// True for every child except the final one.
				boolean isLast = i < children.size() - 1;
				moreChildren.add(isLast);
				printTree(children.get(i), moreChildren);
				moreChildren.removeLast();
			}
		}
	}

	static final TreePrinter<Op> opTreePrinter = TreePrinter.<Op>builder()
			.getChildren(OpTreeTraverser.INSTANCE)
			.build();

	static final TreePrinter<SqlNode> sqlNodeTreePrinter = TreePrinter.<SqlNode>builder()
			.getChildren(SqlNodeTreeTraverser.INSTANCE)
			.build();

	static final TreePrinter<Expr> exprTreePrinter = TreePrinter.<Expr>builder()
			.getChildren(ExprTreeTraverser.INSTANCE)
			.getLabel(new Function<Expr, String>() {
				@Override
				public String apply(Expr expr) {
					// A function expression with an operator name is labelled by that name alone.
					// Any other expression uses its full toString.
					if (expr instanceof ExprFunction) {
						ExprFunction exprFunction = (ExprFunction) expr;
						if (exprFunction.getOpName() != null) {
							return exprFunction.getOpName();
						}
					}
					return expr.toString();
				}
			})
			.build();
}
