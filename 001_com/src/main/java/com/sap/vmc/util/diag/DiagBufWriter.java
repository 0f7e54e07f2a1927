package com.sap.vmc.util.diag;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * DiagBufWriter provides methods for writing binary data into a byte[]
 * in a simple binary format. Data is added with writeXxx() methods.<P>
 * 
 * For writing nodes of a tree structure, writeNodeStart() and
 * writeNodeEnd() methods are provided. If the user closes a node that
 * is not the innermost open node, or a node holds more elements than
 * the format allows, an exeption is thrown
 * 
 * The resulting binary data is returned by the close() method.
 * 
 * @see DiagBufReader
 */
public class DiagBufWriter {

    /**
     * This is only the starting capacity; ByteArrayOutputStream grows as needed.
     */
    private static final int DEFAULT_SIZE = 128;

    // position of the total size field in the buffer
    private int totalSizePosition;

    // number of elements in the current node
    private int indexInNode;

    // one entry in the node stack per nested node, holds the node start position and the enclosing node's element count
    private static class StackEntry {
        String type;
        int position;
        int indexInNode;
        public StackEntry(String type, int position, int indexInNode) {
            this.type = type;
            this.position = position;
            this.indexInNode = indexInNode;
        }
    }

    // stores nesting information for nodes
    private Stack nodeStack;

    private PatchableByteArrayOutputStream outBytes;
    private DataOutputStream outData;

    /**
     * Creates a new instance of DiagBufWriter with the default initial
     * buffer size.
     */
    public DiagBufWriter() {
        this(DEFAULT_SIZE);
    }

    /**
     * Creates a new instance of DiagBufWriter containing initial data of
     * the given size.
     * @param initialSize size of the initial buffer
     */
    public DiagBufWriter(int initialSize) {
        indexInNode = 0;
        outBytes = new PatchableByteArrayOutputStream(initialSize);
        this.nodeStack = new Stack();
        this.outData = new DataOutputStream(outBytes);

        try {
            // start with version, length
            outData.writeInt(DiagBufProtocol.VERSION | DiagBufProtocol.CURRENT_VERSION);
            // This is always position 4, right after the version word, and close() patches it
            // there.
            totalSizePosition = outBytes.getPosition();
            // Placeholder; close() overwrites it with the final byte count.
            outData.writeInt(0); // final length unknown for now
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }

        // begin with main node
        writeNodeStart("MAIN");
    }

    /**
     * Adds a long value to the data buffer.
     * @param  val the long value to be added.
     * 
     * @see DiagBufReader#readLong()
     */
    public void writeLong(long val) {
        try {
            outData.writeInt(DiagBufProtocol.LONG);
            outData.writeLong(val);
            // The count is bumped only after the bytes are written, and it becomes the node's
            // count in writeNodeEnd.
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds a double value to the data buffer.
     * @param  val the double value to be added.
     * 
     * @see DiagBufReader#readDouble()
     */
    public void writeDouble(double val) {
        try {
            outData.writeInt(DiagBufProtocol.DOUBLE);
            outData.writeDouble(val);
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds an int value to the data buffer.
     * @param  val the int value to be added.
     * 
     * @see DiagBufReader#readInt()
     */
    public void writeInt(int val) {
        try {
            outData.writeInt(DiagBufProtocol.INT);
            outData.writeInt(val);
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds a float value to the data buffer.
     * @param  val the float value to be added.
     * 
     * @see DiagBufReader#readFloat()
     */
    public void writeFloat(float val) {
        try {
            outData.writeInt(DiagBufProtocol.FLOAT);
            outData.writeFloat(val);
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds a short value to the data buffer.
     * @param  val the short value to be added.
     * 
     * @see DiagBufReader#readShort()
     */
    public void writeShort(short val) {
        try {
            // mask off the sign extension so negative values keep the type tag intact
            outData.writeInt(DiagBufProtocol.SHORT | (val & 0xffff));
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds a boolean value to the data buffer.
     * @param  val the boolean value to be added.
     * 
     * @see DiagBufReader#readBoolean()
     */
    public void writeBoolean(boolean val) {
        try {
            // The value lives in the low bits of the header, so no payload follows.
            outData.writeInt(DiagBufProtocol.BOOLEAN | (val ? 1 : 0));
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds a byte array value to the data buffer.
     * @param  val the byte array value to be added.
     * 
     * @see DiagBufReader#readByteArray()
     */
    public void writeByteArray(byte[] val) {
        // The length must fit in the 24-bit field of the header.
        if (val.length != (val.length & DiagBufProtocol.LENGTH_MASK)) {
            throw new IllegalArgumentException(
                    "length '" + val.length + "', exceeds max length'" +
                    DiagBufProtocol.LENGTH_MASK + "'");
        }
        try {
            outData.writeInt(DiagBufProtocol.BYTEARRAY | val.length);
            outData.write(val);
            insertPadding(val.length);
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds a String value to the data buffer.
     * @param  val the String value to be added.
     * 
     * @see DiagBufReader#readString()
     */
    public void writeString(String val) {
        if (val == null) {
            val = "";
        }
        try {
            int curLen = outBytes.getPosition();
            // The high 16 bits of the tag go first. Together with writeUTF's 2-byte length they
            // form one 4-byte header.
            outData.writeShort(DiagBufProtocol.STRING >>> 16);
            outData.writeUTF(val);
            // need additional terminating NUL
            outData.writeByte(DiagBufProtocol.NUL);
            // Padding counts from the element start, so the header is included.
            insertPadding(outBytes.getPosition() - curLen);
            indexInNode++;
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds the start of a node to the data buffer.
     * 
     * @see DiagBufReader#readNodeStart(String)
     */
    public void writeNodeStart(String val) {
        try {
            // The start position is remembered so writeNodeEnd can patch the count into this
            // header later.
            nodeStack.push(new StackEntry(val,
                                          outBytes.getPosition(),
                                          indexInNode));
            // The count is unknown yet; it is written as 0 for now and patched in writeNodeEnd.
            outData.writeInt(DiagBufProtocol.NODE);
            // This resets the count for the new node; its name string below becomes its first
            // element.
            indexInNode = 0;
            writeString(val);
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    /**
     * Adds the end of a node to the data buffer.
     * 
     * @see DiagBufReader#readNodeEnd(String)
     */
    public void writeNodeEnd(String val) {
        StackEntry entry;
        try {
            entry = (StackEntry)nodeStack.pop();
        } catch (EmptyStackException e) {
            throw new IllegalArgumentException("stack is empty");
        }

        if (!val.equals(entry.type)) {
          throw new IllegalArgumentException(
                  "unexpected node type '" + val + "', expecting '" + entry.type + "'");
        }

        // fix up the sub-node data length that has not been determined before
        if ((indexInNode & DiagBufProtocol.LENGTH_MASK) != indexInNode) {
            throw new IllegalArgumentException(
                    "node length '" + indexInNode + "' exceeds max length " +
                    "'" + DiagBufProtocol.LENGTH_MASK + "'");
        }
        outBytes.patchInt(entry.position,
                          DiagBufProtocol.NODE | indexInNode);
        indexInNode = entry.indexInNode;
        // The finished node counts as one element of its parent.
        indexInNode++;
    }

    /**
     * Finishes the data and creates a byte array containing the values
     * added before.
     */
    public byte[] close() {
        byte[] result;
        // Closing MAIN leaves the stack empty, so a second close() throws
        // IllegalArgumentException.
        writeNodeEnd("MAIN"); // close main node
        // The size is patched after MAIN ends so it covers every byte; the reader compares it to
        // the buffer length.
        outBytes.patchInt(totalSizePosition, outBytes.getPosition());

        result = outBytes.toByteArray();
        try {
            outData.close();
            outBytes.close();
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
        return result;
    }

    // inserts padding bytes to make a data element end on a 4-byte boundary
    private void insertPadding(int pos) {
        try {
            // pos is the element's byte count so far; PAD bytes are added until it is a multiple
            // of 4.
            while ((pos++ & 3) != 0) {
                outData.writeByte(DiagBufProtocol.PAD);
            }
        } catch (IOException e) {
            // does not happen on a byte array
            e.printStackTrace();
        }
    }

    // specialized OutputStream that allows for patching data that has
    // been put into the stream
    private static class PatchableByteArrayOutputStream extends ByteArrayOutputStream {
        public PatchableByteArrayOutputStream(int initialEntries) {
            super(initialEntries);
        }

        /**
         * Overwrites four bytes at the given position with a big-endian int.
         * @param  pos position of the first byte
         * @param  s   int value to be written
         */
        public void patchInt(int pos, int s) {
            // This writes into ByteArrayOutputStream's internal array. pos + 3 must be below
            // size(), i.e. the bytes must already have been written.
            buf[pos++] = (byte)((s >>> 24) & 0xff);
            buf[pos++] = (byte)((s >>> 16) & 0xff);
            buf[pos++] = (byte)((s >>>  8) & 0xff);
            buf[pos++] = (byte)((s >>>  0) & 0xff);
        }

        public int getPosition() {
            // The byte count written so far serves as the offset of the next byte.
            return size();
        }
    }

}
