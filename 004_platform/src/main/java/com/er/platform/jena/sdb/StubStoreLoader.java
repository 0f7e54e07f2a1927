package com.er.platform.jena.sdb;

import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.sdb.store.StoreLoader;

/**
 * A StoreLoader which does not implement any functionality.
 */
enum StubStoreLoader implements StoreLoader {
	/**
	 * Single shared instance; every operation ignores its input.
	 */
	INSTANCE;
	
	@Override
	public void addTriple(final Triple triple) {
		// does nothing
	}
	
	@Override
	public void close() {
		// does nothing
	}
	
	@Override
	public void deleteAll() {
		// does nothing
	}
	
	@Override
	public void deleteTriple(final Triple triple) {
		// does nothing
	}
	
	@Override
	public void finishBulkUpdate() {
		// does nothing
	}
	
	@Override
	public int getChunkSize() {
		// Reports zero chunk size and no threading regardless of what the setters were given.
		return 0;
	}
	
	@Override
	public boolean getUseThreading() {
		return false;
	}

	@Override
	public void setChunkSize(final int chunks) {
		// does nothing
	}
	
	@Override
	public void setUseThreading(final boolean useThreading) {
		// does nothing
	}
	
	@Override
	public void startBulkUpdate() {
		// does nothing
	}
}
