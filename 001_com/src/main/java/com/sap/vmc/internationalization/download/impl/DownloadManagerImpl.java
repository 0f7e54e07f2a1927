package com.sap.vmc.internationalization.download.impl;

import com.sap.vmc.internationalization.download.DownloadException;
import com.sap.vmc.internationalization.download.DownloadManager;
import com.sap.vmc.internationalization.impl.AbapConnector;

import java.io.File;
import java.util.Locale;

/*
 * This class makes the download of text/message resources from SAP system
 * accessible.
 */
public class DownloadManagerImpl extends DownloadManager {

  // file name prefixes

  static final String PREFIX_OTR = "OTR_";

  /**
   * File names are built as prefix + '_' + resource name + '_' + language + ".properties", for
   * example TXT__TX_en.properties, because the prefix already ends in an underscore.
   */
  static final String PREFIX_TXT = "TXT_";

  static final String PREFIX_MSG = "MSG_";

  // endings appended to the resource name

  static final String ENDING_LONG = "_LONG";

  /**
   * Appended to the document class for the SAPScript-formatted text file that
   * LocalExtendedTextResource reads back with the same suffix.
   */
  static final String ENDING_EXTENDED = "_EXTENDED";

  static final String ENDING_HTML = "_HTML";

  

  /**
   * Public no-argument constructor required by the reflective instantiation in
   * DownloadManager.getDownloadManager.
   */
  public DownloadManagerImpl() {
    super();
  }

  /**
   * This method downloads OTR resources based on an OTR namespace for a
   * specific locale and directory.
   * 
   * @param otrNs -
   *          a valid OTR namespace
   * @param locale -
   *          a valid Locale
   * @param path -
   *          a directory where the files should be downloaded.
   */
  public void downloadOtrResources(String otrNs, Locale locale, String path)
      throws DownloadException {

    // check connection for abap
    AbapConnector connection = AbapConnector.connect();

    // A null connection is treated as an unreachable system and reported as a DownloadException
    // instead of a NullPointerException.
    if (connection != null) {

      // Only the language is kept, so the country and variant never affect file names or the
      // request; a null locale fails here with a NullPointerException.
      locale = new Locale(locale.getLanguage());

      File file = null;
      File file_long = null;

      // The files are created before the download starts, so an invalid path fails before anything
      // is requested from the system.
      file = createDownloadFile(path, PREFIX_OTR, otrNs, locale);
      file_long = createDownloadFile(path, PREFIX_OTR, otrNs + ENDING_LONG,
          locale);

      // download short and long texts
      connection.downloadOtrTexts(file, file_long, otrNs, locale);

    }
    else
      throw new DownloadException("no connection to the ABAP system");
  }

  /**
   * Downloads all ABAP messages from specified resource name ( Message class).
   * 
   * @param name -
   *          message class from which the messages should be downloaded.
   * 
   * @param locale -
   *          for which the local representation for the messages has to be
   *          downloaded.
   * @param path -
   *          a directory where the messages files to be downloaded.
   * 
   * @throws DownloadException
   */
  public void downloadMessageResources(String name, Locale locale, String path)
      throws DownloadException {
    // The same connect, check, reduce, create and download pattern is used in every method of this
    // class.
    AbapConnector connection = AbapConnector.connect();

    if (connection != null) {

      locale = new Locale(locale.getLanguage());

      File file = createDownloadFile(path, PREFIX_MSG, name, locale);
      File file_long = createDownloadFile(path, PREFIX_MSG, name + ENDING_LONG,
          locale);

      // The "S" and "L" flags request short and long message texts; each goes into its own file,
      // the long one carrying the _LONG ending.
      connection.downloadAllMessages(file, name, locale, "S");

      connection.downloadAllMessages(file_long, name, locale, "L");

    }
    else
      throw new DownloadException("no connection to the ABAP system");

  }

  
  /**
   * Downloads all ABAP long texts of the default document class (TX) for a
   * specified locale.
   * 
   * @param name -
   *          the selection of the long texts to be downloaded.
   * 
   * @param locale -
   *          for which the local representation of text resource is to be
   *          downloaded.
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public void downloadTextResources(String name, Locale locale, String path)
      throws DownloadException {

    // check connection for ABAP
    AbapConnector connection = AbapConnector.connect();

    if (connection != null) {

      // Reducing the locale to its language keeps file names consistent with
      // LocalExtendedTextResource, which also looks them up by language only.
      locale = new Locale(locale.getLanguage());

      File file = null;
      File file_ext = null;
      File file_html = null;

      // This matches TextResourceManager.DEFAULT_DOCUMENT_CLASS; the constant is repeated here
      // rather than referenced.
      String docClass = "TX"; // default document class

      // The file names depend on the document class, not on name, so downloads with different
      // selections for the same class and language target the same three files.
      file = createDownloadFile(path, PREFIX_TXT, docClass, locale);
      file_ext = createDownloadFile(path, PREFIX_TXT, docClass
          + ENDING_EXTENDED, locale);
      file_html = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_HTML,
          locale);

      // download simple texts
      connection.downloadDoktlTexts(file, docClass, name, locale);

      // download extended texts
      connection.downloadDoktlTextsExtended(file_ext, docClass, name, locale);

      // download HTML texts
      connection.downloadDoktlTextsHtml(file_html, docClass, name, locale);

    }
    else
      throw new DownloadException("no connection to the ABAP system");
  }

  
  /**
   * Downloads all ABAP long texts for a specified document class (<docClass>)
   * and a specified locale.
   * 
   * @param name -
   *          the selection of the long texts to be downloaded.
   * 
   * @param docClass -
   *          the document class.
   * 
   * @param locale -
   *          for which the local representation of text resource is to be
   *          downloaded.
   * 
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public void downloadTextResources(String name, String docClass,
      Locale locale, String path) throws DownloadException {

    // check connection for ABAP
    AbapConnector connection = AbapConnector.connect();

    if (connection != null) {

      // A null docClass is not checked here and fails later, inside createDownloadFile, when the
      // resource name is built.
      locale = new Locale(locale.getLanguage());

      File file = null;
      File file_ext = null;
      File file_html = null;

      file = createDownloadFile(path, PREFIX_TXT, docClass, locale);
      file_ext = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_EXTENDED, locale);
      file_html = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_HTML, locale);

      // download simple texts
      connection.downloadDoktlTexts(file, docClass, name, locale);

      // download extended texts
      connection.downloadDoktlTextsExtended(file_ext, docClass, name, locale);

      // download HTML texts
      connection.downloadDoktlTextsHtml(file_html, docClass, name, locale);

    }
    else
      throw new DownloadException("no connection to the ABAP system");
  }

  
  /**
   * Downloads selected ABAP messages from specified resource name (that is a
   * message class).
   * 
   * @param name -
   *          message class from which the message files to be downloaded.
   * @param msgNrs -
   *          selected messages to downloaded.
   * @param locale -
   *          for which the local representation of messages need to be
   *          downloaded.
   * @param path -
   *          a directory where the messages files to be downloaded.
   * 
   * @throws DownloadException
   */
  public void downloadSelectedMessageResources(String name, int[] msgNrs,
      Locale locale, String path) throws DownloadException {
    AbapConnector connection = AbapConnector.connect();

    if (connection != null) {

      locale = new Locale(locale.getLanguage());

      File file = createDownloadFile(path, PREFIX_MSG, name, locale);
      File file_long = createDownloadFile(path, PREFIX_MSG, name + ENDING_LONG,
          locale);

      // The same msgNrs selection is used for both the short and the long file, so the two files
      // cover the same message numbers.
      connection.downloadSelectedMessages(file, name, msgNrs, locale, "S");

      connection.downloadSelectedMessages(file_long, name, msgNrs, locale, "L");

    }
    else
      throw new DownloadException("no connection to the ABAP system");

  }

  
  /**
   * Downloads selected ABAP long texts of the default document class (TX) for
   * a specified list of text names and specified locale.
   * 
   * @param selected -
   *          list of text names.
   * 
   * @param locale -
   *          for which the local representation of text resource is to be
   *          downloaded.
   * 
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public void downloadSelectedTextResources(String[] selected,
      Locale locale, String path) throws DownloadException {

    // check connection for ABAP
    AbapConnector connection = AbapConnector.connect();

    if (connection != null) {

      locale = new Locale(locale.getLanguage());

      File file = null;
      File file_ext = null;
      File file_html = null;

      String docClass = "TX"; // default document class

      file = createDownloadFile(path, PREFIX_TXT, docClass, locale);
      file_ext = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_EXTENDED,
          locale);
      file_html = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_HTML,
          locale);

      // download simple, extended and HTML texts
      connection.downloadSelectedDoktlTexts(file, file_ext, file_html, selected,
          docClass, locale);

    }
    else
      throw new DownloadException("no connection to the ABAP system");
  }

  
  /**
   * Downloads selected ABAP long texts for a specified list of text names of a
   * specific document class <docClass> and specified locale.
   * 
   * @param selected -
   *          list of text names of a specific document class <docClass>.
   * 
   * @param docClass -
   *          the document class.
   * 
   * @param locale -
   *          for which the local representation of text resource is to be
   *          downloaded.
   * 
   * @param path -
   *          a directory where the resource files to be downloaded.
   * 
   * @throws DownloadException
   */
  public void downloadSelectedTextResources(String[] selected, String docClass,
      Locale locale, String path) throws DownloadException {

    // check connection for abap
    AbapConnector connection = AbapConnector.connect();

    if (connection != null) {

      locale = new Locale(locale.getLanguage());

      File file = null;
      File file_ext = null;
      File file_html = null;

      file = createDownloadFile(path, PREFIX_TXT, docClass, locale);
      file_ext = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_EXTENDED,
          locale);
      file_html = createDownloadFile(path, PREFIX_TXT, docClass + ENDING_HTML,
          locale);

      // download simple, extended and HTML texts
      connection.downloadSelectedDoktlTexts(file, file_ext, file_html, selected,
          docClass, locale);

    }
    else
      throw new DownloadException("no connection to the ABAP system");

  }

  
  /**
   * This method creates the resource file to be downloaded into.
   */
  private File createDownloadFile(String path, String filename_prefix,
      String resourcename, Locale locale) throws DownloadException {

    // Checking the correctness of destination path
    File result = new File(path);
    // Only existence is checked, so a path that names a regular file passes this check and fails
    // later at createNewFile.
    if (!result.exists()) {
      throw new DownloadException("invalid path !!!");
    }

    // getPath normalizes the path, for example by dropping a trailing separator. The check below
    // still handles a root path such as "/", which keeps its separator.
    path = result.getPath();

    // creating path + file name
    StringBuffer base = new StringBuffer(path);
    // A separator is added only when one is missing, so "dir" and "dir/" produce the same file
    // path.
    if (path.charAt(path.length() - 1) != File.separatorChar)
      base.append(File.separatorChar);

    base.append(filename_prefix);
    base.append('_');
    // Upper-cased, so lookups in LocalExtendedTextResource must build the bundle name from the
    // same getNSResourceName result.
    base.append(LocalMessageResource.getNSResourceName(resourcename).toUpperCase());
    base.append('_');
    base.append(locale.getLanguage());
    base.append(".properties");

    result = new File(base.toString());

    try {
      // If the file already exists, createNewFile returns false and the existing file is returned
      // as is; whether its contents are replaced depends on the connector.
      result.createNewFile();
      return result;
    }
    catch (Exception exp) {
      // Any I/O or security failure during creation is wrapped, keeping the original as the cause.
      throw new DownloadException(exp.getMessage(), exp);
    }

  }
}
