/*
 * Builds DbCommand values that run against a connection supplier: singleton commands for
 * transaction and connection control, a raw SQL command, and combinators that sequence, label or
 * trace other commands. A command reaches the connection only through conn.get(), and NOP never
 * calls it, so a lazy supplier acquires nothing for it. Tracing works in two layers: an anonymous
 * command returns the delegate's result paired with a log message, and TraceCmd logs that message
 * at trace level and hands back the result.
 */
package com.er.platform.db;

import com.google.common.base.Joiner;
import com.google.common.base.Supplier;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DbCommands {

	private static final Logger LOGGER = LoggerFactory.getLogger(DbCommands.class);

	// NOP is no-operation command, default command for void commands.
	public static final DbCommand<Void> NOP = NOPCmd.INSTANCE;

	// COMMIT connection commit.
	public static final DbCommand<Void> COMMIT = CommitCmd.INSTANCE;
	
	// CLOSE connection close.
	public static final DbCommand<Void> CLOSE = CloseCmd.INSTANCE;

	// ROLLBACK connection rollback.
	public static final DbCommand<Void> ROLLBACK = RollbackCmd.INSTANCE;

	// DISABLE_AUTOCOMMIT disables auto-commit.
	public static final DbCommand<Void> DISABLE_AUTOCOMMIT = DisableAutoCommitCmd.INSTANCE;

	// ENABLE_AUTOCOMMIT enables auto-commit.
	public static final DbCommand<Void> ENABLE_AUTOCOMMIT = EnableAutoCommitCmd.INSTANCE;

	/**
	 * Each run opens a fresh Statement on the supplied connection and yields Statement.execute's
	 * answer: true when the first result is a ResultSet, false for an update count or no result.
	 */
	public static DbCommand<Boolean> execute(@Nonnull String sql) {
		return new ExecuteCmd(sql);
	}

	/**
	 * An empty collection gives NOP, and a single command is returned as is, so a list holding
	 * only DISABLE_AUTOCOMMIT returns that very instance. Two or more run in iteration order
	 * through ExecuteAllCmd, which keeps a reference to the collection, so later changes to it
	 * change what runs.
	 */
	public static DbCommand<Void> executeAll(@Nonnull Collection<DbCommand<?>> cmds) {
		return (cmds.isEmpty()) ? NOP : //
				((cmds.size() == 1) ? (DbCommand) cmds.iterator().next() : new ExecuteAllCmd(cmds));
	}

	/**
	 * Only toString changes, gaining a "[label] " prefix; execution goes straight to the wrapped
	 * command.
	 */
	public static final <A> DbCommand<A> label(@Nonnull String label, @Nonnull DbCommand<A> cmd) {
		return new LabelCmd<A>(label, cmd);
	}

	public static <A> DbCommand<A> traceExec(@Nonnull DbCommand<A> cmd) {
		return traceExec(LOGGER, cmd);
	}

	/**
	 * The message is built only after the command returns, so a command that throws propagates its
	 * exception and nothing is logged.
	 */
	public static <A> DbCommand<A> traceExec(Logger logger, DbCommand<A> cmd) {
		DbCommand<Pair<A, String>> dbCommand = new DbCommand<Pair<A, String>>() {

			@Override
			public Pair<A, String> execute(Supplier<Connection> conn) throws SQLException {
				A result = cmd.execute(conn);
				String msg = "excecuting '" + cmd + "'";
				return Pair.of(result, msg);
			}

			@Override
			public String toString() {
				return cmd.toString();
			}
		};

		return new TraceCmd<A>(dbCommand, logger);
	}

	public static <A> DbCommand<A> traceExecTime(@Nonnull DbCommand<A> cmd) {
		return traceExecTime(LOGGER, cmd);
	}

	/**
	 * Wall-clock time is taken with currentTimeMillis around the delegate; before 1000 and after
	 * 1042 give "... took 42ms". A command that throws is not timed or logged.
	 */
	public static <A> DbCommand<A> traceExecTime(Logger logger, DbCommand<A> cmd) {
		DbCommand<Pair<A, String>> dbCommand = new DbCommand<Pair<A, String>>() {

			@Override
			public Pair<A, String> execute(Supplier<Connection> conn) throws SQLException {
				long before = System.currentTimeMillis();
				A result = cmd.execute(conn);
				long after = System.currentTimeMillis();
				String msg = "excecution of '" + cmd + "' took " + (after - before) + "ms";
				return Pair.of(result, msg);
			}

			@Override
			public String toString() {
				return cmd.toString();
			}
		};

		return new TraceCmd<A>(dbCommand, logger);
	}

	/**
	 * The pair is always built; only the logger's trace level decides whether its message is
	 * written.
	 */
	private static final class TraceCmd<A> implements DbCommand<A> {

		private final DbCommand<Pair<A, String>> cmd;
		private final Logger logger;

		private TraceCmd(DbCommand<Pair<A, String>> cmd, Logger logger) {
			this.cmd = cmd;
			this.logger = logger;
		}

		@Override
		public A execute(Supplier<Connection> conn) throws SQLException {
			Pair<A, String> result = cmd.execute(conn);
			logger.trace(result.getRight());
			return result.getLeft();
		}

		@Override
		public String toString() {
			return "trace(" + cmd + ")";
		}
	}

	private static final class ExecuteCmd implements DbCommand<Boolean> {
		private final String sql;

		private ExecuteCmd(String sql) {
			this.sql = sql;
		}

		@Override
		public Boolean execute(Supplier<Connection> conn) throws SQLException {
			// try-with-resources closes the statement after each run, even when execute throws;
			// the connection itself stays open.
			try (Statement stmt = conn.get().createStatement()) {
				return stmt.execute(sql);
			}
		}

		@Override
		public String toString() {
			return "execute(\"" + sql + "\")";
		}
	}

	private static final class ExecuteAllCmd implements DbCommand<Void> {
		private final Collection<DbCommand<?>> cmds;

		private ExecuteAllCmd(Collection<DbCommand<?>> cmds) {
			this.cmds = cmds;
		}

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			// Every command gets the same supplier, and results are discarded; the first exception
			// stops the loop, so later commands never run.
			for (DbCommand<?> cmd : cmds) {
				cmd.execute(conn);
			}
			return null;
		}

		@Override
		public String toString() {
			return "executeAll(\n" + Joiner.on('\n').join(cmds) + "\n)";
		}
	}

	private static final class LabelCmd<A> implements DbCommand<A> {
		private final String label;
		private final DbCommand<A> cmd;

		private LabelCmd(String label, DbCommand<A> cmd) {
			this.label = label;
			this.cmd = cmd;
		}

		@Override
		public A execute(Supplier<Connection> conn) throws SQLException {
			return cmd.execute(conn);
		}

		@Override
		public String toString() {
			return "[" + label + "] " + cmd;
		}
	}

	/**
	 * Singleton enums; NOP returns without calling conn.get(), while each of the other enum
	 * commands gets the connection and makes one JDBC call.
	 */
	private static enum NOPCmd implements DbCommand<Void> {

		INSTANCE;

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			// no-op
			return null;
		}

		@Override
		public String toString() {
			return "NOP";
		}
	}

	private static enum CommitCmd implements DbCommand<Void> {

		INSTANCE;

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			conn.get().commit();
			return null;
		}

		@Override
		public String toString() {
			return "commit";
		}
	}

	private static enum CloseCmd implements DbCommand<Void> {

		INSTANCE;

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			conn.get().close();
			return null;
		}

		@Override
		public String toString() {
			return "close";
		}
	}

	private static enum RollbackCmd implements DbCommand<Void> {

		INSTANCE;

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			conn.get().rollback();
			return null;
		}

		@Override
		public String toString() {
			return "rollback";
		}
	}

	private static enum DisableAutoCommitCmd implements DbCommand<Void> {

		INSTANCE;

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			conn.get().setAutoCommit(false);
			return null;
		}

		@Override
		public String toString() {
			return "autocommit = false";
		}
	}

	private static enum EnableAutoCommitCmd implements DbCommand<Void> {

		INSTANCE;

		@Override
		public Void execute(Supplier<Connection> conn) throws SQLException {
			conn.get().setAutoCommit(true);
			return null;
		}

		@Override
		public String toString() {
			return "autocommit = true";
		}
	}

}
