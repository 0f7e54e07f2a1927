/*
 * Read-only view of a knowledge base's identity and administration data: log system, name,
 * version, build, validity and change dates, status, usage, organization, storage and type codes,
 * and its key.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.SAPDate;

public interface base_kb {
	public String kb_logsys();
	public String kb_name();
	public String kb_version();
	public int kb_build();
	public SAPDate kb_from_date();
	public String kb_creator();
	public SAPDate kb_create_date();
	public SAPDate kb_to_date();
	public String kb_modified_by();
	public SAPDate kb_modified_date();
	public kb_status kb_status();
	public Integer kb_usage();
	public String kb_orgid();
	public String kb_orgtype();
	public int kb_storage();
	public int kb_type();

	public String kb_hierarchy_name();

	public Integer get_uid();

	public kb_key kb_get_key();
}
