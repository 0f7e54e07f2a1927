package com.sap.sce.engine.pms;

import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.eval.eval_evaluator_info;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.oo_class_generic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_spn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_terminal_node;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.cleanable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

public class pmsc implements Serializable, cleanable
{
  /**
   * The trace for this pmsc.
   */
  protected trcc m_trc;

  /**
   * The declarative database: the facts, names etc. etc.
   */
  protected ddbc m_ddb;

  /**
   * Agenda loop flag, reset when the blob is loaded.
   */
  private boolean m_agenda_loop_p;

  /**
   * This is true iff at least one network (segment) exists.
   */
  private boolean m_nets_exist_p;

  /**
   * The control.
   */
  private kbrti_pms_control m_control;

  /**
   * The SP/N memories.
   */
  private pmsc_fact_iseq [] m_spn_mems;

  /**
   * The (cache for the) network nodes.
   */
  private pmsc_spn [] m_spns;

  /**
   * The DNN memories.
   */
  private pmsc_trigger_iseq [] m_dnn_mems;

  /**
   * The (cache for the) network nodes.
   */
  private pmsc_dnn [] m_dnns;

  /**
   * Say whether profiling is also done.
   */
  public boolean m_profiling_flag;
  public boolean m_cstr_profiling_flag;
  public boolean m_rule_profiling_flag;

  protected int[][] m_spn_profiling_counts;
  protected int[][] m_dnn_profiling_counts;
  protected long[][] m_dnn_profiling_times;

  protected String[][] m_spn_profiling_data_1;
  protected String[][] m_dnn_profiling_data_1;

  protected HashMap m_cstr_action_profiling_data;

  /**
   * Agenda statistics.
   */
  private int m_cstr_agenda_count;
  private int m_cstr_agenda_aux_count;
  private int m_mrule_agenda_count;
  private int m_mrule_agenda_aux_count;

  /**
   * This is curently a <I>hashtable</I> mapping
   * patterns to owners, for all patterns.
   */
  hashtable m_owners;

  /**
   * Cache of the 'types' of (class x var) pairs used in networks.
   */
  hashtable m_types;

  /**
   * Print a DNN memory: its trigger tuple and its state flags.
   */
  public void pmsx_print_dnn_mem(tmsc tmsc, PrintWriter out, pmsc_dnn_mem dnn_mem, int level)
  {
      int level1 = level + 1;
      tmsc_trigger_int t = dnn_mem.m_tuple;
      // The uid string is built even for an empty tuple, although in that case only "{}" is
      // printed.
      String tr_uid_str = "" + t.tms_trigger_uid(tmsc);

      // active triggers are marked with a star
      if (t.tms_active_p()) {
          tr_uid_str = tr_uid_str + "*";
      }

      if (t.length() == 0) {
          pmsx_print_tabs(out, "{}", level, true);
      }
      else if (t.length() == 1) {
          ddbi_fact tf = (ddbi_fact) t.first();
          pmsx_print_tabs(out, tr_uid_str + " { ", level, false);
          pmsx_print_spn_fact(tmsc, out, tf, false);
          out.print(" } ");
      }
      else {
          ddbi_fact tf = (ddbi_fact) t.first();
          tmsc_trigger_int rest = (tmsc_trigger_int) t.rest();
          pmsx_print_tabs(out, tr_uid_str + " { ", level, false);
          pmsx_print_spn_fact(tmsc, out, tf, false);

          Enumeration fcts = rest.elements();
          while (fcts.hasMoreElements()) {
              tf = (ddbi_fact) fcts.nextElement();
              out.println(",");
              pmsx_print_tabs(out, "", level1, false);
              pmsx_print_spn_fact(tmsc, out, tf, false);
          }
          out.println("");
          pmsx_print_tabs(out, "}", level, false);
      }

      out.println();
      pmsx_print_tabs(out, "", level1, false);
      if (dnn_mem.m_deleted_p) {
          out.print(" |marked DELETED|");
      }
      out.print(" propagated: " + dnn_mem.m_propagated_p);
      out.print(" registered tam: " + dnn_mem.m_registered_tam_p);
      // Only terminal memories carry the tiam registration flag.
      if (dnn_mem instanceof pmsc_terminal_dnn_mem) {
          pmsc_terminal_dnn_mem t_mem = (pmsc_terminal_dnn_mem) dnn_mem;
          out.print(" registered tiam: " + t_mem.m_registered_tiam_p);
      }
      out.println();
  }

  /**
   * Return the owner for a pattern, or create one and enter it into
   * m_owners!
   */
  explc_owner pmsx_get_owner(kbrti_pms_pattern pat)
  {
	  explc_owner o = (explc_owner) m_owners.get(pat);

	  if (o == null)
	  {
	      kbrti_pms_dep_in_net  dep  = pat.kbrt_pms_get_dependency();
	      kbrti_pms_segment     segm = dep.kbrt_pms_get_segment();
	      ddbc_kntype kntype;

	      // Dependency types 2 and 8 both map to constraints; 4 maps to MRULE and 6 to RRULE. Any
	      // other type has no owner kind and fails loudly.
	      switch (dep.kbrtx_pms_get_dep_type())
	      {
	      case 4:
		kntype = ddbc_kntype.C_MRULE;
		break;
	      case 6:
		kntype = ddbc_kntype.C_RRULE;
		break;
	      case 2:
	      case 8:
                kntype = ddbc_kntype.C_CSTR;
		break;
	      default:
		throw new exc_internal_error("pmsx_get_owner: econd deptype"+pat);
	      }

	      // find or create the owner in the TMS
	      o = (explc_owner)
		m_ddb.ddb_get_tms().tms_find_or_create_owner(kntype, segm, pat, explc_owner.C_FACTORY);

	      // Caching the owner means later calls for the same pattern return the same object
	      // without asking the TMS again.
	      m_owners.put (pat, o);
	  }

	  return o;
  }

  /**
   * Return an eval_evaluator_info that may be used to call the
   * evaluator. Right now we return a new one...
   */
  eval_evaluator_info pmsx_get_eval_info()
  {
    return new eval_evaluator_info(this);
  }

  /**
   * Counterpart of pmsx_get_eval_info; eval infos are not cached, so
   * this does nothing.
   */
  void pmsx_unget_eval_info(eval_evaluator_info eval_info)
  {
  }

  /**
   * Whether the RRULE agenda is blocked; initially <CODE>TRUE</CODE>.
   */
  private boolean m_rrule_agenda_blocked = true;
  protected void pms_rrule_agenda_blocked(boolean s) { m_rrule_agenda_blocked = s; }
  protected boolean pms_rrule_agenda_blocked_p() { return m_rrule_agenda_blocked; }

  /**
   * Whether the facts have been propagated through the networks
   * and dep_nodes so far.
   */
  private boolean m_facts_propagated = false;
  protected void pms_facts_propagated(boolean s) { m_facts_propagated = s; };
  protected boolean pms_facts_propagated_p() { return m_facts_propagated; };


  /**
   * Save the types.
   */
  private void util_save_types(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("types");

      if (m_types != null)
      {
          out.writeBoolean(true); // hashtable is not null

          // Iterate over all (class x var)...
          oo_class_generic sce_any = (oo_class_generic) get_ddbc_object().ddb_get_task().kbrtx_get_kb().kb_get_any();
          Enumeration en = m_types.keys();
          // The count is written before the entries so the loader knows how many class entries to
          // read.
          out.writeInt(m_types.length());
          while ( en.hasMoreElements()) {
              oo_class_generic key = (oo_class_generic) en.nextElement();
              hashtable cached_sps = (hashtable) m_types.find( key);

              if ( key == sce_any) {
                  out.writeUTF("ANY");
              }
              else {
                  // get id of oo_class_generic
                  out.writeUTF("N");
                  int uid = key.get_uid();
                  out.writeInt( uid);
              }

              // write sps...
              Enumeration sp_keys = cached_sps.keys();
              out.writeInt(cached_sps.length());
              while (sp_keys.hasMoreElements()) {
                  kbrti_pms_sp sp_key = (kbrti_pms_sp) sp_keys.nextElement();
                  pmsc_seq spns_en =  (pmsc_seq) cached_sps.find( sp_key );

                  // write the sp type
                  out.writeInt(sp_key.kbrt_pms_sp_type());

                  // write cstic id
                  if (sp_key instanceof kbrti_pms_sp_cstic) {
                      out.writeInt(((kbrti_pms_sp_cstic)sp_key).kbrt_pms_get_cstic().get_uid());
                  }

                  Enumeration spns = spns_en.elements();
                  out.writeInt(spns_en.length());
                  while (spns.hasMoreElements()) {
                      // write the spn's id
                      kbrti_pms_spn spn = (kbrti_pms_spn) spns.nextElement();
                      // Spns are saved by node index and resolved again through the first task on
                      // load.
                      out.writeInt( spn.kbrt_pms_get_node_index() );
                  }
              }
          }
      }
      else {
          out.writeBoolean(false); // the hashtable is null
      }
  }

  /**
   * Load the types.
   */
  private hashtable util_load_types(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qst = in.readUTF();
      if (! qst.equals("types") )
        throw new exc_internal_error("pms.util_load_types - error in data", qst);

      hashtable types = new hashtable();
      // One cached_spns sequence is shared by every sp read below, so each sp's entry holds the
      // spns of all sps read before it as well as its own.
      pmsc_seq cached_spns = new pmsc_seq();
      hashtable cached_sps = new hashtable();

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          // for each var type
          int length = in.readInt();
          for (int i = 0; i < length; i++) {
              String any_class_p = in.readUTF();

              Object key = null;
              // The saver writes exactly "ANY" or "N"; the match here ignores case, and anything
              // else is read as a class uid.
              if (any_class_p.equalsIgnoreCase("ANY")) {
                  // a generic;
                  oo_class_generic sce_any = (oo_class_generic) get_ddbc_object().ddb_get_task().kbrtx_get_kb().kb_get_any();
                  key = sce_any;
              }
              else {
                  int key_uid      = in.readInt();
                  key = get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_generic_from_id(new Integer(key_uid));
              }

              int sp_length = in.readInt();
              for (int j = 0; j < sp_length; j++ ) {
                  kbrti_pms_sp sp = null;

                  // get sp
                  int sp_type = in.readInt();
                  // Sp types above 4 carry a cstic uid after the type, matching the extra int
                  // util_save_types writes only for kbrti_pms_sp_cstic keys; the two rules must
                  // stay in step or the stream desynchronises.
                  if ( sp_type > 4) {
                      // this is a cstic - restore cstic
                      Integer cstic_id = new Integer(in.readInt());
                      sp = get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_get_first_task().kbrt_pms_get_sp(sp_type,
                                get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_cstic_from_uid(cstic_id));
                  }
                  else {
                      sp = get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_get_first_task().kbrt_pms_get_sp(sp_type);
                  }

                  // for each spn
                  int spn_length = in.readInt();
                  for (int k = 0; k < spn_length; k++) {
                      // read the spn's id
                      int spn_id = in.readInt();
                      // restore the spn with the given node index
                      kbrti_pms_spn spn =
                        get_ddbc_object().ddb_get_task().kbrtx_get_kb().kbrtx_get_first_task().kbrt_pms_get_spn(spn_id);
                      cached_spns.push(spn);
                  }
                  cached_sps.push(sp, cached_spns);
              }
              types.push (key, cached_sps);
          }
          // Each restored entry is pushed into the types table here, but the table is cleared
          // before being returned, so a non-null blob yields an empty cache and a null blob yields
          // null; pms_load replaces either result with a new empty table.
          types.clear();
          return types;
      }
      else
          return null;
  }

  /**
   * Save the owners.
   */
  private void util_save_owners(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("owners");

      if (m_owners != null)
      {
          out.writeBoolean(true); // hashtable is not null

          // Iterate over all owners...
          Enumeration k_en = m_owners.keys();
          kbrti_pms_pattern k_pat;

          out.writeInt (m_owners.length());
          while (k_en.hasMoreElements())
          {
              k_pat      = (kbrti_pms_pattern) k_en.nextElement();

              // write the dependency and segment ids, the dnn index,
              // the priority and the rule number of the pattern
              out.writeInt (k_pat.kbrt_pms_get_dependency().get_uid());
              out.writeInt(k_pat.kbrt_pms_get_dependency().kbrt_pms_get_segment().get_uid());
              out.writeInt(k_pat.kbrt_pms_get_dnn().kbrt_pms_get_node_index());
              out.writeInt(k_pat.kbrt_pms_get_priority());
              out.writeInt(k_pat.kbrt_pms_get_rule_number());
          }
      }
      else
          out.writeBoolean(false); // the hashtable is null
  }

  /**
   * Load the owners.
   */
  private void util_load_owners(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qso = in.readUTF();
      if (! qso.equals("owners") )
          throw new exc_internal_error("pms.util_load_owner - error in data", qso);

      // m_owners is always replaced by a new table, even when the blob recorded it as null.
      pms.m_owners = new hashtable();

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          int length = in.readInt();
          for (int i = 0; i < length; i++) {
              Integer dep_id  = new Integer(in.readInt());
              Integer seg_id  = new Integer(in.readInt());
              int         dnn_id  = in.readInt();
              // The priority is read only to keep the stream aligned with the five ints written
              // per owner by util_save_owners.
              in.readInt(); // priority, not needed here
              int         rule_no = in.readInt();

              kbrti_pms_pattern pattern = null;
              kbrti_pms_terminal_node terminal_dnn = (kbrti_pms_terminal_node)
                pms.get_ddbc_object().ddb_get_task().kbrt_pms_get_dnn(dnn_id);
              kbrti_pms_dep_in_net dep =
                pms.get_ddbc_object().ddb_get_task().kbrt_pms_get_segment(seg_id)
                .kbrt_pms_require_dependency(dep_id, "FAST LOAD");

              // Searches the terminal dnn's patterns for the one with the saved dependency and
              // rule number; if none matches, pattern still holds the last pattern scanned, and
              // that one gets an owner.
              for (Enumeration e = cons_cell_ImprovementUtil.elements(terminal_dnn.kbrt_pms_get_patterns());
                   e.hasMoreElements();)
              {
                  pattern = (kbrti_pms_pattern) e.nextElement();
                  if (pattern.kbrt_pms_get_dependency() == dep &&
                      pattern.kbrt_pms_get_rule_number() == rule_no)
                    break;
              }
              // Owners are recreated through pmsx_get_owner instead of being read, so the TMS
              // finds or creates them again and m_owners is refilled as a side effect.
              if (pattern != null)
                // find and register the owner
                pms.pmsx_get_owner(pattern);
          }
      }
  }

  /**
   * Save the memories.
   */
  private void util_save_spn_mems(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("spn_mems");

      if (m_spn_mems != null)
      {
          out.writeBoolean(true); // array is not null
          // Each memory is written as its index count followed by its own save data; the loader
          // builds the memory from that count before calling load.
          out.writeInt(m_spn_mems.length);
          for (int i = 0; i < m_spn_mems.length; i++)
	     {
	         out.writeInt(m_spn_mems[i].m_no_indexes);
	         m_spn_mems[i].save( out, this );
	     }
      }
      else
          out.writeBoolean(false); // the array is null
  }

  /**
   * Load the memories.
   */
  private void util_load_spn_mems(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qssm = in.readUTF();
      if (! qssm.equals("spn_mems") )
          throw new exc_internal_error("pms.util_load_spn_mems - error in data", qssm);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          int spn_mems_length = in.readInt();
          // The array is sized from the task's maximum spn index, not the saved length, so a saved
          // length above that maximum throws out of bounds, and slots past the saved length stay
          // null.
          pms.m_spn_mems = new pmsc_fact_iseq[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_spn_index() ];
          for (int i=0; i < spn_mems_length; i++)
          {
	         pms.m_spn_mems[i] = new pmsc_fact_iseq(in.readInt());
              pms.m_spn_mems[i].load(in, pms);
          }
      }
  }

  /**
   * Save the spns.
   */
  private void util_save_spns(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("spns");

      if (m_spns != null)
      {
          out.writeBoolean(true); // array is not null
          out.writeInt(m_spns.length);
          for (int i=0; i < m_spns.length; i++) {
              out.writeInt(m_spns[i].m_spn.kbrt_pms_get_node_index());
          }
      }
      else {
          out.writeBoolean(false); // the array is null
      }
  }

  /**
   * Load the spns.
   */
  private void util_load_spns(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qss = in.readUTF();
      if (! qss.equals("spns") )
        throw new exc_internal_error("pms.util_load_spns - error in data", qss);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p) {
          int spns_length = in.readInt();
          // Loaded spns fill slots 0..n-1 in saved order; the saved node index picks the kbrt spn
          // but not the slot, so slot i keeps only the position it had when saved.
          pms.m_spns = new pmsc_spn[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_spn_index() ];
          for (int i=0; i < spns_length; i++) {
              int spn_index = in.readInt();
              kbrti_pms_spn kbrt_spn = get_ddbc_object().ddb_get_task().kbrt_pms_get_spn(spn_index);
              pmsc_spn p_spn = new pmsc_spn(pms, kbrt_spn);
              pms.m_spns[i] = p_spn;
          }
      }
  }

  /**
   * Save the memories.
   */
  private void util_save_dnn_mems(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("dnn_mems");

      if (m_dnn_mems != null)
      {
          out.writeBoolean(true); // array is not null

	     out.writeInt(m_dnn_mems.length);
	     for (int i = 0; i < m_dnn_mems.length; i++) {
	         out.writeInt(m_dnn_mems[i].m_no_indexes);
	         m_dnn_mems[i].save(out);
	     }
      }
      else
          out.writeBoolean(false); // the array is null
  }

  /**
   * Load the memories.
   */
  private void util_load_dnn_mems(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qsdm = in.readUTF();
      if (! qsdm.equals("dnn_mems") )
        throw new exc_internal_error("pms.util_load_dnn_mems - error in data", qsdm);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p)
      {
          int dnn_mems_length = in.readInt();
          pms.m_dnn_mems = new pmsc_trigger_iseq[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_dnn_index() ];
          for (int i=0; i < dnn_mems_length; i++) {
	    	      pms.m_dnn_mems[i] = new pmsc_trigger_iseq(in.readInt());
	    	      pms.m_dnn_mems[i].load(in, pms);
          }
      }

  }

    /**
     * Save the dnns.
     */
  private void util_save_dnns(ObjectOutputStream out)
    throws IOException
  {
      out.writeUTF("dnns");

      if (m_dnns != null)
      {
          out.writeBoolean(true); // array is not null
          out.writeInt(m_dnns.length);
          for (int i=0; i < m_dnns.length; i++) {
              out.writeInt(m_dnns[i].m_dnn.kbrt_pms_get_node_index());
          }
      }
      else {
          out.writeBoolean(false); // the array is null
      }
  }

  /**
   * Load the dnns.
   */
  private void util_load_dnns(ObjectInputStream in, pmsc pms)
    throws IOException, ClassNotFoundException
  {
      String qsd = in.readUTF();
      if (! qsd.equals("dnns") )
        throw new exc_internal_error("pms.util_load_dnns - error in data", qsd);

      boolean not_null_p   = in.readBoolean();
      if (not_null_p) {
          int dnns_length = in.readInt();
          // As with spns, the array gets the task's maximum dnn index, and the saved node index
          // selects the kbrt dnn while the loop index selects the slot.
          pms.m_dnns = new pmsc_dnn[ get_ddbc_object().ddb_get_task().kbrt_pms_get_max_dnn_index() ];
          for (int i=0; i < dnns_length; i++) {
              int dnn_index = in.readInt();
              kbrti_pms_dnn kbrt_dnn = get_ddbc_object().ddb_get_task().kbrt_pms_get_dnn(dnn_index);
              pmsc_dnn p_dnn = new pmsc_dnn(pms, kbrt_dnn);
              pms.m_dnns[i] = p_dnn;
          }
      }
  }

  /**
   * No footer is written, and pms_load reads none, so the header and this body are the whole PMS
   * section of the stream.
   */
  public void pms_save(ObjectOutputStream out, String caption)
    throws IOException
  {
      // write header
      pmsx_write_header(out, caption);
      
      // The save order here (flag, spn mems, spns, dnn mems, dnns, four agenda counts, owners)
      // must match pms_load exactly, since each section is read positionally after its tag.
      out.writeBoolean(m_nets_exist_p);
      
      // state of the pmsc
      util_save_spn_mems(out);
      util_save_spns(out);
      util_save_dnn_mems(out);
      util_save_dnns(out);
      
      // statistics
      out.writeInt(m_cstr_agenda_count);
      out.writeInt(m_cstr_agenda_aux_count);
      out.writeInt(m_mrule_agenda_count);
      out.writeInt(m_mrule_agenda_aux_count);
      
      // owners
      util_save_owners(out);
      
      out.flush();
  }

  protected void pmsx_write_footer(ObjectOutputStream out, String caption)
    throws IOException
  {
      out.writeUTF("END PMS blob");
  }

  protected void pmsx_write_header (ObjectOutputStream out, String caption)
    throws IOException
  {
      out.writeUTF("PMS blob");
      out.writeUTF("1.0");
  }

  protected void pmsx_read_header(ObjectInputStream in)
    throws IOException
  {
      in.readUTF(); // ignore tags for now
      in.readUTF(); // ignore version for now
  }

  protected void pmsx_read_footer(ObjectInputStream in)
    throws IOException
  {
      in.readUTF(); // ignore tags for now
  }

  public void pms_load(ObjectInputStream in)
    throws IOException {
      try {
          // read header
          pmsx_read_header(in);

          // pms_load needs a cfg_object_input_stream to reach the cfg's ddb; any other stream type
          // fails the cast and surfaces as the generic load error below.
          cfg_object_input_stream cfg_in = (cfg_object_input_stream) in;

          // re-initialize the  pms;
          m_agenda_loop_p = false;

          // The ddb and trace come from the loading cfg instead of the blob, and must be set
          // before the util_load_* calls, which reach the task through get_ddbc_object.
          m_ddb = cfg_in.cfgx_get_cfg_imp().cfg_get_ddb();

          // now we can set the trace.
          m_trc = m_ddb.ddb_get_trc();

          // no type checks; the blob is assumed to be consistent

          // read whether a network exists
          m_nets_exist_p = in.readBoolean(); {
              // restore the state of the pmsc
              util_load_spn_mems(in, this);
              util_load_spns(in, this);
              util_load_dnn_mems(in, this);
              util_load_dnns(in, this);

              // statistics
              m_cstr_agenda_count = in.readInt();
              m_cstr_agenda_aux_count = in.readInt();
              m_mrule_agenda_count = in.readInt();
              m_mrule_agenda_aux_count = in.readInt();

              util_load_owners(in, this);

              // the types cache starts empty
              m_types = new hashtable();
          }
      }
      catch (Exception e) {
          // Every failure, including a tag mismatch or a short stream, is reported as this one
          // internal error and the original exception is dropped.
          throw new  exc_internal_error("pms_load:", "exception loading blob:", "see log (above)");
      }
  }

  /**
   * Orders agenda entries by segment priority, then by dependency priority.
   */
  static class pmsc_agenda_entry_comparator implements Comparator
  {
    public int compare(pmsc_agenda_entry ae1, pmsc_agenda_entry ae2)
    {
      kbrti_pms_pattern pat1 = ae1.m_pattern;
      kbrti_pms_pattern pat2 = ae2.m_pattern;

      kbrti_pms_dep_in_net dep1 = pat1.kbrt_pms_get_dependency();
      kbrti_pms_dep_in_net dep2 = pat2.kbrt_pms_get_dependency();

      kbrti_pms_segment net1 = dep1.kbrt_pms_get_segment();
      kbrti_pms_segment net2 = dep2.kbrt_pms_get_segment();

      // compare priorities
      int comp = net1.kbrt_pms_get_prio() - net2.kbrt_pms_get_prio();
      if (comp != 0)
    	  return comp;

      comp = dep1.kbrt_pms_get_prio() - dep2.kbrt_pms_get_prio();
      return comp;
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compare((pmsc_agenda_entry) o1, (pmsc_agenda_entry)o2);
	}}

  //----------------------------------------------------------------------
  // Profiling support start:
  //----------------------------------------------------------------------

  protected void pmsx_start_profiling()
  {
    m_profiling_flag = true;

    // it is presumed that once data was initialised,
    // structure will already exist
    if (m_spn_profiling_data_1 == null) {
      // Needs m_spn_mems and m_dnn_mems to be non-null, so profiling can only start after the
      // memories exist, for example after a load.
      m_spn_profiling_data_1 = new String[m_spn_mems.length][13];
    }

    if (m_dnn_profiling_data_1 == null) {
      m_dnn_profiling_data_1 = new String[m_dnn_mems.length][31];
    }

    if (m_spn_profiling_counts == null) {
      // Counts are laid out as [counter kind][node index], six kinds for spns and twelve for dnns,
      // sized by the control's maximum node indices.
      m_spn_profiling_counts = new int[6][m_control.kbrt_pms_get_max_spn_index()];
    }

    if (m_dnn_profiling_counts == null) {
      m_dnn_profiling_counts = new int[12][m_control.kbrt_pms_get_max_dnn_index()];
      // Dnn times are created together with the dnn counts, so they are null exactly when
      // m_dnn_profiling_counts is.
      m_dnn_profiling_times = new long[1][m_control.kbrt_pms_get_max_dnn_index()];
    }

    // The action data map is made only when constraint or rule profiling is on, so callers set
    // that flag before calling this.
    if (
        m_cstr_action_profiling_data == null
        && (  m_cstr_profiling_flag
            || m_rule_profiling_flag)) {
      m_cstr_action_profiling_data = new HashMap();
    }

    // Start also profiling the TMS.
    m_ddb.ddb_get_tms().tms_start_profiling();
  }


  public void pms_start_profiling()
  {
    // should we do profiling at all?
    if (this.pmsx_profiling_needed_p(m_trc)) {
      return;
    }

    // The flag is set before pmsx_start_profiling so the action profiling map gets created.
    this.m_cstr_profiling_flag = true;
    this.pmsx_start_profiling();
  }

  public void pms_start_rule_profiling()
  {
	  // Rule profiling starts with no trace check, unlike pms_start_profiling.
	  this.m_rule_profiling_flag = true;
	  this.pmsx_start_profiling();
  }

  //----------------------------------------------------------------------
  // Profiling support stop.
  //----------------------------------------------------------------------
}
