package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.ShareabilityAnalyzer;
import com.sap.vmc.core.sharing.ShareabilityProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Help class for realization of CopyOnlyShared and MappableShared Closure.
 *  The shared subgraph is kept serialized and deserialized on map() and copy().
 */
class SharedClosureImpl 
{
    // outer public Closure's full name
    private String fullName;

    // serialized root object of the subgraph to be shared (and its loaders)
    private byte[] serializedRoot;
    /**
     * Entry i is the class loader whose index i was written after each class descriptor;
     * deserialization resolves classes through this array.
     */
    private ClassLoader[] rootLoaders;
    
    // cached de-serialized objects
    private Object mappedRoot;
    
    // nonserialized root of the subgraph to be shared;
	//      used if omitSerialization is true
    private Object root;
    
    private boolean isCopyOnly;

    // boolean configuration flags
    private static boolean checkShareability = initCheckShareability();
    /**
     * Read once at class load from a system property; when true the root object itself is kept and
     * map() and copy() return that same instance.
     */
    private static boolean omitSerialization = initOmitSerialization();

    // global table and methods
    private static HashMap closureTable = new HashMap();
    
    /** Use createLimited to get instances of this class.
     *  The referred objects are serialized to support copy().
     */
    private SharedClosureImpl(String n, Object r, boolean copyOnly) throws NotShareableException {
        fullName = n;
		isCopyOnly = copyOnly;
        
        // NotShareableError carries the checked exception out of annotateClass, which may only
        // throw IOException, and is unwrapped here.
        try {
            serializeRootObject(r);
        } catch (NotShareableError err) {
            throw err.wrapped;
        } catch (IOException ex) {
            // The message of the IOException is used as the class name in the text shown.
            throw new NotShareableException(
                "Class '" + ex.getMessage() + "' is not a shareable class: " + System.getProperty("line.separator") +
                "  It is not serializable.");
        }
    }
    
    /** Creates a new SharedClosureImpl, unless the number of bytes needed
     *  to replicate this object's subgraph exceeds the given maximum.
     */
    static synchronized SharedClosureImpl createLimited(String n, Object r, int max, boolean createLock, boolean copyOnly) throws NotShareableException {
        // The closure is built and serialized before the size check, so an oversized subgraph is
        // still fully serialized once.
        SharedClosureImpl result = new SharedClosureImpl(n, r, copyOnly);
        // A max of 0 means no limit. Only an accepted closure is registered, replacing any earlier
        // one under the same name.
        if (max == 0 || result.getSize() <= max) {
            closureTable.put(n, result);
            return result;
        }
        return null;
    }
    
    static synchronized SharedClosureImpl find(String n) {
        return (SharedClosureImpl)closureTable.get(n);
    }
    
    public Object map() {
        // The deserialized root is cached, so repeated map() calls share one instance until
        // delete() clears it.
        if (mappedRoot != null) {
            return mappedRoot;
        } 
		if (isCopyOnly) {
			throw new InternalError("map() called for copyOnly SharedClosureImpl");
		}
		mappedRoot = deSerializeRootObject();
        return mappedRoot;
    }
    
	public Object copy() {
        if (omitSerialization) {
			return root;
		}
		// Copy-only closures null their data on delete(), after which copy() returns null.
		if (serializedRoot == null) {
			// already deleted
			return null;
		}
		// Each call deserializes afresh, so every caller gets its own copy of the subgraph.
		return deSerializeRootObject();
	}
    
    public void delete() {
        // Locks the class object, the same monitor the static synchronized methods use, so the
        // check and the removal are atomic with respect to find and createLimited.
        synchronized (sharedClosureClass != null ? sharedClosureClass : (sharedClosureClass = classForName("com.sap.vmc.core.impl.generic.sharing.SharedClosureImpl"))) {
            // Only removes the table entry if it still points to this instance; a newer closure
            // under the same name stays registered.
            if (isCurrent()) {
                closureTable.remove(fullName);
            }
        }
		if (isCopyOnly) {
			// copy-only closures drop their data
			serializedRoot = null;
			root = null;
		}

		mappedRoot = null;
    }
    
    /** True if this closure is the one registered under its full name.
     */
    public boolean isCurrent() {
        return find(fullName) == this;
    }
    
	public int getSize() {
        if (omitSerialization) {
			// on the basis that omitter really omits no byte, we return 1
			// as a sign that we are not able to determine the byte size,
			// but the copy/map stuff is still valid
			return (root == null) ? -1 : 1;
		} 
		// Returns the serialized byte count, or -1 once the data has been dropped.
		return (serializedRoot == null) ? -1 : serializedRoot.length;
    }
    
    private void checkForDisabled(String name, ClassLoader cl) {
        // Only loaders of the shared class loader implementation can be disabled; any other loader
        // is ignored.
        if (!(cl instanceof SharedClassLoaderImpl)) return;
        SharedClassLoaderImpl scl = (SharedClassLoaderImpl)cl;
        
        if (scl.isDisabled()) {
            Tracer tracer = TracerFactory.getTracer(sharedClosureClass != null ? sharedClosureClass : (sharedClosureClass = classForName("com.sap.vmc.core.impl.generic.sharing.SharedClosureImpl")));
            tracer.trace("SCL: shared closure '" + fullName + "' contains class defined by disabled class loader <" + scl.getName() + "," + name + ">");
        }
    }
    
    private void serializeRootObject(Object rootObject) throws IOException {
        if (omitSerialization) {    
            root = rootObject;
            return;
        }
        
        // Initial buffer of 100 KB (102400 bytes); the stream grows beyond that as needed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(100*1024);
        SharingEmulationObjectOutputStream out = new SharingEmulationObjectOutputStream(bytes, checkShareability);
        out.writeObject(rootObject);
        out.close();
        serializedRoot = bytes.toByteArray();
        // Must be read after the whole graph is written, since each new class can add a loader.
        rootLoaders = out.getLoaders();
    }
    
    private Object deSerializeRootObject() {
        if (omitSerialization) {
            return root;
        }
        
        try {
            ByteArrayInputStream bytes = new ByteArrayInputStream(serializedRoot);
            SharingEmulationObjectInputStream in = new SharingEmulationObjectInputStream(bytes, rootLoaders);
            Object result = in.readObject();
            in.close();
            return result;
        }
        catch (IOException ex) {
            // Unreadable bytes are treated as an internal failure, because they were produced by
            // this class.
            throw new InternalError("cannot deserialize closure: " + ex);
        }
        catch (ClassNotFoundException ex) {
            throw new InternalError("cannot deserialize closure: " + ex);
        }
    }
    
    private static boolean initCheckShareability(){
        String p = System.getProperty("com.sap.vmc.checkShareability");
        if (p != null && p.equals("true")) {
            return true;
        }
        return false;
    }
    
    private static boolean initOmitSerialization(){
        String p = System.getProperty("com.sap.vmc.omitSerialization");
        if (p != null && p.equals("true")) {
            return true;
        }
        return false;
    }

    
    private static class NotShareableError extends Error {
        NotShareableException wrapped;
        
        NotShareableError(NotShareableException x) {
            wrapped = x;
        }
    }
    
    /** ObjectOutputStream that records the defining class loader of each written class
     *  and optionally checks the shareability of the classes.
     */
    private static class SharingEmulationObjectOutputStream extends ObjectOutputStream {
        /** Maps a class loader to its position in the loader table.
         */
        private HashMap loadersTable = new HashMap();
        private int nextLoaderIdx = 0;
        
        private ShareabilityAnalyzer shareabilityAnalyzer;
        
        public SharingEmulationObjectOutputStream(OutputStream out, boolean checkShareability) throws IOException {
            super(out);
            
            if (checkShareability) {
                shareabilityAnalyzer = ShareabilityAnalyzer.getInstance();
            }
        }
        
        /** Checks the class's shareability if requested and writes the index
         *  of its defining class loader.
         */
        protected void annotateClass(Class cl) throws IOException {
            // NotSerializableException is exempt from the shareability check; it can be written
            // into the stream as the reason for a failed write.
            if (cl != (notSerializableExceptionClass != null ? notSerializableExceptionClass : (notSerializableExceptionClass = classForName("java.io.NotSerializableException"))) 
                && shareabilityAnalyzer != null) 
            {
                ShareabilityProperties check = shareabilityAnalyzer.examineClass(cl);
                if (!check.isShareable()) {
                    throw new NotShareableError(new NotShareableException(check));
                }
            }
            
            // Loaders get indices in first-seen order: the first loader is 0, the next new one 1,
            // and so on. A class loaded by the bootstrap loader maps under the null key.
            Integer idx = (Integer)loadersTable.get(cl.getClassLoader());
            if (idx == null) {
                idx = new Integer(nextLoaderIdx++);
                loadersTable.put(cl.getClassLoader(), idx);
            }
            // This int is read back by resolveClass before the class is resolved, so both sides
            // must keep the same order.
            writeInt(idx.intValue());
        }
        
        /** Writes the proxy class name followed by its class loader index.
         */
        protected void annotateProxyClass(Class cl) throws IOException {
            // The name is written before annotateClass writes the loader index, matching the read
            // order in resolveProxyClass.
            writeUTF(cl.getName()); 
            annotateClass(cl);
        }

        public ClassLoader[] getLoaders() {            
            ClassLoader[] result = new ClassLoader[loadersTable.size()];
            
            for (Iterator iter = loadersTable.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry)iter.next();
                result[((Integer)entry.getValue()).intValue()] = (ClassLoader)entry.getKey();
            }
            return result;
        }    
    }
    
    /**
     * An inner class, not a static one, so resolveClass can call checkForDisabled and report this
     * closure's name.
     */
    private class SharingEmulationObjectInputStream extends ObjectInputStream {
        private ClassLoader[] loaders;

        public SharingEmulationObjectInputStream(InputStream in, ClassLoader[] l) throws IOException, StreamCorruptedException {
            super(in);
            
            loaders = l;
        }
        
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // read the original class loader
            int loaderIdx = readInt();
            checkForDisabled(desc.getName(), loaders[loaderIdx]);
            
            try {
                // The class is not initialized here; if the recorded loader cannot find it, the
                // default resolution is tried.
                return Class.forName(desc.getName(), false, loaders[loaderIdx]);
            }
            catch(ClassNotFoundException ex) {
                return super.resolveClass(desc);
            }
        }
        
        protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {        
            String name = readUTF();
            
            // read the original class loader
            int loaderIdx = readInt();
            
            // Loads the recorded proxy class by name; the interface list passed in is not used.
            return Class.forName(name, false, loaders[loaderIdx]);
        }
    }

    // lazily resolved class objects
    static Class sharedClosureClass;
    static Class notSerializableExceptionClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an error so the lazy initializers need no
            // checked-exception handling.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

}
