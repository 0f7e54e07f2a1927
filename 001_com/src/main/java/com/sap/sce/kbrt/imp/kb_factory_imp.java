/*
 * Builds knowledge base objects one at a time as a loader supplies their rows, grouping them into
 * working sets. A kb of type 0 or 1 opens a new kb_imp working set, becomes its root and is
 * remembered as the set currently loading. Every other type resolves its parent ids inside that
 * current set and joins it. Lookups by key or id only search the current set, so a root must be
 * created before the kbs that name it as a parent, and reset drops the set so lookups return null.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_factory;
import com.sap.sce.kbrt.kb_key;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.seq.vector;

public class kb_factory_imp implements kb_factory
{
   private kb_loader m_loader;

   // working set: one is filling out its parents
   private kb_imp m_currently_loading_working_set = null;

   public kb_factory_imp( kb_loader loader )
   {
      m_loader = loader;
   }

   /**
    * Maps each parent id to its kb in the current working set, keeping the array's order; an empty
    * array gives an empty vector, and an id not found there aborts with IllegalArgumentException.
    */
   private vector kbrtx_parse_parents( int[] parent_kb_ids )
   {
      vector parent_kbs = new vector( parent_kb_ids.length );
      for( int i=0; i<parent_kb_ids.length; i++ )
      {
         int id = parent_kb_ids[i];
         kbrti_internal proxy = kb_find_kb( new Integer(id) );
         if( null == proxy )
         {
            throw new IllegalArgumentException( "kb_factory_imp could not find kb with kb_id: " + id );
         }
         parent_kbs.push( proxy );
      }
      return parent_kbs;
   }

   public kbrti_internal create_kb( String logsys, String kb_name, String version,
      Integer kbid, int build, SAPDate from_date, String creator,
      SAPDate create_date, String modifier, SAPDate modified_date,
      String raw_lang, String material_inheritance_class_type,
      boolean has_classical_dep_p, boolean active, int statusid,
      SAPDate to_date, String org_type, String orgid,
      Integer kb_usage, int kb_type, int storage, int[] superkbids )
   {
      kbrti_internal kb = null;

      kb_imp working_set = null;
      vector parent_array = new vector();
      // kb types 0 and 1 start a new working set
      if( kb_type==0 || kb_type == 1 )
      {
         // read hierarchy string
         String[] hierarchy_pair = m_loader.kb_get_hierarchy( kbid );
         // Without a hierarchy entry the guid stays empty and the kb name serves as the working
         // set name.
         String ext_hierarchy_guid = "";

         String hierarchy_name;
         if ( null==hierarchy_pair )
         {
            // no hierarchy entry: use the kb name
            hierarchy_name = kb_name;
         }
         else
         {
            // The loader's pair holds the hierarchy name first and its external guid second.
            hierarchy_name = hierarchy_pair[0];
            ext_hierarchy_guid = hierarchy_pair[1];
         }

         working_set =
            new kb_imp( logsys, hierarchy_name, version, kbid, build,
               from_date, creator, create_date, modifier, modified_date,
               to_date, orgid,
               raw_lang, material_inheritance_class_type,
               has_classical_dep_p, active, ext_hierarchy_guid );

         // Replacing the current set here means later non-root kbs attach to this set until the
         // next type 0 or 1 kb or a reset.
         m_currently_loading_working_set = working_set;
      }
      else
      {
         // Parents are looked up in the set already loading, so they must have been added earlier.
         parent_array = kbrtx_parse_parents( superkbids );
         working_set = m_currently_loading_working_set;
      }

      // The kb keeps its own kb name even when the working set took a hierarchy name; root kbs get
      // an empty parent vector.
      kb = new kb_subkb_imp( logsys, kb_name, version, kbid,
         working_set, parent_array, build, from_date, creator,
         create_date, modifier, modified_date,
         to_date, org_type, orgid, kb_usage, kb_type, storage,
         "", "", active );

      if( kb_type==0||
          kb_type==1 )
      {
         // The root is set before kbrtx_init runs, and every kb, root included, is then added as a
         // subkb of its set.
         working_set.kbrtx_set_root_kb( kb );
         working_set.kbrtx_init();
      }
      working_set.kbrtx_add_subkb( kb );
      return kb;
   }

   /**
    * With no working set loading, both lookups return null rather than searching anywhere else.
    */
   public kbrti_internal kb_find_kb( kb_key key )
   {
      if( m_currently_loading_working_set != null )
         return m_currently_loading_working_set.kb_find_kb( key );
      else
         return null;
   }

   public kbrti_internal kb_find_kb( Integer kb_id )
   {
      if( m_currently_loading_working_set != null )
         return m_currently_loading_working_set.kb_find_kb( kb_id );
      else
         return null;
   }

   public void reset()
   {
      m_currently_loading_working_set = null;
   }
}
