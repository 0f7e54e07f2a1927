package com.sap.sce.kbrt;

import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;

/**
 * Information on a knowledge base.
 * 
 * This interface represents the information on a knowledge base that is delivered to the
 * runtime environment by the KB loaders.
 */
public interface kb_descriptor
	extends Serializable
{
    /**
     * Returns the hierarchy of the KB.
     * 
     * @return the hierarchy of the KB.
     */
    public String kb_hierarchy();

    /**
     * Returns the logical system name of the KB.
     * 
     * @return the logical system name of the KB.
     */
    public String kb_logsys();

    /**
     * Returns the name of the KB.
     * 
     * @return the name of the KB.
     */
    public String kb_name();

    /**
     * Returns the version of the KB.
     * 
     * @return the version of the KB.
     */
    public String kb_version();

    /**
     * Returns the numeric usage of the KB.
     * 
     * @return the numeric usage of the KB.
     */
    public Integer kb_usage();

    /**
     * Returns the organization type of the KB.
     * 
     * @return the organization type of the KB.
     */
    public String kb_orgtype();

    /**
     * Returns the organization ID of the KB.
     * 
     * @return the organization ID of the KB.
     */
    public String kb_orgid();

    /**
     * Returns the activation flag of the KB.
     * 
     * @return the activation flag of the KB.
     */
    public boolean kb_active();

    /**
     * Returns the numeric ID of the KB.
     * 
     * @return the numeric ID of the KB.
     */
    public Integer kb_id();

    /**
     * Returns the build of the KB.
     * 
     * @return the build of the KB.
     */
    public Integer kb_build();

    /**
     * Returns the build of the KB fiber.
     * 
     * @return the build of the KB fiber.
     */
    public Integer kb_fiber_build();

    /**
     * Returns the from date of the KB.
     * 
     * @return the from date of the KB.
     */
    public SAPDate kb_from_date();

    /**
     * Returns the creator of the KB.
     * 
     * @return the creator of the KB.
     */
    public String kb_creator();

    /**
     * Returns the changer of the KB.
     * 
     * @return the changer of the KB.
     */
    public String kb_changer();

    /**
     * Returns the change date of the KB.
     * 
     * @return the change date of the KB.
     */
    public SAPDate kb_change_date();

    /**
     * Returns the status of the KB.
     * 
     * @return the status of the KB.
     */
    public Integer kb_status();

    /**
     * Returns the profiles of the KB.
     * 
     * @return the profiles of the KB.
     */
    public String[] kb_profiles();

    /**
     * Returns the profiles of the KB for the given category and connection.
     * 
     * @return the profiles of the KB.
     */
    public String[] kb_profiles( String extern_cat, String db_con_name );

    /**
     * Returns the external category of the KB.
     * 
     * @return the external category of the KB.
     */
    public String kb_ext_category();

    /**
     * Returns the hierarchy version of the KB.
     * 
     * @return the hierarchy version of the KB.
     */
    public String kb_hierarchy_version();

    /**
     * Returns the cache key of the KB.
     * 
     * @return the cache key of the KB.
     */
    public String kb_cache_key();

    /**
     * Returns the data source of the KB.
     * 
     * @return the data source of the KB.
     */
    public String kb_DataSource();

    /**
     * Returns the timestamp when the KB descriptor was created.
     * 
     * @return the timestamp when the KB descriptor was created.
     */
    public SAPTimestamp kb_desc_create_timestamp();

    /**
     * Returns whether the package is classical.
     * 
     * @return whether the package is classical.
     */
    public boolean kb_classical();

    /**
     * Sets the configuration session the KB was loaded for.
     * 
     * @param session_id
     *            the configuration session the KB was loaded for.
     */
    public void setSessionId ( String session_id );

    /**
     * Returns the profiles of the KB.
     * 
     * @return the profiles of the KB.
     */
    public vector getKBProfiles();

    /**
     * Returns the KB load status of the KB.
     * 
     * @return the KB load status of the KB.
     */
    public kbLoadStatus getKBLoadStatus();

    /**
     * Sets the KB load status of the KB.
     * 
     * @param kb_load_status
     *            the KB load status of the KB.
     */
    public void setKBLoadStatus(kbLoadStatus kb_load_status);

    /**
     * Returns the package information of the KB.
     * 
     * @return the package information of the KB.
     */
    public kb_desc_package_info getPackageInfo();

    /**
     * Sets the package information of the KB.
     * 
     * @param package_info
     *            the package information of the KB.
     */
    public void setPackageInfo(kb_desc_package_info package_info);
    
    /**
     * Sets the associated KB of the KB descriptor.
     * 
     * @param associated_kb
     *            the associated KB of the KB descriptor.
     */
    public void setAssociatedKB(KnowledgeBase associated_kb);

    /**
     * Returns the associated KB of the KB descriptor.
     * 
     * @return the associated KB of the KB descriptor.
     */
    public KnowledgeBase getAssociatedKB();
    
    /**
     * Enum with symbolic values for the possible KB load states
     */
    public enum kbLoadStatus {
        /**
         * Load states run in this order; ERROR marks a load that did not reach COMPLETED.
         */
        INITIAL   ,
        STARTED   ,
        COMPLETED ,
        ERROR
    }
}
