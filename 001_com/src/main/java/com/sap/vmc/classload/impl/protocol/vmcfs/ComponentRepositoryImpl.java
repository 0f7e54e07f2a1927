/*
 * Builds a read-only repository from a directory, once, at construction: each entry whose name
 * maps to a component name becomes a component, and each of its subdirectories or .jar files
 * becomes a module. All modules from all components go into one list sorted by time, then size,
 * then file, and binding lookups search it from the end, so the module that sorts last wins.
 * Component lookups go through a map keyed by fully qualified name, adding the default namespace
 * to names not starting with '/'. refresh does nothing, so later changes on disk are not seen.
 */
package com.sap.vmc.classload.impl.protocol.vmcfs;

import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.Component;
import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.classload.admin.RfcHelper;
import com.sap.vmc.classload.impl.Utility;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ComponentRepositoryImpl
	implements ComponentRepository
{
	private static final Tracer msTracer = TracerFactory.getTracer (ComponentRepositoryImpl.class);
	private final URL mUrl;
	private final int mId;
	private final File mPath;
	private ArrayList mModuleList;
	private Map mComponentMap;

	public ComponentRepositoryImpl (URLSpec spec, final int id)
		throws MalformedURLException
	{
		// Only a URL naming just the repository is accepted; one naming a component, module or
		// resource is rejected.
		if (spec.mComponent != null || spec.mModule != null || spec.mResource != null)
			throw new IllegalArgumentException ();
		mUrl = spec.mUrl;
		mId = id;
		mPath = new File (spec.mPath);
		read ();
	}

	public URL getURL ()
	{
		return mUrl;
	}

	public int getId ()
	{
		return mId;
	}

	public synchronized Component getComponent (String name)
		throws Exception
	{
		// Null when the directory was unreadable or held no component with modules; the name must
		// be non-empty because its first character is examined.
		if (mComponentMap == null)
			return null;
		final char c = name.charAt (0);
		if (c != '/')
		{
			name = new StringBuffer ()
				.append (Utility.getDefaultNamespace (c, true))
				.append (name)
				.toString ();
		}
		return (Component) mComponentMap.get (name);
	}

	public synchronized Binding getBinding (TypedName name)
		throws Exception
	{
		if (mModuleList == null)
			return null;
		int i = mModuleList.size ();
		// Walks backwards so the last module in sort order wins; an explicit mapping to null still
		// counts as found, while an absent key moves on to the next module.
		while (i > 0)
		{
			ModuleIntl module = (ModuleIntl) mModuleList.get (--i);
			Map bindings = module.getBindings ();
			if (bindings != null)
			{
				Object value = bindings.get (name);
				if (value != null)
					return new Binding (name, value, module.getComponent ());
				else if (bindings.containsKey (name))
					return new Binding (name, null, module.getComponent ());
			}
		}
		return null;
	}

	public void refresh ()
	{
	}

	private void read ()
		throws MalformedURLException
	{
		String [] names = mPath.list ();
		// list returns null when the path is not a readable directory; both structures are then
		// null and every lookup returns null.
		if (names == null) {
			mComponentMap = null;
			mModuleList = null;
			return;
		}

		mComponentMap = new HashMap (names.length);
		mModuleList = new ArrayList (128);
		for (int i = 0 ; i < names.length ; i++)
		{
			String name = names [i];
			String compName = Utility.getNameFromFileName (name);
			if (compName == null)
				continue;
			char c = compName.charAt (0);
			if (c != '/')
			{
				compName = new StringBuffer ()
					.append (Utility.getDefaultNamespace (c, true))
					.append (compName)
					.toString ();
			}
			ComponentImpl component = (ComponentImpl) mComponentMap.get (compName);
			// An earlier component keeps its entry unless the earlier one was unqualified and this
			// name starts with '/', so a qualified entry replaces an unqualified one with the same
			// full name but never the reverse.
			if (component != null && (c != '/' || component.hasQualifiedName ()))
				continue;
			component = new ComponentImpl (this, mPath, compName, name, c == '/');
			ArrayList modules = component.read ();
			// Components without modules are not registered.
			if (modules != null) {
				mModuleList.addAll (modules);
				mComponentMap.put (compName, component);
			}
		}
		// Empty collections are replaced by null so the lookup methods can return early.
		if (mComponentMap.size () == 0)
			mComponentMap = null;

		if (mModuleList.size () == 0)
			mModuleList = null;
		else
			Collections.sort (mModuleList);
	}

	private static class ComponentImpl
		implements Component
	{
		private final ComponentRepository mRepository;
		private final String mName;
		private final URL mUrl;
		private final File mDir;
		private final boolean mQualifiedName;
		private ArrayList mModuleList;
		private Map mBindings;

		ComponentImpl (ComponentRepository repository, File path, String name, String fileName, boolean qualifiedName)
			throws MalformedURLException
		{
			mRepository = repository;
			mName = name;
			// Example: path /repo and file name abc give "vmcfs:/repo|/abc".
			mUrl = new URL (null, new StringBuffer ()
				.append ("vmcfs:")
				.append (path)
				.append ("|/")
				.append (fileName)
				.toString ());
			mDir = new File (path, fileName);
			mQualifiedName = qualifiedName;
		}

		public String getName ()
		{
			return mName;
		}

		public java.net.URL getCodeSourceURL ()
		{
			return mUrl;
		}

		public long getTimeStamp ()
		{
			return 0;
		}

		public ComponentRepository getRepository ()
		{
			return mRepository;
		}

		public synchronized Map getBindings ()
		{
			// Built on first call and cached; each name maps to a Binding.Value made from the
			// module's value and the Value already stored for that name (null for the first),
			// taking modules in their sorted order. Returns null without caching while no module
			// list exists.
			if (mBindings == null)
			{
				if (mModuleList == null)
					return null;
				mBindings = new HashMap (32);
				for (int i = 0, cnt = mModuleList.size () ; i < cnt ; i++)
				{
					ModuleIntl module = (ModuleIntl) mModuleList.get (i);
					Map bindings = module.getBindings ();
					if (bindings != null)
					{
						for (Iterator it = bindings.entrySet ().iterator () ; it.hasNext () ; )
						{
							Map.Entry entry = (Map.Entry) it.next ();
							TypedName name = (TypedName) entry.getKey ();
							Binding.Value value = (Binding.Value) mBindings.get (name);
							mBindings.put (name, new Binding.Value (entry.getValue (), value));
						}
					}
				}
			}
			return mBindings;
		}

		public Component.SharedData getSharedData ()
		{
			return null;
		}

		boolean hasQualifiedName ()
		{
			return mQualifiedName;
		}

		ArrayList read ()
		{
			String [] names = mDir.list ();
			if (names == null)
				return null;
			// Subdirectories become directory modules and .jar files become jar modules; any other
			// entry is ignored, and an empty result is null so the repository drops the component.
			mModuleList = new ArrayList (names.length);
			for (int i = 0 ; i < names.length ; i++)
			{
				String name = names [i];
				File file = new File (mDir, name);
				if (file.isDirectory ())
				{
					mModuleList.add (new ModuleIntl (this, new DirModule (file)));
				}
				else if (file.isFile () && name.endsWith (".jar"))
				{
					mModuleList.add (new ModuleIntl (this, new JarModule (file)));
				}
			}
			if (mModuleList.size () == 0)
				return null;
			Collections.sort (mModuleList);
			return mModuleList;
		}
	}

	private static class DirModule
	{
		private final File mDir;
		private final File mBindingsFile;
		private final long mBindingsTime;
		private Map mBindings;

		public DirModule (final File dir)
		{
			mDir = dir;
			File bindingsFile = new File (dir, "rfm_definition.properties");
			// The bindings file's modification time becomes the module's sort time; without the
			// file the time is 0.
			if (!bindingsFile.isFile ()) {
				mBindingsFile = null;
				mBindingsTime = 0;
			} else {
				mBindingsFile = bindingsFile;
				mBindingsTime = bindingsFile.lastModified ();
			}
		}

		public Map getBindings ()
		{
			if (mBindings == null)
			{
				// Set to the empty map before reading, so a failed read leaves an empty result
				// that is not retried; the stream is closed even when parsing fails.
				mBindings = Collections.EMPTY_MAP;
				if (mBindingsFile != null)
				{
					try
					{
						InputStream is = new FileInputStream (mBindingsFile);
						try {
							mBindings = RfcHelper.getBindings (is);
						} finally {
							is.close ();
						}
					}
					catch (IOException exc) {
						msTracer.catching (exc);
					}
				}
			}
			return mBindings;
		}
	}

	/**
	 * Exactly one of the two module fields is non-null, fixed by the constructor used.
	 */
	private static class ModuleIntl
		implements Comparable
	{
		private final ComponentImpl mComponent;
		private final JarModule mJarModule;
		private final DirModule mDirModule;

		ModuleIntl (ComponentImpl component, JarModule jarModule)
		{
			mComponent = component;
			mJarModule = jarModule;
			mDirModule = null;
		}

		ModuleIntl (ComponentImpl component, DirModule dirModule)
		{
			mComponent = component;
			mJarModule = null;
			mDirModule = dirModule;
		}

		public int compareTo (Object o)
		{
			return compareTo ((ModuleIntl) o);
		}

		Component getComponent ()
		{
			return mComponent;
		}

		Map getBindings ()
		{
			if (mJarModule != null)
				return mJarModule.getBindings ();
			else
				return mDirModule.getBindings ();
		}

		int compareTo (ModuleIntl module)
		{
			// Ordered by time, then size (0 for directories), then file; the sign of the long
			// difference is returned rather than casting it to int, which could lose the sign.
			// Example: times 5 and 3 give 2, so 1 is returned.
			long r = getCompareTime () - module.getCompareTime ();
			if (r != 0)
				return r < 0 ? -1 : 1;

			r = getCompareSize () - module.getCompareSize ();
			if (r != 0)
				return r < 0 ? -1 : 1;

			return getCompareFile ().compareTo (module.getCompareFile ());
		}

		private long getCompareTime ()
		{
			if (mJarModule != null)
				return mJarModule.getTime ();
			else
				return mDirModule.mBindingsTime;
		}

		private long getCompareSize ()
		{
			if (mJarModule != null)
				return mJarModule.getSize ();
			else
				return 0;
		}

		private File getCompareFile ()
		{
			if (mJarModule != null)
				return mJarModule.getFile ();
			else
				return mDirModule.mDir;
		}
	}
}
