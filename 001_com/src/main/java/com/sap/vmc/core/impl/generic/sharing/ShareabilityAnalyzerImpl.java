/*
 * Computes a bit set of reasons about whether a class can be shared. It reflects on the class's
 * serialization hooks, public no-arg constructor, finalizer, Reference ancestry and class loader,
 * and merges in the inheritable bits of its superclass. getShareabilityFlags is the entry point.
 * getAndCacheShareabilityFlags checks a cache chosen by the class's loader, runs
 * checkClassForShareability on a miss, and stores the result. The check recurses up the superclass
 * chain through that same cached path. The Class objects it compares against are loaded lazily
 * into static fields.
 */
package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.DefinedShareableClasses;
import com.sap.vmc.core.sharing.ShareabilityAnalyzer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

public class ShareabilityAnalyzerImpl extends ShareabilityAnalyzer
{
    /**
     * Filled once at class initialization from DefinedShareableClasses.getList. It is only used to
     * add 0x10 to classes that already carry some other bit.
     */
    private static HashSet definedShareableClasses = initDefinedShareableClasses();
    /**
     * Holds results for classes of the bootstrap or system class loader. Classes of a
     * SharedClassLoaderImpl are cached in their loader, and classes of any other loader are not
     * cached at all.
     */
    private static HashMap shareabilityFlagsCache = new HashMap();    
    // reasons of the base class that are not passed on to subclasses
    private static final int REASON_INHERITABLE_MASK = ~(0x40 | 0x20 | 0x10);
    
    /**
     * These fields are filled on first use by the null-check ternaries, through loadClass, and
     * then reused.
     */
    static Class serializableClass;
    static Class objectInputStreamClass;
    static Class objectOutputStreamClass;
    static Class objectInputClass;
    static Class objectOutputClass;
    static Class objectStreamFieldArrayClass;
    static Class referenceClass;
    static Class objectClass;
    
    /**
     * Drops 0x2000 whenever 0x40 is set. A class only gains 0x2000 on its own while it has 0x40,
     * so the bit survives only when inherited. For example, a Serializable subclass of a
     * non-serializable base whose cached flags hold 0x2000 keeps it.
     */
    protected int getShareabilityFlags(Class clazz)
    {
        int retval = getAndCacheShareabilityFlags(clazz);
        if ((retval & 0x40) != 0 && 
            (retval & 0x2000) != 0)
        {
            retval &= ~0x2000;
        }
        return retval;
    }

    
    private static HashSet initDefinedShareableClasses()
    {
        Class[] classes = DefinedShareableClasses.getList();
        HashSet set = new HashSet(classes.length);
        for (int i = 0; i < classes.length; i++)
            set.add(classes[i]);
        return set;
    }

    /**
     * On a miss, checkClassForShareability calls back here for the superclass, so the whole
     * superclass chain is computed and cached first.
     */
    private int getAndCacheShareabilityFlags(Class clazz)
    {
        ClassLoader loader = clazz.getClassLoader();
        Integer cachedResult = null;
        if (loader instanceof SharedClassLoaderImpl)
            cachedResult = ((SharedClassLoaderImpl) loader).getCachedShareabilityFlags(clazz);            
        else if  (loader == null || loader == ClassLoader.getSystemClassLoader())
            cachedResult = getCachedShareabilityFlags(clazz);
        
        if (cachedResult != null)
            return cachedResult.intValue();

        int shareabilityFlags = checkClassForShareability(clazz);

        if (loader instanceof SharedClassLoaderImpl)
            ((SharedClassLoaderImpl) loader).putCachedShareabilityFlags(clazz, shareabilityFlags);
        else if  (loader == null || loader == ClassLoader.getSystemClassLoader())
            putCachedShareabilityFlags(clazz, shareabilityFlags);            
                
        return shareabilityFlags;		
    }
    
    private Integer getCachedShareabilityFlags(Class clazz)
    {        
        return (Integer) shareabilityFlagsCache.get(clazz);            
    }
    
    private void putCachedShareabilityFlags(Class clazz, int shareabilityFlags)
    {        
        shareabilityFlagsCache.put(clazz, new Integer(shareabilityFlags));            
    }
    
    /**
     * Arrays skip all member checks. They get only the loader bit and the 0x20 or 0x10 mark, with
     * no base-class flags.
     */
    private int checkClassForShareability(Class clazz)
    {
        int reason = 0;
        int baseClassReason = 0;
        Method finalizer = null;
        
        if (!clazz.isArray())
        {                    
                // getSuperclass returns null for Object, interfaces and primitives, so these start
                // as if their base had 0x40.
                if (clazz.getSuperclass() != null)
                    baseClassReason = getAndCacheShareabilityFlags(clazz.getSuperclass());
                else
                    baseClassReason |= 0x40;

                // 0x40 is recomputed for each class. It is set only when the base had it and this
                // class is not Serializable. Implementing Serializable therefore clears it for
                // that class and all its subclasses.
                if ((baseClassReason & 0x40) != 0)
                {
                    if ((serializableClass == null ? (serializableClass = loadClass("java.io.Serializable")) : serializableClass).isAssignableFrom(clazz))
                        reason &= ~0x40;
                    else
                        reason |= 0x40;
                }
                   
                // getDeclaredMethods lists only methods that clazz itself declares. Each hook sets
                // its bit in the declaring class, and the bits reach subclasses through the
                // base-class merge.
                Method[] methods = clazz.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++)
                {
                    Method method = methods[i];
                    
                    if ( method.getName().equals("readObject") && method.getParameterTypes().length == 1 &&
                         method.getParameterTypes()[0] == (objectInputStreamClass == null ? (objectInputStreamClass = loadClass("java.io.ObjectInputStream")) : objectInputStreamClass) )
                    {
                        reason |= 0x80;
                    }
                    else if ( method.getName().equals("writeObject") && method.getParameterTypes().length == 1 &&
                              method.getParameterTypes()[0] == (objectOutputStreamClass == null ? (objectOutputStreamClass = loadClass("java.io.ObjectOutputStream")) : objectOutputStreamClass) )
                    {
                        reason |= 0x100;                    
                    }
                    else if ( method.getName().equals("readExternal") && method.getParameterTypes().length == 1 &&
                              method.getParameterTypes()[0] == (objectInputClass == null ? (objectInputClass = loadClass("java.io.ObjectInput")) : objectInputClass) )
                    {
                        reason |= 0x200;
                    }
                    else if ( method.getName().equals("writeExternal") && method.getParameterTypes().length == 1 &&
                              method.getParameterTypes()[0] == (objectOutputClass == null ? (objectOutputClass = loadClass("java.io.ObjectOutput")) : objectOutputClass) )
                    {
                        reason |= 0x400;                    
                    }
                    else if ( method.getName().equals("readResolve") && method.getParameterTypes().length == 0 )
                    {
                        reason |= 0x800;
                    }
                    else if ( method.getName().equals("writeReplace") && method.getParameterTypes().length == 0 )
                    {
                        reason |= 0x1000;                    
                    }
                    else if ( method.getName().equals("finalize") && method.getParameterTypes().length == 0 )
                    {
                        finalizer = method;
                    }
                }  
                
                // if not serializable, check for a non-trivial public no-arg constructor
                if ((reason & 0x40) != 0)
                {
                    // getConstructor returns only a public no-arg constructor, and it is declared
                    // by clazz itself. A missing constructor sets 0x2000, and so does any class
                    // other than Object, because only Object's own constructor counts as trivial.
                    Constructor constructor = null;
                    try
                    {
                        constructor = clazz.getConstructor();
                    }
                    catch (NoSuchMethodException nsme) {}
                    
                    if (constructor == null || isNonTrivialMethod(constructor))
                        reason |= 0x2000;                     
                }
                     
                Field[] fields = clazz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++)
                {
                    Field field = fields[i];
                    
                    // Matches on the name and the exact type ObjectStreamField[], which is loaded
                    // through its binary name.
                    if ( field.getName().equals("serialPersistentFields") &&
                         field.getType() == (objectStreamFieldArrayClass == null ? (objectStreamFieldArrayClass = loadClass("[Ljava.io.ObjectStreamField;")) : objectStreamFieldArrayClass) )
                    {
                        reason |= 0x8000;
                    }
                }
                
                // if it has a non trivial finalizer
                if (finalizer != null && isNonTrivialMethod(finalizer))
                {
                    reason |= 0x10000;
                }
                
                // if it is a subclass of a Reference!
                if ((referenceClass == null ? (referenceClass = loadClass("java.lang.ref.Reference")) : referenceClass).isAssignableFrom(clazz))
                {
                    reason |= 0x20000;
                }                
        }
                    
        // classes not loaded by a shared class loader get a reason of their own
        if (!SharedClassLoaderFactoryImpl.isSharedClassLoader(clazz.getClassLoader()))
            reason |= 0x40000;

        // Merges the base flags minus 0x40, 0x20 and 0x10. For example, a base with 0x80|0x20
        // passes on only 0x80, so the subclass has a non-zero reason and cannot get 0x20.
        reason |= baseClassReason & REASON_INHERITABLE_MASK;

        // the class is explicitly shareable, unless
        // some reasons against the shareability were found so far
        if (reason != 0)
        {
            // mark classes from the defined shareable list
            if (definedShareableClasses.contains(clazz))
                reason |= 0x10;
        }
        else
        {
        	// mark class explicitly shareable
        	reason |= 0x20;
        }
        
        // 0x20 is set only when no other bit was found, and 0x10 only alongside other bits, so the
        // two never appear together.
        return reason;
    }
    
    /**
     * Treats a method as trivial only when it is declared by Object.
     */
    private static boolean isNonTrivialMethod(Method method)
    {
        return method.getDeclaringClass() != (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);            
    }
    
    private static boolean isNonTrivialMethod(Constructor constructor)
    {
        return constructor.getDeclaringClass() != (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);            
    }

    /**
     * Wraps a ClassNotFoundException in a NoClassDefFoundError that keeps it as the cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }    
    

}
