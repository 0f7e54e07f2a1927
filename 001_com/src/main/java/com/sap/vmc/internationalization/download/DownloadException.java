package com.sap.vmc.internationalization.download;

/**
 * Instances of this exception indicate that something went wrong while
 * performing a download of text or message resources by
 * <code>DownloadManager</code> and its components.
 */
public class DownloadException extends Exception {

  public static final String DEFAULT_TEXT = "Download cannot be performed";

  /**
   * Stays null when a constructor without a Throwable is used, so get() can return null.
   */
  private Throwable rootCause;

  public DownloadException() {
    super(DEFAULT_TEXT);
  }

  public DownloadException(String msg) {
    super(msg);
  }

  public DownloadException(Throwable root) {
    super(DEFAULT_TEXT);
    this.rootCause = root;
  }

  public DownloadException(String msg, Throwable root) {
    super(msg);
    this.rootCause = root;
  }

  /**
   * Returns the wrapped cause, or null when none was supplied; the standard getCause chain is not
   * set by these constructors.
   */
  public Throwable get() {
    return rootCause;
  }

}
