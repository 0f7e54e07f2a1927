/*
 * Exception that holds a task name and a knowledgebase name; its localized text is the KBT01
 * message with those two names as arguments.
 */
package com.sap.custdev.projects.fbs.slc.kbo.exception;

import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.vmc.exception.BaseException;
import com.sap.vmc.localization.MessageResource;
import com.sap.vmc.localization.ResourceException;

import java.util.Locale;

public class InvalidTaskException extends BaseException {

	private static final long serialVersionUID = 8917365366192666069L;

	String taskName;

	String kbName;

	public InvalidTaskException(String taskName, String KbName) {
		this.taskName = taskName;
		this.kbName = KbName;
	}

	/**
	 * Looks up the message resource for the locale and formats KBT01 with getArguments, so the
	 * task name fills the first argument and the knowledgebase name the second.
	 */
	public String getMessage(Locale locale) throws ResourceException {

		MessageResource msgRes = IIPCConstants.rs.getMessageResource(locale);
		return msgRes.getMessage("KBT01", getArguments());
	}

	@Override
	public String getMessageClass() {

		return "com.sap.custdev.projects.fbs.slc.cfg.exception.ResourceBundle";
	}

	public Object[] getArguments() {

		return new String[] { taskName, kbName };

	}

	public String getMessageKey() {
		return "KBT01";
	}

}
