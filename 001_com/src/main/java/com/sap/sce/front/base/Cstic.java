/*
 * Wraps one characteristic of a configuration instance, pairing its CsticType definition with its
 * owning Instance and reading and writing values, domains, ownership and conflict state through
 * the instance's ddb_inst engine object. Reads go straight to the engine on every call, and value
 * strings are converted both ways by CsticType (sceToEalValue and ealToSceValue). Writes pass an
 * expl_owner taken from the Config, which decides the kind of assignment (user, external system or
 * generic default), and end with Instance.performCheck. Pricing helpers turn per-value condition
 * keys into prices or delta prices through the instance's pricing connectable. The field delimiter
 * and nil string are static settings held by CsticType, so they are shared by every Cstic.
 */
package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.engine.stat_inst_conflict;
import com.sap.sce.engine.stat_inst_conflicts;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.tc.logging.Location;
import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.TaskMonitor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/** This class represents a CSTIC, i.e. a characteristic and its values.
A CSTIC is characterized by a <code>CsticType</code>.
*/

public class Cstic implements SceConstants
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared empty result for localSetValues, so an empty valuation does not allocate a new array
	 * each time.
	 */
	private static final String[] _EMPTY_STR_ARRAY = new String[0];
	private static final Location m_location = Location.getLocation(Cstic.class);
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(Cstic.class.getName());
	/**
	 * Component name given to the request monitor when timing the user-domain call in
	 * _getDynamicEngineDomain.
	 */
	private static final String jarmComponentDynamicDomain = "AP:CFG:DynamicDomain";
	/**
	 * Request name under which the monitor is fetched and then ended in _getDynamicEngineDomain.
	 */
	private static final String jarmRequestName = "AP:CFG:GetDynamicDomain";
	
    /**
     * Both references are final and set only by the constructor; nearly every method delegates to
     * _type for definitions and to _instance for the engine object, config and session language.
     */
    private final CsticType _type;
    private final Instance _instance;
    /**
     * Cache filled only by localSetValues; the public getters do not read it and query the engine
     * through getValuesInternal instead.
     */
    private String[] _values; // For multi-valued Cstics, _values holds all values
    private boolean _conflicting;
    /**
     * Written only through setRequired; isRequired asks the engine directly rather than returning
     * this flag.
     */
    private boolean _required;
    private boolean _isReadOnly;
    
    private boolean _isDynDomainAtomicSequence;
    private boolean _isDomainAnInterval;
    /**
     * Compared with the config's last change timestamp in updateDynamicDomain; nothing shown here
     * assigns it, so it keeps its default of zero.
     */
    private long _dynDomainTimestamp;
    
    Cstic( CsticType type, Instance instance )
        throws IllegalArgumentException
    {
		_type     = type;
		_instance = instance;
    }

	/**
	 * Static so it can be used with any engine instance: it walks every conflict the engine's
	 * configuration reports for inst and every observable of each one, returning true as soon as
	 * one is the very same kb_cstic object (identity, not equals). No conflicts, or none naming
	 * this cstic, gives false.
	 */
	static boolean _isEngineConflicting( ddb_inst inst, kb_cstic cstic )
	{
		stat_inst_conflicts conflicts = inst.ddb_get_cfg().stat_get_inst_conflicts( inst );
		Enumeration conflictEnum = conflicts.elements();
		while(conflictEnum.hasMoreElements())
		{
			stat_inst_conflict c = (stat_inst_conflict)conflictEnum.nextElement();    
			read_only_sequence conflicting = c.get_observables();
			Enumeration conflictingEnum = conflicting.elements();
			while(conflictingEnum.hasMoreElements())
			{
				Object nextConflicting = conflictingEnum.nextElement();
				if(nextConflicting == cstic)
				{
					return true;
				}
			}
		}
		return false;
	}

    /** Returns the corresponding SCE CSTIC
     */
    public kb_cstic getKbCstic()
    {
        return _type.getKbCstic();
    }
    
	/** Returns the CSTIC type
	*/
	public CsticType getType()
	{
		return _type;
	}
	
    /** Returns the corresponding instance
     */
    public Instance getInstance() { return _instance; }

    /** Returns the name of this CSTIC
    */
    public String getName()
    {
        return _type.getName();
    }

    /** Language-dependent name
     *  Returns the language-dependent name of this characteristic
    */
    public String getLangDependentName()
    {
        // The language comes from the session of the owning config, so the same Cstic can give
        // different names if the session language changes.
        return _type.getLangDependentName(_instance.getConfig().getSession().getLanguage());
    }


    public String toString()
    {
        // Calls getValue, so it queries the engine each time and shows the sorted,
        // delimiter-joined value or the nil string.
        return _instance.toString() + "." + _type.getName() + "=" + getValue();
    }

   /** Returns field delimiter
    */
    public static char getFieldDelimiter()
    {
      // The delimiter is static state in CsticType, so changing it here affects value parsing and
      // joining for every Cstic in the process.
      return CsticType.getFieldDelimiter();
    }

   /** Sets field delimiter
    */
    public static void setFieldDelimiter(char delimiter)
    {
      CsticType.setFieldDelimiter(delimiter);
    }

   /** Sets string for empty assignment
    */
   public static void setNilString(String nil)
   {
	 CsticType.setNilString(nil);
   }

   /** Returns string for empty assignment
    */
   public static String getNilString()
   {
	 return CsticType.getNilString();
   }

   /** true if cstic is multi valued, otherwise false
    */
   public boolean isMultiValued()
   {
     return _type.isMultiValued();
   }

    /** Returns typical domain
    */
    public String[] getTypicalDomain()
    {
        // When the engine reports value preconditions for this cstic, the typical domain is taken
        // from the engine and formatted in the session language; otherwise the precomputed typical
        // domain of the type is used unchanged.
        String[] result;
        ddb_inst inst = _instance.getDdbInst();
        if(inst.ddb_cstic_has_value_preconditions_p(getKbCstic()))
        {
            domain dom = inst.ddb_get_typical_dom( getKbCstic() );
            result = _type.getDomainFor(dom, false,
            		_instance.getConfig().getSession().getLanguage(), getValueFormat());
        }
        else
            result = _type.getTypicalDomain();
        return result;
    }
    
    /** Returns static domain
    */
    public String[] getStaticDomain()
    {
        return _type.getStaticDomain();
    }

    /** Returns language-dependent static domain
     */
     public String[] getStaticDomainLanguageDependent()
     {
         return _type.getStaticDomainLangDep(_instance.getConfig().getSession().getLanguage(), _type.getValueFormat(_instance.getConfig().getSession().getLanguage()));
     }

     /**
      * With a non-empty static domain, the flags mark which static values are still in the dynamic
      * domain; without one, every typical value is flagged true, e.g. three typical values give
      * {true, true, true}.
      */
     public boolean [] getAvailableValueStatusAsBooleans()
    {
    	String[] staticDomain= _type.getStaticDomain();
    	if(staticDomain.length > 0)
    	{
    		return getDynamicDomainAsBooleans();
    	}
    	else
    	{
    		String[] typicalDomain= _type.getTypicalDomain();
    		boolean [] result= new boolean[typicalDomain.length];

    		for(int i=0 ; i <typicalDomain.length; i++)
    		{
    			result[i]=true;
    		}
    		return result;
    	}
    }

    /**
     * Balanced and aggregating cstics have no dynamic domain here and always get null. For others,
     * any exception from the engine or from formatting is logged through EalSession and null is
     * returned as well, so callers must handle null.
     */
    private String[] _getDynamicDomain(boolean languageDependent)
    {
        String[] returnDomain = null;
    	if (!isBalanced() && !isAggregating()) 
		{
    		try
    		{
	    		domain dom = _getDynamicEngineDomain();
		        if (languageDependent) 
		        {
		            returnDomain = localGetDynDomainLang( dom );
		        }
		        else 
		        {
		            returnDomain = localGetDynDomain( dom );
		        }
    		}
    		catch (Exception e)
    		{
    			EalSession.error( Cstic.class,
    					"ErrorCantGetDynDomain",
    					new Object[] { toString() },
    					e );
    		}
    		return returnDomain;
    	}
        return null;	
    }
    
    /**
     * Picks the user domain when the type previews it, otherwise the plain engine domain.
     * Component timing and the end of the monitored request are only recorded around the
     * user-domain call.
     */
    private domain _getDynamicEngineDomain()
    {
		IMonitor monitor = TaskMonitor.getRequestMonitor(Environment.get_user(), jarmRequestName);
		domain dom = null;
		
    	if (_type.isUserDomainPreviewed()) 
		{
    		monitor.startComponent(jarmComponentDynamicDomain);
	        dom = _instance.getDdbInst().ddb_get_user_dom( getKbCstic() );
	        monitor.endComponent(jarmComponentDynamicDomain);
	        monitor.endRequest(jarmRequestName);
		}
		else
		{
			dom = _instance.getDdbInst().ddb_get_dom( getKbCstic() );
		}
    	return dom;
    }
    
    /**
     * Resets both dynamic domain flags to false.
     */
    private void _setDynamicDomainInitial()
    {
         _isDynDomainAtomicSequence = false;
         _isDomainAnInterval = false;
    }
     
    public String[] getDynamicDomain()
    {
        return _getDynamicDomain(false);
    }

    public String[] getDynamicDomainLanguageDependent()
    {
        return _getDynamicDomain(true);
    }

    public String[] getTypicalDomainLanguageDependent()
    {
           return _type.getTypicalDomainLanguageDependent(_instance.getConfig().getSession().getLanguage(), _type.getValueFormat(_instance.getConfig().getSession().getLanguage()));
    }

    /** Returns dynamic domain as boolean array. Each item represents a static domain value. If the
     * value is list of the available values, the corresponding item is <code>true</code>. */

    public boolean [] getDynamicDomainAsBooleans()
    {
        // Matching is by exact string comparison of formatted values; a static value counts as
        // available only when an identical string appears in the dynamic domain, e.g. static
        // {A,B,C} and dynamic {C,A} give {true,false,true}.
        String[] dynDom= getDynamicDomain();
        String[] statDom= getStaticDomain();
        boolean [] common;

        if (statDom.length > 0)
        {
            common = new boolean[statDom.length];
            
            for(int i= 0; i < statDom.length; i++)
            {
                common[i]=false;
                
                for(int j = 0; j < dynDom.length; j++)
                {
                    if (statDom[i].compareTo(dynDom[j]) == 0)
                    {
                        common[i] = true;
                        break;
                    }
                }
            }
        }
        else
        {
            // Without a static domain every dynamic value is reported as available, so the array
            // has one true entry per dynamic value.
            common = new boolean[dynDom.length];
            
            for(int i= 0; i < dynDom.length; i++)
            {
                common[i]=true;
            }
        }
        
        
        return common;
    }
    
    private void localSetDomain( domain dom )
    {
    }

    /** Returns the <code>Cstic</code>'s restricted domain.
     * @return the <code>Cstic</code>'s restricted domain.                                                  
     */
    private String[] localGetDynDomain( domain dom )
    {
        // Formats the engine domain with language-independent value names (false) in the session's
        // value format.
        return _type.getDomainFor(dom, false, _instance.getConfig().getSession().getLanguage(), getValueFormat());
    }

    /** Returns the <code>Cstic</code>'s restricted language-dependent domain.
     * @return the <code>Cstic</code>s restricted domain.                                                  
     */
    private String[] localGetDynDomainLang( domain dom )
    {
        // Same as localGetDynDomain but asks CsticType for language-dependent names (true).
        return _type.getDomainFor(dom, true, _instance.getConfig().getSession().getLanguage(), getValueFormat());
    }

    /** is domain an interval */
    
    public boolean isDomainAnInterval()
    {
        
        // value types 7 and 0 never have an interval domain
        if(_type.getValueType() == TYPE_CLASS 
           || _type.getValueType() == TYPE_STRING)
            return false;
        
        // Reaching here means the value type is neither class nor string; a domain counts as an
        // interval only when it is non-empty, constrained and not a plain list of atomic values.
        domain dom = _getDynamicEngineDomain();
        return (! dom.util_empty_domain_p()
                && ! dom.util_unconstrained_domain_p()
                && ! dom.util_atomic_sequence_p());
    }

    /** is no input */
    
    public boolean isNoInput()
    {
        // Asks the engine whether the cstic is marked as no-input for this instance.
        return _instance.getDdbInst().ddb_cstic_noinput_p( _type.getKbCstic() );
    }

    
    public double[] getDynamicDomainIntervals()
    {
        // Chooses between user domain and plain domain the same way as _getDynamicEngineDomain,
        // but without request monitoring.
        domain dom = _type.isUserDomainPreviewed()
                       ? _instance.getDdbInst().ddb_get_user_dom( getKbCstic() )
                         : _instance.getDdbInst().ddb_get_dom( getKbCstic() );
                         
        return CsticType.getDomainIntervals( dom );
    }


    /** Compares the valuation of this <code>Cstic</code> with the given assignment.
     * Takes cardinality into account.
     */
    public boolean isValueEqual(String[] values2)
    {
        // getValues never returns an empty array: no values yields {nil string} and a balanced
        // cstic yields {require, offer}, so values2 must match that shape, e.g. an unvalued cstic
        // equals only a one-element array holding the nil string.
        String[] _values = getValues();
        
        // Equal lengths are required first; the loop then checks that each current value is found
        // in values2, so with equal lengths the order of values does not matter.
        if(_values.length != values2.length) 
            return false;
            
        for(int i = 0 ; i < _values.length; i++) 
        {
            boolean found = false;
            
            for(int j = 0; j < values2.length; j++) 
            {
                if (_values[i] == values2[j]) {
                    found = true;
                    break;
                }   
            }
            
            if (found == false) 
                return false;
        }
        return true;
    }

	/** Returns the CSTIC value
	*
	* @return The value name. For number-valued CSTICs, the language-independent format is used.
	*/
	public String getValue()
	{
        char delimiter = getFieldDelimiter();
		// A balanced cstic is shown as its required and offered numbers joined by the delimiter,
		// e.g. "5,3" if the delimiter is ','.
		if (isBalanced())
		{
		  return getRequireValue() + delimiter + getOfferValue();
		}

        
        // Values are read fresh from the engine; an empty result is shown as the nil string.
        String[] _values = getValuesInternal();
        
        if(_values.length == 0)
        {
            return getNilString();
        }
        
        
        // The TreeSet sorts values alphabetically and drops duplicates, so the result does not
        // depend on engine order, e.g. {RED, BLUE} with delimiter ',' becomes "BLUE,RED".
        TreeSet sortedValues = new TreeSet();
        
        StringBuffer valueBuffer = new StringBuffer();
        
        
        for ( int i = 0; i < _values.length; i++ ) 
        {
             sortedValues.add(_values[i]);
        }
        
        
        Iterator i = sortedValues.iterator();
        
        if(i.hasNext())
        {
            valueBuffer.append(i.next());
        }
        
        while(i.hasNext())
        {
            valueBuffer.append(delimiter);
            valueBuffer.append(i.next());
        }
        
        
        return valueBuffer.toString();
		
 	}

	/** Returns whether the CSTIC has a value.
	*/
	public boolean hasValues()
	{
	    // For a balanced cstic only the offered value counts; getOfferValue returns null when the
	    // engine call fails, which is then treated as having no value.
	    if(isBalanced())
	    {
	        if (getOfferValue() == null)
	            return false;
	        else
	            return true;
	    }
	    else
	    if ( getValuesInternal().length > 0 )
	        return true;
	    return false;
	}

	/** Returns the CSTIC values
	*
	* @return The value name. For number-valued CSTICs, the language-independent format is used.
	*/
	public String[] getValues()
	{
	    // Balanced cstics always return a two-element array; either element may be null if the
	    // engine call failed.
	    if (isBalanced())
        {
            return new String[] { getRequireValue(), getOfferValue() };
        }

        // Failures while reading or converting values are logged and mapped to the nil string, so
        // callers always get a non-empty array.
        try
        {
            String[] values = getValuesInternal();            
    	    if ( values.length == 0 ) 
    	        return new String[] { getNilString() };
    	    return values;
        }
        catch (Exception e)
        {
            EalSession.error( Cstic.class,
            		"ErrorCantFindValue",
                    new Object[] { toString() },
                    e );
            return new String[] { getNilString() };
        }
    }

    /** Returns the CSTIC values
    *
    * The returned array may be empty.
    *
    * @return The value names. For number-valued CSTICs, the language-independent format is used.
    */
    private String[] getValuesInternal()
    {
        // Converts each engine value with the type's sceToEalValue in engine order; unlike
        // getValues this returns an empty array when nothing is set, and lets exceptions pass to
        // the caller.
        read_only_sequence sceValues = _instance.getDdbInst().ddb_get_values( getKbCstic() );
        
		String[] _values = new String[ sceValues.length() ];
		
        int index = 0;
        Enumeration eValues = sceValues.elements();
        while(eValues.hasMoreElements()) 
        {
           cstic_value cvalue = (cstic_value)eValues.nextElement();
           _values[index++] = _type.sceToEalValue(cvalue);
        }
    	
        return _values;
    }

	/** Sets the CSTIC value
	*
	* @param val 
	*        Indicates one or more value names. If more than one value should be assigned to a multi valued characteristic,
	*        separate them by the field delimiter
    */
	public void setValue(String val)
	{
		// A null input or the nil string clears all values and runs the instance check; any other
		// string is split on the delimiter and assigned as a whole.
		if ( val == null || val.equals( getNilString() ) )
        {
            clearValues ();
        }
        else
        {
            String[] values = parseValues(val);
            setValues(values);
        }
	}

	public void setValues(String[] values)
	{
        // Values set here are owned by the config's normal owner, in contrast to
        // setValuesAsReadOnly and setValuesAsDefault.
        _setValues( values, _instance.getConfig().getOwner() );
    }

	/**
	 * All three public setters funnel through here; only the owner passed to the engine differs.
	 */
	private void _setValues( String[] values, expl_owner owner )
	{
	    // Don't perform logical check when assignment hasn't changed
	    if ( isValueEqual(values) )
	        return;
	    
	    String nilString = CsticType.getNilString();
	    
	    // For a multi-valued cstic, old values missing from the new list are deleted first, so
	    // after the loop below the engine holds exactly the new values; a single-valued cstic
	    // relies on set-or-replace to overwrite its one value.
	    if ( isMultiValued() )
	    {
	        ddb_inst inst = _instance.getDdbInst();
	        Enumeration oldValues = inst.ddb_get_values( getKbCstic() ).elements();
	        while ( oldValues.hasMoreElements() )
	        {
	            cstic_value cvalue = (cstic_value) oldValues.nextElement();
	            if ( ! contains( values, sceToEalValue( cvalue ) ) )
	                inst.ddb_del_val( getKbCstic(), cvalue, owner );
	        }
	    }
	    
	    for(int i=0; i<values.length; i++)
        {
            // Values are set or replaced one by one after existing values of a multi-valued cstic
            // that are not in the new list have been deleted.
            if ( values.length == 1 || ! values[i].equals(nilString) )
                _insertEngineValue( values[i], owner );
        }
            
    	// The consistency check runs once after all changes, not per inserted value.
    	getInstance().performCheck();
    }

	public void setValuesAsReadOnly(String[] values)
	{
        // Uses the config's external system owner, which isValueUserOwned does not count as user
        // ownership.
        _setValues( values, _instance.getConfig().getExternalSystemOwner() );
    }

	public void setValuesAsDefault(String[] values)
	{
        // Uses the config's generic default owner for the assignment.
        _setValues( values, _instance.getConfig().getGenericDefaultOwner() );
    }

	/** Inserts a value
	*
	* @param val 
	* Indicates a value name
    */
	public void insertValue(String val)
	{
        // Inserting null or the nil string is silently ignored.
        if ((val == null) || val.equals(getNilString()))
            return;

	    String[] _values = getValuesInternal();
		// A single-valued cstic that already has a value is left unchanged and only a warning is
		// raised; use setValue to replace it.
		if ( !isMultiValued() && ( _values.length > 0 ) )
		{
		    EalSession.warning( Cstic.class,
            		"WarningCantInsertValue",
                    null,
                    null );
			return ;
		}

		_insertEngineValue(val, _instance.getConfig().getOwner());

		getInstance().performCheck();
	}

	/** Delete a value
	*
	* @param val 
	* Indicates a value name
    */
	public void deleteValue(String val)
	{
        if ((val == null) || val.equals(getNilString()))
            return;
            
        try
        {
    		// When the string cannot be converted to an engine value nothing is deleted, but the
    		// instance check still runs; any exception is logged and not rethrown.
    		cstic_value cvalue = _type.ealToSceValue(val);
    		if ( cvalue != null ) 
    		{
            	ddb_inst inst = _instance.getDdbInst();
            	inst.ddb_del_val( getKbCstic(), cvalue, _instance.getConfig().getOwner() );
    		}
    		getInstance().performCheck();
        }
        catch (Exception e)
        {
            EalSession.error( Cstic.class,
            		"ErrorCantDelValue",
                    new Object[] { val, getName() },
                    e );
            
        }
    }

	/** Delete all individual values or the requires and offers valuation of a balanced cstic.
	*/
	public boolean clearValues()
	{
		return clearValues(true);
	}

	/** Delete all individual values or the requires and offers valuation of a balanced cstic.
		*/
	public boolean clearValues( boolean considerCheck )
	{
		// The result is the AND of every engine deletion, so it is true when there were no values
		// and false if any single deletion or the whole operation failed.
		boolean deleted = true;
		try 
		{
			ddb_inst inst = _instance.getDdbInst();
			read_only_sequence seq = inst.ddb_get_values( getKbCstic() );
			Enumeration elts = seq.elements();
			while ( elts.hasMoreElements() ) 
			{
				cstic_value cvalue = (cstic_value) elts.nextElement();
				deleted &= inst.ddb_del_val( getKbCstic(), cvalue, _instance.getConfig().getOwner() ) ;
			}

			// Callers that clear several cstics can pass false to defer the instance check and run
			// it once themselves.
			if ( considerCheck )
			{
				getInstance().performCheck();
			}
		}
        catch (Exception e)
        {
            // getValue is called inside the error handler to build the message text.
            EalSession.error(Cstic.class, "ErrorCantClearValue", new Object[] {getValue()}, e);
            deleted = false;
        }
		return deleted;
	}

	/** Inserts a value with a given CSTIC value owner.
	*
	* @param valueName
	* Indicates a value name
    */
    private boolean _insertEngineValue(String valueName, expl_owner owner)
    {
        // Uses set-or-replace, so for a single-valued cstic an existing value is overwritten.
        // Conversion or engine errors are logged with instance, cstic and value names and reported
        // as false; the public callers shown here ignore this result.
        try 
        {
            cstic_value cvalue = _type.ealToSceValue(valueName);
            _instance.getDdbInst().ddb_set_or_replace_val( getKbCstic(), cvalue, owner );
            return true;
        }
        catch (Exception e)
        {
            EalSession.error( Cstic.class,
            		"ErrorCantSetCsticValue",
                    new Object[] { _instance.getName(), getName(), valueName },
                    e );
            return false;
        }
    }
    
    
    /** Sets the default values
    */
    public void setDefaultValues()
    {
        // Default values are written with ddb_set_default rather than under an owner, one engine
        // call per value, followed by one instance check.
        String[] values = _type.getDefaultValues();
          
        for ( int i=0; i < values.length; i++ )
        {
            String val = values[i];
            // A blank or empty default is replaced with "0" before conversion, so such defaults
            // become the value zero.
            if (val.equals(" ") || val.equals(""))
              val="0";
            cstic_value cvalue = _type.ealToSceValue(val);
            _instance.getDdbInst().ddb_set_default( getKbCstic(), cvalue );
        }

        getInstance().performCheck();
    }

    /** Parses a list of values and returns it as array of strings
    */
    public static String[] parseValues(String val)
    {
        // Splitting uses StringTokenizer, which drops empty tokens: "A,,B" with delimiter ','
        // gives {A, B}, and a string made only of delimiters gives an empty array. Input without
        // the delimiter is returned as a one-element array unchanged.
        char delimiter = getFieldDelimiter();
		String[] values;
		if (val.indexOf(delimiter) >= 0)
        {
			Vector vect = new Vector();
			StringTokenizer st = new StringTokenizer(val, String.valueOf(delimiter));
			while (st.hasMoreTokens())
				vect.addElement(st.nextToken());
			values = new String[vect.size()];
			vect.copyInto(values);
		}
		else
		{
			values = new String[] { val };
		}
        return values;
    }

    /** Restricts the <code>Cstic</code>'s domain externally.
     * If the domain is not restrictable, an <code>IllegalArgumentException</code> is thrown.
     */
    public void restrictDomainExternal( String[] values )
    {
	  _restrictDomain(values, _instance.getConfig().getExternalSystemOwner());
    }

    /** Restricts the <code>Cstic</code>'s domain with a given domain owner.
     * If the domain is not restrictable, an <code>IllegalArgumentException</code> is thrown.
     */
    protected void _restrictDomain(String[] values, expl_owner owner)
    {
        // Restriction is only allowed when the type allows it; otherwise an
        // IllegalArgumentException naming instance and cstic is thrown before the engine is
        // touched.
        if ( ! getType().isDomainRestrictable() ) 
        {
            throw new IllegalArgumentException("_restrictDomain called for non-restrictable Cstic "
                + _instance.getName() + "." + getName());
        }
        
        // The value names are converted to one engine domain and the restriction is recorded under
        // the given owner, so it can later be removed with the same owner through
        // _unrestrictDomain.
        domain dom = getType().ealToSceDomain( values );
        _instance.getDdbInst().ddb_restrict_dom( getKbCstic(), dom, owner );
    }
    
    /** Unrestricts the domain of this <code>Cstic</code>.
     */
    public boolean unrestrictDomainExternal(String[] values)
    {
		// Returns the engine's result of removing the restriction held by the external system
		// owner.
		return _unrestrictDomain(values, _instance.getConfig().getExternalSystemOwner());
    }
    
    protected boolean _unrestrictDomain(String[] values, expl_owner owner)
    {
        // Same restrictability guard as _restrictDomain, and the message text is the same, so it
        // names _restrictDomain even here.
        if ( ! getType().isDomainRestrictable() )
        {
            throw new IllegalArgumentException("_restrictDomain called for non-restrictable Cstic "
            + _instance.getName() + "." + getName());
        }
        
        domain dom = getType().ealToSceDomain(values); 
    	// The domain to remove is built from the same value names, so the caller must pass the
    	// values that were used when restricting.
    	return _instance.getDdbInst().ddb_del_dom( getKbCstic(), dom, owner );
    }
    
	/** Language-dependent value name
	*   Returns the language-dependent names of the value in the domain
	*/
	public String getValueLangDependentName()
	{
        // Names are joined in engine order, not sorted as in getValue; no values gives the nil
        // string.
        String[] _values = getValuesInternal();

        if ( _values.length == 0 ) 
        {
            return getNilString();
        }

        char delimiter = getFieldDelimiter();
		StringBuffer buf = new StringBuffer();
		for ( int i = 0; i < _values.length; i++ ) 
	    {  
			buf.append(_type.getValueLangDependentName( _values[i],
					_instance.getConfig().getSession().getLanguage()));
			// The delimiter is only placed between names, so one value yields its name with no
			// trailing delimiter.
			if (i < _values.length -1)
				buf.append(delimiter);
		}
		
		return buf.toString();
	}

	public String[] getValueLangDependentNames()
	{
        // Returns one language-dependent name per current value, or {nil string} when nothing is
        // set, mirroring getValues.
        String[] _values = getValuesInternal();
        
        if ( _values.length == 0 ) 
        {
        	return new String[]{getNilString()};	
        }
        
	    String[] valNames = new String[_values.length];
	    
	    for ( int i = 0; i < _values.length; i++ ) 
	    {  
			valNames[i] = _type.getValueLangDependentName( _values[i],
				_instance.getConfig().getSession().getLanguage() );
	    }
	    return valNames;
	}

    /** Language-dependent value name
	*   Returns the language-dependent name of the given value
    */
    public String getValueLangDependentName(String value)
    {
        return _type.getValueLangDependentName( value, _instance.getConfig().getSession().getLanguage() );    
    }
    
    
	/** Returns the CSTIC data type
	*/
	public int getValueType()
	{
		return _type.getValueType();
	}

	/** Returns the CSTIC value's instance type
	*/
	public InstanceType getValueInstanceType()
	{
        return _type.getValueInstanceType();
	}


    /** true if cstic is conflicting, otherwise false
    */
   public boolean isConflicting()
   {
     // Delegates to the static scan over the engine's current conflicts, so the result reflects
     // the engine state at call time.
     return _isEngineConflicting( _instance.getDdbInst(), _type.getKbCstic() );
   }

	/** Returns whether the CSTIC is required
	*/
	public boolean isRequired()
	{
		// Reads the required flag directly from the engine rather than the cached _required field.
		return _instance.getDdbInst().ddb_cstic_req_p( _type.getKbCstic() );
	}
	

    /* Return true if the cstic has no values */
    public boolean isNilP()
    {
        // Asks the engine whether this cstic is nil for the instance.
        return _instance.getDdbInst().ddb_cstic_nil_p( _type.getKbCstic() );
    }
        
	public boolean isBalanced()
	{
	    return _type.isBalanced();
	}

	public boolean isAggregating()
	{
		return _type.isAggregating();
	}
	
	/** Returns offered number value
	 */
	public String getOfferValue()
	{ 
	    try 
	    {
			// to_ext_string keeps the number language-independent; any failure is logged and null
			// is returned.
			float_value val = 
				_instance.getDdbInst().ddb_get_all_offers( getKbCstic() );
			// use to_ext_string to get a language-independent value 
			return val.to_ext_string();
	    }
        catch (Exception e)
        {
            EalSession.error( Cstic.class,
                    "ErrorCantGetOfferValue",
                    new Object[] { toString() },
                    e );
            return null;
        }
	}

	/** Returns required number value
	 */
	public String getRequireValue()
	{ 
	    try 
	    {
			// Same pattern as getOfferValue but reads the sum of required amounts; null signals an
			// error.
			float_value val = 
				_instance.getDdbInst().ddb_get_all_requires( getKbCstic() );
			// use to_ext_string to get a language-independent value 
			return val.to_ext_string();
	    }
        catch (Exception e)
        {
            EalSession.error( Cstic.class,
                    "ErrorCantGetReqValue",
                    new Object[] { toString() },
                    e );
            return null;
        }
	}

	/** Determines if <code>Cstic</code> is user-owned, i.e. if it has any user valuation.
	 *  @return true for no value at all   
	 */
	public boolean isUserOwned()
	{
        // A cstic with no values counts as user-owned, and otherwise it is user-owned as soon as
        // one of its values is, e.g. values {A (user), B (engine)} give true.
        String[] _values = getValuesInternal();

        if ( _values == null || _values.length == 0 ) 
            return true;
        
        for (String _value : _values)
        {
            if(isValueUserOwned(_value))
                return true;
        }
      return false;
        
	}

	/** Determines if the given value to <code>Cstic</code> is user-owned, i.e. if it has any user valuation.
	 * @return true for an illegal value or no value at all   
	 */
	public boolean isValueUserOwned( String value )
	{
		// A single blank or a value that cannot be converted counts as user-owned, so bad input
		// never makes a cstic look engine-owned.
		if (value.compareTo(" ") != 0)
		{
			try
			{
				return isValueUserOwned(ealToSceValue(value));
			}
			catch(Exception e)
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}

	/** Determines if the given value to <code>Cstic</code> is user-owned, i.e. if it has any user valuation.
	 * @return true for no value at all   
	 */
	public boolean isValueUserOwned( cstic_value cValue )
	{
		// No fact (null or the nil knowledge type) counts as user-owned, and user, default and
		// soft-sync knowledge also count; any other type gives false except sync, which is
		// resolved through the mapped cstic below.
		knowledge_type type = _getEffKnowledgetype( cValue );

	    if ( type == null || type == ddbc_kntype.C_NIL ) 
	    {
	        // If a fact of the given cValue doesn't exist
	        return true;
	    }
		if ( type.equals( knowledge_type.C_USER ) ||
			 type.equals( knowledge_type.C_DEFAULT ) ||
             type.equals( knowledge_type.C_SOFT_SYNC ))
		{
			return true;
		}
		else
        if ( type.equals( knowledge_type.C_SYNC ) )
        {
            // For synchronized values the decision is taken from the same cstic in another shared
            // engine instance; if there is none, or the mapping gives back this object, the value
            // is not user-owned.
            Cstic mappedCstic = getMappedCstic();
            if (null == mappedCstic || mappedCstic == this)
                return false;
             
            // The value is carried over by its string form, since the mapped cstic may convert
            // strings to engine values differently.
            String ealVal = _type.sceToEalValue(cValue);
            
            cstic_value mappedSceVal = mappedCstic._type.ealToSceValue(ealVal);
            
            knowledge_type mappedOwnerType = mappedCstic._getEffKnowledgetype( mappedSceVal);
            
            
            // External system ownership on the mapped side is not counted, only user, default and
            // soft-sync knowledge.
            if ( mappedOwnerType != null && mappedOwnerType != ddbc_kntype.C_NIL 
                //ignore external system owner
                && (mappedOwnerType.equals( knowledge_type.C_USER ) ||
                    mappedOwnerType.equals( knowledge_type.C_DEFAULT ) ||
                    mappedOwnerType.equals( knowledge_type.C_SOFT_SYNC )))
                return true;
        }
		return false;
	}

    /**
     * Scans all shared engine instances of the orchestrated instance other than the current one;
     * the last such instance in iteration order decides the result. When the lookup yields nothing
     * the method falls back to this, which isValueUserOwned treats as no mapping.
     */
    private Cstic getMappedCstic()
    {
        Cstic mappedCstic = null;
        OrchestratedInstance orchInst = _instance.getOrchestratedInstance();
        ddb_inst currentInstance = _instance.getDdbInst();

        for(ddbc_inst availableInstance : orchInst.getSharedDdbcInsts())
        {
            if(availableInstance != currentInstance)
                mappedCstic = orchInst.getCstic(getName()).getCsticForddbInstance(availableInstance);
        }
        return mappedCstic != null ? mappedCstic : this;
    }
        
	protected knowledge_type _getEffKnowledgetype( cstic_value cValue )
	{
        // Knowledge types are only looked up in the value facet for ordinary cstics; a null engine
        // value also yields C_DDB.
        if ( ! isBalanced() && ! isAggregating() )
	    {
	        if ( cValue == null ) return knowledge_type.C_DDB;

            return _instance.getDdbInst().ddb_get_eff_knowledge_type( getKbCstic(), ddbc_facet.C_VAL, cValue );
	    }

	    // balanced and aggregating cstics always return C_DDB
	    return knowledge_type.C_DDB;
	}
    
    /**
     * A blank value, a null type or any conversion or lookup error gives false; otherwise true
     * only when the effective knowledge type is default.
     */
    public boolean isValueDefault( String value )
    {
        if (_type == null)
            return false;
        if (value.compareTo(" ") != 0)
        {
            try
            {
                return _getEffKnowledgetype(_type.ealToSceValue(value)).equals( knowledge_type.C_DEFAULT );
            }
            catch(Exception e)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    
	/** Returns value fact for given value.
	*/
    public Fact getValueFact(String value)
	{
        // A value the type cannot convert gives null without asking the engine.
        ddb_inst ddbInst = _instance.getDdbInst();
        cstic_value cValue = _type.ealToSceValue( value );
        if ( cValue == null ) return null;

        fact sceFact = null;
        
        // For balanced cstics the facet is chosen by which total the string matches, ignoring
        // case: offered first, then required; a value matching neither gives null, and if both
        // totals are equal the offer fact wins.
        if ( isBalanced() )
        {
            if (value.equalsIgnoreCase(getOfferValue()) )
            {
                sceFact = getInstance().getConfig().getSceConfig().ddb_find_fact(
                            ddbInst, _type.getKbCstic(), ddbc_facet.C_ALL_OFF, cValue );
            } 
            else if (value.equalsIgnoreCase(getRequireValue()) )
            {
                sceFact = getInstance().getConfig().getSceConfig().ddb_find_fact(
                            ddbInst, _type.getKbCstic(), ddbc_facet.C_ALL_REQ, cValue );
            }
        }
        else
        {
            sceFact = getInstance().getConfig().getSceConfig().ddb_find_fact(
                        ddbInst, _type.getKbCstic(), ddbc_facet.C_VAL, cValue );
        }

        if ( sceFact == null ) return null;
        // The engine fact is wrapped through Fact.getFact with the config of the owning instance.
        return Fact.getFact(sceFact, _instance.getConfig());
    }
        
	/** Test if cstic read only
	 *
	 * A cstic is 'read only' if it is not user owned, or if it is no-input or nil
	 * and not both conflicting and user owned.
	 */	
	public boolean isReadOnly()
	{
		boolean userOwned = isUserOwned();
		ddb_inst ddbInst = _instance.getDdbInst();
		// Local variables shadow the fields of the same name; the fields are not updated here.
		boolean _isReadOnly = ddbInst.ddb_cstic_noinput_p( _type.getKbCstic() ) || ddbInst.ddb_cstic_nil_p( _type.getKbCstic() );
		boolean _conflicting = isConflicting();
		// Not user-owned always means read-only. A user-owned cstic is read-only only if it is
		// no-input or nil and not conflicting, e.g. user-owned, no-input and conflicting gives
		// false so the user can resolve the conflict.
		return (_isReadOnly && (!_conflicting || !userOwned)) || (!userOwned);
	}
	
	/** Test if cstic invisible.
	 *
	 * A cstic is 'invisible' if the engine marks it invisible and it is not conflicting.
	 */	
	public boolean isInvisible()
	{
		ddb_inst ddbInst = _instance.getDdbInst();
		// A conflicting cstic is always shown, even when the engine marks it invisible.
		return ddbInst.ddb_cstic_invisible_p( getKbCstic() ) && !isConflicting();
	}

	/** Returns the images for a given value
	*/
    public byte[] getValueImage(String value)
	{
        return _type.getValueImage(value);
	}

	/** Returns the documents for each value of the static domain
	*/
    public HashMap getValuesDocumentNames( String prefix )
    {
        // The map key is "cstic.value", e.g. "COLOR.RED", built from the static domain only.
        HashMap documents = new HashMap();
        String[] valueNames = getType().getStaticDomain();
        for(int i=0; i<valueNames.length; i++)
        {
            String valueName = valueNames[i];
            ArrayList valueDocuments = (ArrayList) getType().getValueDocumentNames( valueName );
            // The list from the type alternates type and path, so only odd indices (the paths) get
            // the prefix, written back into that same list; the prefix is not null-checked here,
            // unlike getDocumentNames.
            for(int j=1; j<valueDocuments.size(); j+=2)
            {
                String path = (String) valueDocuments.get(j);
                path = prefix + path;
                valueDocuments.set(j, path);
            }
            documents.put(getName() + "." + valueName, valueDocuments);
        }
        return documents;
    }

	/** Returns the documents for a CSTIC
	*/
    public List getDocumentNames(String prefix)
    {
        // A null prefix returns the document list as the type gives it.
        ArrayList documents = (ArrayList) getType().getDocumentNames();
		int size = documents.size();	
		if (prefix != null)
        {
			// The list alternates type and path, so only the paths (odd indices) are prefixed and
			// stored back into the returned list.
			for (int j = 1; j < size; j += 2)
            {
				String path = (String) documents.get(j);
				path = prefix + path;
				documents.set(j, path);
			}
		}
        return documents;
    }

    /** Returns <code>true</code> if the dynamic domain of this <code>Cstic</code>
     * is an atomic sequence.
     */
    public boolean isDynamicDomainAtomicSequence()
    {
        // Queries the engine each time; the _isDynDomainAtomicSequence field is not consulted.
        return _getDynamicEngineDomain().util_atomic_sequence_p();
    }
 
    
    
    public cstic_value ealToSceValue( String valName )
    {
        // Non-ADT values are converted by the type; for ADT cstics the value string names an
        // instance that is looked up through the KBOManager and whose engine object itself serves
        // as the value, or null if no such instance exists.
        if(!_type.isADT())
        {
            return _type.ealToSceValue(valName);
        }
        else
        {
            //ADT handling
            Config config = _instance.getConfig();
            KBOManager kboManager = config.getKboManager();
            Instance inst = kboManager.getInstance(valName);
            
            if ( inst == null )
                return null;
            return inst.getDdbInst();                
        }
    }        
                       
    
    /** Should user domain be previewed?
     * */
    public boolean isUserDomainPreviewed()
    {
        return _type.isUserDomainPreviewed();
    }
    
    /** Return the justification that causes a conflict. */
    public Justification[] getConflictJustifications() 
    {
        // A non-conflicting cstic gets an empty array without scanning the engine's conflicts.
        Justification[] conflictsJust = new Justification[0];

        if(!isConflicting())
            return conflictsJust;
        
        Vector v = new Vector();
        stat_inst_conflicts conflicts = _instance.getConfig().getSceConfig().stat_get_inst_conflicts( _instance.getDdbInst());
        Enumeration conflictEnum = conflicts.elements();
        while(conflictEnum.hasMoreElements())
            {
            stat_inst_conflict conflict = (stat_inst_conflict)conflictEnum.nextElement();    
            read_only_sequence conflicting = conflict.get_observables();
            Enumeration conflictingEnum = conflicting.elements();
                // One justification is added per matching observable, so a conflict that lists
                // this cstic twice contributes two entries.
                while(conflictingEnum.hasMoreElements())
                {
                    Object nextConflicting = conflictingEnum.nextElement();
                    if(nextConflicting == getKbCstic())
                    {
                        v.addElement( Justification.getJustification(  conflict.get_conflict(), _instance.getConfig()) );
                    }
                }
        }
        conflictsJust = new Justification[v.size()];
        v.copyInto(conflictsJust);
        
        return conflictsJust;
    }

    public int getPosition()
    {
        // The position comes from the knowledge base type of the owning instance's type.
        return _instance.getType().getKbType().kb_get_position( getKbCstic() );
    }

    public String getPrice(String csticValue)
    {
        if(csticValue == null)
            return null;
        
        // A price is only looked up when pricing is available and the value has a condition
        // assigned; otherwise the result is null.
        boolean _usePricing = getInstance().getPricingConnectable().isAvailable();
        
        if ( _usePricing )
        {
            String condition = getType().getCondition( csticValue );
            if (condition != null)
            {
                try 
                {
                   return getInstance().getPriceOfCondition( condition );
                }
                catch (ClassNotFoundException e)
                {
                    // A missing pricing class is reported as the string "n/a" rather than an
                    // exception.
                    return "n/a";
                }
            }
        }
        
        return null;
    }

    public String getPriceLangDep(String csticValue)
    {
        if(csticValue == null)
            return null;
        
        boolean _usePricing = getInstance().getPricingConnectable().isAvailable();
        
        if ( _usePricing )
        {
            String condition = getType().getCondition( csticValue );
            if (condition != null)
            {
            	// The single condition is wrapped in a list to use the bulk lookup, with false
            	// passed as the second argument and "%P %C" as the format; only the first
            	// formatted result is returned.
            	List conditions = new LinkedList();
            	conditions.add(condition);
                return getInstance().getPricesOfConditions( conditions, false, "%P %C")[0];
            }
        }
        
        return null;
    }
    
    public CsticValueFormat getValueFormat()
    {
        return _type.getValueFormat( _instance.getConfig().getSession().getLanguage() );
    }

    public String getDescription()
    {
        return _type.getDescription( _instance.getConfig().getSession().getLanguage() );
    }

    public String getDescription(String value)
    {
        return _type.getDescription(value, _instance.getConfig().getSession().getLanguage());
    }

    public String[] getDescriptionFormatInfo()
    {
        return  _type.getDescriptionFormatInfo(_instance.getConfig().getSession().getLanguage());
    }

    public String[] getDescriptionLines()
    {
        return  _type.getDescriptionLines(_instance.getConfig().getSession().getLanguage());
    }

    public String[] getDescriptionFormatInfo(String value)
    {
        return  _type.getDescriptionFormatInfo(value, _instance.getConfig().getSession().getLanguage());
    }

    public String[] getDescriptionLines(String value)
    {
        return  _type.getDescriptionLines(value, _instance.getConfig().getSession().getLanguage());
    }


    public char getDisplayMode()
    {
        return  _type.getDisplayMode();
    }

    public boolean isVariantSearchRelevant()
    {
        return _type.isVariantSearchRelevant();
    }

    public PricingConditionRate getDetailedPrice(String csticValue) 
    {
        if(csticValue == null)
            return null;
        
        // Unlike getDeltaPrices, the pricing connectable is not null-checked here before
        // isAvailable is called.
        boolean _usePricing = _instance.getPricingConnectable().isAvailable();
        
        if ( _usePricing == false ) 
            return null;
        
        String condition = getType().getCondition( csticValue );
        
        if (condition == null) 
            return null;
        
        // Only the first rate of the one-element lookup is returned.
        return _instance.getPricingConditionRates( new String[] { condition } )[0];
    }
    
    /**
     * Returns one rate per static domain value, relative to the current selection: selected values
     * get zero, and for a single-valued cstic others get their price minus the selected price,
     * e.g. prices A=10, B=15 with A selected give A=0, B=5. Multi-valued cstics keep each
     * unselected value's full price. Null is returned when no pricer is available or the rate
     * lookup fails.
     */
    public Map<String, PricingConditionRate> getDeltaPrices() 
    {
        // if no pricer available, return null
        if( !isPricerAvailable( _instance) ) 
        {
            logging.infoT( "Cannot fetch delta prices. The instance "
                    +  _instance.getName() + " has no pricer assigned." );
            return null;
        }
            
        
        // get values
        String[] selectedValues = getValues();
        
        Set<Integer> selectedValueIndices = new HashSet<Integer>();
        
        // get condition type for cstic
        String[] staticDomain = getStaticDomain();
        
        String[] conditionKeys = new String[staticDomain.length];
        
        String tmpCond = null;
        
        for( int i = 0; i < staticDomain.length; i++ ) 
        {
            tmpCond = getType().getCondition( staticDomain[i] );
            // Values without a condition get an empty key so that conditionKeys stays
            // index-aligned with the static domain and with the returned prices.
            conditionKeys[i] = (tmpCond== null ? "" : tmpCond);
            
            if(contains(selectedValues, staticDomain[i]))
                selectedValueIndices.add( i );
        }
        
        
        // fetch prices
        PricingConditionRate[] prices = _instance.getPricingConditionRates(conditionKeys);
        
        // Prices are matched to values by index, so a missing result or a result of a different
        // length aborts the calculation.
        if(    prices == null 
            || prices.length != conditionKeys.length ) 
        {
            logging.infoT("Could not determine condition rates.");
            return null;
        }
        
        
        // translate user selection indices into selection price
        PricingConditionRate basisRate = selectedValueIndices.size() != 0 ? prices[selectedValueIndices.iterator().next()] : nullRate;
        BigDecimal basisPrice = basisRate.getConditionRateValue();
        if(basisPrice == null)
            basisPrice = BigDecimal.ZERO;
        
        // apply algorithm: set selected values price to zero,  all others to (all others - user selection)
        Map<String, PricingConditionRate> deltaPrices = new HashMap<String, PricingConditionRate>();
        
        AdjustablePricingConditionRate tmpRate = null;
        
        for( int i = 0; i < staticDomain.length; i++ ) 
        {
            if( selectedValueIndices.contains( i )) 
            {   
                // selected values get price zero
                tmpRate = new AdjustablePricingConditionRate( basisRate );
                tmpRate.setConditionRateValue(BigDecimal.ZERO);
                deltaPrices.put( staticDomain[i], tmpRate );
            }
            else 
            {
                // non selected values get partial price,
                tmpRate = new AdjustablePricingConditionRate( prices[i] );
                
                
                // either undefined: set to zero
                if( tmpRate.getConditionRateValue() == null) 
                {
                    // An undefined price is replaced by a copy of the basis rate set to zero, so
                    // the entry keeps the basis units.
                    tmpRate = new AdjustablePricingConditionRate(basisRate);
                    tmpRate.setConditionRateValue(BigDecimal.ZERO);
                }
                else 
                {
                    // or delta value
                    if( false == tmpRate.getConditionRateUnitName().equals( basisRate.getConditionRateUnitName())) 
                        logging.warningT("Delta price calculation requires currency conversion. This feature is not available.");
                }
                  
                // take all values as delta for multi-valued, otherwise subtract price of user selection
                if( false == isMultiValued() ) 
                    tmpRate.setConditionRateValue( tmpRate.getConditionRateValue() == null ? basisPrice.negate() : tmpRate.getConditionRateValue().subtract(basisPrice ) );
                
                deltaPrices.put( staticDomain[i], tmpRate );
            }
        }
        
        return deltaPrices;
    }
    
    /**
     * A missing connectable counts as no pricer, so getDeltaPrices returns null instead of
     * failing.
     */
    private boolean isPricerAvailable ( Instance inst ) 
    {
        PricingConnectable pricer = inst.getPricingConnectable();
        if( pricer == null ) return false;
        return pricer.isAvailable();
    }
    
    /**
     * A null list gives false; items are compared with equals, so every item must be non-null.
     */
    private boolean contains( String[] list, String value ) 
    {
        if( list == null ) return false;
        
        for(String item : list)
        {
            if (item.equals(value))
                return true;
        }
        
        return false;
    }
    
    /**
     * Basis rate used by getDeltaPrices when nothing is selected; all its values are empty or
     * null.
     */
    private final static PricingConditionRate nullRate = new AdjustablePricingConditionRate();
    
    /**
     * Mutable rate that getDeltaPrices copies from engine rates and then adjusts; all five fields
     * can be copied, set and compared.
     */
    private final static class AdjustablePricingConditionRate implements PricingConditionRate, Serializable
    {
        private static final long serialVersionUID = 1L;

        private char calculationType;
        private String conditionRateUnitName;
        private BigDecimal conditionRateValue;
        private String pricingUnitName;
        private BigDecimal pricingUnitValue;

        /**
         * Starts with calculation type 'C', empty unit names and null numbers.
         */
        public AdjustablePricingConditionRate()
        {
            this.calculationType = 'C';
            this.conditionRateUnitName = "";
            this.conditionRateValue = null;
            this.pricingUnitName= "";
            this.pricingUnitValue = null;
        }
        
        public AdjustablePricingConditionRate(char calculationType,
                String conditionRateUnitName,
                BigDecimal conditionRateValue,
                String pricingUnitName,
                BigDecimal pricingUnitValue)
        {
            this.calculationType = calculationType;
            this.conditionRateUnitName = conditionRateUnitName;
            this.conditionRateValue = conditionRateValue;
            this.pricingUnitName = pricingUnitName;
            this.pricingUnitValue = pricingUnitValue;
        }
        
        /**
         * Copies the five getter results of any rate, so later changes to the copy do not touch
         * the source object.
         */
        public AdjustablePricingConditionRate(PricingConditionRate rate) 
        {
            this.calculationType = rate.getCalculationType();
            this.conditionRateUnitName = rate.getConditionRateUnitName();
            this.conditionRateValue = rate.getConditionRateValue();
            this.pricingUnitName = rate.getPricingUnitName();
            this.pricingUnitValue = rate.getPricingUnitValue();
        }

        public char getCalculationType()
        {
            return this.calculationType;
        }

        public String getConditionRateUnitName()
        {
            return this.conditionRateUnitName;
        }

        public 
        BigDecimal getConditionRateValue()
        {
            return this.conditionRateValue;
        }
        
        /**
         * A null number gives null rather than a string; toPlainString avoids exponent notation,
         * e.g. 1E+3 becomes "1000".
         */
        public String getConditionRateValueAsString()
        {
            return this.conditionRateValue == null ? null : this.conditionRateValue.toPlainString();
        }

        public String getPricingUnitName()
        {
            return this.pricingUnitName;
        }

        public BigDecimal getPricingUnitValue()
        {
            return this.pricingUnitValue;
        }
        
        public String getPricingUnitValueAsString()
        {
            return this.pricingUnitValue == null ? null : this.pricingUnitValue.toPlainString();
        }

        public void setCalculationType(char calculationType)
        {
            this.calculationType = calculationType;
        }

        public void setConditionRateUnitName(String conditionRateUnitName)
        {
            this.conditionRateUnitName = conditionRateUnitName;
        }

        public void setConditionRateValue(BigDecimal conditionRateValue)
        {
            this.conditionRateValue = conditionRateValue;
        }

        public void setPricingUnitName(String pricingUnitName)
        {
            this.pricingUnitName = pricingUnitName;
        }

        public void setPricingUnitValue(BigDecimal pricingUnitValue)
        {
            this.pricingUnitValue = pricingUnitValue;
        }

        
        @Override
        public boolean equals( Object obj )
        {
            // Two rates are equal when they are the same class and all five fields match, with
            // null matching only null for the unit names and numbers.
            if( this == obj )
                return true;
            
            if( obj == null || obj.getClass() != this.getClass() )
                return false;
            
            AdjustablePricingConditionRate rate = (AdjustablePricingConditionRate) obj;
            
            return( 
                        (this.calculationType == rate.calculationType)
                        && (this.conditionRateUnitName == rate.conditionRateUnitName || (this.conditionRateUnitName != null && this.conditionRateUnitName.equals( rate.conditionRateUnitName )))
                        && (this.conditionRateValue == rate.conditionRateValue || (this.conditionRateValue != null && this.conditionRateValue.equals( rate.conditionRateValue )))
                        && (this.pricingUnitName == rate.pricingUnitName || (this.pricingUnitName != null && this.pricingUnitName.equals( rate.pricingUnitName )))
                        && (this.pricingUnitValue == rate.pricingUnitValue || (this.pricingUnitValue != null && this.pricingUnitValue.equals( rate.pricingUnitValue )))
                    );
        }
    }
    
	/** DB value owner
	*
	*/
	public String getValueDBAuthor(String cValue)
	{
		// A blank value, no effective knowledge type, or any error gives a single blank; errors
		// are logged at severity 500 with the value as parameter.
		if (cValue.compareTo(" ") != 0)
		{
            try
            {
                knowledge_type type = _getEffKnowledgetype(ealToSceValue( cValue ));
                if ( type == null || type == ddbc_kntype.C_NIL )
                    return " ";
            
                // Otherwise the knowledge type's own database value is returned.
                return type.ddb_get_db_value();
            }
            catch (Exception e)
            {
   		       ResourceAccessor.category.logThrowable( 500,
                   m_location,
                   null,
                   new Object[] { cValue },
                   null,
                   e );
   		       return " ";
            }
		}
		else
		{
			return " ";
		}
	}

	/**
	 * Fills the _values cache from engine values, mapping null or empty input to the shared empty
	 * array, and refreshes _required from the engine.
	 */
	void localSetValues( cstic_value[] cvalues )
	{
		if ( cvalues == null || cvalues.length == 0 ) 
			_values = _EMPTY_STR_ARRAY;
		else 
		{
			_values = new String[cvalues.length];
			for( int i=0; i<cvalues.length; i++ ) 
				_values[i] = sceToEalValue( cvalues[i] );
		}

        // get the mandatory state of the cstic
	    try
	    {
			setRequired( _instance.getDdbInst().ddb_cstic_req_p( _type.getKbCstic() ) );
	    }
	    catch (Exception e)
	    {
	        // If the required state cannot be read, a warning is logged and the cstic is treated
	        // as not required.
	        EalSession.warning( Cstic.class,
	        		"WarningCantGetReqState",
	                new Object[] { toString() },
	                e );
	        setRequired( false );
	    }
	}

	void setRequired( boolean req )
	{
		_required = req;
	}


	/** Translates the given SCE value to an EAL value depending on the SCE value type.
	 */                                                      
	private String sceToEalValue( cstic_value csticValue )
	{
		return _type.sceToEalValue( csticValue );
	}


    /** Translates the given EAL value to SCE value depending on the EAL value type.
    * @return The corresponding SCE cstic value. May return null in case of error.
    */                                                      
    public cstic_value ealToSceValue( String valName, Config cfg )
    {
        // ADT values here are instance uids: a string parseUid cannot read (-1) gives null, and a
        // null cfg falls back to the owning instance's config before the uid is looked up.
        if(!_type.isADT())
            return _type.ealToSceValue( valName );
            
        if(null == cfg)
            cfg = _instance.getConfig();
        int uid = CsticType.parseUid( valName );
        if ( uid == -1 )
            return null;
            
        Instance inst = cfg.getInstance( uid );
        return inst.getDdbInst();  
    }

    
    public void updateDynamicDomain()
    {
    	// Only for types that preview the user domain, and only when the config has changed since
    	// _dynDomainTimestamp, is the dynamic domain read from the engine again; the fetched
    	// domain is not kept.
    	if ( getType().isUserDomainPreviewed() && _dynDomainTimestamp < getInstance().getConfig().getLastChangeTimestamp() )
    	{
    		_getDynamicDomain( false );
    	}
    }
}
