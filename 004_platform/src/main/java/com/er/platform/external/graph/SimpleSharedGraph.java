package com.er.platform.external.graph;

import com.hp.hpl.jena.mem.GraphMem;

/**
 * Graph which cannot be closed.
 */
@Deprecated
public final class SimpleSharedGraph extends GraphMem {

	@Override
	public void close() {
		//cannot be closed
	}
}
