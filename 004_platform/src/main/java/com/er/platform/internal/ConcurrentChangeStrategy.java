/*
 * Chooses the command that handles a given SimpleDelta request.
 */
package com.er.platform.internal;

import com.er.platform.core.Command;
import com.er.platform.external.graph.SimpleDelta;

public interface ConcurrentChangeStrategy {

	Command<?> handlerFor(SimpleDelta request);
}
