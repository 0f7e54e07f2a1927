/*
 * Command type for commits, each returning a map of nodes.
 */
package com.er.platform.internal;

import com.er.platform.core.Command;
import com.hp.hpl.jena.graph.Node;

import java.util.Map;

public interface Commit extends Command<Map<Node, Node>> {
}
