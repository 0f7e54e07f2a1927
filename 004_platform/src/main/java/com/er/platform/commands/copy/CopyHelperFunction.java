/*
 * Abstract supplier of sets of graph nodes that adds no members of its own.
 */
package com.er.platform.commands.copy;

import com.google.common.base.Supplier;
import com.hp.hpl.jena.graph.Node;

import java.util.Set;

public abstract class CopyHelperFunction implements Supplier<Set<Node>> {
}
