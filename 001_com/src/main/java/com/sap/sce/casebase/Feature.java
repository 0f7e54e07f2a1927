/*
 * Describes one weighted characteristic used to compare cases. It supplies its id, texts and
 * weight, and reads its raw or language-dependent value from a Config, a Case or an ExtConfig.
 */
package com.sap.sce.casebase;

import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.ExtConfig;
import com.sap.sxe.sys.language;

public interface Feature
{
	String getId();
	
	String getName();
	
	
	String getLangDepText(language lang);
	
	String getLongText(language lang);
	
	String getIconName();
	
	double getWeight();
	
	
	String getValue(Config config);
	
	String getLanguageDependentValue(Config config);
	
	
	String getValue(Case c);
	
	String getLanguageDependentValue(Case c);

	String getValue(ExtConfig config);

	String getLanguageDependentValue(ExtConfig config);

	
	ValuePartition getPartition(Index index,
								ValueCollector valueCollector,
								int indexMode);
}
