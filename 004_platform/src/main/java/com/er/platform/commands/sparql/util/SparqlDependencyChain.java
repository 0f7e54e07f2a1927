/*
 * Orders FunctionalTriple nodes so that each node comes out only after all of its children,
 * starting from the nodes marked as leaves. The graph is built first: addNode registers every
 * node, setLeave marks starting points and setParent records each child-to-parent edge in two
 * multimaps. iterator() then seeds the queue and the remaining set, and the object acts as its own
 * iterator. Each next() call looks at the parents of the node returned before it and queues those
 * whose children are all processed. So the queue, the processed and remaining sets and last are
 * shared by every caller of this instance.
 */
package com.er.platform.commands.sparql.util;

import com.er.platform.PlatformRuntimeException;
import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparqlDependencyChain implements Iterable<FunctionalTriple>, Iterator<FunctionalTriple> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SparqlDependencyChain.class);
    /**
     * A parent counts as ready only when every child listed here is in processed.
     */
    Multimap<FunctionalTriple, FunctionalTriple> parentsToChild = HashMultimap.create();
    Multimap<FunctionalTriple, FunctionalTriple> childsToParents = HashMultimap.create();
    final Set<FunctionalTriple> all = Sets.newHashSet();
    final Set<FunctionalTriple> leaves = Sets.newHashSet();
    final LinkedList<FunctionalTriple> queue = Lists.newLinkedList();
    /**
     * Holds the nodes not yet returned; hasNext depends on this set alone, not on the queue.
     */
    final Set<FunctionalTriple> remaining = Sets.newHashSet();
    final Set<FunctionalTriple> processed = Sets.newHashSet();
    /**
     * The node returned by the previous next() call; only its parents are checked for readiness on
     * the following call.
     */
    FunctionalTriple last;

    public SparqlDependencyChain() {

    }

    public void addNode(FunctionalTriple dependencyObject) {
	all.add(dependencyObject);
    }

    public boolean contains(FunctionalTriple obj) {
	return all.contains(obj);
    }

    @Override
    public boolean hasNext() {
	LOGGER.trace("hasNext: {} ,Remaining {}, queued {}, done {}",
		(!remaining.isEmpty()), remaining.size(), queue.size(), processed.size());
	return !remaining.isEmpty();
    }

    @Override
    public Iterator<FunctionalTriple> iterator() {
	LOGGER.trace("Sarting with {} leaves, total is {}", queue.size(), remaining.size());
	// Leaves must also be added with addNode, because remaining is filled from all, and process
	// throws for any node missing from remaining.
	processed.clear();
	queue.addAll(leaves);
	remaining.addAll(all);
	SparQLChainPlotter.plotOnBegin(this);
	validate();
	return this;
    }

    @Override
    public FunctionalTriple next() {
	FunctionalTriple next = null;
	FunctionalTriple parent;
	// Example: with leaves A and B and a parent P of both, the first call returns A. On the second
	// call P is still missing B, so B is returned instead. On the third call B completes P's
	// children, so P is queued and returned.
	if (last != null) {
	    for (Iterator<FunctionalTriple> iter = childsToParents.get(last).iterator(); iter.hasNext();) {
		parent = iter.next();
		if (processed.containsAll(parentsToChild.get(parent))) {
		    LOGGER.trace("Found parent {} ready for processing, adding to queue", parent);
		    if(parent==null){
			    throw new PlatformRuntimeException("Parent was null");
			}
		    queue.add(parent);
		} else {
		    LOGGER.trace("Parent not ready for processing {}", parent);
		}
	    }
	}

	// An empty queue while hasNext is still true means no remaining node can be reached. This
	// happens, for example, when a cycle or an unregistered leaf leaves nodes whose children never
	// all finish.
	if (queue.isEmpty()) {
	    throw new PlatformRuntimeException("Queues are empty, still sparqls to be executed :" + remaining);
	}

	next = queue.poll();
	if(next==null){
	    throw new PlatformRuntimeException("Next was null");
	}
	process(next);
	LOGGER.trace("next(). Returning {}", next);
	if (LOGGER.isTraceEnabled()) {
	    SparQLChainPlotter.plotOnBegin(this);
	}
	last = next;
	return next;
    }

    private void process(FunctionalTriple processedNode) {
	LOGGER.trace("Marking {} as processed", processedNode);
	processed.add(processedNode);
	if (!remaining.remove(processedNode)) {
	    throw new PlatformRuntimeException("Coud not remove the element, since it is not present: " + processedNode);
	}
    }

    @Override
    public void remove() {
    }

    public void setLeave(FunctionalTriple dependencyObject) {
	LOGGER.trace("Setting to leave {}", dependencyObject);
	leaves.add(dependencyObject);
    }

    public void setParent(FunctionalTriple child, FunctionalTriple parent) {
	// A null parent is skipped, so its child simply has no parent edge.
	if (parent == null) {
	    return;
	}
	childsToParents.put(child, parent);
	parentsToChild.put(parent, child);
    }

    private void validate() {
	// The reachability check runs only when debug logging is on, so an unreachable node otherwise
	// shows up later as the empty-queue error in next().
	if (LOGGER.isDebugEnabled()) {
	    Set<FunctionalTriple> result = Sets.newHashSet();
	    for (FunctionalTriple leave : queue) {
		validateRecursively(leave, result);
	    }
	    Set<FunctionalTriple> dif = Sets.newHashSet(remaining);
	    dif.removeAll(result);
	    if (!dif.isEmpty()) {
		throw new PlatformRuntimeException(
			"Incosistent SparQLChain! Following nodes cannot be reached by leave nodes: " + dif);
	    }
	}
    }

    private void validateRecursively(FunctionalTriple current, Set<FunctionalTriple> result) {
	result.add(current);
	for (FunctionalTriple parent : childsToParents.get(current)) {
	    validateRecursively(parent, result);
	}
    }
}
