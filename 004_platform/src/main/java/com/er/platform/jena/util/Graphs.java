/*
 * Provides static helpers over Jena graphs: triple containment, graph creation, conversion to
 * collections, and walks over composed graph structures. getContainedGraphs unwraps one level of a
 * composite graph and reads private "base" fields by reflection for Delta and WrappedGraph. draw
 * and flatten recurse through it depth first. getDatasetGraphLeaves makes its own descent through
 * this platform's wrapper types to collect DatasetGraph instances.
 */
package com.er.platform.jena.util;

import com.er.platform.external.graph.DatasetGraph;
import com.er.platform.external.graph.FilteredGraph;
import com.er.platform.external.graph.MainGraph;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.Delta;
import com.hp.hpl.jena.graph.compose.Dyadic;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.graph.compose.Polyadic;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.mem.GraphMem;
import com.hp.hpl.jena.reasoner.InfGraph;
import com.hp.hpl.jena.sparql.graph.GraphFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public final class Graphs
{
	private static final Logger LOGGER = LoggerFactory.getLogger(Graphs.class);

	/**
	 * Returns true if all triples of subgraph are contained in graph.
	 *
	 * @param graph
	 * @param subgraph
	 * @return true if subgraph is containend in graph
	 */
	public static final boolean containsAll(Graph graph, Graph subgraph)
	{
		// Each subgraph triple is looked up in graph and the loop stops at the first miss; an
		// empty subgraph gives true.
		ExtendedIterator<Triple> triples = subgraph.find(Triple.ANY);

		while (triples.hasNext()) {
			Triple triple = triples.next();

			if (!graph.find(triple).hasNext()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Creates a new graph containing all given triples.
	 *
	 * @param triples
	 * @return
	 */
	public static Graph createGraph(final Iterator<Triple> triples)
	{
		final Graph graph = GraphFactory.createDefaultGraph();
		GraphUtil.add(graph, triples);

		return graph;
	}

	public static Graph createUnionGraph(Graph... graphSet)
	{
		// The union is a view over the given graphs, not a copy of their triples.
		return new MultiUnion(graphSet);
	}

	public static void draw(PrintStream ps, Graph g)
	{
		draw(ps, g, "");
	}

	/**
	 * Prints one line per graph, indented three more spaces at each level; a graph reached twice
	 * prints twice, and a graph that contains itself recurses without end.
	 */
	private static void draw(PrintStream ps, Graph g, String indent)
	{
		ps.println(indent + "[" + System.identityHashCode(g) + "]: " + g.getClass().getCanonicalName());

		for (Graph cg : getContainedGraphs(g)) {
			draw(ps, cg, indent + "   ");
		}
	}

	/**
	 * Iterates through all Triples from g that are touching n.
	 * Meaning every triple that contains n as object or subject.
	 *
	 * @param g
	 * @param n
	 * @return
	 */
	public static final ExtendedIterator<Triple> findAll(Graph g, Node n)
	{
		// Subject matches come first, then object matches; a triple with n in both places appears
		// twice, and the predicate position is not searched.
		return g.find(Triple.createMatch(n, null, null)).andThen(g.find(Triple.createMatch(null, null, n)));
	}

	/**
	 * Pre-order result: g first, then each contained graph's flattening in order, so a Dyadic with
	 * leaf graphs L and R gives [g, L, R].
	 */
	public static ImmutableList<Graph> flatten(final @Nonnull Graph g)
	{
		List<Iterable<Graph>> gs = new LinkedList<>();
		gs.add(ImmutableList.of(g));

		for (Graph cg : getContainedGraphs(g)) {
			gs.add(flatten(cg));
		}

		return ImmutableList.copyOf(Iterables.concat(gs));
	}

	public static ImmutableList<Graph> getContainedGraphs(final @Nonnull Graph g)
	{
		if (g instanceof Polyadic)
		{
			Polyadic pa = (Polyadic) g;

			// The base graph comes before the subgraphs; a null base is dropped through Optional.
			return ImmutableList.copyOf(Iterables.concat(Optional.fromNullable(pa.getBaseGraph()).asSet(), pa.getSubGraphs()));
		}
		else if (g instanceof InfGraph)
		{
			// Only the raw graph is returned, not any schema or deduction graphs.
			return ImmutableList.copyOf(Optional.fromNullable(((InfGraph) g).getRawGraph()).asSet());
		}
		else if (g instanceof Dyadic)
		{
			Dyadic da = (Dyadic) g;
			final Iterable<Graph> leftAndRight = Iterables.concat(Optional.fromNullable((Graph) da.getL()).asSet(), Optional.fromNullable((Graph) da.getR()).asSet());

			if (g instanceof Delta)
			{
				try
				{
					Field base = ReflectionUtils.findField(g.getClass(), "base");
					base.setAccessible(true);

					return ImmutableList.copyOf(Iterables.concat(Optional.fromNullable((Graph) base.get(g)).asSet(), leftAndRight));
				}
				catch (SecurityException | IllegalArgumentException | IllegalAccessException e)
				{
					// If the reflective read fails, only the left and right graphs are returned.
					return ImmutableList.copyOf(leftAndRight);
				}
			}
			else
			{
				return ImmutableList.copyOf(leftAndRight);
			}
		}
		else if (g instanceof WrappedGraph)
		{
			try
			{
				Field base = ReflectionUtils.findField(g.getClass(), "base");
				base.setAccessible(true);

				return ImmutableList.copyOf(Optional.fromNullable((Graph) base.get(g)).asSet());
			}
			catch (SecurityException | IllegalArgumentException | IllegalAccessException e)
			{
				// An unreadable base leaves the wrapper treated as a leaf.
				return ImmutableList.of();
			}
		}
		else
		{
			return ImmutableList.of();
		}
	}

	/**
	 * A DatasetGraph is collected without being descended into; MultiUnion, FilteredGraph and
	 * MainGraph are unwrapped, and any other type is logged and skipped.
	 */
	public static List<Graph> getDatasetGraphLeaves(final @Nonnull Graph graph)
	{
		final ImmutableList.Builder<Graph> gs = ImmutableList.builder();

		if (graph instanceof DatasetGraph)
		{
			gs.add(graph);
		}
		else if (graph instanceof MultiUnion)
		{
			// Unlike getContainedGraphs, this visits the subgraphs first and the base graph last.
			for (Graph subGraph : Iterables.concat(((MultiUnion) graph).getSubGraphs(), Collections.singletonList(((MultiUnion) graph).getBaseGraph())))
			{
				gs.addAll(getDatasetGraphLeaves(subGraph));
			}
		}
		else if (graph instanceof FilteredGraph)
		{
			gs.addAll(getDatasetGraphLeaves(((FilteredGraph) graph).getBase()));
		}
		else if (graph instanceof MainGraph)
		{
			gs.addAll(getDatasetGraphLeaves(((MainGraph) graph).getBase()));
		}
		else if (graph instanceof GraphMem)
		{
			LOGGER.warn("Ignoring " + graph.getClass() + " as it cannot be further devided to find DatasetGraph");
		}
		else
		{
			LOGGER.warn("Ignoring " + graph.getClass() + " as no handling is defined");
		}

		return gs.build();
	}

	/**
	 * Duplicates collapse and first-seen iteration order is kept; toList keeps every triple in
	 * order, while toSet returns a mutable set.
	 */
	public static ImmutableSet<Triple> toImmutableSet(Graph g)
	{
		return ImmutableSet.copyOf(GraphUtil.findAll(g));
	}


	public static List<Triple> toList(Graph g)
	{
		return GraphUtil.findAll(g).toList();
	}

	public static Set<Triple> toSet(Graph g)
	{
		return GraphUtil.findAll(g).toSet();
	}

	/**
	 * Has no instances, so all members are used statically.
	 */
	private Graphs()
	{}
}
