package com.sap.vmc.internationalization;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This interface encapsulates text resolution.
 */
public interface MessageResourceManager extends Serializable{

	/**
	 * Returns the MessageResource instance matching the application server's
	 * default locale.
	 *
	 * @return The <code>MessageResource</code> representing the default
	 *         locale.
	 * @exception ResourceException
	 *                (wrapping ResourceBundle's MissingResourceException) is
	 *                thrown if the basis ResourceBundle cannot be found.
	 */
	public MessageResource getMessageResource() throws ResourceException;

	/**
	 * Returns the MessageResource instance matching the application server's
	 * default locale.
	 *
	 * @param def_locale_enabled
	 * 			  for the default locale if no resource for a specific locale
	 *            can be found. If def_locale_enabled is set to <code>false</code> null 
	 *            instead of the default locale.
	 *
	 * @return The <code>MessageResource</code> representing the default locale.
	 * @exception ResourceException
	 *                (wrapping ResourceBundle's MissingResourceException) is
	 *                thrown if the basis ResourceBundle cannot be found.
	 */
	public MessageResource getMessageResource(boolean def_locale_enabled) throws ResourceException;

	/**
	 * @param locale
	 *            the language for which the resource to be determined.
	 * @return returns the MessageResource for the specified locale <code>locale</code>
	 * @exception ResourceException
	 *                (wrapping ResourceBundle's MissingResourceException) is
	 *                thrown if the basis ResourceBundle cannot be found.
	 */
	public MessageResource getMessageResource(Locale locale) throws ResourceException;

	/**
	 * @param locale
	 *                 the language for which the resource to be determined.
	 * @param def_locale_enabled
	 *            for the default locale if no resource for a specific locale
	 *            can be found. If def_locale_enabled is set to <code>false</code> null 
	 *            instead of the default locale.
	 * @return returns the MessageResource for the specified locale <code>locale</code>
	 * @exception ResourceException
	 *                (wrapping ResourceBundle's MissingResourceException) is
	 *                thrown if the basis ResourceBundle cannot be found.
	 */	
	public MessageResource getMessageResource(Locale locale, boolean def_locale_enabled) throws ResourceException;
	
	
	// ResourceBundle interface
	
	/**
	 * Returns a ResourceBundle representation of the ResourceManager
	 *
	 * @return The <code>ResourceBundle</code> representing the application
	 *         server's default locale.
	 */
	public ResourceBundle getMessageResourceAsBundle() throws ResourceException;

	/**
	 * Returns a ResourceBundle representation of the ResourceManager
	 *
	 * @return The <code>ResourceBundle</code> containing user defined parameters and representing the application
	 *         server's default locale.
	 */
	public ResourceBundle getMessageResourceAsBundle(Map strArgs) throws ResourceException;

	/**
	 * @param locale
	 *            the language for which the resource to be determined.
	 * @return returns the ResourceBundle for the specified locale
	 *         <code>locale</code>
	 */
	public ResourceBundle getMessageResourceAsBundle(Locale locale) throws ResourceException;

	/**
	 * @param locale
	 *            the language for which the resource to be determined.
	 * @return returns the ResourceBundle for the specified locale
	 *         <code>locale</code>
	 */
	public ResourceBundle getMessageResourceAsBundle(Locale locale, Map strArgs) throws ResourceException;

	// Message (Warning, Info, Error, Success) methods

	public Message getMessage(int msgNr);
	
	/**
	 * The args array is handed over as the positional parameters of the message text; an empty
	 * array means the text has no positional values.
	 */
	public Message getMessage(int msgNr, Object[] args);
	
	/**
	 * A single Object is one positional argument; passing an Object[] here resolves to the array
	 * overload instead, so the elements become separate arguments.
	 */
	public Message getMessage(int msgNr, Object arg0);

	/**
	 * The int overloads exist so callers can pass primitive numbers directly; each value becomes
	 * one positional argument in the order given.
	 */
	public Message getMessage(int msgNr,int arg0);
	public Message getMessage(int msgNr,int arg0,int arg1);
	public Message getMessage(int msgNr,int arg0,int arg1,int arg2);
	public Message getMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	/**
	 * The Object overloads take up to four positional arguments; for more, build an Object[] and
	 * use the array overload.
	 */
	public Message getMessage(int msgNr, Object arg0, Object arg1);
	public Message getMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public Message getMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	/**
	 * strArgs carries named parameters; this form supplies no positional arguments at all.
	 */
	public Message getMessage(int msgNr, Map strArgs);
	/**
	 * Named parameters in strArgs and positional values in args may be combined in one message
	 * text.
	 */
	public Message getMessage(int msgNr, Map strArgs, Object[] args);
	/**
	 * Here args is a single positional value, not an array, even though the name is plural.
	 */
	public Message getMessage(int msgNr, Map strArgs, Object args);
	
	/**
	 * Same int convenience as above, with named parameters added in strArgs.
	 */
	public Message getMessage(int msgNr,Map strArgs,int arg0);
	public Message getMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public Message getMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public Message getMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	/**
	 * Named parameters plus two to four Object positional values; the order of arg0 to arg3 is the
	 * order of the positional placeholders.
	 */
	public Message getMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public Message getMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public Message getMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);


	/**
	 * AbortMessage overloads mirror the Message overloads one for one, so any change to one family
	 * should be made to all six families to keep them in step.
	 */
	public AbortMessage getAbortMessage(int msgNr);
	
	public AbortMessage getAbortMessage(int msgNr, Object[] args);
	
	public AbortMessage getAbortMessage(int msgNr, Object arg0);

	public AbortMessage getAbortMessage(int msgNr,int arg0);
	public AbortMessage getAbortMessage(int msgNr,int arg0,int arg1);
	public AbortMessage getAbortMessage(int msgNr,int arg0,int arg1,int arg2);
	public AbortMessage getAbortMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	public AbortMessage getAbortMessage(int msgNr, Object arg0, Object arg1);
	public AbortMessage getAbortMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public AbortMessage getAbortMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	public AbortMessage getAbortMessage(int msgNr, Map strArgs);
	public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object[] args);
	public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object args);
	
	public AbortMessage getAbortMessage(int msgNr,Map strArgs,int arg0);
	public AbortMessage getAbortMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public AbortMessage getAbortMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public AbortMessage getAbortMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public AbortMessage getAbortMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);


	/**
	 * ErrorMessage overloads follow the same argument rules as getMessage.
	 */
	public ErrorMessage getErrorMessage(int msgNr);
	
	public ErrorMessage getErrorMessage(int msgNr, Object[] args);
	
	public ErrorMessage getErrorMessage(int msgNr, Object arg0);

	public ErrorMessage getErrorMessage(int msgNr,int arg0);
	public ErrorMessage getErrorMessage(int msgNr,int arg0,int arg1);
	public ErrorMessage getErrorMessage(int msgNr,int arg0,int arg1,int arg2);
	public ErrorMessage getErrorMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	public ErrorMessage getErrorMessage(int msgNr, Object arg0, Object arg1);
	public ErrorMessage getErrorMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public ErrorMessage getErrorMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	public ErrorMessage getErrorMessage(int msgNr, Map strArgs);
	public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object[] args);
	public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object args);
	
	public ErrorMessage getErrorMessage(int msgNr,Map strArgs,int arg0);
	public ErrorMessage getErrorMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public ErrorMessage getErrorMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public ErrorMessage getErrorMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public ErrorMessage getErrorMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);


	/**
	 * ExceptionMessage overloads follow the same argument rules as getMessage.
	 */
	public ExceptionMessage getExceptionMessage(int msgNr);
	
	public ExceptionMessage getExceptionMessage(int msgNr, Object[] args);
	
	public ExceptionMessage getExceptionMessage(int msgNr, Object arg0);

	public ExceptionMessage getExceptionMessage(int msgNr,int arg0);
	public ExceptionMessage getExceptionMessage(int msgNr,int arg0,int arg1);
	public ExceptionMessage getExceptionMessage(int msgNr,int arg0,int arg1,int arg2);
	public ExceptionMessage getExceptionMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	public ExceptionMessage getExceptionMessage(int msgNr, Object arg0, Object arg1);
	public ExceptionMessage getExceptionMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public ExceptionMessage getExceptionMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs);
	public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object[] args);
	public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object args);
	
	public ExceptionMessage getExceptionMessage(int msgNr,Map strArgs,int arg0);
	public ExceptionMessage getExceptionMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public ExceptionMessage getExceptionMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public ExceptionMessage getExceptionMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public ExceptionMessage getExceptionMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);


	/**
	 * InfoMessage overloads follow the same argument rules as getMessage.
	 */
	public InfoMessage getInfoMessage(int msgNr);
	
	public InfoMessage getInfoMessage(int msgNr, Object[] args);
	
	public InfoMessage getInfoMessage(int msgNr, Object arg0);

	public InfoMessage getInfoMessage(int msgNr,int arg0);
	public InfoMessage getInfoMessage(int msgNr,int arg0,int arg1);
	public InfoMessage getInfoMessage(int msgNr,int arg0,int arg1,int arg2);
	public InfoMessage getInfoMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	public InfoMessage getInfoMessage(int msgNr, Object arg0, Object arg1);
	public InfoMessage getInfoMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public InfoMessage getInfoMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	public InfoMessage getInfoMessage(int msgNr, Map strArgs);
	public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object[] args);
	public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object args);
	
	public InfoMessage getInfoMessage(int msgNr,Map strArgs,int arg0);
	public InfoMessage getInfoMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public InfoMessage getInfoMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public InfoMessage getInfoMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public InfoMessage getInfoMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);


	/**
	 * SuccessMessage overloads follow the same argument rules as getMessage.
	 */
	public SuccessMessage getSuccessMessage(int msgNr);
	
	public SuccessMessage getSuccessMessage(int msgNr, Object[] args);
	
	public SuccessMessage getSuccessMessage(int msgNr, Object arg0);

	public SuccessMessage getSuccessMessage(int msgNr,int arg0);
	public SuccessMessage getSuccessMessage(int msgNr,int arg0,int arg1);
	public SuccessMessage getSuccessMessage(int msgNr,int arg0,int arg1,int arg2);
	public SuccessMessage getSuccessMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	public SuccessMessage getSuccessMessage(int msgNr, Object arg0, Object arg1);
	public SuccessMessage getSuccessMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public SuccessMessage getSuccessMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	public SuccessMessage getSuccessMessage(int msgNr, Map strArgs);
	public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object[] args);
	public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object args);
	
	public SuccessMessage getSuccessMessage(int msgNr,Map strArgs,int arg0);
	public SuccessMessage getSuccessMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public SuccessMessage getSuccessMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public SuccessMessage getSuccessMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public SuccessMessage getSuccessMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);


	/**
	 * WarningMessage overloads follow the same argument rules as getMessage.
	 */
	public WarningMessage getWarningMessage(int msgNr);
	
	public WarningMessage getWarningMessage(int msgNr, Object[] args);
	
	public WarningMessage getWarningMessage(int msgNr, Object arg0);

	public WarningMessage getWarningMessage(int msgNr,int arg0);
	public WarningMessage getWarningMessage(int msgNr,int arg0,int arg1);
	public WarningMessage getWarningMessage(int msgNr,int arg0,int arg1,int arg2);
	public WarningMessage getWarningMessage(int msgNr,int arg0,int arg1,int arg2,int arg3);

	public WarningMessage getWarningMessage(int msgNr, Object arg0, Object arg1);
	public WarningMessage getWarningMessage(int msgNr, Object arg0, Object arg1, Object arg2);
	public WarningMessage getWarningMessage(int msgNr, Object arg0, Object arg1, Object arg2, Object arg3);
	
	public WarningMessage getWarningMessage(int msgNr, Map strArgs);
	public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object[] args);
	public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object args);
	
	public WarningMessage getWarningMessage(int msgNr,Map strArgs,int arg0);
	public WarningMessage getWarningMessage(int msgNr,Map strArgs,int arg0,int arg1);
	public WarningMessage getWarningMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2);
	public WarningMessage getWarningMessage(int msgNr,Map strArgs,int arg0,int arg1,int arg2,int arg3);

	public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object arg0, Object arg1);
	public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2);
	public WarningMessage getWarningMessage(int msgNr, Map strArgs, Object arg0, Object arg1, Object arg2, Object arg3);

	

	/**
	 * @return returns the Message Class identified.
	 */
	public String getMessageClass();
}
