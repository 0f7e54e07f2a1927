/*
 * Procedure DAO type for free goods that adds no methods of its own.
 */
package com.sap.spe.freegoods.customizing.dao;

import com.sap.spe.condmgnt.customizing.dao.ProcedureDAO;

public interface FreeGoodsProcedureDAO extends ProcedureDAO
{
}
