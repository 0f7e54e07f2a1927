/*
 * Base class for knowledge-base dependencies, identified by an Integer uid and carrying a default
 * name. Per-language texts are stored through kbrtx_set_text and read back with a fallback to that
 * name. Source code is fetched on demand through the loader instance and returned with gaps
 * filled. Long texts, document references and documents are delegated to the knowledge base
 * returned by kbrtx_get_kb. Equality and hashing depend only on the uid.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cleanable;

import java.util.Enumeration;

public abstract class kbrtc_dependency implements kbrti_dependency_internal, cleanable
{
    /**
     * Placeholder pushed once for each line number that has no loaded row.
     */
    private final static String C_EMPTY_LINE = " ";

    private String m_name;

    /**
     * Maps a language to that language's text. Entries come only from kbrtx_set_text.
     */
    private hashtable m_text = new hashtable(4);
    
    private Integer m_dep_id;



    protected kbrtc_dependency(Integer dep_id, String name)
    {
        m_dep_id = dep_id;
        m_name = name;
    } // kbrtc_dependency


    /**
     * Returns the stored text for lang, or m_name when none was set for that language.
     */
    public String expl_get_text(language lang)
    {
        String text = (String) m_text.find(lang);
        if (text == null)
        {
            text = expl_get_text();
        }
        return text;
    } // expl_get_text


    public String expl_get_text()
    {
        return m_name;
    } // expl_get_text


    public read_only_sequence pms_get_source_code()
    {
        linked_list source_code = new linked_list();
        vector result = kb_loader.get_sce_instance().kbrtx_load_dep_source_code(kbrtx_get_kb(),
                                                                                m_dep_id);
        if (result.length() > 0)
        {
            int nline = 1; // Line index starts with 1!
            Enumeration e = result.elements();
            while (e.hasMoreElements())
            {
                Object[] current_row = (Object[]) e.nextElement();
                int line_id = ((Integer) current_row[0]).intValue();
                // Pads the gap before line_id with blank placeholders, so each pushed line sits at
                // its own line number.
                for (; nline < line_id; nline++)
                {
                    source_code.pushz(kbrtc_dependency.C_EMPTY_LINE);
                }
                String line = (String) current_row[1];
                source_code.pushz(line);
                // Advances past the line just pushed, so the next gap check starts after it.
                nline++;
            }
        }
        return source_code;
    } // pms_get_source_code

    public kb_longtxt_seq kb_get_longtxt(language lang)
    {
    return kbrtx_get_kb().kbrtx_get_longtxt(this,lang);
    } // kb_get_longtxt


    public kb_docref_seq kb_get_docrefs() 
    {
     return kbrtx_get_kb().kbrtx_get_docrefs(this);
    } // kb_get_docrefs

    public kb_document kb_get_document(kb_docref document_reference)
    {
     return kbrtx_get_kb().kbrt_get_document(document_reference);
    }

    public abstract int kbrtx_pms_get_dep_type();


    public Integer get_uid()
    {
        return m_dep_id;
    } // get_uid


    /**
     * Constant type 8 for every dependency, which is also mixed into hashCode.
     */
    public int get_type()
    {
      return 8;
    } // get_type


    /**
     * Equals uid.hashCode() ^ 8, so equal uids give equal hashes, as equals requires.
     */
    public int hashCode()
    {
        return get_uid().hashCode() ^ new Integer(get_type()).hashCode();
    } // hashCode


    /**
     * Compares uids only, so any two kbrtc_dependency instances with the same uid are equal
     * whatever their subclass or name.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof kbrtc_dependency)
        {
            kbrtc_dependency other_dependency = (kbrtc_dependency) obj;
            return other_dependency.get_uid().equals(this.get_uid());
        }
        return false;
    } // equals


    protected abstract void kbrtx_pms_dump_data();


    // Interface cleanable
    public void clean(){}


    // Interface package internal part kbrti_dependency
    public void kbrtx_set_src_lines(read_only_sequence[] src_lines)
    {
    } // kbrtx_set_src_lines


    /**
     * Replaces any text stored earlier for the same language.
     */
    public void kbrtx_set_text(String lang_dep_text, language lang)
    {
        m_text.put(lang,lang_dep_text);
        
    } // kbrtx_set_text


    public read_only_sequence[] kbrtx_get_empty_src_lines()
    {
        return null;
    } // kbrtx_get_empty_src_lines


    public int kbrtx_get_dep_type()
    {
        return 0;
    } // kbrtx_get_dep_type


    public void kbrtx_add_xref(kbrti_gen_oo_class cl,
                               kbrti_cstic_internal cstic,
                               bdt_value ref_value)
    {
    } // kbrtx_add_xref
} // kbrtc_dependency
