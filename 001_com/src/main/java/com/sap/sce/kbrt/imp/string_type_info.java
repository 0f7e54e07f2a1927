package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_value;

import java.util.Enumeration;

public class string_type_info extends bdt_type_info_with_domain
{
    private final static vector C_EMPTY_SEQ = new vector();

    // if set, the value domain is this sequence
    private vector m_mnt_domain;

    // table of hashtables. First level: Key is the language, object is a
    // hashtable (value -> translated value)
    private hashtable m_val_texts = new hashtable(4);

    // table from value to position in m_mnt_domain
    private hashtable m_domain_to_pos;

    /**
     * @param        type_desc
     * @param        name
     * @param        dom
     */
    public string_type_info(cstic_type_descriptor type_desc, String name, domain dom)
    {
        super(type_desc, name, dom);
    }

    /**
     * constructor for string types with a domain given as value sequence
     *
     * @param        type_desc
     * @param        name
     * @param        longtext_refs
     * @param        mnt_domain
     */
    public string_type_info(cstic_type_descriptor type_desc, String name, hashtable longtext_refs,
                            vector mnt_domain)
    {
        // No domain object is passed up; the values are held in the ordered sequence instead.
        super(type_desc, name, null);
        m_mnt_domain = mnt_domain;
        // The position table is built from the raw argument before the null substitution below, so
        // a null sequence leaves no position table and every position lookup returns -1.
        kbrtx_init_domain_to_pos_table(mnt_domain);
        // A null sequence is replaced by a shared empty vector, so kbrtx_get_val_sequence never
        // returns null for this constructor; callers must not modify that shared instance.
        if (mnt_domain == null)
            m_mnt_domain = C_EMPTY_SEQ;
        m_val_longtext_refs = longtext_refs;
    }

    public hashtable kbrtx_get_val_text_hash()
    {
        return m_val_texts;
    }

    /**
     * @param   transl hashtable (language -> hashtable (value -> translation))
     */
    public void kbrtx_set_val_text_hash(hashtable transl)
    {
        m_val_texts = transl;
    }

    /**
     * only unconstrained domains or symbol domains are accepted
     */
    public void kbrtx_set_domain(domain dom)
    {
        // A null domain, an unconstrained domain or a symbol_domain is passed on; anything else is
        // rejected before the superclass sees it.
        if (null != dom && !dom.util_unconstrained_domain_p() &&
            !(dom instanceof symbol_domain))
            throw new IllegalArgumentException("dom not symbol_domain");
        super.kbrtx_set_domain(dom);
    }

    /**
     * get the explanation for the given value and language
     * @param cstic the characteristic the value belongs to
     * @param value the value to get the text for
     * @param lang the language to get the text for
     * @return the translated text
     */
    String kbrtx_get_val_text(kb_cstic_imp cstic, symbol_value value, language lang)
        throws exc_not_found
    {
        // val text hashtable indexed by language
        hashtable lang_val_text = (hashtable)m_val_texts.find(lang);
        // Lookup is two-level: language first, then value within that language's table.
        String result = null;

        if (lang_val_text != null)
        {
            // get full translated text for value
            result = (String)lang_val_text.find(value);
        }

        // not found, then return value symbol
        if (result == null)
        {
            // With no translation for this value and language, the value's own symbol text is
            // returned, so the result is never null.
            return value.toString();
        }
        else
        {
            return result;
        }
    }

    /**
     * get longtext reference for value in given cstic,
     * get long text for value by reference, if available
     *
     * @param   cstic   cstic the value belongs to
     * @param   value   the value
     * @param   lang  the language of the text
     * @return  the translated long text
     */
    kb_longtxt_seq kbrtx_get_val_longtxt(kb_cstic_imp cstic, symbol_value value, language lang)
    {
        kb_cstic_value cstic_value = kbrtx_get_cstic_value(value);

        if (cstic_value == null)
        {
            // no long text -> return empty sequence
            return kb_longtxt_seq_imp.C_EMPTY;
        }
        else
        {
            // return long text

            return cstic.kbrtx_get_kb().kbrtx_get_longtxt(cstic_value, lang);
        }
    }

    /**
     * get document references for value in given cstic
     *
     * @param   cstic   the cstic to which the value belongs
     * @param   value   the value
     * @return          the sequence of docrefs
     */
    kb_docref_seq kbrtx_get_val_docrefs(kb_cstic_imp cstic, symbol_value value)
    {
        kb_cstic_value cstic_value = kbrtx_get_cstic_value(value);

        if (cstic_value == null)
        {
            // no document references -> return empty sequence
            return kb_docref_seq_imp.C_EMPTY;
        }
        else
        {
            // return document references for value by unique reference

            return cstic.kbrtx_get_kb().kbrtx_get_docrefs(cstic_value);
        }
    }

    /**
     * look up the cstic_value referenced for the given value in the longtext references
     *
     * @param   value   the value
     * @return  reference to the longtext belonging to the given value (cstic_value), or null
     */
    private kb_cstic_value kbrtx_get_cstic_value(symbol_value value)
    {
        // Without a reference table or a value there is no longtext reference, and callers fall
        // back to empty sequences.
        if (m_val_longtext_refs == null || value == null)
        {
            return null;
        }
        else
        {
            Object hash_result = m_val_longtext_refs.get(value);

            if (hash_result == null)
            {
                return null;
            }
            else if (hash_result instanceof kb_cstic_value)
            {
                return (kb_cstic_value)hash_result;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * get a sequence of the values in the "compulsory" domain, in the correct
     * order
     * @return the sequence containing the symbol values
     */
    public vector kbrtx_get_val_sequence()
    {
        // Returns the stored sequence itself, not a copy, and it can be null if set so through
        // kbrtx_set_val_sequence.
        return m_mnt_domain;
    }

    /**
     * get position of symbol value in compulsory domain
     * @param val symbol value to search for
     * @return the position of the symbol value in the domain or a negative number
     *         if the symbol is not contained in the domain
     */
    int kbrtx_get_val_pos(symbol_value val)
    {
        // Absent table and absent value both give -1, so callers only need to test for a negative
        // result.
        if (m_domain_to_pos == null)
            return -1;
        Integer pos = (Integer)m_domain_to_pos.get(val);
        if (pos == null)
            return -1;
        return pos.intValue();
    }

    /**
     * Maps each value to its index in the sequence, e.g. [A, B, C] gives A->0, B->1, C->2; if a
     * value occurs twice, the later index wins.
     */
    private void kbrtx_init_domain_to_pos_table(vector mnt_domain)
    {
        if (mnt_domain == null)
        {
            m_domain_to_pos = null;
        }
        else
        {
            // Sized to the number of values, since every element gets one entry.
            m_domain_to_pos = new hashtable(mnt_domain.length());

            int pos = 0;
            for (Enumeration e = mnt_domain.elements(); e.hasMoreElements(); ++pos)
            {
                symbol_value val = (symbol_value)e.nextElement();
                m_domain_to_pos.put(val, new Integer(pos));
            }
        }
    }

    /**
     * @param   dom vector of symbol_values
     */
    public void kbrtx_set_val_sequence(vector dom)
    {
        // The sequence is replaced and the position table is rebuilt to match the new order.
        m_mnt_domain = dom;
        kbrtx_init_domain_to_pos_table(dom);
    }
}
