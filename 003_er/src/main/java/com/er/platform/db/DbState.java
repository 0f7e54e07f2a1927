/*
 * Runs one DbCommand per call on a connection that is taken from a DataSource only when the
 * command first asks for it, within a lifecycle: onBegin right after acquiring, onSuccess after a
 * successful run, a rollback on failure, then onExit and close. Builder collects the three hooks;
 * reader and writer preset them to disable auto-commit, then roll back or commit, then re-enable
 * auto-commit. ConnSupplier acquires and prepares the connection and must be called on its
 * creating thread; a memoizing wrapper makes later get() calls reuse that connection.
 */
package com.er.platform.db;

import static com.er.platform.db.DbCommands.CLOSE;
import static com.er.platform.db.DbCommands.COMMIT;
import static com.er.platform.db.DbCommands.DISABLE_AUTOCOMMIT;
import static com.er.platform.db.DbCommands.ENABLE_AUTOCOMMIT;
import static com.er.platform.db.DbCommands.ROLLBACK;
import static com.er.platform.db.DbCommands.label;
import static com.er.platform.db.DbCommands.traceExec;
import static com.er.platform.db.DbCommands.traceExecTime;
import static com.er.util.Collections3.concat;
import static com.google.common.base.MoreObjects.firstNonNull;

import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Throwables;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DbState {

	public static class Builder {

		DbCommand<?> onBegin;
		
		DbCommand<Void> onExit;
		
		DbCommand<Void> onSuccess;

		Builder() {
			// no-op.
		}

		/**
		 * Unset hooks become NOP so DbState can run them without null checks, and the copy keeps
		 * later builder calls from changing an already built DbState.
		 */
		Builder(@Nonnull Builder orig) {
			this();
			this.onBegin = firstNonNull(orig.onBegin, DbCommands.NOP);
			this.onSuccess = firstNonNull(orig.onSuccess, DbCommands.NOP);
			this.onExit = firstNonNull(orig.onExit, DbCommands.NOP);
		}

		public DbState build(@Nonnull DataSource dataSource) {
			return new DbState(dataSource, new Builder(this));
		}

		/**
		 * Commands run in the given order as one hook; calling again replaces the previous hook
		 * rather than adding to it.
		 */
		public Builder onBegin(@Nonnull DbCommand<?> cmd, @Nonnull DbCommand<?>... cmds) {
			this.onBegin = trace("onBegin", DbCommands.executeAll(concat(cmd, cmds)));
			return this;
		}
		
		public Builder onExit(@Nonnull DbCommand<?> cmd, @Nonnull DbCommand<?>... cmds) {
			this.onExit = trace("onExit", DbCommands.executeAll(concat(cmd, cmds)));
			return this;
		}

		public Builder onSuccess(@Nonnull DbCommand<?> cmd, @Nonnull DbCommand<?>... cmds) {
			this.onSuccess = trace("onSuccess", DbCommands.executeAll(concat(cmd, cmds)));
			return this;
		}
	}

	private static class ConnSupplier implements Supplier<Connection> {
		/**
		 * Captured at construction, so get() must run on the thread that called DbState.execute.
		 */
		final Thread dbCtx = Thread.currentThread();
		final DataSource dataSource;
		final Builder builder;
		final Stopwatch usageSw = Stopwatch.createUnstarted();

		/**
		 * Becomes true only after onBegin succeeds; DbState tests it to decide whether onSuccess,
		 * rollback, onExit and close apply, so a command that never asks for the connection
		 * triggers none of them.
		 */
		transient volatile boolean initialized;

		private ConnSupplier(DataSource dataSource, Builder builder) {
			this.dataSource = dataSource;
			this.builder = builder;
		}

		@Override
		public Connection get() {
			if (dbCtx != Thread.currentThread()) {
				throw new IllegalStateException("invalid thread access");
			}

			Connection conn = null;
			try {
				Stopwatch sw = Stopwatch.createStarted();
				conn = dataSource.getConnection();
				long duration = sw.stop().elapsed(TimeUnit.MILLISECONDS);
				LOGGER.debug("acquiring db connection took {}ms", duration);

				usageSw.start();

				// onBegin is given a supplier of the connection just acquired, not this supplier,
				// so it cannot re-enter get() and acquire a second one.
				builder.onBegin.execute(Suppliers.ofInstance(conn));
				initialized = true;

				return conn;
			} catch (Throwable e) {
				initialized = false;
				if (usageSw.isRunning()) {
					usageSw.stop();
				}
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException closeError) {
						Throwables.propagate(e);
					}
				}
				throw Throwables.propagate(e);
			}
		}

		public boolean isInitialized() {
			return initialized;
		}

		public void release() {
			long duration = usageSw.stop().elapsed(TimeUnit.MILLISECONDS);
			LOGGER.debug("released db connection after {}ms", duration);
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DbState.class);

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Rolls back even after success, so changes the command makes are not kept.
	 */
	public static DbState reader(@Nonnull DataSource dataSource) {
		return builder()//
				.onBegin(DISABLE_AUTOCOMMIT)//
				.onSuccess(ROLLBACK)//
				.onExit(ENABLE_AUTOCOMMIT)//
				.build(dataSource);
	}

	/**
	 * Decided when the builder method runs, not per execution, so the trace level at build time
	 * fixes whether a hook logs.
	 */
	private static <A> DbCommand<A> trace(String label, DbCommand<A> cmd) {
		return (LOGGER.isTraceEnabled()) ? //
				traceExec(LOGGER, label(label, cmd)) : cmd;
	}

	public static DbState writer(@Nonnull DataSource dataSource) {
		return builder()//
				.onBegin(DISABLE_AUTOCOMMIT)//
				.onSuccess(COMMIT)//
				.onExit(ENABLE_AUTOCOMMIT)//
				.build(dataSource);
	}

	private final DataSource dataSource;

	private final Builder builder;

	private DbState(@Nonnull DataSource dataSource, @Nonnull Builder builder) {
		this.dataSource = dataSource;
		this.builder = builder;
	}

	public <A> A execute(@Nonnull DbCommand<A> dbCmd) throws SQLException {
		ConnSupplier connSupplier = new ConnSupplier(dataSource, builder);
		Supplier<Connection> memoizingSupplier = Suppliers.memoize(connSupplier);

		try {
			try {
				// The command is always wrapped for timing and labelled with its class name; the
				// logger's trace level decides whether the duration appears.
				A result = traceExecTime(LOGGER, label(dbCmd.getClass().getName(), dbCmd)).execute(memoizingSupplier);
				
				// onSuccess runs only if the command acquired a connection through the memoizing
				// supplier.
				if (connSupplier.isInitialized()) {
					builder.onSuccess.execute(memoizingSupplier);
				}
				
				return result;
			} catch (Throwable e) {
				// rollback connection.
				if (connSupplier.isInitialized()) {
					// Covers failures from the command and from onSuccess; the error is rethrown
					// after the rollback.
					ROLLBACK.execute(memoizingSupplier);
				}
				
				throw e;
			}
		} finally {
			// onExit runs before close, and the inner finally closes and stops the usage stopwatch
			// even if onExit throws.
			if (connSupplier.isInitialized()) {
				try {
					builder.onExit.execute(memoizingSupplier);
				} finally {
					CLOSE.execute(memoizingSupplier);
					connSupplier.release();
				}
			}
		}
	}

}
