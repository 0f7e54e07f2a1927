package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.api;
import com.sap.sce.engine.configuration;
import com.sap.sce.front.base.event.EventMulticaster;
import com.sap.sce.front.base.event.MessageEvent;
import com.sap.sce.front.base.event.MessageListener;
import com.sap.sce.front.base.event.SessionEvent;
import com.sap.sce.front.base.event.SessionListener;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sxe.Environment;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.sce_runtime_exception;
import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.TaskMonitor;
import com.sap.vmc.localization.MessageResource;
import com.sap.vmc.localization.ResourceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * the class EalSession represents a session in the engine and is the owner of
 * configuration instances which are created from knowledge bases.
 * <p>
 * The session creates, loads and saves configurations, distributes messages
 * to registered message listeners and session events to registered session
 * listeners.
 */
public class EalSession implements SceConstants {
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(EalSession.class.getName());

	/**
	 * Verbosity flag to increase the generated message output. if no messages
	 * are true the session will not generate any messages.
	 *
	 * @see MessageListener
	 * @see EalSession#_fireEvent
	 */
	public static final int NO_MESSAGES = 0;

	/**
	 * Verbosity flag to increase the generated message output. If this flag is
	 * set errors will be generated, the warning messages will be ignored.
	 *
	 * @see MessageListener
	 * @see EalSession#_fireEvent
	 */
	public static final int ERRORS_ONLY = 1;

	/**
	 * Verbosity flag to increase the generated message output. If this flag is
	 * set errors and warnings will be generated.
	 *
	 * @see MessageListener
	 * @see EalSession#_fireEvent
	 */
	public static final int ERRORS_AND_WARNINGS = 2;

	/**
	 * Verbosity flag to increase the generated message output. If this flag is
	 * set all messages (errors, warnings and debug) will be generated.
	 *
	 * @see MessageListener
	 * @see EalSession#_fireEvent
	 */
	public static final int ALL_MESSAGES = 3;

	private static EventMulticaster _listeners;

	private static int _verbosity;

	private static SAPScriptFormatter _currentFormatter = new _DefaultSAPScriptFormatter();

	private static boolean _pricerActive = true;

	private ArrayList _sessionListeners;

	// the current session language
	private language _language = language.C_ENGLISH;

	// the language used where no session instance is known
	private static language _staticLanguage = language.C_ENGLISH;

	private static final String jarmComponentCreateConfig = "AP:CFG:CreateConfig";

	private static final String jarmRequestName = "AP:CFG:CreateConfigGet";

	/**
	 * Constructs a new session instance with the language of the environment.
	 */
	public EalSession() {
		_language = Environment.get_language();
		// The static language follows the most recently constructed session, so code without a
		// session uses the language of the last one created.
		_staticLanguage = _language;
	}

	/**
	 * Constructs a new session instance. This paramterized constructor is used
	 * to create an instance with a specific language for message output etc.
	 */
	public EalSession(final language languageIn) {
		_language = languageIn;
		// This overwrites the static language shared by all sessions, not just this one.
		_staticLanguage = _language;
	}

	/**
	 * Returns the static language for access from MessageEvent classes where
	 * the session is unknown.
	 *
	 * @return language of the last created session.
	 */
	public static language getStaticLanguage() {
		return _staticLanguage;
	}

	/**
	 * Retrieves a T100 message in the session language. At most four message
	 * arguments are used.
	 *
	 * @param msgNr
	 *            the message number
	 * @param args
	 *            the message arguments or null
	 * @return String containing the requested message
	 */
	public String getMessage(final int msgNr, final String[] args) {
		// A null argument array and an empty one both produce the message without arguments.
		if (args == null) {
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr);
		}
		switch (args.length) {
		case 0:
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr);
		case 1:
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr, args[0]);
		case 2:
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr, args[0], args[1]);
		case 3:
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr, args[0], args[1], args[2]);
		case 4:
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr, args[0], args[1], args[2], args[3]);
		// Arguments after the fourth are dropped silently, so a six-element array uses only
		// args[0] to args[3].
		default:
			return ResourceAccessor_T100_ARBG34.get_msg_from_t100(getLanguage(),
					msgNr, args[0], args[1], args[2], args[3]);
		}
	}

	/**
	 * Returns the language which is currently used by this session.
	 *
	 * @return language of this session.
	 */
	public language getLanguage() {
		return _language;
	}

	/**
	 * Returns the default language C_ENGLISH.
	 *
	 * @return language contains ENGLISH code.
	 */
	public static language getDefaultLanguage() {
		return language.C_ENGLISH;
	}

	/**
	 * Creates a new configuration instance in the engine and links the
	 * configuration with the session instance. This will effectively create a
	 * linked object represented by the Config instance returned.
	 *
	 * @param kb
	 *            the KnowledgeBase instance
	 * @param profile
	 *            the profile name
	 * @param context
	 *            the initital context values
	 * @param trace
	 *            the trace
	 * @return the generated Config instance or null
	 */
	public Config createConfig(KnowledgeBase kb, String profile,
			Hashtable context, Trace trace, KBOManager kboManager) {
		Config config = null;
		// The request monitor is keyed by the environment user, and endRequest in finally closes
		// it on every path, including the early return in the catch.
		IMonitor rootMonitor = TaskMonitor.getRequestMonitor(Environment.get_user(),jarmRequestName);
		try{
			rootMonitor.startComponent(jarmComponentCreateConfig);
			config = new Config(this, kb, profile, context, trace, kboManager);
			// This endComponent runs again in the finally block, so a successful creation ends the
			// component twice on the request monitor.
			rootMonitor.endComponent(jarmComponentCreateConfig);
		}catch (Exception e) {
			error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
		return null;
		}finally{
			rootMonitor.endComponent( jarmComponentCreateConfig );
			rootMonitor.endRequest( jarmRequestName );
			}
		// Only reached when the constructor returned normally, so config is not null here; a
		// config that did not load is dropped without firing any event.
		if (!config.isLoaded())
			return null;
		// Type 0 notifies listeners as configCreated; the Boolean is true for creation from a
		// profile and false for creation from external info.
		_fireEvent(new SessionEvent(this, SessionEvent.CONFIG_CREATED, config,
				new Boolean(true), null));
		return config;
	}

	/**
	 * Creates a new configuration instance in the engine and links the
	 * configuration with the session instance. This will effectively create a
	 * linked object represented by the Config instance returned.
	 *
	 * @param kb
	 *            the KnowledgeBase instance
	 * @param cfgExt
	 *            the ext_configuration object
	 * @param context
	 *            the initial context values
	 * @param trace
	 *            the trace
	 * @return the generated Config instance or null
	 */
	public Config createConfig(KnowledgeBase kb, ext_configuration cfgExt,
			Hashtable context, Trace trace, KBOManager kboManager) {
		Config config = null;
		IMonitor rootMonitor = TaskMonitor.getRequestMonitor(Environment.get_user(),jarmRequestName);	
		try{
			rootMonitor.startComponent(jarmComponentCreateConfig);
			config = new Config(this, kb, cfgExt, context, trace, 0,
				kboManager);
			// As in the profile variant, the finally block repeats this endComponent after a
			// successful creation.
			rootMonitor.endComponent(jarmComponentCreateConfig);
			}catch (Exception e){
				error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
				return null;
				}finally{
					rootMonitor.endComponent( jarmComponentCreateConfig );
					rootMonitor.endRequest( jarmRequestName );
					}
		// A config that reports it is not loaded is returned as null, and no session event is
		// sent.
		if (!config.isLoaded())
			return null;
		_fireEvent(new SessionEvent(this, SessionEvent.CONFIG_CREATED, config,
				new Boolean(false), null));
		return config;
	}

	/**
	 * Loads a new configuration instance in the engine and links the
	 * configuration with the session instance. This will effectively create a
	 * linked object represented by the Config instance returned.
	 *
	 * @param blob
	 *            the input stream read from the ExtInfoPri blob.
	 * @return the generated Config instance or null
	 */
	public Config loadConfigFromBlob(final InputStream blob, final Trace trace,
			final KBOManager kboManager) {
		Config config = null;
		try {
			config = new Config(this, blob, trace, kboManager);
		} catch (Exception e) {
			error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
			return null;
		}
		// Listeners hear only about blobs that produced a loaded configuration.
		if (!config.isLoaded()) {
			return null;
		}
		_fireEvent(new SessionEvent(this, SessionEvent.CONFIG_CREATED, config,
				new Boolean(true), null));
		return config;
	}

	/**
	 * Loads the full saved state from the stream into the given configuration
	 * and reloads its knowledge base.
	 *
	 * @param blob
	 *            the input stream read from the ExtInfoPri blob.
	 * @return true if the configuration was loaded, otherwise false
	 */
	public boolean loadFullConfigFromBlob(final InputStream blob, final Config config, final KBOManager kboMgr) {
		if ( null != config) {
			try {
				// The saved state is read first; the knowledge base is then reloaded from the
				// config's own _kb, so the order cannot be swapped.
				config.getSceConfig().cfg_load_full(blob,kboMgr);
				config._loadKb(config._kb);
				return true;
			} catch (java.io.IOException e) {
				logging.throwing( e);
				error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
				return false;
			} catch (java.lang.ClassNotFoundException e) {
                logging.throwing( e);
                error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
			    return false;
            }
		}
		// A null config counts as a failed load without any message being raised.
		return false;
	}

	/**
	 * Loads a new configuration instance in the engine and links the
	 * configuration with the session instance. This will effectively create a
	 * linked object represented by the Config instance returned. The loaded
	 * state of the configuration is not checked.
	 *
	 * @param blob
	 *            the input stream read from the ExtInfoPri blob.
	 * @return the generated Config instance or null
	 */
	public Config loadInitConfigFromBlob(final InputStream blob,
			final Trace trace, final KBOManager kboManager) {
		Config config = null;
		try {
			config = new Config(this, blob, trace, kboManager, true);
		} catch (Exception e) {
			error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
			return null;
		}
		// The loaded state is not checked here, so listeners may receive a configuration that is
		// only partly initialised.
		_fireEvent(new SessionEvent(this, SessionEvent.CONFIG_CREATED, config,
				new Boolean(true), null));
		return config;
	}

	/**
	 * Saves the initial state of the configuration into the stream.
	 *
	 * @param out
	 *            the output stream which will receive the initial configuration
	 *            info
	 * @param config
	 *            the configuration to be saved as a blob
	 */
	public void saveConfigBlobInitial(final OutputStream out,
			final Config config) throws IOException {
		try {
			final configuration sceConfig = config.getSceConfig();
			// A config without an engine configuration is skipped silently and nothing is written
			// to the stream.
			if (sceConfig != null) {
				sceConfig.cfg_init_save(out);
			}
		} catch (final sce_runtime_exception e) {
			// Engine runtime errors become session error messages, while IOException from the
			// stream still reaches the caller.
			error(this, "ErrorCantSaveConfig", null, e);
		}
	}

	/**
	 * Saves the full configuration into the stream and flushes it. The stream
	 * can be loaded again with loadFullConfigFromBlob.
	 *
	 * @param out
	 *            the output stream which will receive the full configuration
	 *            info
	 * @param config
	 *            the configuration to be saved as a blob
	 */
	public void saveConfigBlobFull(final OutputStream out, final Config config)
			throws IOException {
		try {
			final configuration sceConfig = config.getSceConfig();
			if (sceConfig != null) {
				sceConfig.cfg_full_save(out);
				// Flushed so a caller that keeps the stream open sees the whole blob before
				// reading it back.
				out.flush();
			}
		} catch (final sce_runtime_exception e) {
			error(this, "ErrorCantSaveConfig", null, e);
		}
	}

	/**
	 * Saves the configuration into the stream using the fast save of the
	 * engine.
	 *
	 * @param out
	 *            the output stream which will receive the configuration info
	 * @param config
	 *            the configuration to be saved as a blob
	 */
	public void saveConfigBlob(final OutputStream out, final Config config)
			throws IOException {
		try {
			final configuration sceConfig = config.getSceConfig();
			if (sceConfig != null) {
				sceConfig.cfg_fast_save(out);
			}
		} catch (final sce_runtime_exception e) {
			error(this, "ErrorCantSaveConfig", null, e);
		}
	}

	/**
	 * Retrieves the current engine version string by calling the static method
	 * sce_get_version in the engine.
	 *
	 * @return String contains the version string as delivered by the engine.
	 */
	public static String getVersion() {
		return api.sce_get_version();
	}

	/**
	 * Sets the formatter used for SAPScript formatted texts.
	 *
	 * @param formatter
	 *            the new formatter
	 */
	public void setSAPScriptFormatter(final SAPScriptFormatter formatter) {
		// The formatter is static, so setting it on one session changes it for every session.
		if (formatter != _currentFormatter) {
			_currentFormatter = formatter;
		}
	}

	/**
	 * Returns the formatter used for SAPScript formatted texts.
	 *
	 * @return the current formatter
	 */
	public static SAPScriptFormatter getSAPScriptFormatter() {
		return _currentFormatter;
	}

	/**
	 * Sets the new verbosity level to one of the Verbosity constants
	 *
	 * @param verbosity
	 *            the new verbosity level
	 */
	public static void setVerbosity(final int verbosity) {
		// Verbosity is static and applies to all sessions; values below ERRORS_ONLY stop all
		// listener events, while logging still takes place.
		EalSession._verbosity = verbosity;
	}

	public int getVerbosity() {
		return EalSession._verbosity;
	}

	/**
	 * Save the information stored in the Config instance to a file.
	 *
	 * @param filename
	 *            the name of the output file
	 * @param config
	 *            the Config instance to be saved
	 */
	public void saveConfig(final String filename, final Config config) {
		try {
			final configuration sceConfig = config.getSceConfig();
			if (sceConfig != null) {
				sceConfig.cfg_save(filename);
			}
		} catch (final sce_runtime_exception e) {
			error(this, "ErrorCantSaveConfig", null, e);
		}
	}

	/**
	 * Sends the message event to all message listeners. The type is 0 for
	 * errors, 1 for warnings and 2 for debug messages.
	 */
	protected static void _fireEvent(final MessageEvent evt, final int type) {
		if (_listeners == null) {
			return;
		}
		final Object[] listeners = _listeners.getListenerList();
		// The multicaster list holds class/listener pairs, so the loop steps by two from the last
		// pair; listeners are therefore called in reverse order of registration.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == MessageListener.class) {
				switch (type) {
				case MessageEvent.ID_ERROR:
					((MessageListener) listeners[i + 1]).error(evt);
					break;
				case MessageEvent.ID_WARNING:
					((MessageListener) listeners[i + 1]).warning(evt);
					break;
				case MessageEvent.ID_DEBUG:
					((MessageListener) listeners[i + 1]).debug(evt);
					break;
				// Unknown type codes are ignored and no listener is called.
				default:
					break;
				}
			}
		}
	}

	/*
	 * Formats a message from the Java resource files; the key itself is
	 * returned if the resource or the key is not available.
	 */
	private static String getFormattedMessage(final String msgKey, final Object[] parms, final language lang) {
		try {
			final MessageResource messageResource = ResourceAccessor.get()
					.getMessageResource(lang.get_locale());

			final String text = (msgKey == null) ? null : messageResource.getMessage(msgKey, parms);
			return (text == null) ? msgKey : text;
		} catch (final ResourceException re) {
			// A missing resource yields the key itself, so callers always get a non-null text to
			// show.
			return msgKey;
		}
	}

	private String getFormattedMessageInstance(final String msgKey,
			final Object[] parms) {
		try {
			final MessageResource messageResource = ResourceAccessor.get()
					.getMessageResource(getLanguage().get_locale());

			return messageResource.getMessage(msgKey, parms);
		} catch (final ResourceException re) {
			return msgKey;
		}
	}

	/**
	 * Logs an error message in English and, if the verbosity is at least
	 * ERRORS_ONLY, sends it in the session language to the message listeners.
	 *
	 * @param owner
	 *            object causing the message.
	 * @param msgKey
	 *            key of the message to be read.
	 * @param msgParams
	 *            array of message parameters.
	 * @param exc
	 *            the exception or null
	 * @see #setVerbosity(int)
	 */
	public static void error(final Object owner, final String msgKey,
			final Object[] msgParams, final Exception exc) {

		// A null parameter array is replaced by an empty one so that formatting never receives
		// null.
		Object _msgParams[] = msgParams;
		if (msgParams == null){
			_msgParams = new Object[0];
		}

		// The logging category is the owner's class, so a null owner throws NullPointerException
		// before anything is logged.
		final ILoggingHandle logs = LoggingServiceFactory.getLoggingHandle(owner.getClass().getName());
		String message = "Unknown error message";

		if (msgKey != null) {
			// The log entry is always in English, whatever the session language is.
			final String Message = getFormattedMessage(msgKey, _msgParams, language.C_ENGLISH);
			message = (Message == null) ? message : Message;
		}

	    if ( exc == null )
            logs.errorT(message);
	    else
           logs.errorT(message + exc.getMessage() );
	    if (EalSession._verbosity < ERRORS_ONLY) {
			return;
		}

		// Listeners get the text in the static language of the last created session, not the
		// owner's session; with a null key this falls back to the key, overwriting the default
		// text.
		final String Message = getFormattedMessage(msgKey, _msgParams, _staticLanguage);
		message = (Message == null) ? message : Message;

		_fireEvent(new MessageEvent(owner, message, exc), MessageEvent.ID_ERROR);
	}

	public static void error(final Object owner, final String msgKey,
			final Object[] msgParams) {
		error(owner, msgKey, msgParams, null);
	}

	public static void error(final Object owner, final String msgKey) {
		error(owner, msgKey, null, null);
	}

	public static void warning(final Object owner, final String msgKey,
			final Object[] msgParams, final Exception exc) {

		Object _msgParams[] = msgParams;
		if (msgParams == null)
			_msgParams = new Object[0];

		final ILoggingHandle logs = LoggingServiceFactory.getLoggingHandle(owner.getClass().getName());
		String message = "Unknown warning message";

		if (msgKey != null) {
			final String Message = getFormattedMessage(msgKey, _msgParams, language.C_ENGLISH);
			message = (Message == null) ? message : Message;
		}

	    if ( exc == null )
            logs.warningT(message);
	    else
    		logs.warningT(message + exc.getMessage() );

		// Warnings reach listeners only at ERRORS_AND_WARNINGS or above, but they are always
		// logged.
		if (EalSession._verbosity < ERRORS_AND_WARNINGS) {
			return;
		}

		final String Message = getFormattedMessage(msgKey, _msgParams, _staticLanguage);
		message = (Message == null) ? message : Message;

		_fireEvent(new MessageEvent(owner, message, exc), MessageEvent.ID_WARNING);

	}

	public static void warning(final Object owner, final String msgKey,
			final Object[] msgParams) {
		warning(owner, msgKey, msgParams, null);
	}

	public static void warning(final Object owner, final String msgKey) {
		warning(owner, msgKey, null, null);
	}

	public static void debug(final Object owner, final String msgKey,
			final Object[] msgParams) {

		Object _msgParams[] = msgParams;
		if (msgParams == null)
			_msgParams = new Object[0];

		final ILoggingHandle logs = LoggingServiceFactory.getLoggingHandle(owner.getClass().getName());
		String message = "Unknown debug message";

		if (msgKey != null) {
			final String Message = getFormattedMessage(msgKey, _msgParams, language.C_ENGLISH);
			message = (Message == null) ? message : Message;
		}

        logs.debugT(message);

		// Debug events reach listeners only at ALL_MESSAGES; the exception slot is always null.
		if (EalSession._verbosity < ALL_MESSAGES) {
			return;
		}

		final String Message = getFormattedMessage(msgKey, _msgParams, _staticLanguage);
		message = (Message == null) ? message : Message;

		_fireEvent(new MessageEvent(owner, message, null), MessageEvent.ID_DEBUG);
	}

	public static void debug(final Object owner, final String msgKey) {
		debug(owner, msgKey, null);
	}

	/**
	 * Adds the specified message listener to receive messages from the
	 * sessions.
	 *
	 * @param listener the message listener
	 */
	public static void addMessageListener(final MessageListener listener) {
		// Message listeners are static and shared by all sessions; the multicaster is created
		// lazily on the first add.
		if (_listeners == null) {
			_listeners = new EventMulticaster();
		}
		_listeners.add(MessageListener.class, listener);
	}

	/**
	 * Removes the specified message listener so that it no longer receives
	 * messages from the sessions.
	 *
	 * @param listener the message listener
	 */
	public static void removeMessageListener(final MessageListener listener) {
		if (_listeners == null) {
			return;
		}
		_listeners.remove(MessageListener.class, listener);
	}

	/**
	 * Adds the specified session listener to receive events from this session
	 * instance.
	 *
	 * @param sl
	 *            the session listener
	 */
	public void addSessionListener(final SessionListener sl) {
		if (_sessionListeners == null) {
			_sessionListeners = new ArrayList();
		}
		// Duplicates are not checked, so a listener added twice is notified twice.
		_sessionListeners.add(sl);
	}

	/**
	 * Removes the specified session listener so that it no longer receives
	 * events from this session instance.
	 *
	 * @param sl
	 *            the session listener
	 */
	public void removeSessionListener(final SessionListener sl) {
		if (_sessionListeners != null) {
			_sessionListeners.remove(sl);
		}
	}

	/**
	 * fires a config created event to the session listeners.
	 *
	 * @param config
	 *            the configuration instance
	 */
	public void fireEvent(final Config config) {
		// The Boolean false marks the config as not created from a profile, the same as creation
		// from external info.
		_fireEvent(new SessionEvent(this, SessionEvent.CONFIG_CREATED,
				config, new Boolean(false), null));
	}

	/**
	 * fires a session event to all session listeners; type 0 reports a
	 * created configuration, type 1 a changed language.
	 *
	 * @param evt session event which is sent in case of changes inside the
	 * session
	 */
	protected void _fireEvent(final SessionEvent evt) {
		if (_sessionListeners == null) {
			return;
		}
		final Iterator iter = _sessionListeners.iterator();
		while (iter.hasNext()) {
			// The switch advances the iterator only in cases 0 and 1; any other event type never
			// calls next(), so hasNext stays true and the loop never ends.
			switch (evt.getType()) {
			case SessionEvent.CONFIG_CREATED:
				((SessionListener) iter.next()).configCreated(evt);
				break;
			case SessionEvent.LANGUAGE_CHANGED:
				((SessionListener) iter.next()).languageChanged(evt);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This internal message listener writes the session messages to the log.
	 */

	private static class _MessageListener implements MessageListener {
		/**
		 * Logs the error message.
		 *
		 * @param event
		 *            the message event instance
		 */
		public void error(final MessageEvent event) {
			logging.infoT("inside EalSession the message event is generated");
			// The event details are logged only when info level is enabled; the marker line above
			// is written at info level regardless.
			if ( logging.beInfo() ) {
			final String msg = event.msg;
			final Exception e = event.exception;
			logging.throwing("EalSession: " + msg, e);
			}
		}

		/**
		 * Logs the warning message.
		 *
		 * @param event
		 *            the message event instance
		 */
		public void warning(final MessageEvent event) {
			logging.warningT("inside EalSession the message event is generated");
			if ( logging.beWarning() ) {
			final String msg = event.msg;
			final Exception e = event.exception;
			logging.throwing("EALSession: " + msg, e);
			}
		}

		/**
		 * Logs the debug message.
		 *
		 * @param event
		 *            the message event instance
		 */
		public void debug(final MessageEvent event) {
			logging.debugT("inside EalSession the message event is generated");
			if ( logging.beDebug() ) {
			final String msg = event.msg;
			final Exception e = event.exception;
			logging.throwing("EALSession: " + msg, e);
			}
		}
	}

	/**
	 * This static method returns the pricing class for this session. If the
	 * pricing connector is not active or the pricing class cannot be
	 * instantiated, an offline adapter is returned.
	 *
	 * @see com.sap.sce.front.base.PricingConnectable
	 * @return PricingConnectable
	 */
	public static PricingConnectable getPricer() {
		if (!EalSession._pricerActive) {
			return new _PricingConnectAdapter();
		}
		try {
			// The pricing class is loaded by name at each call, so every call creates a new
			// instance; any failure, including a missing class, falls back to the offline adapter.
			final Class pricingClass = Class
					.forName("com.sap.spc.document.impl.CsticValueSurcharge");
			return (PricingConnectable) pricingClass.newInstance();
		} catch (final Exception e) {
			return new _PricingConnectAdapter();
		}

	}

	public void setPricingConnectorActive(final boolean flag) {
		// The flag is static, so switching it from one session affects getPricer for all sessions.
		EalSession._pricerActive = flag;
	}

	/**
	 * The internal connection adapter is an offline stub for the contract
	 * between this application and a pricing system implementation. The
	 * adapter returns null, false or 0 for each method.
	 *
	 * @see com.sap.sce.front.base.PricingConnectable
	 */
	private static class _PricingConnectAdapter implements PricingConnectable {
		/**
		 * The pricing connector is offline and of course not available. This
		 * method will always return false.
		 *
		 * @return always false.
		 */
		public boolean isAvailable() {
			return false;
		}

		/**
		 * The pricing connector is offline, so this method does nothing.
		 *
		 * @param obj
		 *            the backlink object to the calling object
		 * @param variantConditionKeyList
		 *            vector containing all valid variant key strings
		 */
		public void initVariantConditions(final Object obj,
				final Vector variantConditionKeyList) {
		}

		/**
		 * The pricing connector is offline.
		 *
		 * @param key
		 *            variant condition key
		 * @return always null
		 */
		public String getPriceValue(final String key) {
			return null;
		}

		/**
		 * The pricing connector is offline.
		 *
		 * @param key
		 *            variant condition key
		 * @return always 0
		 */
		public double getPriceValueAsDouble(final String key) {
			return 0d;
		}

		/**
		 * The pricing connector is offline.
		 *
		 * @return always null
		 */
		public String getPriceCurrency(final String key) {
			return null;
		}

		/**
		 * The pricing connector is offline.
		 *
		 * @return always null
		 */
		public String getPriceUnitValue(final String key) {
			return null;
		}

		/**
		 * The pricing connector is offline.
		 *
		 * @return always 0
		 */
		public double getPriceUnitValueAsDouble(final String key) {
			return 0d;
		}

		/**
		 * The pricing connector is offline.
		 *
		 * @return always null
		 */
		public String getPriceUnitName(final String key) {
			return null;
		}

		/**
		 * The pricing connector is offline, so no condition rates are
		 * available.
		 *
		 * @param key
		 *            variant condition keys
		 * @see com.sap.sce.front.base.PricingConditionRate
		 * @return always null
		 */
		public PricingConditionRate[] getPricingConditionRate(
				final String[] key) {
			return null;
		}
	}

	/**
	 * This class is a formatter for text containing lines with layout format
	 * strings as used by SAPScript. The default formatter is used in case the
	 * application did not set a special implementation of a formatter which
	 * does more complex formatting.
	 *
	 * @see SAPScriptFormatter
	 */
	private static class _DefaultSAPScriptFormatter implements
	SAPScriptFormatter {
		/**
		 * Does the formatting of the lines. The format info is interpreted from
		 * a short format symbol.
		 *
		 * @param lines
		 *            where the substrings are contained
		 * @param format
		 *            containing the short format symbol for interpretation
		 * @return string containing the concatenated result string
		 */
		public String getFormatted(final String[] lines, final String[] format) {
			final StringBuffer result = new StringBuffer(1024);

			try {
				for (int iline = 0; iline < lines.length; iline++) {
					// A null format counts as a new line; the first line never gets a leading
					// separator.
					if (format[iline] == null) {
						result.append(((iline == 0) ? "" : "\n")
								+ lines[iline]);
					} else if (format[iline].equalsIgnoreCase("*")) {
						// "*" starts a paragraph, so a blank line is placed in front of it.
						result.append(((iline == 0) ? "" : "\n\n")
								+ lines[iline]);
					} else if (format[iline].equalsIgnoreCase("/")) {
						result.append(((iline == 0) ? "" : "\n")
								+ lines[iline]);
					} else if (format[iline].equalsIgnoreCase("/*")) {
						continue;
					} else if (format[iline].equalsIgnoreCase("=")) {
						// "=" and "(" continue the previous line without a line break.
						result.append(lines[iline]);
					} else if (format[iline].equalsIgnoreCase("(")) {
						result.append(lines[iline]);
					} else {
						result.append(((iline == 0) ? "" : "\n")
								+ lines[iline]);
					}
				}
			} catch (final ArrayIndexOutOfBoundsException idxexc) {
				logging.catching(idxexc);
			}

			return result.toString();
		}
	}

	public void saveExtJustiConfigBlobFull( final ObjectOutputStream out, final Config config)
	        throws IOException {
	    try {
	        final configuration sceConfig = config.getSceConfig();
	        if (sceConfig != null) {
	            sceConfig.cfg_full_extJusti_save( out );
	            out.flush();
	        }
	    } catch (final sce_runtime_exception e) {
	        error(this, "ErrorCantSaveConfig", null, e);
	    }
	}

	  public boolean extJustForloadFullConfigFromBlob(final ObjectInputStream extJustBlob, final Config config, final KBOManager kboMgr) {
	        if ( null != config) {
	            try {
	                // Unlike loadFullConfigFromBlob, this does not reload the knowledge base
	                // afterwards.
	                config.getSceConfig().cfg_load_full_ExtJustification(extJustBlob, kboMgr);
	                return true;
	            } catch (java.io.IOException e) {
	                logging.throwing( e);
	                error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
	                return false;
	            } catch (java.lang.ClassNotFoundException e) {
	                logging.throwing( e);
                    error(this, "ErrorCantCreateConfigFromExtInfo", null, e);
	                return false;
	            }
	        }
	        return false;
	    }

}
