/*
 * Translates between SQL Server type names and numeric JDBC type codes in both directions.
 * map_data_type goes from name to code and map_ti_data_type goes from code back to a name. The
 * codes 20, 21 and 22 are used only by this class, for the n-prefixed character types. The two
 * constructors differ in whether the code is derived from the name or taken as supplied.
 */
package com.sap.sxe.db.imp.jdbc.mssql7;

import com.sap.sxe.db.imp.jdbc.jdbc_type_info;

public class jdbc_sql7_type_info extends jdbc_type_info {

	/** Creates a new instance of jdbc_sql7_type_info; the type is mapped from the type name */
	public jdbc_sql7_type_info(String type_name, int data_type) {
		// The data_type argument is ignored. For example, "image" becomes LONGVARBINARY whatever
		// the driver reported, and unknown names become 0.
		super(type_name, map_data_type(type_name));				
	}

	/*
	 *  special constructor for natively defined "float(53)" and "datetime/date" data types;
	 *  the given data type is used as is
	 */
	public jdbc_sql7_type_info(String type_name, int data_type, boolean dummy) {
		super(type_name, data_type);				
	}

	/**
	 * Unmatched codes, including 0, return an empty string. The mapping is not an exact inverse of
	 * map_data_type: TIMESTAMP gives "datetime", while "datetime" maps to DATE.
	 */
	public static String map_ti_data_type(int data_type) {

		String sql_type = "";
		switch (data_type) {

		case java.sql.Types.BIGINT:
			sql_type = "bigint";
			break;
		case java.sql.Types.BINARY:
			sql_type = "binary";
			break;
		case java.sql.Types.BIT:
			sql_type = "bit";
			break;
		case java.sql.Types.CHAR:
			sql_type = "char";
			break;
		case java.sql.Types.DATE:
			sql_type = "date";
			break;
		case java.sql.Types.DECIMAL:
			sql_type = "decimal";
			break;
		case java.sql.Types.DOUBLE:
			sql_type = "double";
			break;
		case java.sql.Types.FLOAT:
			sql_type = "float";
			break;
		case java.sql.Types.INTEGER:
			sql_type = "int";
			break;
		case java.sql.Types.LONGVARBINARY:
			sql_type = "longvarbinary";
			break;
		case java.sql.Types.LONGVARCHAR:
			sql_type = "longvarchar";
			break;
		case java.sql.Types.NUMERIC:
			sql_type = "numeric";
			break;
		case java.sql.Types.REAL:
			sql_type = "real";
			break;
		case java.sql.Types.SMALLINT:
			sql_type = "smallint";
			break;
		case java.sql.Types.TIME:
			sql_type = "time";
			break;
		case java.sql.Types.TIMESTAMP:
			sql_type = "datetime";
			break;
		case java.sql.Types.TINYINT:
			sql_type = "tinyint";
			break;
		case java.sql.Types.VARBINARY:
			sql_type = "varbinary";
			break;
		case java.sql.Types.VARCHAR:
			sql_type = "varchar";
			break;
        // These codes round-trip only partly: "nchar" gives 20 and back "nchar", while "ntext"
        // gives 22 but comes back as "nlongvarchar".
        case 20:
            sql_type = "nchar";
            break;
        case 21:
            sql_type = "nvarchar";
            break;
        case 22:
            sql_type = "nlongvarchar";
            break;
        default:
			sql_type = "";
			break;
		}

		return sql_type;
	}

	/**
	 * Matching ignores case and compares the whole name, so "FLOAT" matches but "float(24)" falls
	 * through to 0. A null name throws NullPointerException.
	 */
	public static int map_data_type(String db_type_name) {

		//sql 7 v2 data types
		if (db_type_name.equalsIgnoreCase("varbinary")) {
			return java.sql.Types.VARBINARY;
		}
		else if (db_type_name.equalsIgnoreCase("binary")) {
			return java.sql.Types.BINARY;
		}
		else if (db_type_name.equalsIgnoreCase("datetime") || db_type_name.equalsIgnoreCase("date")) {
			return java.sql.Types.DATE;
		}
		else if (db_type_name.equalsIgnoreCase("timestamp")) {
			return java.sql.Types.TIMESTAMP;
		}
		else if (db_type_name.equalsIgnoreCase("text")) {
			return java.sql.Types.LONGVARCHAR;
		}
		else if (db_type_name.equalsIgnoreCase("char")) {
			return java.sql.Types.CHAR;
		}
		else if (db_type_name.equalsIgnoreCase("numeric")) {
			return java.sql.Types.NUMERIC;
		}
		else if (db_type_name.equalsIgnoreCase("decimal")) {
			return java.sql.Types.DECIMAL;
		}
		else if (db_type_name.equalsIgnoreCase("money")) {
			// A result of 0 marks the type as unmapped, and res_jdbc_sql7 rejects columns whose
			// final mapped type is 0.
			return 0; // no correct type found in javadocs
		}
		else if (db_type_name.equalsIgnoreCase("smallmoney")) {
			return 0; // no correct type found in javadocs
		}
		else if (db_type_name.equalsIgnoreCase("int") || db_type_name.equalsIgnoreCase("integer")) {
			return java.sql.Types.INTEGER;
		}
		else if (db_type_name.equalsIgnoreCase("smallint")) {
			return java.sql.Types.SMALLINT;
		}
		else if (db_type_name.equalsIgnoreCase("real")) {
			return java.sql.Types.REAL;
		}
		else if (db_type_name.equalsIgnoreCase("float")) {
			return java.sql.Types.FLOAT;
		}
		else if (db_type_name.equalsIgnoreCase("double precision")) {
			return java.sql.Types.DOUBLE;
		} else if (db_type_name.equalsIgnoreCase("float(53)")) {
				return java.sql.Types.DOUBLE;
		}
		else if (db_type_name.equalsIgnoreCase("smalldatetime")) {
			return 0; // not supported
		}
		else if (db_type_name.equalsIgnoreCase("varchar")) {
			return java.sql.Types.VARCHAR;
		}
		else if (db_type_name.equalsIgnoreCase("longvarchar")) {
			return java.sql.Types.LONGVARCHAR;
		}

		// new string types in ms sql 7 v2
		else if (db_type_name.equalsIgnoreCase("uniqueidentifier")) { 
			// not supported
			return 0;
		}
		else if (db_type_name.equalsIgnoreCase("ntext")) {
			// These values line up with the extra cases in map_ti_data_type.
			return 22;
		}
        else if (db_type_name.equalsIgnoreCase("nvarchar")) {
            return 21;
        }
        else if (db_type_name.equalsIgnoreCase("nchar")) {
            return 20;
        }
        else if (db_type_name.equalsIgnoreCase("bit")) {
			return java.sql.Types.BIT;
		}
		else if (db_type_name.equalsIgnoreCase("tinyint")) {
			return java.sql.Types.TINYINT;
		}

		// types from ms jdbc 7 v2
		// data type image is mapped onto longvarbinary (-4)
		else if (db_type_name.equalsIgnoreCase("image")) {
			return java.sql.Types.LONGVARBINARY;
		}
		else {
			// all remaining data types
			return 0;
		}
	}
}
