/*
 * Database loader whose queries are keyed by KBID or by a fiber query. It loads dependency source
 * lines and maps external variant table column names to physical ones. The create methods fill
 * slot 0 of a query array and leave the later slots for the caller, as the source loader does with
 * DEPID. The column mapping rewrites the caller's query, projection and sort arrays in place.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;

public class kbrtc_crm_loader
  extends kbrtc_db_loader
{
  protected kbrtc_crm_loader(int application, Boolean isRich)
  {
    super(application, isRich);
  }

  protected kbrtc_crm_loader(int application)
  {
    super(application);
  }
  
  protected void kbrtx_query_load_results(kbrti_table_internal table,
                                        sys_query_pair[] query,
                                        String[] projection,
                                        kbrti_cstic_internal[] cstic_array)
  {
    // Loading the variant table rows is handed to kbrtc_load_variant_table_content, with this
    // loader passed as context.
    kbrtc_load_variant_table_content.kbrtx_query_load_results(this, table, query, projection, cstic_array);
  }

  public read_only_sequence[] kbrtx_load_source_code(kbrti_working_set kb,
                                                     kbrti_internal kb_proxy,
                                                     kbrti_dependency_internal dep)
  {
      // Two slots: slot 0 restricts rows to the proxy's KBID and slot 1 to this dependency's
      // DEPID.
      sys_query_pair query[] = kbrtx_create_subkb_query(kb_proxy, 2);
      int dep_id = dep.get_uid();
      query[1] =  new sys_query_pair ("DEPID", dep_id);
      
      // Load the source code
      String source_projection[] = {"DEPID","SECTIONNO","LINEID","LINE"};
      // Rows come sorted by dependency, section and line, so the source is read in line order.
      String src_sort_by[] = {"DEPID","SECTIONNO","LINEID"};
      res src_result = kb_db().db_read_table("COMM_CFGDEPSRC",
                                                query,
                                                source_projection,
                                                src_sort_by);

      read_only_sequence[] source_lines = dep.kbrtx_get_empty_src_lines();
      // Lines are read into the dependency's empty source-line arrays; if it has none, a non-empty
      // result is finished without being read.
      if(source_lines!=null) source_lines =  kbrtx_get_dependency_src_lines(source_lines, dep_id, src_result);
      else if(!res.db_empty_results_p(src_result)) src_result.db_finish();
      return source_lines;                                                   
  }

    @Override
    protected sys_query_pair[] kbrtx_create_kbid_query(kbrti_working_set kb,
                                                       int query_count) {
        int min_size = 1;
        // Slot 0 is needed for the fiber query, so a count below one is rejected; the remaining
        // slots stay null for the caller to fill.
        if(query_count < min_size){throw new exc_not_reached();}
        sys_query_pair[] query = new sys_query_pair[query_count];
        query[0] = kbrtx_create_fiber_query(kb);
        return query;
    }

    @Override
    protected void kbrtx_notice_unit_defs(kbrti_working_set kb) {
    }

    @Override
    protected sys_query_pair[] kbrtx_create_subkb_query(kbrti_internal kb,
                                                        int query_count) {
        int min_size = 1;
        if(query_count < min_size){throw new exc_not_reached();}
        sys_query_pair[] query = new sys_query_pair[query_count];
        // Uses the same size check as the KBID query, but slot 0 holds the given knowledge base's
        // KBID rather than a fiber query.
        query[0] = new sys_query_pair("KBID", kb.get_uid().intValue());
        return query;
    }

    @Override
    public void kbrtx_get_phys_column_names(kbrti_table_internal table,
                                            sys_query_pair[] query,
                                            String[] projection,
                                            String[] sort) {
        /* get all attributes for KB and table */
        sys_query_pair m_query[] = kbrtx_create_subkb_query(table.kbrtx_get_kb(), 2);
        // Slot 0 holds the table's KBID, and slot 1 selects this table by uid as OBJID in the
        // mapped column table.
        m_query[1] = new sys_query_pair("OBJID", table.get_uid());
        String m_projection[] =
         { "EXT_FIELD_NAME", "INT_FIELD_NAME" };
        res result =
            kb_db().db_read_table(kbrtx_get_mapped_db_table_name("COMM_CFGVTCOLUMN"),
             m_query, m_projection);
        // When no mapping rows exist, the caller's query, projection and sort are left untouched.
        if (res.db_empty_results_p(result))
        { // nothing to replace if there is nothing found
            return;
        }
        hashtable field_names = new hashtable();

        // The do-while reads the current row before advancing, since the emptiness check already
        // showed there is one; finally finishes the result even if reading a row throws.
        try
        { // store external and internal names with the external name as
          // unique key
            do
            {
                final String m_ext_name = result.db_get_row_element_string(0);
                final String m_int_name = result.db_get_row_element_string(1);
                field_names.push(m_ext_name, m_int_name);
            }
            while (result.db_next_row_p());
        }
        finally
        {
            result.db_finish();
        }

        /* find the internal names in the table and set in the query, if necessary */
        if (query != null)
        {
            // Each query name, projection entry and sort entry is replaced in place by whatever
            // the lookup under its current external name returns.
            for (int i = 0; i < query.length; i++)
            {
                query[i].sys_setName((String)field_names.find(query[i].sys_getName()));
            }
        }

        if (projection != null)
        {
            for (int i = 0; i < projection.length; i++)
            {
                projection[i] = (String)field_names.find(projection[i]);
            }
        }
        if (sort != null)
        {
            for(int i = 0; i < sort.length; i++)
            {
                sort[i] = (String)field_names.find(sort[i]);
            }
        }
    }
}
