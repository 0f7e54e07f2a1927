/*
 * Base for commands that wrap another command. It keeps the wrapped command, and unwrap removes
 * any number of wrapper layers to reach the innermost command.
 */
package com.er.platform.commands;

import com.er.platform.core.Command;

public abstract class CommandWrapper<T> implements Command<T> {

    protected Command<T> delegate;

    public static <T> Command<T> unwrap(Command<T> cmd) {
        Command<T> other = cmd;
        // Loops until the value is no longer a wrapper, so nested wrappers are fully removed; a
        // null delegate ends the loop and null is returned.
        while (other instanceof CommandWrapper) {
            other = ((CommandWrapper) other).getWrappedCommand();
        }
        return other;
    }

    protected CommandWrapper(Command<T> delegate) {
        this.delegate = delegate;
    }

    public final Command<T> getWrappedCommand() {
        return this.delegate;
    }

}
