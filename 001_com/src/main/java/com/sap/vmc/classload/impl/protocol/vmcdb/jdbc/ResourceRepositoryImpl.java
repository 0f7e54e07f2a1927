/*
 * Serves class-loader resources of one component from the SVMCRT_MODULES and SVMCRT_RESOURCES
 * tables over JDBC. The constructor fixes a stamp bound and gets a map from resource name to
 * module resources, either from a shared closure or by querying each selected module. The
 * findResource, findResources and getResource methods look names up in that map, filter by module
 * pattern and build vmcdb URLs whose query carries the bound stamp and numeric ids. getResource
 * then reads bytes and certificates, with manifests coming through the ManifestCache, which calls
 * back into getManifest. The static getResourceBytes goes the other way, building SQL from a
 * parsed URL to fetch one resource's bytes.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.classload.Resource;
import com.sap.vmc.classload.impl.GenericRepository;
import com.sap.vmc.classload.impl.SimpleRegex;
import com.sap.vmc.classload.impl.Utf8String;
import com.sap.vmc.classload.impl.protocol.vmcdb.ManifestCache;
import com.sap.vmc.classload.impl.protocol.vmcdb.Stamp;
import com.sap.vmc.classload.impl.protocol.vmcdb.URLSpec;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;
import com.sap.vmc.core.sharing.MappableSharedClosure;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Manifest;

public class ResourceRepositoryImpl extends GenericRepository implements ManifestCache.Provider {
	private static final Tracer msTracer = TracerFactory.getTracer(ResourceRepositoryImpl.class);

	// select module by name *and* timestamp, the prepared way needs an inner query
	private static final String msSqlModulesLimited = "SELECT num AS ModNumber, stamp AS ModStamp, name, info FROM " + "SVMCRT_MODULES m WHERE  comp_name = ? AND  stamp = (SELECT MAX(stamp) FROM "
			+ "SVMCRT_MODULES m2 WHERE  m2.num = m.num AND  m2.stamp <= ?) ORDER BY  ModStamp,  ModNumber";

	/**
	 * Each V1 variant omits the info column; Utility.selectStatement picks one statement of each
	 * pair, and for version 1 or lower the module info is mined separately in buildResourceMap.
	 */
	private static final String msSqlModulesLimitedV1 = "SELECT num AS ModNumber, stamp AS ModStamp, name FROM "
			+ "SVMCRT_MODULES m WHERE  comp_name = ? AND  stamp = (SELECT MAX(stamp) FROM "
			+ "SVMCRT_MODULES m2 WHERE  m2.num = m.num AND  m2.stamp <= ?) ORDER BY  ModStamp,  ModNumber";

	/**
	 * Without a bound, each module number is taken at its newest stamp.
	 */
	private static final String msSqlModulesUnlimited = "SELECT num AS ModNumber, stamp AS ModStamp, name, info FROM "
			+ "SVMCRT_MODULES m WHERE  comp_name = ? AND  stamp = (SELECT MAX(stamp) FROM "
			+ "SVMCRT_MODULES m2 WHERE  m2.num = m.num) ORDER BY  ModStamp,  ModNumber";

	private static final String msSqlModulesUnlimitedV1 = "SELECT num AS ModNumber, stamp AS ModStamp, name FROM "
			+ "SVMCRT_MODULES m WHERE  comp_name = ? AND  stamp = (SELECT MAX(stamp) FROM "
			+ "SVMCRT_MODULES m2 WHERE  m2.num = m.num) ORDER BY  ModStamp,  ModNumber";

	// select byte data for resource
	private static final String msSqlResData = "SELECT bytes, certs FROM SVMCRT_RESOURCES WHERE  mod_num = ? AND  mod_stamp = ? AND  num = ?";

	// select byte data for a manifest
	private static final String msSqlManifest = "SELECT bytes FROM SVMCRT_RESOURCES WHERE  mod_num = ? AND  mod_stamp = ? AND  num = ?";

	private final SQLUtil.Connection mConnection;
	/**
	 * Passed to every URL built here, so the vmcdb scheme is resolved by this handler rather than
	 * by a global registration.
	 */
	private final HandlerEx mUrlHandler;
	private final ManifestCache mManifestCache;
	private final String mComponent;
	private final SimpleRegex mModRegex;

	private final String mResPrefix, mUrlPrefix;
	/**
	 * In the Stamp unit: the bound from the URL converted from millis, or the highest module stamp
	 * found when the URL gave none.
	 */
	private final int mBoundStamp;
	private final URL mCodeSourceUrl;
	/**
	 * Keyed by Utf8String; a value is either a single ModuleRep.Resource or an ArrayList of them
	 * when several modules hold the same name.
	 */
	private final Map mResources;
	private final SQLUtil.PreparedStatement mStmResData, mStmManifest;

	/**
	 * Joins each resource row to its module row by module number and stamp.
	 */
	public static final String TBL_JOIN_MIR = "SVMCRT_MODULES m " + "INNER JOIN SVMCRT_RESOURCES r ON  m.num = r.mod_num AND  m.stamp = r.mod_stamp";

	private static final String msSqlResWhereBegin = " WHERE  r.name_postfix = ? AND  m.comp_name = ? AND";

	/**
	 * The '^' escape matches the escape character passed to SQLUtil.getLikePatternFromRegex in
	 * getResourceBytes.
	 */
	private static final String msSqlResWhereModuleWild = "  m.name LIKE ? ESCAPE '^' AND";

	private static final String msSqlResWhereModuleNonWild = "  m.name = ? AND";

	// fetches the resource bytes directly
	private static final String msSqlResBytesShort = "SELECT m.stamp AS OrderByStamp, r.bytes FROM " + TBL_JOIN_MIR;

	// fetches also resource-version identifying parts
	private static final String msSqlResBytesLong = "SELECT m.num, m.stamp AS OrderByStamp, r.num, r.name_prefix FROM " + TBL_JOIN_MIR;

	// apply only if specified in the object name
	private static final String msSqlResBytesWhereModuleNumStamp = "  m.num = ? AND  m.stamp = ? AND";

	// apply only if specified in the object name
	private static final String msSqlResBytesWhereResourceNum = "  r.num = ? AND";

	// apply only if no module numeric information and loader needs to be bound to a stamp value
	private static final String msSqlResBytesWhereMaxStampBound = "  m.stamp = (SELECT MAX(stamp) FROM "
			+ "SVMCRT_MODULES m2 WHERE  m2.num = m.num AND  m2.stamp <= ?) AND";

	// apply only if no module numeric information and loader not bound to a stamp value (un-deterministic internal inconsistencies possible)
	private static final String msSqlResBytesWhereMaxStampNotBound = "  m.stamp = (SELECT MAX(stamp) FROM " + "SVMCRT_MODULES m2 WHERE  m2.num = m.num) AND";

	// skip entries of negative kind, newest stamp first
	private static final String msSqlResBytesWhereEnd = "  r.kind >= 0 ORDER BY  OrderByStamp DESC";

	/**
	 * A null or wildcard component is rejected with IllegalArgumentException, since all queries
	 * bind a single exact comp_name.
	 */
	public ResourceRepositoryImpl(URLSpec urlSpec) throws Exception {
		super(urlSpec.mUrl);
		if ((urlSpec.mComponent == null) || SimpleRegex.isWild(urlSpec.mComponent))
			throw new IllegalArgumentException();
		final String connLocator = urlSpec.mNested;
		mConnection = SQLUtil.getConnection(connLocator);
		mUrlHandler = new HandlerEx(mConnection);
		mManifestCache = ManifestCache.get(connLocator);
		mComponent = urlSpec.mComponent;
		mModRegex = urlSpec.mModule == null ? null : new SimpleRegex(urlSpec.mModule, true);
		mResPrefix = urlSpec.mResource;
		// With a null locator the prefix becomes "vmcdb:|" followed by the component name.
		mUrlPrefix = "vmcdb:" + (connLocator == null ? "" : connLocator) + "|" + mComponent;
		final Map resources;
		// Without a positive bound stamp, the newest stamp of every module is loaded, and the
		// highest stamp found is appended to the code source URL so the code source names a fixed
		// state.
		if ((urlSpec.mQuery == null) || (urlSpec.mQuery.mBoundStamp <= 0)) {
			msTracer.trace(1, "Using DB class-loading without explicit time stamp "
					+ "in the URL may cause fatal inconsistencies. URL:" + urlSpec.mUrl);
			int[] res = new int[1];
			resources = buildResourceMap(mConnection, mComponent, res);
			mBoundStamp = res[0];
			mCodeSourceUrl = new URL(urlSpec.mUrl.toString() + "?" + URLSpec.Query.toString(mBoundStamp));
		}
		else {
			// With a bound, a prebuilt map is taken from the shared closure when one is mapped;
			// only when none exists is the map built here from the database.
			mBoundStamp = Stamp.fromMillis(urlSpec.mQuery.mBoundStamp);
			mCodeSourceUrl = urlSpec.mUrl;
			MappableSharedClosure closure = Utility.DOMAIN.getMappableSharedClosure(
					Utility.getComponentClosureName(Utility.getClosurePrefix(connLocator), mComponent, mBoundStamp));
			Map temp = (Map) closure.map();
			if (temp == null) {
				msTracer.trace(2, "Using DB class-loading without Application management doesn't provide efficient data sharing. URL:"
						+ urlSpec.mUrl);
				temp = buildResourceMap(mConnection, mComponent, mBoundStamp);
			}
			resources = temp;
		}
		mResources = resources;
		// Prepared once and reused by getManifest and newResource; the per-call get() supplies the
		// PreparedStatement.
		mStmResData = mConnection.prepare(msSqlResData);
		mStmManifest = mConnection.prepare(msSqlManifest);
	}

	/**
	 * Callback for the ManifestCache (newResource passes this repository); returns null when no
	 * row matches the module number, stamp and manifest number.
	 */
	public byte[] getManifest(int modNumber, int modStamp, int manNumber) throws SQLException, IOException {
		PreparedStatement stm = mStmManifest.get();
		stm.setInt(1, modNumber);
		stm.setInt(2, modStamp);
		stm.setInt(3, manNumber);
		ResultSet res = stm.executeQuery();
		try {
			if (!res.next())
				return null;
			return SQLUtil.getBytes(res, 1);
		}
		finally {
			res.close();
		}
	}

	public URL getURL() {
		return mUrl;
	}

	/**
	 * The list is walked from its last element back to its first, and the first entry that passes
	 * the module filter and the optional check wins; null when the name is unknown or every entry
	 * is filtered out.
	 */
	public synchronized URL findResource(String name, boolean check) {
		name = getResourceName(name);
		final Object obj = mResources.get(new Utf8String(null, name));
		if (obj != null) {
			if (obj instanceof ModuleRep.Resource) {
				return getResourceURL((ModuleRep.Resource) obj, name, check);
			}
			final ArrayList list = (ArrayList) obj;
			int i = list.size();
			while (i > 0) {
				i--;
				final URL url = getResourceURL((ModuleRep.Resource) list.get(i), name, check);
				if (url != null)
					return url;
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty enumeration, for an unknown name; URLs are computed lazily into
	 * mCurr as hasMoreElements is called.
	 */
	public synchronized Enumeration findResources(final String aname, final boolean check) {
		final String name = getResourceName(aname);
		final Object obj = mResources.get(new Utf8String(null, name));
		if (obj != null) {
			if (obj instanceof ModuleRep.Resource) {
				final ModuleRep.Resource resource = (ModuleRep.Resource) obj;
				return new EnumerationImpl() {
					// Ensures the single resource is tried only once; if its URL is filtered out,
					// the next pass ends with false.
					boolean mOver = false;

					public boolean hasMoreElements() {
						while (mCurr == null) {
							if (mOver)
								return false;
							mOver = true;
							mCurr = getResourceURL(resource, name, check);
						}
						return true;
					}
				};
			}
			final ArrayList list = (ArrayList) obj;
			return new EnumerationImpl() {
				// Counts down from the list size, giving the same order as findResource.
				int mPos = list.size();

				public boolean hasMoreElements() {
					while (mCurr == null) {
						if (mPos <= 0)
							return false;
						mCurr = getResourceURL((ModuleRep.Resource) list.get(--mPos), name, check);
					}
					return true;
				}
			};
		}
		return null;
	}

	/**
	 * SQL, class-loading and I/O failures are traced and end in null; a failure on one list entry
	 * stops the walk instead of trying earlier entries.
	 */
	public synchronized Resource getResource(String name, boolean check) {
		name = getResourceName(name);
		final Object obj = mResources.get(new Utf8String(null, name));
		if (obj != null) {
			try {
				if (obj instanceof ModuleRep.Resource) {
					return newResource((ModuleRep.Resource) obj, name, check);
				}
				final ArrayList list = (ArrayList) obj;
				int i = list.size();
				while (i > 0) {
					i--;
					final Resource result = newResource((ModuleRep.Resource) list.get(i), name, check);
					if (result != null)
						return result;
				}
			}
			catch (SQLException exc) {
				msTracer.catching(exc);
			}
			catch (ClassNotFoundException exc) {
				msTracer.catching(exc);
			}
			catch (IOException exc) {
				msTracer.catching(exc);
			}
		}
		return null;
	}

	// filter modules by name and timestamp
	private static Map buildResourceMap(SQLUtil.Connection conn, String compName, int boundStamp) throws IOException, SQLException {
		// Both statement variants take the component at index 1 and the stamp bound at index 2.
		final Utility.SelectedStatement sel = Utility.selectStatement(conn, msSqlModulesLimitedV1, msSqlModulesLimited);
		sel.mStatement.setString(1, compName);
		sel.mStatement.setInt(2, boundStamp);
		final Map map = new HashMap();
		buildResourceMap(conn, sel, map);
		return map;
	}

	// filter modules by max timestamp
	private static Map buildResourceMap(SQLUtil.Connection conn, String compName, int[] stampRet) throws IOException, SQLException {
		final Utility.SelectedStatement sel = Utility.selectStatement(conn, msSqlModulesUnlimitedV1, msSqlModulesUnlimited);
		sel.mStatement.setString(1, compName);
		final Map map = new HashMap();
		// The highest stamp found is handed back through stampRet because the map is the return
		// value.
		stampRet[0] = buildResourceMap(conn, sel, map);
		return map;
	}

	/**
	 * Adds the resources of every returned module into map and returns the highest module stamp,
	 * or Integer.MIN_VALUE when no row is returned.
	 */
	private static int buildResourceMap(SQLUtil.Connection conn, Utility.SelectedStatement sel, Map map) throws IOException, SQLException {
		final ModuleRep.Info.Helper moduleInfoHelper = new ModuleRep.Info.Helper(conn);
		int maxStamp = Integer.MIN_VALUE;
		final ResultSet res = sel.mStatement.executeQuery();
		try {
			while (res.next()) {
				int moduleNumber = res.getInt(1);
				int moduleStamp = res.getInt(2);
				String moduleName = res.getString(3);

				final Object[] moduleInfo;
				// Statements of version 1 or lower have no info column, so module info is mined
				// from separate maps instead of read from column 4.
				if (sel.mVersion <= 1) {
					final Map[] maps = moduleInfoHelper.mine(moduleNumber, moduleStamp);
					moduleInfo = ModuleRep.Info.fromMaps(maps[0], maps[1]);
				}
				else {
					byte[] moduleInfoBytes = SQLUtil.getBytes(res, 4);
					moduleInfo = moduleInfoHelper.get(moduleNumber, moduleStamp, moduleInfoBytes);
				}

				final ModuleRep module = new ModuleRep(moduleNumber, moduleStamp, moduleName, moduleInfo);
				module.addResourcesIntoMap(map);
				if (moduleStamp > maxStamp)
					maxStamp = moduleStamp;
			}
		}
		finally {
			res.close();
		}
		return maxStamp;
	}

	// prepend the orig. prefix
	private String getResourceName(String name) {
		// For example a prefix "lib/" and name "a.class" give "lib/a.class"; a null prefix keeps
		// the name unchanged.
		return (mResPrefix == null) ? name : new StringBuffer().append(mResPrefix).append(name).toString();
	}

	/**
	 * Returns null when the module name fails mModRegex, when check is requested and checkURL
	 * rejects the URL, or when the URL is malformed.
	 */
	private URL getResourceURL(ModuleRep.Resource resource, String name, boolean check) {
		final ModuleRep module = resource.mModule;
		if ((mModRegex == null) || mModRegex.matches(module.mName)) {
			try {
				final String qString = URLSpec.Query.toString(mBoundStamp, module.mNumber, module.mStamp, resource.mNumber);
				// Concatenates mUrlPrefix, the module name, "!/", the resource name and the query,
				// so the URL alone identifies the exact module, stamp and resource number for a
				// later read.
				final URL url = new URL(null, new StringBuffer().append(mUrlPrefix).append(module.mName).append("!/").append(name).append('?').append(qString)
						.toString(), mUrlHandler);

				if (!check || (checkURL(url)))
					return url;
			}
			catch (MalformedURLException exc) {
				msTracer.catching(exc);
			}
		}
		return null;
	}

	/**
	 * Returns null when getResourceURL filters the entry or no data row exists for the module
	 * number, stamp and resource number.
	 */
	private Resource newResource(ModuleRep.Resource resource, String name, boolean check) throws IOException, SQLException, ClassNotFoundException {
		final URL url = getResourceURL(resource, name, check);
		if (url != null) {
			final ModuleRep module = resource.mModule;

			final PreparedStatement stm = mStmResData.get();
			stm.setInt(1, module.mNumber);
			stm.setInt(2, module.mStamp);
			stm.setInt(3, resource.mNumber);
			final ResultSet res = stm.executeQuery();
			try {
				if (res.next()) {
					final byte[] bytes = SQLUtil.getBytes(res, 1);
					final byte[] certsBytes = SQLUtil.getBytes(res, 2);
					final Certificate[] certs = Utility.getCertificates(certsBytes);
					// The module stamp doubles as the modification time.
					final long lastModified = Stamp.toMillis(module.mStamp);
					final Manifest manifest;
					// A negative manifest number marks a module without a manifest.
					if (module.mManifestNumber < 0)
						manifest = null;
					else
						manifest = mManifestCache.getManifest(module.mNumber, module.mStamp, this, module.mManifestNumber);
					// All values are read before the result set closes, so the returned resource
					// makes no further database calls.
					return new Resource() {
						public URL getURL() {
							return url;
						}

						public URL getCodeSourceURL() {
							return mCodeSourceUrl;
						}

						public int getContentLength() {
							return (bytes == null) ? 0 : bytes.length;
						}

						public long getLastModified() {
							return lastModified;
						}

						public byte[] getBytes() throws IOException {
							return bytes;
						}

						public Manifest getManifest() throws IOException {
							return manifest;
						}

						public Certificate[] getCertificates() {
							return certs;
						}
					};
				}
			}
			finally {
				res.close();
			}
		}
		return null;
	}

	// loads the content of a single resource from URLSpec through JDBC
	static byte[] getResourceBytes(Connection conn, URLSpec urlSpec) throws SQLException {
		final StringBuffer sql = new StringBuffer(512);
		final String prefix, postfix;
		final int i = urlSpec.mResource.length() - 250;
		if (i < 0) {
			prefix = null;
			postfix = urlSpec.mResource;
		}
		else {
			prefix = urlSpec.mResource.substring(0, i);
			postfix = urlSpec.mResource.substring(i);
		}
		// The short query reads bytes directly; the long one returns module number, stamp,
		// resource number and name_prefix, so the prefix can be compared and bytes fetched per
		// matching row.
		sql.append((i < 0) ? msSqlResBytesShort : msSqlResBytesLong);
		sql.append(msSqlResWhereBegin);
		// The resource-number clause is added only together with the module number and stamp
		// clause.
		if ((urlSpec.mQuery != null) && urlSpec.mQuery.isModuleSpecified()) {
			sql.append(msSqlResBytesWhereModuleNumStamp);
			if (urlSpec.mQuery.isResourceSpecified())
				sql.append(msSqlResBytesWhereResourceNum);
		}
		String modulePattern = urlSpec.mModule;
		if (modulePattern != null) {
			if (!SimpleRegex.isWild(modulePattern))
				sql.append(msSqlResWhereModuleNonWild);
			else {
				modulePattern = SQLUtil.getLikePatternFromRegex(modulePattern, '^');
				// When the converted pattern equals "/%/%", no module condition is added and
				// modulePattern is set to null so no parameter is bound for it.
				if (modulePattern.equals("/%/%"))
					modulePattern = null;
				else
					sql.append(msSqlResWhereModuleWild);
			}
		}
		// An exact module number and stamp already fix the version, so no stamp clause is added;
		// otherwise the newest stamp is used, limited to the bound when the query gives one.
		final boolean needBoundStamp;
		if (urlSpec.mQuery == null) {
			sql.append(msSqlResBytesWhereMaxStampNotBound);
			needBoundStamp = false;
		}
		else if (urlSpec.mQuery.isModuleSpecified()) {
			needBoundStamp = false;
		}
		else if (!urlSpec.mQuery.isBoundStampSpecified()) {
			sql.append(msSqlResBytesWhereMaxStampNotBound);
			needBoundStamp = false;
		}
		else {
			sql.append(msSqlResBytesWhereMaxStampBound);
			needBoundStamp = true;
		}
		sql.append(msSqlResBytesWhereEnd);

		final PreparedStatement stm = conn.prepareStatement(sql.toString());
		try {
			stm.setString(1, postfix);
			stm.setString(2, urlSpec.mComponent);
			// Parameter indexes follow the order in which clauses were appended, so any new clause
			// must be bound here in the same place; with module, resource and a plain module name
			// the indexes run 3, 4, 5 and 6.
			int j = 3;
			if ((urlSpec.mQuery != null) && urlSpec.mQuery.isModuleSpecified()) {
				stm.setInt(j++, urlSpec.mQuery.mModuleNumber);
				// Stamps in the URL query are millis and are converted to the stored stamp unit.
				stm.setInt(j++, Stamp.fromMillis(urlSpec.mQuery.mModuleStamp));
				if (urlSpec.mQuery.isResourceSpecified())
					stm.setInt(j++, urlSpec.mQuery.mResourceNumber);
			}
			if (modulePattern != null) {
				stm.setString(j++, modulePattern);
			}
			if (needBoundStamp) {
				stm.setInt(j, Stamp.fromMillis(urlSpec.mQuery.mBoundStamp));
			}
			if (i < 0) {
				// Because rows are ordered newest stamp first, one row is enough to get the newest
				// matching bytes.
				stm.setMaxRows(1);
				final ResultSet res = stm.executeQuery();
				try {
					if (!res.next())
						return null;
					return SQLUtil.getBytes(res, 2);
				}
				finally {
					res.close();
				}
			}

			// Rows come newest first; the first whose name_prefix equals the prefix and that has a
			// data row is returned, a missing data row moves on to the next row, and null results
			// when none qualifies.
			final PreparedStatement inner = conn.prepareStatement(msSqlResData);
			try {
				final ResultSet res = stm.executeQuery();
				try {
					while (res.next()) {
						final String prefix0 = res.getString(4);
						// Rows with a null name_prefix never match.
						if ((prefix0 != null) && prefix0.equals(prefix)) {
							final byte[] bytes;
							inner.setInt(1, res.getInt(1));
							inner.setInt(2, res.getInt(2));
							inner.setInt(3, res.getInt(3));
							final ResultSet innerRes = inner.executeQuery();
							try {
								if (!innerRes.next())
									continue;
								bytes = SQLUtil.getBytes(innerRes, 1);
							}
							finally {
								innerRes.close();
							}
							return bytes;
						}
					}
				}
				finally {
					res.close();
				}
				return null;
			}
			finally {
				inner.close();
			}
		}
		finally {
			stm.close();
		}
	}

}
