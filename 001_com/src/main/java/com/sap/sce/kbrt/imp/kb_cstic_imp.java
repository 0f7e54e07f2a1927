/*
 * Implements a knowledge-base characteristic (cstic), holding a key with its name and owning kb,
 * type info, a numeric kind, a founding class and per-language texts. Value-level queries (value
 * texts, long texts, docrefs, value order, template) go to the type info after its concrete class
 * is checked. Cstic-level queries (long text, docrefs, pricing, table refs, documents) go to the
 * kb reached through the key. Construction registers quantity-style names with that kb, and
 * kbrtx_add_cstic_value registers new values there by uid. The founding type starts as the class
 * passed to the constructor; during loading the kbrtx_ setters may replace it or set it to null.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic_kind;
import com.sap.sce.kbrt.kb_cstic_template;
import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

/**
 * A cstic.
 *
 */
public final class kb_cstic_imp implements kbrti_cstic_internal {

    static final Integer C_ILLEGAL_CSTIC_ID = new Integer(-1);

    private Integer m_uid;
    /**
     * Maps language to text for this cstic; kbrtx_set_text fills it and expl_get_text(language)
     * reads it.
     */
    private hashtable m_text = new hashtable(4);
    private kb_cstic_key m_key;
    private kb_cstic_type_info m_type_info;
    private int m_kind;
    /**
     * Starts as the placeholder class given to the constructor. kbrtx_maybe_set_founding_type may
     * replace it, and kbrtx_associated_with_non_ooclass may set it to null.
     */
    private oo_class_imp m_founding_type;
    private boolean m_additional_values;
    private char m_display_mode;

    /**
     * Marker that putToHashMap looks for anywhere in the name, not only at its end.
     */
    private static final String QUANTITY ="_QTY";

    kb_cstic_imp (Integer uid,
		  kb_cstic_key key,
		  kb_cstic_type_info type_info,
		  int kind,
		  boolean additional_values_p,
                  char display_mode,
		  oo_class_imp sce_any) {
	m_uid = uid;
	m_key = key;
	m_type_info = type_info;
	m_kind = kind;
	m_additional_values = additional_values_p;
        m_display_mode = display_mode;
	m_founding_type = sce_any;

        // Runs after m_key is assigned, because the kb it registers with is reached through the
        // key; that kb must be non-null.
        putToHashMap();
    }

    public void putToHashMap()
    {
       // a cstic whose name contains "_QTY" registers the feature code
       // before its last "_" with the kb
       kb kb = m_key.kbrtx_get_kb();

       // Example: in "A_B_QTY" the last "_" is at 3, and in "A_B" the last "_" is at 1, so the key
       // is "B". For "B_QTY" the inner search gives -1, the key starts at index 0, and it is again
       // "B".
       if(m_key.get_name().contains(QUANTITY))
       {
         int endIndexOfFeatureCode = m_key.get_name().lastIndexOf("_");
         int beginIndexOfFeatureCode = m_key.get_name().substring(0,endIndexOfFeatureCode).lastIndexOf("_");

         String key = m_key.get_name().substring(beginIndexOfFeatureCode+1,endIndexOfFeatureCode);
         kb.putQuantityCsticInHashMap(key, m_key.get_name());
       }
    }


    public String kb_get_cstic_ext_form()
    {
	return m_key.get_name();
    }

    public String expl_get_text (language lang)
    {
	// Falls back to the external name when no text was stored for this language.
	String text = (String) m_text.find(lang);
	if (text == null) {
	    text = expl_get_text();
	}
	return text;
    }

    public String expl_get_text()
    {
	return kb_get_cstic_ext_form();
    }

    public int kb_get_kind()
    {
	return m_kind;
    }

    public boolean kb_restrictable_p()
    {
	// Kind codes are compared directly: 3 and 4 count as restrictable, 5 as balance and 6 as
	// aggregating in the methods below.
	return m_kind == 4
	    || m_kind == 3;
    }

    public boolean kb_aggregating_p()
    {
	return m_kind == 6;
    }

    public boolean kb_balance_p()
    {
	return m_kind == 5;
    }

    public cstic_type_descriptor kb_get_type_descriptor()
    {
	return m_type_info.kb_get_type_descriptor();
    }

    public String kb_get_val_text (symbol_value value,
                                   language lang)
			    throws exc_access_error, exc_not_found
    {
        // Only string type info carries value texts; any other type info is reported as an access
        // error before the cast.
        if (!(m_type_info instanceof string_type_info))
	  throw new exc_access_error ("kb_get_val_text: cstic "
                                      + kb_get_cstic_ext_form()
				      + " does not have a string type_descriptor");
	return ((string_type_info) m_type_info).kbrtx_get_val_text(this,value,lang);
    }

    // access function to get the value -> text mapping of the string type info

    public hashtable kb_get_translations() { 
            
        // Requires string type info, since this cast is not guarded and other type info raises
        // ClassCastException. The table returned is the one kbrtx_set_val_text fills, keyed by
        // language and then by value.
        string_type_info type_info = (string_type_info) m_type_info;
        
        return type_info.kbrtx_get_val_text_hash();
    }

    public kb_longtxt_seq kb_get_val_longtxt (
        symbol_value value,
        language lang)
			    throws exc_access_error, exc_not_found
    {
        if (!(m_type_info instanceof string_type_info))
	  throw new exc_access_error ("kb_get_val_longtxt: cstic "
                                      + kb_get_cstic_ext_form()
				      + " does not have a string type_descriptor");
	return ((string_type_info) m_type_info).kbrtx_get_val_longtxt(this,value,lang);
    }

    public read_only_sequence kb_get_val_sequence() throws exc_access_error
    {
	// Abstract (oo_class) types are rejected first. A bdt type whose info is not string type info
	// then yields the empty list instead of an error.
	if (!kb_has_bdt_type_descriptor_p())
	    throw new exc_access_error ("kb_get_val_sequence: cstic "
					+ kb_get_cstic_ext_form()
					+ " has abstract data type");
        if (!(m_type_info instanceof string_type_info))
	    return cons_cell.C_NIL;
	return ((string_type_info) m_type_info).kbrtx_get_val_sequence();
    }

    public int kb_get_val_pos (cstic_value value)
			    throws exc_access_error
    {
	if (!kb_has_bdt_type_descriptor_p())
	    throw new exc_access_error ("kb_get_val_pos: cstic "
					+ kb_get_cstic_ext_form()
					+ " has abstract data type");
        // -1 is returned for a bdt type whose info is not string type info.
        if (!(m_type_info instanceof string_type_info))
	    return -1;
	return ((string_type_info) m_type_info).kbrtx_get_val_pos((symbol_value)value);
    }

    public kb_cstic_template kb_get_template() throws exc_access_error
    {
	if (!kb_has_bdt_type_descriptor_p())
	    throw new exc_access_error ("kb_get_template: cstic "
					+ kb_get_cstic_ext_form()
					+ " does not have a bdt type_descriptor");
	// Relies on every type info whose descriptor is not an oo_class being a bdt_type_info; any
	// other class fails the cast.
	return ((bdt_type_info) m_type_info).kb_get_template();
    }

    public boolean kb_has_bdt_type_descriptor_p()
    {
	// A null descriptor also counts as bdt here, because instanceof is false for null.
	return !(kb_get_type_descriptor() instanceof oo_class);
    }

    public boolean kb_single_valued_p()
    {
	return kb_cstic_kind.kb_single_valued_p(m_kind);
    }

    public oo_class kb_get_founding_type()
    {
	return m_founding_type;
    }

    public oo_class_seq kb_get_founding_types()
    {
	return null;
    }

    public boolean kb_is_founding_type (oo_class cl)
    {
	return m_founding_type == cl;
    }

    public boolean kb_has_founding_type()
    {
	// Neither null nor the placeholder class passed at construction counts as a founding type.
	if (m_founding_type!=null
	    && !m_founding_type.kbrtx_is_sce_any_p()) {
	    return true;
	} else {
	    return false;
	}
    }

    public String toString()
    {
	return "#[cstic: " + kb_get_cstic_ext_form()
	    + " uid(" + m_uid + ")]";
    }

    public Integer get_uid()
    {
	return m_uid;
    }

    public int get_type()
    {
	return 5;
    }

    public void util_save (java.io.ObjectOutputStream out) throws java.io.IOException
    {
	// A leading int 2 is written before the uid. kb_load reads only the uid, so the stream must
	// already be past that int when it is called.
	out.writeInt(2);
	out.writeInt(m_uid.intValue());
    }

    public static kb_cstic_imp kb_load(kb_object_input_stream in) throws java.io.IOException
    {
	int uid = in.readInt();
	// Resolves the uid through the stream's kb instead of building a new object, so the cstic must
	// already be registered there.
	return (kb_cstic_imp) in.get_kb().kbrtx_cstic_from_uid(new Integer(uid));
    }

    public symbol_value kbrtx_get_name()
    {
	return m_key.kbrtx_get_symbol_name();
    }

    public kbrti_internal kbrtx_get_kb()
    {
	return m_key.kbrtx_get_kb();
    }

    public boolean kbrtx_additional_values_p()
    {
	return m_additional_values;
    }

    public boolean kb_additional_values_p()
    {
	return kbrtx_additional_values_p();
    }

    public char kb_get_display_mode(){
	return m_display_mode;
    }

    public void kbrtx_maybe_set_founding_type (kbrti_oo_class_internal founding_type)
    {
	// Replaces the current type when it is unset, is the placeholder, or reports le against the
	// new one. Example: with A set, a call with B keeps A unless A.le(B) is true.
	if (m_founding_type==null
	    || m_founding_type.kbrtx_is_sce_any_p()
	    || m_founding_type.le (founding_type)) {

	    m_founding_type = (oo_class_imp) founding_type;
	}
    }

    public void kbrtx_associated_with_non_ooclass() {
	if ((m_founding_type != null)
	    &&
	    (m_founding_type.kbrtx_is_sce_any_p())) {
	    // Only the placeholder is dropped; a real founding type set earlier stays. Afterwards
	    // kb_has_founding_type is false and kb_get_domain has no class to ask.
	    m_founding_type = null;
	}
    }

    public boolean kb_is_pricing_cstic_p()
    {
	return kbrtx_get_kb().kbrtx_is_pricing_cstic_p (this);
    }

    public kb_longtxt_seq kb_get_longtxt (language lang)
    {
	return kbrtx_get_kb().kbrtx_get_longtxt (this, lang);
    }

    public kb_docref_seq kb_get_docrefs()
    {
	return kbrtx_get_kb().kbrtx_get_docrefs (this);
    }

    public kb_docref_seq kb_get_val_docrefs (symbol_value value)
			    throws exc_access_error, exc_not_found
    {
        if (!(m_type_info instanceof string_type_info))
	  throw new exc_access_error ("kb_get_val_docrefs: cstic "
                                      + kb_get_cstic_ext_form()
				      + " does not have a string type_descriptor");
	return ((string_type_info) m_type_info).kbrtx_get_val_docrefs(this,value);
    }

    public kb_document kb_get_document(kb_docref document_reference)
    {
	return kbrtx_get_kb().kbrt_get_document(document_reference);
    }

    public String[] kb_get_table_ref()
    {
	return kbrtx_get_kb().kbrt_get_table_ref(this);
    }

    public kb get_kb()
    {
	return kbrtx_get_kb();
    }

    public domain kb_get_domain()
    {
	// Dereferences the founding type, so that type must be non-null; that class supplies the
	// domain for this cstic.
	return kb_get_founding_type().kb_get_domain(this);
    }

    public void kbrtx_check_not_aggr_or_bal_kind(String trailer)
				     throws exc_access_error
    {
	// throws if the kind of this cstic is aggregating
	if (kb_cstic_kind.kb_aggregating_p(m_kind))
	    throw new exc_access_error ("cstic "
					+ kb_get_cstic_ext_form()
					+ trailer);
    }


    public void kbrtx_set_text (String lang_dep_text, language lang)
    {
	// Overwrites any earlier text for the same language.
	m_text.put (lang, lang_dep_text);
    }

    public void kbrtx_set_val_text (symbol_value value, language lang, String text) {
        if (!(m_type_info instanceof string_type_info))
            throw new exc_access_error("kb_get_val_text: cstic "
                    + kb_get_cstic_ext_form()
                    + " does not have a string type_descriptor");
        // The table has two levels: language, then a per-language table of value to text. The
        // inner table is created on first use of a language, and a later call for the same
        // language and value overwrites the text.
        hashtable texts =  ((string_type_info) m_type_info).kbrtx_get_val_text_hash();
        hashtable lang_val_text = (hashtable) texts.find(lang);
        if (lang_val_text == null) {
            lang_val_text = new hashtable();
            texts.put(lang,lang_val_text);
        }
        lang_val_text.put(value,text);
    }


    public kb_cstic_value kbrtx_add_cstic_value (Integer uid, symbol_value value) {
        // Constructing the value already registers its external name against this cstic's name
        // with the kb; the uid registration below is a second, separate entry.
        kb_cstic_value cstic_value = new kb_cstic_value_imp (uid, this, value);
	kbrtx_get_kb().kbrtx_add_cstic_value_by_uid(uid, cstic_value);
	return cstic_value;
    }

    public void kbrtx_set_type_info (kb_cstic_type_info type_info) {
	// Replaces the type info that all value-level accessors above consult; cstic values created
	// earlier are not changed here.
	m_type_info = type_info;
    }
}
