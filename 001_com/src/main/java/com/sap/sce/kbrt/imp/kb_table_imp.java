/*
 * Represents one variant table of a knowledge base: its characteristics indexed by uid and by
 * name, language-dependent texts, and lazily loaded column positions and rows. Loading goes
 * through a kb_loader, either the given one or kb_loader.get_sce_instance(), in two stages.
 * kbrtx_init_loading first loads column positions, then loads all rows only when the physical row
 * count is at most the maxRowCountForInitialLoadInMemory setting. The physical table name and row
 * count are fetched once and cached. Queries that bypass the in-memory rows are handed to the
 * loader, which returns a streaming result.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_query_table_result;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;
import com.sap.tc.logging.Location;

/**
 * Class representing a variant table that is retrieved from the knowledge base.
 */
public class kb_table_imp implements kbrti_table_internal, trc_traceable_obj
{
	private static final int    C_DEFAULT_CSTIC_COUNT = 10;
	private        symbol_value         m_name;
	private        String               m_phys_table_name = null;
	/**
	 * -1 marks the count as not yet fetched; any other value is returned without asking the loader
	 * again.
	 */
	private		   int					m_full_row_count = -1;

	private        hashtable            m_text = new hashtable(4);
	private        kbrti_internal       m_kb;
	private        Integer              m_uid;
	private        kb_cstic_seq_imp     m_cstics_by_uid = new kb_cstic_seq_imp(C_DEFAULT_CSTIC_COUNT);
	private        hashtable            m_cstics_by_name = new hashtable();
	// maps the cstics to the position of the column in m_rows
	private        hashtable            m_columns_by_cstic;
	/**
	 * Stays null until kbrtx_load_table runs, so kb_get_rows returns null for a table left on
	 * disk.
	 */
	private        vector               m_rows = null;
	private        boolean              m_fully_loaded_p = false;
	private        boolean				m_meta_data_loaded_p = false;
	protected static Location           location = Location.getLocation( kb_table_imp.class );
	
	kb_table_imp (symbol_value name, Integer uid, kbrti_internal kb) 
	{
		m_name = name;
		m_uid = uid;
		m_kb = kb;
	}

	/**
	 * Binds each kb_query_result in the list to a domain holding every value of its result column.
	 * Only kb_query_result entries consume a column: with list (q1, x, q2), q1 gets column 0 and
	 * q2 gets column 1. An empty result binds nothing and returns false.
	 */
	private static boolean kbrtx_multi_results(cons_cell iquery_seq,
			kb_query_table_result result) 
	{

		cons_cell query_seq = iquery_seq;
		int row_count = result.kb_get_row_count();
		if (row_count == 0) {
			return false;
		}
		int column_count = 0;
		while (!query_seq.nilp()) {
			Object o = query_seq.first();
			if (o instanceof kb_query_result) 
			{
				kb_query_result query = (kb_query_result) o;
				kb_cstic cstic = query.kb_get_cstic();
				bdt_type_imp type = (bdt_type_imp) cstic
				.kb_get_type_descriptor();
				domain d = type.make_empty_domain();
				for (int i = 0; i < row_count; i++) {
					bdt_value value = result.kb_elt(i, column_count);
					d.util_push(value);
				}
				query.kb_set_binding(d);
				column_count++;
			}
			query_seq = query_seq.rest();
		}
		return true;
	}

	public static boolean kbrtx_check_results(kb_query_table_result result) 
	{
		return result.kb_get_row_count() > 0;
	}

	public kb get_kb () 
	{
		return m_kb;
	}

	public kbrti_internal kbrtx_get_kb () 
	{
		return m_kb;
	}

	public kb_cstic kb_has_cstic_p (String cstic_name) 
	{
		// Keys of m_cstics_by_name are symbol values, so the string is converted before lookup.
		return (kb_cstic) m_cstics_by_name
		.get(symbol_value_imp.get_symbol_value(cstic_name));
	}

	public kb_cstic_seq kb_get_cstics () 
	{
		return m_cstics_by_uid;
	}
	
	public hashtable kb_get_columns()
	{
		// Null until column positions have been loaded through kbrtx_init_loading or
		// kbrtx_load_table.
		return m_columns_by_cstic;
	}


	public kb_query_table_result_bypass_buffer kb_query_bypass_buffer(
			kb_class_query_seq query, kb_cstic_seq columns,
			kb_cstic_seq order) throws exc_not_found 
	{
		return kbrtx_execute_on_disk_query_bypass_buffer(query, columns, order);
	}

	/**
	 * Returns the full row count of the physical variant table, determined once and then cached.
	 */
	private int kbrtx_get_full_row_count() {
		return kbrtx_get_full_row_count(null);
	}
	
	private int kbrtx_get_full_row_count(kb_loader kb_loader_instance) 
		{
			location.debugT("OSS 2981 : Variant Table Name is " + m_name
              +" Physical Table Name is "+ m_phys_table_name);
			if (kb_loader_instance == null)
			{
				kb_loader_instance = kb_loader.get_sce_instance();
			}
			// Only the first call reaches the loader. The physical name is resolved first because
			// the count is requested by that name.
			if(m_full_row_count == -1 )
			{
				if( m_phys_table_name == null )
				m_phys_table_name = kb_loader_instance.kbrtx_get_phys_table_name(this);
				m_full_row_count = kb_loader_instance.kb_get_full_row_count(m_phys_table_name);
			}
			return m_full_row_count;
		}
		
    private kb_query_table_result_bypass_buffer
    kbrtx_execute_on_disk_query_bypass_buffer(kb_class_query_seq  query_seq, 
                kb_cstic_seq        column_cstics,
                kb_cstic_seq        orderby
        ) 
    {
        return kb_loader
                .get_sce_instance()
                .kb_execute_on_disk_query_bypass_buffer(this, query_seq, 
                        column_cstics, orderby);
    }

    public String expl_get_text (language lang) 
    {
        String text = (String)m_text.find(lang);
        // Falls back to the table name when no text was set for the language.
        if (text == null)
            text = expl_get_text();
        return text;
    }

    public String expl_get_text () 
    {
        return m_name.toString();
    }

    public Integer get_uid () 
    {
        return m_uid;
    }

    public String toString() 
    {
        return "#[table: " + expl_get_text() + "]";
    }

	public String getCacheString()
	{
		// m_phys_table_name is set only by the row count lookup, so before that lookup this string
		// ends in null.
		return "variant_table_name:" + m_phys_table_name;
	}


	/**
	 * Returns the loading state of this table
	 * 
	 * @return loading state
	 */
	protected boolean kbrtx_is_loaded_p () 
	{
		return m_fully_loaded_p;
	}

	/**
	 * Returns the metadata loading state of this table
	 * 
	 * @return metadata loading state
	 */
	private boolean kbrtx_meta_data_loaded_p () 
	{
		// A full load also loads column positions, so it counts as meta data being loaded.
		return kbrtx_is_loaded_p() || m_meta_data_loaded_p ;
	}

	/**
	 * Add a cstic
	 * 
	 * @param cstic
	 *            The cstic to add
	 */
	public void kbrtx_add_cstic (kbrti_cstic_internal cstic) 
	{
		// Registers the characteristic under both its uid and its name so that either lookup finds
		// it.
		m_cstics_by_uid.push(cstic.get_uid(), cstic);
		m_cstics_by_name.push(cstic.kbrtx_get_name(), cstic);		
	}

	/**
	 * Loads all variant table meta data and data into memory for this table.
	 * @return true if the table was loaded
	 */
	private boolean kbrtx_load_table() {
		return kbrtx_load_table(null);
	}
	
	private boolean kbrtx_load_table(kb_loader kb_loader_instance) 
	{
		if (kb_loader_instance == null){
			kb_loader_instance = kb_loader.get_sce_instance();
		}
		// A full load rebuilds the column position table even if meta data was loaded before. The
		// flag is set only after both loader calls return, so a failing load leaves the table
		// marked unloaded.
		if (! kbrtx_is_loaded_p())
		{
    		m_columns_by_cstic = new hashtable();
    		m_rows = new vector();
    		kb_loader_instance.kbrtx_load_table_column_positions(m_kb, m_uid, m_cstics_by_uid, m_columns_by_cstic); 
    		kb_loader_instance.kbrtx_load_table_data(this);
    		m_fully_loaded_p = true;
		}
		return true;    
	}

	/**
	 * Loads the variant table meta data (column positions) for this table.
	 * @param kb_loader_instance loader to use, or null for the default instance
	 */
	private void kbrtx_load_table_meta_data(kb_loader kb_loader_instance) {
		// Skipped once column positions or the whole table are in memory, so repeated init calls
		// do not reload.
		if (! kbrtx_meta_data_loaded_p())
		{
			m_columns_by_cstic =  new hashtable();
		
			if (kb_loader_instance == null)
			{
				kb_loader_instance = kb_loader.get_sce_instance();
			}
			kb_loader_instance.kbrtx_load_table_column_positions(m_kb, m_uid, m_cstics_by_uid, m_columns_by_cstic);
			m_meta_data_loaded_p = true;
		}
	}
	
	
	public boolean kb_has_zero_rows() 
	{
		return kb_get_row_count() == 0;
	}
	
	public int kb_get_row_count() 
	{
		// Reports the physical table's row count from the loader, not the size of m_rows, which
		// may be null.
		return kbrtx_get_full_row_count();
	}
	
	
	public vector kb_get_rows()
	{
		return m_rows;
	}

	public int get_type() 
	{
		return 3;
	}
	
	public bdt_value kb_get_cell_value (int row, kb_cstic cstic) 
	{
		throw new exc_unimplemented(
		"No implementation for kb_get_cell_value in kb_table_imp!");
		} // end of kb_get_cell_value

	public void kbrtx_set_text (String lang_dep_text, language lang) 
	{
		m_text.put(lang, lang_dep_text);
	}

	/* (non-Javadoc)
	 * @see com.sap.sce.kbrt.imp.kbrti_table_internal#kbrtx_init_loading()
	 */
	public boolean kbrtx_init_loading() {
		// just initialize meta data
		kbrtx_load_table_meta_data(null);
		String strMaxRowCount = kbrtc_tab_settings.getVarTableProperty("maxRowCountForInitialLoadInMemory");
	    // Integer.parseInt throws NumberFormatException if the setting is not a decimal integer.
	    // With a limit of 1000, a 1000-row table is loaded fully and a 1001-row table stays on
	    // disk.
	    int maxRowCount = Integer.parseInt(strMaxRowCount);
		if( kbrtx_get_full_row_count() <= maxRowCount )
		{
			kbrtx_load_table();
		}
		// False means only column positions are in memory and rows must be read from the database.
		return kbrtx_is_loaded_p();
	}
	
	/* (non-Javadoc)
	 * @see com.sap.sce.kbrt.imp.kbrti_table_internal#kbrtx_init_loading( com.sap.sce.kbrt.imp.kb_loader)
	 */
	public boolean kbrtx_init_loading(kb_loader kb_loader_instance) {
		// just initialize meta data
		kbrtx_load_table_meta_data(kb_loader_instance);
		String strMaxRowCount = kbrtc_tab_settings.getVarTableProperty("maxRowCountForInitialLoadInMemory");
	    int maxRowCount = Integer.parseInt(strMaxRowCount);
		// Same sequence as the no-argument form, but every loader call uses the given instance, or
		// the shared one when it is null.
		if( kbrtx_get_full_row_count(kb_loader_instance) <= maxRowCount )
		{
			kbrtx_load_table(kb_loader_instance);
		}
		return kbrtx_is_loaded_p();
	}
}
