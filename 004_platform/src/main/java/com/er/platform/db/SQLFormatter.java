package com.er.platform.db;

import java.util.regex.Pattern;

/**
 * Lays out SQL text for logging: each main clause starts on a new line.
 */
public class SQLFormatter {

    /**
     * The lookahead keeps each keyword and only replaces the whitespace before it. Example:
     * "SELECT a FROM t" becomes "SELECT a", newline, "FROM t".
     */
    private static final Pattern CLAUSE = Pattern.compile(
            "\\s+(?=(?i:SELECT|FROM|WHERE|GROUP BY|ORDER BY|HAVING|UNION|(?:LEFT |RIGHT |INNER |OUTER )*JOIN|LIMIT|OFFSET)\\b)");

    public String prettyPrint(String sql) {
        return CLAUSE.matcher(sql.trim()).replaceAll("\n");
    }
}
