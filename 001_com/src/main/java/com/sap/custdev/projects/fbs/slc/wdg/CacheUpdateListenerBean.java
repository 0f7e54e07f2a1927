/*
 * Receives JMS messages as a message-driven bean and routes their record data by watchdog type.
 * Only object messages whose payload is a MappedRecord are handled, and the record's IV_APPL entry
 * picks the branch. A value of K, in any case, hands the record to a new KBWatchdog, while P is
 * only traced at debug level. Failures are traced rather than rethrown, so onMessage returns
 * normally.
 */
package com.sap.custdev.projects.fbs.slc.wdg;

import com.sap.custdev.projects.fbs.slc.kbo.util.KBWatchdog;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.resource.cci.MappedRecord;

public class CacheUpdateListenerBean implements MessageDrivenBean, MessageListener{
    private static final Location location =
    	Location.getLocation(CacheUpdateListenerBean.class);
	/**
	 * Key read from the received record; its value selects the watchdog branch.
	 */
	public static final String WATCHDOG_TYPE = "IV_APPL";
	public static final String WATCHDOG_TYPE_PRICING = "P";
	private MessageDrivenContext myContext;

    public void onMessage(Message msg) {
    	location.entering("onMessage()");
		MappedRecord imports = null;
		MappedRecord tables = null;
		
		if (msg instanceof ObjectMessage) {
			ObjectMessage objMsg = (ObjectMessage)msg;
			location.infoT("Message received: " + objMsg);
			try {
				// A payload other than a MappedRecord leaves imports null and falls through to the
				// warning below.
				if (null != objMsg && objMsg.getObject() instanceof MappedRecord) {
					imports = (MappedRecord)objMsg.getObject();
				}
				if (null != imports) {
					String wdType = (String)imports.get(WATCHDOG_TYPE);
					if (null != wdType && wdType.equalsIgnoreCase("K")) {
						if (location.beDebug()) {
							location.debugT("Calling KBWatchdog with RFC data: " + imports.toString());
						}
						KBWatchdog kbWdg = new KBWatchdog();
						// The type is passed as a fixed uppercase K, so a record holding lowercase
						// k still arrives as K.
						kbWdg.processCall(Character.valueOf('K'), imports);
					}
					else if (null != wdType && wdType.equalsIgnoreCase("P")) {
						if (location.beDebug()) {
							location.debugT("Calling PricingWatchdog with RFC data: " + imports.toString());
						}
					}
				}
				else {
					location.warningT("No data to update: " + imports);
				}
			} 
			catch (JMSException e) {
				location.traceThrowableT(Severity.ERROR, "JMSException occured.Please contact your System Administrator", e);
			} 
			catch (Exception e) {
				location.traceThrowableT(Severity.ERROR, "An Unknown Exception occured while synchronizing IPC Cache.Please contact your System Administrator", e);
			} 
			finally {
				location.exiting("onMessage()");
			}
		}
    }

	public void ejbRemove() {
	}

	public void setMessageDrivenContext(MessageDrivenContext context) {
		this.myContext = context;
	}

	public void ejbCreate() {
	}
	
}
