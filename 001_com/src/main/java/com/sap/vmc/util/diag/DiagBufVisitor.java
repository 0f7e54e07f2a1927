package com.sap.vmc.util.diag;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Callbacks arrive in buffer order, and node start/end calls are always paired, except when an
 * IOException cuts the traversal short.
 */
public abstract class DiagBufVisitor {

  /**
   * visits a boolean value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitBoolean(boolean v);

  /**
   * visits a byte array. To be overwritten by subclass
   * @param v
   */
  public abstract void visitByteArray(byte[] v);

  /**
   * visits a double value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitDouble(double v);

  /**
   * visits a float value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitFloat(float v);

  /**
   * visits an int value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitInt(int v);

  /**
   * visits a long value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitLong(long v);

  /**
   * visits a short value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitShort(short v);

  /**
   * visits a string value. To be overwritten by subclass
   * @param v
   */
  public abstract void visitString(String v);

  /**
   * visits a node start. To be overwritten by subclass
   * @param type type of the node
   * @param elements number of elements in the node
   */
  public abstract void visitNodeStart(String type, int elements);

  /**
   * visits a node end. To be overwritten by subclass
   * @param type
   */
  public abstract void visitNodeEnd(String type);

  /**
   * visits an IOException. To be overwritten by subclass
   * @param e
   */
  public abstract void visitIOException(IOException e);

  /**
   * Dumper class for diag buf.
   */
  public static class DiagBufDumper extends DiagBufVisitor {

    private String indent;

    private PrintStream p;

    public DiagBufDumper(PrintStream p) {
      this.p = p;
      this.indent = "";
    }

    public void visitBoolean(boolean v) {
      p.println(indent + "boolean " + v);
    }

    public void visitByteArray(byte[] v) {
      DiagBufReader.dumpByteArray(v, "byte", indent, p);
    }

    public void visitDouble(double v) {
      p.println(indent + "double " + v);
    }

    public void visitFloat(float v) {
      p.println(indent + "float " + v);
    }

    public void visitInt(int v) {
      p.println(indent + "int " + v);
    }

    public void visitLong(long v) {
      p.println(indent + "long " + v);
    }

    public void visitShort(short v) {
      p.println(indent + "short " + v);
    }

    public void visitString(String v) {
      p.println(indent + "string '" + v + "'");
    }

    public void visitNodeStart(String v, int n) {
      p.println(indent + "start node '" + v + "' with " + n + " elements");
      // Each nesting level indents by 4 spaces.
      indent += "    ";
    }

    public void visitNodeEnd(String v) {
      // This relies on visitNodeEnd only following a matching visitNodeStart; otherwise
      // substring(4) fails on an empty indent.
      indent = indent.substring(4);
      p.println(indent + "end node '" + v + "'");
    }

    public void visitIOException(IOException e) {
      // The trace goes to the same stream as the dump, after whatever was already printed.
      e.printStackTrace(p);
    }

  }

}
