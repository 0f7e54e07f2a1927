/*
 * Rebuilds an extended stack trace from a DiagBufReader by reading four nodes in a fixed order:
 * stack frames, classes, strings, then objects. Classes, strings and objects all go into one map
 * keyed by their address as a Long, with the low flag bit cleared. Classes must come before
 * strings and objects, because each string or object looks up its class in that map while being
 * read. When all four nodes are read, every Resolvable in the map and each frame is resolved,
 * replacing address placeholders with the objects read. On success the reader is closed before the
 * result is returned.
 */
package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTrace;
import com.sap.vmc.core.monitor.stacktrace.ObjectReference;
import com.sap.vmc.core.monitor.stacktrace.ObjectType;
import com.sap.vmc.core.monitor.stacktrace.Value;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ExtendedStackTraceHelper {

    /**
     * Fills the whole buffer, calling read repeatedly because a single read may return fewer bytes
     * than asked for. Each call writes at offset buf.length-nrOfBytes, just after the bytes
     * already read. An empty buffer returns at once without reading.
     */
    public static void readBytes(InputStream is, byte[] buf) throws IOException {

        int n2read, nBytesRead;
        int nrOfBytes = buf.length;

        while (nrOfBytes > 0) {
            n2read = nrOfBytes;
            nBytesRead = is.read(buf, buf.length-nrOfBytes, n2read);
            // A return of 0 or -1 (end of stream) ends the loop with an exception, so the loop
            // cannot spin forever on a stalled or exhausted stream.
            if (nBytesRead < 1) throw new IOException("Could not read enough bytes");
            nrOfBytes -= nBytesRead;
        }

    }

    /**
     * Gets a stack trace from the given stream.
     *
     * @param reader The stream to read from.
     * @return The stack trace that has been read.
     */
    public static ExtendedStackTrace getStackTraceFromReader(DiagBufReader reader) throws IOException {

        HashMap resolverMap = new HashMap();
        ExtendedStackTraceElementImpl[] elements;
        ObjectReference throwable;
        int nrOfEntries;
        int i;

        // Read stack trace
        nrOfEntries = reader.readNodeStart("ExtendedStackTrace");
        // One entry of this node is the throwable address read next, so the remaining entries are
        // the frames.
        int nrOfElements = nrOfEntries - 1;
        long throwableAddress = reader.readLong();
        elements = new ExtendedStackTraceElementImpl[nrOfElements];
        for (i = 0; i < nrOfElements; i++) {
            elements[i] = getNextElement(reader);
        }
        reader.readNodeEnd("ExtendedStackTrace");

        // Read types
        nrOfEntries = reader.readNodeStart("Classes");
        for (i = 0; i < nrOfEntries; i++) {
            TypeImpl type = readType(reader);
            Long key = new Long(type.getAddress());
            resolverMap.put(key, type);
        }
        reader.readNodeEnd("Classes");

        // Read Strings
        nrOfEntries = reader.readNodeStart("Strings");
        // Each string takes three entries (address, class address, text), so for example 12
        // entries give 4 strings.
        int nrOfStrings = nrOfEntries/3;
        for (i = 0; i < nrOfStrings; i++) {
            readString(reader, resolverMap);
        }
        reader.readNodeEnd("Strings");

        // Read objects
        nrOfEntries = reader.readNodeStart("Objects");
        // Objects vary in size, so readObject reports how many entries it consumed and the loop
        // subtracts that until none are left.
        while (nrOfEntries > 0) {
            nrOfEntries -= readObject(reader, resolverMap);
        }
        reader.readNodeEnd("Objects");

        // Resolve types, references and array types
        throwable = (ObjectReference)resolverMap.get(new Long(throwableAddress));
        int nrOfObjectTypes=0;
        Set set = resolverMap.entrySet();
        Iterator i2 = set.iterator();
        while (i2.hasNext()) {
            Object helperObj = ((Map.Entry)i2.next()).getValue();
            // Resolution only runs after every object is in the map, so references between objects
            // resolve no matter which was read first.
            if (helperObj instanceof Resolvable) ((Resolvable)helperObj).resolve(resolverMap);
            if (helperObj instanceof ObjectType) nrOfObjectTypes++;
        }
        // Frames are not in the map, so their slot values are resolved separately.
        for (i = 0; i < elements.length; i++) {
            elements[i].resolve(resolverMap);
        }

        // The reader is closed only on this path; if an exception is thrown earlier, the stream is
        // left open.
        reader.close();
        return new ExtendedStackTraceImpl(throwable, elements);

    }

    private static ExtendedStackTraceElementImpl getNextElement(DiagBufReader reader) throws IOException {

        // one stack frame
        int nrOfEntries = reader.readNodeStart("StackTraceElement");
        long blockAddress = reader.readLong();
        String className = reader.readString();
        long classLoaderAddress = reader.readLong();
        String methodName = reader.readString();
        String signature = reader.readString();
        boolean isNative = reader.readBoolean();
        boolean isCompiled = reader.readBoolean();
        int pcOffset = reader.readInt();
        int lineNumber = reader.readInt();
        String sourceFile = reader.readString();
        boolean isStatic = reader.readBoolean();
        int nrOfParams = reader.readInt();
        int slotOffset = reader.readInt();
        // Each slot takes three entries (index, name string, value); the type addresses take
        // slotOffset entries. For example, with 24 entries and slotOffset 3, this gives
        // (24-12-3)/3 = 3 slots.
        int nrOfSlots = (nrOfEntries-12-slotOffset)/3;

        long[] types = new long[slotOffset];
        for (int i=0; i<slotOffset; i++) {
            types[i] = reader.readLong();
        }
        int[] indices = new int[nrOfSlots];
        String[] names = new String[nrOfSlots];
        Value[] values = new Value[nrOfSlots];
        for (int i=0; i<nrOfSlots; i++) {
            indices[i] = reader.readInt();
            String helper = reader.readString();
            // The first character of the slot string is its type code, which selects how readValue
            // reads the value; the rest is the variable name.
            names[i] = helper.substring(1);
            char typeChar = helper.charAt(0);
            values[i] = readValue(typeChar, reader);
        }

        // A simple exchange sort orders the slots by ascending index, swapping the three arrays
        // together so each name stays paired with its value. Slots with equal indices keep their
        // relative order.
        for (int i=0; i<nrOfSlots; i++)
            for (int j=i+1; j<nrOfSlots; j++)
                if (indices[i]>indices[j]) {
                    int x = indices[i];
                    indices[i] = indices[j];
                    indices[j] = x;
                    String s = names[i];
                    names[i] = names[j];
                    names[j] = s;
                    Value v = values[i];
                    values[i] = values[j];
                    values[j] = v;
                }

        ExtendedStackTraceElementImpl result = new ExtendedStackTraceElementImpl
                (className, blockAddress, classLoaderAddress, methodName, signature,
                        isNative, isCompiled, lineNumber, sourceFile, pcOffset, isStatic, nrOfParams, names, values, types);

        reader.readNodeEnd("StackTraceElement");
        return result;
    }

    /**
     * Reads an object from the given stream and applies it to the given resolver map.
     *
     * @param reader      The stream.
     * @param resolverMap The resolver map to which the object has to be applied.
     * @return The number of entries (values in fields) used.
     */
    private static int readObject(DiagBufReader reader, HashMap resolverMap) throws IOException {
        long address = reader.readLong();
        // The low bit of the address carries the read-only flag and is cleared, so the map key
        // matches the plain address used in references.
        boolean isReadOnly = ((address & 0x1) == 1);
        address &= ~0x1;
        long classAddress = reader.readLong();
        Object helperType = resolverMap.get(new Long(classAddress));
        if (!(helperType instanceof TypeImpl)) {
            throw new IOException("Could not resolve classAddress "+classAddress);
        }
        // The object address and the class address count as two entries.
        int nrOfEntriesRead = 2;
        if (helperType instanceof ArrayTypeImpl) {
            ArrayTypeImpl type = (ArrayTypeImpl)helperType;
            int length = reader.readInt();
            int nrOfComponents = reader.readInt();
            Value[] components = new Value[nrOfComponents];
            for (int i = 0; i < components.length; i++) {
                components[i] = readValue(type.componentType(), reader);
            }
            ArrayReferenceImpl object = new ArrayReferenceImpl(address, type, isReadOnly, length, components);
            resolverMap.put(new Long(address), object);
            // For an array, the length and the component count add two entries, plus one per
            // component; for example, 3 components give 2+2+3 = 7. Only nrOfComponents values are
            // read, whatever length says.
            nrOfEntriesRead += nrOfComponents+2;
        } else {
            ObjectTypeImpl type = (ObjectTypeImpl)helperType;
            int nrOfFields = type.getNrOfFields();
            Value[] values = new Value[nrOfFields];
            for (int i = 0; i < values.length; i++) {
                values[i] = readValue(type.getType(i), reader);
            }
            ObjectReferenceImpl object = new ObjectReferenceImpl(address, type, isReadOnly, values);
            resolverMap.put(new Long(address), object);
            // For a plain object, each instance field declared by its type adds one entry, read in
            // the type's field order.
            nrOfEntriesRead += nrOfFields;
        }
        return nrOfEntriesRead;
    }

    /**
     * Reads a string from the given stream and applies it to the given resolver map.
     *
     * @param reader      The stream.
     * @param resolverMap The resolver map to which the object has to be applied.
     */
    private static void readString(DiagBufReader reader, Map resolverMap) throws IOException {
        long address = reader.readLong();
        boolean isReadOnly = ((address & 0x1) == 1);
        address &= ~0x1;
        long classAddress = reader.readLong();
        Object obj = resolverMap.get(new Long(classAddress));
        if (!(obj instanceof TypeImpl)) throw new IOException("Could not resolve classAdress");
        String str = reader.readString();

        StringReferenceImpl strref = new StringReferenceImpl(address, (TypeImpl)obj, isReadOnly, str);
        resolverMap.put(new Long(address), strref);
    }

    /**
     * Reads the next type from the given reader, guessing object type
     * or array type, depending on the type name.
     *
     * @param reader The reader from which the type is to be read.
     * @return The type.
     */
    private static TypeImpl readType(DiagBufReader reader) throws IOException {

        // Read type info and create type object matching the name
        int nrOfEntries = reader.readNodeStart("Class");
        long address = reader.readLong();
        // For types, the low address bit marks a shared type and is cleared before the address
        // becomes the map key.
        boolean isShared = ((address & 0x1) == 1);
        address &= ~0x1;
        long classLoaderAddress = reader.readLong();
        String typeName = reader.readString();
        TypeImpl type;
        // A name starting with '[' marks an array type; the first character of the next string
        // gives its component type code.
        if (typeName.charAt(0) == '[') { // Array type
            String compType = reader.readString();
            char componentType = compType.charAt(0);
            type = new ArrayTypeImpl(address, classLoaderAddress, typeName, isShared, componentType);
        } else { // Object Type
            int helper = reader.readShort();
            String[] sNames = new String[helper];
            Value[] sValues = new Value[helper];
            for (int i = 0; i < helper; i++) {
                String x = reader.readString();
                char typeChar = x.charAt(0);
                sNames[i] = x.substring(1);
                sValues[i] = readValue(typeChar, reader);
            }
            // The four fixed entries are address, loader address, name and static count; each
            // static field takes two. For example, 10 entries with 2 statics give 10-4-4 = 2
            // instance fields.
            int fields = nrOfEntries-4-helper*2;
            String[] names = new String[fields];
            char[] types = new char[fields];
            for (int i = 0; i < fields; i++) {
                String x = reader.readString();
                types[i] = x.charAt(0);
                names[i] = x.substring(1);
            }
            type =  new ObjectTypeImpl(address, classLoaderAddress, typeName, isShared, names, types, sNames, sValues);
        }
        reader.readNodeEnd("Class");
        return type;
    }

    private static Value readReferenceValue(DiagBufReader reader) throws IOException {
        long address = reader.readLong();
        // Address 0 means null; 1 means a non-null object that was not captured and maps to the
        // shared marker. Any other address becomes a placeholder that is resolved later.
        if (address == 0) return null;
        if (address == 1) return NonNullValueImpl.getNonNullValue();
        return new AddressValueImpl(address);
    }

    private static Value readValue(char type, DiagBufReader reader) throws IOException {
        switch (type) {
            case 'Z':
                return new BooleanValueImpl(reader.readBoolean());
            case 'B':
                // Bytes and chars are sent as shorts and narrowed here, so only the low bits are
                // kept.
                return new ByteValueImpl((byte)reader.readShort());
            case 'C':
                return new CharValueImpl((char)reader.readShort());
            case 'S':
                return new ShortValueImpl(reader.readShort());
            case 'I':
                return new IntValueImpl(reader.readInt());
            case 'F':
                return new FloatValueImpl(reader.readFloat());
            case 'J':
                return new LongValueImpl(reader.readLong());
            case 'D':
                return new DoubleValueImpl(reader.readDouble());
            case 'L':
                return readReferenceValue(reader);
            // An unrecognised type code cannot be skipped because its size is unknown, so reading
            // stops here.
            default:
                throw new IOException("Unknown type '"+type+"'");
        }

    }

}
