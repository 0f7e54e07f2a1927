package com.sap.vmc.internationalization;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The abstract base class responsible for retrieving text resources.
 */
public abstract class TextResource {
  /** Marker for target undefined attribute. */
  public static final String MISSING_KEY_MARKER = "???";
  
  /**
   * Shared by every TextResource; it stands for "no named arguments" and must never be written to,
   * or every later call would see the added entries.
   */
  protected final static Map emptyMap = new HashMap();
  /**
   * Zero-length array shared across instances for "no positional arguments", so callers never
   * receive null.
   */
  protected final static Object[] emptyObjArr = new Object[0];
  
  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>.
   */
  public abstract String getText(String alias);

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Object[] args) {
    // All final getText overloads delegate to the abstract three-argument form, which is the only
    // one subclasses implement.
    return getText(alias, emptyMap, args);
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed argument.
   */
  public final String getText(String alias, Object arg0) {
    // One Object becomes a one-element array; to pass an array's elements as separate arguments,
    // use the Object[] overload.
    return getText(alias, emptyMap, new Object[] {arg0});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed argument.
   */
  public final String getText(String alias, int arg0) {
  	// Ints are boxed into Integer so they can go in the Object array.
  	return getText(alias, emptyMap, 
			new Object[] {new Integer(arg0)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, int arg0, int arg1) {
  	return getText(alias, emptyMap, 
			new Object[] {new Integer(arg0), new Integer(arg1)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, int arg0, int arg1, int arg2) {
  	return getText(alias, emptyMap, 
			new Object[] {new Integer(arg0), new Integer(arg1), 
						  new Integer(arg2)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, int arg0, int arg1, int arg2, int arg3) {
  	return getText(alias, emptyMap, 
			new Object[] {
				new Integer(arg0), new Integer(arg1), 
				new Integer(arg2), new Integer(arg3)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Object arg0, Object arg1) {
  	return getText(alias, emptyMap, new Object[] {arg0, arg1});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Object arg0, Object arg1, Object arg2) {
  	return getText(alias, emptyMap, new Object[] {arg0, arg1, arg2});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Object arg0, Object arg1, Object arg2, Object arg3) {
  	// Four is the largest fixed count; larger sets go through the Object[] overload.
  	return getText(alias, emptyMap,
			new Object[] {arg0, arg1, arg2, arg3});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed named arguments.
   */
  public final String getText(String alias, Map string_args) {
    // Named arguments only; the empty array signals that there are no positional values.
    return getText(alias, string_args, emptyObjArr);
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, int arg0) {
    return getText(alias, string_args, 
			new Object[] {new Integer(arg0)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, int arg0, int arg1) {
    return getText(alias, string_args, 
			new Object[] {new Integer(arg0), new Integer(arg1)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, int arg0, int arg1, int arg2) {
    return getText(alias, string_args, 
			new Object[] {new Integer(arg0), new Integer(arg1), 
						  new Integer(arg2)});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, 
                        int arg0, int arg1, int arg2, int arg3) {
    return getText(alias, string_args, 
			new Object[] {
				new Integer(arg0), new Integer(arg1), 
				new Integer(arg2), new Integer(arg3)});
  }

  /**
   * Returns the text stored under the given alias, formatted with the named
   * arguments in <code>string_args</code> and the positional <code>args</code>.
   */
  public abstract String getText(String alias, Map string_args, Object[] args);

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, Object arg0) {
    // Named arguments with a single positional value.
    return getText(alias, string_args, new Object[] {arg0});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, 
                        Object arg0, Object arg1) {
    return getText(alias, string_args, new Object[] {arg0, arg1});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, 
                        Object arg0, Object arg1, Object arg2) {
    return getText(alias, string_args, new Object[] {arg0, arg1, arg2});
  }

  /**
   * Returns the text stored under the given alias.
   *
   * @return The <code>String</code> for <code>alias</code>, formatted with
   *         the passed arguments.
   */
  public final String getText(String alias, Map string_args, 
                        Object arg0, Object arg1, Object arg2, Object arg3) {
    return getText(alias, string_args, new Object[] {arg0, arg1, arg2, arg3});
  }

	/**
	 * Gets the <code>Locale</code> used to retrieve <code>TextResource</code>.
	 * 
	 * @return <code>Locale</code> used to retrieve this
	 *         <code>TextResource</code>
	 */
	public abstract Locale getLocale();

	/**
	 * Gets the language part of the <code>Locale</code> used to retrieve
	 * <code>TextResource</code>.
	 * 
	 * @return language code used to retrieve this <code>TextResource</code>
	 */
	public abstract String getLanguage();

	/**
	 * Gets the country part of the <code>Locale</code> used to retrieve
	 * <code>TextResource</code>.
	 * 
	 * @return country code used to retrieve this <code>TextResource</code>
	 */
	public abstract String getCountry();

	/**
	 * Gets the trigger for a null return value instead of returning a message
	 * framed by question marks.
	 * 
	 * @return null string if key is missing instead of generating framed text
	 *         if <code>true</code>, default framed question marks otherwise
	 */
	public abstract boolean getReturnNull();
}
