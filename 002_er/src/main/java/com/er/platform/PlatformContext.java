/*
 * Platform session contract: it hands out the command factory, returns typed values looked up by a
 * typed key as an Optional, and is ended through close; English is the default locale.
 */
package com.er.platform;

import com.er.platform.context.HeterogeneousMap;
import com.er.platform.core.CommandFactory;
import com.google.common.base.Optional;

import java.util.Locale;

import javax.annotation.Nonnull;

public interface PlatformContext {

    Locale DEFAULT_LOCALE = Locale.ENGLISH;

    void close();

    CommandFactory commandFactory();

    <T> Optional<T> get(@Nonnull HeterogeneousMap.Key<T> key);

}
