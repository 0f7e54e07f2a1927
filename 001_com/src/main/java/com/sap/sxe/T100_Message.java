/*
 * An immutable-looking, serializable message record of type, area, number, string arguments,
 * language, resolved text and keys. The constructor converts the arguments and keys to strings and
 * falls back to English when no language is given. It resolves the text once through
 * ResourceAccessor_T100_ARBG34. get_text(language) reuses that text for the same language and
 * otherwise looks it up again.
 */
package com.sap.sxe;

import com.sap.sxe.sys.language;

import java.io.Serializable;

public class T100_Message implements Serializable {
    
    private String   m_msgtype;
    private String   m_area;
    private int      m_msgnr;
    private String[] m_args;
    private language    m_language;
    private String   m_text;
    private String[] m_keys;
    
    public static final String C_MSGTYPE_ABEND       = "A";
    public static final String C_MSGTYPE_ERROR       = "E";
    public static final String C_MSGTYPE_WARNING     = "W";
    public static final String C_MSGTYPE_INFORMATION = "I";
    public static final String C_MSGTYPE_SUCCESS     = "S";

    
    /**
     * Preconditions: msgtype and area must be non-null. args needs at least four entries, because
     * indexes 0 to 3 are read, and keys must be non-null.
     */
    public T100_Message(String msgtype, String area, int msgnr, 
                        Object[] args, language lang, Object[] keys) {
        
        super();
        
        if (msgtype == null) {
            throw new NullPointerException("T100_Message: msgtype not specified");
        }
        m_msgtype = msgtype;
        
        if (area == null) {
            throw new NullPointerException("T100_Message: msg area not specified");
        }
        m_area = area;
        
        m_msgnr = msgnr;
        
        // Each argument is stored as its toString value, and null entries stay null.
        m_args = new String[args.length];
        for (int i=0; i<args.length; i++) {
            m_args[i] = (args[i] == null ? null : args[i].toString());
        }
        
        m_language = lang;
        
        if (m_language == null) {
            m_language = language.C_ENGLISH;
        }
        
        if (m_area.equals(ResourceAccessor_T100_ARBG34.C_SCE_MSG_AREA) == true) {
        
            // The text is resolved here in the constructor's language and may be null if no
            // message is found.
            m_text = ResourceAccessor_T100_ARBG34.get_msg_from_t100(m_language, m_msgnr, 
                                                m_args[0], m_args[1], m_args[2], m_args[3]);
        }
        
        else {
        
            // Thrown before the keys are copied, so no message of another area is ever built.
            throw new IllegalArgumentException("Invalid T100 message area: " + area);
        }
        
        m_keys = new String[keys.length];
        for (int i=0; i<keys.length; i++) {
            m_keys[i] = (keys[i] == null ? null : keys[i].toString());
        }
        
    }

    
    public T100_Message (String msgtype, String area, int msgnr, 
                         Object v1, Object v2, Object v3, Object v4, 
                         language lang, Object k1, Object k2) {
        
        // Wraps the four values and two keys into the arrays the main constructor expects.
        this(msgtype, area, msgnr, new Object[] {v1, v2, v3, v4}, lang, 
             new Object[] {k1, k2});
    }
 
    
    public String get_msgtype() {
        return this.m_msgtype;
    }
 
    
    public String get_area() {
        return this.m_area;
    }
    
    
    public int get_msgnr() {
        return this.m_msgnr;
    }
    
    
    /**
     * Returns the internal array itself, so changes by a caller show in this message.
     */
    public String[] get_args() {
        return this.m_args;
    }
    
    
    public String get_text() {
        return this.m_text;
    };
 
    
    public String get_text(language lang) {
        
        // The same language reuses the text resolved at construction; any other language triggers
        // a new lookup.
        if (this.m_language.equals(lang)) {
            return this.get_text();
        }
        
     String retval = null;
     
     // The constructor rejects every other area, so this check matches for any instance it built.
     if( this.m_area.equals(ResourceAccessor_T100_ARBG34.C_SCE_MSG_AREA ) ) {
    
            retval = ResourceAccessor_T100_ARBG34.get_msg_from_t100(lang, m_msgnr, 
                                                      m_args[0], m_args[1], m_args[2], m_args[3]);
     }                
     
     return retval;
    }
    
    
    public String[] get_keys() {
        return this.m_keys;
    }
   
    
    public String toString() {
        return "#T100_Message: type=" + get_msgtype() 
            + ", area=" + get_area()
            + ", msgnr=" + get_msgnr()
            + ", text=" + get_text();
    }

}
