/*
 * Reads traced request data from the CPT tables over a JTS data source and builds overview objects
 * from it. Rows of CPT_REQ_META become read-only SatRequestMetaData objects, and
 * updateReqMetaDataTable fills that table from correlators with definition id 300 that have at
 * least one record. A request overview loads the correlator's records, groups them by thread,
 * nests each thread's records into a tree by time overlap and sums net times per layer into thread
 * and request descriptors. RecordDescriptor keeps its prepared statements and metric definition
 * ids in static fields, so initConnection must run before createRecord and closeConnection after,
 * and every caller shares that state.
 */
package com.sap.vmc.sat.impl;

import com.sap.sql.connect.JTSDataSource;
import com.sap.vmc.sat.admin.SatController;
import com.sap.vmc.sat.admin.SatControllerFactory;
import com.sap.vmc.sat.cpt.admin.CPTConstants;
import com.sap.vmc.sat.cpt.correlators.impl.RequestCorrelatorProvider;
import com.sap.vmc.sat.overview.SatDataOverview;
import com.sap.vmc.sat.overview.SatRecordDescriptor;
import com.sap.vmc.sat.overview.SatRequestDescriptor;
import com.sap.vmc.sat.overview.SatRequestMetaData;
import com.sap.vmc.sat.overview.SatThreadDescriptor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SatDataOverviewImpl implements SatDataOverview, CPTConstants
{
	/**
	 * Filter value that accepts records of every layer; it is also the only filter for which net
	 * times are computed from the record tree.
	 */
	private static final int ALL_RECORD_FILTER = 4;

	public SatDataOverviewImpl()
	{
	}

	public SatRequestMetaData getTracedRequestMetaData(int corrId)
	{
		Connection connection = null;
		try
		{
			connection = JTSDataSource.getDataSource().getConnection();
			// Rows are ordered by start timestamp and only the first is read, so several rows with
			// the same CORR_ID yield the earliest one; no row or any SQL error gives null.
			ResultSet result = connection.createStatement().executeQuery("SELECT * FROM CPT_REQ_META WHERE CORR_ID = " + corrId + " ORDER BY REQ_START_TS");
			if (!result.next())
			{
				return null;
			}
			else
			{
				return createMetaDataStructure(result);
			}
		} catch (SQLException e)
		{
			return null;
		} finally
		{
			releaseConnection(connection);
		}
	}

	public SatRequestMetaData[] getTracedRequestsMetaData(String transId)
	{
		Connection connection = null;
		try
		{
			connection = JTSDataSource.getDataSource().getConnection();
			// Every row is read and filtered in Java on the trimmed transaction id; a null transId
			// never matches, and no match returns null rather than an empty array.
			ResultSet result = connection.createStatement().executeQuery("SELECT * FROM CPT_REQ_META ORDER BY REQ_START_TS");
			ArrayList list = new ArrayList();
			while (result.next())
			{
				SatRequestMetaData meta = createMetaDataStructure(result);
				if (meta.getTransId().equals(transId))
				{
					list.add(meta);
				}
			}
			if (list.size() == 0)
			{
				return null;
			}
			else
			{
				SatRequestMetaData[] res = new SatRequestMetaData[list.size()];
				for (int i = 0; i < res.length; i++)
				{
					res[i] = (SatRequestMetaData) list.get(i);
				}
				return res;
			}
		} catch (SQLException e)
		{
			return null;
		} finally
		{
			releaseConnection(connection);
		}
	}

	public SatRequestMetaData[] getAllTracedRequestsMetaData()
	{
		Connection connection = null;
		try
		{
			connection = JTSDataSource.getDataSource().getConnection();
			// Unlike the transaction id variant, an empty table yields an empty array; null is
			// returned only on an SQL error.
			ResultSet result = connection.createStatement().executeQuery("SELECT * FROM CPT_REQ_META ORDER BY REQ_START_TS");
			ArrayList list = new ArrayList();
			while (result.next())
			{
				list.add(createMetaDataStructure(result));
			}
			SatRequestMetaData[] res = new SatRequestMetaData[list.size()];
			for (int i = 0; i < res.length; i++)
			{
				res[i] = (SatRequestMetaData) list.get(i);
			}
			return res;
		} catch (SQLException e)
		{
			return null;
		} finally
		{
			releaseConnection(connection);
		}
	}

	private SatRequestMetaData createMetaDataStructure(ResultSet result) throws SQLException
	{
		// Column values are copied into final arrays so the anonymous object keeps working after
		// the result set and its connection are closed.
		final int[] ints =
		{ result.getInt("TRACE_LEVEL"), result.getInt("VM_INDEX"), result.getInt("CORR_ID") };
		// Decimal columns are truncated to long through longValue; an SQL NULL in any of these
		// columns or in the string columns below makes getBigDecimal or getString return null and
		// the call throws.
		final long[] longs =
		{ (result.getBigDecimal("REQ_START_TS")).longValue(), (result.getBigDecimal("REQ_GROSS_TIME")).longValue(), (result.getBigDecimal("REQ_SYS_NET_TIME")).longValue(),
				(result.getBigDecimal("REQ_APP_NET_TIME")).longValue(), (result.getBigDecimal("REQ_DB_NET_TIME")).longValue() };
		final String[] strings =
		{ result.getString("USER_NAME").trim(), result.getString("HANDLER_NAME").trim(), result.getString("SESSION_ID").trim(), result.getString("REQUEST_GUID").trim(),
				result.getString("REQ_TRANS_ID").trim() };
		return new SatRequestMetaData()
		{
			public int getTraceLevel() { return ints[0];}

			public int getVMIndex() { return ints[1]; }

			public int getCorrelatorIndex() { return ints[2]; }

			public long getReqStartTS() { return longs[0]; }

			public long getReqGrossTime() { return longs[1]; }

			public long getReqSysNetTime() { return longs[2]; }

			public long getReqAppNetTime() { return longs[3]; }

			public long getReqDbNetTime() { return longs[4]; }

			public String getUser() { return strings[0]; }

			public String getHandler() { return strings[1]; }

			public String getSessionId() { return strings[2]; }

			public String getSATRequestGUD() { return strings[3]; }

			public String getTransId() { return strings[4]; }
		};
	}

	public static void updateReqMetaDataTable() throws SQLException
	{
		SatController satController = SatControllerFactory.getInstance();
		Connection connection = JTSDataSource.getDataSource().getConnection();
		try
		{
			// Candidates come from the correlator table on a separate connection, so this method's
			// connection is used only for the existence checks and inserts.
			SatRequestMetaData[] reqMeta = getReqMetaDataFromDb();
			PreparedStatement check = connection.prepareStatement("SELECT * FROM CPT_REQ_META WHERE CORR_ID = ?");
			PreparedStatement update = connection.prepareStatement(
					"INSERT INTO CPT_REQ_META (" +
							"CORR_ID, TRACE_LEVEL, VM_INDEX, USER_NAME, HANDLER_NAME, SESSION_ID, " +
							"REQUEST_GUID, REQ_TRANS_ID, REQ_START_TS, REQ_GROSS_TIME, REQ_SYS_NET_TIME, " +
					"REQ_APP_NET_TIME, REQ_DB_NET_TIME ) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			for (int i = 0; i < reqMeta.length; i++)
			{
				check.setInt(1, reqMeta[i].getCorrelatorIndex());
				// A row is inserted only when no row with this CORR_ID exists yet, so running the
				// update again skips requests already stored.
				if (!check.executeQuery().next())
				{
					update.setInt(1, reqMeta[i].getCorrelatorIndex());
					update.setInt(2, reqMeta[i].getTraceLevel());
					update.setInt(3, reqMeta[i].getVMIndex());
					update.setString(4, reqMeta[i].getUser());
					update.setString(5, reqMeta[i].getHandler());
					update.setString(6, reqMeta[i].getSessionId());
					update.setString(7, reqMeta[i].getSATRequestGUD());
					update.setString(8, reqMeta[i].getTransId());
					// The start timestamp comes from the correlator metadata and is converted
					// through double before becoming a BigDecimal.
					update.setBigDecimal(9, new BigDecimal((double) reqMeta[i].getReqStartTS()));
					// The four time columns come from a fresh overview with all layers, which
					// computes net times from the record tree; the gross value is the sum of the
					// three layer times.
					SatRequestDescriptor descr = satController.getTracedDataOverview().getRequestOverview(reqMeta[i]);
					update.setBigDecimal(10, new BigDecimal((double) descr.getRequestGrossTime()));
					update.setBigDecimal(11, new BigDecimal((double) descr.getSystemLayerNetTime()));
					update.setBigDecimal(12, new BigDecimal((double) descr.getApplicationLayerNetTime()));
					update.setBigDecimal(13, new BigDecimal((double) descr.getDatabaseLayerNetTime()));
					update.executeUpdate();
				}
			}
			// All inserts of one run are committed together, and the rollback below undoes all of
			// them before the exception is rethrown.
			connection.commit();
		} catch (SQLException exp)
		{
			connection.rollback();
			throw exp;
		} finally
		{
			releaseConnection(connection);
		}
	}

	private static SatRequestMetaData[] getReqMetaDataFromDb()
	{
		Connection connection = null;
		try
		{
			connection = JTSDataSource.getDataSource().getConnection();
			// A second Statement is created below because running another query on this one would
			// close the result set still being iterated.
			ResultSet result = connection.createStatement().executeQuery("SELECT * FROM CPT_CORRELATOR WHERE ID_CORR_DEF = 300 ORDER BY ID");
			ArrayList list = new ArrayList();
			Statement statement = connection.createStatement();
			while (result.next())
			{
				int corrID = result.getInt("ID");
				// The correlator's BYTES payload is turned into request metadata, and it is kept
				// only if CPT_RECORD_CORR holds at least one record for its ID.
				SatRequestMetaData reqMetaData = RequestCorrelatorProvider.getRequestMetadata(result.getBytes("BYTES"), corrID);
				ResultSet count = statement.executeQuery("SELECT COUNT(*) FROM CPT_RECORD_CORR WHERE ID_CORRELATOR = " + corrID);
				if (count.next() && count.getInt(1) > 0)
				{
					list.add(reqMetaData);
				}
			}
			SatRequestMetaData[] res = new SatRequestMetaData[list.size()];
			for (int i = 0; i < res.length; i++)
			{
				res[i] = (SatRequestMetaData) list.get(i);
			}
			return res;
		} catch (SQLException e)
		{
			return null;
		} finally
		{
			releaseConnection(connection);
		}
	}

	/**
	 * Close errors are swallowed so that a failed close in a finally block cannot replace the
	 * method's result or exception.
	 */
	private static void releaseConnection(Connection connection)
	{
		if (connection != null)
		{
			try
			{
				connection.close();
			} catch (SQLException e)
			{
			}
		}
	}

	public SatRequestDescriptor getRequestOverview(SatRequestMetaData reqMeta)
	{
		// Takes all layers and computes layer times from the record tree.
		return getRequestDescriptor(reqMeta, ALL_RECORD_FILTER, true);
	}

	public SatRequestDescriptor getRequestOverview(SatRequestMetaData reqMeta, int filter)
	{
		// Only the all-record filter computes times from the tree; for example filter 2 keeps just
		// layer-2 records, so the request totals are taken from reqMeta instead of the incomplete
		// tree.
		return getRequestDescriptor(reqMeta, filter, filter == ALL_RECORD_FILTER);
	}

	private SatRequestDescriptor getRequestDescriptor(SatRequestMetaData reqMeta, int filter, boolean times)
	{
		Connection connection = null;
		try
		{
			connection = JTSDataSource.getDataSource().getConnection();
			// Null or empty means the correlator is unknown, is not definition 300, or has no
			// records matching the filter; SQL errors here surface as IllegalStateException, not
			// as null.
			ThreadDescriptor[] threads = getThreadRecordList(connection, reqMeta, filter, times);
			if ((threads == null) || (threads.length == 0))
			{
				return null;
			}
			else
			{
				// Passing null makes RequestDescriptor sum the threads' tree-derived times;
				// passing reqMeta makes it copy the stored times.
				return new RequestDescriptor(threads, times ? null : reqMeta);
			}
		} catch (SQLException e)
		{
			throw new IllegalStateException("Because of SQL errors the request descriptor could not be created");
		} finally
		{
			releaseConnection(connection);
		}
	}

	private ThreadDescriptor[] getThreadRecordList(Connection connection, SatRequestMetaData reqMeta, int filter, boolean times)
	{
		try
		{
			if ((reqMeta == null) || (connection == null))
			{
				return null;
			}
			Statement singleSt = connection.createStatement();
			// The correlator must exist and have definition id 300, otherwise no threads are
			// built.
			ResultSet result = singleSt.executeQuery("SELECT ID_CORR_DEF FROM CPT_CORRELATOR WHERE ID=" + reqMeta.getCorrelatorIndex());
			if (!result.next())
			{
				return null;
			}
			else if (result.getInt("ID_CORR_DEF") != 300)
			{
				return null;
			}
			result = singleSt.executeQuery("SELECT ID_RECORD FROM CPT_RECORD_CORR WHERE ID_CORRELATOR=" + reqMeta.getCorrelatorIndex());
			ArrayList records = new ArrayList();
			// The static prepared statements must be set up on this connection before any
			// createRecord call and are closed once all records are loaded.
			RecordDescriptor.initConnection(connection);
			while (result.next())
			{
				// createRecord returns null for a record whose layer does not match the filter, so
				// such records are dropped.
				RecordDescriptor record = RecordDescriptor.createRecord(result.getInt("ID_RECORD"), filter);
				if (record != null)
				{
					records.add(record);
				}
			}
			RecordDescriptor.closeConnection();
			singleSt.close();
			// Sorting puts records of one thread next to each other, so the loop starts a new
			// group whenever the thread id changes; thread ids 7, 7, 9 give groups [7, 7] and [9].
			RecordDescriptor.sortRecordsByThreadId(records);
			ArrayList threads = new ArrayList();
			ArrayList last_thread = new ArrayList();
			int last_thread_id = -1;
			for (Iterator i = records.iterator(); i.hasNext();)
			{
				RecordDescriptor rec = (RecordDescriptor) i.next();
				if (last_thread_id != rec.thread_id)
				{
					last_thread_id = rec.thread_id;
					last_thread = new ArrayList();
					threads.add(last_thread);
				}
				last_thread.add(rec);
			}
			ThreadDescriptor[] descrThreads = new ThreadDescriptor[threads.size()];
			for (int i = 0; i < descrThreads.length; i++)
			{
				ArrayList thread_rec_list = (ArrayList) threads.get(i);
				// Each group is non-empty, so its first record supplies the thread id shared by
				// the whole group.
				descrThreads[i] = new ThreadDescriptor(connection, ((RecordDescriptor) thread_rec_list.get(0)).thread_id, thread_rec_list, times);
			}
			return descrThreads;
		} catch (SQLException e)
		{
			throw new IllegalStateException("Could not create record list because of SQL errors!");
		}
	}

	private static class RequestDescriptor implements SatRequestDescriptor
	{
		/**
		 * Per-layer net times for the whole request, either copied from metadata or summed over
		 * threads.
		 */
		long sys = 0, app = 0, db = 0;
		SatThreadDescriptor[] threads;

		public RequestDescriptor(ThreadDescriptor[] threads, SatRequestMetaData reqMeta)
		{
			this.threads = threads;
			// Sorts the given array in place by each thread's first record start, so
			// getRequestThreads returns threads in start order.
			ThreadDescriptor.sortThreads(threads);
			if (reqMeta != null)
			{
				sys = reqMeta.getReqSysNetTime();
				app = reqMeta.getReqAppNetTime();
				db = reqMeta.getReqDbNetTime();
			}
			else
			{
				for (int i = 0; i < threads.length; i++)
				{
					sys += threads[i].getSystemLayerNetTime();
					app += threads[i].getApplicationLayerNetTime();
					db += threads[i].getDatabaseLayerNetTime();
				}
			}
		}

		public long getRequestGrossTime()
		{
			// Gross time is derived as the sum of the layer times, for example sys 10, app 30 and
			// db 5 give 45.
			return sys + app + db;
		}

		public long getSystemLayerNetTime()
		{
			return sys;
		}

		public long getApplicationLayerNetTime()
		{
			return app;
		}

		public long getDatabaseLayerNetTime()
		{
			return db;
		}

		public SatThreadDescriptor[] getRequestThreads()
		{
			return threads;
		}
	}

	private static class RecordDescriptor implements SatRecordDescriptor
	{
		private static final String METRIC_VALUE = "METRIC_VALUE";
		private static final String THREAD_VALUE = "ID_THREAD";
		private static final String SQL_METRIC_VALUE = "SELECT " + METRIC_VALUE + " FROM CPT_METRIC WHERE ID_METRIC_DEF=? AND ID_RECORD=?";
		private static final String SQL_THREAD_VALUE = "SELECT ID_THREAD FROM CPT_RECORD WHERE ID=?";
		private static PreparedStatement preStMetric = null;
		private static PreparedStatement preStThread = null;
		/**
		 * Metric definition ids looked up by name in initConnection and shared by all instances.
		 */
		private static int start_def_id;
		private static int time_def_id;
		private static int layer_def_id;
		private int recId;
		private int thread_id;
		private int layer;
		private long start_ts;
		private long end_ts;
		private long el_time;
		private long net_time;
		/**
		 * Child records nested inside this record's time span, set by ThreadDescriptor.createTree;
		 * null for a leaf.
		 */
		RecordDescriptor[] subRecords;

		public static void initConnection(Connection con)
		{
			try
			{
				preStMetric = con.prepareStatement(SQL_METRIC_VALUE);
				preStThread = con.prepareStatement(SQL_THREAD_VALUE);
				// Each metric definition is looked up by name, and a missing definition throws
				// IllegalStateException.
				PreparedStatement preStDefs = con.prepareStatement("SELECT ID FROM CPT_METRIC_DEF WHERE NAME=?");
				preStDefs.setString(1, "jts-elapsed-time-us");
				ResultSet result = preStDefs.executeQuery();
				if (!result.next())
				{
					throw new IllegalStateException("The metric definitions contains no elapsed time definition!");
				}
				time_def_id = result.getInt("ID");
				preStDefs.setString(1, "jts-time-stamp-us");
				result = preStDefs.executeQuery();
				if (!result.next())
				{
					throw new IllegalStateException("The metric definitions contains no start time stamp definition!");
				}
				start_def_id = result.getInt("ID");
				preStDefs.setString(1, "jts-record-layer");
				result = preStDefs.executeQuery();
				if (!result.next())
				{
					throw new IllegalStateException("The metric definitions contains no start time stamp definition!");
				}
				layer_def_id = result.getInt("ID");
				preStDefs.close();
			} catch (SQLException e)
			{
				throw new IllegalStateException("Because of SQL errors the connection for SAT records could not be initialized");
			}
		}

		public static void closeConnection()
		{
			try
			{
				preStMetric.close();
				preStThread.close();
			} catch (SQLException e)
			{
				throw new IllegalStateException("Because of SQL errors the prepared metric SQL statement could not be closed.");
			}
		}

		public static RecordDescriptor createRecord(int recId, int filter)
		{
			try
			{
				// The layer metric is stored as text and parsed as an int; a record without it
				// throws, and a non-numeric value throws NumberFormatException.
				preStMetric.setInt(1, layer_def_id);
				preStMetric.setInt(2, recId);
				ResultSet result = preStMetric.executeQuery();
				if (!result.next())
				{
					throw new IllegalStateException("No layer metric available!");
				}
				int layer = Integer.parseInt(result.getString(METRIC_VALUE));
				if ((filter == ALL_RECORD_FILTER) || (filter == layer))
				{
					return new RecordDescriptor(recId, layer);
				}
			} catch (SQLException e)
			{
				throw new IllegalStateException("Because of SQL errors no record description could be created");
			}
			return null;
		}

		public static void sortRecordsByThreadId(ArrayList list)
		{
			Collections.sort(list, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					RecordDescriptor rec1 = (RecordDescriptor) o1;
					RecordDescriptor rec2 = (RecordDescriptor) o2;
					// Ordering by subtracting the two thread ids.
					return rec1.thread_id - rec2.thread_id;
				}
			});
		}

		public static void sortRecordsByStartTs(ArrayList list)
		{
			Collections.sort(list, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					RecordDescriptor rec1 = (RecordDescriptor) o1;
					RecordDescriptor rec2 = (RecordDescriptor) o2;
					// The start difference is narrowed to int for the comparator result.
					return (int) (rec1.start_ts - rec2.start_ts);
				}
			});
		}

		// relies on preStMetric still holding recId as its second parameter (set in createRecord)
		private RecordDescriptor(int recId, int layer) throws SQLException
		{
			this.recId = recId;
			this.layer = layer;
			preStThread.setInt(1, recId);
			ResultSet result = preStThread.executeQuery();
			if (result.next())
			{
				thread_id = result.getInt(THREAD_VALUE);
			}
			else
			{
				throw new IllegalStateException("No thread ID is available!");
			}
			// Only the definition parameter changes here; the record parameter still holds recId
			// from the layer query in createRecord.
			preStMetric.setInt(1, start_def_id);
			result = preStMetric.executeQuery();
			if (result.next())
			{
				start_ts = Long.parseLong(result.getString(METRIC_VALUE));
			}
			else
			{
				throw new IllegalStateException("No time stamp metric available!");
			}
			preStMetric.setInt(1, time_def_id);
			result = preStMetric.executeQuery();
			if (result.next())
			{
				el_time = Long.parseLong(result.getString(METRIC_VALUE));
				// End timestamp is start plus elapsed time, for example start 1000 and elapsed 250
				// give 1250; createTree uses it to decide nesting.
				end_ts = start_ts + el_time;
			}
			else
			{
				throw new IllegalStateException("No elapsed time metric available!");
			}
		}

		public int getRecordId()
		{
			return recId;
		}

		public long getStartTimeStamp()
		{
			return start_ts;
		}

		public long getEndTimeStamp()
		{
			return end_ts;
		}

		public long getElapsedTime()
		{
			return el_time;
		}

		public long getNetTime()
		{
			// Stays 0 unless updateRecordNetTime ran, which only happens when times is true.
			return net_time;
		}

		public int getProcessingLayer()
		{
			return layer;
		}

		public SatRecordDescriptor[] getSubRecords()
		{
			return subRecords;
		}
	}

	private static class ThreadDescriptor implements SatThreadDescriptor
	{
		private static final String SQL_THREAD_NAME = "SELECT NAME FROM CPT_THREAD WHERE ID=";
		private static final String THREAD_NAME = "NAME";
		private String threadName;
		private RecordDescriptor[] records;
		/**
		 * Layer net times are filled by updateRecordNetTime; gross is the sum of elapsed times of
		 * the top-level records.
		 */
		private long sys = 0, app = 0, db = 0, gross = 0;

		ThreadDescriptor(Connection con, int threadId, ArrayList recs, boolean times)
		{
			try
			{
				Statement sqlStatment = con.createStatement();
				ResultSet result = sqlStatment.executeQuery(SQL_THREAD_NAME + threadId);
				if (result.next())
				{
					threadName = result.getString(THREAD_NAME);
				}
				else
				{
					throw new IllegalStateException("There is no thread name in the database is available!");
				}
				sqlStatment.close();
				// createTree requires the records in start order, because it only looks forward
				// from each record.
				RecordDescriptor.sortRecordsByStartTs(recs);
				records = createTree(toArray(recs));
				if (times)
				{
					for (int i = 0; i < records.length; i++)
					{
						updateRecordNetTime(records[i]);
					}
				}
				for (int i = 0; i < records.length; i++)
				{
					// Only top-level records are summed because nested records lie inside their
					// parent's span; a parent of 100 with a child of 30 adds 100, not 130.
					gross += records[i].getElapsedTime();
				}
			} catch (SQLException e)
			{
				throw new IllegalStateException("Because of SQL errors no thread description could be created");
			}
		}

		public String getThreadName()
		{
			return threadName;
		}

		public long getThreadGrossTime()
		{
			return gross;
		}

		public long getSystemLayerNetTime()
		{
			return sys;
		}

		public long getApplicationLayerNetTime()
		{
			return app;
		}

		public long getDatabaseLayerNetTime()
		{
			return db;
		}

		public SatRecordDescriptor[] getTraceRecordTree()
		{
			return records;
		}

		// records starting before the current record ends become its sub records
		private RecordDescriptor[] createTree(RecordDescriptor[] list)
		{
			// Records A 0..100, B 10..40, C 50..60 and D 120..130 give A with children B and C and
			// then D, since D starts after A ends; on the recursion B ends at 40 before C starts
			// at 50, so they are siblings. A record is judged only against its parent's end, so
			// one that starts inside the parent but ends after it still becomes a child.
			if (list != null && list.length > 0)
			{
				ArrayList recList = new ArrayList();
				int counter = 0;
				while (counter < list.length)
				{
					RecordDescriptor record = list[counter++];
					ArrayList subRecList = new ArrayList();
					while (counter < list.length && record.end_ts > list[counter].start_ts)
					{
						subRecList.add(list[counter++]);
					}
					record.subRecords = createTree(toArray(subRecList));
					recList.add(record);
				}
				return toArray(recList);
			}
			// An empty list gives null, so leaves have null subRecords, which updateRecordNetTime
			// tests.
			return null;
		}

		private RecordDescriptor[] toArray(ArrayList list)
		{
			if (list == null || list.size() == 0)
				return null;
			else
			{
				RecordDescriptor[] result = new RecordDescriptor[list.size()];
				for (int i = 0; i < result.length; i++)
				{
					result[i] = (RecordDescriptor) list.get(i);
				}
				return result;
			}
		}

		private void updateRecordNetTime(RecordDescriptor rec)
		{
			// Net time is elapsed time minus the elapsed times of direct children only; A at 100
			// with children of 30 and 10 gets net 60.
			if (rec.subRecords == null) // leaf
			{
				rec.net_time = rec.el_time;
			}
			else
			{
				long summ = 0;
				for (int i = 0; i < rec.subRecords.length; i++)
				{
					summ += rec.subRecords[i].el_time;
					updateRecordNetTime(rec.subRecords[i]);
				}
				rec.net_time = rec.el_time - summ;
			}
			// Layers 1, 2 and 3 add the record's net time to sys, app and db; any other layer
			// value adds to none of them.
			switch (rec.layer)
			{
			case 1:
				sys += rec.net_time;
				break;
			case 2:
				app += rec.net_time;
				break;
			case 3:
				db += rec.net_time;
				break;
			default:
				break;
			}
		}

		public static void sortThreads(ThreadDescriptor[] threads)
		{
			Arrays.sort(threads, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					ThreadDescriptor th1 = (ThreadDescriptor) o1;
					ThreadDescriptor th2 = (ThreadDescriptor) o2;
					// Threads are compared by the start timestamp of their first top-level record,
					// narrowed to int.
					return (int) (th1.getTraceRecordTree()[0].getStartTimeStamp() - th2.getTraceRecordTree()[0].getStartTimeStamp());
				}
			});
		}
	}
}
