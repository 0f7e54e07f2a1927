package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.oo_class;

import java.io.Serializable;

public
class	kb_conf_profile_imp
implements	kb_conf_profile, Serializable
{

// -----------------------------------------------------------------------------
// Constructors etc.

	protected oo_class m_class;
	protected String   m_name;
	protected String   m_bom_appl = null ;
	protected Integer  m_scenario = null ;
	protected Boolean  m_decomp_man = null ;
	protected Boolean  m_value_man = null ;
	protected kb_design m_design = null ;

/**
 *	\param object class for which configuration profile was created
 *	\param name name of the configuration profile
 *      \param bom_appl Bom application. 
 *      \param decomp_man Manual decomposition
 *      \param value_man Manual value selection
 *      \param design    Design of the product 
 */

public		kb_conf_profile_imp	(oo_class   object,
					 String    name,
					 String bom_appl,
					 Integer scenario,
					 Boolean decomp_man,
					 Boolean value_man,
					 kb_design design)
{
	super();	// implicit

	m_class = object;
	m_name = name;
	m_bom_appl = bom_appl;
	m_scenario = scenario;
	m_decomp_man = decomp_man;
	m_value_man = value_man;
	m_design = design;

	// A product is linked back to its profile here, so the profile is reachable from the product
	// as soon as it is constructed.
	if ( object instanceof kbrti_product )
		((kbrti_product) object).kbrtx_set_conf_profile (this);
}

// -----------------------------------------------------------------------------
// Methods from interface kb_conf_profile

public    oo_class    get_class               ()
{
	return m_class;
}

// -----------------------------------------------------------------------------
// Methods from interface kb_conf_profile

public    String    get_name               ()
{
	// Throws NullPointerException if the profile was created with a null name.
	return m_name.toString ();
}

// -----------------------------------------------------------------------------
// Methods from interface kb_conf_profile

public    String    get_bom_appl   ()
{
	return m_bom_appl;
}

public    Integer    get_scenario   ()
{
	return m_scenario;
}

public    Boolean    get_decomp_man   ()
{
	return m_decomp_man;
}

public    Boolean    get_value_man   ()
{
	return m_value_man;
}

public    kb_design   get_design   ()
{
	return m_design;
}

// -----------------------------------------------------------------------------
// Methods from Object

public String	 toString ()
{
   // Uses the name and class directly, so unlike get_name this tolerates a null name.
   return "#[kb_conf_profile " + m_name + " " + m_class + "]";
}
}
