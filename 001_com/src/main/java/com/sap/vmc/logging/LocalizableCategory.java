/*
 * Wraps a Category and forwards each logging call to it, passing the message number boxed with
 * Integer.valueOf and putting text and arguments in the order the Category call takes them.
 * Instances come only from the static getCategory factories, which wrap the Category found for the
 * same parent and name. The be* methods hand the Category's answers back unchanged.
 */
package com.sap.vmc.logging;

/**
 * A category whose messages are identified by a message class and number. Each message also
 * carries its clear text (with placeholders for the arguments), which is written when the text
 * of the message class cannot be found.
 */
public class LocalizableCategory {

  private final Category category;

  /**
   * Private, so callers get wrappers only through the getCategory factories, and each factory call
   * makes a new wrapper.
   */
  private LocalizableCategory(Category category) {
    this.category = category;
  }

  public static LocalizableCategory getCategory(String parent, String name) {
    return new LocalizableCategory(Category.getCategory(parent, name));
  }

  public static LocalizableCategory getCategory(String name) {
    return new LocalizableCategory(Category.getCategory(name));
  }

  public void log(int severity, Location loc, String messageClass, int messageNr, String text, Object... args) {
    // The delegate takes the argument array before the clear text, the reverse of this method's
    // parameters.
    category.log(severity, loc, messageClass, Integer.valueOf(messageNr), args, text);
  }

  public void logThrowable(int severity, Location loc, String messageClass, int messageNr, String text, Throwable t) {
    category.logThrowable(severity, loc, messageClass, Integer.valueOf(messageNr), text, t);
  }

  public void logThrowable(int severity, Location loc, String messageClass, int messageNr, String text, Object[] args, Throwable t) {
    category.logThrowable(severity, loc, messageClass, Integer.valueOf(messageNr), args, text, t);
  }

  public void logThrowable(int severity, Location loc, String messageClass, int messageNr, String text, Object arg, Throwable t) {
    // A single argument, even null, is wrapped in a one-element array, so the delegate gets [null]
    // rather than a null array.
    logThrowable(severity, loc, messageClass, messageNr, text, new Object[] {arg}, t);
  }

  public void logThrowable(int severity, Location loc, String messageClass, int messageNr, String text, Args args, Throwable t) {
    // The Args holder is handed on unchanged rather than turned into an Object array.
    category.logThrowable(severity, loc, messageClass, Integer.valueOf(messageNr), args, text, t);
  }

  public void fatal(Location loc, String messageClass, int messageNr, Object[] args) {
    category.fatal(loc, messageClass, Integer.valueOf(messageNr), args);
  }

  /**
   * Unlike the Object[] overload above, this one also passes the clear text; a call whose fourth
   * argument is a String resolves here, with an empty argument array when none follow.
   */
  public void fatal(Location loc, String messageClass, int messageNr, String text, Object... args) {
    category.fatal(loc, messageClass, Integer.valueOf(messageNr), args, text);
  }

  public void error(Location loc, String messageClass, int messageNr, Object[] args) {
    category.error(loc, messageClass, Integer.valueOf(messageNr), args);
  }

  public void error(Location loc, String messageClass, int messageNr, String text, Object... args) {
    category.error(loc, messageClass, Integer.valueOf(messageNr), args, text);
  }

  public void warning(Location loc, String messageClass, int messageNr, Object[] args) {
    category.warning(loc, messageClass, Integer.valueOf(messageNr), args);
  }

  public void warning(Location loc, String messageClass, int messageNr, String text, Object... args) {
    category.warning(loc, messageClass, Integer.valueOf(messageNr), args, text);
  }

  public void info(Location loc, String messageClass, int messageNr, Object[] args) {
    category.info(loc, messageClass, Integer.valueOf(messageNr), args);
  }

  public void info(Location loc, String messageClass, int messageNr, String text, Object... args) {
    category.info(loc, messageClass, Integer.valueOf(messageNr), args, text);
  }

  public boolean bePath() {
    return category.bePath();
  }

  public boolean beInfo() {
    return category.beInfo();
  }

  public boolean beWarning() {
    return category.beWarning();
  }

  public boolean beError() {
    return category.beError();
  }
}
