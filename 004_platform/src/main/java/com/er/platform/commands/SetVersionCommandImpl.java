/*
 * Saves and restores snapshots of one business object's stored rows, where version 0 holds the
 * live data. The builder fixes the object and the two requested versions. run opens a database
 * write in which a save copies the version 0 rows into a target version, and a restore copies a
 * saved version back over version 0 and then drops that saved copy. After the write, pending
 * in-memory graph changes are reverted and the cache is reloaded. The returned number is the next
 * free version computed during a save, or -1 when no save ran.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.internal.InternalCommands;
import com.er.platform.model.BusinessObject;
import com.hp.hpl.jena.graph.GraphUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SetVersionCommandImpl extends CommandsBase<Integer> implements WriteCommand<Integer> {

	private static final Logger LOGGER = LoggerFactory.getLogger(SetVersionCommandImpl.class);
	
	/**
	 * Version number of the live rows: every save copies from it and every restore copies into it.
	 */
	private static final int ACTIVE_VERSION = 0;
	/**
	 * -1 means no save, -2 saves to the next free version, and any other value is the version to
	 * overwrite.
	 */
	private final int saveVersion;
	/**
	 * -1 means no restore; any other value is the saved version to copy back into the live rows.
	 */
	private final int restoreVersion;
	private final BusinessObject primary;
	
	public SetVersionCommandImpl(SetVersionBuilderImpl builder) {
		this.saveVersion = builder.saveVersion;
		this.restoreVersion = builder.restoreVersion;
		this.primary = builder.primary;
	}

	
	/**
	 * Copies the object's rows at fromVersion into the same two tables with the version set to
	 * toVersion, the root triple table first and then the ssc table. Rows already at toVersion are
	 * kept, so callers remove them first to avoid mixing two snapshots.
	 */
	private void add(int fromVersion, int toVersion, Connection conn ) throws SQLException {
		DatabaseType type = DatabaseHelper.getDataBaseType(conn);
		SQLQuery sql = new SQLQueryImpl();
	
			
		sql = sql.insert(sql.var().rootTable());
		// SQL Server gets a NEWID() value as an extra leading column for each copied row, while
		// HDB and H2 insert the same column list without it. Any other database type fails before
		// any statement runs.
		if (DatabaseType.SQLSERVER.equals(type)) {
			sql = sql.select("NEWID() as mssql_id", new String[] {
				sql.var().primary(),
				sql.var().subject(),
				sql.var().type(),
				sql.var().predicate(),
				sql.var().objectUri(),
				sql.var().objectValue(),
				sql.var().datatype(),
				sql.var().status(),
				sql.var().access(),
				toVersion+" as "+ sql.var().version(),
				sql.var().hash(),
				sql.var().lastmodified()
			});
		} else if (DatabaseType.HDB.equals(type)) {
			sql = sql.select(sql.var().primary(), new String[] {
				sql.var().subject(),
				sql.var().type(),
				sql.var().predicate(),
				sql.var().objectUri(),
				sql.var().objectValue(),
				sql.var().datatype(),
				sql.var().status(),
				sql.var().access(),
				toVersion+" as "+ sql.var().version(),
				sql.var().hash(),
				sql.var().lastmodified()
			});
			
		} else if (DatabaseType.H2.equals(type)) {
			sql = sql.select(sql.var().primary(), new String[] {
				sql.var().subject(),
				sql.var().type(),
				sql.var().predicate(),
				sql.var().objectUri(),
				sql.var().objectValue(),
				sql.var().datatype(),
				sql.var().status(),
				sql.var().access(),
				toVersion+" as "+ sql.var().version(),
				sql.var().hash(),
				sql.var().lastmodified()
			});
		} else {
			throw new IllegalStateException("Does not support database type: "+ type.toString());
		}
		sql = sql.from(sql.var().rootTable());
		sql = sql.where(sql.var().primary(), primary.getUriAsString());
		sql = sql.and().equal(sql.var().version(), String.valueOf(fromVersion));
		
		try (PreparedStatement stmt = sql.compile(conn)) {
			stmt.execute();
		}
		
		sql = new SQLQueryImpl();
		sql = sql.insert(sql.ssc().table());
		sql = sql.select(sql.ssc().primary(),
				new String[] {sql.ssc().id(), sql.ssc().xml(), toVersion+" as "+ sql.ssc().version()}
		);
		sql = sql.from(sql.ssc().table());
		sql = sql.where(sql.ssc().primary(), primary.getUriAsString());
		sql = sql.and().equal(sql.ssc().version(),String.valueOf(fromVersion));

		try (PreparedStatement stmt = sql.compile(conn)) {
			stmt.execute();
		}
		
	}
	
	/**
	 * Returns one more than the highest version stored for the object. With no rows, MAX yields
	 * SQL NULL, which getInt reads as 0, so the result is 1.
	 */
	private int getNextVersion(Connection conn) throws SQLException {
		final String version = "version";
		SQLQuery sql = new SQLQueryImpl();
		sql = sql.select(sql.max(sql.distinct(sql.var().version())), new String[0])
				.as(version)
				.from(sql.var().rootTable());
		sql = sql.where(sql.var().primary(), primary.getUriAsString());
		int result;
		try (PreparedStatement stmt = sql.compile(conn)) {
			try (ResultSet results = stmt.executeQuery()) {
				results.next();
				result = results.getInt(version) + 1;
			}
		}
		return result;
	}
	
	/**
	 * Deletes the object's rows at one version from both tables; a version with no rows is left as
	 * it was.
	 */
	private void remove(int version, Connection conn) throws SQLException {
		SQLQuery sql = new SQLQueryImpl();
		sql = sql.delete().from(sql.var().rootTable());
		sql = sql.where(sql.var().primary(), primary.getUriAsString());
		sql = sql.and().equal(sql.var().version(), String.valueOf(version));
		
		try (PreparedStatement stmt = sql.compile(conn)) {
			stmt.execute();
		}
		
		sql = new SQLQueryImpl();
		sql = sql.delete().from(sql.ssc().table());
		sql = sql.where(sql.ssc().primary(), primary.getUriAsString());
		sql = sql.and().equal(sql.ssc().version(),String.valueOf(version));
		
		try (PreparedStatement stmt = sql.compile(conn)) {
			stmt.execute();
		}
	}

	@Override
	protected Integer run(PlatformContext ctx) throws PlatformException {
		try {
			Integer newVersion = Utils.getDbWriter(ctx).execute(new EagerDbCommand<Integer>() {
				@Override
				public Integer execute(Connection conn) throws SQLException {
					int targetVersion = -1;
					int newVersion = -1;
					// Example: a highest stored version of 3 gives newVersion 4. A saveVersion of
					// 4 then moves newVersion to 5, so the returned free version stays unused,
					// while a saveVersion of -2 saves into 4 and returns 4.
					if (saveVersion != -1) {
						targetVersion = saveVersion;
						newVersion = getNextVersion(conn);
						if (targetVersion == newVersion) {
							newVersion++;
						}
						// -2 requests saving to the next free version
						if (targetVersion == -2) {
							targetVersion = newVersion;
						}
						LOGGER.debug("Saving the version of {} to version {}", primary.getUriAsString(), targetVersion);
						// Clearing the target first makes a save replace an older snapshot at that
						// version instead of adding to it.
						remove(targetVersion, conn);
						add(ACTIVE_VERSION, targetVersion, conn);
					}
					// A restore runs after any save in the same write, so one command can keep the
					// current data under a version before replacing it.
					if (restoreVersion != -1) {
						LOGGER.debug("Restoring {} to version {}", primary.getUriAsString(), restoreVersion);
						targetVersion = restoreVersion  -1;
						// The live rows are deleted before the copy so the snapshot replaces them.
						// The snapshot is then dropped, so each saved version can be restored only
						// once.
						remove(ACTIVE_VERSION, conn);
						add(restoreVersion, ACTIVE_VERSION, conn);
						remove(restoreVersion, conn);
					}
					return newVersion;
				}
			});
			
	        // The database rows changed beneath the in-memory graphs, so the pending additions and
	        // deletions of the transaction and process graphs are inverted into one delta. Their
	        // changesets are cleared, and the delta is applied to the top-level graph together
	        // with the event manager.
	        SimpleDelta sd = new SimpleDelta();
	        DeltaGraph transactionGraph = Utils.getTransactionGraph( ctx);
	        GraphUtil.deleteFrom(sd, transactionGraph.getAdditions());
	        GraphUtil.addInto(sd, transactionGraph.getDeletions());
	        transactionGraph.clearChangeset();
	        
	        FlushableDelta processGraph = Utils.getProcessGraph( ctx);
	        GraphUtil.deleteFrom(sd, processGraph.getAdditions());
	        GraphUtil.addInto(sd, processGraph.getDeletions());
	        processGraph.clearChangeset();

			sd.applyTo(Utils.getTopLevelGraph(ctx), Utils.getEventManager(ctx));
			
			// The cache reload comes last, after both the database write and the graph revert.
			InternalCommands.reloadCache().execute(ctx);

			return newVersion;
		} catch (SQLException ex) {
			throw PlatformException.wrap(ex);
		}
        
	}
	
}
