package com.sap.vmc.util.diag;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * DiagBufReader provides methods for reading binary data from a byte[]
 * in a simple binary format. Data is read with readXxx() methods that
 * return a value matching the return type in the signature that
 * throw a IOException.<P>
 *
 * For reading nodes of a tree structure, readNodeStart() and
 * readNodeEnd() methods are provided. If unexpected data is read, e.g.
 * a node that has not been closed when reading the next element, if an
 * end_of_node is reached, if some read to the end-of-buffer occurs, an
 * IOException is thrown.<P>
 *
 * The binary data can be parsed with a visitor (see DiagBufVisitor),
 * using the acceptVisitor() method.
 *
 * A dumper for byte arrays is provided through the dumpByteArray() method.
 *
 * @see DiagBufWriter
 * @see DiagBufVisitor
 */
public class DiagBufReader {

  // total size of the buffer
  private int totalSize;

  // number of elements left in the current node
  private int indexInNode;

  // one entry in the node stack per nested node, holds the enclosing node's remaining element count
  private static class StackEntry {
    String type;
    int indexInNode;
    /**
     * indexInNode holds the enclosing node's remaining count, which is restored when this node
     * ends.
     */
    public StackEntry(String type, int indexInNode) {
      this.type = type;
      this.indexInNode = indexInNode;
    }
  }

  // stores nesting information for nodes
  private Stack nodeStack;

  private ByteArrayInputStream inBytes;
  private DataInputStream inData;

  /**
   * Creates a DiagBufReader instance from a given byte[].
   * @param buf byte array to read from.
   */
  public DiagBufReader(byte[] buf) throws IOException {
    // The readers below use totalSize - inBytes.available() as the current position. This only
    // works because the size header is checked against buf.length.
    inBytes = new ByteArrayInputStream(buf);
    nodeStack = new Stack();
    inData = new DataInputStream(inBytes);

    // read version and size
    int foundVersion = inData.readInt();
    // Any other version word is rejected before anything else is parsed.
    checkInt("version", foundVersion,
             DiagBufProtocol.VERSION | DiagBufProtocol.CURRENT_VERSION);

    totalSize = inData.readInt();
    checkInt("size", totalSize, buf.length);

    // read the main node
    indexInNode = 1; // node itself
    readNodeStart("MAIN");
  }

  /**
   * Reads a long value.
   * @return the next element-size long value.
   * @throws IOException
   *
   * @see DiagBufWriter#writeLong(long)
   */
  public long readLong() throws IOException {
    // Each read uses up one element of the current node. If the node is already exhausted, it
    // fails before any byte is consumed.
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len, DiagBufProtocol.LONG);
    return inData.readLong();
  }

  /**
   * Reads a double value.
   * @return the next element-size double value.
   * @throws IOException
   *
   * @see DiagBufWriter#writeDouble(double)
   */
  public double readDouble() throws IOException {
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len, DiagBufProtocol.DOUBLE);
    return inData.readDouble();
  }

  /**
   * Reads an int value.
   * @return the next element-size int value.
   * @throws IOException
   *
   * @see DiagBufWriter#writeInt(int)
   */
  public int readInt() throws IOException {
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len, DiagBufProtocol.INT);
    return inData.readInt();
  }

  /**
   * Reads a float value.
   * @return the next element-size float value.
   * @throws IOException
   *
   * @see DiagBufWriter#writeFloat(float)
   */
  public float readFloat() throws IOException {
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len, DiagBufProtocol.FLOAT);
    return inData.readFloat();
  }

  /**
   * Reads a short value.
   * @return the next element-size short value.
   * @throws IOException
   *
   * @see DiagBufWriter#writeShort(short)
   */
  public short readShort() throws IOException {
    // A short has no payload; its value sits in the low 16 bits of the header word.
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len & DiagBufProtocol.TYPE_MASK, DiagBufProtocol.SHORT);
    // Masking and casting restores the sign: a low part of 0xffff gives -1.
    return (short)(len & DiagBufProtocol.LENGTH_MASK);
  }

  /**
   * Reads a boolean value.
   * @return the next element-size boolean value.
   * @throws IOException
   *
   * @see DiagBufWriter#writeBoolean(boolean)
   */
  public boolean readBoolean() throws IOException {
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len & DiagBufProtocol.TYPE_MASK, DiagBufProtocol.BOOLEAN);
    // Any non-zero low part reads as true; the writer only writes 0 or 1.
    return (len & DiagBufProtocol.LENGTH_MASK) != 0;
  }

  /**
   * Reads a byte[] from the binary data.
   * @return the next element-size byte[].
   * @throws IOException
   *
   * @see DiagBufWriter#writeByteArray(byte[])
   */
  public byte[] readByteArray() throws IOException {
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len & DiagBufProtocol.TYPE_MASK, DiagBufProtocol.BYTEARRAY);
    // The length is at most 0xffffff, because the writer rejects larger arrays.
    len = len & DiagBufProtocol.LENGTH_MASK;
    byte[] result = new byte[len];
    // A short read means the buffer ended inside the array.
    if (inData.read(result) != len) {
      throw new IOException("cannot read from buffer");
    }
    // The header is 4 bytes, so padding depends only on the array length. For example, length 5 is
    // followed by 3 PAD bytes.
    skipPadding(len);
    return result;
  }

  /**
   * Reads a String value.
   * @return the next element-size String.
   * @throws IOException
   *
   * @see DiagBufWriter#writeString(String)
   */
  public String readString() throws IOException {
    // The position is taken before the header because padding is counted over the whole element,
    // header included.
    int beforePos = totalSize - inBytes.available();
    checkIndex(indexInNode--);
    // The header is split: a 16-bit tag (0x5300) followed by readUTF's own 2-byte length, 4 bytes
    // in total.
    int len = inData.readShort() << 16;
    checkInt("type", len & DiagBufProtocol.TYPE_MASK, DiagBufProtocol.STRING);
    String result = inData.readUTF();
    // The writer appends a NUL after the modified-UTF-8 bytes; it must be there.
    checkInt("null", inData.readByte(), DiagBufProtocol.NUL);
    int afterPos = totalSize - inBytes.available();
    // For example, "ab" takes 2 + 2 + 2 + 1 = 7 bytes, so 1 PAD byte follows.
    skipPadding(afterPos - beforePos);
    return result;
  }

  /**
   * Reads the start of a node.
   * @return the number of elements the node contains.
   * @throws IOException
   *
   * @see DiagBufWriter#writeNodeStart(String)
   */
  public int readNodeStart(String type) throws IOException {
    // The node itself counts as one element of its parent.
    checkIndex(indexInNode--);
    int len = inData.readInt();
    checkInt("type", len & DiagBufProtocol.TYPE_MASK, DiagBufProtocol.NODE);
    // save the enclosing node's remaining element count
    int indexInNodeCopy = indexInNode;
    // The node's count includes its own name string, which readString consumes just below.
    indexInNode = len & DiagBufProtocol.LENGTH_MASK;
    String typeStr = readString();
    checkString("node", typeStr, type);
    // The entry is pushed only after the name matches, so a mismatch leaves the stack unchanged.
    nodeStack.push(new StackEntry(type, indexInNodeCopy));
    return indexInNode;
  }

  /**
   * Reads the end of a node.
   * @throws IOException
   *
   * @see DiagBufWriter#writeNodeEnd(String)
   */
  public void readNodeEnd(String type) throws IOException {
    StackEntry entry;
    try {
      // Ends must match starts in LIFO order. An end without an open node is reported as
      // IllegalArgumentException, not IOException.
      entry = (StackEntry)nodeStack.pop();
    } catch (EmptyStackException e) {
      throw new IllegalArgumentException("stack is empty");
    }

    if (!type.equals(entry.type)) {
      throw new IllegalArgumentException(
        "unexpected node type '" + type + "', expecting '" + entry.type + "'");
    }

    // Every element the node announced must have been read before it can close.
    if (indexInNode != 0) {
      throw new IOException(
        "node has '" + indexInNode + "' elements left");
    }

    // Resume counting in the parent, which was already charged for this node.
    indexInNode = entry.indexInNode;
  }

  /**
   * Closes this reader. The MAIN node is cloased and the streams being read from
   * are closed. After this, the reader must be discarded.
   * @throws IOException
   */
  public void close() throws IOException {
    // The MAIN node must be fully consumed and be the only open node. Trailing bytes after it are
    // rejected.
    readNodeEnd("MAIN");
    if (inBytes.available() != 0) {
      throw new IOException("extra bytes in buffer after MAIN node");
    }
    inData.close();
    inBytes.close();
  }

  /**
   * Accepts a visitor for the binary data.
   * @see DiagBufVisitor
   *
   * @param visitor visitor to accept
   */
  public void acceptVisitor(DiagBufVisitor visitor) {
    try {
      int nodeDepth = 0;
      // nodeDepth counts only nodes opened here, so MAIN is left open for close(). The loop ends
      // when MAIN's elements are used up.
      while (indexInNode != 0 || nodeDepth != 0) {
        int tag = peekTag();
        switch (tag) {
          case DiagBufProtocol.BOOLEAN:
            visitor.visitBoolean(readBoolean());
            break;
          case DiagBufProtocol.BYTEARRAY:
            visitor.visitByteArray(readByteArray());
            break;
          case DiagBufProtocol.DOUBLE:
            visitor.visitDouble(readDouble());
            break;
          case DiagBufProtocol.FLOAT:
            visitor.visitFloat(readFloat());
            break;
          case DiagBufProtocol.INT:
            visitor.visitInt(readInt());
            break;
          case DiagBufProtocol.LONG:
            visitor.visitLong(readLong());
            break;
          case DiagBufProtocol.NODE: {
              // The name is peeked first so that readNodeStart can verify it against itself.
              String nodeType = peekNodeStart();
              int len = readNodeStart(nodeType);
              visitor.visitNodeStart(nodeType, len);
              nodeDepth++;
            }
            break;
          case DiagBufProtocol.SHORT:
            visitor.visitShort(readShort());
            break;
          case DiagBufProtocol.STRING:
            visitor.visitString(readString());
            break;
          default:
            throw new IOException(
              "unexpected type '" + typeName(tag) + "'");
        }
        // Closing one node may exhaust its parent too, so several levels can close after a single
        // element.
        while (indexInNode == 0 && nodeDepth != 0) {
          String nodeType = peekNodeEnd();
          readNodeEnd(nodeType);
          visitor.visitNodeEnd(nodeType);
          nodeDepth--;
        }
      }
    } catch (IOException e) {
      // The first format error stops the traversal and is handed to the visitor instead of being
      // thrown.
      visitor.visitIOException(e);
    }
  }

  // peeks into the next data element's type
  private int peekTag() throws IOException {
    // checkIndex gets the value without decrementing, so peeking does not consume an element.
    checkIndex(indexInNode);
    inData.mark(4);
    // Only the tag byte is kept, so value-carrying headers such as SHORT or BOOLEAN still match
    // their case labels.
    int result = inData.readInt() & DiagBufProtocol.TYPE_MASK;
    inData.reset();
    return result;
  }

  // peeks into the next data element's node type
  private String peekNodeStart() throws IOException {
    checkIndex(indexInNode);
    // The mark covers the whole remaining buffer, since the node name can be arbitrarily long.
    inData.mark(inBytes.available());
    int len = inData.readInt();
    checkInt("type", len & DiagBufProtocol.TYPE_MASK, DiagBufProtocol.NODE);
    // This offsets the decrement inside readString, so the element count is unchanged after the
    // peek.
    indexInNode++;
    String result = readString();
    inData.reset();
    return result;
  }

  // peeks at the type of the innermost open node
  private String peekNodeEnd() throws IOException {
    try {
      StackEntry entry = (StackEntry)nodeStack.peek();
      return entry.type;
    } catch (EmptyStackException e) {
      throw new IOException("stack is empty");
    }
  }

  // checks an int against an expected value
  private static void checkInt(String paramName, int got, int expected) throws IOException {
      if (got != expected) {
          // Type mismatches are reported by tag name, other mismatches as plain numbers.
          if (paramName.equals("type")) {
              throw new IOException(paramName + " mismatch, found '" +
                      typeName(got) + "', expecting '" + typeName(expected) + "'");
          } else {
              throw new IOException(paramName + " mismatch, found '" +
                      got + "', expecting '" + expected + "'");
          }
      }
  }

  // checks a String against an expected value
  private static void checkString(String paramName, String got, String expected)
    throws IOException
  {
    if (!got.equals(expected)) {
      throw new IOException(paramName + " mismatch, found '" +
                            got + "', expecting '" + expected + "'");
    }
  }

  // checks the index for reaching 0
  private static void checkIndex(int index) throws IOException {
    // index is the element count before use, so 0 means the current node has nothing left.
    if (index < 1) {
      throw new IOException("end of node reached");
    }
  }

  // removes the padding bytes of a data element
  private void skipPadding(int len) throws IOException {
    // len is the element's byte count so far. Bytes are consumed until it reaches a multiple of 4,
    // and each must be PAD.
    while ((len++ & 3) != 0) {
      checkInt("padding", inData.readByte(), DiagBufProtocol.PAD);
    }
  }

  private static String typeName(int tag) {
    switch (tag) {
      case DiagBufProtocol.NODE:
        return "NODE";

      case DiagBufProtocol.STRING:
        return "STRING";

      case DiagBufProtocol.INT:
        return "INT";

      case DiagBufProtocol.LONG:
        return "LONG";

      case DiagBufProtocol.FLOAT:
        return "FLOAT";

      case DiagBufProtocol.DOUBLE:
        return "DOUBLE";

      case DiagBufProtocol.SHORT:
        return "SHORT";

      case DiagBufProtocol.BOOLEAN:
        return "BOOLEAN";

      case DiagBufProtocol.BYTEARRAY:
        return "BYTEARRAY";

      case DiagBufProtocol.VERSION:
        return "VERSION";
    }
    // Unknown tags are printed as signed decimals, e.g. a top bit of 1 gives a negative number.
    return Integer.toString(tag) + " (unknown)";
  }

  /**
   * Dumps a byte array in hex/ascii style (similare to vi or od) to
   * a given print stream.
   * @param buf        byte array to dump
   * @param descr      description of the byte array
   * @param indentStr  string to be added in front of each line
   * @param p          printstream to print the data to
   */
  public static void dumpByteArray(byte[] buf, String descr, String indentStr, PrintStream p) {
    final int DUMP_LINE_SIZE = 16;
    // Each byte takes two hex digits plus a separating space.
    final int DUMP_HEX_LEN = 3*DUMP_LINE_SIZE;
    char[] hex = new char[DUMP_HEX_LEN];
    char[] data = new char[DUMP_LINE_SIZE];

    if (buf == null) {
      p.println(indentStr + descr + "(null)");
    } else {
      String s = indentStr + descr + "[" + buf.length + "]";

      // This is the number of lines rounded up: 20 bytes give 2 lines.
      int lines = buf.length / DUMP_LINE_SIZE +
        (buf.length % DUMP_LINE_SIZE != 0 ? 1 : 0);

      for (int i = 0; i < lines; i++) {
        int j;
        // init to spaces
        for (j = 0; j < hex.length; j++) {
          hex[j] = ' ';
        }
        for (j = 0; j < data.length; j++) {
          data[j] = ' ';
        }

        // Only the last line can be partial. With 20 bytes it holds 4.
        int count = i < lines - 1 ? DUMP_LINE_SIZE :
                    buf.length % DUMP_LINE_SIZE != 0 ?  buf.length % DUMP_LINE_SIZE : DUMP_LINE_SIZE;
        for (j = 0; j < count; j++) {
          int index = DUMP_LINE_SIZE * i + j;
          // make hex chars
          int byteVal = buf[index] & 0xff;
          String hexval = Integer.toHexString(byteVal);
          if (hexval.length() == 1) {
            hexval = "0" + hexval;
          }
          hex[3*j] = hexval.charAt(0);
          hex[3*j+1] = hexval.charAt(1);
          // make raw data bytes
          data[1*j] = (byteVal >= 0x20 && byteVal <= 0x7e) ? (char)byteVal : '.';
        }
        // The output is built as one string and printed at once; an empty array prints only the
        // header.
        s += "\n" + indentStr + "  " + new String(hex) + "| " + new String(data);
      }
      p.println(s);
    }
  }

}
