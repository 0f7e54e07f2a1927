/*
 * A unit of work run against a non-null PlatformContext, yielding O.
 */
package com.er.platform.core;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;

import javax.annotation.Nonnull;

public interface Command<O> {

    O execute(@Nonnull PlatformContext ctx) throws PlatformException;

}
