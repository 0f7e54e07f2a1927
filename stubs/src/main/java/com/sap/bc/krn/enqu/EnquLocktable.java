// Stand-in for the host server's lock table (com.sap.bc.krn.enqu), kept in this JVM's memory: locks
// on a name and an argument, held by an owner in mode S (shared), E (exclusive, the same owner may
// take it again) or X (exclusive, once).
package com.sap.bc.krn.enqu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnquLocktable {
  private static final Logger LOG = LoggerFactory.getLogger(EnquLocktable.class);
  private static final List<EnquLocktableEntry> TABLE = new ArrayList<EnquLocktableEntry>();
  private static long enqueues;
  private static long dequeues;
  private static long collisions;

  private int trace;

  public static int getVersion() {
    return 1;
  }

  /** Start-up arguments of the native table; the table in this JVM needs none. */
  public void initialize_args(String[] args) throws IOException {
  }

  public void setTrace(int level) {
    trace = level;
  }

  /**
   * Runs one operation: '1' enqueue the granules (all or none), '2' dequeue them once, 'R' remove
   * them whatever their count, '3' dequeue all of owner2, '4' all of owner1 or owner2. Returns 0;
   * a refused request throws with return code 1 (own lock) or 2 (foreign lock, EnquCollision).
   */
  public int lockOp(char opCode, int lockMode, int statistic, String owner1, String owner2, char scope,
      String client, String user, String tcode, String objname, EnquLocktableGranule[] granules)
      throws EnquException {
    if (trace > 0) {
      LOG.info("lockOp {} owner {}/{} granules {}", opCode, owner1, owner2,
          granules == null ? null : java.util.Arrays.asList(granules));
    }
    synchronized (TABLE) {
      switch (opCode) {
        case '1':
          enqueue(owner1, owner2, client, user, granules);
          break;
        case '2':
        case 'R':
          for (EnquLocktableGranule g : granules) {
            EnquLocktableEntry e = find(owner2, g);
            if (e != null && (opCode == 'R' || --e.count == 0)) {
              TABLE.remove(e);
            }
            dequeues++;
          }
          break;
        case '3':
        case '4':
          for (Iterator<EnquLocktableEntry> it = TABLE.iterator(); it.hasNext();) {
            EnquLocktableEntry e = it.next();
            if (e.owner2.equals(owner2) || opCode == '4' && e.owner1.equals(owner1)) {
              it.remove();
              dequeues++;
            }
          }
          break;
        default:
          throw new EnquException("operation '" + opCode + "' not supported", 4);
      }
    }
    return 0;
  }

  private static EnquLocktableEntry find(String owner2, EnquLocktableGranule g) {
    for (EnquLocktableEntry e : TABLE) {
      if (e.owner2.equals(owner2) && e.name.equals(g.name) && e.arg.equals(g.arg) && e.mode == g.mode) {
        return e;
      }
    }
    return null;
  }

  private static void enqueue(String owner1, String owner2, String client, String user,
      EnquLocktableGranule[] granules) throws EnquException {
    for (EnquLocktableGranule g : granules) {
      for (EnquLocktableEntry e : TABLE) {
        if (!e.name.equals(g.name) || !e.arg.equals(g.arg)) {
          continue;
        }
        boolean own = e.owner2.equals(owner2);
        if (!own && (e.mode != 'S' || g.mode != 'S')) {
          collisions++;
          throw new EnquCollision("lock " + g + " held by another owner", 2, e.user);
        }
        if (own && (e.mode == 'X' || g.mode == 'X')) {
          collisions++;
          throw new EnquException("lock " + g + " already held by the owner", 1);
        }
      }
    }
    for (EnquLocktableGranule g : granules) {
      EnquLocktableEntry e = find(owner2, g);
      if (e == null) {
        e = new EnquLocktableEntry(owner1, owner2, user, client, g);
        TABLE.add(e);
      }
      e.count++;
      enqueues++;
    }
  }

  /** The locks whose name and argument match the masks ('*' any text, empty all). */
  public EnquLocktableEntry[] getList(String client, String user, String nameMask, String argMask)
      throws EnquException {
    List<EnquLocktableEntry> res = new ArrayList<EnquLocktableEntry>();
    synchronized (TABLE) {
      for (EnquLocktableEntry e : TABLE) {
        if (matches(nameMask, e.name) && matches(argMask, e.arg)) {
          res.add(e.copy());
        }
      }
    }
    return res.toArray(new EnquLocktableEntry[res.size()]);
  }

  private static boolean matches(String mask, String value) {
    if (mask == null || mask.length() == 0) {
      return true;
    }
    String[] parts = mask.split("\\*", -1);
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < parts.length; i++) {
      re.append(i == 0 ? "" : ".*").append(Pattern.quote(parts[i]));
    }
    return value.matches(re.toString());
  }

  /** New owner ids, unique in this JVM. */
  public String[] getOwnerIDs(int breakOption) throws EnquException {
    return new String[] { UUID.randomUUID().toString().replace("-", "").toUpperCase() };
  }

  EnquStatistic statistic() {
    synchronized (TABLE) {
      return new EnquStatistic(enqueues, dequeues, collisions, TABLE.size());
    }
  }
}
