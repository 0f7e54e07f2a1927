/*
 * Writes RDF triples into a tuples table through JDBC prepared statements, and deletes rows by
 * graph id, by subject and status, or by exact triple. Each public method builds one parameterized
 * statement per kind of change with SQLQueryImpl for the connection's database type. It then
 * either executes that statement once per row or queues rows as JDBC batches, which flush at each
 * multiple of a thousand queued statements and once more at the end. The queue counter noOfStmts
 * is shared by all methods and reset only when inserting. When a batched insert fails, the writer
 * queries the existing row matching the failed statement and puts that row and the values it tried
 * to insert into the thrown exception.
 */
package com.er.platform.db.impl;

import com.er.platform.PlatformException;
import com.er.platform.db.ChangeSetWriter;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.SQLQuery;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inserts triples to a database
 */
public class DBChangeSetWriter implements ChangeSetWriter {
	/**
	 * Placeholder handed to the query builder wherever a WHERE condition takes a bound parameter.
	 */
	private static final String VAR = "?";

	/**
	 * Splits a triple's object into the three object columns. A URI node fills only namespace,
	 * while a literal fills value and datatype. Unused parts are empty strings rather than null,
	 * which the hash and the deleteByTriples concatenation rely on.
	 */
	private static class ObjectEntity {
		private String namespace;
		private String value;
		private String datatype;

		private ObjectEntity(Node object) {
			if (object.isLiteral()) {
				// The stored value is the toString of the literal's Java value object.
				String objectStr = object.getLiteralValue().toString();
				namespace = "";
				value = objectStr;
				datatype = object.getLiteral().getDatatypeURI();
				// A literal without a datatype URI stores its language tag in the datatype column
				// instead, so "chat"@fr gets "fr". An empty tag is stored as the xsd:string URI,
				// and a null tag as "".
				if (datatype == null) {
					String lang = object.getLiteral().language();
					if (lang != null) {
						datatype = lang.length() == 0 ? XSDDatatype.XSDstring.getURI() : lang;
					} else {
						datatype = "";
					}
				}

			} else {
				namespace = object.getURI();
				value = "";
				datatype = "";
			}

		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(DBChangeSetWriter.class);
	private static final Joiner NL_JOINER = Joiner.on('\n');
	/**
	 * Number of queued statements, counted across calls by noOfStmts, at which addBatch flushes.
	 */
	private static final int BATCH_SIZE = 1000;

	/**
	 * Used but never closed here; only the statements created from it are closed.
	 */
	private final Connection conn;
	/**
	 * Chosen once and applied to every method: true queues rows in batches, false executes each
	 * row immediately.
	 */
	private final boolean isBatchEnabled;

	/**
	 * Renders a map as one "key=value" line per entry for exception messages; a null map stays
	 * null.
	 */
	private static String mlString(Map<String, Object> m) {
		return m == null ? null : NL_JOINER.join(m.entrySet());
	}


	/**
	 * Statements queued by addBatch since the last reset. It is reset only at the start of the
	 * three-argument add, so the first flush inside a delete can come before a thousand of its own
	 * rows.
	 */
	private int noOfStmts = 0;

	/**
	 * Predicates whose rows get the constant hash "FUNCTIONAL" instead of a digest of the object.
	 * All values of such a predicate therefore share one hash. It must be non-null whenever add
	 * sees a triple.
	 */
	private final Set<Node> functionalProperties;

	public DBChangeSetWriter(final Connection connection, boolean batchEnabled, Set<Node> functionalProperties) {
		conn = connection;
		isBatchEnabled = batchEnabled;
		this.functionalProperties = functionalProperties;
	}

	/**
	 * Adds triples from specified {@code dbChangeSet} to the database
	 * 
	 * @param dbChangeSet
	 */
	@Override
	public void add(DBChangeSet dbChangeSet) throws PlatformException {

		// Only the additions of the change set are written; SQL failures are wrapped into
		// PlatformException.
		final Set<DBInsertBatch> dbInserts = dbChangeSet.getAdditionsToInsert();
		try {
			add(dbInserts);
		} catch (SQLException ex) {
			throw PlatformException.wrap(ex);
		}
	}

	/**
	 * Duplicate tracking is off, so a triple repeated in the set is inserted once per occurrence.
	 */
	@Override
	public void add(final Set<DBInsertBatch> dbInserts) throws SQLException, PlatformException {
		add(dbInserts, false);
	}

	/**
	 * Adds triples to the DB and keeps track of already added triples and skips duplicates if
	 * trackAndIgnoreDuplicates is true.
	 */
	public void add(final Set<DBInsertBatch> dbInserts, final boolean trackAndIgnoreDuplicates)
			throws SQLException, PlatformException {
		// Tracking lasts for this call only and compares triples alone, so a triple already seen
		// under another graph id is still skipped.
		final Set<Triple> insertedTriples = new HashSet<>();
		if (dbInserts == null || dbInserts.isEmpty()) {
			return;
		}
		SQLQuery sql = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));

		// This column order fixes parameter indexes 1 to 10 bound below; change both together.
		sql = sql.insert(sql.var().rootTable(), new String[] { sql.var().primary(), sql.var().subject(),
				sql.var().type(), sql.var().predicate(), sql.var().objectUri(), sql.var().objectValue(),
				sql.var().datatype(), sql.var().status(), sql.var().access(), sql.var().hash() });
		noOfStmts = 0;
		// Parallel lists indexed like the statements queued since the last flush: a diagnostic
		// SELECT, its arguments, and the values inserted. In immediate mode only params grows, and
		// it is used just to log the last row.
		List<String> selectStmts = new LinkedList<>();
		List<String[]> selectArgs = new LinkedList<>();
		List<Map<String, Object>> params = new LinkedList<>();
		try (PreparedStatement stmt = sql.compile(conn);) {
			int tripleCount = 0;
			for (DBInsertBatch dbInsert : dbInserts) {

				// The access number is checked per batch before any of its triples are bound; zero
				// or negative aborts the call, but rows already executed or flushed are not undone
				// here.
				long ga = dbInsert.ga.longValue();
				if (ga <= 0) {
					throw new PlatformException("Invalid access prime number found: " + dbInsert.ga
							+ ". Access prime number must be a positive non-zero number");
				}

				for (Triple triple : dbInsert.triples) {

					if (trackAndIgnoreDuplicates) {
						if (insertedTriples.contains(triple)) {
							LOGGER.warn("Ignoring already added triple " + triple);
							continue;
						}

						insertedTriples.add(triple);
					}

					// Counts bound rows only, so skipped duplicates are excluded.
					tripleCount++;
					Map<String, Object> currentParams = new LinkedHashMap<>();

					ObjectEntity object = new ObjectEntity(triple.getObject());

					String graphId = dbInsert.primaryId;
					stmt.setString(1, graphId);
					currentParams.put("GRAPH_ID", graphId);
					String subject = triple.getSubject().getURI();
					stmt.setString(2, subject);
					currentParams.put("SUBJECT", subject);
					String subjectType = dbInsert.subjectType;
					stmt.setString(3, subjectType);
					currentParams.put("SUBJECT_TYPE", subjectType);
					Node predicate = triple.getPredicate();
					String predicateUri = predicate.getURI();
					stmt.setString(4, predicateUri);
					currentParams.put("PREDICATE", predicateUri);
					String objectUri = object.namespace;
					stmt.setString(5, objectUri);
					currentParams.put("OBJECT_URI", objectUri);
					String objectValue = object.value;
					stmt.setString(6, objectValue);
					currentParams.put("OBJECT_VALUE", objectValue);
					String objectDatatype = object.datatype;
					stmt.setString(7, objectDatatype);
					currentParams.put("OBJECT_DATATYPE", objectDatatype);
					String status = dbInsert.status;
					stmt.setString(8, status);
					currentParams.put("STATUS", status);
					stmt.setLong(9, ga);
					currentParams.put("GA", ga);
					final String objectValueHash = functionalProperties.contains(predicate) ? "FUNCTIONAL" : DigestUtils.sha256Hex(
							Strings.nullToEmpty(objectUri) + Strings.nullToEmpty(objectValue)
									+ Strings.nullToEmpty(objectDatatype));
					stmt.setString(10, objectValueHash);
					currentParams.put("OBJECT_VALUE_HASH", objectValueHash);
					if (LOGGER.isTraceEnabled()) {
						// The logged hash covers the value alone, so it differs from the stored
						// OBJECT_VALUE_HASH.
						LOGGER.trace("Adding to database: {}, {}, {}, {}, {}, {}, {}", triple.getSubject().getURI(),
								triple.getPredicate().getURI(), object.namespace, object.value, object.datatype,
								dbInsert.ga, DigestUtils.sha256Hex(object.value));
					}

					if (isBatchEnabled) {
						// Rows with an empty value hold a URI object and are looked up by
						// OBJECT_URI; all others are looked up by hash. The query names TUPLES
						// directly rather than going through rootTable().
						boolean byUri = objectValue == null || objectValue.equals("");
						String sel = byUri ? "AND OBJECT_URI=?" : "AND OBJECT_VALUE_HASH = ?";
						selectStmts.add("SELECT * FROM TUPLES WHERE GRAPH_ID=? AND SUBJECT=?"
								+ " AND SUBJECT_TYPE=? AND PREDICATE=? AND VERSION = 0 " + sel);
						selectArgs.add(new String[] { graphId, subject, subjectType, predicateUri,
								byUri ? objectUri : objectValueHash });
						params.add(currentParams);
						// After a flush the lists restart, so their indexes keep matching
						// positions within the next batch. A flush that throws leaves them holding
						// exactly the failed batch.
						boolean batchExecuted = addBatch(stmt);
						if (batchExecuted) {
							// clear these as just executed batch
							selectStmts.clear();
							selectArgs.clear();
							params.clear();
						}
					} else {
						params.add(currentParams);
						stmt.executeUpdate();
					}
				}

			}

			// Flushes the remainder under a thousand; the logged length counts only this last
			// chunk.
			if (isBatchEnabled) {
				int[] outcome = stmt.executeBatch();
				LOGGER.trace("Added {} triples into database: {}", tripleCount, outcome.length);
			}
		} catch (BatchUpdateException e) {
			StringBuilder exceptionMessage = new StringBuilder();

			int[] updateCounts = e.getUpdateCounts();

			// Find first update count that is -2/-3
			// to get the index of failed statement
			int position = 0;
			// Stops at the first SUCCESS_NO_INFO or EXECUTE_FAILED count. A driver that halts at
			// the first failure returns a shorter array, and the loop then ends at its length. For
			// example, counts [1, 1] give position 2, the third statement.
			while (position < updateCounts.length && updateCounts[position] != Statement.SUCCESS_NO_INFO
					&& updateCounts[position] != Statement.EXECUTE_FAILED) {
				position++;
			}
			// Find excuted batch statement in error
			String selectStmt = selectStmts.get(position);
			String[] args = selectArgs.get(position);
			// Do another select to find statement in error
			exceptionMessage.append(""
					+ "Caught exception:\n" 
					+ e.getClass()
					+ " - " + e.getMessage() 
					+ "\nselect stmt for conflicting row:\n" + selectStmt + " " + Arrays.toString(args));

			// Find the row that caused constraint violation
			try (PreparedStatement select = conn.prepareStatement(selectStmt)) {
				for (int i = 0; i < args.length; i++) {
					select.setString(i + 1, args[i]);
				}
				exceptionMessage.append("\nData found:\n"
						+ mlString(toResult(select.executeQuery())));
			}
			exceptionMessage.append("\nData to insert:\n"
					+ mlString(params.get(position)));

			throw new PlatformException(e, exceptionMessage.toString());

		} catch (SQLException ex) {
			// In immediate mode params is filled before executeUpdate, so its last entry is the
			// failing row.
			if (!isBatchEnabled && !params.isEmpty()) {
				LOGGER.error("last params: {}", params.get(params.size() - 1));
			}
			throw PlatformException.wrap(ex);
		}
	}

	/**
	 * Queues the bound parameters and executes the statement's batch when the shared counter
	 * reaches a multiple of BATCH_SIZE. It returns true only then; the delete methods ignore the
	 * result.
	 */
	private boolean addBatch(PreparedStatement stmt) throws SQLException {
		boolean batchExecuted = false;
		stmt.addBatch();
		noOfStmts++;
		if (noOfStmts % BATCH_SIZE == 0) {
			stmt.executeBatch();
			batchExecuted = true;
		}
		return batchExecuted;
	}

	@Override
	public void deleteByPrimary(Set<DBDeleteByPrimaryBatch> deleteByPrimaryBatch) throws PlatformException {
		if (deleteByPrimaryBatch==null||deleteByPrimaryBatch.isEmpty()) {
			return;
		}
		SQLQuery sqlTuples = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
		// Build SQL statement
		sqlTuples = sqlTuples.delete().from(sqlTuples.var().rootTable()).where(sqlTuples.var().primary(), VAR);

		// Build SQL statement
		try (PreparedStatement stmt = sqlTuples.compile(conn);) {
			for (DBDeleteByPrimaryBatch deletion: deleteByPrimaryBatch) {
				stmt.setString(1, deletion.getPrimaryId());
				if (isBatchEnabled) {
					addBatch(stmt);
				} else {
					int outcome = stmt.executeUpdate();
					LOGGER.trace("Delete all triples of {} from database: {}.", deletion.getPrimaryId(), outcome);
				}
			}
			if (isBatchEnabled) {
				int[] outcome = stmt.executeBatch();
				LOGGER.trace("Deleted {} triples from database: {}", deleteByPrimaryBatch, outcome.length);
			}
		} catch (SQLException ex) {
			throw new PlatformException(ex, "Error in deleting all triples from database");
		}

		// The ssc pass runs only after the tuples pass has finished without an exception.
		SQLQuery sqlSSC = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
		// Build SQL statement
		sqlSSC = sqlSSC.delete().from(sqlSSC.ssc().table()).where(sqlSSC.ssc().primary(), VAR);

		// Build SQL statement
		try (PreparedStatement stmt = sqlSSC.compile(conn);) {
			for (DBDeleteByPrimaryBatch deletion: deleteByPrimaryBatch) {
				stmt.setString(1, deletion.getPrimaryId());
				if (isBatchEnabled) {
					addBatch(stmt);
				} else {
					int outcome = stmt.executeUpdate();
					LOGGER.trace("Delete all ssc xml of {} from database: {}", deletion.getPrimaryId(), outcome);
				}
			}
			if (isBatchEnabled) {
				int[] outcome = stmt.executeBatch();
				LOGGER.trace("Delete all ssc xml of {} from database: {}", deleteByPrimaryBatch, outcome.length);
			}
		} catch (SQLException ex) {
			throw new PlatformException(ex, "Error in deleting all triples from database");
		}
	}

	@Override
	public void deleteByStatus(Set<DBDeleteByStatusBatch> dbDeleteByStatusBatch) throws PlatformException {
		SQLQuery del = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
		del = del.delete().from(del.var().rootTable()).where(del.var().subject(), VAR).and()
				.equal(del.var().status(),VAR).and()
				.equal(del.var().version(), del.var().activeVersion());

		SQLQuery delWoObjectDateOfUpdate = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));

		// do not remove stale objectDateOfUpdate
		delWoObjectDateOfUpdate = delWoObjectDateOfUpdate.delete().from(delWoObjectDateOfUpdate.var().rootTable())
				.where(delWoObjectDateOfUpdate.var().subject(), VAR).and()
				.equal(delWoObjectDateOfUpdate.var().status(),VAR).and()
				.equal(delWoObjectDateOfUpdate.var().version(), delWoObjectDateOfUpdate.var().activeVersion())
				.and().notEqual(delWoObjectDateOfUpdate.var().predicate(), Platform.Nodes.objectDateOfUpdate.getURI());

		// Build SQL statement
		try (PreparedStatement stmt1 = del.compile(conn)){
			try (PreparedStatement stmt2 = delWoObjectDateOfUpdate.compile(conn)) {
				for (DBDeleteByStatusBatch deletion: dbDeleteByStatusBatch) {
					// Set parameters
					PreparedStatement stmt = deletion.includeObjectDateOfUpdate() ? stmt1 : stmt2;
					stmt.setString(1, deletion.getSubjectId());
					stmt.setString(2, deletion.getStatus());
					if (isBatchEnabled) {
						addBatch(stmt);
					} else {
						int outcome = stmt.executeUpdate();
						LOGGER.trace("Deleted {} materialized triples from database from subject {}", outcome, deletion.getSubjectId());
					}
				}
				if (isBatchEnabled) {
					// Both statements are flushed because entries may have been queued on either
					// one.
					int[] outcome1 = stmt1.executeBatch();
					int[] outcome2 = stmt2.executeBatch();
					LOGGER.trace("Delete all ssc xml of {} from database: {}", dbDeleteByStatusBatch, outcome1.length+outcome2.length);
				}
			}
		} catch (SQLException ex) {
			throw new PlatformException(ex, "Error in deleting materialized triples from database");
		}
	}

	@Override
	public void deleteByTriples(Set<DBDeleteByTriplesBatch> dbDeleteTriplesBatch) throws PlatformException {
		if (dbDeleteTriplesBatch == null || dbDeleteTriplesBatch.isEmpty()) {
			return;
		}
		int tripleCount = 0;
		SQLQuery sql = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
		sql = sql.delete().from(sql.var().rootTable());
		sql = sql.where(sql.var().primary(), VAR, false).and()
				.equal(sql.var().subject(), VAR, false);
		sql = sql.and().equal(sql.var().predicate(), VAR, false).and()
				.equal(sql.var().object(false), VAR, false);
		sql = sql.and().equal(sql.var().datatype(), VAR, false).and()
				.equal(sql.var().version(), VAR, false);
		try (PreparedStatement stmt = sql.compile(conn);) {

			for (DBDeleteByTriplesBatch deletion : dbDeleteTriplesBatch) {

				if (deletion.getTriples().isEmpty()) {
					continue;
				}
				for (Triple triple: deletion.getTriples()) {
					tripleCount++;
					ObjectEntity object = new ObjectEntity(triple.getObject());
					// Set parameters

					stmt.setString(1, deletion.getPrimaryId());
					stmt.setString(2, triple.getSubject().getURI());
					stmt.setString(3, triple.getPredicate().getURI());
					stmt.setString(4, object.namespace+object.value);
					stmt.setString(5, object.datatype);
					// The active version is bound as a string parameter.
					stmt.setString(6, sql.var().activeVersion());
					if (isBatchEnabled) {
						// Add to batch
						addBatch(stmt);
					} else {
						// Execute
						int outcome = stmt.executeUpdate();
						if(LOGGER.isTraceEnabled()) {
							LOGGER.trace("Deleted from database: {}, {}, {}, {}, {}, outcome: {}",
									triple.getSubject().getURI(), triple.getPredicate().getURI(), object.namespace, object.value,
									object.datatype, outcome);
						}
					}
				}
			}
			if (isBatchEnabled) {
				int[] outcome = stmt.executeBatch();
				LOGGER.trace("Deleted {} triples from database: {}", tripleCount, outcome.length);
			}

		} catch (SQLException ex) {
			throw new PlatformException(ex, "Error in deleting triples from database");
		}

	}

	/**
	 * Maps the first row of a result onto the fixed column names; it returns null for a null
	 * result or no rows. Every listed column must be non-null, since ImmutableMap rejects null
	 * values.
	 */
	protected Map<String, Object> toResult(ResultSet results) throws SQLException {
		if (results == null) {
			return null;
		} else {

			int columns = results.getMetaData().getColumnCount();
			HashSet<Integer> varcharColumns = new HashSet<Integer>();

			for (int i = 0; i < columns; i++) {
				if (results.getMetaData().getColumnType(i + 1) == -9
						|| results.getMetaData().getColumnType(i + 1) == 12) {
					varcharColumns.add(i + 1);
				}
			}

			if (results.next()) {
				return ImmutableMap.<String, Object>builder()
						.put("GRAPH_ID", results.getString("GRAPH_ID"))
						.put("SUBJECT", results.getString("SUBJECT"))
						.put("SUBJECT_TYPE", results.getString("SUBJECT_TYPE"))
						.put("PREDICATE", results.getString("PREDICATE"))
						.put("OBJECT_URI", results.getString("OBJECT_URI"))
						.put("OBJECT_VALUE", results.getString("OBJECT_VALUE"))
						.put("OBJECT_DATATYPE", results.getString("OBJECT_DATATYPE"))
						.put("STATUS", results.getString("STATUS")).put("GA", results.getLong("GA"))
						.put("OBJECT_VALUE_HASH", results.getString("OBJECT_VALUE_HASH"))
						.put("VERSION", results.getInt("VERSION")).put("LASTMODIFIED", results.getTimestamp("LASTMODIFIED"))
						.build();

			} else {
				return null;
			}
		}
	}

}
