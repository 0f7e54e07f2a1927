/*
 * Runs an SQL script from a classpath resource. Trimmed lines that are blank or start with "--"
 * are dropped. The remaining lines are joined and split on ';' into statements. Each statement is
 * prepared, bound to the same string parameters and executed. A failing statement is logged and
 * the remaining ones still run.
 */
package com.er.platform.tools.db;

import com.google.common.base.Splitter;
import com.google.common.io.CharStreams;
import com.google.common.io.LineProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBScriptExecutor {

	private final Logger LOGGER = LoggerFactory.getLogger(DBScriptExecutor.class);

	public DBScriptExecutor() {
		super();
	}

	private Iterable<String> readStatements(Readable readable) throws IOException {
		LineProcessor<Iterable<String>> stmtParser = new LineProcessor<Iterable<String>>() {

			final StringBuilder contents = new StringBuilder();

			@Override
			public Iterable<String> getResult() {
				// Every ';' ends a statement, including one inside a quoted literal. Trimming and
				// omitting empties drop whitespace between statements and a trailing semicolon.
				return Splitter.on(';').trimResults().omitEmptyStrings().split(contents);
			}

			boolean ignoreLine(String trimmed) {
				return trimmed.isEmpty() || trimmed.startsWith("--");
			}

			@Override
			public boolean processLine(String line) throws IOException {
				if (!ignoreLine(line.trim())) {
					// A newline and a space go before each kept line, so the end of one line and
					// the start of the next never merge into one token.
					contents.append("\n " + line);
				}
				return true;
			}
		};

		return CharStreams.readLines(readable, stmtParser);
	}

	public void runUpdate(Connection connection, String sqlScript, String... queryParameters) throws IOException, SQLException {
		try (BufferedReader bufferedReaderSQL = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(sqlScript)));) {

			LOGGER.info("About to read statements from resource '{}' ...", sqlScript);
			Iterable<String> stmts = readStatements(bufferedReaderSQL);
			LOGGER.info("... statements read");

			for (String stmt : stmts) {
				LOGGER.debug("Executing statement '{}'", stmt.replaceAll("\n", ""));
				try (PreparedStatement statement = connection.prepareStatement(stmt);) { //errorhandling within loop!

					int index = 0;
					// Every parameter is bound by position, starting at 1, to every statement in
					// the script.
					for (String param : queryParameters) {
						++index;
						statement.setString(index, param);
					}

					statement.executeUpdate();
				} catch (SQLException f) {
					LOGGER.error("Execution failed - SQLState '{}', Message '{}'", f.getSQLState(), f.getMessage());
				}
			}
		}
	}
}
