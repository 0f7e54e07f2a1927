package com.sap.sce.engine.pms;

import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ConfigProfiling;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.DependencyProfiling;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dnn;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_node;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.cleanable;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;

public class pmsc implements Serializable, cleanable
{
    protected trcc m_trc;
    protected ddbc m_ddb;
    protected pmsc_agenda_tree_map m_cstr_agenda; /* agenda for constraint action entries */

    private pmsc_trigger_iseq[] m_dnn_mems; /* dnn-array */
    private pmsc_dnn[] m_dnns; /* dnn-array */

    /*** profiling data ***/
    public boolean m_profiling_flag; /* profile requested? */
    protected String[][] m_spn_profiling_data_1; /* spn profiling data */
    protected String[][] m_dnn_profiling_data_1; /* dnn profiling data */
    protected String[][] m_dnn_profiling_data_2; /* dnn <-> cstr profiling data */
    protected String[][] m_dnn_profiling_data_4; /* dnn variable relationships profiling data */
    protected java.util.HashMap m_cstr_action_profiling_data; /* consolidated cstr action times */
    
    /***   Instant confirmation   ***/
    boolean m_instant_confirmation = false;

    /** the constraint's action agenda that need to be resolved immediately */
    protected java.util.List m_instant_confirmation_cstr_agenda;

    /**
     * For a specified Dependency name, print the DNN associated to it,
     * the variable names and pin node number and index, variable values in 
     * the DNN profiling.
     */
    public void pmsx_print_dnn_var_rel ( PrintWriter out )
    {
        out.print ( "\n\nDNN Variable Relationships\n" );
        String[] header = {"idx", "varname", "var-spn", "val col", "var pin pos" };
        pmsx_print_array ( header, out );

        if(this.m_dnn_profiling_data_4 == null) 
        {
            out.print("No data to display\n\n");
            out.flush();
            return;
        }

        int row_idx = 0;
        // Row i of the DNN tables corresponds to DNN i, so m_dnn_mems, m_dnns and
        // m_dnn_profiling_data_1 must have matching lengths.
        for(int i=0; i < this.m_dnn_mems.length; i++)
        {
            row_idx = pmsxx_print_dnn_var_rel(row_idx, i, m_dnn_profiling_data_1[i][0], m_dnn_profiling_data_4, out);
        }
    }

    protected int pmsxx_print_dnn_var_rel(int first_row_idx, int i, String idx, String[][] data, PrintWriter out)
    {
        pmsc_dnn pms_dnn = this.m_dnns[i];
        kbrti_pms_dnn dnn = pms_dnn.m_dnn;
        eval_code_handle dnn_code = (eval_code_handle)dnn.kbrt_pms_get_code();
        if(dnn_code == null)
        {
            return first_row_idx;
        }

        int row_idx = first_row_idx;
        /* VARIABLE NAMES, PIN NUMBERS AND SPN POSITIONS IN TUPLE */
        String[] var_names = dnn_code.eval_code_var_names();
        int[] var_pin_nos = dnn_code.eval_code_var_pin_nos();
        int[] var_vcols = dnn_code.eval_code_var_val_cols();
        kbrti_pms_node[] dnn_spns = pmsc_dnn.pms_dnn_spn_tuple(dnn);

        // Rows are written sequentially into the shared table; the caller must have sized it for
        // the total variable count of all DNNs, or this overruns.
        for ( int j=0 ; j<var_names.length; j++) {
            data[row_idx][0] = idx;
            data[row_idx][1] = var_names[j];
            // Pin numbers are 1-based while the SPN tuple array is 0-based.
            kbrti_pms_node pin_spn = (kbrti_pms_node)dnn_spns[var_pin_nos[j]-1];
            int pin_idx = pin_spn.kbrt_pms_get_node_index();
            data[row_idx][2] = "spn-"+pin_idx;
            data[row_idx][3] = Integer.toString(var_vcols[j]);
            data[row_idx][4] = Integer.toString(var_pin_nos[j]);
            pmsx_print_array(data[row_idx], out);
            row_idx++;
        }
        // Returning the next free row lets successive DNNs append without overlap; a DNN without
        // code leaves the index unchanged.
        return row_idx;
    }

    /**
     * recursively traverses the DNN-tree (starting with the specified DNN) and prints
     * the profiling data to a PrintWriter.
     * @param dnn_idx index of the dnn of the current node
     * @param left_p if true dnn_idx refers to a left tree
     * @param out PrintWriter used
     */
    public void pms_print_dnn_profile(int dnn_idx, boolean left_p, PrintWriter out)
    {
        out.print ( "DNN Tree for idx: "+dnn_idx+"\n" );
        String[] header1 = { "left", "right", "designation",
                "tot mems", "act mems", "condp",
                "cidxp",  "ev cnt", "ev true", "ev time",
                "cond", "tlen", "arity", "multi" };
        pmsx_print_array ( header1, out );
        String[] header2 = { "", "","/var name",
                "","","/var spn","var col" };
        pmsx_print_array ( header2, out );

        // Without profiling enabled and SPN data present there is nothing to traverse, so only the
        // headers are printed.
        if(!this.m_profiling_flag || this.m_spn_profiling_data_1 == null || this.m_spn_profiling_data_1 == null) 
        {
            out.print("No data to display\n\n");
            out.flush();
            return;
        }
        // The root tree starts at pin 1; nested right subtrees shift from there.
        pmsx_print_dnn_profile(dnn_idx, left_p, 1, out); // 1=pin position is 1
    }

    /**
     * recursively traverses a DNN-tree and prints the specified information.
     */
    protected void pmsx_print_dnn_profile(int dnn_idx, boolean left_p, int pin_pos, PrintWriter out)
    {
        String ddelim1 = ">>>\n";
        out.print(ddelim1);

        pmsx_print_dnn_profile_line(dnn_idx, left_p, m_dnn_profiling_data_1[dnn_idx], pin_pos, out);

        String lpred = m_dnn_profiling_data_1[dnn_idx][5];
        // The first four characters are always cut off before parsing, so the predecessor tag must
        // be exactly four characters wide ("spn-" or " an-" with its leading space); the number
        // after it indexes the SPN or DNN profiling rows.
        int lpred_idx = Integer.parseInt(lpred.substring(4));
        if(lpred.startsWith("spn-"))
        {
            // LEFT - SPN
            this.pmsx_print_spn_profile_line( lpred_idx, m_spn_profiling_data_1[lpred_idx], pin_pos, out);
        }
        else if(lpred.startsWith(" an-"))
        {
            // LEFT - AND
            this.pmsx_print_dnn_profile_line(lpred_idx, true, m_dnn_profiling_data_1[lpred_idx], pin_pos, out);
            // Only "a1" AND nodes are descended into; other AND predecessors print just their own
            // line, not their subtree.
            if(m_dnn_profiling_data_1[dnn_idx][1].equals("a1"))
            {
                this.pmsx_print_dnn_profile(lpred_idx, true, pin_pos, out);
            }
        }
        else if(m_dnn_profiling_data_1[dnn_idx][1].equals("b4"))
        {
            // LEFT - ECOND
            this.pmsx_print_dnn_profile(lpred_idx, false, pin_pos, out);
        }
        else
        {
            // A predecessor that is neither an SPN nor an AND node is only accepted for "b4"
            // designations; any other combination means the profiling rows are inconsistent.
            throw new exc_internal_error("pmsx_print_dnn_profile - econd dnn index: "+dnn_idx );
        }

        String rpred = m_dnn_profiling_data_1[dnn_idx][6];
        if((rpred).length() > 0)
        {
            // The right subtree's variables sit on the pin after the left tree's pins, so its pin
            // positions are shifted by one; a right tag is expected in the same
            // four-character-prefix form as the left one.
            pin_pos++; // because RIGHT = next pin of left tree
            int rpred_idx = Integer.parseInt(rpred.substring(4));
            this.pmsx_print_dnn_profile(rpred_idx, false, pin_pos, out);
        }
    }

    protected void pmsx_print_dnn_profile_line(int dnn_idx, boolean left_p, String[] dnn_profiling_data_1, int pin_pos, PrintWriter out)
    {
        /**   get variable information   **/
        String dnn_idx_str = dnn_profiling_data_1[0];
        // Variable rows of one DNN are stored contiguously, so the first match plus the variable
        // count from column 29 gives the whole range; -1 means the DNN has no variable rows.
        int first_var_rel_idx = pmsx_find_first_var_rel_idx(dnn_idx_str);
        int ivars = Integer.parseInt(dnn_profiling_data_1[29]);
        int last_var_rel_idx = first_var_rel_idx+ivars-1;

        /**   print dnn data  **/
        String[] node_line_data = new String[14];
        if(left_p)
        {
            node_line_data[0] = dnn_idx_str;
            node_line_data[1] = "";
        }
        else
        {
            node_line_data[0] = "";
            node_line_data[1] = dnn_idx_str;
        }

        node_line_data[2] = dnn_profiling_data_1[1]; // type
        node_line_data[3] = dnn_profiling_data_1[7]; // tot mems
        node_line_data[4] = dnn_profiling_data_1[8]; // act mems
        node_line_data[5] = dnn_profiling_data_1[11]; // cond predicate
        node_line_data[6] = dnn_profiling_data_1[12]; // cond index predicate
        node_line_data[7] = dnn_profiling_data_1[13]; // evcount
        node_line_data[8] = dnn_profiling_data_1[14]; // evtrue
        node_line_data[9] = dnn_profiling_data_1[15]; // evtime
        node_line_data[10] = dnn_profiling_data_1[28];
        node_line_data[11] = dnn_profiling_data_1[2];
        node_line_data[12] = dnn_profiling_data_1[3];
        int isuccs = Integer.parseInt(dnn_profiling_data_1[26]);
        if(isuccs > 1)
        {
            // Marks nodes whose output feeds more than one successor.
            node_line_data[13] = "X"; // more than one successor
        }
        else
        {
            node_line_data[13] = "";
        }

        pmsx_print_array(node_line_data, out);
        // Only checked after the node line is printed, so nodes without variable rows still appear
        // in the tree.
        if ( first_var_rel_idx<0 ) {
            return;
        }

        /**   print variable data  **/
        String[] var_line_data = new String[7];
        var_line_data[0] = "";
        var_line_data[1] = "";
        var_line_data[3] = "";
        var_line_data[4] = "";

        for(int i=first_var_rel_idx; i<=last_var_rel_idx; i++)
        {
            int var_pin_pos = Integer.parseInt(this.m_dnn_profiling_data_4[i][4]); // pin pos in original dnn
            // Pin positions stored per variable are relative to the DNN's own tuple; adding
            // pin_pos-1 maps them into the enclosing tree. Example: stored pin 2 under a subtree
            // starting at pin 3 prints as pin 4.
            var_pin_pos = var_pin_pos+pin_pos-1; // for nested trees
            var_line_data[2] = this.m_dnn_profiling_data_4[i][1]; // varname
            var_line_data[5] = this.m_dnn_profiling_data_4[i][2]+":"+var_pin_pos;  // var spn and pin pos
            var_line_data[6] = this.m_dnn_profiling_data_4[i][3]; // val col
            pmsx_print_array(var_line_data,  out);
        }
    }

    protected int pmsx_find_first_var_rel_idx(String dnn_idx_str)
    {
        // Find FIRST occurrence of dnn_idx_str in DNN-VARIABLE-REL PROFILING. 
        for(int i=0; i<this.m_dnn_profiling_data_4.length; i++)
        {
            if(this.m_dnn_profiling_data_4[i][0].equals(dnn_idx_str)) return i;
        }
        return -1;
    }

    protected void pmsx_print_spn_profile_line(int spn_idx, String[] spn_profiling_data, int pin_pos, PrintWriter out)
    {
        // Eleven columns suffice since SPN lines carry no evaluation data.
        String[] node_line_data = new String[11];
        node_line_data[0] = "spn-"+spn_idx+":"+pin_pos; // idx
        node_line_data[1] = "";
        node_line_data[2] = spn_profiling_data[1]+"|"+spn_profiling_data[2]; // type
        node_line_data[3] = spn_profiling_data[5]; // count_mems
        node_line_data[4] = spn_profiling_data[6]; // act mems 

        node_line_data[5] = "";
        node_line_data[6] = "";
        node_line_data[7] = "";
        node_line_data[8] = "";
        node_line_data[9] = "";
        node_line_data[10] = "";

        pmsx_print_array(node_line_data, out);
    }

    /**
     * prints the list of constraints sorted descending by 
     * evaluation time (of their contained DNNs)
     * @param out PrintWriter used
     * @param level 0=only cstr, otherwise cstr and dnns
     */
    public void pmsx_print_cstr_time( PrintWriter out, int level ) 
    {
        out.print ( "\n\nList of constraints sorted by evaluation time\n" );
        if(level > 0)
        {
            String[] header = {"cstr", "cstr ev tim", "idx", "ev tim", "cnt"};
            pmsx_print_array ( header, out );
        }
        else
        {
            String[] header = {"cstr", "cstr eval time", "count", };
            pmsx_print_array ( header, out );
        }


        java.util.HashMap dnns_by_cstr = new java.util.HashMap(); // maps each cstr to a collection of dnns
        pmsc_seq cstr_list = new pmsc_seq();
        //first find all constraints and associate the DNNs with them
        for(int i=0; i < m_dnn_profiling_data_2.length ; i++)
        {
            String dep = this.m_dnn_profiling_data_2[i][3];
            if(dep == null) continue;
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep);
            if(dnns == null)
            {
                dnns = new java.util.ArrayList();
                dnns.add(m_dnn_profiling_data_1[i]);
                dnns_by_cstr.put(dep, dnns);
                // Each constraint name is pushed once, on first sight, so the list holds distinct
                // names.
                cstr_list.push(dep);
            }
            else
            {
                dnns.add(m_dnn_profiling_data_1[i]);
            }
        }

        /* check if any records are available */
        if ( cstr_list.length() == 0 ) {
            out.print("No data to display\n\n");
            out.flush();
            return;
        }

        /* for each constraint compute sum of time spent in the DNNs */
        HashMap cstr_action_profiling_data = this.m_cstr_action_profiling_data;
        int length = cstr_list.length();
        String[][] time_per_cstr = new String[length][2];
        for(int i=0; i < length ; i++)
        {
            // Popping empties the sequence; it cannot be reused after this loop.
            String dep_name = (String)cstr_list.pop();
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep_name);
            long cstr_time = 0;
            for(int j=0; j<dnns.size(); j++)
            {
                String[] dnn = (String[])((String[])dnns.get(j));
                String time_str = dnn[15];
                // DNNs never evaluated have no time recorded and count as zero.
                if(time_str == null) time_str = "0";
                long time_long =  Long.valueOf(time_str).longValue();
                cstr_time += time_long;
            }
            long[] cstr_action_times = (long[])cstr_action_profiling_data.get(dep_name);
            // Constraints without recorded actions contribute nothing: slot 0 is action time, slot
            // 1 selected time, slot 2 call count.
            if(cstr_action_times == null)
            {
                cstr_action_times = new long[3];
            }
            long net_cstr_action_time = 0;
            // Net action time excludes time already charged to selection, so it is not counted
            // twice. Example: action 500, selected 120 gives 380 added to the DNN total.
            net_cstr_action_time =  cstr_action_times[0] - cstr_action_times[1];
            cstr_time += net_cstr_action_time;
            String cstr_time_str = Long.toString(cstr_time);
            time_per_cstr[i][0] = dep_name;
            time_per_cstr[i][1] = cstr_time_str;
        }

        /* sort results by time spent in constraints descending */
        int n = time_per_cstr.length;
        String[] temp = new String[2];
        // Bubble sort bubbling larger times toward the front gives descending order; equal times
        // keep their relative order. Quadratic, but the list holds one row per constraint.
        for(int i = 0; i < n-1; i++)
        {
            for(int j = n-1; j > i; j--)
            {
                long time_long1 =  Long.valueOf(time_per_cstr[j-1][1]).longValue();
                long time_long2 =  Long.valueOf(time_per_cstr[j][1]).longValue();
                if(time_long1 < time_long2)
                {
                    // Only row references are swapped; the temp array allocated above is just
                    // overwritten.
                    temp = time_per_cstr[j-1];
                    time_per_cstr[j-1] = time_per_cstr[j];
                    time_per_cstr[j] = temp;
                }
            }
        }

        for(int i = 0; i < n; i++)
        {
            if(level == 0)
            {
                //profiling summary over all action invocations for corresponding constraint
                String[] cstr_time  = new String[3];
                cstr_time[0] = time_per_cstr[i][0]; // cstr name
                cstr_time[1] = time_per_cstr[i][1]; // time
                long[] cstr_action_prof = (long[])cstr_action_profiling_data.get(cstr_time[0]);
                if(cstr_action_prof == null)
                {
                    cstr_action_prof = new long[3];
                }
                cstr_time[2] = String.valueOf(cstr_action_prof[2]); // number of executions
                pmsx_print_array(cstr_time,  out);
            }
            else
            {
                //time profiling for all DNNs of corresponding constraint
                String[] cstr_time = time_per_cstr[i];
                pmsx_print_array(cstr_time,  out);
                java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(time_per_cstr[i][0]);
                for(int j= 0; j < dnns.size(); j++)
                {
                    String[] dnn = (String[])((String[])dnns.get(j));
                    // Per-DNN detail shows index, evaluation time and evaluation count.
                    out.print("\t\t\t"+dnn[0]+"\t"+dnn[15]+"\t"+dnn[13]+"\n");
                }
                long[] cstr_action_prof = (long[])cstr_action_profiling_data.get(cstr_time[0]);
                if(cstr_action_prof == null)
                {
                    cstr_action_prof = new long[3];
                }
                long net = cstr_action_prof[0] - cstr_action_prof[1];  // action time  -  selected time
                out.print("\t\t\tnet cstr_action time\t"+net+"\t"+cstr_action_prof[2]+"\n");
            }
            out.flush();
        }
    }


    /**
     * Prints the specified profiling data in tabular form to a PrintWriter.
     * @param out PrintWriter used
     */
    public void pms_print_cstr_profiling ( PrintWriter out )
    {
        out.print ( "\n\nProfiling Header DATA\n" );

        String[] line = {"kbid", "kb_type", "kb hier", "kb name", "version", "build" };
        pmsx_print_array ( line, out );

        // The header is printed before the initialization check so the knowledge base identity
        // appears even without profiling data.
        line[0] =get_ddbc_object().ddb_get_kb().get_uid().toString();
        line[1] = Integer.toString(get_ddbc_object().ddb_get_kb().kb_type());
        line[2] =get_ddbc_object().ddb_get_kb().kb_hierarchy_name();
        line[3] =get_ddbc_object().ddb_get_kb().kb_name();
        line[4] =get_ddbc_object().ddb_get_kb().kb_version();
        line[5] = Integer.toString(get_ddbc_object().ddb_get_kb().kb_build());
        pmsx_print_array ( line, out );

        if(this.m_dnn_profiling_data_1 == null)
        {
            out.print("Profiling not initialized -> use pms_start_profiling\n\n");
            out.flush();
            return;
        }

        //ensure profiling data is up to date
        pms_start_profiling();

        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            this.pmsxx_print_dnn_profiling(i, m_dnn_profiling_data_1[i], null);
        }

        int ideps_total = 0;
        int isuccs_total = 0;
        int ivars_total = 0;
        for(int i=0;  i < m_dnn_mems.length ; i++)
        {
            // Successor and variable totals are computed but only the dependency total sizes the
            // new table.
            isuccs_total += Integer.parseInt(m_dnn_profiling_data_1[i][26]);
            ivars_total += Integer.parseInt(m_dnn_profiling_data_1[i][29]);
            ideps_total += Integer.parseInt(m_dnn_profiling_data_1[i][30]);
        }

        // The dependency table is built only once; later calls refill the existing one, which
        // assumes the dependency count has not changed.
        if(m_dnn_profiling_data_2 == null)
        {
            m_dnn_profiling_data_2 = new String[ideps_total][5];
        }

        int row_idx = 0;
        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            // Passing a null writer fills the dependency rows without printing them.
            row_idx = pmsxx_print_dnn_dep_rel(row_idx, i, m_dnn_profiling_data_1[i][0], m_dnn_profiling_data_2, null);
        }

        // Level 0 prints one summary line per constraint with its call count.
        this.pmsx_print_cstr_time(out, 0);
    }

    /**
     * Returns all info about the constraints into an object of type ConfigProfiling
     */
    public ConfigProfiling getConfigConstraintProfiling ( )
    {
        ConfigProfiling configProfilingObj = new ConfigProfiling();
        configProfilingObj.setKbID(get_ddbc_object().ddb_get_kb().get_uid().toString());
        configProfilingObj.setKbName(get_ddbc_object().ddb_get_kb().kb_name());
        configProfilingObj.setKbVersion(get_ddbc_object().ddb_get_kb().kb_version());

        // The knowledge base fields are set first, but the object is discarded and null returned
        // when profiling was never started.
        if(this.m_dnn_profiling_data_1 == null)
        {
            return null;
        }

        //ensure profiling data is up to date
        pms_start_profiling();

        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            this.pmsxx_print_dnn_profiling(i, m_dnn_profiling_data_1[i], null);
        }

        int ideps_total = 0;
        int isuccs_total = 0;
        int ivars_total = 0;
        for(int i=0;  i < m_dnn_mems.length ; i++)
        {
            isuccs_total += Integer.parseInt(m_dnn_profiling_data_1[i][26]);
            ivars_total += Integer.parseInt(m_dnn_profiling_data_1[i][29]);
            ideps_total += Integer.parseInt(m_dnn_profiling_data_1[i][30]);
        }

        if(m_dnn_profiling_data_2 == null)
        {
            m_dnn_profiling_data_2 = new String[ideps_total][5];
        }

        int row_idx = 0;
        for(int i=0; i < this.m_dnn_mems.length ; i++)
        {
            row_idx = pmsxx_print_dnn_dep_rel(row_idx, i, m_dnn_profiling_data_1[i][0], m_dnn_profiling_data_2, null);
        }

        // Same data preparation as pms_print_cstr_profiling, but the result goes into the
        // profiling object instead of a writer.
        return getDependencyProfiling(configProfilingObj, 0);
    }

    /**
     * adds the constraints, sorted descending by evaluation time
     * (of their contained DNNs), to the given ConfigProfiling object
     * @param consProf object the constraint data is added to
     * @param level 0=add the constraints, otherwise nothing is added
     */
    private ConfigProfiling getDependencyProfiling ( ConfigProfiling consProf, int level ) 
    {

        java.util.HashMap dnns_by_cstr = new java.util.HashMap(); // maps each cstr to a collection of dnns
        pmsc_seq cstr_list = new pmsc_seq();
        //first find all constraints and associate the DNNs with them
        for(int i=0; i < m_dnn_profiling_data_2.length ; i++)
        {
            String dep = this.m_dnn_profiling_data_2[i][3];
            if(dep == null) continue;
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep);
            if(dnns == null)
            {
                dnns = new java.util.ArrayList();
                dnns.add(m_dnn_profiling_data_1[i]);
                dnns_by_cstr.put(dep, dnns);
                cstr_list.push(dep);
            }
            else
            {
                dnns.add(m_dnn_profiling_data_1[i]);
            }
        }

        /* check if any records are available */
        if ( cstr_list.length() == 0 ) {
            // With no constraints the object is returned with only its header fields.
            return consProf;
        }

        /* for each constraint compute sum of time spent in the DNNs */
        HashMap cstr_action_profiling_data = this.m_cstr_action_profiling_data;
        int length = cstr_list.length();
        String[][] time_per_cstr = new String[length][2];
        for(int i=0; i < length ; i++)
        {
            String dep_name = (String)cstr_list.pop();
            java.util.ArrayList dnns = (java.util.ArrayList)dnns_by_cstr.get(dep_name);
            long cstr_time = 0;
            for(int j=0; j<dnns.size(); j++)
            {
                String[] dnn = (String[])((String[])dnns.get(j));
                String time_str = dnn[15];
                if(time_str == null) time_str = "0";
                long time_long =  Long.valueOf(time_str).longValue();
                cstr_time += time_long;
            }
            long[] cstr_action_times = (long[])cstr_action_profiling_data.get(dep_name);
            if(cstr_action_times == null)
            {
                cstr_action_times = new long[3];
            }
            long net_cstr_action_time = 0;
            net_cstr_action_time =  cstr_action_times[0] - cstr_action_times[1];
            cstr_time += net_cstr_action_time;
            String cstr_time_str = Long.toString(cstr_time);
            time_per_cstr[i][0] = dep_name;
            time_per_cstr[i][1] = cstr_time_str;
        }

        /* sort results by time spent in constraints descending */
        int n = time_per_cstr.length;
        String[] temp = new String[2];
        for(int i = 0; i < n-1; i++)
        {
            for(int j = n-1; j > i; j--)
            {
                long time_long1 =  Long.valueOf(time_per_cstr[j-1][1]).longValue();
                long time_long2 =  Long.valueOf(time_per_cstr[j][1]).longValue();
                if(time_long1 < time_long2)
                {
                    temp = time_per_cstr[j-1];
                    time_per_cstr[j-1] = time_per_cstr[j];
                    time_per_cstr[j] = temp;
                }
            }
        }

        for(int i = 0; i < n; i++)
        {
            // Other levels add nothing, though the sorting work above is still done.
            if(level == 0)
            {
                //profiling summary over all action invocations for corresponding constraint
                String[] cstr_time  = new String[3];
                cstr_time[0] = time_per_cstr[i][0]; // cstr name
                cstr_time[1] = time_per_cstr[i][1]; // time
                long[] cstr_action_prof = (long[])cstr_action_profiling_data.get(cstr_time[0]);
                if(cstr_action_prof == null)
                {
                    cstr_action_prof = new long[3];
                }
                cstr_time[2] = String.valueOf(cstr_action_prof[2]); // number of executions
                DependencyProfiling constraint = new DependencyProfiling();
                constraint.setDependencyName(cstr_time[0]);
                constraint.setDependencyTime(cstr_time[1]);
                constraint.setDependencyNumberOfCalls(cstr_time[2]);
                consProf.addToDependencyProfilingList(constraint);
            }
        }
        return consProf;

    }


    public void pms_set_instant_confirmation ( boolean instant_confirmation )
    {
        m_instant_confirmation = instant_confirmation;
        // A fresh agenda is created on each enable, so entries pending from before are dropped;
        // disabling keeps the old list.
        if ( instant_confirmation )
            m_instant_confirmation_cstr_agenda = new java.util.ArrayList ( 1 );
    }
    
    public boolean pms_instant_confirmation_p ( )
    {
        return m_instant_confirmation;
    }

    /** 
         This method is used to do all pending confirmations before propagating new confirmation facts.
         Doing immediate propagation assures deterministic cstr action verification 
    */	
    private final void pmsx_do_instant_confirmation_agenda ()	
    {
        tmsc tmsc = m_ddb.ddb_get_tms ();
        while ( m_instant_confirmation_cstr_agenda != null && m_instant_confirmation_cstr_agenda.size() > 0 )
        {
            // Entries are processed first in first out; actions may append further entries, which
            // the loop also handles until the list is empty.
            pmsc_agenda_entry aentry = (pmsc_agenda_entry) m_instant_confirmation_cstr_agenda.get(0);
            m_instant_confirmation_cstr_agenda.remove(0);
            if ( aentry != null )
            {
                aentry.pmsx_do_cstr_action ( this, m_trc, m_ddb );
                // the cstr action may have triggered a confirm or retract
                tmsc.tms_synchronize();
                // Every non-null entry on this agenda is assumed to be an instant confirmation
                // entry; another entry type fails the cast.
                if ( ((pmsc_instant_confirmation_agenda_entry) aentry).isConfirmed )
                {
                    // A confirmed action is removed from the regular constraint agenda so it is
                    // not executed a second time.
                    m_cstr_agenda.purge ( aentry.m_pattern, aentry.m_tuple, aentry.m_segm );
                }
            }
            else 
            {
                // A null entry marks a point where pending status messages are sent.
                m_ddb.ddb_get_stat().stat_send_pr_msgs ();
            }
        }
    }

}
