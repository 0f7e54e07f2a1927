package com.sap.vmc.internationalization;

import java.util.Iterator;
import java.util.Map;

/**
 * Extended.
 * <p>
 * For its functionality it references message resource bundles, which must be generated from
 * an extended .prop file.
 * <p>
 * This extended .prop file must obey wellknown .prop file rules. Beyond this it <B>must</B> 
 * contain plain text column definition lines.
 * <p>
 * A column definition line has the prefix "xtxcl." followed an arbitrary number of the
 * characters 0-9,A-Z,a-z and '_'.<br>
 * It follows an "=" sign.<br>
 * + and - (blank-) separated items representing column sizes follow.<br>
 * The first item represents the size for column 0, the second the size for column 1, etc.<br>
 * If a hypen definition follows the column size, this column is treaded as invisible.<br>  
 * <p>
 * This is an example:
 * <p>
 * xtxcl.SOME_KEY = 10-2+5
 * <p>
 * Individual message string keys can define which column they filled.<br>
 * This must be done by prefixing the key with '[Kxxx:'.<br> 
 * If this prefix is not used default ( 0 ) is expected.<br> 
 * <p>
 * For the former sample key it would be as follows:
 * <p>
 * KEY1=[K1:My Text 1Col]<br>
 * KEY2=[K1:My Text 2Col]<br>
 * KEY2=[K1:My Text 5Col]<br>
 * <p>
 * Individual keys can overwrite column size definitions.
 * <p>
 * The method <code>getTableText(...)</code> allows to return extended string representation text.<br>
 * The following is added:<br>
 * <ul>
 * <li>newline character '\n'<br>
 * <li>unique character filling
 * <li>excess character allocation
 * </ul>
 * The newline character is added, after a specified number of characters in a line were 
 * collected.<br>
 * <p>
 * The unique character filling is spefified by specifying the number of characters 
 * of the column, e.g. '20', and optionally also the filling character, e.g. '-',
 * as a prefix separated by an '+'.<br>
 * The filling error is appended after the log message is assigned to the 
 * message column.<br>   
 * <p>
 * The excess character allocation is spefified by using a second allocation number, 
 * e.g. '5', and optionally also an excess character, e.g. '>', separated by an '+'.<br>
 * The entire column size is defined by a prefix text size, the default filling
 * character, the minus ('-') character and the postfix text size.
 * .<br>   
 * <p>
 * Example:  xtxcl.0 = ###+-+@@@<br>
 * <p>
 * This text is formatted by the utility method in the following way: <br>
 * <ul>
 * <li>- The text is alligned to the left if the cursor wraps over the specified maximum line position.
 * <li>- The text frame size is set at 3 # characters more or less spaces on the left, '-' in the middle and 
 *       3 @@@ characters more or less spaces on the right.<br>
 * </ul>
 * <p>
 * These are valid characters to be used for filling:<br>
 * 'A'..'Z','a'..'z','0'..'9', '+','-','#','*'.<br>
 * <p>
 *
 * @see TextResource
 * @see ResourceBundle
 */
public abstract class ExtendedTextResource extends TextResource { 

    /**
     * This method  converts a message key without arguments into
     * an internationalized HTML String using a predefined locale.
     *
     * @param key    The key of the requested resource string.
     * @return Returns an HTML representation of the message key.
     */
    public abstract String getHTMLText( String key );

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Object[] parameters){ 
	// Every convenience overload ends in the abstract three-argument form; positional-only calls
	// pass the shared emptyMap for the named arguments.
	return getHTMLText( key, emptyMap, parameters );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Object param0 ){ 
	// A single object is wrapped in a one-element array, so a null argument is passed on as a null
	// element, not as a null array.
	return getHTMLText( key, emptyMap, new Object[]{param0} );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, int param0 ){ 
	// Primitive ints are boxed to Integer so the abstract form sees only objects, e.g. 7 becomes
	// new Integer(7).
	return getHTMLText( key, emptyMap, new Object[]{ new Integer(param0) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, int param0, int param1 ){ 
	// Two ints boxed in order; element 0 fills argument 0 and element 1 argument 1.
	return getHTMLText( key, emptyMap, new Object[]{ new Integer(param0), new Integer(param1) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, 
				 int param0, int param1, int param2 ){ 
	// Three ints boxed in the order given; the array position is the argument index.
	return getHTMLText( key, emptyMap, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, 
				 int param0, int param1, int param2, int param3 ){ 
	// Four ints boxed in the order given; this is the largest fixed int overload, so more
	// arguments need the array form.
	return getHTMLText( key, emptyMap, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2),
						     new Integer(param3) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Object param0, Object param1 ){ 
	// Two objects passed as they are, at positions 0 and 1.
	return getHTMLText( key, emptyMap, new Object[]{ param0, param1 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Object param0, Object param1, Object param2 ){ 
	// Three objects passed as they are, at positions 0 to 2.
	return getHTMLText( key, emptyMap, new Object[]{ param0, param1, param2 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Object param0, Object param1, 
					    Object param2, Object param3 ){ 
	// Four objects, the largest fixed object overload; longer lists go through the array form.
	return getHTMLText( key, emptyMap, new Object[]{ param0, param1, param2, param3 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args){ 
	// Named arguments only; positional arguments are replaced by the shared emptyObjArr instead of
	// null.
	return getHTMLText( key, string_args, emptyObjArr );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public abstract String getHTMLText( String key, Map string_args, Object[] parameters);

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, Object param0 ){ 
	// Named arguments plus one positional object wrapped in a one-element array.
	return getHTMLText( key, string_args, new Object[]{param0} );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, int param0 ){ 
	// Named arguments plus one int boxed to Integer.
	return getHTMLText( key, string_args, new Object[]{ new Integer(param0) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, int param0, int param1 ){ 
	// Named arguments plus two ints boxed in order.
	return getHTMLText( key, string_args, new Object[]{ new Integer(param0), new Integer(param1) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, 
				 int param0, int param1, int param2 ){ 
	// Named arguments plus three ints boxed in order.
	return getHTMLText( key, string_args, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, 
				 int param0, int param1, int param2, int param3 ){ 
	// Named arguments plus four ints boxed in order.
	return getHTMLText( key, string_args, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2),
						     new Integer(param3) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, Object param0, Object param1 ){ 
	// Named arguments plus two objects at positions 0 and 1.
	return getHTMLText( key, string_args, new Object[]{ param0, param1 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, 
				    Object param0, Object param1, Object param2 ){ 
	// Named arguments plus three objects at positions 0 to 2.
	return getHTMLText( key, string_args, new Object[]{ param0, param1, param2 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final String getHTMLText( String key, Map string_args, 
				     Object param0, Object param1, 
				     Object param2, Object param3 ){ 
	// Named arguments plus four objects at positions 0 to 3.
	return getHTMLText( key, string_args, new Object[]{ param0, param1, param2, param3 } );
    }


    
    /**
     * This method  converts a message key without arguments into
     * SapScript lines using a predefined locale.
     *
     * @param key    The key of the requested resource string.
     * @return Returns the SapScript lines of the message key.
     */
    public abstract Iterator getSapScriptLines( String key );

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Object[] parameters){ 
	// Same pattern as the HTML overloads: every form ends in the abstract three-argument
	// getSapScriptLines, with emptyMap standing for no named arguments.
	return getSapScriptLines( key, emptyMap, parameters );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Object param0 ){ 
	// A single object is wrapped in a one-element array before delegating.
	return getSapScriptLines( key, emptyMap, new Object[]{param0} );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, int param0 ){ 
	// Primitive int boxed to Integer so the abstract form receives objects only.
	return getSapScriptLines( key, emptyMap, new Object[]{ new Integer(param0) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, int param0, int param1 ){ 
	// Two ints boxed in order; the array position is the argument index.
	return getSapScriptLines( key, emptyMap, new Object[]{ new Integer(param0), new Integer(param1) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, 
				 int param0, int param1, int param2 ){ 
	// Three ints boxed in order.
	return getSapScriptLines( key, emptyMap, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, 
				 int param0, int param1, int param2, int param3 ){ 
	// Four ints boxed in order; the largest fixed int overload for line output.
	return getSapScriptLines( key, emptyMap, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2),
						     new Integer(param3) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Object param0, Object param1 ){ 
	// Two objects at positions 0 and 1.
	return getSapScriptLines( key, emptyMap, new Object[]{ param0, param1 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Object param0, Object param1, Object param2 ){ 
	// Three objects at positions 0 to 2.
	return getSapScriptLines( key, emptyMap, new Object[]{ param0, param1, param2 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Object param0, Object param1, 
					    Object param2, Object param3 ){ 
	// Four objects at positions 0 to 3.
	return getSapScriptLines( key, emptyMap, new Object[]{ param0, param1, param2, param3 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args){ 
	// Named arguments only; the shared emptyObjArr stands in for the positional array.
	return getSapScriptLines( key, string_args, emptyObjArr );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public abstract Iterator getSapScriptLines( String key, Map string_args, Object[] parameters);

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, Object param0 ){ 
	// Named arguments plus one object wrapped in a one-element array.
	return getSapScriptLines( key, string_args, new Object[]{param0} );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, int param0 ){ 
	// Named arguments plus one int boxed to Integer.
	return getSapScriptLines( key, string_args, new Object[]{ new Integer(param0) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, int param0, int param1 ){ 
	// Named arguments plus two ints boxed in order.
	return getSapScriptLines( key, string_args, new Object[]{ new Integer(param0), new Integer(param1) } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, 
				 int param0, int param1, int param2 ){ 
	// Named arguments plus three ints boxed in order.
	return getSapScriptLines( key, string_args, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, 
				 int param0, int param1, int param2, int param3 ){ 
	// Named arguments plus four ints boxed in order.
	return getSapScriptLines( key, string_args, new Object[]{ new Integer(param0), 
						     new Integer(param1),
						     new Integer(param2),
						     new Integer(param3) }
	      );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, Object param0, Object param1 ){ 
	// Named arguments plus two objects at positions 0 and 1.
	return getSapScriptLines( key, string_args, new Object[]{ param0, param1 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, 
				    Object param0, Object param1, Object param2 ){ 
	// Named arguments plus three objects at positions 0 to 2.
	return getSapScriptLines( key, string_args, new Object[]{ param0, param1, param2 } );
    }

    /**
     * This method  converts message key and its arguments into
     * an internationalized String using a predefined locale.
     * <p>
     * The SapScript representation is enabled in the implementation.<br>
     * The format of the text is written into a Table from left to right, row-by-row.<br>
     * The default timezone returned by the current locale calendar is used.<br>
     *
     * @param key    The key of the requested resource string.
     * @param parameters The parameter objects to replace arguments in the message text.
     * @return Returns a clear text representation of the message key.
     */
    public final Iterator getSapScriptLines( String key, Map string_args, 
				     Object param0, Object param1, 
				     Object param2, Object param3 ){ 
	// Named arguments plus four objects at positions 0 to 3.
	return getSapScriptLines( key, string_args, new Object[]{ param0, param1, param2, param3 } );
    }
}
