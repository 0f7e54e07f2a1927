/*
 * Message-driven bean that takes JMS object messages carrying a MappedRecord and routes each by
 * its IV_APPL entry. For "K" or "C" it calls a fresh KBWatchdog's processCall with that letter and
 * the record. For "P" it only writes a debug line, and any other value or a missing entry does
 * nothing. Messages that are not ObjectMessage instances are skipped. Every exception inside the
 * handling block is logged and not rethrown.
 */
package com.sap.custdev.projects.fbs.slc.wdg;

import com.sap.custdev.projects.fbs.slc.kbo.util.KBWatchdog;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.resource.cci.MappedRecord;

/**
 * This is the bean class for the CacheUpdateListenerBean enterprise bean.
 */
public class CacheUpdateListenerBean implements MessageDrivenBean, MessageListener
{
	/* ID for serializable version number. */
	private static final long serialVersionUID = -1986665608314248220L;

	/**
	 * One static handle serves all bean instances for entry/exit tracing, debug, warning and error
	 * output.
	 */
	private static final ILoggingHandle location =
		LoggingServiceFactory.getLoggingHandle(CacheUpdateListenerBean.class);

	// Constant for WATCHDOG_TYPE field.
	public static final String WATCHDOG_TYPE = "IV_APPL";

	// Constant for WATCHDOG_TYPE_PRICING field.
	public static final String WATCHDOG_TYPE_PRICING = "P";

	/**
	 * Context set by the container.
	 */
	private MessageDrivenContext myContext;
	/**
	* CacheUpdateListenerBean constructor.
	*/
	public CacheUpdateListenerBean()
	{
		super();
	}
	
	/**
	 * Passes the watchdog data of the message to the KBWatchdog.
	 * @param msg javax.jms.Message 
	 */
	public void onMessage(Message msg)
	{
		location.entering("onMessage()");
		MappedRecord imports = null;
		if (msg instanceof ObjectMessage)
		{
			ObjectMessage objMsg = (ObjectMessage) msg;
			try
			{
				// Loads ConfigSession by name before the payload is read; if the class is missing,
				// the error is logged and handling still goes on.
				Class.forName("com.sap.custdev.projects.fbs.slc.cfg.ConfigSession");
			}
			catch (ClassNotFoundException e)
			{
				if (location.beError())
					location.traceThrowableT(500,
						"ClassNotFoundException occured for ConfigSession",
						e);
			}
			try
			{
				if (null != objMsg
					&& objMsg.getObject() instanceof MappedRecord)
				{
					// When the payload is not a MappedRecord, imports stays null and the warning
					// branch below runs.
					imports = (MappedRecord) objMsg.getObject();
				}
				if (null != imports)
				{
					// A non-String value here throws ClassCastException, which the generic catch
					// below logs.
					String wdType = (String) imports.get(WATCHDOG_TYPE);
					// The match ignores case, so "k" and "K" both reach the KBWatchdog call.
					if (null != wdType && wdType.equalsIgnoreCase("K"))
					{
						if (location.beDebug())
							location.debugT(
								"Calling KBWatchdog with RFC data: "
									+ imports.toString());
						// A new watchdog is built for each message, so no watchdog object lives on
						// between messages.
						KBWatchdog kbWdg = new KBWatchdog();
						kbWdg.processCall(new Character('K'), imports);
					}
					else if (null != wdType && wdType.equalsIgnoreCase("C"))
					{
						if (location.beDebug())
							location.debugT(
								"Calling Preloading KBWatchDog with RFC data: "
									+ imports.toString());
						KBWatchdog kbWdg = new KBWatchdog();
						kbWdg.processCall(new Character('C'), imports);
					}
					else if (null != wdType && wdType.equalsIgnoreCase("P"))
					{
						if (location.beDebug())
							location.debugT(
								"Calling PricingWatchdog with RFC data: "
									+ imports.toString());
					}
				}
				else
				{
					if (location.beWarning())
					{
						// imports is always null on this path, so the text ends in "null".
						String log = "No data to update: " + imports;
						location.warningT(log);
					}
				}
			}
			catch (JMSException e)
			{
				location.traceThrowableT(500,
					"JMSException occured.Please contact your System Administrator",
					e);
			}
			catch (Exception e)
			{
				// Catches everything else, such as a bad cast, so onMessage never throws.
				location.traceThrowableT(500,
					"An Unknown Exception occured while synchronizing IPC Cache.Please contact your System Administrator",
					e);
			}
			finally
			{
				location.exiting("onMessage()");
			}
		}
	}

	public void ejbRemove()
	{
	}

	public void setMessageDrivenContext(
		MessageDrivenContext context)
	{
		this.myContext = context;
	}

	public void ejbCreate()
	{
	}
}
