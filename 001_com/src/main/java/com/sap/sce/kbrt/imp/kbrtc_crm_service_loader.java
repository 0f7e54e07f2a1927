/*
 * Extends the database loader for the CRM service case. Its query builders fill only the first
 * query pair: the working set's fiber query, or a "KBID" pair for a sub-KB. Object names pass
 * through unchanged as class names. Every notice and handle hook is an empty override, so those
 * load phases do nothing here.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_not_reached;

/**
 * CRM kb service loader
 */
public class kbrtc_crm_service_loader extends kbrtc_db_loader
{
    protected kbrtc_crm_service_loader(int application)
    {
        super(application);
    } // kbrtc_crm_service_loader

    /**
     * Allocates query_count slots but fills only index 0, so later slots stay null. A count below
     * 1, such as 0, throws exc_not_reached before allocation.
     */
    protected sys_query_pair[] kbrtx_create_kbid_query(kbrti_working_set kb, int query_count)
    {
        if (query_count < 1)
        {
            throw new exc_not_reached();
        }
        sys_query_pair[] query = new sys_query_pair[query_count];
        query[0] = kbrtx_create_fiber_query(kb);
        return query;
    } // kbrtx_create_kbid_query


    /**
     * Same layout as the kbid query. Slot 0 matches column "KBID" against the sub-KB's uid as an
     * int, and any extra slots stay null.
     */
    protected sys_query_pair[] kbrtx_create_subkb_query(kbrti_internal kb, int query_count)
    {
        if (query_count < 1)
        {
            throw new exc_not_reached();
        }
        sys_query_pair[] query = new sys_query_pair[query_count];
        query[0] = new sys_query_pair("KBID", kb.get_uid().intValue());
        return query;
    } // kbrtx_create_subkb_query

        /**
         * The kbid argument is ignored, so class names equal the object names as given.
         */
        protected String kbrtx_build_class_name(String obj_name, int kbid)
    {
        return obj_name;
     }   // kbrtx_build_class_name


    /**
     * Empty override, so no dependencies are noticed while loading through this loader.
     */
    protected void kbrtx_notice_dependencies(kbrti_working_set kb)
    {
    } // kbrtx_notice_dependencies

    protected void kbrtx_notice_cstics_table_references(kbrti_working_set kb)
    {
    } // kbrtx_notice_cstics_table_references

    protected void kbrtx_notice_decompositions(kbrti_working_set kb)
    {
    } // kbrtx_notice_decompositions


    protected void kbrtx_notice_designs(kbrti_working_set kb)
    {
    } // kbrtx_notice_designs


    protected void kbrtx_notice_profiles(kbrti_working_set kb)
    {
    } // kbrtx_notice_profiles


    protected void kbrtx_notice_design_groups(kbrti_working_set kb)
    {
    } // kbrtx_notice_design_groups

    protected void kbrtx_notice_design_group_refs(kbrti_working_set kb)
    {
    } // kbrtx_notice_design_group_refs

    protected void kbrtx_notice_conf_profiles(kbrti_working_set kb)
    {
    } // kbrtx_notice_conf_profiles


    protected void kbrtx_notice_varconds(kbrti_working_set kb)
    {
    } // kbrtx_notice_varconds

    
    protected void kbrtx_notice_cnt_dep(kbrti_working_set kb)
    {
    } // kbrtx_notice_cnt_dep

    
    protected void kbrtx_notice_user_extensions(kbrti_working_set kb)
    {
    } // kbrtx_notice_user_extensions
    
    /**
     * Unattached cstics are not attached.
     */
    protected void kbrtx_handle_unattached_cstics(kbrti_working_set kb) 
    {
    } // kbrtx_handle_unattached_cstics
} // kbrtc_crm_service_loader
