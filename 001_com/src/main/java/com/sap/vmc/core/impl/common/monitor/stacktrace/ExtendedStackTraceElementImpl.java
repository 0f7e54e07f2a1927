package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceElement;
import com.sap.vmc.core.monitor.stacktrace.ObjectReference;
import com.sap.vmc.core.monitor.stacktrace.ObjectType;
import com.sap.vmc.core.monitor.stacktrace.Type;
import com.sap.vmc.core.monitor.stacktrace.Value;

import java.util.Map;

/**
 * The only generic implementation for <code>ExtendedStackTraceElement</code>.
 */
public final class ExtendedStackTraceElementImpl implements ExtendedStackTraceElement, Resolvable {

    /**
     * The calling method's class name.
     */
    private final String className;

    /**
     * The type of the class.
     */
    private Object classType;

    /**
     * The method's names.
     */
    private final String methodName;

    /**
     * The method's signature.
     */
    private final String methodSignature;

    /**
     * The associated source file or <code>null</code> if not available.
     */
    private final String fileName;

    /**
     * The source file's line number, <code>-1</code> if not available.
     */
    private final int lineNumber;

    /**
     * <code>true</code> if this element denotes a native method.
     */
    private final boolean isNative;

    /**
     * <code>true</code> if this element denotes a compiled method.
     */
    private final boolean isCompiled;

    /**
     * The program counter offset or <code>-1</code> if not available.
     */
    private final int pcOffset;

    /**
     * <code>true</code> if the method is static.
     */
    private final boolean isStatic;

    /**
     * The method's declared parameter count (without the implicit
     * <code>this</code>).
     */
    private final int nrOfDeclaredParameters;

    /**
     * The local names.
     */
    private final String[] names;

    /**
     * The local values.
     */
    private final Value[] values;

    /**
     * The types associated with the locals. Each entry holds the type's address
     * as a <code>Long</code> until it is resolved to a <code>Type</code>.
     */
    private Object[] associatedTypes;

    /**
     * The class loader reference.
     */
    private Value classLoader;

    /**
     * The only constructor for a <code>ExtendedStackTraceElement</code>.
     * 
     * @param className
     *            the class name (never <code>null</code>)
     * @param classBlockAddress
     *            the class block address (never <code>0</code>)
     * @param classLoaderAddress
     *            the ClassLoader address, may be <code>0</code> to indicate 
     *            a <code>null</code> reference
     * @param methodName
     *            the method's name (never <code>null</code>)
     * @param methodSignature
     *            the method's signature (never <code>null</code>)
     * @param isNativeMethod
     *            <code>true</code> if this element denotes a native method
     * @param isCompiled
     *            <code>true</code> if this element denotes a compiled method
     * @param lineNumber
     *            the line number (may be <code>-1</code>)
     * @param fileName
     *            the file name (may be <code>null</code>)
     * @param pcOffset
     *            the pc offset (may be <code>-1</code>)
     * @param isStatic
     *            <code>true</code> if the method is static
     * @param nrOfDeclaredParameters
     *            the method's declared parameter count (value >=0 and <=255)
     * @param names
     *            the local names
     * @param values
     *            the local values
     * @param associatedTypes
     *            the addresses of the types associated with the locals
     * @throws IllegalArgumentException
     *             if <code>className</code> is <code>null</code>
     * @throws NullPointerException
     *             if <code>methodName</code>, <code>methodSignature</code>,
     *             <code>names</code>, <code>values</code> or
     *             <code>associatedTypes</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             if <code>lineNumber &lt; -1</code>
     * @throws IllegalArgumentException
     *             if <code>pcOffset &lt; -1</code>
     * @throws IllegalArgumentException
     *             if <code>nrOfDeclaredParameters &lt; 0</code> or
     *             <code>nrOfDeclaredParameters &gt; 255</code>
     * @throws IllegalArgumentException
     *             if <code>names</code> and <code>values</code> are not of
     *             the same size
     * @throws IllegalArgumentException
     *             if <code>classBlockAddress</code> is <code>0</code>
     */
    public ExtendedStackTraceElementImpl(final String className,
                                         final long classBlockAddress,
                                         final long classLoaderAddress,
                                         final String methodName,
                                         final String methodSignature,
                                         final boolean isNativeMethod,
                                         final boolean isCompiled,
                                         final int lineNumber,
                                         final String fileName,
                                         final int pcOffset,
                                         final boolean isStatic,
                                         final int nrOfDeclaredParameters,
                                         final String[] names,
                                         final Value[] values,
                                         final long[] associatedTypes) {
        // This check raises IllegalArgumentException while the other null checks below raise
        // NullPointerException, as the constructor documents.
        if (className == null) {
            throw new IllegalArgumentException("className is null");
        }
        if (methodName == null) {
            throw new NullPointerException("methodName is null");
        }
        if (methodSignature == null) {
            throw new NullPointerException("methodSignature is null");
        }
        // -1 is the marker for an unknown line; anything lower is rejected.
        if (lineNumber < -1) {
            throw new IllegalArgumentException("lineNumber is " + lineNumber);
        }
        // -1 marks an unknown pc offset; anything lower is rejected.
        if (pcOffset < -1) {
            throw new IllegalArgumentException("pcOffset is " + pcOffset);
        }
        // The bound of 255 matches the documented range for the declared parameter count.
        if ((nrOfDeclaredParameters < 0) || (nrOfDeclaredParameters > 255)) {
            throw new IllegalArgumentException("nrOfDeclaredParameters is "
                    + nrOfDeclaredParameters);
        }
        if (names == null) {
            throw new NullPointerException("names is null");
        }
        if (values == null) {
            throw new NullPointerException("values is null");
        }
        // Names and values are indexed together, so getName(i) and getValue(i) must describe the
        // same local.
        if (names.length != values.length) {
            throw new IllegalArgumentException("names and values are not of "
                    + "the same size");
        }
        // Its length is not tied to names, because associated types are counted separately by
        // getNrOfAssociatedTypes.
        if (associatedTypes == null) {
            throw new NullPointerException("associatedTypes is null");
        }

        this.className = className;

        // The class address must name a real object so that resolve can look up its type.
        if (classBlockAddress == 0L) {
            throw new IllegalArgumentException("ClassBlockAddress cannot be 0");
        }
        // Holds the address until resolve replaces it; before that getType would fail its cast to
        // ObjectType.
        this.classType = new AddressValueImpl(classBlockAddress);

        // An address of 0 stands for a null class loader, and resolve leaves a null loader
        // untouched.
        if (classLoaderAddress == 0L) {
            this.classLoader = null;
        } else {
            this.classLoader = new AddressValueImpl(classLoaderAddress);
        }

        this.methodName = methodName;
        this.methodSignature = methodSignature;
        this.isNative = isNativeMethod;
        this.isCompiled = isCompiled;
        this.lineNumber = lineNumber;
        this.fileName = fileName;
        this.pcOffset = pcOffset;
        this.isStatic = isStatic;
        this.nrOfDeclaredParameters = nrOfDeclaredParameters;
        // The arrays are copied so that changes to the caller's arrays cannot alter this element.
        this.names = names.clone();
        this.values = values.clone();
        // Each address is boxed as a Long because resolve uses the Long itself as the key into the
        // resolver map.
        this.associatedTypes = new Object[associatedTypes.length];
        for (int i = 0; i < associatedTypes.length; i++) {
            this.associatedTypes[i] = new Long(associatedTypes[i]);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getClassName() {
        return this.className;
    }

    /* (non-Javadoc)
     * @see com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceElement#getType()
     */
    public ObjectType getType() {
        return (ObjectType)this.classType;
    }

    /* (non-Javadoc)
     * @see com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceElement#getClassLoader()
     */
    public Value getClassLoader() {
        return this.classLoader;
    }

    /**
     * {@inheritDoc}
     */
    public String getMethodName() {
        return this.methodName;
    }

    /**
     * {@inheritDoc}
     */
    public String getMethodSignature() {
        return this.methodSignature;
    }

    /**
     * {@inheritDoc}
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * {@inheritDoc}
     */
    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * {@inheritDoc}
     */
    public int getPcOffset() {
        return this.pcOffset;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNative() {
        return this.isNative;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isCompiled() {
        return this.isCompiled;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isStatic() {
        return this.isStatic;
    }

    /**
     * {@inheritDoc}
     */
    public int getNrOfParameters() {
        // Adds one for the implicit this on instance methods; a non-static method with 2 declared
        // parameters reports 3.
        return this.nrOfDeclaredParameters + (this.isStatic ? 0 : 1);
    }

    /**
     * {@inheritDoc}
     */
    public int getNrOfLocals() {
        return this.names.length;
    }

    /**
     * {@inheritDoc}
     */
    public String getName(final int index) {
        return this.names[index];
    }

    /**
     * {@inheritDoc}
     */
    public Value getValue(final int index) {
        return this.values[index];
    }

    /**
     * {@inheritDoc}
     */
    public int getNrOfAssociatedTypes() {
        return this.associatedTypes.length;
    }

    /**
     * {@inheritDoc}
     */
    public ObjectType getAssociatedType(final int index) {
        // Fails with ClassCastException if the entry at this index is still an unresolved Long.
        return (ObjectType) this.associatedTypes[index];
    }

    /* (non-Javadoc)
     * @see com.sap.vmc.core.impl.common.monitor.stacktrace.Resolvable#resolve(java.util.Map)
     */
    public void resolve(final Map resolverMap) {

        // Only still-unresolved entries are looked up, so calling resolve again is harmless.
        if (this.classType instanceof AddressValueImpl) {
            final Long key = new Long(((AddressValueImpl) this.classType).getAddress());
            final Object mappedValue = resolverMap.get(key);
            // The placeholder is kept when the map has no entry or the entry is of another kind,
            // leaving getType unable to return it.
            if (mappedValue instanceof ObjectType) {
                this.classType = (ObjectType) mappedValue;
            }
        }

        if (this.classLoader instanceof AddressValueImpl) {
            final Long key = new Long(((AddressValueImpl) this.classLoader).getAddress());
            final Object mappedValue = resolverMap.get(key);
            // An address that cannot be resolved stays an AddressValueImpl, which getClassLoader
            // still returns as a Value.
            if (mappedValue instanceof ObjectReference) {
                this.classLoader = (ObjectReference) mappedValue;
            }
        }
        // Resolves the local values in place; the copies made in the constructor are the ones
        // changed.
        ResolveHelper.resolve(resolverMap, this.values);

        final int nrOfAssociatedTypes = this.associatedTypes.length;
        for (int i = 0; i < nrOfAssociatedTypes; ++i) {
            if (this.associatedTypes[i] instanceof Long) {
                // The boxed Long address is itself the map key; it is replaced only when the map
                // holds a Type.
                final Object mappedValue = resolverMap.get(this.associatedTypes[i]);
                if (mappedValue instanceof Type) {
                    this.associatedTypes[i] = (Type) mappedValue;
                }
            }
        }
    }
}
