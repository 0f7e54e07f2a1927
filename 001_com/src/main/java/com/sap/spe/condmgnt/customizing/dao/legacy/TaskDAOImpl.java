/*
 * Serves task customizing from fixed values without any database read: getTasks always returns a
 * new list holding one task for usage "A" and application "V", with no scale and a blank engine
 * type.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.TaskDAO;
import com.sap.spe.condmgnt.customizing.to.TaskTO;

import java.util.ArrayList;
import java.util.List;

public class TaskDAOImpl implements TaskDAO {

	static final class DbTask {
		
		static String TABLE_NAME = "T681Z";
		static String USAGE = "KVEWE";
		static String APPLICATION = "KAPPL";	
		}

	public TaskDAOImpl() {
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.dao.TaskDAO#getTasks()
	 */	
	@Override
	public List getTasks() {
		// The capacity of 1 matches the single task that is added.
		List tasks = new ArrayList(1);
		TaskTO task = new TaskTO();
		task.usage = "A";
		task.application = "V";
		task.scaleExists = false;
		task.engineType = ' ';
		tasks.add(task);
		return tasks;
	}
}
