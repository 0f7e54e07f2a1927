package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.sequence_domain_element;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base for knowledge-base classes: each instance is identified by its key and uid, registers
 * itself with its knowledge base on construction, and also acts as a symbol mapper for symbols
 * buffered per class.
 */
public abstract class oo_class_generic extends kb_type_imp implements kbrti_gen_oo_class, kbrti_symbol_mapper 
{

    // ////////////////////////////////////////////////////////////////////////////
    static final Integer C_ILLEGAL_CLASS_ID = new Integer(-1);
    private oo_class_key_imp m_key;
    /**
     * Language-dependent texts keyed by language; a language without an entry falls back to the
     * class name.
     */
    private hashtable m_text = new hashtable(4);
    private Integer m_uid;
    private boolean m_singleton_parent_p;
    private boolean m_classical_dep_loaded = false;
    private oo_class_seq m_cached_expanded_type;
    // symbols of this class, keyed by their uid
    private hashtable m_symbols_by_uid = new hashtable(1024);

    // ////////////////////////////////////////////////////////////////////////////
    oo_class_generic(oo_class_key_imp key, Integer uid)
    {
        super(true);
        m_key = key;
        m_uid = uid;
        
        // register object in knowledge base
        this.kbrtx_get_kb().kbrtx_add_oo_class(this, uid, key);
    }
    
    public boolean empty_p()
    {
        return false;
    }

    /**
     * A single class expands to a one-element sequence that holds only itself, with no
     * superclasses.
     */
    public oo_class_seq kb_expand_type()
    {
        oo_class_seq_imp seq = new oo_class_seq_imp();
        seq.push(this);
        return seq;
    }

    public oo_class_key kb_get_external_form()
    {
        return m_key;
    }

    public String expl_get_text(language lang)
    {
        // Falls back to the class name when no text is stored for the given language, so the
        // result is null only if the class name itself is null.
        String text = (String)m_text.find(lang);
        
        if (text == null)
            text = this.expl_get_text();

        return text;
    }

    public String expl_get_text()
    {
        return kb_get_external_form().kb_get_class_name();
    }

    public boolean util_has_domain_p()
    {
        return false;
    }

    public kb_longtxt_seq kb_get_longtxt(language lang)
    {
        return this.kbrtx_get_kb().kbrtx_get_longtxt(this, lang);
    }

    public kb_docref_seq kb_get_docrefs()
    {
        return this.kbrtx_get_kb().kbrtx_get_docrefs(this);
    }

    public kb_document kb_get_document(kb_docref document_reference)
    {
        return this.kbrtx_get_kb().kbrt_get_document(document_reference);
    }

    public Integer get_uid()
    {
        return m_uid;
    }

    public cstic_type_descriptor kb_get_type_descriptor()
    {
        return this;
    }

    protected boolean singleton_parent_p()
    {
        return m_singleton_parent_p;
    }

    /**
     * Cache the information whether a class has only a single parent.
     * 
     */
    public void kbrtx_set_singleton_parent()
    {

        // Recomputed from the current superclass list on each call, so it should be called again
        // whenever the superclasses change; zero parents gives false.
        m_singleton_parent_p = this.kb_get_superclasses().length() == 1;
    }

    // kbrtx_satisfies()
    // a method for typeconstrained class retrieval.
    /**
     * This method tells whether a given oo_class is configurable with regard to
     * a kb_class_query_seq which contains the constraints to match against.
     * 
     */
    public boolean kbrtx_satisfies(kb_class_query_seq queries) throws exc_access_error
    {
        kb_class_query query = null;

        // HashMaps will be used to group the bindings for the same CSTIC
        // defined in Class
        HashMap<kbrti_cstic_internal, List<binding>> parentQueryMap = new HashMap<kbrti_cstic_internal, List<binding>>();

        cstic_value_set child_cstic_values;
        domain child_cstic_domain;

        Enumeration leQueries = queries.elements();
        while (leQueries.hasMoreElements())
        {
            query = (kb_class_query)leQueries.nextElement();

            kbrti_cstic_internal parentCstic = (kbrti_cstic_internal)query.kb_get_cstic();
            binding parentBinding = query.kb_get_binding();

            /*
             * If the binding is undefined the user is interested only in the
             * values of some characteristic, so the query is skipped.
             */
            if (parentBinding == null)
                continue;

            /*
             * get the char internal instance from the parent instance and
             * compare it (domain, assigned values, etc) with the parent cstics
             * (set / domain/value...)
             */
            kbrti_class_cstic_internal child_class_char = this.kbrtx_get_cstic(parentCstic, null);
            // A characteristic that this class lacks makes the whole query fail.
            if (child_class_char == null) 
            {
                // if any chars are missing in shared classes of an assembly
                // then the current object is not configurable
                return false;
            }
            // Only basic-datatype characteristics have a domain that can be compared, so any other
            // kind raises an access error.
            if (!(child_class_char instanceof kbrti_bdt_class_cstic_internal))
            {
                throw new exc_access_error("kb_get_subclasses: Attempt to access domain of adt characteristic "
                        + parentCstic.kb_get_cstic_ext_form() + " of " + this);
            }
            kbrti_bdt_class_cstic_internal child_bdt_char = (kbrti_bdt_class_cstic_internal)child_class_char;

            if (parentCstic.kb_single_valued_p())
            {
                // when any value is assigned to child characteristic
                // we want to know whether it is contained in parent scope
                if (false == this.kb_single_valued_p(child_bdt_char, parentBinding)) 
                {
                    return false;
                }
            } 
            else 
            {
                /*
                 * we want to know whether every parent cstic instance value
                 * occurs in the child cstic instance values set, so the values
                 * of the multi-valued query are collected per cstic and
                 * compared to the child values afterwards
                 */
                child_cstic_values = child_bdt_char.kbrtx_get_values(false);
                child_cstic_domain = child_bdt_char.kbrtx_get_domain();

                if (parentBinding instanceof domain) 
                {
                    if (false == kb_multi_Domains_p(parentBinding, child_cstic_values, child_cstic_domain)) 
                    {
                        return false;
                    }
                } 
                else 
                {
                    bdt_value parentQueryValue = (bdt_value)parentBinding;
                    // With no values assigned, this query matches only if the value lies in the
                    // child domain; later queries and the grouped values are still evaluated.
                    if (child_cstic_values == null || child_cstic_values.size() <= 0)
                    {
                        if (!child_cstic_domain.util_member_p(parentQueryValue))
                        {
                            return false;
                        }

                    } 
                    else 
                    {

                        // store the parent Values in a HashMap for further
                        // evaluation
                        List<binding> bindingList = parentQueryMap.get(parentCstic);
                        // Repeated values for the same characteristic are collected in one list.
                        // Duplicates are kept, and that affects the size comparison made later.
                        if (bindingList != null) 
                        {
                            bindingList.add(parentBinding); 
                        } 
                        else 
                        {
                            bindingList = new ArrayList<binding>();
                            bindingList.add(parentBinding); 
                            parentQueryMap.put(parentCstic, bindingList);
                        }
                    } // else of cstic_values != null
                } // else of binding instanceOf domain

            } // parentCstic is multi-valued

        } // while hasmoreElements

        // Now evaluate the HashMap and if all the values are matching then
        // return true else false
        if (false == kbrtx_multi_Value_satisfies(parentQueryMap)) 
        {
            return false;
        }
        return true;
    }

    /**
     * @param parentQueryMap
     * @return
     */
    private boolean kbrtx_multi_Value_satisfies(HashMap<kbrti_cstic_internal, List<binding>> parentQueryMap)
    {

        if (parentQueryMap != null && parentQueryMap.size() > 0)
        {

            Set<kbrti_cstic_internal> parentCsticSet = parentQueryMap.keySet();
            Iterator iterator = parentCsticSet.iterator();
            kbrti_cstic_internal lCstic = null;
            while (iterator.hasNext()) 
            {
                lCstic = (kbrti_cstic_internal)iterator.next();
                List<binding> parentBindingList = parentQueryMap.get(lCstic);

                kbrti_class_cstic_internal child_class_char = this.kbrtx_get_cstic(lCstic, null);
                // if any of the desired cstic is not defined in the subclass, we
                // quit the search
                if (child_class_char == null) 
                {
                    return false;
                }

                if (parentBindingList == null || parentBindingList.size() == 0) 
                {
                    continue;
                }

                // The cast needs no check, because the caller only puts basic-datatype
                // characteristics into the map.
                kbrti_bdt_class_cstic_internal child_bdt_char = (kbrti_bdt_class_cstic_internal)child_class_char;

                cstic_value_set cstic_values = child_bdt_char.kbrtx_get_values(false);

                // Because the count and membership checks are separate, a query of {A,A} against
                // child values {A,B} fails on the B. A query of {A,A} against child values {A,A}
                // passes.
                if (cstic_values.size() != parentBindingList.size()) 
                {
                    return false; // Child does not have same number of Cstic Values as Parent
                }
                
                cstic_values.iterator();
                Enumeration csticValue = cstic_values.elements();
                while (csticValue.hasMoreElements()) 
                {
                    if (!parentBindingList.contains(csticValue.nextElement())) 
                    {
                        return false;
                    }
                }
            } // while iterator.hasNext()
        } // if parenQuery Map has some elements in it.
        return true;
    }

    /**
     * every parent binding instance must occur in the child class domain.
     * This method is to be used for multi-valued cstic domains
     * ONLY when querieries are posed against MULTI-VALUED CHARACTEERISTICS!
     * 
     * @param query_binding
     * @param cstic_values
     * @param cstic_domain
     * @return boolean true: match
     * @exception exc_illegal_type_arg
     */
    private boolean kb_multi_Domains_p(binding query_binding, cstic_value_set cstic_values, domain cstic_domain)
            throws exc_illegal_type_arg
    {

        domain query_domain = (domain)query_binding;
        if (cstic_values != null && cstic_values.size() > 0) 
        {
            /*
             * the cstic values assigned to the current cstic instance must be
             * contained in the query domain
             */
            return query_domain.util_member_p((sequence_domain_element)cstic_values);
        } 
        else 
        {
            // else if the CsticValueSet is empty, at least ONE element
            // of the PARENT cstic values must be contained in the
            // CHILD cstic domain
            return !query_domain.util_intersection(cstic_domain).util_empty_domain_p();
        }
    }

    /**
     * @param queryMap bindings grouped by characteristic
     * @return
     */
    private boolean kbrtx_satisfies(HashMap<kb_cstic, List<binding>> queryMap)
    {
        Set<kb_cstic> kbCsticSet = queryMap.keySet();
        if (kbCsticSet.size() == 1) 
        {
            kb_cstic kbCstic = null;
            binding binding = null;

            Iterator iterator = kbCsticSet.iterator();
            while (iterator.hasNext()) 
            {
                kbCstic = (kb_cstic)iterator.next();
            }
            kbrti_cstic_internal cstic = (kbrti_cstic_internal)kbCstic;
            List<binding> bindingList = queryMap.get(kbCstic);

            kbrti_class_cstic_internal class_char;

            class_char = this.kbrtx_get_cstic(cstic, null);
            if (class_char == null)
            {
                return false;
            }
            if (!(class_char instanceof kbrti_bdt_class_cstic_internal)) 
            {
                throw new exc_access_error("kb_get_subclasses: Attempt to access domain of adt characteristic "
                        + cstic.kb_get_cstic_ext_form() + " of " + this);
            }
            if (bindingList == null || bindingList.size() == 0) 
            {
                return true;
            }

            kbrti_bdt_class_cstic_internal bdt_char = (kbrti_bdt_class_cstic_internal)class_char;
            if (cstic.kb_single_valued_p()) 
            {

            }
        }
        return false;
    }

    /**
     * @param bdt_char
     * @param query_binding
     * @return
     */
    private boolean kb_multi_Valued_p(kbrti_bdt_class_cstic_internal bdt_char, binding query_binding)
            throws exc_illegal_type_arg
    {
        cstic_value_set cstic_values = bdt_char.kbrtx_get_values(false);
        domain cstic_domain = bdt_char.kbrtx_get_domain();

        if (query_binding instanceof domain) 
        {
            return kb_multi_Domains_p(query_binding, cstic_values, cstic_domain);
        }

        bdt_value query_value = (bdt_value)query_binding;
        if (cstic_values != null && cstic_values.size() > 0) 
        {
            /*
             * all OO INSTANCE values must be equal to the query value,
             * otherwise the query will fail
             */
            Enumeration query_elements = cstic_values.elements();

            while (query_elements.hasMoreElements()) 
            {
                if (!query_value.equals(query_elements.nextElement())) 
                {
                    return false;
                }
            }
            return true;
        } 
        else 
        {
            return cstic_domain.util_member_p(query_value);
        }
    }

    /**************************************
     * Differentiates between a kbrti_cstic set to a single value and one
     * restricted to a single_valued domain: if a value is assigned it is
     * compared with the query, otherwise the query is matched against the
     * cstic domain.
     * 
     * @param bdt_char
     * @param query_binding
     * @return boolean true: match
     * @exception exc_illegal_type_arg
     **************************************/
    private boolean kb_single_valued_p(kbrti_bdt_class_cstic_internal bdt_char, binding query_binding)
            throws exc_illegal_type_arg
    {
        bdt_value value = null;
        domain cstic_domain = bdt_char.kbrtx_get_domain();

        // An assigned value takes precedence over the domain: the domain is consulted only when
        // the value is null.
        value = bdt_char.kbrtx_get_value();
        if (query_binding instanceof domain) 
        {
            domain query_domain = (domain)query_binding;
            if (value != null) 
            {
                // the domain THE value of the object must be in THE query domain
                return query_domain.util_member_p(value);
            } 
            else 
            {
                // a parentQuery for domain elements must be matched against
                // at least ONE element cstic domain ...
                return !query_domain.util_intersection(cstic_domain).util_empty_domain_p();
            }
        }
        // The query_binding must be an instance of bdt_value:
        // either the instance value obtained from the KB is identical with the query_binding
        // or the query_binding is contained in the domain of the cstic
        bdt_value query_value = (bdt_value)query_binding;
        if (value != null) 
        {
            return query_value.equals(value);
        } 
        else 
        {
            return cstic_domain.util_member_p(query_value);
        }
    }

// methods needed for kbrti_internal

    public kbrti_internal kbrtx_get_kb()
    {
        return m_key.kbrtx_get_kb();
    }

    void kbrtx_really_load()
    {
        // Loading goes through the working set with a one-element list, so a single class is
        // loaded the same way as a batch.
        this.kbrtx_get_kb().kb_get_working_set().kbrtx_load_class_set(new cons_cell(this));
    }

    // Methods needed for type expansion
    public void kbrtx_mark_self_and_push(vector classes)
    {
        if (!this.kbrtx_markedp()) 
        {
            classes.push(this);
            this.kbrtx_set_mark();
            Enumeration parents = this.kb_get_superclasses().elements();
            while (parents.hasMoreElements()) 
            {
                kbrti_type_internal parent = (kbrti_type_internal)parents.nextElement();
                parent.kbrtx_mark_self_and_push(classes);
            }
        }
    }

    /**
     * Checks a single query. Unlike the sequence version, a null binding here counts as a match,
     * but only after the characteristic has been found and is of a basic type.
     */
    private boolean kbrtx_satisfies(kb_class_query query) throws exc_access_error
    {

        kbrti_cstic_internal cstic = (kbrti_cstic_internal)query.kb_get_cstic();
        binding query_binding = query.kb_get_binding();

        kbrti_class_cstic_internal class_char;

        class_char = this.kbrtx_get_cstic(cstic, null);
        if (class_char == null)
        {
            return false;
        }
        if (!(class_char instanceof kbrti_bdt_class_cstic_internal)) 
        {
            throw new exc_access_error("kb_get_subclasses: Attempt to access domain of adt characteristic "
                    + cstic.kb_get_cstic_ext_form() + " of " + this);
        }
        if (query_binding == null)
        {
            return true;
        }

        kbrti_bdt_class_cstic_internal bdt_char = (kbrti_bdt_class_cstic_internal)class_char;
        bdt_value value = null;
        domain cstic_domain = bdt_char.kbrtx_get_domain();

        if (cstic.kb_single_valued_p()) 
        {
            value = bdt_char.kbrtx_get_value();

            if (query_binding instanceof domain) 
            {
                domain query_domain = (domain)query_binding;
                if (value != null) 
                {
                    // the domain THE value of the object must be in THE query domain
                    return query_domain.util_member_p(value);
                } 
                else 
                {
                    // a parentQuery for domain elements must be matched against
                    // at least ONE element cstic domain ...
                    return !query_domain.util_intersection(cstic_domain).util_empty_domain_p();
                }
            }
            else 
            {
                // The query_binding must be an instance of bdt_value:
                // either the instance value obtained from the KB is identical with the query_binding
                // or the query_binding is contained in the domain of the cstic
                bdt_value query_value = (bdt_value)query_binding;
                if (value != null) 
                {
                    return query_value.equals(value);
                } 
                else 
                {
                    return cstic_domain.util_member_p(query_value);
                }
            }
        }
        else // not single_valued
        {
            cstic_value_set cstic_values = bdt_char.kbrtx_get_values(false);
            cstic_domain = bdt_char.kbrtx_get_domain();
            if (query_binding instanceof domain) 
            {
                return kb_multi_Domains_p(query_binding, cstic_values, cstic_domain);
            }

            bdt_value query_value = (bdt_value)query_binding;
            if (cstic_values != null && cstic_values.size() > 0) 
            {
                /*
                 * all OO INSTANCE values must be equal to the query value,
                 * otherwise the query will fail
                 */
                Enumeration query_elements = cstic_values.elements();

                while (query_elements.hasMoreElements()) 
                {
                    if (!query_value.equals(query_elements.nextElement())) 
                    {
                        return false;
                    }
                }
                return true;
            } 
            else 
            {
                return cstic_domain.util_member_p(query_value);
            }
        } // multi-valued cstics
    }

    public boolean kbrtx_classical_dep_loaded_p()
    {
        return m_classical_dep_loaded;
    }

    public void kbrtx_set_classical_dep_loaded_p()
    {
        m_classical_dep_loaded = true;
    }

    public void util_save(ObjectOutputStream os) throws IOException
    {
        // A type tag written ahead of the uid. Only the uid is read back in util_load, so the
        // caller must have consumed the tag already.
        os.writeInt(10);
        os.writeInt(m_uid.intValue());
    }

    static public binding util_load(kb_object_input_stream is) throws IOException
    {
        int uid = is.readInt();

        kbrti_internal kb = is.get_kb();

        // Resolves the stored uid against the knowledge base of the stream, so the class has to be
        // registered there before loading.
        return kb.kbrtx_object_from_id(new Integer(uid));
    }

    /**
     * @param lang_dep_text
     *         The explanation that is to be set, may not be NULL
     * @see com.sap.sce.kbrt.imp.kbrti_property#kbrtx_set_text(String, language)
     */
    public void kbrtx_set_text(String lang_dep_text, language lang)
    {
        m_text.put(lang, lang_dep_text);
    }

    /**
     * @param abstract_p
     * @see com.sap.sce.kbrt.imp.kbrti_ooclass_descriptor#kbrtx_set_abstract(boolean)
     */
    public void kbrtx_set_abstract(boolean abstract_p)
    {
    }

    /**
     * @param sym_id
     *         The symbol id to get, may not be NULL
     * @see com.sap.sce.kbrt.imp.kbrti_symbol_mapper#kbrtx_get_symbol(Integer)
     */
    public bdt_value kbrtx_get_symbol(Integer sym_id)
    {
        // Falls back to the knowledge base when the uid is not buffered here. An unknown id raises
        // an inconsistent-database error and never returns null.
        bdt_value result = (bdt_value)m_symbols_by_uid.get(sym_id);
        if ( null == result )
        {
            result = ((kbrti_symbol_mapper)this.kbrtx_get_kb()).kbrtx_get_symbol(sym_id); 
            if ( null == result )
            {
                throw new exc_inconsistent_database("Bad symbol id " + 
                                                     sym_id + 
                                                     " in m_symbols_by_uid buffer");
            }
        }
        return result;
    }
    /**
     * @param uid
     *         The uid of the symbol to add, may not be NULL
     * @param value
     *         The value to add, may not be NULL
     * @see com.sap.sce.kbrt.imp.kbrti_symbol_mapper#kbrtx_add_symbol_by_uid(Integer, bdt_value)
     */
    public void kbrtx_add_symbol_by_uid(Integer uid, bdt_value value)
    {
        m_symbols_by_uid.push(uid, value);
    }

    /**
     * @see com.sap.sce.kbrt.imp.kbrti_entity#kbrtx_get_internal_name()
     */
    public String kbrtx_get_internal_name()
    {
        return m_key.kb_get_internal_class_name();
    }

    /**
     * 
     * @see com.sap.sce.kbrt.imp.kbrti_gen_oo_class#kbrtx_add_specialized_class(kbrti_gen_oo_class)
     */
    public void kbrtx_add_specialized_class(kbrti_gen_oo_class spec_class)
    {
        // Can be overriden, do nothing as default
    }
}
