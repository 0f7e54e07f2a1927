// Stand-in for the host platform's logging API (com.sap.tc.logging): common base of Location and
// Category; writes through an slf4j logger of the same name.
package com.sap.tc.logging;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LogController {
  private final String name;
  final Logger logger;

  LogController(String name) {
    this.name = name;
    this.logger = LoggerFactory.getLogger(name.length() == 0 ? Logger.ROOT_LOGGER_NAME : name);
  }

  public String getName() {
    return name;
  }

  /** Whether a record of this severity is written. */
  public boolean beLogged(int severity) {
    if (severity >= Severity.NONE) {
      return false;
    }
    if (severity >= Severity.ERROR) {
      return logger.isErrorEnabled();
    }
    if (severity >= Severity.WARNING) {
      return logger.isWarnEnabled();
    }
    if (severity >= Severity.INFO) {
      return logger.isInfoEnabled();
    }
    if (severity >= Severity.DEBUG) {
      return logger.isDebugEnabled();
    }
    return logger.isTraceEnabled();
  }

  public boolean beDebug() {
    return beLogged(Severity.DEBUG);
  }

  public boolean bePath() {
    return beLogged(Severity.PATH);
  }

  public boolean beInfo() {
    return beLogged(Severity.INFO);
  }

  public boolean beWarning() {
    return beLogged(Severity.WARNING);
  }

  public boolean beError() {
    return beLogged(Severity.ERROR);
  }

  public boolean beFatal() {
    return beLogged(Severity.FATAL);
  }

  /** Writes one record; subloc (may be null) goes before the text, args fill {0}, {1}, ... */
  void write(int severity, String subloc, String msg, Object[] args, Throwable t) {
    if (!beLogged(severity)) {
      return;
    }
    String text = msg == null ? "" : msg;
    if (args != null && args.length > 0) {
      try {
        text = MessageFormat.format(text, args);
      } catch (IllegalArgumentException e) {
        // text is not a MessageFormat pattern: keep it as it is
      }
    }
    if (subloc != null && subloc.length() > 0) {
      text = subloc + ": " + text;
    }
    if (severity >= Severity.ERROR) {
      logger.error(text, t);
    } else if (severity >= Severity.WARNING) {
      logger.warn(text, t);
    } else if (severity >= Severity.INFO) {
      logger.info(text, t);
    } else if (severity >= Severity.DEBUG) {
      logger.debug(text, t);
    } else {
      logger.trace(text, t);
    }
  }
}
