package com.sap.vmc.internationalization.download;

import java.util.Locale;

/**
 * This class makes the download of text or message resources from SAP system
 * accessible. It is singleton.
 */
public abstract class DownloadManager {

  /**
   * Created lazily by getDownloadManager. There is no synchronization, so concurrent first calls
   * may each create an instance and the last assignment wins.
   */
  private static DownloadManager instance = null;

  /**
   * This is the implementation class for the internationalization download
   * manager.
   */
  private static final String IMPLEMENTATION_CLASS = "com.sap.vmc.internationalization.download.impl.DownloadManagerImpl";

  /**
   * Protected so that only subclasses, such as the reflectively loaded implementation, can be
   * created.
   */
  protected DownloadManager() {

  }

  /**
   * Obtain the singleton DownloadManager instance.
   * 
   * @return the DownloadManager that provides text and message resources in
   *         one of the supported formats.
   * 
   * @throws DownloadException
   *           if the DownloadManager instance cannot be created for any reason
   */
  public static DownloadManager getDownloadManager()
      throws DownloadException {
    // The instance is created only once per class loader; after that the same object is returned
    // without loading the class again.
    if (instance == null) {
      try {
        // Loading by name keeps the abstract API free of a compile-time dependency on the impl
        // package. The class must have an accessible no-argument constructor.
        Class implClass = Class.forName(IMPLEMENTATION_CLASS);
        // A ClassCastException is not caught here, so a loaded class that does not extend
        // DownloadManager surfaces as a runtime exception rather than a DownloadException.
        instance = (DownloadManager) implClass.newInstance();
      }
      catch (ClassNotFoundException ex) {
        // Each reflective failure is wrapped together with its cause, so callers only need to
        // handle DownloadException.
        throw new DownloadException(
            "The implementation class \"" + IMPLEMENTATION_CLASS + "\" is not found", ex);
      }
      catch (InstantiationException ex) {
        throw new DownloadException(
            "The loaded class \"" + IMPLEMENTATION_CLASS + "\" cannot be instantiated", ex);
      }
      catch (IllegalAccessException ex) {
        throw new DownloadException(
            "The loaded class \"" + IMPLEMENTATION_CLASS + "\" cannot be accessed", ex);
      }
    }

    // Never null on a normal return: either creation succeeded or an exception was thrown.
    return instance;
  }

  /**
   * This method downloads OTR resources based on an OTR namespace.
   * 
   * @param otrNs
   *          a valid OTR namespace
   * @param locale
   *          a valid Locale
   * @param path
   *          a directory where the files should be downloaded.
   */
  public abstract void downloadOtrResources(String otrNs, Locale locale, String path)
      throws DownloadException;

  /**
   * Downloads ABAP messages from specified resource name ( message class).
   * 
   * @param name -
   *          message resource name (a valid SAP message class).
   * 
   * @param locale -
   *          for which the local representation of text resource is to be sent.
   * @param path -
   *          a directory where the messages files to be downloaded.
   * 
   * @throws DownloadException
   */
  public abstract void downloadMessageResources(String name, Locale locale,
      String path) throws DownloadException;

  /**
   * Downloads ABAP long texts of the default document class (TX) for a
   * specified locale.
   * 
   * @param name -
   *          the selection of the long texts to be downloaded.
   * @param locale -
   *          for which the local representation of text resource is to be sent.
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public abstract void downloadTextResources(String name, Locale locale,
      String path) throws DownloadException;

  /**
   * Downloads selected ABAP messages from specified resource name (that is a
   * message class).
   * 
   * @param name -
   *          message resource name (a valid SAP message class).
   * @param msgNrs -
   *          selected message numbers that need to be downloaded.
   * @param locale -
   *          for which the local representation of text resource is to be sent.
   * @param path -
   *          a directory where the messages files to be downloaded.
   * 
   * @throws DownloadException
   */
  public abstract void downloadSelectedMessageResources(String name,
      int[] msgNrs, Locale locale, String path) throws DownloadException;

  
  /**
   * Downloads selected ABAP long texts of the default document class (TX) for
   * a specified list of text names.
   * 
   * @param selected -
   *          list of text names.
   * 
   * @param locale -
   *          for which the local representation of text resource is to be sent.
   * 
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public abstract void downloadSelectedTextResources(String[] selected,
      Locale locale, String path) throws DownloadException;

  /**
   * Downloads ABAP long texts for a specified document class (<docClass>) and
   * a specified locale.
   * 
   * @param name -
   *          the selection of the long texts to be downloaded.
   * @param docClass -
   *          the document class.
   * @param locale -
   *          for which the local representation of text resource is to be sent.
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public abstract void downloadTextResources(String name, String docClass,
      Locale locale, String path) throws DownloadException;

  /**
   * Downloads selected ABAP long texts for a specified list of text names of a
   * specific document class <docClass>.
   * 
   * @param selected -
   *          list of text names of a specific document class <docClass>.
   * @param docClass -
   *          the document class.
   * 
   * @param locale -
   *          for which the local representation of text resource is to be sent.
   * 
   * @param path -
   *          a directory where the resource files to be downloaded.
   *
   * @throws DownloadException
   */
  public abstract void downloadSelectedTextResources(String[] selected,
      String docClass, Locale locale, String path)
      throws DownloadException;
}
