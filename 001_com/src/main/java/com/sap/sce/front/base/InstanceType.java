/*
 * Wraps one knowledge-base type (kb_type) and exposes it to front-end code: its names, supertypes
 * and subtypes, characteristic types, design groups, decomposition, long texts and attached
 * documents. Instances are built by InstanceTypeManager, which is also used to map related kb
 * classes back to InstanceType objects when the supertype and subtype views are built. Supertypes,
 * subtypes, characteristic types and the decomposition are computed on first request under a lock
 * on the instance and then cached. Names, groups and texts are read again from the kb_type on
 * every call. The static field delimiter is shared by all instances and shapes every joined name
 * they produce.
 */
package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.imp.kbrti_document_service;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sce.kbrt.kb_design_group_seq;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_longtxt_line;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.product.NumericIdConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class InstanceType implements SceConstants {
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(InstanceType.class.getName());
    // == Member ==
    private    kb_type           _kbType;
    private static final String[] _EMPTY_STR_ARRAY = new String[0];
    private static final int      _INVALID_TYPE_ID = -1;
    private    InstanceTypeManager _typeManager;
    private    String            _logsys;
    /**
     * Lazily filled caches; null means not loaded yet, so getSuperTypes and getSubTypes must be
     * used instead of the fields directly.
     */
    private    InstanceType[]    _superTypes;
    private    InstanceType[]    _subTypes;
    private    CsticType[]       _csticTypes;
    private    boolean           _isNonPartType;
    private    DecompType        _decompType;
    /**
     * Static and mutable, so a change affects every instance and every joined name or class type
     * built after it.
     */
    private    static char       _fieldDelimiter = ',';
    private    Object            _userData;
    /**
     * Set by the manager at construction; stays -1 only if a caller passes that value.
     */
    private    int               _uid = _INVALID_TYPE_ID;
    /**
     * Shared by all instances and replaced with the result of DocumentTypes.getDocumentTypes on
     * each getDocumentNames call.
     */
    private static HashMap       _documentTypes;
    /**
     * Filled only as a side effect of _getCsticTypes, so it stays null until the characteristic
     * types have been loaded.
     */
    private HashMap<String, CsticType> csticTypesMap;
        
    // == Constructor ==
    InstanceType(kb_type kbType, InstanceTypeManager typeManager, int id, KnowledgeBase kb) {
        _kbType      = kbType;
        _typeManager = typeManager;
        _uid         = id;
        _userData    = null;
        // The logical system is kept for getName, which passes it to NumericIdConverter to build
        // the external ID.
        _logsys      = kb.getKbLogsys().intern();
        // Computed once here, so a type whose kb_has_decomp_no_load_p reports false never loads a
        // decomposition and getDecompType returns null for it.
        _isNonPartType = _getIsNonPartType(kbType);
    }

    // == Accessors ==
    public kb_type getKbType() { return _kbType;   }
    public int     getUid()    { return _uid;      }

    private boolean _getIsNonPartType(kb_type kbType){
    	return !kbType.kb_has_decomp_no_load_p();
    }
    
    public boolean isNonPartType() { return _isNonPartType; }
    
    DecompType getDecompType() {
        // The unlocked check skips the lock once loaded; the second check inside the lock stops
        // two threads from both building the DecompType.
        if (_decompType == null && !_isNonPartType) {
            synchronized (this) {
                if (_decompType == null && !_isNonPartType) {
                    _decompType = _getDecompType(_kbType);
                }
            }
        }
        return _decompType;
    }

    private DecompType _getDecompType(kb_type kbType) {
        kb_decomp kbDecomp = kbType.kb_has_decomp_p();
        if (kbDecomp != null) {
            return new DecompType(kbDecomp, _typeManager);
        }else {
            // A part type without a kb_decomp leaves _decompType null, so getDecompType calls this
            // again on each request.
            return null;
        }
    }

    public DecompItemType[] getDecompItemTypes() {
        DecompType dt = getDecompType();
        if (dt != null) {
            return dt.getDecompItemTypes();
        }else {
        	// Non-part types and types without a decomposition both yield a new empty array, so
        	// callers can loop without a null check.
        	return new DecompItemType[0];
        }
    }

    public boolean isSubTypeOf(InstanceType parentType) {
        // Identity counts as a subtype; other cases are decided by the parent's kb_type, which is
        // why the check runs on parentType and not on this.
        if (parentType  == this) return true;
        if (parentType  == null) return false;
        return parentType.getKbType().kb_has_subtype_p(_kbType);
    }

    public InstanceType[] getSuperTypes() {
        if (_superTypes == null) {
            synchronized (this) {
                if (_superTypes == null) {
                    _superTypes = _getSuperTypes(_kbType);
                }
            }
        }
        return _superTypes;
    }
    public InstanceType[] getSubTypes() {
        if (_subTypes == null) {
            synchronized (this) {
                if (_subTypes == null) {
                    _subTypes = _getSubTypes(_kbType);
                }
            }
        }
        return _subTypes;
    }
    
    public InstanceType[] getAllSubTypes(){
    	
    	List<InstanceType> listOfSubtypes = new ArrayList<InstanceType>();
    	// Collects the whole subtree below this type but not this type itself.
    	getAllSubTypes(getSubTypes(), listOfSubtypes);
    	// An empty subtree gives null rather than an empty array, unlike getSubTypes and
    	// getDecompItemTypes.
    	if(listOfSubtypes.isEmpty()){
    			return null;
    	}
    	
    	InstanceType allSubTypes[] = listOfSubtypes.toArray(new InstanceType[listOfSubtypes.size()]);
    	return allSubTypes;
    }
    
    /**
     * Depth-first, parent before its children; null entries are skipped, and a type reached
     * through two parents is added once per path.
     */
    private void getAllSubTypes(InstanceType[] subTypes, List<InstanceType> listOfSubtypes){
    	if(null == subTypes || subTypes.length == 0){
    		return;
    	}
    	for(InstanceType type : subTypes){
    		if(null != type){
    			listOfSubtypes.add(type);
    			getAllSubTypes(type.getSubTypes(), listOfSubtypes);
    		}	
    	}
    }

    private InstanceType[] _getSuperTypes(kb_type kbType) {
        oo_class_seq  seq = kbType.kb_get_superclasses();
        // The array is sized from the sequence; a class the manager does not know leaves a null
        // slot, because getType logs and returns null for it.
        InstanceType[]     types = new InstanceType[seq.length()];
        oo_class      cls;
        Enumeration   elts = seq.elements();
        for (int i=0; elts.hasMoreElements(); ++i) {
            cls   = (oo_class)elts.nextElement();
            types[i] = _typeManager.getType(cls);
        }
        return types;
    }
    private InstanceType[] _getSubTypes(kb_type kbType) {
        oo_class_seq  seq = kbType.kb_get_subclasses(null);
        InstanceType[]     types = new InstanceType[seq.length()];

        oo_class      cls;
        Enumeration   elts = seq.elements();
        for (int i=0; elts.hasMoreElements(); ++i) {
            cls   = (oo_class)elts.nextElement();
            types[i] = _typeManager.getType(cls);
        }
        return types;
    }

    /**
     * Searches the subtree depth-first by uid and returns the first match, or null; this type's
     * own uid is not checked.
     */
    public InstanceType findSubType(int id) {
        InstanceType[] types = getSubTypes();
        for (int i=0; i<types.length; ++i) {
            InstanceType child = types[i];
            if (child == null) continue;
            if (child.getUid() == id) return child;

            InstanceType sub = child.findSubType(id);
            if (sub != null) return sub;
        }

        return null;
    }

    /**
    * Store any user data as, for example, a pointer to a
    * KnowledgeBase proxy.
    */
    public void   setUserData(Object data) { _userData = data; }
    public Object getUserData() { return _userData; }

    /**
    * get the name of a product type
    * The name is always thought in the internal language
    * In multi role environments there may be user dependent exernal
    * formats as well
    * @returns the name of the product type
    */
    public String getName() {
      // The joined object type string is turned into a kbrt object_type so the converter can
      // choose the external ID format.
      object_type internalProductType = object_type.kbrtx_get_object_type(getObjectType());
      // For example, a type expanding to two classes with texts A and B gives the internal name
      // "A,B" with the default delimiter, which is then converted.
      return NumericIdConverter.getExternalID(_logsys,_getName(_kbType),internalProductType);
      }
    /**
    * get the language dependent name of the type
    */
    public String getLangDepName(language lang) {
        return _getLangDepName(_kbType, lang);
    }

    public String toString() { return getName(); }

    // == Interface ==
    static String _getName(kb_type kbType) {
        // A plain class expands to itself; a multitype expands to several classes, whose texts are
        // joined with the delimiter and no trailing separator.
        oo_class_seq  seq  = kbType.kb_expand_type();
        Enumeration   elts = seq.elements();
        oo_class      cls;
        StringBuffer  buf  = new  StringBuffer();

        while (elts.hasMoreElements()) {
            cls     = (oo_class)elts.nextElement();
            buf.append (cls.expl_get_text());
            if (elts.hasMoreElements()) {
                buf.append(_fieldDelimiter);
            }
        }
        return buf.toString();
    }
    /**
     * Same join as _getName but with texts in the given language, and without the external ID
     * conversion that getName applies.
     */
    private String _getLangDepName(kb_type kbType, language lang) {
        oo_class_seq  seq  = kbType.kb_expand_type();
        Enumeration   elts = seq.elements();
        oo_class      cls;
        StringBuffer  buf  = new  StringBuffer();

        while (elts.hasMoreElements()) {
            cls     = (oo_class)elts.nextElement();
            buf.append (cls.expl_get_text(lang));
            if (elts.hasMoreElements()) {
                buf.append(_fieldDelimiter);
            }
        }

        return buf.toString();
    }

    public static char getFieldDelimiter(){
        return _fieldDelimiter;
    }

    public static void setFieldDelimiter(char delimiter){
        _fieldDelimiter = delimiter;
    }

    public final kb_type getSceType() {
        return _kbType;
    }

    public boolean isMaterial() {
        return  _kbType instanceof kb_product;
    }

    public String getClassType() {
        // A single class reads its class type from its external key; otherwise each expanded class
        // contributes one entry, joined with the delimiter.
        if (_kbType instanceof oo_class) {
            oo_class    cl  = (oo_class)_kbType;
            oo_class_key key = cl.kb_get_external_form();
            return key.kb_get_class_type();
        }else {
            oo_class_seq  seq  = _kbType.kb_expand_type();
            StringBuffer  buf  = new  StringBuffer();
            boolean       first = true;
            for (Enumeration e=seq.elements(); e.hasMoreElements(); ) {
                if (first) {
                    first = false;
                }else {
                    buf.append(_fieldDelimiter);
                }
                oo_class cl  = (oo_class)e.nextElement();
                buf.append(cl.kb_get_external_form().kb_get_class_type());
            }
            return buf.toString();
        }
    }
    /**
     * returns the name of the object type of mulitype
     */
    public String getObjectType() {
        // Same shape as getClassType, but each entry is the object type's table name; getName
        // relies on this string.
        if (_kbType instanceof oo_class) {
            oo_class    cl  = (oo_class)_kbType;
            oo_class_key key = cl.kb_get_external_form();
            return key.kb_get_object_type().kbrtx_get_table_name();
        }else {
            oo_class_seq  seq  = _kbType.kb_expand_type();
            StringBuffer  buf  = new  StringBuffer();
            boolean       first = true;
            for (Enumeration e=seq.elements(); e.hasMoreElements(); ) {
                if (first) {
                    first = false;
                }else {
                    buf.append(_fieldDelimiter);
                }
                oo_class cl  = (oo_class)e.nextElement();
                buf.append(cl.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name());
            }
            return buf.toString();
        }

    }

    private CsticType[] _getCsticTypes(kb_type kbType) {
        Enumeration elts = kbType.kb_get_cstics().elements();
        // The array is sized from kb_get_cstic_count while the loop runs over kb_get_cstics, so
        // both must report the same number.
        int         count  = kbType.kb_get_cstic_count();
        CsticType[] ctypes = new CsticType[count];
        csticTypesMap = new HashMap<String, CsticType>(count);
        kb_cstic sceCstic;
        kb_design_group dGroup = null;

        //   A list of all groups this cstic belongs to
        ArrayList groups = new ArrayList();
        
        // The index moves only in ctypes[i++] below, once per characteristic.
        for (int i=0; elts.hasMoreElements(); ) {
           sceCstic = (kb_cstic)elts.nextElement();
           	kb_design_group_seq groupSeq = kbType.kb_get_design_groups();
            // The list is reused, so it is cleared before the groups of each characteristic are
            // collected.
            groups.clear();
            if (groupSeq != null) {
                for (Enumeration dGroups= groupSeq.elements(); dGroups.hasMoreElements() ;  ){
                    dGroup = (kb_design_group)dGroups.nextElement();
                    if(dGroup != null){
                        // Print-relevant groups are never attached to a CsticType, matching
                        // getCsticGroups, which hides them as well.
                        if(dGroup.is_print_relevant_p()){
                            continue;
                        }
                        //  get all cstics of group
                        kb_cstic_seq csticsSeq = dGroup.get_cstics();
                        if(csticsSeq != null){
                            for (Enumeration gCstics = csticsSeq.elements(); gCstics.hasMoreElements() ; ){
                                kb_cstic gCstic = (kb_cstic) gCstics.nextElement();
                                // Membership is checked by object identity, so a group is added
                                // once for each time the characteristic appears in its list.
                                if(gCstic == sceCstic) groups.add(dGroup);
                            }
                        }
                    }
                }
            }

            kb_design_group group_array[] = new kb_design_group[groups.size()];

            //  construct CsticType with group_array
            ctypes[i++] =  new CsticType(_typeManager, sceCstic, kbType, (kb_design_group[]) groups.toArray(group_array));
            int j = i-1;
            // Keys are characteristic names; if two share a name, the later one replaces the
            // earlier in the map while both stay in the array.
            csticTypesMap.put(ctypes[j].getName(), ctypes[j]);
        }
        return ctypes;
    }

    public CsticType getCsticType(String csticTypeName) {
    	// the name map is filled when the cstic types are loaded
    	getCsticTypes();
    	CsticType csticType = null;
    	// An unknown name yields null.
    	if(csticTypesMap.containsKey(csticTypeName)){
    		csticType = csticTypesMap.get(csticTypeName);
    	}
        return csticType;
    }


    public CsticType[] getCsticTypes() {
        // Loading also fills csticTypesMap, so both are built together under the same lock.
        if (_csticTypes == null) {
            synchronized (this) {
                if (_csticTypes == null) {
                    _csticTypes = _getCsticTypes(_kbType);
                }
            }
        }

        return _csticTypes;
    }

    /**
     * if no groups exist displayable=false is set!
     */
    public boolean hasCsticGroups(){
        boolean displayable = true;

        // Passing null asks for texts in the default language; only the count of groups matters
        // here.
        String []groups = getCsticGroups(null);
        // False both when the type has no design groups and when every group is print-relevant.
        if( groups.length == 0 ){
            displayable = false;
        }

        return displayable;
    }

    public String[] getCsticGroups(language lang){
        Vector vec = new Vector();
        // With no kb_type, no group sequence, or only print-relevant groups, the shared empty
        // array is returned.
        String[] result = _EMPTY_STR_ARRAY;

        if (_kbType != null) {

        	kb_design_group_seq groupSeq = _kbType.kb_get_design_groups();
            if (groupSeq != null) {
                for (Enumeration groups= groupSeq.elements(); groups.hasMoreElements() ;  ){
                    kb_design_group group = (kb_design_group)groups.nextElement();
                    if(group != null){
                        if(!group.is_print_relevant_p()){
                            vec.addElement(group);
                        }
                    }
                }
            }

            if (vec.size() > 0) {
                int size = vec.size();
                result = new String[size];
                for (int i=0; i<size; ++i) {
                    // A null language selects the default-language text of each group.
                    if (lang != null) {
                        result[i] = ((kb_design_group)vec.elementAt(i)).expl_get_text(lang);
                    }else {
                        result[i] = ((kb_design_group)vec.elementAt(i)).expl_get_text();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches on the default-language text and returns the first hit; unlike getCsticGroups,
     * print-relevant groups are not skipped.
     */
    kb_design_group _getSceDesignGroup(String name) {
        kb_design_group_seq groups = _kbType.kb_get_design_groups();
        if (groups == null) {
            return null;
        }
        Enumeration         e = groups.elements();
        kb_design_group     group;
        while (e.hasMoreElements()) {
            group = (kb_design_group)e.nextElement();
            if (group.expl_get_text().equals(name)) {
                return group;
            }
        }
        return null;
    }
    /**
     * Same search, but compares the text in the given language.
     */
    kb_design_group _getSceDesignGroup(String name, language lang) {
        kb_design_group_seq groups = _kbType.kb_get_design_groups();
        if (groups == null) {
            return null;
        }
        Enumeration         e = groups.elements();
        kb_design_group     group;
        while (e.hasMoreElements()) {
            group = (kb_design_group)e.nextElement();
            if (group.expl_get_text(lang).equals(name)) {
                return group;
            }
        }
        return null;
    }

    public String[] getDescriptionLines(language lang){
        String[] lines = _EMPTY_STR_ARRAY;
        
        try{
            // Only documentable types carry long text; any other type gives the shared empty
            // array.
            if ((_kbType != null) && _kbType instanceof kb_documentable) {
                kb_longtxt_seq seq = ((kb_documentable)_kbType).kb_get_longtxt(lang);
    
                if (seq != null && seq.length() > 0) {
                    kb_longtxt_line  line;
                    int i=0;
                    lines = new String[seq.length()];
    
                    for (Enumeration elts = seq.elements(); elts.hasMoreElements(); ++i) {
                        line = (kb_longtxt_line)elts.nextElement();
                        lines[i] = line.kb_get_line();
                    }
                }
            }
        }catch(Exception e){
            logging.catching(e); 
        }
        return lines;
    }
    //Returns the format information of each description line of the material
    public String[] getDescriptionFormatInfo(language lang){
        String[] formatInfo = _EMPTY_STR_ARRAY;
        try{
            if ((_kbType != null) && _kbType instanceof kb_documentable) {
                kb_longtxt_seq seq = ((kb_documentable)_kbType).kb_get_longtxt(lang);
    
                if (seq != null) {
                    kb_longtxt_line  line;
                    int i=0;
                    // An empty sequence yields a new zero-length array; the entries line up index
                    // by index with getDescriptionLines.
                    formatInfo = new String[seq.length()];
                    for (Enumeration elts = seq.elements(); elts.hasMoreElements(); ++i) {
                        line = (kb_longtxt_line)elts.nextElement();
                        formatInfo[i] = line.kb_get_textform();
                    }
                }
            }
        }catch(Exception e){
            logging.catching(e); 
        }
        return formatInfo;
    }
    
    public String getDescription(language lang){
        String[] lines = getDescriptionLines(lang);
        String[] format = getDescriptionFormatInfo(lang);
        // Lines and format codes are passed as parallel arrays; with no formatter from EalSession
        // the result is an empty string, not null.
        SAPScriptFormatter formatter = EalSession.getSAPScriptFormatter();
        if (formatter != null) {
            return formatter.getFormatted(lines, format);
        }else{
            return "";
        }        
    }

    public String[] getCsticNames() {
        CsticType[] csticTypes = getCsticTypes();
        // The order follows getCsticTypes, which follows the kb_type's characteristic order.
        String[] names = new String[csticTypes.length];
        for (int i=0; i<csticTypes.length; ++i) {
            names[i] =  csticTypes[i].getName();
        }
        return names;
    }

    public byte[] getImage() {
        byte[] document_data = null;
        kb_documentable documentable;
        kb_document current_document;
        kb_docref docref;
        kb_docref_seq docrefs;
        Enumeration e;
        if ((_kbType != null) && _kbType instanceof kb_documentable) {
            documentable = (kb_documentable)_kbType;

            docrefs = documentable.kb_get_docrefs();

            // Every reference is scanned, so if several have doctype "DRW" the data of the last
            // one with a document wins; null if none matches.
            for (e = docrefs.elements(); e.hasMoreElements();) {
                docref = (kb_docref)e.nextElement();
                if (docref.get_doctype().equals("DRW")) {
                    current_document = documentable.kb_get_document(docref);
        
                    if (current_document != null) {
                        document_data = current_document.kb_get_data();
                    }
                }
            }
        }
        return document_data;
    }
    
    public Collection getDocumentNames() {
        _documentTypes = (HashMap)DocumentTypes.getDocumentTypes();
        // The result is a flat list of pairs, type label then URI, so it always holds an even
        // number of entries.
        Collection documents = new ArrayList();
        if ((_kbType != null) && _kbType instanceof kb_documentable) {
            kb_documentable documentable = (kb_documentable)_kbType;
            kb_docref_seq docrefs = documentable.kb_get_docrefs();
            
            for (Enumeration e = docrefs.elements(); e.hasMoreElements();) {
                kb_docref docref = (kb_docref)e.nextElement();
                if(docref == null) continue;
                
                kbrti_document_service docservice = docref.get_service();
                if(docservice == null) continue;
                
                String document = docservice.get_document_uri();
                if(document == null) continue;
                
                String type = null;
                // Only the text after the last dot is looked up; a URI without a dot is looked up
                // as a whole, and a lookup miss leaves type null.
                StringTokenizer tokenizer = new StringTokenizer(document,".",false);
                while(tokenizer.hasMoreTokens()){
                    String token = tokenizer.nextToken();
                    if(tokenizer.hasMoreTokens())
                        continue;
                    type = (String) _documentTypes.get(token);
                }
                
                // An unmatched suffix is labelled "Unknown" so the pair layout is kept.
                if(type == null) {
                    documents.add("Unknown");
                    documents.add(document);
                }
                else {
                    documents.add(type);
                    documents.add(document);
                }
            }
        }
        return documents;
    }

    public void addSubType(InstanceType subType) {
        // If the subtypes have not been loaded yet, nothing is added here; a later getSubTypes
        // then reads them from the kb_type instead.
        if(_subTypes != null) {
            List subTypesList = new ArrayList();
            subTypesList.addAll(Arrays.asList(_subTypes));
            subTypesList.add(subType);
            InstanceType[] subTypesTemp= new InstanceType[subTypesList.size()];
            subTypesTemp = (InstanceType[]) subTypesList.toArray(subTypesTemp);
            _subTypes = subTypesTemp;
        }
    }

}
