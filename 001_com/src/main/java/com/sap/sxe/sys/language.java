/*
 * Keeps a process-wide registry of languages, each with a position, an id, an id2 and an SAPLocale
 * built from id2. At class load it reads columns SPRAS and LAISO of table T002 through
 * Environment.get_db(). If that gives no rows or throws a caught database error, 41 hard-coded
 * languages are made instead. Each constructor call registers the instance in two static maps, by
 * id and by id2, and define_constant sets the public C_ fields by the id's first character.
 * Callers then look languages up by either id or list them.
 */
package com.sap.sxe.sys;

import com.sap.sxe.Environment;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static fields are not serialized, so a deserialized copy is not registered, yet it equals a
 * registered language with the same id2.
 */
public class language implements Serializable {

	/**
	 * Filled only by the constructor; a later language with the same id replaces the earlier
	 * entry.
	 */
	private static Map c_langs_by_id = new HashMap();
	/**
	 * Also filled by the constructor; its values back all_languages, one per distinct id2.
	 */
	private static Map c_langs_by_id2 = new HashMap();
	private static Location m_loc = Location.getLocation(language.class);
    
	/**
	 * These stay null until define_constant meets an id starting with the matching character.
	 * After a T002 load, a character absent from the table leaves its constant null, while the
	 * hard-coded fallback sets all 41.
	 */
	public static language C_CHINESE = null;
	public static language C_THAI = null;
	public static language C_KOREAN = null;
	public static language C_ROMANIAN = null;
	public static language C_SLOVENE = null;
	public static language C_CROATIAN = null;
	public static language C_MALAY = null;
	public static language C_UKRAINIAN = null;
	public static language C_ESTNIAN = null;
	public static language C_ARABIC = null;
	public static language C_HEBREW = null;

	public static language C_CZECH = null;
	public static language C_GERMAN = null;
	public static language C_ENGLISH = null;
	public static language C_FRENCH = null;
	public static language C_GREEK = null;
	public static language C_HUNGARIAN = null;
	public static language C_ITALIAN = null;
	public static language C_JAPANESE = null;
	public static language C_DANISH = null;
	public static language C_POLISH = null;
    
	public static language C_CHINESE_TRAD = null;
	public static language C_DUTCH = null;
	public static language C_NORWEGIAN = null;
	public static language C_PORTUGUESE = null;
	public static language C_SLOVAKIAN = null;
	public static language C_RUSSIAN = null;
	public static language C_SPANISH = null;
	public static language C_TURKISH = null;
	public static language C_FINNISH = null;
	public static language C_SWEDISH = null;

	public static language C_BULGARIAN = null;
	public static language C_LITHUANIAN = null;
	public static language C_LETTIAN = null;
	public static language C_SERBIAN = null;
	public static language C_AFRIKAANS = null;
	public static language C_ISLANDIC = null;
	public static language C_CATALAN = null;
	public static language C_SERBO_CROATIAN = null;
	public static language C_INDONESIAN = null;
	
	public static language C_CUSTOM = null;
	static {
		initialize_buffer();
	}
    
	private int m_pos;
	private String m_lang_id;
	private String m_lang_id2;
	private SAPLocale m_sap_locale;

	private static void initialize_buffer() {
		if (!read_languages_from_backend_system()) {
			create_default_languages();
		}
	}
    
	/**
	 * Initializes the internal buffer of all languages used by SXE. The first
	 * step is to read table T002 from the data base. If this DB-call fails, we create
	 * some hard coded languages 
	 * 
	 * @return success_p Indicates if able to create a buffer of languages
	 *                   in the right way...
	 */
	private static synchronized boolean read_languages_from_backend_system() {
		// Becomes false on an empty result or a caught exception, which makes initialize_buffer
		// fall back to create_default_languages.
		boolean is_well_done = true;
	
		final String C_T002_TABLE_NAME = "T002";
		final String C_T002_LANG_C1 = "SPRAS";
		final String C_T002_LANG_ISO = "LAISO";
	
		final sys_query_pair[] query_pair = null;
		final String[] projection = { C_T002_LANG_C1, C_T002_LANG_ISO };
		res db_result = null;
		try {
			// Following DB-call can throw an exception
			db_result = Environment.get_db().db_read_table(C_T002_TABLE_NAME, query_pair, projection);
			// The do-while reads a row before advancing, so it relies on a non-empty result
			// already standing on its first row.
			if (!res.db_empty_results_p(db_result)) {
			
				int i = 0;
				do
				{
					String tmp_lang_c1 = db_result.db_get_row_element_string(0);
					String tmp_lang_c2 = db_result.db_get_row_element_string_no_nulls(1);
					// Row index i becomes the position, so positions follow the order in which the
					// database returns rows, starting at 0.
					language lang = new language(i, tmp_lang_c1, tmp_lang_c2);
					m_loc.logT(300, "Language {0}/{1} loaded from T002.", new String[]{tmp_lang_c1, tmp_lang_c2} );
					define_constant(lang);
					i++;
				} while (db_result.db_next_row_p());
			} else {
				is_well_done = false;
				m_loc.logT(500, "Error loading T002 from db: Empty Result." );
			}
		} catch (exc_database_error e) {
			m_loc.traceThrowableT(500, "Error loading T002 from db: ", e );
			is_well_done = false;
		} catch (exc_inconsistent_database e) {
			m_loc.traceThrowableT(500, "Error loading T002 from db: ", e );
			is_well_done = false;
		} finally {
			if (!res.db_empty_results_p(db_result)) {
				db_result.db_finish();
			}
		}
	
		return is_well_done;
	}
    
	/**
	 * Instead of read languages from T002 we create some hard coded languages...
	 **/
	private static void create_default_languages() {
		// Positions run from 0 to 40, and each id's first character matches exactly one case in
		// define_constant, so all 41 constants get set.
		define_constant(new language(0, "0", "SR"));
		define_constant(new language(1, "1", "ZH"));
		define_constant(new language(2, "2", "TH"));
		define_constant(new language(3, "3", "KO"));
		define_constant(new language(4, "4", "RO"));
		define_constant(new language(5, "5", "SL"));
		define_constant(new language(6, "6", "HR"));
		define_constant(new language(7, "7", "MS"));

		define_constant(new language(8, "8", "UK"));
		define_constant(new language(9, "9", "ET"));
		define_constant(new language(10, "A", "AR"));
		define_constant(new language(11, "B", "HE"));
		define_constant(new language(12, "C", "CS"));
		define_constant(new language(13, "D", "DE"));
		define_constant(new language(14, "E", "EN"));
		define_constant(new language(15, "F", "FR"));
		define_constant(new language(16, "G", "EL"));
		define_constant(new language(17, "H", "HU"));
        
		define_constant(new language(18, "I", "IT"));
		define_constant(new language(19, "J", "JA"));
		define_constant(new language(20, "K", "DA"));
		define_constant(new language(21, "L", "PL"));
		define_constant(new language(22, "M", "ZF"));
		define_constant(new language(23, "N", "NL"));
		define_constant(new language(24, "O", "NO"));
		define_constant(new language(25, "P", "PT"));
		define_constant(new language(26, "Q", "SK"));
		define_constant(new language(27, "R", "RU"));

		define_constant(new language(28, "S", "ES"));
		define_constant(new language(29, "T", "TR"));
		define_constant(new language(30, "U", "FI"));
		define_constant(new language(31, "V", "SV"));
		define_constant(new language(32, "W", "BG"));
		define_constant(new language(33, "X", "LI"));
		define_constant(new language(34, "Y", "LE"));
		define_constant(new language(35, "Z", "Z1"));
		define_constant(new language(36, "a", "AF"));
		define_constant(new language(37, "b", "IS"));

		define_constant(new language(38, "c", "CA"));
		define_constant(new language(39, "d", "SH"));
		define_constant(new language(40, "i", "ID"));
	}
    
	private static void define_constant(final language lang) {
		final String s = lang.get_id();
		// Only the first character counts: id "E" sets C_ENGLISH. A null or empty id becomes a
		// space, matches no case and sets nothing, though the language stays in both maps.
		final char c = (s != null && s.length() > 0) ? s.charAt(0) : ' ';
        
		// There is no default branch; a later language whose id starts with the same character
		// replaces the earlier constant.
		switch (c) {
			case 'A': C_ARABIC = lang; break;
			case 'B': C_HEBREW = lang; break;
			case 'C': C_CZECH = lang; break;
			case 'D': C_GERMAN = lang; break;
			case 'E': C_ENGLISH = lang; break;
			case 'F': C_FRENCH = lang; break;
			case 'G': C_GREEK = lang; break;
			case 'H': C_HUNGARIAN = lang; break;
			case 'I': C_ITALIAN = lang; break;
			case 'J': C_JAPANESE = lang; break;
			case 'K': C_DANISH = lang; break;
			case 'L': C_POLISH = lang; break;
			case 'M': C_CHINESE_TRAD = lang; break;
			case 'N': C_DUTCH = lang; break;
			case 'O': C_NORWEGIAN = lang; break;
			case 'P': C_PORTUGUESE = lang; break;
			case 'Q': C_SLOVAKIAN = lang; break;
			case 'R': C_RUSSIAN = lang; break;
			case 'S': C_SPANISH = lang; break;
			case 'T': C_TURKISH = lang; break;
			case 'U': C_FINNISH = lang; break;
			case 'V': C_SWEDISH = lang; break;
			case 'W': C_BULGARIAN = lang; break;
			case 'X': C_LITHUANIAN = lang; break;
			case 'Y': C_LETTIAN = lang; break;
			case 'Z': C_CUSTOM = lang; break;
			case 'a': C_AFRIKAANS = lang; break;
			case '0': C_SERBIAN = lang; break;
			case '1': C_CHINESE = lang; break;
			case '2': C_THAI = lang; break;
			case '3': C_KOREAN = lang; break;
			case '4': C_ROMANIAN = lang; break;
			case '5': C_SLOVENE = lang; break;
			case '6': C_CROATIAN = lang; break;
			case '7': C_MALAY = lang; break;
			case '8': C_UKRAINIAN = lang; break;
			case '9': C_ESTNIAN = lang; break;
			case 'b': C_ISLANDIC = lang; break;
			case 'c': C_CATALAN = lang; break;
			case 'd': C_SERBO_CROATIAN = lang; break;
			case 'i': C_INDONESIAN = lang; break;
		}
	}

	public static language find_language_for_id(String id) {
		// Exact, case-sensitive HashMap lookup that throws exc_access_error rather than returning
		// null; with the hard-coded set, "e" does not find "E".
		language result = (language) c_langs_by_id.get(id);
		if (result == null) {
			throw new exc_access_error("unknown language id "+id);
		}
		return result;
	}

	public static language find_language_for_id2(String id) {
		// Same contract keyed by id2; with the hard-coded set, "DE" returns the language with id
		// "D".
		language result = (language) c_langs_by_id2.get(id);
		if (result == null) {
			throw new exc_access_error("unknown language id2 "+id);
		}
		return result;
	}
            
	/**
	 * Public, so any new instance joins the shared maps and replaces entries with an equal id or
	 * id2; C_ constants change only through define_constant.
	 */
	public language(int pos, String lang_id, String lang_id2) {
		m_pos = pos;
		m_lang_id = lang_id;
		m_lang_id2 = lang_id2;
		m_sap_locale = new SAPLocale(m_lang_id2, "");
		c_langs_by_id.put(lang_id, this);
		c_langs_by_id2.put(lang_id2, this);
	}

	public String get_id() {
		return m_lang_id;
	}

	public String get_id2() {
		return m_lang_id2;
	}

	public SAPLocale get_sap_locale() {
		return m_sap_locale;
	}    

	public Locale get_locale() {
		return m_sap_locale.getLocale();
	}    
    
	public String toString() {
		return "#[language: "+m_lang_id2+" ("+m_lang_id+")]";
	}

	/**
	 * Compares id2 only, ignoring position and id, which matches hashCode and c_langs_by_id2; both
	 * methods dereference m_lang_id2, so it must not be null.
	 */
	public boolean equals(Object rhs) {
		if (rhs == null || !(rhs instanceof language)) {
			return false;
		}
		return m_lang_id2.equals(((language)rhs).m_lang_id2);
	}

	public int hashCode() {
		return m_lang_id2.hashCode();
	}
    
	/**
	 * HashMap.values() is a live view in no defined order, not a copy; removing through it drops
	 * the language from the id2 map only.
	 */
	public static Collection all_languages() {
		return c_langs_by_id2.values();
	}

	/***
	 * Returns the position of language within this language buffer.
	 */
	public int get_pos()
	{
		// During loading this is the T002 row index from 0 or the hard-coded number, for example
		// 14 for id "E".
		return m_pos;
	}

}
