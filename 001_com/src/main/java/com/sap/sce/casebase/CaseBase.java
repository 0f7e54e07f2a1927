package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sxe.sys.SAPDate;

import java.util.Enumeration;

/**
 * The case base: the product variants of the standard products, and the indexes that search them.
 */
public abstract class CaseBase
{
	/**
	 * The case base of this engine; it holds no cases.
	 */
	private static final CaseBase c_case_base = new DisabledCaseBase();

	public static CaseBase getCaseBase()
	{
		// Always the same instance, created when the class loads; the index constructors read
		// their cases from it.
		return c_case_base;
	}

	public abstract Case getCase(String logsys, String productId, String productType);

	public abstract Enumeration getCasesOfStandardProduct(String logsys,
														  String standardProductId,
														  String productType);

	public abstract Index getIndex(int indexMode,
								   String logsys,
								   String standardProductId,
								   String productType,
								   SAPDate targetDate,
								   KnowledgeBase kb);

	public abstract Config getConfig(EalSession session, Case _case, SAPDate date);

	public abstract Config getConfig(EalSession session, Case _case, KnowledgeBase kb);
}
