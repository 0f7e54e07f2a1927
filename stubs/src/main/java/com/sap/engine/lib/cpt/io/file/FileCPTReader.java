// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.io.file): reads the records of a file written by
// FileStorageHandler. A line holds, tab separated: origin, module, action, thread, start ms, end ms,
// metrics (name=value&...), correlators (definition:hex data,...); texts are URL-encoded.
package com.sap.engine.lib.cpt.io.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class FileCPTReader {
  /** One record read back. */
  public static final class Record {
    public final String module;
    public final String action;
    public final String thread;
    public final long start;
    public final long end;
    public final List<String[]> metrics = new ArrayList<String[]>();
    public final List<Integer> correlatorDefinitions = new ArrayList<Integer>();
    public final List<byte[]> correlatorData = new ArrayList<byte[]>();

    Record(String[] f) {
      module = decode(f[1]);
      action = decode(f[2]);
      thread = decode(f[3]);
      start = Long.parseLong(f[4]);
      end = Long.parseLong(f[5]);
      for (String m : f[6].split("&")) {
        int eq = m.indexOf('=');
        if (eq > 0) {
          metrics.add(new String[] { decode(m.substring(0, eq)), decode(m.substring(eq + 1)) });
        }
      }
      for (String c : f[7].split(",")) {
        int colon = c.indexOf(':');
        if (colon > 0) {
          correlatorDefinitions.add(Integer.valueOf(c.substring(0, colon)));
          String hex = c.substring(colon + 1);
          byte[] b = new byte[hex.length() / 2];
          for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
          }
          correlatorData.add(b);
        }
      }
    }
  }

  private FileCPTReader() {
  }

  /** The records of the file; none if it does not exist. */
  public static Record[] readCPTData(File file) {
    List<Record> res = new ArrayList<Record>();
    if (!file.isFile()) {
      return new Record[0];
    }
    try {
      BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      try {
        for (String l = r.readLine(); l != null; l = r.readLine()) {
          if (l.length() > 0) {
            res.add(new Record(l.split("\t", -1)));
          }
        }
      } finally {
        r.close();
      }
    } catch (IOException e) {
      throw new java.io.UncheckedIOException("records cannot be read from " + file, e);
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("malformed record in " + file, e);
    }
    return res.toArray(new Record[res.size()]);
  }

  static String encode(String s) {
    try {
      return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
