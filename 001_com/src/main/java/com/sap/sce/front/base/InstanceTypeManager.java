/*
 * Creates and holds the InstanceType objects of one knowledge base in a Hashtable keyed by
 * kb_type, and resolves them by kb_type or by name. The constructor wraps every class of the given
 * sequence, giving each the position at which it was enumerated as uid. Lookups by name scan all
 * entries and compare getName, which is rebuilt on every call.
 */
package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class InstanceTypeManager implements SceConstants {
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(InstanceTypeManager.class.getName());
    // == Member ==
    private Hashtable _types;

    // == Constructor ==
    InstanceTypeManager(oo_class_seq seq, KnowledgeBase kb) {
        _types = new Hashtable();
        _createTypes(seq,kb);
    }

    // == Interface ==
    private void _createTypes(oo_class_seq seq, KnowledgeBase kb) {
        oo_class      ooClass;
        InstanceType       type;
        Enumeration   elts = seq.elements();
        for (int i=0; elts.hasMoreElements(); ++i) {
            ooClass = (oo_class)elts.nextElement();
            // For example, three classes get uids 0, 1 and 2 in enumeration order.
            type = new InstanceType(ooClass, this, i, kb);
            _types.put(ooClass, type);
        }
    }

    public InstanceType getType(String name) {
        Enumeration            elts = _types.elements();
        InstanceType           type;
        while (elts.hasMoreElements()) {
            type = (InstanceType)elts.nextElement();
            // Hashtable order is not defined, so when names repeat, which match is returned is not
            // fixed; use getTypes(String) to get all of them.
            if (type.getName().equals(name)) {
                return type;
            }
        }

        Object[] args = new Object[]{name};
        logging.errorT("Cant find InstType {0}");
        return null;
    }

    public InstanceType[] getTypes(String name) {
        Vector result = new Vector();

        Enumeration            elts = _types.elements();
        InstanceType           type;
        while (elts.hasMoreElements()) {
            type = (InstanceType)elts.nextElement();
            if (type.getName().equals(name)) {
                result.addElement(type);
            }
        }
        InstanceType[] types = new InstanceType[result.size()];
        result.copyInto(types);
        return types;
    }

    public InstanceType[] getTypes() {
        Enumeration  elts = _types.elements();
        InstanceType type;
        Vector       vect = new Vector();
        while (elts.hasMoreElements()) {
            type = (InstanceType)elts.nextElement();
            // The type named "SCE_ANY" is left out of this list only.
            if (type.getName().equals("SCE_ANY"))
                continue;
            vect.addElement(type);
        }
        InstanceType[] types = new InstanceType[vect.size()];
        vect.copyInto(types);
        return types;
    }

    InstanceType getType(kb_type kbType) {
        InstanceType type = (InstanceType)_types.get(kbType);
        // An unregistered kb_type is logged and gives null, which callers such as InstanceType
        // store as null slots.
        if (type == null) {
            logging.errorT(null);
        }

        return type;
    }

    public InstanceType createInstType(kb_type kbType, KnowledgeBase kb) {
        // The uid is the count plus one: after three types with uids 0 to 2, the new type gets 4.
        InstanceType type = new InstanceType(kbType, this, _types.size()+1, kb);
        _types.put(kbType, type);
        return type;
    }
}
