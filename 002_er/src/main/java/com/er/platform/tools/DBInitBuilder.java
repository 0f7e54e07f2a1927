/*
 * Builder for a command that returns Void; typesToDelete returns the builder for chaining, and
 * doBuild yields the Command.
 */
package com.er.platform.tools;

import com.er.platform.core.Command;
import com.er.platform.core.CommandBuilder;

import java.util.Collection;

public interface DBInitBuilder extends CommandBuilder<Void> {

    DBInitBuilder typesToDelete(Collection<String> typesToDelete);

    Command<Void> doBuild();
}
