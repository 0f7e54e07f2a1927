package com.sap.sce.kbrt.imp.pms;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * This class provides a wrapper around the kbrtc_pms_task class which internally uses
 * a reference to the kbrtc_pms_task class instance.
 *
 * The purpose of the class is to reduce the number of DNNs used in memory by the PMS mechanism.
 * On construction the spns and dnns of the delegate task are copied into this task. Created
 * dnns are kept in a map sorted by their type; a dnn of the delegate that is equivalent to an
 * already created dnn of the same type is replaced by that dnn instead of being copied again.
 */
public class CustomKbrtcTask extends kbrtc_pms_task implements kbrti_pms_task
{
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(CustomKbrtcTask.class.getName());

    /**
     * The KBRTC task, this newly created task will delegate to
     */
    private kbrtc_pms_task kbTask;

    /**
     * Index of created dnns by their class, used to find an equivalent dnn to reuse instead of
     * creating a duplicate; built during construction and dropped by clean().
     */
    private HashMap<Class, List<kbrti_pms_dnn>> custDnnTypeMap;

    /**
     * Maps (segment uid, dnn uid) of delegate dnns to their copies in this task, so each one is
     * copied only once.
     */
    private HashMap<kbrtc_pms_control.net_and_second_id_key, kbrti_pms_dnn> m_temp_dnn;

    public CustomKbrtcTask(kbrtc_pms_task kbTaks)
    {
        kbTask = kbTaks;
        // Must be set before copying, because copy_node_to_control fills access info only when
        // indexing is on.
        m_use_indexing_p = engine_settings.isPmsIndexOn();

        // The delegate is stored before the null check, but the exception still stops construction
        // before any copying starts.
        if (null == kbTask)
        {
            throw new RuntimeException("KB Task can not be null");
        }

        m_temp_dnn = new HashMap<kbrtc_pms_control.net_and_second_id_key, kbrti_pms_dnn>();

        // Spns are copied first so spn predecessors of dnns already exist in m_spn_array when dnns
        // are linked.
        copySpns();
        copyDnns();

        // The lookup tables are only needed during copying; releasing them afterwards frees memory
        // and makes later copy calls create new dnns again.
        clean();
    }

    public void clean()
    {
        if (null != m_temp_dnn)
        {
            // clear all of the items from the m_temp_dnn because we dont need them more
            m_temp_dnn.clear();
            m_temp_dnn = null;
        }
        if (null != custDnnTypeMap)
        {
            custDnnTypeMap.clear();
            custDnnTypeMap = null;
        }
    }

    /**
     * Copies the a0, b1 and b2 discrimination nodes (dnns) of the delegate task
     * and, level by level, their successors into this task
     */
    private void copyDnns()
    {
        // Get the max dnn index of the delegate task
        int task_max_dnn_index = kbTask.kbrt_pms_get_max_dnn_index();

        List<kbrti_pms_dnn> listDnn = new ArrayList<kbrti_pms_dnn>();

        // Only a0, b1 and b2 dnns are used as starting points; the other dnns are reached through
        // successors.
        for (int task_dnn_index = 0; task_dnn_index < task_max_dnn_index; task_dnn_index++)
        {
            kbrti_pms_dnn tDnn = kbTask.kbrt_pms_get_dnn(task_dnn_index);

            if (tDnn instanceof kbrtc_pms_dnn_a0 || tDnn instanceof kbrtc_pms_dnn_b1 ||
                tDnn instanceof kbrtc_pms_dnn_b2)
            {
                listDnn.add(tDnn);
            }

        }

        copyDnns(listDnn);

    }

    /**
     * This returns the list of successors of the given dnns that have not been copied yet
     */
    private List<kbrti_pms_dnn> getSuccessorList(List<kbrti_pms_dnn> listDnn)
    {
        if (null != listDnn)
        {
            List<kbrti_pms_dnn> listDnnSuccessors = new ArrayList<kbrti_pms_dnn>();
            /*
             * Get the successors of these dnns and add them to the list.
             */
            for (kbrti_pms_dnn dnn : listDnn)
                {
                    // Successors come back as a cons-cell list, so they are read through
                    // cons_cell_ImprovementUtil.
                    Object succDnns = dnn.kbrt_pms_dnn_successors();

                    if (null != succDnns)
                    {
                        for (Enumeration elements = cons_cell_ImprovementUtil.elements(succDnns); elements.hasMoreElements();)
                        {
                            kbrti_pms_dnn succDnn = (kbrti_pms_dnn) elements.nextElement();

                            kbrtc_pms_control.net_and_second_id_key key =
                                new kbrtc_pms_control.net_and_second_id_key(succDnn.kbrt_pms_get_segment().get_uid(),
                                                                            succDnn.get_uid());

                            // Successors that already have a copy are skipped, which ends the
                            // traversal once no new nodes remain.
                            kbrtc_pms_dnn newDnn = (kbrtc_pms_dnn) m_temp_dnn.get(key);

                            if (null == newDnn)
                            {
                                listDnnSuccessors.add(succDnn);
                            }

                        }
                    }
                }

            // May contain the same successor more than once when it follows several dnns of this
            // level; the copy step then returns the existing copy.
            return listDnnSuccessors;

        }

        return null;
    }


    /**
     * This method copies the given discrimination nodes into this task and then
     * continues with their not yet copied successors
     * @param listDnns
     */
    private void copyDnns( List<kbrti_pms_dnn> listDnns ){
        // Copies breadth-first, one level per call, and recurses until a level has no uncopied
        // successors.
        if(null!=listDnns){
            /*
             * Copy each of the dnns of this level
             */
            for(kbrti_pms_dnn tDnn: listDnns){
                kbrti_pms_dnn newDnn = (kbrti_pms_dnn)copy_node_to_control(tDnn);
            }

            // get the successor List of dnns
            List<kbrti_pms_dnn> successorList = getSuccessorList(listDnns);

            /*
             * If successors list is null or size of list is 0
             * then we have reached the bottommost level of dnn in this branch
             * hence quit the method
             */
            if(DataUtil.isNullorEmpty(successorList))
                return;

            /*
             * Otherwise copy the successor Dnns and traverse further
             */
            copyDnns(successorList);
        }
    }

    private kbrti_pms_node copy_node_to_control(kbrti_pms_node node)
    {
        String copy_node_to_control = "copy_node_to_control";

        if (null == node)
        {
            return null;
        }

        if (node instanceof kbrti_pms_spn)
        {
            kbrti_pms_spn spn = (kbrti_pms_spn) node;
            kbrti_pms_spn newSpn = (kbrti_pms_spn) spn.kbrtx_pms_copy_node_to_control(this);

            // The spn is indexed by its position in m_spn_array and is added only once.
            if (!m_spn_array.contains(newSpn))
            {
                m_spn_array.add(newSpn);
                newSpn.kbrt_pms_set_node_index(m_spn_array.size() - 1);
            }

            return newSpn;
        }
        else if (node instanceof kbrtc_pms_dnn)
        {
            kbrti_pms_dnn dnn = (kbrtc_pms_dnn) node;

            int dnnType = dnn.kbrt_pms_get_dnn_type();

            boolean dnnTerminalP = dnn.kbrt_pms_dnn_terminal_p();

            if (dnnTerminalP)
            {
                // Terminal dnns get their type raised by 100 so they are created as a different
                // type from non-terminal dnns of the same base type.
                dnnType += 100;
            }

            kbrtc_pms_control.net_and_second_id_key key =
                new kbrtc_pms_control.net_and_second_id_key(dnn.kbrt_pms_get_segment().get_uid(),
                                                            dnn.get_uid());

            kbrtc_pms_dnn newDnn = (kbrtc_pms_dnn) m_temp_dnn.get(key);

            /*
             * lets loop through the map and
             * find if any of the dnn in the list is equivalent to this dnn being processed.
             */

            if (null == newDnn && !DataUtil.isNullorEmpty(custDnnTypeMap))
            {
                // get the list of discrimination nodes of the same class
                List<kbrti_pms_dnn> listDnn = custDnnTypeMap.get(dnn.getClass());

                if (!DataUtil.isNullorEmpty(listDnn))
                {
                    for (kbrti_pms_dnn currElem : listDnn)
                        {
                            if (null != currElem)
                            {
                                // if any element in the list is equal to the dnn being processed, then use
                                // that element
                                if (currElem.isEquivalent(dnn))
                                {

                                    newDnn = (kbrtc_pms_dnn) currElem;

                                    // The patterns of the replaced terminal dnn are moved to the
                                    // shared dnn, so none of its patterns are lost.
                                    if (dnnTerminalP && dnn != null)
                                    {
                                        Object patterns = dnn.kbrt_pms_get_patterns();

                                        Enumeration patternsEnum = cons_cell_ImprovementUtil.elements(patterns);
                                        if (patternsEnum != null)
                                        {
                                            while (patternsEnum.hasMoreElements())
                                            {
                                                kbrtc_pms_pattern pattern =
                                                    (kbrtc_pms_pattern) patternsEnum.nextElement();

                                                if (pattern != null)
                                                {
                                                    pattern.m_dnn = newDnn;

                                                    ((kbrti_pms_terminal_node) newDnn).kbrtx_add_pattern(pattern);
                                                }
                                            }
                                        }

                                    }

                                    // Later lookups of this (segment, uid) key return the shared
                                    // dnn directly.
                                    m_temp_dnn.put(key, newDnn);

                                    break;
                                }

                            }

                        }
                }
            }


            if (null == newDnn && dnn != null)
            {
                /*
                 * the dnn is created through this task's kbrtx_pms_find_or_create_dnn
                 */
                newDnn = kbrtx_pms_find_or_create_dnn(dnnType, dnn.kbrt_pms_get_code(), dnn.kbrt_pms_get_segment(),
                                                      null, dnn.get_uid(), dnn.kbrt_pms_get_node_index());

                kbrti_pms_node newLeftP, newRightP;

                final kbrti_pms_node leftP = dnn.kbrt_pms_get_left_predecessor();

                if (null != leftP && leftP instanceof kbrti_pms_dnn)
                {
                    key = new kbrtc_pms_control.net_and_second_id_key(((kbrti_pms_dnn) leftP).kbrt_pms_get_segment().get_uid(),
                                                                      ((kbrti_pms_dnn) leftP).get_uid());

                    // A predecessor that was already copied is reused; otherwise it is copied
                    // recursively, which can create whole predecessor chains.
                    newLeftP = m_temp_dnn.get(key);
                }
                else
                {
                    newLeftP = null;
                }

                if (null == newLeftP)
                {
                    newLeftP = copy_node_to_control(leftP);
                }

                final kbrti_pms_node rightP = dnn.kbrt_pms_get_right_predecessor();

                if (null != rightP && rightP instanceof kbrti_pms_dnn)
                {
                    key = new kbrtc_pms_control.net_and_second_id_key(((kbrti_pms_dnn) rightP).kbrt_pms_get_segment().get_uid(),
                                                                      ((kbrti_pms_dnn) rightP).get_uid());

                    newRightP = m_temp_dnn.get(key);
                }
                else
                {
                    newRightP = null;
                }

                if (null == newRightP)
                {
                    newRightP = copy_node_to_control(rightP);
                }

                // Both predecessors are linked into the new dnn only after they exist in this
                // task.
                newDnn.kbrtx_fill_dnn(newLeftP, newRightP);

                // If PMS indexing is turned on
                if (m_use_indexing_p)
                {
                    try
                    {
                        newDnn.kbrtx_fill_access_info();
                    }
                    catch (exc_internal_error ie)
                    {
                        logging.errorT(ie.getClass().getName() + " occured in " + copy_node_to_control + " in " +
                                       logging.getClass().getName());

                        if (logging.beDebug())
                        {
                            ie.printStackTrace();
                        }
                    }
                }


                // Patterns of terminal dnns are moved to the copy and point back to it.
                if (dnn.kbrt_pms_dnn_terminal_p())
                {
                    Object patterns = dnn.kbrt_pms_get_patterns();

                    Enumeration patternsEnum = cons_cell_ImprovementUtil.elements(patterns);
                    if (patternsEnum != null)
                    {
                        while (patternsEnum.hasMoreElements())
                        {
                            kbrtc_pms_pattern pattern = (kbrtc_pms_pattern) patternsEnum.nextElement();

                            if (pattern != null)
                            {
                                pattern.m_dnn = newDnn;

                                ((kbrti_pms_terminal_node) newDnn).kbrtx_add_pattern(pattern);

                            }
                        }
                    }

                }
            }

            return newDnn;
        }

        return null;
    }


    /**
     * Copies the spns of the delegate task into this task
     */
    private void copySpns()
    {
        // Get the max spn index of the delegate task
        int task_max_spn_index = kbTask.kbrt_pms_get_max_spn_index();

        for (int task_spn_index = 0; task_spn_index < task_max_spn_index; task_spn_index++)
        {
            kbrti_pms_spn tSpn = kbTask.kbrt_pms_get_spn(task_spn_index);

            copy_node_to_control(tSpn);
        }
    }

    /**
     * Only the delegate is cleaned; this task's own lookup tables are released by clean().
     */
    public void cean()
    {
        kbTask.clean();
    }

    public Enumeration elements()
    {
        return kbTask.elements();
    }

    /**
     * Equality and hashing are those of the delegate, so this task counts as equal to the task it
     * wraps.
     */
    public boolean equals(Object obj)
    {
        return kbTask.equals(obj);
    }

    public String expl_get_text()
    {
        return kbTask.expl_get_text();
    }

    public String expl_get_text(language lang)
    {
        return kbTask.expl_get_text(lang);
    }

    public kb get_kb()
    {
        return kbTask.get_kb();
    }

    public Integer get_uid()
    {
        return kbTask.get_uid();
    }

    public int hashCode()
    {
        return kbTask.hashCode();
    }

    public read_only_sequence kb_get_dependency_nets()
    {
        return kbTask.kb_get_dependency_nets();
    }

    public void kbrt_add_dependency_net(kbrti_pms_segment dep_net)
    {
        kbTask.kbrt_add_dependency_net(dep_net);
    }

    public int kbrt_get_control_type()
    {
        return kbTask.kbrt_get_control_type();
    }

    public kbrti_pms_task kbrt_get_next_task()
    {
        return kbTask.kbrt_get_next_task();
    }

    public boolean kbrt_pms_fully_load_control()
    {
        return kbTask.kbrt_pms_fully_load_control();
    }

    public boolean kbrt_pms_fully_load_control(kb_loader kb_loader_instance)
    {
        return kbTask.kbrt_pms_fully_load_control(kb_loader_instance);
    }

    public kbrti_pms_segment kbrt_pms_get_segment(Integer segment_uid)
    {
        return kbTask.kbrt_pms_get_segment(segment_uid);
    }

    public void kbrtx_block_dep_net(kbrti_pms_segment segment)
    {
        kbTask.kbrtx_block_dep_net(segment);
    }

    public kbrti_internal kbrtx_get_kb()
    {
        return kbTask.kbrtx_get_kb();
    }

    public void kbrtx_load_create_discrimination_net(kbrti_pms_segment segment) throws exc_inconsistent_database
    {
        kbTask.kbrtx_load_create_discrimination_net(segment);
    }

    public void kbrtx_load_dnn(kbrti_pms_segment segment, int dnn_uid, int dnn_type, int l_predn, int r_predn,
                               int code_id) throws exc_inconsistent_database
    {
        kbTask.kbrtx_load_dnn(segment, dnn_uid, dnn_type, l_predn, r_predn, code_id);
    }

    public void kbrtx_load_eval_code(kbrti_pms_segment segment, int code_id,
                                     kbrti_pms_code code) throws exc_inconsistent_database
    {
        kbTask.kbrtx_load_eval_code(segment, code_id, code);
    }

    public void kbrtx_load_from_stream(kbrti_pms_segment segment, DataInputStream in) throws IOException
    {
        kbTask.kbrtx_load_from_stream(segment, in);
    }

    public void kbrtx_load_pattern(kbrti_pms_segment segment, int dep_uid, int pat_id, int dnn_id, int code_id,
                                   int prio) throws exc_inconsistent_database
    {
        kbTask.kbrtx_load_pattern(segment, dep_uid, pat_id, dnn_id, code_id, prio);
    }

    public void kbrtx_load_spn(kbrti_pms_segment segment, int spn_uid, int class1_id, kbrti_internal class_kb,
                               int class2_id, int cstic_id, kbrti_internal cstic_kb,
                               int sp_type) throws exc_inconsistent_database
    {
        kbTask.kbrtx_load_spn(segment, spn_uid, class1_id, class_kb,
                              class2_id, cstic_id, cstic_kb, sp_type);
    }

    public void kbrtx_load_variable(kbrti_pms_segment segment, int dep_uid, int symb_id, int obj_id, kbrti_internal obj_kb,
                                    int char_id, kbrti_internal char_kb, int sp_type,
                                    String io_flag) throws exc_inconsistent_database
    {
        kbTask.kbrtx_load_variable(segment, dep_uid, symb_id,
                                   obj_id, obj_kb,
                                   char_id, char_kb, sp_type, io_flag);
    }

    public int kbrtx_seq_no()
    {
        return kbTask.kbrtx_seq_no();
    }

    public String toString()
    {
        return kbTask.toString();
    }

    public kbrtc_pms_dnn kbrtx_pms_find_or_create_dnn(int dnn_type, kbrti_pms_code code, kbrti_pms_segment segment,
                                                      String table, Integer dnn_id, int node_index)
    {

        kbrtc_pms_control.net_and_second_id_key key =

            new kbrtc_pms_control.net_and_second_id_key(segment.get_uid(), dnn_id);

        // Returns the copy for an existing (segment, dnn uid) key instead of creating a second
        // one.
        kbrtc_pms_dnn dnn = (kbrtc_pms_dnn) m_temp_dnn.get(key);

        if (dnn == null)
        {
            dnn = kbrtc_pms_dnn.kbrt_pms_create_dnn(dnn_type, code, segment, table,
                                                    dnn_id, node_index);

            m_temp_dnn.put(key, dnn);

            // New dnns get their index as their position in m_dnn_array.
            if (!m_dnn_array.contains(dnn))
            {
                m_dnn_array.add(dnn);

                dnn.kbrt_pms_set_node_index(m_dnn_array.size() - 1);


                if (null == custDnnTypeMap)
                {
                    // Instantiate a new hashmap to the custDnnTypeMap
                    custDnnTypeMap = new HashMap<Class, List<kbrti_pms_dnn>>();
                }

                // we now save it in a hash of arrays for equal comparison with other
                // dnns of the same type
                List<kbrti_pms_dnn> dnnList = custDnnTypeMap.get(dnn.getClass());

                if (null == dnnList)
                {
                    dnnList = new ArrayList<kbrti_pms_dnn>();
                    custDnnTypeMap.put(dnn.getClass(), dnnList);
                }

                // Recorded by exact class, so equivalence lookups only compare dnns of the same
                // class.
                dnnList.add(dnn);
            }
        }

        return dnn;
    }
}
