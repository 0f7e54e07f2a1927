package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.kb_abstract_type_imp;
import com.sap.sce.kbrt.imp.kb_product_imp;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.ISPCProduct;
import com.sap.spc.product.bo.SPCProduct;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.unit_imp;
import com.sap.sxe.util.sequence_domain_element;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public abstract class ddbc_inst implements ddb_inst, cleanable, trc_traceable_obj, comparable, sequence_domain_element,
        Serializable
{
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(ddbc_inst.class.getName());
	protected ddbc m_ddb;
	protected Integer m_uid;
	protected ddbc_t_variable m_t_var;
	protected OrchestratedInstance m_orch_inst;
    /**
     * Returns the knowledge type, the class name, the table name
     * and the English text of the first current spec fact.
     * @return
     */
    public ArrayList<String> getSpecCurrentFactData()
    {
    	// Returns an empty list when no spec fact is current. Otherwise only the first current
    	// spec fact is used, and the loop stops after it.
    	ArrayList<String> spec_details = new ArrayList<String>(4);
        Enumeration e = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();
       
        while (e.hasMoreElements())
        {
        	ddbc_to_fact currrentFact = (ddbc_to_fact) e.nextElement();
        	if(!currrentFact.ddbx_get_status().equals(ddbc_status.C_CURRENT))
        	{
        		continue;
        	}
        	oo_class instCls = (oo_class) currrentFact.m_binding;
            spec_details.add(0, ddbc.ddb_get_eff_knowledge_type(currrentFact).ddb_get_db_value());
            spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
            spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
            spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
            break;
        }
       
        return spec_details;
    }
	
	/**
     * For each current spec fact with a considered author, returns the
     * details (author or knowledge type, class name, table name and
     * English text) of the facts linked below it, followed by the
     * details of the spec fact itself.
     * @return
     */
    public List  getSpecFactsData()
    {
        List specList =  new ArrayList();
        Enumeration e = m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC).elements();
        
        while (e.hasMoreElements())
        {
        	
        	ddbc_to_fact currrentFact = (ddbc_to_fact) e.nextElement();
        	if(!currrentFact.ddbx_get_status().equals(ddbc_status.C_CURRENT))
        	{
        		continue;
        	}
        	if(getConsideredAuthor(currrentFact) != null)
        	{
        		ArrayList linkedFacts = new ArrayList();
        		linkedFacts = getFactLinks(currrentFact, ( ArrayList<ddbc_to_fact>) linkedFacts);
        		if(!DataUtil.isNullorEmpty(linkedFacts))
        		{
        			// Walks the linked facts from last to first. Combined with the pre-order list,
        			// entries for deeper or later facts come before those of the facts above them.
        			for(int i = linkedFacts.size(); i > 0; i--)
        			{
        				ArrayList<String> spec_details = new ArrayList<String>(4);
        				ddbc_to_fact nextfact = (ddbc_to_fact)linkedFacts.get(i-1);
        				String author = getConsideredAuthor(nextfact);
        				 if(author != null)
        				 {
        					 oo_class instCls = (oo_class) nextfact.m_binding;  
        		                spec_details.add(0, author);
        		                spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
        		                spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
        		                spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
			                    specList.add(spec_details);
        				 }	
        			  }
        			// No linked fact had a considered author: use the first non-KB owner of the
					// exist fact if it differs from the knowledge type of the current fact.
        			if(specList.size() == 0)
        			{ 
	  			    	ArrayList<String> spec_details = new ArrayList<String>(4);
	        			String current_kn_type = ddbc.ddb_get_eff_knowledge_type(currrentFact).ddb_get_db_value();
	        			String exist_kn_type = null;
	        			// The fallback is tried only when the current fact has more than one
	        			// justification. It then reads the justifications of the exist fact, not
	        			// of the current fact.
	        			if(cons_cell_ImprovementUtil.length(currrentFact.tms_get_fact_justifications()) > 1)
	        			{
	        				Object m_justifications = m_t_var.ddbx_get_exist_fact().tms_get_fact_justifications();
	        				if(m_justifications != null)
	        				{
	        					Enumeration j = cons_cell_ImprovementUtil.elements(m_justifications);
	        					while (j.hasMoreElements())
	        					{
                    
		                        	tmsc_justification jst = (tmsc_justification) j.nextElement();
		                        	String jstOwner = ((ddbc_kntype)(jst.tms_get_jst_owner().tms_get_knowledge_type())).ddb_get_db_value();
		                        	if(!jstOwner.equals(ddbc_kntype.C_KB.ddb_get_db_value()))
		                        	{
		                        		exist_kn_type = jstOwner;
		                        		break;
		                        	}
	        					 }
	        				}
	        				if(exist_kn_type != null)
	        				{
	        					if(!exist_kn_type.equals(current_kn_type))
	        					{
	        						spec_details.add(0, exist_kn_type);
	        		                oo_class instCls = (oo_class) currrentFact.m_binding;   
	        		                spec_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
	        		                spec_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
	        		                spec_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
				                    specList.add(spec_details);
	        					}
	        				 }
	        			}
        			}
        			// The spec fact's own entry is appended only when something was collected so
        			// far. It therefore always comes last, after the entries for its linked facts.
        			if(specList.size() > 0)
        			{  
		        		ArrayList<String> inst_details = new ArrayList<String>(4);
		        		  
		        		oo_class instCls = (oo_class) currrentFact.m_binding;  
		                inst_details.add(0, ddbc.ddb_get_eff_knowledge_type(currrentFact).ddb_get_db_value());
		                inst_details.add(1, instCls.kb_get_external_form().kb_get_class_name());
		                inst_details.add(2, instCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
		                inst_details.add(3, instCls.expl_get_text(language.C_ENGLISH));
		                specList.add(inst_details);
        			}
        		}
        	 }	
        	
        }
        return specList;
    }
	
	/**
     * Adds all facts below the given fact, depth first,
     * to factLinks and returns that list.
     * @return
     */
	private ArrayList<ddbc_to_fact> getFactLinks(ddbc_to_fact fact, ArrayList<ddbc_to_fact> factLinks )
	     {
	      	ArrayList<ddbc_to_fact> localLinks = factLinks;
	     	Enumeration en = fact.pox_lower_elements();
	     	while (en.hasMoreElements())
	     	{
	     		ddbc_to_fact nextFact = (ddbc_to_fact) en.nextElement();
	     		// Adds the child before descending into it, so the list is in pre-order: each fact
	     		// appears before the facts below it. The recursion passes factLinks, which is the
	     		// same list as localLinks, so every level appends to one shared list.
	     		localLinks.add(nextFact);
	     		getFactLinks(nextFact, factLinks);
	     	}
	     	return localLinks;
	     }
	
	private String getConsideredAuthor(ddbc_to_fact fact)
	     {
		     String author = null;
		     Object justs = fact.tms_get_fact_justifications();
		     // The exist fact never yields an author. For every other fact, the first
		     // justification whose owner type is CSTR, USER, DDB or DEFAULT decides the result,
		     // and KB-owned justifications are skipped.
		     if(!m_t_var.ddbx_get_exist_fact().equals(fact))
		     {
		    	Enumeration j = cons_cell_ImprovementUtil.elements(justs);
	             
		    	while (j.hasMoreElements())
	            {	                            
		             	tmsc_justification jst = (tmsc_justification) j.nextElement();
		             	author = ((ddbc_kntype)(jst.tms_get_jst_owner().tms_get_knowledge_type())).ddb_get_db_value();
		             	if(author.equals(ddbc_kntype.C_CSTR.ddb_get_db_value()) || 
		             			author.equals(ddbc_kntype.C_USER.ddb_get_db_value()) || author.equals(ddbc_kntype.C_DDB.ddb_get_db_value()) ||
		             	        author.equals(ddbc_kntype.C_DEFAULT.ddb_get_db_value()))
		             	      return author;
		             	
		            }
	                  
		        }
		   return null;		    
	        }
	
	void ddbx_load_specializations(List specList,
                                        boolean force_load)
    {
        if (!DataUtil.isNullorEmpty(specList))
        {
            // Expects the list layout produced by getSpecFactsData: index 0 is the author or
            // knowledge type, 1 is the class name, 2 is the table name and 3 is the text. Index 3
            // is passed as the class type and index 1 as the name.
            expl_owner owner = ddbx_load_owner(specList.get(0).toString());
            // The specialization is skipped when the owner equals the current load owner, unless
            // force_load is set.
            if (!owner.equals(m_ddb.ddbx_get_load_owner())  || force_load)
            {
                kbrti_internal kb = m_ddb.ddbx_get_kb();
                object_type otype = object_type.kbrtx_get_object_type((String)specList.get(2));
                oo_class_key key_imp = kb.kb_make_class_key(otype, specList.get(3).toString(), specList.get(1).toString());

                oo_class oo_class = null;

                if (key_imp != null)
                {
                    oo_class = key_imp.kb_find_oo_class();
                }

                if (oo_class != null)
                {
                    ddb_specialize_inst(oo_class, owner);
                }

            }
        }
    }
    
    /**
     * Returns a hash map with the text of each spec type as key and the
     * list of the cstics of this instance from the XML payload that belong
     * to that type as value. Each XML cstic is assigned to one type only.
     * @param cfg_ext
     * @return
     */
    public HashMap getSpecCstics(c_ext_cfg_imp cfg_ext)
    {
        HashMap typeCsticsMap = new HashMap();
        List specFactsData = getSpecFactsData();
        // xmlcstics shrinks as cstics are assigned to a type. Later spec types therefore only see
        // cstics that earlier types did not claim, so the order of getSpecFactsData decides which
        // type gets a shared cstic.
        ArrayList xmlcstics = Collections.list(cfg_ext.get_cstics_values(m_uid).elements());

        if (!DataUtil.isNullorEmpty(specFactsData))
        {
            for (int i = 0; i < specFactsData.size(); i++)
            {
            	 ArrayList currSpec = (ArrayList) specFactsData.get(i);
                ArrayList selectedCstics = new ArrayList();
                kbrti_internal kb = m_ddb.ddbx_get_kb();
                object_type otype = object_type.kbrtx_get_object_type("KLAH");
                // Looks up the class with object type KLAH and class type "300", using the class
                // name at index 1 of the spec entry.
                oo_class_key key_imp = kb.kb_make_class_key(otype, "300", currSpec.get(1).toString());

                oo_class oo_class1 = null;

                if (key_imp != null)
                {
                    oo_class1 = key_imp.kb_find_oo_class();
                }

                if (oo_class1 != null)
                {
                     
                    
                    kb_cstic_seq typeCstics = oo_class1.kb_get_cstics();
                    ArrayList typeCsticsList = Collections.list(typeCstics.elements());
                    // The inner loop iterates this snapshot, so removing from xmlcstics does not
                    // shift indices mid-loop. Within one type, every XML cstic whose name matches
                    // a type cstic is selected, duplicates included.
                    ArrayList xmlcsticsClone = (ArrayList) xmlcstics.clone();

                    for (int j = 0; j < typeCsticsList.size(); j++)
                    { // for each cstic of the type

                        kb_cstic currTypeCstic = (kb_cstic) typeCsticsList.get(j);

                        for (int p = 0; p < xmlcsticsClone.size(); p++)
                        { // for each cstic in the XML

                            c_ext_cfg_cstic_val_imp currXmlCstic = (c_ext_cfg_cstic_val_imp) xmlcsticsClone.get(p);

                            if (currTypeCstic.expl_get_text().equals(currXmlCstic.get_charc()))
                            {
                                selectedCstics.add(currXmlCstic);
                                xmlcstics.remove(currXmlCstic);
                            }
                        }
                    }
                }

                if (!DataUtil.isNullorEmpty(selectedCstics))
                {
                    // Only types that matched at least one cstic get a map entry. An entry whose
                    // text equals an earlier one replaces it.
                    typeCsticsMap.put(oo_class1.expl_get_text(), selectedCstics);
                }
            }
        }

        return typeCsticsMap;
    }
    
	/**
	 * sets the orchestrated instance
	 * @param orchestratedInstance
	 */
	 public void ddbx_set_orch_inst(OrchestratedInstance orchestratedInstance) {
					m_orch_inst = orchestratedInstance;
			}

	/**
	 * gets the orchestrated instance
	 * @return OrchestratedInstance
	 */
	 public OrchestratedInstance ddbx_get_orch_inst() {
					return m_orch_inst;
			}
	 
	 /**
     * Returns true if the specified cstic is known to this instance.
     */

	 public boolean find_cstic (kb_cstic cstic)
	{
	     Enumeration csticEnum = ddb_get_inst_cstics().elements();
 
	     while (csticEnum.hasMoreElements()) 
	          {
	              kb_cstic kbCstic = (kb_cstic)csticEnum.nextElement() ;
	   			
	              // Compares by reference, so only the same cstic object counts as known, not an
	              // equal copy.
	              if (kbCstic == cstic)
	                   return true;

	          }
	     return false;
	}
	 public ddbc_facets ddb_get_facets_for_synchronization(ddbc_c_variable cvar)
	 {
	 ddbc_facets cvar_facets = null;
         // Each branch calls ddb_get_variable_facets on the same object, only through a different
         // static type. A null cvar matches no branch and returns null.
         if (cvar instanceof  ddbc_sagg_c_variable)
          	cvar_facets =  ((ddbc_sagg_c_variable)cvar).ddb_get_variable_facets();
         else if (cvar instanceof  ddbc_sr_c_variable)
          	cvar_facets =  ((ddbc_sr_c_variable)cvar).ddb_get_variable_facets();
         else if (cvar instanceof  ddbc_sv_c_variable)
         	cvar_facets =  ((ddbc_sv_c_variable)cvar).ddb_get_variable_facets();
         else if (cvar instanceof  ddbc_mr_c_variable)
         	cvar_facets =  ((ddbc_mr_c_variable)cvar).ddb_get_variable_facets();
         else if(cvar instanceof ddbc_c_variable)
        	cvar_facets = cvar.ddb_get_variable_facets();
         	
         return cvar_facets;
	 }

	 public boolean isRootInstance ()
	{
	 // Reference comparison: true only when this object is the root instance of its ddb.
	 return m_ddb.ddb_get_root_inst () == this;
	}
	

  public void ddb_del_confl_vals_by_owner (kb_cstic cstic,
                                           cstic_value value,
                                           explc_owner owner)
  {
   // Assumes the created or found variable is a ddbc_s_c_variable; any other kind fails the cast.
   ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
   ((ddbc_s_c_variable)c_var).ddbx_del_confl_vals_by_owner(value,
                                                           owner);
  }
  
  public void ddb_del_fact_uncond (ddbi_fact old_fact)
  {
   old_fact.ddbx_del_fact_uncond (m_ddb);
  }
  /** Queries KBO for reference cstic value.
   * If the value exists in KBO a product object is created.
   * @param cstic - cstic
   * @param value - value of the cstic
   */
  protected void fetchProductForRefCstic (kb_cstic cstic,
                                            cstic_value value )
  {
          String[] tableRef = cstic.kb_get_table_ref() ;

    // return if it is not a table reference cstic
      if(tableRef == null)
      {
            return ;
      }

      // Only the product-id cstic of the KB is handled. Other table-reference cstics return
      // without any action.
      if (cstic == cstic.get_kb().kb_get_product_id_cstic())
      {
        try
        {
         // Non-symbol values are logged at trace level and ignored; no exception reaches the
         // caller.
         if(! (value instanceof symbol_value_imp ))
         {
           Throwable th = new IllegalArgumentException("Illegal value: "+value +" for "+cstic.expl_get_text()) ;
           logging.traceThrowableT(500,"invalid value for reference cstic" ,th) ;
           return ;
         }
         String productId = ((symbol_value_imp)value).toString();
         oo_class_key productKey =  cstic.get_kb().kb_make_class_key(object_type.C_MATERIAL, "300", productId);

         // A product that is already in the knowledge base is not fetched again.
         oo_class product = productKey.kb_find_oo_class();

         if(null != product)
         {
                // Product found in Knowledge Base. No need to fetch from Prod Engine.
           return;
         }

         // logsys stays empty, and productType is filled only after the product is found. The
         // debug and not-found messages therefore print them as they are at that point.
         String logsys = "";
              // variable to store the product type, if product is found in prod. engine
         String productType = "";
         Config ealConfig = ddb_get_cfg().getEALConfig();

              //Get access to KBOManager using DDB Config
         KBOManager kboManager=m_ddb.ddb_get_cfg().getKboManager();

              //if kbo manager is null then fall back to the KBO manager reference of m_ddb
         if(kboManager == null)
         {
                kboManager = m_ddb.getKBOManagerRef();
         }
         if(kboManager == null)
         {
                logging.errorT("KBO Manager is null. cannot determine data model and productEngine.");
                return ;
         }
              // no further processing while the KBOManager is undergoing a reload
         if(kboManager.isReloadInProgress())
         {
                return;
         }

         IProductEngine prodEng = kboManager.getProductEngine();

         ISPCProduct spcProduct = null;
         try
         {
                spcProduct = prodEng.getSPCProductByExternalID(productId,"","");
         }
         catch (ProductInconsistentDBException e)
         {
                logging.traceThrowableT(500,"Invalid product in DB"+productId, e) ;
         }
         if (spcProduct != null)
         {

                      //Product with this logical system, productid found in Product engine

                      //Debug Message on Console
                 logging.debugT("Product with logsys/id/type = "+ logsys + "/" + productId + "/" + productType +
                 " found for instance" + ddb_get_inst_external_form());

                      //Use DDB object to get access to KB
                 kbrti_internal kbProxy = (kbrti_internal) ddb_get_ddb().ddb_get_kb();

                      //Product is found in productEngine and not yet available in KB - create it in the KB,
                      //numbered after all products, tables and functions of the KB
                 int noOfProductsinKb = kbProxy.kb_get_oo_classes().length();
                 int noOfTablesinKb = kbProxy.kb_get_tables().length();
                 int noOfFnsinKb = kbProxy.kb_get_functions().length();
                 SPCProduct spcProductImp = (SPCProduct) spcProduct;
                 productType = spcProductImp.getProductType();
                 object_type obj_type = object_type.kbrtx_get_object_type_for_product_type(productType);
                 String class_type = "300";
                 oo_class_key key = kbProxy.kb_make_class_key(obj_type, class_type, productId);
                 kb_type productObjInKb = null;
                 try
                 {
                    productObjInKb = kbProxy.create_kb_product(noOfProductsinKb + noOfTablesinKb + noOfFnsinKb + 1,
                          key, new unit_imp(spcProductImp.getBaseUnit().toString()), null,
                          spcProductImp.getStandardProductId());
                    // The new product becomes a subclass of this instance's type, so it can
                    // specialize the instance.
                    kb_type superClass = ddb_get_inst_type();
                    assignToSuperClass(productObjInKb, superClass, kbProxy);
                    if(ealConfig != null)
                    {
                       ealConfig.getKnowledgeBase().initInstType(productObjInKb, superClass);
                    }
                 }
                 catch (ProductInconsistentDBException e)
                 {
                    logging.traceThrowableT(500,"Invalid product in DB"+productId, e) ;
                 }
         }
         else
         {
                String exc = "IDENTIFIED_DATA_NOT_FOUND: Product with logsys/id/type = "
                      + logsys + "/" + productId + "/" + productType;
                logging.errorT(exc);
         }
        }
        catch (Exception e)
        {
         logging.errorT("Exception occurred while fetching product: " + value.toString());
        }

      }
  }
  /**
   * Makes superType a direct superclass of subType, unless superType is a product.
   * @param subType
   * @param superType
   * @param kbProxy
   */
  public void assignToSuperClass(kb_type subType,
                                   kb_type superType,
                                   kbrti_internal kbProxy)
  {

    // Both types must be kb_abstract_type_imp; otherwise only an error is logged. Null arguments
    // also fail this check, so the null test below can never be true.
    if (subType instanceof kb_abstract_type_imp && superType instanceof kb_abstract_type_imp)
    {
         kb_abstract_type_imp subClass = (kb_abstract_type_imp) subType;
         kb_abstract_type_imp superClass = (kb_abstract_type_imp) superType;
         
         if(null == subClass || null == superClass)
         {
            logging.errorT("Invalid arguments passed for creating runtime inheritance: " +
              "Sub Class = "+subClass+"Super Class = "+superClass);
         }
         
         // Products are never made superclasses; the method returns without changes.
         if (superClass instanceof kb_product_imp)
         {
         	
            return;
         }
         
         // The pair is entered in the working set's partial order before the direct superclass
         // link is added. The load level is then set to 1.
         kbProxy.kb_get_working_set().kb_get_ppo().po_enter_pair_p(superClass, subClass) ;
         subClass.kbrtx_add_direct_superclass (superClass) ;
         subClass.set_load_level(1);
         return;
     }
    logging.errorT("Invalid product types for establishing hierarchy for newly added product: "+subType.toString());
   
  }
  
  /**
   * sets the orchestrated instance
   * @param orchestratedInstance
   */
  @Override
  public void ddb_set_orch_inst(OrchestratedInstance orchestratedInstance)
  {
	  ddbx_set_orch_inst(orchestratedInstance);
  }
  
  /**
   * gets the orchestrated instance
   * @return OrchestratedInstance
   */	
  @Override
  public OrchestratedInstance ddb_get_orch_inst()
  {
	  return ddbx_get_orch_inst();
  }
}
