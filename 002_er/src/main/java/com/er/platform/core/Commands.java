package com.er.platform.core;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Collection;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that create and combine commands: a constant value, sequential execution,
 * single-element extraction and execution-time tracing.
 */
public final class Commands {

    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

    /**
     * Shared no-op command that returns null; executeAll returns it for an empty input.
     */
    public static final Command<Void> NOP = NopCmd.INSTANCE;

    public static final <A> Command<A> constant(final A value) {
        return new ConstantCmd<A>(value);
    }

    /**
     * The iterable is only checked for emptiness here and is iterated again on each execution, so
     * it must be iterable more than once.
     */
    public static Command<Void> executeAll(@Nonnull final Iterable<? extends Command<?>> cmds) {
        return !cmds.iterator().hasNext() ? NOP : new ExecuteAllCmd(cmds);
    }

    /**
     * The resulting Optional is absent when the wrapped command returns an empty collection.
     */
    public static final <A> Command<Optional<A>> getOnlyElement(final Command<? extends Collection<A>> cmd) {
        return new GetOnlyElementCmd<A>(cmd);
    }

    /**
     * Traces the execution duration of the given {@code cmd} at {@code TRACE}-level.
     * <p/>
     * The result message uses the string representation of the given {@code cmd}-parameter.
     *
     * @param cmd
     *        the command whose execution duration should be traced
     * @param <A>
     *        the type of which {@code cmd} returns instances
     * @return a command whos single responsibility is delegating the execution to the given {@code cmd}-param, tracing its execution time at the same time.
     */
    public static <A> Command<A> traceExecTime(@Nonnull final Command<A> cmd) {
        // Logs with this class's logger and uses the wrapped command's toString as the
        // description.
        return traceExecTime(LOGGER, cmd, Functions.toStringFunction());
    }

    /**
     * Traces the execution duration of the command built by the given {@code cmdBuilder} at {@code TRACE}-level.
     * <p/>
     * The result message uses the string representation of the built command.
     * <p/>
     * Alternatively use {@link #traceExecTime(String, CommandBuilder)} and specify a message of your choice.
     *
     * @param cmdBuilder
     *        the builder of the command whose execution duration should be logged
     * @param <A>
     *        the type of which the cmd returns instances
     * @return a command whos single responsibility is delegating the execution to the built command, tracing its execution time at the same time.
     * @throws PlatformException
     *         on building errors
     */
    public static <A> Command<A> traceExecTime(@Nonnull final CommandBuilder<A> cmdBuilder) throws PlatformException {
        // Builds the command right away, so build errors surface here rather than at execution.
        return traceExecTime(cmdBuilder.build());
    }

    /**
     * Shared implementation; desc is applied to the wrapped command to produce the log
     * description.
     */
    private static <A> Command<A> traceExecTime(final Logger logger, final Command<A> cmd,
            final Function<Object, String> desc) {
        return new TraceExecTimeCmd<A>(desc, cmd, logger);
    }

    private static <A, B> ParameterizedCommand<A, B> traceExecTime(final Logger logger,
            final ParameterizedCommand<A, B> cmd, final Function<Object, String> desc) {
        return new TraceExecTimeParamCmd<A, B>(desc, cmd, logger);
    }

    /**
     * Utility function to trace the execution time of specified {@link Command}
     *
     * @param logger
     *        The logger to be used
     * @param description
     *        A description for the command to be traced
     * @param cmd
     *        The command to be traced
     *
     * @param <A>
     *        The type of the command's return value
     *
     * @return a command which executes the specified command
     */
    public static final <A> Command<A> traceExecTime(@Nonnull final Logger logger, @Nonnull final String description,
            @Nonnull final Command<A> cmd) {
        // The constant function ignores the command and always yields the given description.
        return traceExecTime(logger, cmd, Functions.constant(description));
    }

    /**
     * Traces the execution duration of the given {@code cmd} at {@code TRACE}-level.
     * <p/>
     * The result message uses the string representation of the given {@code cmd}-parameter.
     * <p/>
     * Alternatively use {@link #traceExecTime(String, ParameterizedCommand)} and specify a message of your choice.
     *
     * @param cmd
     *        the command whose execution duration should be logged
     * @param <A>
     *        the type of the parameter taken by {@code cmd}
     * @param <B>
     *        the type of which {@code cmd} returns instances
     * @return a command whos single responsibility is delegating the execution to the given {@code cmd}-param, tracing its execution time at the same time.
     */
    public static <A, B> ParameterizedCommand<A, B> traceExecTime(@Nonnull final ParameterizedCommand<A, B> cmd) {
        return traceExecTime(LOGGER, cmd, Functions.toStringFunction());
    }

    /**
     * Utility function to trace the execution time of specified {@link Command} at <code>TRACE</code> level
     *
     * @param description
     *        A description for the command to be traced
     *
     * @param cmd
     *        The command to be traced
     *
     * @param <A>
     *        The type of the command's return value
     *
     * @return a command which executes the specified command
     */
    public static final <A> Command<A> traceExecTime(@Nonnull final String description, @Nonnull final Command<A> cmd) {
        return traceExecTime(LOGGER, cmd, Functions.constant(description));
    }

    /**
     * Traces the execution duration of the command built by the given {@code cmdBuilder} at {@code TRACE}-level.
     * <p/>
     * The result message uses the given {@code description}.
     * <p/>
     * Alternatively use {@link #traceExecTime(CommandBuilder)} and get the message generated based on the built command.
     *
     * @param cmdBuilder
     *        the builder of the command whose execution duration should be logged
     * @param description
     *        the message to use in the ongoing log-message
     * @param <A>
     *        the type of which cmd gives instances
     * @return a command whos single responsibility is delegating the execution to the built command, tracing its execution time at the same time.
     * @throws PlatformException
     *         on building errors
     */
    public static final <A> Command<A> traceExecTime(@Nonnull final String description,
            @Nonnull final CommandBuilder<A> cmdBuilder) throws PlatformException {
        // Builds the command right away, so build errors surface here and not at execution.
        return traceExecTime(description, cmdBuilder.build());
    }

    /**
     * Traces the execution duration of the given {@code cmd} at {@code TRACE}-level.
     * <p/>
     * Using {@link #traceExecTime(ParameterizedCommand)} instead will use the string representation of the given {@code cmd}-parameter.
     *
     * @param description
     *        the description to use in the ongoing logging message
     * @param cmd
     *        the command whose execution duration should be logged
     * @param <A>
     *        the type of input provided for the computation done by {@code cmd}
     * @param <B>
     *        the type of which cmd gives instances
     * @return a command whos single responsibility is delegating the execution to the given {@code cmd}-param, tracing its execution time at the same time.
     */
    public static final <A, B> ParameterizedCommand<A, B> traceExecTime(@Nonnull final String description,
            @Nonnull final ParameterizedCommand<A, B> cmd) {
        return traceExecTime(LOGGER, cmd, Functions.constant(description));
    }

    /**
     * Returns the same value on every execution and ignores the context.
     */
    private static final class ConstantCmd<A> implements Command<A> {

        private final A value;

        private ConstantCmd(final A value) {
            this.value = value;
        }

        @Override
        public A execute(final PlatformContext ctx) throws PlatformException {
            return value;
        }

        @Override
        public String toString() {
            return "constant(" + value + ")";
        }
    }

    private static final class ExecuteAllCmd implements Command<Void> {

        private final Iterable<? extends Command<?>> cmds;

        private ExecuteAllCmd(final Iterable<? extends Command<?>> cmds) {
            this.cmds = cmds;
        }

        @Override
        public Void execute(final PlatformContext ctx) throws PlatformException {
            // Runs in iteration order and stops at the first exception, so later commands in the
            // sequence are not run.
            for (final Command<?> cmd : cmds) {
                cmd.execute(ctx);
            }
            // Any results of the individual commands are discarded.
            return null;
        }

        @Override
        public String toString() {
            return "executeAll(" + cmds + ")";
        }
    }

    private static final class GetOnlyElementCmd<A> implements Command<Optional<A>> {

        private final Command<? extends Collection<A>> cmd;

        private GetOnlyElementCmd(final Command<? extends Collection<A>> cmd) {
            this.cmd = cmd;
        }

        @Override
        public Optional<A> execute(final PlatformContext ctx) throws PlatformException {
            // The copy fails when the collection contains a null element.
            final ImmutableList<A> vals = ImmutableList.copyOf(cmd.execute(ctx));
            // More than one element is only reported when assertions are enabled; otherwise the
            // first element is returned silently.
            assert vals.size() <= 1;
            return Optional.fromNullable(vals.isEmpty() ? null : vals.get(0));
        }

        @Override
        public String toString() {
            return "getOnlyElement(" + cmd + ")";
        }

    }

    /**
     * An enum singleton, which gives exactly one shared instance.
     */
    private enum NopCmd implements Command<Void> {

        INSTANCE;

        @Override
        public Void execute(final PlatformContext ctx) throws PlatformException {
            return null;
        }

        @Override
        public String toString() {
            return "NOP";
        }
    }

    private static final class TraceExecTimeCmd<A> implements Command<A> {

        private final Function<Object, String> desc;

        private final Command<A> cmd;

        private final Logger logger;

        private TraceExecTimeCmd(final Function<Object, String> desc, final Command<A> cmd, final Logger logger) {
            this.desc = desc;
            this.cmd = cmd;
            this.logger = logger;
        }

        @Override
        public A execute(final PlatformContext ctx) throws PlatformException {
            // Measured in wall-clock milliseconds, so a clock change during execution can distort
            // the result.
            final long before = System.currentTimeMillis();
            // When the wrapped command throws, nothing is logged and the exception propagates.
            final A result = cmd.execute(ctx);
            final long after = System.currentTimeMillis();
            // The message is built with string concatenation before trace is called, so the cost
            // is paid even when trace logging is off.
            logger.trace("excecution of '" + desc.apply(cmd) + "' took " + (after - before) + "ms");
            return result;
        }

        @Override
        public String toString() {
            return "traceExecTime(" + cmd + ")";
        }
    }

    /**
     * Does not override toString, so its output uses the default Object representation.
     */
    private static final class TraceExecTimeParamCmd<A, B> extends ParameterizedCommand<A, B> {

        private final Function<Object, String> desc;

        private final ParameterizedCommand<A, B> cmd;

        private final Logger logger;

        private TraceExecTimeParamCmd(final Function<Object, String> desc, final ParameterizedCommand<A, B> cmd,
                final Logger logger) {
            this.desc = desc;
            this.cmd = cmd;
            this.logger = logger;
        }

        @Override
        public B execute(final A param, final PlatformContext ctx) throws PlatformException {
            final long before = System.currentTimeMillis();
            // When the wrapped command throws, nothing is logged.
            final B result = cmd.execute(param, ctx);
            final long after = System.currentTimeMillis();
            logger.trace("excecution of '" + desc.apply(cmd) + "' took " + (after - before) + "ms");
            return result;
        }

    }

}
