/*
 * Loads CSV files into database tables, one table per file. The table name is the file name
 * without its extension, upper-cased. Column names and SQL types come from JDBC metadata, and the
 * CSV header row is compared with them. Only columns found in both are inserted, through one
 * prepared INSERT that is run in batches of BATCH_SIZE. Records rejected when queued or when a
 * batch runs are written back as CSV into an in-memory buffer and logged at the end. Each batch
 * failure lowers the imported count.
 */
package com.er.platform.tools.db;

import com.google.common.base.Charsets;
import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.base.Verify;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.csv.QuoteMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.InputStreamSource;

/**
 * Imports csv data into the database using the csvFiles provided in th srcFolder.
 * 
 * The first line of the csv file needs to contain the column names, separated by ','.
 * 
 * The other lines are expected to contain values for the table columns.
 */
public class CsvImporter {
	private static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger(CsvImporter.class);
	/**
	 * A batch runs whenever the imported count reaches a multiple of this value, and the leftover
	 * records run once more after the loop.
	 */
	private static final int BATCH_SIZE = 1000;

	/**
	 * The folder must exist, or Verify throws. Files are picked by extension case-insensitively,
	 * so "orders.CSV" feeds table "ORDERS". No columns are ignored on this path.
	 */
	public static void importCsvData(Connection connection, String srcFolder, boolean ignoreColumnMismatch) throws Exception {
		LOGGER.info("Importing csv data ...");
		final File rawFolder = new File(srcFolder);
		Verify.verify(rawFolder.isDirectory(), "Folder %s doesn't exist", srcFolder);
		File[] csvFiles = rawFolder.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.isFile() && Files.getFileExtension(pathname.getName()).equalsIgnoreCase("csv");
			}
		});
		// listFiles gives no fixed order, so tables are loaded in whatever order the file system
		// returns.
		for (File csvFile : csvFiles) {
			//read all csv data, stream to database table with same name as the csv file excluding the extension :
			String fileName = csvFile.getName();
			String tableName = Files.getNameWithoutExtension(fileName).toUpperCase();
			InputStreamSource csvResource = new FileSystemResource(csvFile);
			LOGGER.info("Found csv data file '{}' mapping to table '{}'", fileName, tableName);
			importCsvData(connection, tableName, csvResource, ignoreColumnMismatch, Collections.<String> emptySet());
		}
		LOGGER.info("... csv data imported");
	}

	@SuppressWarnings("resource")
	public static void importCsvData(Connection connection, String table, InputStreamSource csvData, final boolean ignoreColumnMismatch, final Set<String> ignoredColumns) throws Exception {
		LinkedHashMap<String, Function<String, Object>> columnName2objectMapper = new LinkedHashMap<String, Function<String, Object>>();

		// Catalog and schema are null, so columns of same-named tables in any schema are
		// collected. A repeated column name replaces the earlier converter.
		try (ResultSet columnRows = connection.getMetaData().getColumns(null, null, table, null)) {
			while (columnRows.next()) {
				String columnName = columnRows.getString("COLUMN_NAME");
				Integer sqlType = columnRows.getInt("DATA_TYPE");
				if (columnName != null) {
					columnName2objectMapper.put(columnName, Utils.string2objectFor(sqlType));
				}
			}
		}
		if (columnName2objectMapper.isEmpty()) {
			LOGGER.warn("Skipping import for table '{}' since no column definitions were found", table);
			return;
		}
		Set<String> columnNames = Sets.newHashSet();
		columnNames.addAll(new ArrayList<String>(columnName2objectMapper.keySet()));

		// withHeader() with no names takes the first record as the header. Header names must match
		// metadata column names exactly, including case.
		CSVFormat csvFormat = CSVFormat.DEFAULT.withHeader(); //read headers from file

		try (InputStream csvStream = csvData.getInputStream(); CSVParser csvParser = new CSVParser(new InputStreamReader(csvStream, Charsets.UTF_8), csvFormat);) {
			Set<String> csvHeaders = Sets.newHashSet();
			// Ignored columns are removed before the comparison, so they are neither reported as
			// mismatches nor inserted.
			csvHeaders.addAll(FluentIterable.from(csvParser.getHeaderMap().keySet()).filter(Predicates.not(Predicates.in(ignoredColumns))).toSet());
			Sets.SetView<String> onlyInDatabase = Sets.difference(columnNames, csvHeaders);
			Sets.SetView<String> onlyInCSV = Sets.difference(csvHeaders, columnNames);
			// The immutable copy gives one fixed iteration order, so the column list in the SQL
			// and the parameter binding loop below use the same positions.
			ImmutableSet<String> commonColumnNames = Sets.intersection(columnNames, csvHeaders).immutableCopy();
			if (!onlyInDatabase.isEmpty() || !onlyInCSV.isEmpty()) {
				String oidb = onlyInDatabase.isEmpty() ? "" : "only in database: " + onlyInDatabase;
				String oicsv = onlyInCSV.isEmpty() ? "" : "only in csv: " + onlyInCSV;
				String space = oidb.isEmpty() || oicsv.isEmpty() ? "" : ", ";
				LOGGER.warn("Column definitions of table '{}' do not match csv header - {}{}{}", table, oidb, space, oicsv);
				if (!ignoreColumnMismatch)
					return;
				LOGGER.warn("Ignoring column mismatch and continuing with import");
			}
			// One "?" per common column: three common columns give three placeholders joined with
			// Utils.COMMA_JOINER.
			String placeHolders = Utils.COMMA_JOINER.join(Iterators.limit(Iterators.cycle("?"), commonColumnNames.size()));
			final String stmtTemplate = "INSERT INTO " + table + "(" + Utils.COMMA_JOINER.join(commonColumnNames) + ") VALUES (" + placeHolders + ")";
			LOGGER.debug("computed insert statement template: {}", stmtTemplate);

			StringBuilder notImported = new StringBuilder();
			// Rejected records go into this buffer, with every field quoted and one record per
			// line.
			CSVPrinter csvPrinter = new CSVPrinter(notImported, CSVFormat.DEFAULT.withRecordSeparator('\n').withQuoteMode(QuoteMode.ALL));

			int imported = 0;
			int total = 0;
			try (PreparedStatement statement = connection.prepareStatement(stmtTemplate)) {
				List<CSVRecord> batchRecords = new ArrayList<CSVRecord>();
				for (CSVRecord csvRecord : csvParser) {
					total++;
					int index = 1;
					for (String columnName : commonColumnNames) {
						// A null value becomes "" before the column's type converter is applied.
						String sVal = Strings.nullToEmpty(csvRecord.get(columnName));
						Object oVal = columnName2objectMapper.get(columnName).apply(sVal);
						statement.setObject(index, oVal);
						index++;
					}
					try {
						LOGGER.trace("processing record {}", imported);
						statement.addBatch();
						batchRecords.add(csvRecord);
						imported++;
					} catch (SQLException e) {
						LOGGER.error("error during insert", e);
						csvPrinter.printRecord(Lists.newArrayList(csvRecord.iterator()));
					}
					// For example, queuing the 1000th record makes imported 1000 and runs the
					// batch. The number of failed rows is then subtracted.
					if (imported % BATCH_SIZE == 0) {
						imported -= executeBatch(statement, batchRecords, csvPrinter);
					}
				}
				imported -= executeBatch(statement, batchRecords, csvPrinter);
			}
			csvPrinter.flush();
			csvPrinter.close();
			LOGGER.info("imported {} of {} records", imported, total);
			if (notImported.length() != 0) {
				LOGGER.error("not imported\n{}", notImported.toString());
			}
		}
	}

	/**
	 * Returns how many batch records were written to the rejected output. A BatchUpdateException
	 * supplies update counts: records marked EXECUTE_FAILED, or past the end of the counts array,
	 * are rejected. For example, five records with two non-failed counts reject the last three.
	 * Any other SQLException rejects every record. The record list is cleared in all cases, so the
	 * next batch's indexes start at zero.
	 */
	private static int executeBatch(PreparedStatement statement, List<CSVRecord> batchRecords, CSVPrinter csvPrinter) throws SQLException, IOException {
		int failed = 0;
		try {
			statement.executeBatch();
		} catch (SQLException e) {
			LOGGER.error("error during insert", e);
			int[] counts = e instanceof BatchUpdateException ? ((BatchUpdateException) e).getUpdateCounts() : null;
			for (int i = 0; i < batchRecords.size(); i++) {
				if (counts == null || i >= counts.length || counts[i] == Statement.EXECUTE_FAILED) {
					csvPrinter.printRecord(Lists.newArrayList(batchRecords.get(i).iterator()));
					failed++;
				}
			}
			statement.clearBatch();
		}
		batchRecords.clear();
		return failed;
	}
}
