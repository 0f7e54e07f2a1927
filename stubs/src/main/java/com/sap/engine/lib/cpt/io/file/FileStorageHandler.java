// Stand-in for the host server's performance trace library (com.sap.engine.lib.cpt.io.file): appends the records to the file BC_CPT_RECORD in
// the directory named by the property "storage", one line per record (see FileCPTReader).
package com.sap.engine.lib.cpt.io.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.sap.engine.lib.cpt.CPTCorrelator;
import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.CPTOrigin;
import com.sap.engine.lib.cpt.CPTRecord;
import com.sap.engine.lib.cpt.CPTStorageHandler;

public class FileStorageHandler extends CPTStorageHandler {
  public static final String FILE_NAME = "BC_CPT_RECORD";

  private File file;
  private int bufferSize;
  private final List<String> buffer = new ArrayList<String>();

  protected void init(Properties properties, int bufferSize) throws CPTException {
    String dir = properties.getProperty("storage");
    if (dir == null) {
      throw new CPTException("file storage needs the property 'storage'");
    }
    this.file = new File(dir, FILE_NAME);
    this.bufferSize = bufferSize;
    Runtime.getRuntime().addShutdownHook(new Thread() {
      public void run() {
        try {
          flush();
        } catch (CPTException e) {
          e.printStackTrace();
        }
      }
    });
  }

  protected void write(CPTOrigin origin, CPTRecord record, CPTCorrelator[] correlators) throws CPTException {
    StringBuilder metrics = new StringBuilder();
    for (String[] m : record.getMetrics()) {
      metrics.append(metrics.length() == 0 ? "" : "&").append(FileCPTReader.encode(m[0])).append('=')
          .append(FileCPTReader.encode(m[1]));
    }
    StringBuilder corrs = new StringBuilder();
    for (CPTCorrelator c : correlators) {
      corrs.append(corrs.length() == 0 ? "" : ",").append(c.getDefinition().getId()).append(':');
      for (byte b : c.getData()) {
        corrs.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
      }
    }
    String line = FileCPTReader.encode(origin == null ? "" : origin.getName()) + '\t'
        + FileCPTReader.encode(record.getAction().getModule().getName()) + '\t'
        + FileCPTReader.encode(record.getAction().getName()) + '\t' + FileCPTReader.encode(record.getThreadName())
        + '\t' + record.getStartTimestamp() + '\t' + record.getEndTimestamp() + '\t' + metrics + '\t' + corrs;
    boolean full;
    synchronized (buffer) {
      buffer.add(line);
      full = buffer.size() >= bufferSize;
    }
    if (full) {
      flush();
    }
  }

  /** Appends the collected records to the file. */
  void flush() throws CPTException {
    synchronized (buffer) {
      if (buffer.isEmpty()) {
        return;
      }
      try {
        file.getParentFile().mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
          for (String l : buffer) {
            w.write(l);
            w.write('\n');
          }
        } finally {
          w.close();
        }
        buffer.clear();
      } catch (IOException e) {
        throw new CPTException("records cannot be written to " + file, e);
      }
    }
  }
}
