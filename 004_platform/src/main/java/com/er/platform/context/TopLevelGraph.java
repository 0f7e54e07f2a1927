/*
 * Wraps a Jena graph so that its event manager is an error-tracking one; WrappedGraph passes other
 * operations through to the base graph.
 */
package com.er.platform.context;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphEventManager;
import com.hp.hpl.jena.graph.impl.WrappedGraph;

final class TopLevelGraph extends WrappedGraph {
	TopLevelGraph(Graph base){
		super(base);
		
	}

	// Lazily installs an error-tracking event manager
	@Override
	public GraphEventManager getEventManager() {
		// Uses the inherited event-manager field, so the manager made on the first call is
		// returned on every later call.
		if(gem == null)
			gem = new ErrorTrackingEventManager();
		return gem;
	}
}
