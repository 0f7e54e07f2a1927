/*
 * Builds a cache-invalidation command from an optional changeset. Without a changeset it yields
 * the introspected whole-cache InvalidateCache; with one it yields an InvalidateCacheCommand
 * limited to that changeset.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;

public class InvalidateCacheBuilder extends AbstractCommandBuilder<Void> {
    private Changeset changeset;
    
    public InvalidateCacheBuilder(PlatformContext ctx) {
        super(ctx);
    }
    
    public InvalidateCacheBuilder changeset(Changeset changeset) {
        // Returns the builder for chaining. A second call replaces the earlier changeset, and
        // passing null restores the whole-cache behaviour.
        this.changeset = changeset;
        return this;
    }

    @Override
    protected Command<Void> doBuild() throws PlatformException {
        if (changeset == null) {
            return InternalCommands.invalidateCache();
        }
        // Unlike the null branch, this command is returned without introspection.
        return new InvalidateCacheCommand(changeset);
    }
}
