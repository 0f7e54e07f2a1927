// Stand-in for the host kernel's session table (com.sap.vmc.krn.session), kept in this JVM's memory.
// Each entry is named by a session key and holds its creator and Java session id; the entry
// created or associated on a thread is that thread's current one.
package com.sap.vmc.krn.session;

import java.util.HashMap;
import java.util.Map;

public final class SapSession {
  private static final class Entry {
    final String creator;
    String javaSessionId;
    String error;

    Entry(String creator) {
      this.creator = creator;
    }
  }

  private static final Map<String, Entry> TABLE = new HashMap<String, Entry>();
  private static final ThreadLocal<String> CURRENT = new ThreadLocal<String>();

  private SapSession() {
  }

  private static String newKey() {
    return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
  }

  private static void checkKey(String key) throws SapSessionException {
    if (key == null || key.trim().length() == 0) {
      throw new SapSessionException("illegal session key '" + key + "'");
    }
  }

  private static Entry current() throws SapSessionException {
    String key = CURRENT.get();
    Entry e = key == null ? null : TABLE.get(key);
    if (e == null) {
      throw new SapSessionException("no session entry associated with this request");
    }
    return e;
  }

  /** A new session key; kind is the kind of session it is meant for. */
  public static String getSessionKey(int kind) throws SapSessionException {
    return newKey();
  }

  /** The key of the entry associated with this request, or null. */
  public static synchronized String readSessionKey() {
    String key = CURRENT.get();
    return key != null && TABLE.containsKey(key) ? key : null;
  }

  public static synchronized boolean sessionEntryAssociated() {
    return readSessionKey() != null;
  }

  public static void createSessionEntry(String key) throws SapSessionException {
    createSessionEntry(key, 0);
  }

  /** Enters the key into the table with the given type and associates it with this request. */
  public static synchronized void createSessionEntry(String key, int type) throws SapSessionException {
    checkKey(key);
    if (TABLE.containsKey(key)) {
      throw new SapSessionException("session key " + key + " already in the sessions table");
    }
    TABLE.put(key, new Entry(System.getProperty("user.name")));
    CURRENT.set(key);
  }

  /** The Java session id stored with this request's entry, or null. */
  public static synchronized String readJavaSessionId() throws SapSessionException {
    String key = readSessionKey();
    return key == null ? null : TABLE.get(key).javaSessionId;
  }

  /** A new Java session id; with store it is also set on this request's entry. */
  public static synchronized String getJavaSessionId(boolean store) throws SapSessionException {
    String id = newKey();
    if (store) {
      current().javaSessionId = id;
    }
    return id;
  }

  public static synchronized void setJavaSessionId(String id) throws SapSessionException {
    current().javaSessionId = id;
  }

  /** The Java session id stored with the given key's entry. */
  public static synchronized String getExistingJavaSessionId(String key) throws SapSessionException {
    checkKey(key);
    Entry e = TABLE.get(key);
    if (e == null || e.javaSessionId == null) {
      throw new SapSessionException("no Java session id for session key " + key);
    }
    return e.javaSessionId;
  }

  /** The user who created this request's entry, or null. */
  public static synchronized String readCreatorName() {
    String key = readSessionKey();
    return key == null ? null : TABLE.get(key).creator;
  }

  public static synchronized boolean sessionKeyValid(String key) throws SapSessionException {
    checkKey(key);
    return TABLE.containsKey(key);
  }

  /** Drops the entry from the table. */
  public static synchronized void deleteSessionEntry(String key) throws SapSessionException {
    checkKey(key);
    if (TABLE.remove(key) == null) {
      throw new SapSessionException("session key " + key + " not in the sessions table");
    }
    if (key.equals(CURRENT.get())) {
      CURRENT.remove();
    }
  }

  /** Ends the session: drops its entry and the entries of the same Java session. */
  public static synchronized void deleteSession(String key) throws SapSessionException {
    checkKey(key);
    Entry e = TABLE.get(key);
    deleteSessionEntry(key);
    if (e.javaSessionId != null) {
      TABLE.remove(e.javaSessionId);
    }
  }

  /**
   * Tells the process holding the session that its time is up. That process is this JVM, whose
   * session manager does the timeout handling itself; here only the key is checked.
   */
  public static synchronized void checkSessionTimeout(String key) throws SapSessionException {
    checkKey(key);
    if (!TABLE.containsKey(key)) {
      throw new SapSessionException("session key " + key + " not in the sessions table");
    }
  }

  /** Records an error text with the session's entry, if it has one. */
  public static synchronized void setSessionError(String key, String text) {
    Entry e = key == null ? null : TABLE.get(key);
    if (e != null) {
      e.error = text;
    }
  }

  /** The table lives in this JVM and is always current: there is nothing to bring up to date. */
  public static void checkSessionTable() {
  }

  /**
   * Private mode binds a session to one work process of the kernel; with no kernel processes here
   * there is nothing to bind.
   */
  public static void setPrivateMode(boolean on) {
  }
}
