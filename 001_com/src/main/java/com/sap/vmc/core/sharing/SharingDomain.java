/*
 * Gives sharing domains a hierarchical naming scheme in which each domain has a full name built
 * from segments joined by '/', and the root's full name is the empty string. The root instance is
 * obtained once, during class initialization, from the nested Factory, which asks FactoryBase for
 * an implementation class. Name parsing and navigation to the enclosing domain are done here, but
 * every lookup by name goes through the root's abstract getSharingDomain. encode and decode escape
 * '^' and '/' so any string can be used as a single name segment.
 */
package com.sap.vmc.core.sharing;

import com.sap.vmc.core.FactoryBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Set;

public abstract class SharingDomain {
    /**
     * Runs during static initialization and, through Factory, assigns sharingDomainClass; the
     * Class fields below have no initializers, so that assignment is not overwritten later in the
     * same initialization.
     */
    private static SharingDomain rootDomain = Factory.getInstance();
    private String fullName;
    private String name;
    public static final char SEPARATOR = '/';
    /**
     * Extra buffer capacity for encode and decode, since each escaped character adds one char.
     */
    private static final int SLACK = 16;

    static class Factory extends FactoryBase{
        static SharingDomain getInstance(){
            try {
                // The Class object is looked up on first use and cached in the static field, so
                // later calls skip classForName.
                return (SharingDomain) createImplementation
                        (sharingDomainClass==null? sharingDomainClass =classForName("com.sap.vmc.core.sharing.SharingDomain"):sharingDomainClass);
            } catch (ClassNotFoundException cnfe) {
                throw new InternalError("Cannot create root sharing domain: "+cnfe);
            }
        }
        static ShareabilityAnalyzer getShareabilityAnalyzer(){
            try {
                return (ShareabilityAnalyzer) createImplementation
                        (shareabilityAnalyzerClass==null? shareabilityAnalyzerClass = classForName("com.sap.vmc.core.sharing.ShareabilityAnalyzer"):shareabilityAnalyzerClass);
            } catch (ClassNotFoundException cnfe) {
                throw new InternalError("Cannot create shareability analyzer: "+cnfe);
            }
        }
        static SharedGarbageCollector getSharedGarbageCollector(){
            try {
                return (SharedGarbageCollector) createImplementation
                        (sharedGarbageCollectorClass==null? sharedGarbageCollectorClass = classForName("com.sap.vmc.core.sharing.SharedGarbageCollector"):sharedGarbageCollectorClass);
            } catch (ClassNotFoundException cnfe) {
                throw new InternalError("Cannot create shared garbage collector: "+cnfe);
            }
        }
        static SharedTransientReference getSharedTransientReference(Object referent){
            try {
                // Unlike the other factory methods, this one needs a constructor argument, so it
                // resolves the implementation class and calls its public one-argument constructor
                // that takes Object.
                Class impl = findImplementationClass(sharedTransientReferenceClass==null? sharedTransientReferenceClass = classForName("com.sap.vmc.core.sharing.SharedTransientReference"):sharedTransientReferenceClass);
                Constructor ctor = impl.getConstructor(new Class[] {objectClass==null?objectClass=classForName("java.lang.Object"):objectClass});
                return (SharedTransientReference) ctor.newInstance(new Object[] {referent});
            } catch (ClassNotFoundException cnfe) {
                throw new InternalError("Cannot create shared transient reference: "+cnfe);
            } catch (NoSuchMethodException nsme) {
                throw new InternalError("Cannot create shared transient reference: "+nsme);
            } catch (IllegalAccessException iae) {
                throw new InternalError("Cannot create shared transient reference: "+iae);
            } catch (InstantiationException ie) {
                throw new InternalError("Cannot create shared transient reference: "+ie);
            } catch (InvocationTargetException ite) {
                // Reports the exception thrown inside the constructor rather than the reflective
                // wrapper.
                throw new InternalError("Cannot create shared transient reference: "+ite.getTargetException());
            }
        }
    }

    static Class sharingDomainClass;
    static Class shareabilityAnalyzerClass;
    static Class sharedGarbageCollectorClass;
    static Class sharedTransientReferenceClass;
    static Class objectClass;

    protected SharingDomain(){
        fullName ="";
    }
    /**
     * The name must be non-empty and must not start or end with SEPARATOR. For example, enclosing
     * "/a" and name "b" give "/a/b", and a child "x" of the root gives "/x".
     */
    protected SharingDomain(SharingDomain enclosingDomain, String name){
        if(enclosingDomain==null || name==null || name.length()==0 || name.indexOf(SEPARATOR)==0 || name.charAt(name.length()-1)==SEPARATOR)
            throw new IllegalArgumentException("invalid domain name '"+name+"'");
        StringBuffer buf = new StringBuffer(enclosingDomain.fullName.length()+name.length()+1);
        buf.append(enclosingDomain.fullName).append(SEPARATOR).append(name);
        fullName = buf.toString();
    }
    /**
     * Accepts "" for the root, or a string that starts with '/' and does not end with '/'; a null
     * argument fails with NullPointerException at length().
     */
    protected SharingDomain(String fullName){
        int len = fullName.length();
        if (len != 0 && (fullName.charAt(0) != SEPARATOR ||
                         fullName.charAt(len - 1) == SEPARATOR))
            throw new IllegalArgumentException("invalid domain full name '"+fullName+"'");
        this.fullName = fullName;
    }
    public static SharingDomain getRootSharingDomain(){
        return rootDomain;
    }
    /**
     * Strips the leading separator and resolves the rest against the root, so "/a/b" becomes
     * root.getSharingDomain("a/b"). A null argument throws NullPointerException.
     */
    public static SharingDomain getSharingDomainByFullName(String fullName){
        if (fullName.equals("")){
            return getRootSharingDomain();
        } else {
            if(fullName.charAt(0)!= SEPARATOR)
                throw new IllegalArgumentException("full name must start with SharingDomain.SEPARATOR");
            return getRootSharingDomain().getSharingDomain(fullName.substring(1));
        }
    }
    /**
     * Computed lazily from the text after the last separator and then cached: "/a/b" gives "b",
     * and the root's "" has no separator and gives "".
     */
    public String getName(){
        if(name!=null)
            return name;
        int lastSlashPos = fullName.lastIndexOf(SEPARATOR);
        name = lastSlashPos==-1? fullName: fullName.substring(lastSlashPos+1);
        return name;
    }
    public String getFullName(){
        return fullName;
    }
    /**
     * Returns null for the root. For "/a" the last separator is at 0, so the root is returned; for
     * "/a/b" it is at 2, so "a" is looked up from the root.
     */
    public SharingDomain getEnclosingDomain(){
        if (fullName.length() == 0){
            return null;
        } else {
            int lastSlashPos = fullName.lastIndexOf(SEPARATOR);
            return (lastSlashPos == 0)
                    ? getRootSharingDomain()
                    : getRootSharingDomain().getSharingDomain(fullName.substring(1, lastSlashPos));
        }
    }
    public abstract SharingDomain getSharingDomain(String domainName);
    public abstract MappableSharedClosure getMappableSharedClosure(String name);
    public abstract CopyOnlySharedClosure getCopyOnlySharedClosure(String name);
    public abstract Set copyOnlySharedClosures();
    public abstract SharedLock getSharedLock(String name);
    public abstract ClassLoader getSharedClassLoader(ClassLoader[] parents, URL[] urls, String name);
    /**
     * Wraps the single parent in a one-element array and delegates to the array overload.
     */
    public ClassLoader getSharedClassLoader(ClassLoader parent, URL[] urls, String name){
        return getSharedClassLoader(new ClassLoader[]{parent}, urls, name);
    }
    /**
     * Always resolved through the root domain, whichever domain the loader belongs to.
     */
    public static SharedClassLoaderDescriptor getSharedClassLoaderDescriptor(ClassLoader loader){
        return rootDomain.getSharedClassLoaderDescriptorFromDomain(loader);
    }
    protected abstract SharedClassLoaderDescriptor getSharedClassLoaderDescriptorFromDomain(ClassLoader loader);
    public String toString(){
        return "com.sap.vmc.core.sharing.SharingDomain["+getFullName()+"]";
    }
    /**
     * Two domains are equal only if they have the same runtime class and the same full name;
     * hashCode uses the same full name, so the two stay consistent.
     */
    public boolean equals(Object obj){
        if(obj==null || getClass()!= obj.getClass())
            return false;
        return fullName.equals(((SharingDomain)obj).fullName);
    }
    public int hashCode(){
        return fullName.hashCode();
    }
    /**
     * Escapes '^' as "^^" and '/' as "^\", so the result contains no SEPARATOR; for example
     * "a/b^c" becomes "a^\b^^c". The same instance is returned when nothing needs escaping.
     */
    public static String encode(String str){
        int len = str.length();
        int i = 0;
        // find the first character that needs escaping
        scan:
        while(i<len){
            switch(str.charAt(i)){
            case '^':
            case '/':
                break scan;
            default:
                i = i+1;
                break;
            }
        }
        // The unchanged prefix before the first special character is copied in one piece, and the
        // loop processes only the rest.
        if(i<len){
            StringBuffer encoded = new StringBuffer(len+SLACK);
            encoded.append(str.substring(0, i));
            for(int j=i; j<len; j++){
                char c = str.charAt(j);
                switch(c){
                case '^':
                    encoded.append("^^");
                    break;
                case '/':
                    encoded.append("^\\");
                    break;
                default:
                    encoded.append(c);
                    break;
                }
            }
            return encoded.toString();
        } else {
            return str;
        }
    }
    /**
     * Reverses encode: "^^" becomes '^' and "^\" becomes '/', so "a^\b^^c" gives "a/b^c". A
     * backslash not preceded by '^' is kept as is.
     */
    public static String decode(String str){
        int len = str.length();
        int i = 0;
        while(i<len && str.charAt(i)!='^')
            i = i+1;
        if(i<len){
            StringBuffer decoded = new StringBuffer(len+SLACK);
            decoded.append(str.substring(0, i));
            // Set after an unpaired '^' and cleared by the character that completes the escape
            // pair.
            boolean escaped = false;
            for(int j=i; j<len; j++){
                char c = str.charAt(j);
                switch(c){
                case '^':
                    if(escaped){
                        escaped = false;
                        decoded.append(c);
                    } else {
                        escaped = true;
                    }
                    break;
                case '\\':
                    if(escaped){
                        escaped = false;
                        decoded.append('/');
                    } else {
                        decoded.append(c);
                    }
                    break;
                default:
                    // Any character other than '^' or '\' after an escape character is rejected,
                    // as in "^x".
                    if(escaped)
                        throw new IllegalArgumentException("Illegal escape sequence '^"+c+"'");
                    decoded.append(c);
                }
            }
            // A string ending in an unpaired '^', such as "ab^", is rejected.
            if(escaped)
                throw new IllegalArgumentException("Illegal trailing escape character");
            return decoded.toString();
        } else {
            return str;
        }
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError carrying the original as its
     * cause, so callers receive an Error rather than a checked exception.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e){
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
