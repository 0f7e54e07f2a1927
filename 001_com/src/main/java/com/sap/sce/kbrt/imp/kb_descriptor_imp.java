/*
 * Holds the identifying and administrative data of one knowledge base, including its profiles and
 * its hierarchy and fiber details. The constructor turns a null logical system and org id into
 * empty strings, a null usage into the base usage and a null org type into "00". It also starts
 * the hierarchy name, hierarchy version and fiber build as copies of name, version and build,
 * which protected setters may later replace. Equality and hash use only logical system, name and
 * version, while getCacheString and kb_cache_key build longer strings from more fields. Data
 * source, session id, associated knowledge base, load status and package info are set after
 * construction.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.kb_desc_package_info;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_model_view;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public
class kb_descriptor_imp
    implements kb_descriptor
{
    
    /*public static classes --------------------------------------------------*/

    public static class kbrtx_profile
        implements Serializable
    {
        /**
         * Key of the object this profile belongs to; kb_profiles(name, type) matches on it, so it
         * must be non-null whenever that filter runs.
         */
        public kbrtx_object_key object;
        public String           name;
    }

    /**
     * Name and type pair compared with equals, so name and type must be non-null for filtering.
     */
    public static class kbrtx_object_key
        implements Serializable
    {
        public String           name;
        public String           type;
    }
    
    
    
    private static final long serialVersionUID = 1L;

    /*public constructor -----------------------------------------------------*/

    public kb_descriptor_imp (String         logsys,
                           String         name,
                           String         version,                       
                           String         kb_orgtype,
                           String         kb_orgid,
                           Integer        kb_usage,
                           boolean        kb_active,
                           Integer        kb_id,
                           Integer        build,
                           String         creator,
                           SAPDate        from_date,
                           String         changer,
                           SAPDate        change_date,
                           Integer        storage,
                           Integer        type,
                           Integer        status,
                           vector         profiles,
                           boolean        classical
                           )
    {
        // A null logical system becomes an empty string, which keeps equals, hashCode and the key
        // strings from failing on it.
        if (logsys == null)
        {
            m_logsys = "";
        }
        else
        {
            m_logsys = logsys;
        }

        if (null == kb_orgid)
        {
            m_kb_orgid = "";
        }
        else
        {
            m_kb_orgid = kb_orgid;
        }
        // A missing usage falls back to kb_model_view.C_USAGE_BASE.
        if (null == kb_usage)
        {
            m_kb_usage = kb_model_view.C_USAGE_BASE;
        }
        else
        {
            m_kb_usage = kb_usage;
        }
        // Name and version are not normalized, yet equals and hashCode call methods on them, so
        // callers must pass non-null values.
        m_name             = name;
        // The hierarchy name starts as the knowledge base name; kb_set_hierarchy_name replaces it
        // only with a non-null value.
        m_hierarchy_name   = name;
        m_version          = version;
        m_hierarchy_version = version;
        m_kb_active        = kb_active;
        m_kb_id            = kb_id;

        m_build            = build;
        // Fiber build starts equal to the build until kb_set_fiber_build changes it.
        m_fiber_build      = build;
        m_from_date        = from_date;

        // A null org type is replaced by "00" before it is stored.
        if (kb_orgtype == null)
        {
            kb_orgtype = "00";
        }
        m_kb_orgtype       = kb_orgtype;

        m_creator          = creator;
        m_changer          = changer;
        m_change_date      = change_date;

        m_classical        = classical;
        
        // A storage value of 0 overrides the passed status with 2, e.g. storage 0 and status 5
        // make kb_status return 2; a null storage keeps the given status.
        if (storage != null && storage.intValue() == 0)
        {
            m_status = new Integer (2); 
        }
        else
        {
            m_status = status;
        }
        // The vector reference is stored as given, so kb_profiles reads its contents at call time;
        // it must be non-null for either kb_profiles method.
        m_profiles         = profiles;

        // The creation timestamp uses a GMT calendar, so it does not depend on the default time
        // zone.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));        
        m_desc_create_timestamp         = new SAPTimestamp(cal);

    }



    /*public methods ---------------------------------------------------------*/

    public String kb_hierarchy()
    {
        return m_hierarchy_name;
    }
        
    public String kb_logsys ()
    {
        return m_logsys;
    }
    

    public String kb_name ()
    {
        return m_name;
    }


    public String kb_version ()
    {
        return m_version;
    }


    public Integer kb_usage()
    {
        return m_kb_usage;
    }


    public String kb_orgtype()
    {
        return m_kb_orgtype;
    }


    public String kb_orgid()
    {
        return m_kb_orgid;
    }


    public boolean kb_active()
    {
        return m_kb_active;
    }


    public boolean kb_classical()
    {
        return m_classical;
    }

    
    public Integer kb_id()
    {
        return m_kb_id;
    }


    public Integer kb_build()
    {
        return m_build;
    }


    public SAPDate kb_from_date()
    {
        return m_from_date;
    }


    public String kb_creator()
    {
        return m_creator;
    }


    public String kb_changer()
    {
        return m_changer;
    }


    public SAPDate kb_change_date()
    {
        return m_change_date;
    }


    public Integer kb_status()
    {
        return m_status;
    }

    
    /**
     * Produces logsys:name:version:build, e.g. an empty logical system gives ":KB1:1.0:3".
     */
    public String toString ()
    {
        return (m_logsys + ":" + m_name + ":" + m_version + ":" + m_build);
    }

    
    /**
     * Covers far more fields than equals does, so two equal descriptors with different builds
     * still give different strings.
     */
    public String getCacheString ()
    {
        return
          "kb_hierarchy:"   +  m_hierarchy_name  +
          "|kb_logsys:"     +  m_logsys          +
          "|kb_name:"       +  m_name            +
          "|kb_version:"    +  m_version         +
          "|kb_build:"      +  m_build           +  
          "|kb_usage:"      +  m_kb_usage        +
          "|kb_orgtype:"    +  m_kb_orgtype      +   
          "|kb_orgid:"      +  m_kb_orgid        +   
          "|kb_active:"     +  m_kb_active       +   
          "|kb_id:"         +  m_kb_id           +
          "|kb_fiber_build:"     +  m_fiber_build     + 
          "|kb_from_date:"  +  m_from_date       +
          "|kb_creator:"    +  m_creator  +
          "|kb_changer:"    +  m_changer        +
          "|kb_change_date:" +   m_change_date   +
          "|kb_status:"       +  m_status;

    }


    /**
     * Returns profile names in vector order; every element must be a kbrtx_profile, or the cast
     * fails.
     */
    public String[] kb_profiles()
    {
        String[] profiles = new String[m_profiles.length()];
        int      profiles_len = m_profiles.length ();

        for (int i = 0; i < profiles_len; i++)
        {
            kbrtx_profile p = (kbrtx_profile) m_profiles.elementAt (i);
            profiles[i] = p.name;
        }

        return profiles;
    }


    /**
     * Keeps profiles whose object name and type both match exactly, e.g. profiles A (X, MAT), B
     * (Y, MAT) and C (X, MAT) queried with X and MAT give {"A", "C"}; no match gives an empty
     * array.
     */
    public String[] kb_profiles(String object_name, String object_type)
    {
        int profiles_len = m_profiles.length ();
        List profiles = new ArrayList();

        int i = 0;
        for (i = 0; i < profiles_len; i++)
        {
            kbrtx_profile p = (kbrtx_profile) m_profiles.elementAt (i);
            if (p.object.name.equals(object_name) && p.object.type.equals(object_type)) {
                profiles.add(p);
            }
        }
        
        // The count is reused as the number of matches, which sizes the result array.
        profiles_len = profiles.size();

        String[] ret_profiles = new String[profiles_len];
        for (i = 0; i < profiles_len; i++)
        {
            kbrtx_profile p = (kbrtx_profile) profiles.get(i);
            ret_profiles[i] = p.name;
        }

        return ret_profiles;
    }


    /**
     * Returns the stored vector itself, so changes made through it show up in kb_profiles.
     */
    public vector getKBProfiles()
    {
        return m_profiles;
    }

    public String kb_ext_category()
    {
        return m_ext_category;
    }

    public String kb_hierarchy_version()
    {
        return m_hierarchy_version;
    }

    /*public methods ---------------------------------------------------------*/

    public boolean equals(Object o)
    {
        // A null argument fails instanceof and yields false.
        if (!(o instanceof kb_descriptor_imp))
            return false;

        kb_descriptor_imp tmp_descr = (kb_descriptor_imp) o;

        // Only logical system, name and version are compared, so descriptors that differ in build,
        // usage or status count as equal.
        if (!m_logsys.equals(tmp_descr.m_logsys))
            return false;

        if (!m_name.equals(tmp_descr.m_name))
            return false;

        if (!m_version.equals(tmp_descr.m_version))
            return false;

        return true;
    }


    public int hashCode()
    {
        // XOR of the same three fields that equals compares, which keeps equal descriptors at
        // equal hashes.
        return (m_name.hashCode() ^ m_version.hashCode() ^ m_logsys.hashCode());
    }


    public Integer kb_fiber_build()
    { 
        return m_fiber_build;
    }

    protected void kb_set_fiber_build (Integer fiber_build)
    {
        m_fiber_build = fiber_build;
    }

    protected Integer kb_get_rootkb_id()
    {
        return m_rootkb_id;
    }

    protected void kb_set_rootkb_id (Integer rootkb_id)
    {
        m_rootkb_id = rootkb_id;
    }

    protected int[] kb_get_fiberkb_ids()
    {
        // Never returns null: an empty array stands in until kb_set_fiber_kbids has received a
        // list.
        return (m_super_kb_id == null) ? new int[0] : m_super_kb_id ;
    }

    /**
     * A null list leaves the earlier ids in place; otherwise every element must be an Integer and
     * is unboxed into a fresh array.
     */
    protected void kb_set_fiber_kbids (List list)
    {
        if (list != null)
        {
            int size = list.size();
            m_super_kb_id = new int[size];
            for (int i=0; i<size; i++)
            {
                m_super_kb_id[i] = ((Integer)list.get(i)).intValue();
            }
        }
    }

    /**
     * Joins logical system, id, active flag, build, data source and session id with ":", e.g.
     * "A/B", 7, true, 3, "DS" and "S1" give "A_B:7:true:3:DS:S1"; an unset data source or session
     * shows as "null".
     */
    public String kb_cache_key()
    {
        String key = 
            kb_logsys()    + delimiter 
          + kb_id()        + delimiter
          + kb_active()    + delimiter
          + kb_build()     + delimiter
          + kb_DataSource() + delimiter
          + sessionID;

        // Every '/' is replaced, including any inside the field values themselves.
        key = key.replace('/', '_');

        return key;
    }


    /**
     * A null name is ignored, so the earlier hierarchy name stays.
     */
    protected void kb_set_hierarchy_name (String name)
    {
        if (name != null)
        {
            m_hierarchy_name = name;
        }
    }

    protected void kb_set_hierarchy_version (String version)
    {
        if (version != null)
        {
            m_hierarchy_version = version;
        }
    }

    /**
     * Unlike the hierarchy name and version setters, this stores null as given.
     */
    public void kb_set_hierarchy_category (String category)
    {
        m_ext_category = category;
    }

    // constant characters to create cache keys
    private static String delimiter = ":";

    
    /*private attributes -----------------------------------------------------*/

    private String  m_hierarchy_name;   // name of KB hierarchy
    private String  m_hierarchy_version; // version of KB hierarchy which this 
                                         // KB belongs to

    private String  m_name;             // name of the KB
    private String  m_version;          // version of KB
    private String  m_logsys;           // SAP logical system
    private Integer m_kb_usage;         // Usage of KB
    private String  m_kb_orgtype;       // Organizational type of KB
    private String  m_kb_orgid;         // Organizational ID of KB
    private boolean m_kb_active;        // Is the KB active or inactive
    private Integer m_kb_id;            // unique KB ID
    /**
     * Stays null until kb_set_rootkb_id is called.
     */
    private Integer m_rootkb_id;        // unique ID of root KB of the fiber
                                        // nested KB
    private int[] m_super_kb_id;        // unique KB IDs of super KB within the fiber

    private Integer m_build;            // build number of KB
    private Integer m_fiber_build;      // build number of fiber 

    private SAPDate     m_from_date;    // Date since when KB is in use
    private SAPDate     m_change_date;  // Date of last KB version change

    private String          m_creator;         // User who created this KB
    private String          m_changer;         // User who made last change to this KB
    private Integer         m_status;         // Status of KB
    private boolean         m_classical;       // Is this a classical KB?

    /**
     * Elements are kbrtx_profile records, as both kb_profiles methods cast them.
     */
    private vector   m_profiles;
    private String      m_ext_category;

    /**
     * Null until setSessionId is called; it is the last part of kb_cache_key.
     */
    private String      sessionID;

    private String      kb_DataSource;

    private SAPTimestamp    m_desc_create_timestamp;

    private KnowledgeBase associatedKB;

    /**
     * Every descriptor starts in the INITIAL load status until setKBLoadStatus changes it.
     */
    private kbLoadStatus m_kb_load_status = kbLoadStatus.INITIAL;

    private kb_desc_package_info packageInfo = null;
    
   



    public String kb_DataSource() {
        return this.kb_DataSource;
    }

    public void setKb_DataSource(String kb_DataSource) {
        this.kb_DataSource = kb_DataSource;
    }


    public SAPTimestamp kb_desc_create_timestamp()
    {
        return m_desc_create_timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionID = sessionId;
    }

    public void setAssociatedKB(KnowledgeBase kb) {
        this.associatedKB = kb;
    }

    public KnowledgeBase getAssociatedKB() {
        return this.associatedKB;
    }

    public kbLoadStatus getKBLoadStatus() {
        return this.m_kb_load_status;
    }
    public void setKBLoadStatus(kbLoadStatus kbLoadStatus) {
        this.m_kb_load_status = kbLoadStatus;
    }


    public kb_desc_package_info getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(kb_desc_package_info packageInfo) {
        this.packageInfo = packageInfo;
    }

}
