/*
 * Represents a named knowledge-base function. Its implementation is the class named by the package
 * prefix plus the function name, loaded by reflection and created with its no-argument
 * constructor. Created instances are cached in a static map keyed by full class name and shared by
 * all function objects. If the class cannot be found, created, accessed or cast, the failure is
 * logged and a no-op function is returned instead, which kbrt_empty_p reports.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb;
import com.sap.sce.user.sce_noop_fn;
import com.sap.sce.user.sce_user_fn;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.symbol_value;
import com.sap.tc.logging.Location;

import java.util.HashMap;
import java.util.Map;

public class function implements kb_obj_with_key, kbrti_function_internal
{

    // Cache of user function instances by class name
    private static Map user_fns = new HashMap();
    
    private static final sce_user_fn C_NOOP = new sce_noop_fn();
    private String C_EXTERNAL_PACKAGE_PREFIX = "com.sap.sce.user."; 
    
    public static final Location m_location = Location.getLocation(function.class);
    
    public static final ILoggingHandle logging = LoggingServiceFactory
    .getLoggingHandle(function.class.getName());

    private symbol_value m_name;
    private hashtable m_text = new hashtable(4);
    private kbrti_internal m_kb;
    private Integer m_uid;


    function(symbol_value name, Integer uid, kbrti_internal kb)
    {
        m_name = name;
        m_uid = uid;
        m_kb = kb;
    }
    
    public final sce_user_fn kbrt_get_fn()
    {

        sce_user_fn fn = null;
        try
        {
        	String name = C_EXTERNAL_PACKAGE_PREFIX + m_name;

        	// Failed lookups are not stored, so each later call tries to load the class again and
        	// logs again.
        	fn = (sce_user_fn) user_fns.get(name);

        	if (fn == null)
        	{
        	    Class clazz = Class.forName(name);
        	    fn = (sce_user_fn) clazz.newInstance();

        	    user_fns.put(name, fn);
        	}
        }
        catch(ClassNotFoundException ex)
        {
          logging.warningT(
                 "Could not find sce_user_fn class " + m_name);
        }
        catch(InstantiationException ex)
        {
          logging.errorT(
                    "Could not instantiate sce_user_fn class " + m_name);
        }
        catch(IllegalAccessException ex)
        {
          logging.errorT(
                    "Could not access constructor in sce_user_fn class " + m_name);
        }
        catch(ClassCastException ex)
        {
          logging.errorT(
                    m_name + " does not implement the sce_user_fn interface");
        }

        // Callers never receive null.
        if (fn == null)
        {
        	return C_NOOP;
        }
        else
        {
             m_location.debugT("call pFuntion : " + fn.getClass());        	
        	 return fn;
        }
    }

	public int get_type() {
		return 4;
    }

	public boolean kbrt_empty_p()
	{
		// Compares classes rather than instances, so it is also true when the named class is
		// itself a sce_noop_fn; each call runs the lookup again.
		return kbrt_get_fn().getClass().equals(C_NOOP.getClass());
	}

	public final String kbrt_get_name()
	{
		return m_name.toString();
	}

	public String expl_get_text()
	{
        return m_name.toString();
	}

	/**
	 * Returns the name for any language.
	 */
	public String expl_get_text(language lang)
	{
		return m_name.toString();
	}

	public String toString()
	{
		return "#[function: "+m_name+"]";
	}

  public Integer get_uid()
  {
    return m_uid;
  }

  kb get_kb()
  {
    return m_kb;
  }

  public void kbrtx_set_text( String lang_dep_text_str,
                    language lang )
  {
    m_text.put(lang, lang_dep_text_str);
  }
}
