/*
 * Marker subtype of Command that adds no members of its own.
 */
package com.er.platform.core;

public interface WriteCommand<O> extends Command<O> {
	
}
