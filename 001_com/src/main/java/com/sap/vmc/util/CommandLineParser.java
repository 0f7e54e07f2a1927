/*
 * Parses a String[] of command-line arguments into option values, grouped property options and
 * leftover positional arguments. Long options ("--name" or "--name=value") and short options ("-x"
 * or "-Xkey=value") are stored in two parallel maps, keyed by short and long name, so a lookup by
 * either spelling finds the value. The constructor that takes Option descriptors checks each
 * argument against them and throws a CommandLineException subclass on bad input. The one-argument
 * constructor accepts anything. All parsing happens inside the constructor, so the query methods
 * only read the filled maps.
 */
package com.sap.vmc.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CommandLineParser {
  
  /**
   * Common base of every exception the checked parse throws, so callers can catch one type; the
   * message is the option text that failed (the option name, possibly with its "=value" part).
   */
  public static abstract class CommandLineException extends Exception {
    public CommandLineException(final String message) {
      super(message);
    }
    public CommandLineException() {
    }
  }
  
  public static class MissingOptionValueException extends CommandLineException {
    public MissingOptionValueException(final String message) {
      super(message);
    }

    public MissingOptionValueException() {
    }
  }
  
  public static class MissingOptionException extends CommandLineException {
    public MissingOptionException(final String message) {
      super(message);
    }

    public MissingOptionException() {
    }
  }

  public static class IllegalOptionFormatException extends CommandLineException {
    public IllegalOptionFormatException(final String message) {
      super(message);
    }

    public IllegalOptionFormatException() {
    }
  }

  public static class UnknownOptionException extends CommandLineException {
    public UnknownOptionException(final String message) {
      super(message);
    }

    public UnknownOptionException() {
    }
  }
  
  /**
   * Describes one accepted option; the flags decide how parseChecked and the two handle methods
   * treat it: mandatory options must appear, switches take no value, equals options must be
   * written "--name=value", and property options collect "key=value" pairs.
   */
  public static abstract class Option {
    
    private String shortName;
    private String longName;
    private boolean mandatory;
    private boolean switchOnly;
    private boolean equalsOnly;
    private boolean propertyOption;
    
    public Option(String shortName, String longName,
                  final boolean mandatory,
                  final boolean switchOnly,
                  final boolean equalsOnly,
                  final boolean propertyOption) {
      if (shortName == null && longName == null) {
        throw new NullPointerException("shortname, longname==null");
      }
      // At least one name is required; a missing name copies the other, so both names are always
      // non-null and every put into shortNames and longNames has a real key.
      if (shortName == null) {
        shortName = longName;
      } else if (longName == null) {
        longName = shortName;
      }
      this.shortName = shortName;
      this.longName = longName;
      this.mandatory = mandatory;
      this.switchOnly = switchOnly;
      this.equalsOnly = equalsOnly;
      this.propertyOption = propertyOption;
    }
    
    public String getLongName() {
      return longName;
    }
    
    public String getShortName() {
      return shortName;
    }
    
    public boolean isMandatory() {
      return mandatory;
    }
    
    public boolean isSwitchOnly() {
      return switchOnly;
    }
    
    public boolean isEqualsOnly() {
      return equalsOnly;
    }
    
    public boolean isPropertiesOption() {
      return propertyOption;
    }
    
  }
  
  public static class MandatoryOption extends Option {
    public MandatoryOption(final String shortName,final String longName) {
      super(shortName, longName, true, false, false, false);
    }
  }
  
  /**
   * Created with a long name only, so its short name equals its long name; handleLongOption
   * accepts it only in the "--name=value" form.
   */
  public static class MandatoryEqualsOption extends Option {
    public MandatoryEqualsOption(final String longName) {
      super(null, longName, true, false, true, false);
    }
  }

  public static class OptionalEqualsOption extends Option {
    public OptionalEqualsOption(final String longName) {
      super(null, longName, false, false, true, false);
    }
  }

  public static class OptionalOption extends Option {
    public OptionalOption(final String shortName,final String longName) {
      super(shortName, longName, false, false, false, false);
    }
  }

  public static class MandatorySwitch extends Option {
    public MandatorySwitch(final String shortName,final String longName) {
      super(shortName, longName, true, true, false, false);
    }
  }

  public static class OptionalSwitch extends Option {
    public OptionalSwitch(final String shortName,final String longName) {
      super(shortName, longName, false, true, false, false);
    }
  }

  /**
   * handleShortOption looks up only the first character after "-", so the name must be one
   * character long for "-Dkey=value" to reach this option; a bare "-D" is treated as a switch and
   * stores "true".
   */
  public static class PropertyOption extends Option {
    public PropertyOption(final String shortName) {
      super(shortName, null, false, true, false, true);
    }
  }

  /**
   * Value stored for switches, and for a value-taking option that ends the argument list or, when
   * unchecked, is followed by another option.
   */
  protected static final String FLAG_VALUE = "true";

  protected String[] args;
  protected Option[] options;
  
  /**
   * Maps from option name to its String value; each store writes both maps, with the short name in
   * this map and the long name in longNames.
   */
  protected Map shortNames = new HashMap();
  protected Map longNames = new HashMap();
  /**
   * Maps the one-character short option to a Properties object that collects its "key=value"
   * pairs; remainingArguments keeps the positional arguments in order.
   */
  protected Map properties = new HashMap();
  protected List remainingArguments = new ArrayList();
  protected boolean ignoreUnknownOptions;
  
  /**
   * Parses at once against the given descriptors; with ignoreUnknownOptions, unrecognised options
   * are dropped instead of raising UnknownOptionException.
   */
  public CommandLineParser(final String[] args, Option[] options,
                           final boolean ignoreUnknownOptions)
    throws UnknownOptionException, MissingOptionException,
    MissingOptionValueException,
    IllegalOptionFormatException {
    if (args == null) {
      throw new NullPointerException("arg==null");
    }
    if (options == null) {
      throw new NullPointerException("options==null");
    }
    this.args = args;
    this.options = options;
    this.ignoreUnknownOptions = ignoreUnknownOptions;
    parseChecked();
  }

  /**
   * options stays null here; parseUnchecked never reads it, and the handle methods throw only when
   * called with checked set to true, so the catch block is never entered.
   */
  public CommandLineParser(final String[] args) {
    if (args == null) {
      throw new NullPointerException("arg==null");
    }
    this.args = args;
    try {
      parseUnchecked();
    } catch (CommandLineException ex) {
      // cannot happen!
    }
  }

  public boolean isOptionSet(final String option) {
    return shortNames.containsKey(option) || longNames.containsKey(option);
  }
  
  /**
   * The short-name map is searched first, so if one option's short name equals another's long
   * name, the short-name entry wins.
   */
  public String getValue(final String option) {
    String value = (String)shortNames.get(option);
    if (value == null) {
      value = (String)longNames.get(option);
    }
    return value;
  }
  
  /**
   * Collects numbered values from longNames. For prefix "host" it reads "host_00", "host_01", and
   * so on up to "host_99". It stops at the first missing index and returns null if "host_00" is
   * absent.
   */
  public String[] getValues(final String optionPrefix) {
    final List result = new ArrayList();
    final Set keys = longNames.keySet();
    for (int i=0; i<100; ++i) {
      String suffix = "_"+(i<10?"0":"")+i;
      String key = optionPrefix+suffix;
      if (!keys.contains(key)) {
        break;
      }
      result.add(longNames.get(key));
    }
    if (result.size() == 0) {
      return null;
    }
    return (String[])result.toArray(new String[result.size()]);
  }
  
  public void removeValue(final String option) {
    shortNames.remove(option);
    longNames.remove(option);
  }
  
  /**
   * Removes the same numbered keys as getValues, stopping at the first index that is not present.
   */
  public void removeValues(final String optionPrefix) {
    for (int i=0; i<100; ++i) {
      String suffix = "_"+(i<10?"0":"")+i;
      String key = optionPrefix+suffix;
      if (longNames.remove(key) == null) {
        break;
      }
    }
  }
  
  public String[] getShortNames() {
    final Set names = shortNames.keySet();
    return (String[])names.toArray(new String[names.size()]);
  }
  
  public String[] getLongNames() {
    final Set names = longNames.keySet();
    return (String[])names.toArray(new String[names.size()]);
  }
  
  public String[] getRemainingArguments() {
    return (String[])remainingArguments.toArray(
      new String[remainingArguments.size()]);
  }
  
  /**
   * Returns null when no "-Xkey=value" argument was given for that option character.
   */
  public Properties getProperties(final String option) {
    return (Properties)properties.get(option);
  }
  
  public boolean isPropertiesSet(final String option) {
    return properties.containsKey(option);
  }
  
  /**
   * Walks the arguments once, storing values through the descriptors' names, then checks that
   * every mandatory option was seen.
   */
  private void parseChecked()
    throws UnknownOptionException, MissingOptionException,
    MissingOptionValueException, IllegalOptionFormatException {
    final boolean CHECKED = true;
    for (int i=0; i<args.length; ++i) {
      String arg = args[i];
      String paramName = null;
      // "--" followed by text is a long option. Any other argument of two or more characters
      // starting with "-" is short, so a bare "--" becomes the short name "-". A lone "-" or an
      // argument without a dash is positional.
      if (arg.startsWith("--") & arg.length() > 2) {
        paramName = handleLongOption(arg.substring(2), CHECKED);
      } else if (arg.startsWith("-") && arg.length() > 1) {
        paramName = handleShortOption(arg.substring(1), CHECKED);
      } else {
        paramName = null;
        remainingArguments.add(arg);
      }
      // A null name means the argument was fully handled (an "=" form or a property) or was an
      // unknown option that is ignored; an ignored option does not consume the following argument,
      // so that argument becomes positional.
      if (paramName != null) {
        Option descr = findDescriptionChecked(paramName);
        if (descr != null) {
          // Switches, and value-taking options in last position, get "true" instead of reading
          // past the end of args.
          if (descr.isSwitchOnly() || i == args.length-1) {
            shortNames.put(descr.getShortName(), FLAG_VALUE);
            longNames.put(descr.getLongName(), FLAG_VALUE);
          } else {
            String nextArg = args[i+1];
            // Any next argument starting with "-" counts as another option, so a value such as
            // "-5" raises MissingOptionValueException.
            if (nextArg.startsWith("-")) {
              // missing value
              throw new MissingOptionValueException(paramName);
            } else {
              shortNames.put(descr.getShortName(), nextArg);
              longNames.put(descr.getLongName(), nextArg);
              // Skips the consumed value so it is not parsed again as a positional argument.
              ++i;
            }
          }
        }
      }
    }
    // now test if all mandatory options are set
    for (int i=0; i<options.length; ++i) {
      if (options[i].isMandatory()) {
        String shortName = options[i].getShortName();
        String longName = options[i].getLongName();
        // Either name is enough because every put writes both maps; the exception reports the
        // short name.
        if (!shortNames.containsKey(shortName) &&
            !longNames.containsKey(longName)) {
          throw new MissingOptionException(shortName);
        }
      }
    }
  }
  
  /**
   * Returns the name for the caller to resolve when there is no "=". Otherwise it adds a property
   * and returns null; for "-Dfoo=bar" the option is "D", the key "foo" and the value "bar".
   */
  private String handleShortOption(final String paramName,
                                   final boolean checked)
    throws IllegalOptionFormatException, UnknownOptionException {
    String result;
    int pos = paramName.indexOf('=');
    if (pos < 0 || pos >= paramName.length()) {
      result = paramName;
    } else {
      String param = paramName.substring(0,1);
      String name = paramName.substring(1,pos);
      String value = paramName.substring(pos+1);
      if (checked) {
        Option descr = findDescriptionChecked(param);
        // An unknown option ignored by configuration yields null, so the whole argument is
        // dropped.
        if (descr == null) {
          return null;
        } else if (!descr.isPropertiesOption()) {
          // Only property options may use the "=" form after a single dash.
          throw new IllegalOptionFormatException(paramName);
        }
      }
      Properties props = (Properties)properties.get(param);
      if (props == null) {
        props = new Properties();
        properties.put(param, props);
      }
      props.setProperty(name, value);
      result = null;
    }
    return result;
  }

  private String handleLongOption(final String paramName,
                                  final boolean checked)
    throws UnknownOptionException, IllegalOptionFormatException {
    String result;
    int pos = paramName.indexOf('=');
    // Without "=" the caller resolves the name and may read the next argument; equals-only options
    // reject this form.
    if (pos < 0 || pos >= paramName.length()) {
      result = paramName;
      if (checked) {
        Option descr = findDescriptionChecked(paramName);
        if (descr == null) {
          return null;
        } else if (descr.isEqualsOnly()) {
          throw new IllegalOptionFormatException(paramName);
        }
      }
    } else {
      String name = paramName.substring(0,pos);
      String value = paramName.substring(pos+1);
      String longName = name;
      String shortName = name;
      // When checked, the value is stored under the descriptor's short and long names. Options
      // that are not equals options may not use "=value". When unchecked, both maps use the name
      // as written.
      if (checked) {
        Option descr = findDescriptionChecked(name);
        if (descr == null) {
          return null;
        } else if (!descr.isEqualsOnly()) {
          throw new IllegalOptionFormatException(paramName);
        }
        shortName = descr.getShortName();
        longName = descr.getLongName();
      }
      shortNames.put(shortName, value);
      longNames.put(longName, value);
      result = null;
    }
    return result;
  }

  /**
   * Accepts every option-like argument. For ["-v", "file", "-x"] it stores v="file" and x="true",
   * because "-x" is last. A value that starts with "-" is never taken; the option gets "true"
   * instead.
   */
  private void parseUnchecked()
    throws UnknownOptionException, IllegalOptionFormatException {
    final boolean UNCHECKED = false;
    for (int i=0; i<args.length; ++i) {
      String arg = args[i];
      String paramName = null;
      if (arg.startsWith("--") & arg.length() > 2) {
        paramName = handleLongOption(arg.substring(2), UNCHECKED);
      } else if (arg.startsWith("-") && arg.length() > 1) {
        paramName = handleShortOption(arg.substring(1), UNCHECKED);
      } else {
        paramName = null;
        remainingArguments.add(arg);
      }
      if (paramName != null) {
        if (i == args.length-1) {
          shortNames.put(paramName, FLAG_VALUE);
          longNames.put(paramName, FLAG_VALUE);
        } else {
          String nextArg = args[i+1];
          if (nextArg.startsWith("-")) {
            shortNames.put(paramName, FLAG_VALUE);
            longNames.put(paramName, FLAG_VALUE);
          } else {
            shortNames.put(paramName, nextArg);
            longNames.put(paramName, nextArg);
            ++i;
          }
        }
      }
    }
  }
    
  /**
   * Linear scan returning the first descriptor whose short or long name matches, or null.
   */
  private Option findDescription(final String paramName) {
    for (int i=0; i<options.length; ++i) {
      String shortName = options[i].getShortName();
      String longName = options[i].getLongName();
      if (paramName.equals(shortName) || paramName.equals(longName)) {
        return options[i];
      }
    }
    return null;
  }

  /**
   * Turns "not found" into UnknownOptionException unless unknown options are ignored, in which
   * case callers get null.
   */
  private Option findDescriptionChecked(final String paramName)
    throws UnknownOptionException {
    Option descr = findDescription(paramName);
    if (descr == null && !ignoreUnknownOptions) {
      throw new UnknownOptionException(paramName);
    }
    return descr;
  }

  /**
   * Lists the raw arguments, each in double quotes and separated by ", ", inside "<...>".
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("CommandLineParser [args=<");
    for (int i=0; i<args.length; ++i) {
      result.append('"');
      result.append(args[i]);
      result.append('"');
      if (i<args.length-1) {
        result.append(", ");
      }
    }
    result.append(">]");
    return result.toString();
  }

}
