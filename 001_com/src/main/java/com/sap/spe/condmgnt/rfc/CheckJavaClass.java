/*
 * Remote-call handler that checks whether a named class can be loaded and instantiated, and
 * whether it implements a given interface and extends a given superclass. Each of the four export
 * flags starts as U, becomes X when its check fails and a blank when it passes. The checks run in
 * that order; a failed load or instantiation returns at once and leaves the later flags at U, and
 * a null or blank interface or superclass name counts as passed.
 */
package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.vmc.RFCContainer.HandlerAbortException;

public class CheckJavaClass extends HandlerAdapter {


    private static final String IV_CLASSNAME = "IV_CLASSNAME";
    private static final String IV_SUPERCLASSNAME = "IV_SUPERCLASSNAME";
    private static final String IV_INTERFACENAME = "IV_INTERFACENAME";
    private static final String EV_CLASSLOADINGFAILED = "EV_CLASSLOADINGFAILED";
    private static final String EV_INSTANCIATIONFAILED = "EV_INSTANCIATIONFAILED";
    private static final String EV_SUPERCLASSNOTINHERITED = "EV_SUPERCLASSNOTINHERITED";
    private static final String EV_INTERFACENOTIMPLEMENTED = "EV_INTERFACENOTIMPLEMENTED";

    private final static String EXC_CLASS_INVALID = "CLASS_INVALID";
    private final static String EXC_INTERFACE_INVALID = "INTERFACE_INVALID";
    private final static String EXC_SUPERCLASS_INVALID = "SUPERCLASS_INVALID";


    @Override
    protected void handleRequest() throws AbapException,
            HandlerAbortException {

        String classname = getImportString(IV_CLASSNAME);
        String superclassname = getImportString(IV_SUPERCLASSNAME);
        String interfacename = getImportString(IV_INTERFACENAME);

        Class clazz;
        // U is written before any check, so a flag still reading U tells the caller that its check
        // never ran.
        setExportString(EV_CLASSLOADINGFAILED, "U");
        setExportString(EV_INSTANCIATIONFAILED, "U");
        setExportString(EV_SUPERCLASSNOTINHERITED, "U");
        setExportString(EV_INTERFACENOTIMPLEMENTED, "U");

        // Only a null class name is rejected outright, with CLASS_INVALID; the other import
        // strings may be null.
        if (classname == null) {
            throw new AbapException(EXC_CLASS_INVALID);
        }
        try {
            // Class.forName(String) uses this handler's defining class loader and initializes the
            // class; only ClassNotFoundException becomes the X flag, while errors raised during
            // linking or static initialization propagate.
            clazz = Class.forName(classname);
        } catch (ClassNotFoundException e) {
            setExportString(EV_CLASSLOADINGFAILED, "X");
            return;
        }
        setExportString(EV_CLASSLOADINGFAILED, " ");

        try {
            // newInstance needs an accessible no-argument constructor; the created object is
            // discarded, and exceptions thrown by the constructor body itself are not caught here.
            clazz.newInstance();
        } catch (InstantiationException e) {
            setExportString(EV_INSTANCIATIONFAILED, "X");
            return;
        } catch (IllegalAccessException e) {
            setExportString(EV_INSTANCIATIONFAILED, "X");
            return;
        }
        setExportString(EV_INSTANCIATIONFAILED, " ");

        // The name is trimmed only for the emptiness test and compared untrimmed. This check must
        // run before the superclass loop below, which reassigns clazz.
        if (interfacename != null && interfacename.trim().length() != 0) {

            boolean interface_found = implementsInterface(clazz, interfacename);
            if (interface_found) {
                setExportString(EV_INTERFACENOTIMPLEMENTED, " ");
            } else {
                setExportString(EV_INTERFACENOTIMPLEMENTED, "X");
            }
        }else{
          setExportString(EV_INTERFACENOTIMPLEMENTED, " ");
        }

        if (superclassname != null && superclassname.trim().length() != 0) {

            // Compares the class itself and then each ancestor, stopping once the current class
            // has no superclass, so that last class is never compared; for a.C extends a.B, both
            // a.C and a.B yield a blank.
            boolean superclass_found = false;
            while (clazz.getSuperclass() !=  null && !superclass_found) {
              if (clazz.getName().equals(superclassname)){
                  superclass_found=true;
              }
              clazz = clazz.getSuperclass();
            }
            if (superclass_found) {
                setExportString(EV_SUPERCLASSNOTINHERITED, " ");
            } else {
                setExportString(EV_SUPERCLASSNOTINHERITED, "X");
            }
        }else{
            setExportString(EV_SUPERCLASSNOTINHERITED, " ");
        }

    }

    /**
     * Walks c and its superclasses; for every directly declared interface it matches by name or
     * recurses into that interface's own super-interfaces, so a class implementing java.util.List
     * is also reported for java.util.Collection. For an interface, getSuperclass is null and the
     * outer loop runs once.
     */
    private static boolean implementsInterface(Class c, String name) {
        for (Class k = c; k != null; k = k.getSuperclass()) {
            Class[] ifs = k.getInterfaces();
            for (int i = 0; i < ifs.length; i++) {
                if (ifs[i].getName().equals(name) || implementsInterface(ifs[i], name)) {
                    return true;
                }
            }
        }
        return false;
    }

}
