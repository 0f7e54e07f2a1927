package com.sap.vmc.internationalization;

import java.util.Locale;

/**
 * This interface makes text resources available.
 */
public interface TextResourceManager {

  /**
   * The standard name of document class for SAP long texts. Import or export
   * operations in other SAP document classes use different document class
   * abbreviations.
   */
  static final public String DEFAULT_DOCUMENT_CLASS = "TX";

  /**
   * Obtains <b>all</b> SAP long-texts for the <b>default</b> locale. If
   * <code>returnNull</code> flag is set, the method returns <code>null</code>
   * if no SAP long-texts resource can be found. Otherwise, a text resource is
   * returned with the same validity as normal text resources.
   * 
   * @param returnNull
   *          if <code>true</code>, the return value is <code>null</code>
   *          if the resource file is missing; otherwise, a TextResource object
   *          is returned anyway. The provided TextResource will have invalid
   *          values except the fact that the text names have prefixes (???)
   *          and suffixes (???).
   * 
   * @return The TextResource for SAP long texts or <code>null</code> if
   *         <code>returnNull</code> flag is set, else a TextResource with
   *         invalid replacements of texts names.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for any locale
   * 
   */
  public TextResource getTextResource(boolean returnNull)
      throws ResourceException;

  /**
   * This methods obtains <b>all</b> SAP long-texts for the <b>default</b>
   * locale. E.g. if a particular long-text belonging to specified document
   * class was not found, its replacement will have values of key name
   * surrounded by strings "???" and "???". Both prefix and suffix are
   * 3-characters long.
   * 
   * @return The TextResource instance for SAP long texts.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for any locale
   * 
   */
  public TextResource getTextResource() throws ResourceException;

  /**
   * Obtains all SAP long-texts for the <b>specified</b> locale. If
   * <code>returnNull</code> flag is set, the method returns <code>null</code>
   * if no SAP long-texts resource can be found. Otherwise, a text resource is
   * returned with the same validity as normal text resources.
   * 
   * @param locale
   *          is the special locale by which the provided object is marked
   * @param returnNull
   *          if <code>true</code>, the return value is <code>null</code>
   *          if the resource file is missing; otherwise, a TextResource object
   *          is returned anyway. The provided TextResource will have invalid
   *          values except the fact that the text names have prefixes (???)
   *          and suffixes (???).
   * 
   * @return The TextResource for SAP long texts related to a supplied locale
   *         or <code>null</code> if <code>returnNull</code> flag is set, else
   *         a TextResource with invalid replacements of texts names.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for particular locale
   * 
   */
  public TextResource getTextResource(Locale locale, boolean returnNull)
      throws ResourceException;

  /**
   * Obtains <b>all</b> SAP long-texts for the <b>specified</b> locale. E.g.
   * if a particular long-text was not found, its replacement will have values
   * of key names surrounded by strings "???" and "???". Both prefix and suffix
   * are 3-characters long.
   * 
   * @param locale
   *          is the special locale by which the provided object is marked
   * 
   * @return The TextResource for SAP long texts related to a supplied locale.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for particular locale
   * 
   */
  public TextResource getTextResource(Locale locale) throws ResourceException;

  /**
   * Obtains <b>all</b> SAP long-texts for the <b>default</b> locale. If
   * <code>returnNull</code> flag is set, the method returns <code>null</code>
   * if no SAP long-texts resource can be found. Otherwise, a text resource is
   * returned with the same validity as normal text resources.
   * 
   * @param returnNull
   *          if <code>true</code>, the return value is <code>null</code>
   *          if the resource file is missing; otherwise, a TextResource object
   *          is returned anyway. The provided ExtendedTextResource will have
   *          invalid values except the fact that the text and/or HTML text
   *          have prefixes (???) and suffixes (???).
   * 
   * @return The ExtendedTextResource for SAP long texts or <code>null</code>
   *         if <code>returnNull</code> flag is set, else a TextResource with
   *         invalid replacements of texts names.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for any locale
   * 
   */
  public ExtendedTextResource getExtendedTextResource(boolean returnNull)
      throws ResourceException;

  /**
   * This methods obtains <b>all</b> SAP long-texts for the <b>default</b>
   * locale. If a particular long-text was not found, its replacement will have
   * values of key names surrounded by strings "???" and "???". Both prefix and
   * suffix are 3-characters long.
   * 
   * @return The ExtendedTextResource instance for SAP long texts.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for any locale
   * 
   */
  public ExtendedTextResource getExtendedTextResource()
      throws ResourceException;

  /**
   * Obtains all SAP long-texts for the <b>specified</b> locale. If
   * <code>returnNull</code> flag is set, the method returns <code>null</code>
   * if no SAP long-texts resource can be found. Otherwise, a text resource is
   * returned with the same validity as normal text resources.
   * 
   * @param locale
   *          is the special locale by which the provided object is marked
   * @param returnNull
   *          if <code>true</code>, the return value is <code>null</code>
   *          if the resource file is missing; otherwise, a TextResource object
   *          is returned anyway. The provided ExtendedTextResource will have
   *          invalid values except the fact that the text and/or HTML text
   *          have prefixes (???) and suffixes (???).
   * 
   * @return The ExtendedTextResource for SAP long texts related to a supplied
   *         locale or <code>null</code> if <code>returnNull</code> flag
   *         is set, else a TextResource with invalid replacements of texts
   *         names.
   * 
   * @throws ResourceException
   *           if the text files cannot be found for particular locale
   * 
   */
  public ExtendedTextResource getExtendedTextResource(Locale locale,
      boolean returnNull) throws ResourceException;

  /**
   * Obtains <b>all</b> SAP long-texts for the <b>specified</b> locale. If a
   * particular long-text was not found, its replacement will have values of key
   * names surrounded by strings "???" and "???". Both prefix and suffix are
   * 3-characters long.
   * 
   * @param locale
   *          is the special locale by which the provided object is marked
   * 
   * @return The ExtendedTextResource for SAP long texts related to a supplied
   *         locale.
   * 
   * @throws ResourceException
   *           if the text resource cannot be provided for the locale
   * 
   */
  public ExtendedTextResource getExtendedTextResource(Locale locale)
      throws ResourceException;

}
