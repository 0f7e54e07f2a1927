/*
 * Wraps a CoreLocking enqueue interface with administrative lock operations: single and batched
 * lock, unlock, cumulative unlock, owner-wide release and lock-table queries. It also manages
 * namespace reservations kept in a static NamespaceStore. Each lock-table method follows the same
 * path: trace entry when path tracing is on, validate parameters through Util, build
 * EnquLocktableGranule entries, then call lockOp, lockOpTimeout or getList with the instance's
 * fixed client and user. An EnquException is turned into a LockException or into a logged
 * TechnicalLockException whose text comes from getTextForReturncode. The constructor must obtain
 * lockInterface before any lock-table method can run.
 */
package com.sap.vmc.locking.impl.admin;

import com.sap.bc.krn.enqu.EnquCollision;
import com.sap.bc.krn.enqu.EnquException;
import com.sap.bc.krn.enqu.EnquLocktableEntry;
import com.sap.bc.krn.enqu.EnquLocktableGranule;
import com.sap.vmc.locking.LockException;
import com.sap.vmc.locking.ResourceAccessor;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.locking.admin.AdministrativeLocking;
import com.sap.vmc.locking.admin.LockEntry;
import com.sap.vmc.locking.internal.core.CoreLockException;
import com.sap.vmc.locking.internal.core.CoreLocking;
import com.sap.vmc.locking.internal.core.CoreLockingFactory;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;

import java.util.Iterator;
import java.util.Map;

/**
 * Instances each hold their own CoreLocking handle but share the static namespace store;
 * reserveNamespace calls createUniqueOwner, so each reservation is stored with a freshly obtained
 * owner id.
 */
public class AdministrativeLockingImpl implements AdministrativeLocking {

  /**
   * Texts returned by getTextForReturncode for return codes 4, 8 and 16 and for every other code;
   * they end up as log and exception message arguments, not as exception types.
   */
  private static final String INVALID_REQUEST_DATA = "invalid request data";
  private static final String RC_INTERNAL_ERROR = "internal error";
  private static final String RC_TABLE_OVERFLOW = "table overview";
  private static final String RC_UNKNOWN = "unknown return code";
  /**
   * cat receives the logged failures; loc drives the entry and exit tracing that every public
   * method guards with bePath().
   */
  private static final LocalizableCategory cat = LocalizableCategory.getCategory("/System/Locking");
  private static final Location loc = Location.getLocation(AdministrativeLockingImpl.class);
  /**
   * Static, so every instance of this class reads and writes the same namespace reservations.
   */
  private static NamespaceStore namespaceStore = NamespaceStoreFactory.get();
  /**
   * Set once by the constructor from CoreLockingFactory; every lock-table call in this class goes
   * through it.
   */
  private CoreLocking lockInterface = null;

  /**
   * Fixed client and user passed to every lockOp, lockOpTimeout and getList call; nothing in this
   * class changes them.
   */
  private String client = "000";
  private String user = "VMC";

  static {
    // Runs once at class load so that trace messages from loc resolve against the locking resource
    // bundle.
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());
  }

  /**
   * Constructor.
   * 
   * @exception TechnicalLockException
   *              Technical problems occurred.
   */
  public AdministrativeLockingImpl() throws TechnicalLockException {
    // A null factory becomes TechnicalLockException 27 naming the factory, and a CoreLockException
    // from creation or get() is wrapped, so callers only ever see TechnicalLockException from
    // construction.
    try {
      CoreLockingFactory factory = CoreLockingFactory.createFactory();
      if (factory == null) {
        throw new TechnicalLockException(27,
            new Object[] { "CoreLockingFactory" });
      }
      lockInterface = factory.get();
    } catch (CoreLockException ex) {
      throw new TechnicalLockException(ex);
    }
  }

  /**
   * Asks the core interface for an owner id and returns it unchanged; on EnquException the return
   * code is logged and also placed, with its text, into TechnicalLockException 21.
   */
  public String createUniqueOwner() throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("createUniqueOwner()");

    String owner = null;
    try {
      owner = lockInterface.getOwnerID();
    } catch (EnquException e) {
      // The return code is looked up twice through getTextForReturncode, once for the log
      // arguments and once for the exception arguments.
      int rc = e.getReturnCode();
      cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
          21,
          "The enqueue operations fails when creating a unique owner, ",
          Args.set(getTextForReturncode(rc), new Integer(rc)).getArray(),
          e);
      throw new TechnicalLockException(21,
          new Object[] { getTextForReturncode(rc), new Integer(rc) });
    }

    if (loc.bePath())
      loc.exiting("createUniqueOwner()", owner);
    return owner;
  }

  /**
   * Requests one granule built from name, mode and argument under the given owner. Return codes 2,
   * 1 and 64 become LockException 5, 6 and 7 carrying the colliding user when known; any other
   * code is logged and thrown as TechnicalLockException 11.
   */
  public void lock(String owner, String name, String argument, char mode)
      throws LockException, TechnicalLockException {
    if (loc.bePath())
      loc.entering("lock(String, String, String, char)", Args.set(owner, name, argument,
          mode));

    // All checks run before anything reaches the enqueue layer; each parameter gets its own
    // numeric argument to Util.checkParameter, and the mode goes through Util.checkMode.
    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    // The core call takes an array, so a single lock is sent as a one-element granule array.
    EnquLocktableGranule[] granules = new EnquLocktableGranule[1];
    granules[0] = new EnquLocktableGranule(name, mode, argument);
    try {
      // Operation code '1' with the fixed client and user; apart from owner and granules, every
      // lock method passes the same constant arguments.
      lockInterface.lockOp('1', 0, true,
          "", owner, '2', client, user, "", "", granules);
    } catch (EnquException ex) {
      int rc = ex.getReturnCode();
      // Only an EnquCollision carries CollUserId, so for any other EnquException the LockException
      // keeps the text 'Not known'.
      String collUserID = "Not known";
      if (ex instanceof EnquCollision) {
        collUserID = ((EnquCollision) ex).CollUserId;
      }
      // These three codes go to the caller as LockException without logging, with owner, name and
      // argument passed through Util.rightTrim and the mode boxed as a Character.
      if (rc == 2) {
        throw new LockException(5, new Object[] {
            Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
            new Character(mode) }, collUserID);
      } else if (rc == 1) {
        throw new LockException(6, new Object[] {
            Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
            new Character(mode) }, collUserID);
      } else if (rc == 64) {
        throw new LockException(7,
            new Object[] { Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
                new Character(mode) }, collUserID);
      }
      // Only codes other than 2, 1 and 64 reach this point. The log gets the untrimmed values
      // while the exception gets the trimmed ones; for example rc 16 is reported with the
      // RC_TABLE_OVERFLOW text and number 16, and rc 12 with RC_UNKNOWN.
      cat
          .logThrowable(
              500,
              loc,
              ResourceAccessor.getMessageClassName(),
              11,
              "The enqueue operation fails with error code \"" + rc
                  + "\" when performing a lock operation.", Args.set(owner, name, argument,
                  new Character(mode), getTextForReturncode(rc), new Integer(rc)).getArray(), ex);
      throw new TechnicalLockException(11, new Object[] {
          Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
          new Character(mode), getTextForReturncode(rc), new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("lock(String, String, String, char)");
  }

  /**
   * Same as the single-granule lock but sent through lockOpTimeout with the given timeout and a
   * null last argument; return codes map to the same LockException 5, 6, 7 and
   * TechnicalLockException 11.
   */
  public void lock(String owner, String name, String argument, char mode, int timeout)
      throws LockException, TechnicalLockException {
    if (loc.bePath())
      loc.entering("lock(String, String, String, char, int)", Args.set(owner, name, argument,
          new Character(mode), new Integer(timeout)));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    // Only negative values are refused here; a timeout of zero passes on to lockOpTimeout.
    if (timeout < 0) {
      throw new IllegalArgumentException("Time out parameter is below zero");
    }

    EnquLocktableGranule[] granules = new EnquLocktableGranule[1];
    granules[0] = new EnquLocktableGranule(name, mode, argument);
    try {
      lockInterface.lockOpTimeout('1',
          0, true, "", owner,
          '2', client, user, "", "", granules, timeout,
          null);
    } catch (EnquException ex) {
      int rc = ex.getReturnCode();
      String collUserID = "Not known";
      if (ex instanceof EnquCollision) {
        collUserID = ((EnquCollision) ex).CollUserId;
      }
      if (rc == 2) {
        throw new LockException(5, new Object[] {
            Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
            new Character(mode) }, collUserID);
      } else if (rc == 1) {
        throw new LockException(6, new Object[] {
            Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
            new Character(mode) }, collUserID);
      } else if (rc == 64) {
        throw new LockException(7,
            new Object[] { Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
                new Character(mode) }, collUserID);
      }
      cat
          .logThrowable(
              500,
              loc,
              ResourceAccessor.getMessageClassName(),
              11,
              "The enqueue operation fails with error code \"" + rc
                  + "\" when performing a lock operation.", Args.set(owner, name, argument,
                  new Character(mode), getTextForReturncode(rc), new Integer(rc)).getArray(), ex);
      throw new TechnicalLockException(11, new Object[] {
          Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
          new Character(mode), getTextForReturncode(rc), new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("lock(String, String, String, char, int)");
  }

  /**
   * Locks several granules in one lockOp call; name[i], argument[i] and mode[i] form granule i.
   * Failures report the granule count and owner instead of each granule: codes 2, 1 and 64 become
   * LockException 8, 9 and 10, and others become TechnicalLockException 12.
   */
  public void lock(String owner, String[] name, String[] argument, char[] mode)
      throws LockException, TechnicalLockException {
    if (loc.bePath())
      loc.entering("lock(String, String[], String[], char[])", Args.set(owner, name, argument, mode));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    // Runs after the Util checks. On a mismatch nothing is sent and IllegalArgumentException lists
    // all three lengths; for example lengths 2, 2 and 1 are all named in the message. Equal empty
    // arrays pass and produce an empty granule array.
    if (name.length == argument.length && name.length == mode.length && mode.length == argument.length) {
      EnquLocktableGranule[] granules = new EnquLocktableGranule[name.length];
      for (int i = 0; i < name.length; i++) {
        granules[i] = new EnquLocktableGranule(name[i], mode[i], argument[i]);
      }
      try {
        lockInterface.lockOp('1', 0,
            true, "", owner, '2', client, user, "", "", granules);
      } catch (EnquException ex) {
        // Same collision handling as the single lock, but the message arguments are the number of
        // granules and the trimmed owner.
        int rc = ex.getReturnCode();
        String collUserID = "Not known";
        if (ex instanceof EnquCollision) {
          collUserID = ((EnquCollision) ex).CollUserId;
        }
        if (rc == 2) {
          throw new LockException(8,
              new Object[] { new Integer(name.length), Util.rightTrim(owner) }, collUserID);
        } else if (rc == 1) {
          throw new LockException(9, new Object[] {
              new Integer(name.length), Util.rightTrim(owner) }, collUserID);
        } else if (rc == 64) {
          throw new LockException(10,
              new Object[] { new Integer(name.length), Util.rightTrim(owner) }, collUserID);
        }
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
            12, "The enqueue operation fails with error code \""
                + rc + "\" when performing a lock operation.", Args.set(new Integer(name.length),
                owner, getTextForReturncode(rc), new Integer(rc)).getArray(), ex);
        throw new TechnicalLockException(12, new Object[] {
            new Integer(name.length), Util.rightTrim(owner), getTextForReturncode(rc),
            new Integer(rc) });
      }
      if (loc.bePath())
        loc.exiting("lock(String, String[], String[], char[])");
    } else {
      // Reached only on a length mismatch; no exit trace is written because this branch throws.
      StringBuffer buffer = new StringBuffer();
      buffer.append("The parameters \"name\" (length=");
      buffer.append(name.length);
      buffer.append("), \"argument\" (length=");
      buffer.append(argument.length);
      buffer.append(") and \"mode\" (length=");
      buffer.append(mode.length);
      buffer.append(") have different lengths");
      throw new IllegalArgumentException(buffer.toString());
    }
  }

  /**
   * Batch form of the timeout lock; the timeout is handed to lockOpTimeout as given, and errors
   * map to the same codes as the batch lock without timeout.
   */
  public void lock(String owner, String[] name, String[] argument, char[] mode, int timeout)
      throws LockException, TechnicalLockException {
    if (loc.bePath())
      loc.entering("lock(String, String[], String[], char[], int)", Args.set(owner, name, argument,
          mode, new Integer(timeout)));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    if (name.length == argument.length && name.length == mode.length && mode.length == argument.length) {
      EnquLocktableGranule[] granules = new EnquLocktableGranule[name.length];
      for (int i = 0; i < name.length; i++) {
        granules[i] = new EnquLocktableGranule(name[i], mode[i], argument[i]);
      }
      try {
        lockInterface.lockOpTimeout('1',
            0, true, "", owner,
            '2', client, user, "", "", granules, timeout,
            null);
      } catch (EnquException ex) {
        int rc = ex.getReturnCode();
        String collUserID = "Not known";
        if (ex instanceof EnquCollision) {
          collUserID = ((EnquCollision) ex).CollUserId;
        }
        if (rc == 2) {
          throw new LockException(8,
              new Object[] { new Integer(name.length), Util.rightTrim(owner) }, collUserID);
        } else if (rc == 1) {
          throw new LockException(9, new Object[] {
              new Integer(name.length), Util.rightTrim(owner) }, collUserID);
        } else if (rc == 64) {
          throw new LockException(10,
              new Object[] { new Integer(name.length), Util.rightTrim(owner) }, collUserID);
        }
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
            12, "The enqueue operation fails with error code \""
                + rc + "\" when performing a lock operation.", Args.set(name.length, owner,
                getTextForReturncode(rc), rc).getArray(), ex);
        throw new TechnicalLockException(12, new Object[] {
            new Integer(name.length), Util.rightTrim(owner), getTextForReturncode(rc),
            new Integer(rc) });
      }
      if (loc.bePath())
        loc.exiting("lock(String, String[], String[], char[], int)");
    } else {
      StringBuffer buffer = new StringBuffer();
      buffer.append("The parameters \"name\" (length=");
      buffer.append(name.length);
      buffer.append("), \"argument\" (length=");
      buffer.append(argument.length);
      buffer.append(") and \"mode\" (length=");
      buffer.append(mode.length);
      buffer.append(") have different lengths");
      throw new IllegalArgumentException(buffer.toString());
    }
  }

  /**
   * Releases one granule through lockOp with operation code '2', passing the asynchronous flag
   * through. Unlike lock, no return code becomes a LockException: every EnquException is logged
   * and thrown as TechnicalLockException 13.
   */
  public void unlock(String owner, String name, String argument, char mode, boolean asynchronous)
      throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("unlock(String, String, String, char, boolean)", Args.set(owner, name, argument,
          new Character(mode), new Boolean(asynchronous)));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    EnquLocktableGranule[] granules = new EnquLocktableGranule[1];
    granules[0] = new EnquLocktableGranule(name, mode, argument);
    try {
      lockInterface.lockOp('2', 0,
          asynchronous, "", owner, '2', client, user, "",
          "", granules);
    } catch (EnquException e) {
      // No collision or return-code branching here; every code, including 1, 2 and 64, takes the
      // logged technical path.
      int rc = e.getReturnCode();
      cat
          .logThrowable(
              500,
              loc,
              ResourceAccessor.getMessageClassName(),
              13,
              "The enqueue operation fails with error code \"" + rc
                  + "\" when performing a lock operation.", Args.set(owner, name, argument,
                  new Character(mode), getTextForReturncode(rc), new Integer(rc)).getArray(), e);
      throw new TechnicalLockException(13, new Object[] {
          Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
          new Character(mode), getTextForReturncode(rc), new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("unlock(String, String, String, char, boolean)");
  }

  /**
   * Batch release of granules built index by index from the three arrays. Any enqueue failure
   * becomes TechnicalLockException 14 with the granule count and owner, and a length mismatch
   * throws IllegalArgumentException before the core call.
   */
  public void unlock(String owner, String[] name, String[] argument, char[] mode,
      boolean asynchronous) throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("unlock(String, String[], String[], char[], boolean)", Args.set(owner, name,
          argument, mode, new Boolean(asynchronous)));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    if (name.length == argument.length && name.length == mode.length && mode.length == argument.length) {
      EnquLocktableGranule[] granules = new EnquLocktableGranule[name.length];
      for (int i = 0; i < name.length; i++) {
        granules[i] = new EnquLocktableGranule(name[i], mode[i], argument[i]);
      }
      try {
        lockInterface.lockOp('2', 0,
            asynchronous, "", owner, '2', client, user,
            "", "", granules);
      } catch (EnquException e) {
        int rc = e.getReturnCode();
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
            14, "The enqueue operation fails with error code \"" + rc
                + "\" when performing a lock operation.", Args.set(name.length, owner,
                getTextForReturncode(rc), rc).getArray(), e);
        throw new TechnicalLockException(14, new Object[] {
            new Integer(name.length), Util.rightTrim(owner), getTextForReturncode(rc),
            new Integer(rc) });
      }
      if (loc.bePath())
        loc.exiting("unlock(String, String[], String[], char[], boolean)");
    } else {
      StringBuffer buffer = new StringBuffer();
      buffer.append("The parameters \"name\" (length=");
      buffer.append(name.length);
      buffer.append("), \"argument\" (length=");
      buffer.append(argument.length);
      buffer.append(") and \"mode\" (length=");
      buffer.append(mode.length);
      buffer.append(") have different lengths");
      throw new IllegalArgumentException(buffer.toString());
    }
  }

  /**
   * Same request shape as the single unlock but with operation code 'R'; every failure becomes
   * TechnicalLockException 15.
   */
  public void unlockAllCumulativeCounts(String owner, String name, String argument, char mode,
      boolean asynchronous) throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("unlock(String, String, String, char, boolean)", Args.set(owner, name, argument,
          new Character(mode), new Boolean(asynchronous)));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    EnquLocktableGranule[] granules = new EnquLocktableGranule[1];
    granules[0] = new EnquLocktableGranule(name, mode, argument);
    try {
      lockInterface.lockOp('R',
          0, asynchronous, "", owner,
          '2', client, user, "", "", granules);
    } catch (EnquException e) {
      int rc = e.getReturnCode();
      cat
          .logThrowable(
              500,
              loc,
              ResourceAccessor.getMessageClassName(),
              15,
              "The enqueue operation fails with error code \"" + rc
                  + "\" when performing a lock operation.", Args.set(owner, name, argument,
                  new Character(mode), getTextForReturncode(rc), new Integer(rc)).getArray(), e);
      throw new TechnicalLockException(15, new Object[] {
          Util.rightTrim(owner), Util.rightTrim(name), Util.rightTrim(argument),
          new Character(mode), getTextForReturncode(rc), new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("unlock(String, String, String, char, boolean)");
  }

  /**
   * Batch form of the 'R' request with the same length rule as the other array methods; failures
   * become TechnicalLockException 17 with the granule count and owner.
   */
  public void unlockAllCumulativeCounts(String owner, String[] name, String[] argument, char[] mode,
      boolean asynchronous) throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("unlockAllCumulativeCounts(String, String[], String[], String[], char[], "
          + "boolean)", Args.set(owner, name, argument, mode, new Boolean(asynchronous)));

    Util.checkParameter("owner", owner, 58, false);
    Util.checkParameter("name", name, 30, false);
    Util.checkParameter("argument", argument, 150, false);
    Util.checkMode(mode);

    if (name.length == argument.length && name.length == mode.length && mode.length == argument.length) {
      EnquLocktableGranule[] granules = new EnquLocktableGranule[name.length];
      for (int i = 0; i < name.length; i++) {
        granules[i] = new EnquLocktableGranule(name[i], mode[i], argument[i]);
      }
      try {
        lockInterface.lockOp('R',
            0, asynchronous, "", owner,
            '2', client, user, "", "", granules);
      } catch (EnquException e) {
        int rc = e.getReturnCode();
        cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
            17,
            "The enqueue operation fails with error code \"" + rc
                + "\" when performing a lock operation.", Args.set(name.length, owner,
                getTextForReturncode(rc), rc).getArray(), e);
        throw new TechnicalLockException(17,
            new Object[] { new Integer(name.length), Util.rightTrim(owner), getTextForReturncode(rc),
                new Integer(rc) });
      }
      if (loc.bePath())
        loc.exiting("unlockAllCumulativeCounts(String, String[], String[], String[], char[], "
            + "boolean)");
    } else {
      StringBuffer buffer = new StringBuffer();
      buffer.append("The parameters \"name\" (length=");
      buffer.append(name.length);
      buffer.append("), \"argument\" (length=");
      buffer.append(argument.length);
      buffer.append(") and \"mode\" (length=");
      buffer.append(mode.length);
      buffer.append(") have different lengths");
      throw new IllegalArgumentException(buffer.toString());
    }
  }

  /**
   * Sends operation code '3' for the owner alone with a null granule array, so no name, argument
   * or mode is involved; failures become TechnicalLockException 19.
   */
  public void unlockAll(String owner, boolean asynchronous) throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("unlockAll(String, boolean)", Args.set(owner, asynchronous));

    Util.checkParameter("owner", owner, 58, false);

    try {
      lockInterface.lockOp('3', 0,
          asynchronous, "", owner, '2', client, user,
          "", "", null);
    } catch (EnquException e) {
      int rc = e.getReturnCode();
      cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
          19, "The enqueue operation fails with error code \"" + rc
              + "\" when performing a lock operation.", Args.set(owner, getTextForReturncode(rc),
              rc), e);
      throw new TechnicalLockException(19, new Object[] {
          Util.rightTrim(owner), getTextForReturncode(rc), new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("unlockAll(String, boolean)");
  }

  /**
   * Differs from unlockAll in three arguments: it sends code '4', passes the owner in both the
   * fourth and fifth positions, and passes '3' instead of '2' in the sixth. Failures also use
   * TechnicalLockException 19, so the message id alone does not tell the two methods apart.
   */
  public void unlockAllGeneric(String owner, boolean asynchronous)
      throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("unlockAllGeneric(String, boolean)", Args.set(owner, asynchronous));

    Util.checkParameter("owner", owner, 58, false);

    try {
      lockInterface.lockOp('4',
          0, asynchronous, owner, owner,
          '3', client, user, "", "", null);
    } catch (EnquException e) {
      int rc = e.getReturnCode();
      cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
          19, "The enqueue operation fails with error code \"" + rc
              + "\" when performing a lock operation.", Args.set(owner, getTextForReturncode(rc),
              rc).getArray(), e);
      throw new TechnicalLockException(19, new Object[] {
          Util.rightTrim(owner), getTextForReturncode(rc), new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("unlockAllGeneric(String, boolean)");
  }

  /**
   * Lists lock-table entries for the instance's client and user, filtered by name and argument.
   * Each EnquLocktableEntry becomes a LockEntryImpl with trimmed owner, name and argument, its use
   * count and the first character of its mode.
   */
  public LockEntry[] getLocks(String name, String argument) throws TechnicalLockException {
    if (loc.bePath())
      loc.entering("getLocks(String, String)", Args.set(name, argument));

    LockEntryImpl[] result = null;
    // Null filters are sent as empty strings, so getList never receives null for these two values.
    if (name == null)
      name = "";
    if (argument == null)
      argument = "";
    try {
      EnquLocktableEntry[] enq = lockInterface.getList(client, user, name, argument);
      // When there are no entries the method returns null, not an empty array, and it returns here
      // without writing the exit trace.
      if (enq == null || enq.length == 0) {
        return null;
      }
      // One LockEntryImpl per returned entry, in the order getList delivered them.
      result = new LockEntryImpl[enq.length];
      String aOwner, aName, aArgument, aMode;
      int aCount;
      char cMode;
      for (int i = 0; i < enq.length; i++) {
        EnquLocktableEntry next = enq[i];
        aOwner = next.getOwner2();
        aName = next.getName();
        aArgument = next.getArg();
        aCount = next.getUsecount2();
        aMode = next.getMode();
        // Only the first character of the mode string is kept; an entry with an empty mode string
        // would make charAt throw.
        cMode = aMode.charAt(0);
        result[i] = new LockEntryImpl(Util.rightTrim(aOwner), Util.rightTrim(aName),
            Util.rightTrim(aArgument), aCount, cMode);
      }
    } catch (EnquException e) {
      // The log and the exception carry the filter values after null replacement, so a null name
      // shows up as an empty string.
      int rc = e.getReturnCode();
      cat.logThrowable(500, loc, ResourceAccessor.getMessageClassName(),
          20, "The enqueue operation fails with error code \"" + rc
              + "\" when performing a lock operation.", Args.set(name, argument,
              getTextForReturncode(rc), rc).getArray(), e);
      throw new TechnicalLockException(20, new Object[] {
          Util.rightTrim(name), Util.rightTrim(argument), getTextForReturncode(rc),
          new Integer(rc) });
    }
    if (loc.bePath())
      loc.exiting("getLocks(String, String)");

    return result;
  }

  /**
   * Both parameters must be non-null. The reservation is stored with a new owner id from
   * createUniqueOwner, so an enqueue failure there surfaces as that method's
   * TechnicalLockException and the store is never called.
   */
  public void reserveNamespace(String namespace, String description) throws TechnicalLockException {

    if (loc.bePath())
      loc.entering("reserveNamespace(String, String)", Args.set(namespace, description));

    if (namespace == null)
      throw new NullPointerException("The parameter \"namespace\" is null");
    if (description == null)
      throw new NullPointerException("The parameter \"description\" is null");
    namespaceStore.reserveNamespace(namespace, description, createUniqueOwner());

    if (loc.bePath())
      loc.exiting("reserveNamespace(String, String)");
  }

  /**
   * Flattens the store's map into rows of the form {namespace, first stored value}. It returns
   * null when the store returns no map, and rows follow the map's iteration order.
   */
  public String[][] getReservedNamespaces() {

    if (loc.bePath())
      loc.entering("getReservedNamespaces()");

    String[][] result = null;
    Map namespaces = namespaceStore.getNamespaces();
    if (namespaces != null) {
      // Sized from the map before iterating, so each entry fills exactly one row and pos ends at
      // namespaces.size().
      result = new String[namespaces.size()][];
      Iterator it = namespaces.entrySet().iterator();
      int pos = 0;
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        String key = (String) entry.getKey();
        String[] values = (String[]) entry.getValue();
        result[pos++] = new String[] { key, values[0] };
      }
    }

    if (loc.bePath())
      loc.exiting("getReservedNamespaces()");

    return result;
  }

  /**
   * Checks only whether the key is present in the store's map; a null namespace is rejected before
   * the lookup.
   */
  public boolean isRegisteredNamespace(String namespace) {

    if (loc.bePath())
      loc.entering("isRegisteredNamespace()", Args.set(namespace));

    if (namespace == null)
      throw new NullPointerException("The parameter \"namespace\" is null");
    Map namespaces = namespaceStore.getNamespaces();
    boolean retValue = namespaces.containsKey(namespace);

    if (loc.bePath())
      loc.exiting("isRegisteredNamespace()", new Boolean(retValue));

    return retValue;
  }

  /**
   * Returns the second element of the array stored for the namespace, or null when the map has no
   * entry for it.
   */
  public String getOwnerForNamespace(String namespace) {

    if (loc.bePath())
      loc.entering("getOwnerForNamespace(String)", Args.set(namespace));

    if (namespace == null)
      throw new NullPointerException("The parameter \"namespace\" is null");
    String retValue = null;
    Map namespaces = namespaceStore.getNamespaces();
    // The stored value is cast to String[]; index 1 is read only after the null check.
    String[] values = (String[]) namespaces.get(namespace);
    if (values != null)
      retValue = values[1];

    if (loc.bePath())
      loc.exiting("getOwnerForNamespace(String)", retValue);

    return retValue;
  }

  /**
   * Delegates entirely to namespaceStore.deleteNamespace(); which reservations are removed is
   * decided by the store.
   */
  public void deleteNamespace() throws TechnicalLockException {

    if (loc.bePath())
      loc.entering("deleteNamespace()");

    namespaceStore.deleteNamespace();

    if (loc.bePath())
      loc.exiting("deleteNamespace()");
  }

  /**
   * Removes one namespace by key after the null check; what happens for an unknown key is left to
   * the store.
   */
  public void deleteNamespace(String namespace) throws TechnicalLockException {

    if (loc.bePath())
      loc.entering("deleteNamespace(String)", Args.set(namespace));

    if (namespace == null)
      throw new NullPointerException("The parameter \"namespace\" is null");
    namespaceStore.deleteNamespace(namespace);

    if (loc.bePath())
      loc.exiting("deleteNamespace(String)");
  }

  /**
   * Returns the text for the return code.
   * 
   * @param rc
   *            Return code
   * @return Text
   */
  private String getTextForReturncode(int rc) {
    // Only 4, 8 and 16 have their own texts; for example rc 8 returns RC_INTERNAL_ERROR and rc 2
    // falls through to RC_UNKNOWN. The lock methods throw LockException for 1, 2 and 64 first, so
    // those codes reach this method only from the unlock and query paths.
    if (rc == 4) {
      return INVALID_REQUEST_DATA;
    } else if (rc == 8) {
      return RC_INTERNAL_ERROR;
    } else if (rc == 16) {
      return RC_TABLE_OVERFLOW;
    } else {
      return RC_UNKNOWN;
    }
  }

}
