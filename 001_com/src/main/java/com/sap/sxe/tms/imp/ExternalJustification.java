/*
 * Records a fact justified by an external owner, with that owner's trigger facts and an integer
 * justification type, and finds the knowledge-base dependency behind the owner. getDepenedency and
 * getDepenedencyName both go through getKBDependency, which chooses by the owner's knowledge type.
 * For C_CSTR, C_MRULE and C_RRULE the author must be a pattern that supplies its dependency. For
 * selection conditions, preconditions, procedures and defaults the author is itself the
 * dependency. Any other type, or an author of the wrong class, yields null, which the public
 * methods return as null or an empty string.
 */
package com.sap.sxe.tms.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.util.KnowledgeBaseConstants;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_pattern;
import com.sap.sce.kbrt.kb_dependency;
import com.sap.sxe.sys.read_only_sequence;

import java.util.Enumeration;

public class ExternalJustification implements KnowledgeBaseConstants {

    /**
     * Shared by all instances; authors of the wrong class are logged as errors, other knowledge
     * types only at debug level.
     */
    private static final ILoggingHandle logging = LoggingServiceFactory
    .getLoggingHandle(COMP_EXTERNAL_JUSTIFICATION);

    private tmsi_fact justifiedFact;
    private tmsc_owner externalOwner;
    private Object /*list<tmsi_fact>*/ externalTriggerFacts;
    private int jtype;
	
	public ExternalJustification(tmsi_fact theJustifiedFact, tmsc_owner theExternalOwner, Object /*list<tmsi_fact>*/ theExternalTriggerFacts, int theJtype) {
		super();
		this.justifiedFact = theJustifiedFact;
		this.externalOwner = theExternalOwner;
		this.externalTriggerFacts = theExternalTriggerFacts;
		this.jtype = theJtype;
	}
	
	public tmsi_fact getJustifiedFact() {
		return this.justifiedFact;
	}

	public void setJustifiedFact(tmsi_fact justifiedFact) {
		this.justifiedFact = justifiedFact;
	}

	public tmsc_owner getExternalOwner() {
		return this.externalOwner;
	}

	public void setExternalOwner(tmsc_owner externalOwner) {
		this.externalOwner = externalOwner;
	}


	public Object /*list<tmsi_fact>*/ getExternalTriggerFacts() {
		return this.externalTriggerFacts;
	}

	public void setExternalTriggerFacts(Object /*list<tmsi_fact>*/ externalTriggerFacts) {
		this.externalTriggerFacts = externalTriggerFacts;
	}

	public int getJtype() {
		return this.jtype;
	}

	public void setJtype(int jtype) {
		this.jtype = jtype;
	}

	public String[] getDepenedency() {
	
		kb_dependency theDependency = this.getKBDependency();
		
		if (theDependency == null)
		  return null;
			
		read_only_sequence code = theDependency.pms_get_source_code();
		String[] unknownlanguageconstraint = null;
		int i = 0; 
		// The array is sized to the source sequence and each line gets a trailing newline, so
		// source lines "a" and "b" give {"a\n", "b\n"}.
		unknownlanguageconstraint = new String[code.length()];
		Enumeration e = code.elements();
	  	while ( e.hasMoreElements() ){
	  		unknownlanguageconstraint[ i++ ] = (String)e.nextElement() + "\n";
	  	}
	 	
		return unknownlanguageconstraint;
	}
	
	public String getDepenedencyName() {
	 	// This empty string is returned when no dependency can be found.
	 	String unknownlanguageconstraint = new String();
	 	
		kb_dependency theDependency = this.getKBDependency();
		
		if (theDependency != null)
		  unknownlanguageconstraint = theDependency.expl_get_text();
		
		return unknownlanguageconstraint;
	}
	
	private kb_dependency getKBDependency() {
		
		String errString = null;
		tmsc_owner externalOwner = this.externalOwner;
		// externalOwner must be set and report a knowledge_type, or this line throws.
		knowledge_type knowledgeType = (knowledge_type)externalOwner.tms_get_knowledge_type();
		 
		kb_dependency theDependency;
		
		if ((knowledgeType.equals(knowledge_type.C_CSTR)) || 
	    					 (knowledgeType.equals(knowledge_type.C_MRULE)) || 
	    					 (knowledgeType.equals(knowledge_type.C_RRULE))) {
			
			Object author = externalOwner.tms_get_author();
			
			// The instanceof check also rejects a null author, which is then logged and gives
			// null.
			if (!(author instanceof kbrtc_pms_pattern)) {
				errString = "invalid dependency author " + author;
				logging.errorT(errString);
				return null;
			}
			
	        kbrtc_pms_pattern pattern = (kbrtc_pms_pattern)author;
			theDependency = pattern.kbrt_pms_get_dependency();
	    }
		else if ((knowledgeType.equals(knowledge_type.C_SELECTION_CONDITION)) ||
				     (knowledgeType.equals(knowledge_type.C_PRECONDITION)) ||
				     (knowledgeType.equals(knowledge_type.C_PROCEDURE)) ||
				     (knowledgeType.equals(knowledge_type.C_DEFAULT))) {
			Object author = externalOwner.tms_get_author();
			
			if (!(author instanceof kb_dependency)) {
				errString = "invalid dependency author " + author;
				logging.errorT(errString);
				return null;
			}
			
	        theDependency = (kb_dependency)author;	
		}
	    else {
		    errString = "Not a dependency Justification ";
		    logging.debugT(errString);
		    return null;
		}
		
		return theDependency;
	}
}
