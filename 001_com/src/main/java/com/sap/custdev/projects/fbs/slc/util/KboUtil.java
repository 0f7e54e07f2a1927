package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for converting between internal instance ids like "$7(_59025 " and external ids, and for
 * ordering instances into a parent/child tree.
 */
public class KboUtil {

	/** To identify internal Instance Id */
	public static final String INSTANCE_ID_PREFIX = "$";

	public static final String ROUND_BRACKET_START = "(";

	public static final String ROUND_BRACKET_END = ")";

	public static final String SEPERATOR = "-";

	public static final String STRING_ZERO = "0";

	private static final Location location = Location
			.getLocation(KboUtil.class);

	/**
	 * external usage to get external instance id
	 * 
	 * @param configName
	 *            - external configuration id
	 * @param instanceId
	 *            - internal instance id
	 * @return
	 */
	public static String getExternalInstId(String configName, String instanceId) {
		// Example: configName "12-ABC" with instanceId "$7" gives "12" + "0" + "7" = "1207".
		// Without "-" in configName the config part is empty, giving "07".
		String externalInstId;

		int index;

		String configId;

		if (configName == null) {
			return null;
		}
		// Check if the instance ID passed is a valid number i.e extract actual
		// Instance number from input parameter
		if (!DataUtil.isNumber(instanceId)) {
			index = instanceId.indexOf(KboUtil.INSTANCE_ID_PREFIX);
			// Keeps only the text after "$". When there is no "$", the whole value is kept.
			instanceId = instanceId.substring(index == -1 ? 0 : index + 1);
		}

		/*
		 * Keep only the part of the config name before the separator.
		 */
		index = configName.indexOf(KboUtil.SEPERATOR);
		configId = configName.substring(0, index == -1 ? 0 : index);

		externalInstId = configId + KboUtil.STRING_ZERO + instanceId;
		return externalInstId;
	}

	/**
	 * internal usage to get external instance id
	 * 
	 * @param configName
	 *            - external configuration id
	 * @param instanceId
	 *            - internal instance id
	 * @return
	 */
	public static String getExternalInstId(String configName, int instanceId) {
		// Same result as the String overload, for an instance number that is already numeric:
		// ("12-ABC", 7) gives "1207".
		int index;

		if (configName == null) {
			return null;
		}

		index = configName.indexOf(KboUtil.SEPERATOR);
		StringBuilder externalInstId = new StringBuilder();
		externalInstId.append(configName.substring(0, index == -1 ? 0 : index))
				.append(KboUtil.STRING_ZERO).append(instanceId);
		return externalInstId.toString();
	}

	/**
	 * @param instID
	 *            Sample value '$7(_59025 '
	 * @return
	 */
	public static String parseInternalInstanceId(String instID) {
		// "$7(_59025 " gives "$7". "x$7" gives "$7". Input with neither "$" nor "(" is returned
		// unchanged. This expects "$" to come before "(" whenever "(" is present.
		if (DataUtil.isNullorEmpty(instID)) {
			return null;
		}
		if (instID.indexOf(ROUND_BRACKET_START) != -1) {
			return instID.substring(instID.indexOf(INSTANCE_ID_PREFIX), instID
					.indexOf(ROUND_BRACKET_START));
		} else if (instID.indexOf(INSTANCE_ID_PREFIX) != -1) {
			return instID.substring(instID.indexOf(INSTANCE_ID_PREFIX));
		} else {
			return instID;
		}
	}

	/**
	 * @param instID
	 *            Sample value '$7(_59025 '
	 * @return
	 */
	public static String parseConfigId(String instID) {
		// "12$7" gives "12". Without "$", indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		return instID.substring(0, instID
				.indexOf(INSTANCE_ID_PREFIX));
	}

	/**
	 * @param instID
	 *            Sample value '$7(_59025 '
	 * @return
	 * @throws NumberFormatException
	 */
	public static int parseInstanceId(String instID)
			throws NumberFormatException {
		int index;
		String instanceId;

		// "$7(_59025 " gives 7. Input without "$" or "(" throws NumberFormatException, and so does
		// non-digit text between them.
		if (DataUtil.isNullorEmpty(instID)) {
			throw new NumberFormatException("Invalid instance ID value [null]");
		}

		if (instID.indexOf(ROUND_BRACKET_START) != -1) {
			index = instID.indexOf(INSTANCE_ID_PREFIX);
			instanceId = instID.substring(index == -1 ? 0 : index + 1, instID
					.indexOf(ROUND_BRACKET_START));
		} else if (instID.indexOf(INSTANCE_ID_PREFIX) != -1) {
			index = instID.indexOf(INSTANCE_ID_PREFIX);
			instanceId = instID.substring(index == -1 ? 0 : index + 1);
		} else {
			throw new NumberFormatException("Invalid instance ID value ["
					+ instID + "]");
		}

		return Integer.parseInt(instanceId);
	}

	/**
	 * sort the array values in order of parent and children using instPosition
	 * for structuring.
	 * 
	 * @param instancesRaw
	 * @return IInstanceData[]
	 * 
	 */
	public static IInstanceData[] sortInstances(IInstanceData[] instancesRaw) {

		// Builds the output depth-first: the root (parent id "0") first, then its children ordered
		// by position, each followed by its own subtree. After that come the instances with parent
		// id "-1", sorted naturally, each with its subtree. Only instances reachable from one of
		// these starting points appear in the result.
		IInstanceData rootInst = null;
		Map<String, IInstanceData> instMap = null;
		List<IInstanceData> sortedList = null;
		Map<String, List<IInstanceData>> partInstMap = null;
		List<IInstanceData> nonPartInstList = null;

		// Null or single-element arrays need no ordering and are returned as they are.
		if (DataUtil.isNullorEmpty(instancesRaw) || instancesRaw.length < 2) {
			return instancesRaw;
		}

		instMap = new HashMap<String, IInstanceData>();
		sortedList = new ArrayList<IInstanceData>();
		partInstMap = new HashMap<String, List<IInstanceData>>();
		nonPartInstList = new ArrayList<IInstanceData>();

		for (IInstanceData inst : instancesRaw) {

			String instId = inst.getInstId();
			instMap.put(instId, inst);

			// Rule: if several instances have parent "0", the last one seen becomes the root.
			if (STRING_ZERO.equals(inst.getInstPid())) {
				rootInst = inst;
			} else if ("-1".equals(inst.getInstPid())) {
				// instances without a parent
				nonPartInstList.add(inst);
			} else {
				String parentInstId = inst.getInstPid();
				List<IInstanceData> childInstanceList = partInstMap
						.get(parentInstId);
				if (null == childInstanceList) {
					childInstanceList = new ArrayList<IInstanceData>();
					partInstMap.put(parentInstId, childInstanceList);
				}
				childInstanceList.add(inst);
			}
		}

		if (rootInst != null && !DataUtil.isNullorEmpty(partInstMap)) {
			// This step adds the root's subtree and is skipped when there is no root.
			List<IInstanceData> childInstanceList = partInstMap.get(rootInst
					.getInstId());
			if (!DataUtil.isNullorEmpty(childInstanceList)) {
				sortInstancesInNaturalOrder(childInstanceList);
				addChildInstances(rootInst, partInstMap, sortedList);
			}
		}

		// Makes sure the root appears even when it has no children.
		if (DataUtil.isNullorEmpty(sortedList) && rootInst != null) {
			sortedList.add(rootInst);
		}

		if (!DataUtil.isNullorEmpty(nonPartInstList)) {
			sortInstancesInNaturalOrder(nonPartInstList);
			for (IInstanceData noPartInst : nonPartInstList) {
				addChildInstances(noPartInst, partInstMap, sortedList);
			}
		}

		return sortedList.toArray(new IInstanceData[sortedList.size()]);
	}

	private static void addChildInstances(IInstanceData inst,
			Map<String, List<IInstanceData>> partInstMap,
			List<IInstanceData> sortedList) {

		sortedList.add(inst);

		List<IInstanceData> childInstanceList = partInstMap.get(inst
				.getInstId());

		if (DataUtil.isNullorEmpty(childInstanceList)) {
			return;
		}

		// Children are ordered by position text, ignoring case. This is a string comparison, so
		// "10" sorts before "9".
		Collections.sort(childInstanceList, new Comparator<IInstanceData>() {
			@Override
			public int compare(IInstanceData o1, IInstanceData o2) {
				return o1.getInstPosition().compareToIgnoreCase(
						o2.getInstPosition());
			}
		});

		for (IInstanceData childInst : childInstanceList) {
			addChildInstances(childInst, partInstMap, sortedList);
		}

	}

	/**
	 * public method to sort instance data in NATURAL order. Sorter compares on
	 * [configName, instanceName]
	 * 
	 * @param instList
	 *            list of instanceData
	 */
	public static void sortInstancesInNaturalOrder(List<IInstanceData> instList) {
		// Sorts in place. Null or empty lists are left untouched.
		if (!DataUtil.isNullorEmpty(instList)) {
			Collections.sort(instList, getInstanceDataComaparator());
		}

	}

	/**
	 * private method that creates a new anonymous comparator on each call
	 * 
	 * @return
	 */
	private static Comparator<IInstanceData> getInstanceDataComaparator() {
		return new Comparator<IInstanceData>() {

			@Override
			public int compare(IInstanceData o1, IInstanceData o2) {
				// Null entries sort before non-null ones.
				return o1 == null ? (o2 == null ? 0 : Integer.MIN_VALUE)
						: (o2 == null ? Integer.MAX_VALUE : compareTo(o1, o2));

			}

			private int compareTo(IInstanceData o1, IInstanceData o2) {
				String extId1 = getExternalInstId(o1.getConfigId(), o1
						.getInstId());
				String extId2 = getExternalInstId(o2.getConfigId(), o2
						.getInstId());
				return extId1.compareTo(extId2);
			}

			private String getExternalInstId(String configName,
					String instanceId) {
				int index;

				if (configName == null) {
					return null;
				}
				if (!DataUtil.isNumber(instanceId)) {
					index = instanceId.indexOf(KboUtil.INSTANCE_ID_PREFIX);
					instanceId = instanceId
							.substring(index == -1 ? 0 : index + 1);
				}

				index = configName.indexOf(KboUtil.SEPERATOR);
				configName = configName.substring(0, index == -1 ? 0 : index);

				// padded so that the string comparison follows numeric order
				return String.format("%5s", configName)
						+ String.format("%5s", instanceId);
			}
		};
	}

	/**
	 * @param instName
	 *            Sample value '7(_59025 '
	 * @return
	 */
	public static String getSemiInstId(String instName) {
		// "7(_59025 " gives "7". Text without "(" is returned unchanged, and null or empty input
		// is logged and yields null.
		String methodName = "getSemiInstId(...)";
		if (DataUtil.isNullorEmpty(instName)) {
			location.errorT("Null Instance name passed to method: "
					+ methodName);
			return null;
		}

		if (instName.indexOf(ROUND_BRACKET_START) != -1) {
			return instName.substring(0, instName
					.indexOf(ROUND_BRACKET_START));
		} else {
			return instName;
		}
	}

}
