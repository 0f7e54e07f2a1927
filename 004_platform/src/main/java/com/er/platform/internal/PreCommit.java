/*
 * Marker subtype of Command that declares no members of its own, so implementing types differ from
 * other commands only by type.
 */
package com.er.platform.internal;

import com.er.platform.core.Command;

public interface PreCommit<T> extends Command<T> {
}
