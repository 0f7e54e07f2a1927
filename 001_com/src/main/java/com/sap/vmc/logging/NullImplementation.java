/*
 * Supplies logging objects that record nothing: an argument holder, a location tree with
 * dot-separated names, a category tree with slash-separated names, and an empty log reader. Every
 * log, trace and severity-setting call returns without effect, beLogged answers false, and the
 * severity getters report Severity.NONE. Only naming does real work. getSubLocation and
 * getSubCategory join the parent's name to the child's and pass the result through correctName,
 * while getParent cuts the name at its last separator. Each such call builds a new object, as does
 * getLogReader, which always returns a reader over no records.
 */
package com.sap.vmc.logging;

import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Package-private holder for the nested null implementations; it has no state and is not meant to
 * be instantiated for its own sake.
 */
class NullImplementation {
  /**
   * Serves as both the argument container and its provider: getContainer hands out new containers,
   * and getArray exposes the backing array.
   */
  static class ArgsImpl extends Args implements Args.ArgsProvider {
    /**
     * Stays null on an instance made by the public default constructor; only instances produced by
     * getContainer get an array.
     */
    private Object[] objectArray;
    
    public Object[] getArray() {
      return objectArray;
    }
    /**
     * The receiver is left unchanged; each call returns a new container whose array has ten slots,
     * all null.
     */
    public Args getContainer() {
      ArgsImpl ai = new ArgsImpl();
      ai.objectArray = new Object[10];
      return ai;
    }
    /**
     * Uses new Integer rather than Integer.valueOf, so every call yields a distinct object even
     * for small values that valueOf would cache.
     */
    public Integer getIntegerObject(int i) {
      return new Integer(i);
    }
  }

  
  static class LocationImpl extends Location {
    /**
     * Never null; the empty string is the name of a location built with no name.
     */
    private String name;

    private LocationImpl(String name) {
      // Mapping null to "" lets getParent and getSubLocation call String methods on the name
      // without null checks.
      this.name = (name==null) ? "" : name;
    }
    public LocationImpl() {
      this("");
    }
    /**
     * Returns null only when this object is identical to rootLocation; any other location gets a
     * new parent object derived from its name.
     */
    public Location getParent() {
      if (this == rootLocation) {
        return null;
      }
      // For "a.b.c" the last dot is at 2... index 3, giving parent "a.b"; for "a" the index is -1
      // and for ".x" it is 0, and both fall back to the empty name because only index > 0 keeps a
      // prefix.
      int index = name.lastIndexOf('.'); 
      return new LocationImpl((index>0) ? name.substring(0, index) : "");
    }
    /**
     * This and every trace, log and byte-array method down to the end of the tracing group ignore
     * all arguments, including null ones, and throw nothing.
     */
    public void assertion(boolean assertion, String desc) { }
    public void assertion(String subloc, boolean assertion, String desc) { }
    public void catching(Throwable ex) { }
    public void catching(String subloc, Throwable ex) { }
    public void throwing(Throwable ex) { }
    public void throwing(String subloc, Throwable ex) { }
    public void entering() { }
    public void entering(Object[] args) { }
    public void entering(Args args) { }
    public void entering(String subloc) { }
    public void entering(String subloc, Object[] args) { }
    public void entering(String subloc, Args args) { }
    public void exiting() { }
    public void exiting(String subloc) { }
    public void exiting(Object res) { }
    public void exiting(String subloc, Object res) { }
    public void traceThrowableT(int severity, String msg, Throwable exc) { }
    public void traceThrowableT(int severity, String subloc, String msg, Throwable exc) { }
    public void traceThrowableT(int severity, String msg, Object[] args, Throwable exc) { }
    public void traceThrowableT(int severity, String subloc, String msg, Object[] args, Throwable exc) { }
    public void traceThrowableT(int severity, String msg, Args args, Throwable exc) { }
    public void traceThrowableT(int severity, String subloc, String msg, Args args, Throwable exc) { }
    public void logT(int severity, String msg) { }
    public void logT(int severity, String subloc, String msg) { }
    public void logT(int severity, String msg, Object[] args) { }
    public void logT(int severity, String subloc, String msg, Object[] args) { }
    public void logT(int severity, String msg, Args args) { }
    public void logT(int severity, String subloc, String msg, Args args) { }
    public void debugT(String msg) { }
    public void debugT(String subloc, String msg) { }
    public void debugT(String msg, Object[] args) { }
    public void debugT(String subloc, String msg, Object[] args) { }
    public void debugT(String msg, Args args) { }
    public void debugT(String subloc, String msg, Args args) { }
    public void pathT(String msg) { }
    public void pathT(String subloc, String msg) { }
    public void pathT(String msg, Object[] args) { }
    public void pathT(String subloc, String msg, Object[] args) { }
    public void pathT(String msg, Args args) { }
    public void pathT(String subloc, String msg, Args args) { }
    public void infoT(String msg) { }
    public void infoT(String subloc, String msg) { }
    public void infoT(String msg, Object[] args) { }
    public void infoT(String subloc, String msg, Object[] args) { }
    public void infoT(String msg, Args args) { }
    public void infoT(String subloc, String msg, Args args) { }
    public void warningT(String msg) { }
    public void warningT(String subloc, String msg) { }
    public void warningT(String msg, Object[] args) { }
    public void warningT(String subloc, String msg, Object[] args) { }
    public void warningT(String msg, Args args) { }
    public void warningT(String subloc, String msg, Args args) { }
    public void errorT(String msg) { }
    public void errorT(String subloc, String msg) { }
    public void errorT(String msg, Object[] args) { }
    public void errorT(String subloc, String msg, Object[] args) { }
    public void errorT(String msg, Args args) { }
    public void errorT(String subloc, String msg, Args args) { }
    public void fatalT(String msg) { }
    public void fatalT(String subloc, String msg) { }
    public void fatalT(String msg, Object[] args) { }
    public void fatalT(String subloc, String msg, Object[] args) { }
    public void fatalT(String msg, Args args) { }
    public void fatalT(String subloc, String msg, Args args) { }
    public void traceByteArrayT(int severity, String msg, byte[] ba) { }
    public void traceByteArrayT(int severity, String subloc, String msg, byte[] ba) { }
    public void traceByteArrayT(int severity, String msg, Object[] args, byte[] ba) { }
    public void traceByteArrayT(int severity, String subloc, String msg, Object[] args, byte[] ba) { }
    public void traceByteArrayT(int severity, String msg, Args args, byte[] ba) { }
    public void traceByteArrayT(int severity, String subloc, String msg, Args args, byte[] ba) { }

    /**
     * At the root the child name is used as given; below it the parent name, a dot and the child
     * name are joined, so "a" with child "b" becomes "a.b". The result is then passed through
     * correctName.
     */
    protected Location getSubLocation(String name) {
      String subLocName;
      if (this == rootLocation) {
        subLocName = name;
      } else {
        subLocName = new StringBuffer().append(this.name).append('.').append(name).toString();
      }
      // A null result from correctName means the name is rejected, which is turned into an
      // IllegalArgumentException with the message "name".
      subLocName = correctName(subLocName);
      if (subLocName == null) {
        throw new IllegalArgumentException("name");
      } else {
        return new LocationImpl(subLocName);
      }
    }
    public String getName() {
      return name;
    }
    public String getEffectiveLogControllerName() {
      return name;
    }
    /**
     * False for every severity, so callers that guard expensive message building with this check
     * skip it entirely.
     */
    public boolean beLogged(int severity) {
      return false;
    }
    /**
     * NONE is 701, one above MAX (700), so no valid message severity can reach it and nothing
     * would pass this threshold.
     */
    public int getEffectiveSeverity() {
      return Severity.NONE;
    }
    public int getMinimumSeverity() {
      return Severity.NONE;
    }
    public int getMaximumSeverity() {
      return Severity.NONE;
    }
    /**
     * All setters discard their input, so the severity getters keep returning NONE afterward.
     */
    public void setEffectiveSeverity() { }
    public void setEffectiveSeverity(int severity) { }
    public void setMinimumSeverity() { }
    public void setMinimumSeverity(int severity) { }
    public void setMaximumSeverity() { }
    public void setMaximumSeverity(int severity) { }
    public void release() { }
    public void reset() { }
    public void resetAll() { }
    public void flushAll() { }
    /**
     * Nothing is ever written, so the count stays at zero and resetLoggedCount has nothing to
     * clear.
     */
    public int getLoggedCount() {
      return 0;
    }
    public void resetLoggedCount() { }
    /**
     * Builds a new reader on each call; it holds no records regardless of any state of this
     * location.
     */
    public LogReader getLogReader() {
      return new LogReaderImpl();
    }
    /**
     * The requested physical log names are ignored; the reader is just as empty as the no-argument
     * variant.
     */
    public LogReader getLogReader(String[] physicalLogNames) {
      return new LogReaderImpl();
    }
    /**
     * Returns an empty array rather than null, so callers can iterate over it directly.
     */
    public String[] getPhysicalLogNames() {
      return new String[0];
    }
  }
  
  
  /**
   * Mirrors LocationImpl for categories, with '/' as the separator and "/" as the name used when
   * none is given.
   */
  static class CategoryImpl extends Category {
    /**
     * Never null; a category built without a name is called "/".
     */
    private String name;

    private CategoryImpl(String name) {
      this.name = (name==null) ? "/" : name;
    }
    public CategoryImpl() {
      this("/");
    }
    /**
     * Like the location version, only identity with rootCategory yields null. For "/a/b" the last
     * slash is at 2, giving "/a"; for "/a" the index is 0, which is not above zero, so the parent
     * is "/".
     */
    public Category getParent() {
      if (this == rootCategory) {
        return null;
      }
      int index = name.lastIndexOf('/'); 
      return new CategoryImpl((index>0) ? name.substring(0, index) : "/");
    }
    /**
     * This and every later log, logThrowable and severity-named method ignore their arguments and
     * return at once; none of them forwards to another overload.
     */
    public void log(int severity, Location loc, Object msgCode) { }
    public void log(int severity, Location loc, Object msgCode, Object[] args) { }
    public void log(int severity, Location loc, Object msgCode, Args args) { }
    
    
    public void log(int severity, Location loc, Object msgCode, Object[] args, String msgClear) { }
    public void log(int severity, Location loc, Object msgCode, Args args, String msgClear) { }
    public void log(int severity, Location loc, Object msgCode, String msgClear) { }
    public void log(int severity, Location loc, String subloc, Object msgCode) { }
    public void log(int severity, Location loc, String subloc, Object msgCode, Object[] args) { }
    public void log(int severity, Location loc, String subloc, Object msgCode, Args args) { }
    public void log(int severity, Location loc, String subloc, Object msgCode, Object[] args, String msgClear) { }
    public void log(int severity, Location loc, String subloc, Object msgCode, Args args, String msgClear) { }
    public void log(int severity, Location loc, String subloc, Object msgCode, String msgClear) { }
    /**
     * The protected overload that also takes a Map of string arguments is silent as well, so
     * subclasses calling it get no output.
     */
    protected void log(int severity, Location loc, Object msgCode, Object[] args, Map string_args, String msgClear) { }
    public void logThrowable(int severity, Location loc, Object msgCode, String msgClear, Throwable exc) { }
    public void logThrowable(int severity, Location loc, Object msgCode, Object[] args, String msgClear, Throwable exc) { }
    public void logThrowable(int severity, Location loc, Object msgCode, Args args, String msgClear, Throwable exc) { }
    public void logThrowable(int severity, Location loc, String subloc, Object msgCode, String msgClear, Throwable exc) { }
    public void logThrowable(int severity, Location loc, String subloc, Object msgCode, Object[] args, String msgClear, Throwable exc) { }
    public void logThrowable(int severity, Location loc, String subloc, Object msgCode, Args args, String msgClear, Throwable exc) { }
    
    
    
    /**
     * The fatal, error, warning and info shortcuts do not route through log, so overriding log
     * alone would not make them produce output.
     */
    public void fatal(Location loc, Object msgCode) { }
    public void fatal(Location loc, Object msgCode, Object[] args) { }
    public void fatal(Location loc, Object msgCode, Args args) { }
    public void fatal(Location loc, Object msgCode, Object[] args, String msgClear) { }
    public void fatal(Location loc, Object msgCode, Args args, String msgClear) { }
    public void fatal(Location loc, Object msgCode, String msgClear) { }
    public void fatal(Location loc, String subloc, Object msgCode) { }
    public void fatal(Location loc, String subloc, Object msgCode, Object[] args) { }
    public void fatal(Location loc, String subloc, Object msgCode, Args args) { }
    public void fatal(Location loc, String subloc, Object msgCode, Object[] args, String msgClear) { }
    public void fatal(Location loc, String subloc, Object msgCode, Args args, String msgClear) { }
    public void fatal(Location loc, String subloc, Object msgCode, String msgClear) { }
    public void error(Location loc, Object msgCode) { }
    public void error(Location loc, Object msgCode, Object[] args) { }
    public void error(Location loc, Object msgCode, Args args) { }
    public void error(Location loc, Object msgCode, Object[] args, String msgClear) { }
    public void error(Location loc, Object msgCode, Args args, String msgClear) { }
    public void error(Location loc, Object msgCode, String msgClear) { }
    public void error(Location loc, String subloc, Object msgCode) { }
    public void error(Location loc, String subloc, Object msgCode, Object[] args) { }
    public void error(Location loc, String subloc, Object msgCode, Args args) { }
    public void error(Location loc, String subloc, Object msgCode, Object[] args, String msgClear) { }
    public void error(Location loc, String subloc, Object msgCode, Args args, String msgClear) { }
    public void error(Location loc, String subloc, Object msgCode, String msgClear) { }
    public void warning(Location loc, Object msgCode) { }
    public void warning(Location loc, Object msgCode, Object[] args) { }
    public void warning(Location loc, Object msgCode, Args args) { }
    public void warning(Location loc, Object msgCode, Object[] args, String msgClear) { }
    public void warning(Location loc, Object msgCode, Args args, String msgClear) { }
    public void warning(Location loc, Object msgCode, String msgClear) { }
    public void warning(Location loc, String subloc, Object msgCode) { }
    public void warning(Location loc, String subloc, Object msgCode, Object[] args) { }
    public void warning(Location loc, String subloc, Object msgCode, Args args) { }
    public void warning(Location loc, String subloc, Object msgCode, Object[] args, String msgClear) { }
    public void warning(Location loc, String subloc, Object msgCode, Args args, String msgClear) { }
    public void warning(Location loc, String subloc, Object msgCode, String msgClear) { }
    public void info(Location loc, Object msgCode) { }
    public void info(Location loc, Object msgCode, Object[] args) { }
    public void info(Location loc, Object msgCode, Args args) { }
    public void info(Location loc, Object msgCode, Object[] args, String msgClear) { }
    public void info(Location loc, Object msgCode, Args args, String msgClear) { }
    public void info(Location loc, Object msgCode, String msgClear) { }
    public void info(Location loc, String subloc, Object msgCode) { }
    public void info(Location loc, String subloc, Object msgCode, Object[] args) { }
    public void info(Location loc, String subloc, Object msgCode, Args args) { }
    public void info(Location loc, String subloc, Object msgCode, Object[] args, String msgClear) { }
    public void info(Location loc, String subloc, Object msgCode, Args args, String msgClear) { }
    public void info(Location loc, String subloc, Object msgCode, String msgClear) { }


    /**
     * At the root the name must already start with '/' and is used unchanged, for example "/a";
     * otherwise "/a" with child "b" becomes "/a/b". A null name at the root fails with
     * NullPointerException from startsWith before the IllegalArgumentException checks are reached.
     */
    protected Category getSubCategory(String name) {
      String subCatName;
      if (this == rootCategory) {
        // Root-level category names are absolute paths; anything without a leading slash is
        // refused with an IllegalArgumentException carrying "name".
        if (!name.startsWith("/")) {
          throw new IllegalArgumentException("name");
        }
        subCatName = name;
      } else {
        subCatName = new StringBuffer().append(this.name).append('/').append(name).toString();
      }
      // As with locations, correctName either normalizes the joined path or returns null, and null
      // is reported as an IllegalArgumentException.
      subCatName = correctName(subCatName);
      if (subCatName == null) {
        throw new IllegalArgumentException("name");
      } else {
        return new CategoryImpl(subCatName);
      }
    }
    public String getName() {
      return name;
    }
    public String getEffectiveLogControllerName() {
      return name;
    }
    /**
     * Always false, matching the NONE severity getters below.
     */
    public boolean beLogged(int severity) {
      return false;
    }
    public int getEffectiveSeverity() {
      return Severity.NONE;
    }
    public int getMinimumSeverity() {
      return Severity.NONE;
    }
    public int getMaximumSeverity() {
      return Severity.NONE;
    }
    /**
     * Category severity setters discard their input just as the location ones do, so thresholds
     * cannot be changed.
     */
    public void setEffectiveSeverity() { }
    public void setEffectiveSeverity(int severity) { }
    public void setMinimumSeverity() { }
    public void setMinimumSeverity(int severity) { }
    public void setMaximumSeverity() { }
    public void setMaximumSeverity(int severity) { }
    public void release() { }
    public void reset() { }
    public void resetAll() { }
    public void flushAll() { }
    public int getLoggedCount() {
      return 0;
    }
    public void resetLoggedCount() { }
    /**
     * Each call returns a fresh, empty reader; no log files are opened.
     */
    public LogReader getLogReader() {
      return new LogReaderImpl();
    }
    public LogReader getLogReader(String[] physicalLogNames) {
      return new LogReaderImpl();
    }
    public String[] getPhysicalLogNames() {
      return new String[0];
    }
  }

  
  /**
   * A reader that always has zero records: size and index are 0, both direction checks are false,
   * and every record accessor throws.
   */
  static class LogReaderImpl implements LogReader {
    public void addFilter(LogReaderFilter filter) { }
    /**
     * Returns null rather than a filter object, so callers must check for null before configuring
     * it; addFilter and removeFilter ignore whatever they receive.
     */
    public LogReaderFilter getNewFilter() {
      return null;
    }
    public void removeFilter(LogReaderFilter filter) { }
    public void clearFilters() { }
    public void update() { }
    public int size() {
      return 0;
    }
    public int getIndex() {
      return 0;
    }
    /**
     * Any index is accepted and ignored, even one outside the range, so getIndex keeps returning
     * 0.
     */
    public void setIndex(int index) throws IndexOutOfBoundsException { }
    /**
     * Because hasNext is false, a loop of the form while hasNext then next never calls next and so
     * never sees the exception.
     */
    public boolean hasNext() {
      return false;
    }
    public boolean hasPrevious() {
      return false;
    }
    /**
     * Throws on every call, since there is never a record to move to.
     */
    public LogRecord next() throws NoSuchElementException {
      throw new NoSuchElementException();
    }
    public LogRecord previous() throws NoSuchElementException {
      throw new NoSuchElementException();
    }
    /**
     * There is no current record either, so this throws even before any movement.
     */
    public LogRecord current() throws NoSuchElementException {
      throw new NoSuchElementException();
    }
  }

}
