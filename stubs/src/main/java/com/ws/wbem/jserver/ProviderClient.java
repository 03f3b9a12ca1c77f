/*
 * Stand-in for the in-process client of the separate WBEM server product, written for this
 * project: a CIM repository held in memory and kept in one file under a folder, served through
 * WBEMClient (RepositoryClient, CIMUtils and the stand-in server use it), CIMRepository
 * (CIMOMUtils reads it), ProviderHandle (IndicationManager delivers through it) and
 * InstanceProvider (the internal instance provider of the project's providers).
 */
package com.ws.wbem.jserver;

import com.ws.cim.mof.compiler.CIMMutableClass;
import com.ws.cim.mof.compiler.CIMMutableInstance;
import com.ws.cim.mof.compiler.CIMMutablePragma;
import com.ws.cim.mof.compiler.CIMMutableProperty;
import com.ws.cim.mof.compiler.CIMMutableQualifierType;
import com.ws.cim.mof.compiler.MOFParser;
import com.ws.cim.mof.compiler.MOFParserHandler;
import com.ws.cim.xmlcim.CIMXMLElementsWriter;
import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.IndicationManager;
import com.ws.wbem.IndicationType;
import com.ws.wbem.jserver.profiles.common.WSBaseProvider;
import com.ws.wbem.query.fql.FQLPropertyCompareExpression;
import com.ws.wbem.query.fql.ScalarOperator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;
import javax.wbem.provider.InstanceProvider;
import javax.wbem.provider.ProviderHandle;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.brileria.wbem.repository.ClassResolver;

/**
 * A CIM repository: namespaces with qualifier types, classes and instances, usable as soon as it
 * is constructed. Changes are written to the file repository.ser in the location folder a second
 * later, at close and when the program ends. A folder without that file starts from its *.mof
 * files.
 * Instances of CIM_IndicationSubscription in the interop namespace subscribe the listener their
 * Handler names to the indications their Filter selects.
 */
public class ProviderClient implements WBEMClient, CIMRepository, ProviderHandle, InstanceProvider
{
	/** Name of the repository file in the location folder. */
	public static final String REPOSITORY_FILE = "repository.ser";

	private static final int CIM_ERR_INVALID_ENUMERATION_CONTEXT = 21;
	private static final int CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED = 25;
	private static final Pattern SELECT = Pattern.compile(
			"\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(.+?))?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern CONDITION = Pattern.compile(
			"\\s*([\\w\\[\\]]+)\\s*(<>|!=|<=|>=|=|<|>)\\s*(.+?)\\s*");
	/** EnabledState reached by RequestedState 2..11 (-1: "No Change"). */
	private static final int[] ENABLED_STATES = { 2, 3, 3, -1, 6, 7, 8, 9, 2, 2 };
	/** JobState reached by RequestedState 2..6 of a CIM_ConcreteJob. */
	private static final int[] JOB_STATES = { 4, 5, 8, 9, 11 };

	/**
	 * The contents of one namespace, keyed by lower-cased names (instances by instanceKey).
	 */
	private static class Namespace implements Serializable
	{
		private static final long serialVersionUID = 1L;
		final LinkedHashMap<String, CIMQualifierType<?>> mQualifierTypes = new LinkedHashMap<String, CIMQualifierType<?>>();
		final LinkedHashMap<String, CIMClass> mClasses = new LinkedHashMap<String, CIMClass>();
		final LinkedHashMap<String, CIMInstance> mInstances = new LinkedHashMap<String, CIMInstance>();
	}

	private final Logger mLogger = Logger.getLogger("com.ws.wbem.jserver");
	private final File mFile;
	private final Properties mProperties = new Properties();
	private final HashMap<String, Iterator<CIMInstance>> mContexts = new HashMap<String, Iterator<CIMInstance>>();
	private final IndicationManager mIndicationManager;
	/** Delivers indications and writes the repository file. */
	private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "repository worker");
		t.setDaemon(true);
		return t;
	});
	private HashMap<String, Namespace> mNamespaces = new HashMap<String, Namespace>();
	private boolean mDirty;

	/**
	 * Reads the repository kept in the folder, if there is one, and activates its subscriptions;
	 * else loads the MOF files of the folder.
	 * 
	 * @param location the repository folder; null keeps the repository in memory only
	 */
	@SuppressWarnings("unchecked")
	public ProviderClient(String location)
	{
		mFile = (null == location) ? null : new File(location, REPOSITORY_FILE);
		if ((null != mFile) && mFile.isFile())
		{
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile)))
			{
				mNamespaces = (HashMap<String, Namespace>) in.readObject();
			}
			catch (IOException | ClassNotFoundException e)
			{
				throw new IllegalStateException("Cannot read the repository " + mFile + ": " + e, e);
			}
		}
		if (null != mFile)
			Runtime.getRuntime().addShutdownHook(new Thread(this::save));
		mIndicationManager = new IndicationManager(this, "CIM_InstIndication", mLogger);
		mIndicationManager.addEnabledIndicationType(IndicationType.InstanceCreation);
		mIndicationManager.addEnabledIndicationType(IndicationType.InstanceModification);
		mIndicationManager.addEnabledIndicationType(IndicationType.InstanceDeletion);
		mIndicationManager.addEnabledIndicationType(IndicationType.InstanceRead);
		mIndicationManager.addEnabledIndicationType(IndicationType.ClassCreation);
		mIndicationManager.addEnabledIndicationType(IndicationType.ClassModification);
		mIndicationManager.addEnabledIndicationType(IndicationType.ClassDeletion);
		Namespace interop = mNamespaces.get(nsKey(JServerProperties.getInteropNamespace()));
		if (null != interop)
		{
			for (CIMInstance sub : interop.mInstances.values())
			{
				try
				{
					activateSubscription(interop, sub);
				}
				catch (WBEMException e)
				{
					mLogger.log(Level.WARNING, "Subscription not activated: " + sub.getObjectPath(), e);
				}
			}
		}
		if ((null != mFile) && !mFile.isFile())
			loadMOF(mFile.getParentFile());
	}

	/**
	 * Compiles the *.mof files of the folder, in name order, as one text: a #pragma namespace
	 * sets the namespace of the declarations after it. The repository file is not written for
	 * them.
	 */
	private synchronized void loadMOF(File folder)
	{
		File[] files = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".mof"));
		if (null == files)
			return;
		Arrays.sort(files);
		StringBuilder mof = new StringBuilder();
		try
		{
			for (File f : files)
				mof.append(Files.readString(f.toPath())).append('\n');
			new MOFParser(new MOFParserHandler()
			{
				public void fixInstanceProperty(String className, CIMMutableProperty property)
				{
				}

				public String getNamespace(String namespace)
				{
					return namespace;
				}

				public CIMDataType getQualifierTypeDataType(String name)
				{
					return null;
				}

				public void processClass(CIMMutableClass cimClass) throws WBEMException
				{
					createClass(cimClass.getCIMClass());
				}

				public void processInstance(CIMMutableInstance instance) throws WBEMException
				{
					createInstance(instance.getCIMInstance());
				}

				public boolean processPragma(CIMMutablePragma pragma)
				{
					return true;
				}

				public void processQualifierType(CIMMutableQualifierType qualifierType) throws WBEMException
				{
					createQualifierType(qualifierType.getCIMQualifierType());
				}
			}, mof.toString());
		}
		catch (IOException | WBEMException e)
		{
			throw new IllegalStateException("Cannot load the MOF files of " + folder + ": " + e, e);
		}
		mDirty = false;
	}

	// ---------------------------------------------------------------- repository helpers

	private static String nsKey(String namespace)
	{
		String ns = (null == namespace) ? "" : namespace.replaceAll("^/+|/+$", "");
		return ns.toLowerCase(Locale.ROOT);
	}

	private static String lc(String name)
	{
		return (null == name) ? "" : name.toLowerCase(Locale.ROOT);
	}

	private Namespace namespace(String namespace, boolean create) throws WBEMException
	{
		Namespace n = mNamespaces.get(nsKey(namespace));
		if ((null == n) && create && !nsKey(namespace).isEmpty())
		{
			n = new Namespace();
			mNamespaces.put(nsKey(namespace), n);
		}
		if (null == n)
			throw new WBEMException(WBEMException.CIM_ERR_INVALID_NAMESPACE, "Invalid namespace: " + namespace);
		return n;
	}

	private CIMClass cimClass(Namespace n, String name, int error) throws WBEMException
	{
		CIMClass c = n.mClasses.get(lc(name));
		if (null == c)
			throw new WBEMException(error, "Class not found: " + name);
		return c;
	}

	/**
	 * Marks the repository changed: it is written a second later (so that a run of changes is
	 * written once), at close, or when the program ends.
	 */
	private void changed()
	{
		if ((null != mFile) && !mDirty)
		{
			mDirty = true;
			mWorker.schedule(this::save, 1, TimeUnit.SECONDS);
		}
	}

	/** Writes the repository file anew if it changed. */
	private synchronized void save()
	{
		if (!mDirty)
			return;
		mDirty = false;
		try
		{
			mFile.getParentFile().mkdirs();
			File tmp = new File(mFile.getPath() + ".tmp");
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp)))
			{
				out.writeObject(mNamespaces);
			}
			Files.move(tmp.toPath(), mFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			mLogger.log(Level.SEVERE, "Cannot write the repository " + mFile, e);
		}
	}

	/** True when the class is ancestor or one of its subclasses. */
	private static boolean isA(Namespace n, String className, String ancestor)
	{
		String name = className;
		while (null != name)
		{
			if (name.equalsIgnoreCase(ancestor))
				return true;
			CIMClass c = n.mClasses.get(lc(name));
			name = (null == c) ? null : c.getSuperClassName();
		}
		return false;
	}

	/** The class and all its subclasses in repository order. */
	private static List<CIMClass> familyOf(Namespace n, String className)
	{
		ArrayList<CIMClass> l = new ArrayList<CIMClass>();
		for (CIMClass c : n.mClasses.values())
			if (isA(n, c.getName(), className))
				l.add(c);
		return l;
	}

	/**
	 * Class name and key values, case-insensitive in the names, ignoring host and namespace.
	 */
	private static String instanceKey(CIMObjectPath path)
	{
		TreeMap<String, String> keys = new TreeMap<String, String>();
		for (CIMProperty<?> p : path.getKeys())
		{
			Object v = p.getValue();
			keys.put(lc(p.getName()), (v instanceof CIMObjectPath) ? "{" + instanceKey((CIMObjectPath) v) + "}"
					: String.valueOf(v));
		}
		return lc(path.getObjectName()) + keys;
	}

	private static <T> CloseableIterator<T> iterator(Collection<T> items)
	{
		return new CloseableAddableIterator<T>(new ArrayList<T>(items));
	}

	private CIMInstance storedInstance(CIMObjectPath path) throws WBEMException
	{
		CIMInstance ci = namespace(path.getNamespace(), false).mInstances.get(instanceKey(path));
		if (null == ci)
			throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND, "Instance not found: " + path);
		return ci;
	}

	/**
	 * The instance with every property of its class, the given values taking the place of the
	 * class defaults.
	 */
	private static CIMInstance completeInstance(String ns, CIMClass c, CIMInstance ci) throws WBEMException
	{
		for (CIMProperty<?> p : ci.getProperties())
			if (null == c.getProperty(p.getName()))
				throw new WBEMException(WBEMException.CIM_ERR_NO_SUCH_PROPERTY,
						"No property " + p.getName() + " in class " + c.getName());
		ArrayList<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
		ArrayList<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
		for (CIMClassProperty<?> cp : c.getProperties())
		{
			CIMProperty<?> given = ci.getProperty(cp.getName());
			Object value = (null == given) ? cp.getValue() : given.getValue();
			CIMDataType type = ((null != given) && ((value instanceof CIMInstance) || (value instanceof CIMInstance[])))
					? given.getDataType() : cp.getDataType();
			if (cp.isKey() && (null == value))
			{
				// a scoping system left open is this server's system
				if (!"SystemName".equalsIgnoreCase(cp.getName()))
					throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, "Key property "
							+ cp.getName() + " has no value");
				value = WSBaseProvider.SYSTEM_NAME;
			}
			CIMProperty<?> p = new CIMProperty(cp.getName(), type, value, cp.isKey());
			props.add(p);
			if (cp.isKey())
				keys.add(p);
		}
		CIMObjectPath path = new CIMObjectPath(null, null, null, ns, c.getName(),
				keys.toArray(new CIMProperty[keys.size()]));
		return new CIMInstance(path, props.toArray(new CIMProperty[props.size()]));
	}

	// ---------------------------------------------------------------- CIMRepository

	/**
	 * @see CIMRepository#enumerateClassNames(CIMObjectPath, boolean)
	 */
	public synchronized CloseableIterator<CIMObjectPath> enumerateClassNames(CIMObjectPath path, boolean deep)
			throws WBEMException
	{
		ArrayList<CIMObjectPath> l = new ArrayList<CIMObjectPath>();
		for (CIMClass c : subclasses(path, deep))
			l.add(c.getObjectPath());
		return iterator(l);
	}

	private List<CIMClass> subclasses(CIMObjectPath path, boolean deep) throws WBEMException
	{
		Namespace n = namespace(path.getNamespace(), false);
		String name = path.getObjectName();
		boolean top = (null == name) || name.isEmpty();
		if (!top)
			cimClass(n, name, WBEMException.CIM_ERR_INVALID_CLASS);
		ArrayList<CIMClass> l = new ArrayList<CIMClass>();
		for (CIMClass c : n.mClasses.values())
		{
			String sup = c.getSuperClassName();
			if (top ? (deep || (null == sup)) : ((null != sup) && (deep ? !c.getName().equalsIgnoreCase(name)
					&& isA(n, sup, name) : sup.equalsIgnoreCase(name))))
				l.add(c);
		}
		return l;
	}

	/**
	 * Returns null when the qualifier type does not exist.
	 * 
	 * @see CIMRepository#getQualifierType(CIMObjectPath)
	 */
	public synchronized CIMQualifierType<?> getQualifierType(CIMObjectPath path) throws WBEMException
	{
		return namespace(path.getNamespace(), false).mQualifierTypes.get(lc(path.getObjectName()));
	}

	/**
	 * @see CIMRepository#getClass(CIMObjectPath, boolean, boolean)
	 */
	public synchronized CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers)
			throws WBEMException
	{
		Namespace n = namespace(path.getNamespace(), false);
		return cimClass(n, path.getObjectName(), WBEMException.CIM_ERR_NOT_FOUND).filterProperties(localOnly,
				includeQualifiers);
	}

	// ---------------------------------------------------------------- classes and qualifier types

	public synchronized CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath path, boolean deep,
			boolean localOnly, boolean includeQualifiers) throws WBEMException
	{
		ArrayList<CIMClass> l = new ArrayList<CIMClass>();
		for (CIMClass c : subclasses(path, deep))
			l.add(c.filterProperties(localOnly, includeQualifiers));
		return iterator(l);
	}

	public synchronized void createClass(CIMClass cc) throws WBEMException
	{
		String ns = cc.getObjectPath().getNamespace();
		Namespace n = namespace(ns, true);
		if (n.mClasses.containsKey(lc(cc.getName())))
			throw new WBEMException(WBEMException.CIM_ERR_ALREADY_EXISTS, "Class exists: " + cc.getName());
		CIMClass sup = (null == cc.getSuperClassName()) ? null : cimClass(n, cc.getSuperClassName(),
				WBEMException.CIM_ERR_INVALID_SUPERCLASS);
		n.mClasses.put(lc(cc.getName()), new ClassResolver(this).resolve(ns, cc, sup));
		changed();
		deliverClassIndication(IndicationType.ClassCreation, ns, n.mClasses.get(lc(cc.getName())), null);
	}

	/**
	 * The subclasses inherit the modified class anew.
	 */
	public synchronized void modifyClass(CIMClass cc) throws WBEMException
	{
		String ns = cc.getObjectPath().getNamespace();
		Namespace n = namespace(ns, false);
		CIMClass old = cimClass(n, cc.getName(), WBEMException.CIM_ERR_NOT_FOUND);
		CIMClass sup = (null == cc.getSuperClassName()) ? null : cimClass(n, cc.getSuperClassName(),
				WBEMException.CIM_ERR_INVALID_SUPERCLASS);
		resolveFamily(ns, n, cc, sup, new ClassResolver(this));
		changed();
		deliverClassIndication(IndicationType.ClassModification, ns, n.mClasses.get(lc(cc.getName())), old);
	}

	private void resolveFamily(String ns, Namespace n, CIMClass cc, CIMClass sup, ClassResolver resolver)
			throws WBEMException
	{
		CIMClass resolved = resolver.resolve(ns, cc, sup);
		n.mClasses.put(lc(cc.getName()), resolved);
		for (CIMClass child : new ArrayList<CIMClass>(n.mClasses.values()))
			if (cc.getName().equalsIgnoreCase(child.getSuperClassName()))
				resolveFamily(ns, n, child, resolved, resolver);
	}

	/**
	 * Deletes the class, its subclasses and their instances.
	 */
	public synchronized void deleteClass(CIMObjectPath path) throws WBEMException
	{
		Namespace n = namespace(path.getNamespace(), false);
		cimClass(n, path.getObjectName(), WBEMException.CIM_ERR_NOT_FOUND);
		for (CIMClass c : familyOf(n, path.getObjectName()))
		{
			deliverClassIndication(IndicationType.ClassDeletion, path.getNamespace(), c, null);
			n.mClasses.remove(lc(c.getName()));
			n.mInstances.values().removeIf(ci -> ci.getClassName().equalsIgnoreCase(c.getName()));
		}
		changed();
	}

	public synchronized CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath path)
			throws WBEMException
	{
		return iterator(namespace(path.getNamespace(), false).mQualifierTypes.values());
	}

	/**
	 * Creates or replaces the qualifier type, as the CIM-XML SetQualifier does.
	 */
	public synchronized void createQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
	{
		namespace(qualifierType.getObjectPath().getNamespace(), true).mQualifierTypes.put(
				lc(qualifierType.getName()), qualifierType);
		changed();
	}

	/**
	 * Same as createQualifierType.
	 */
	public void modifyQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
	{
		createQualifierType(qualifierType);
	}

	public synchronized void deleteQualifierType(CIMObjectPath path) throws WBEMException
	{
		if (null == namespace(path.getNamespace(), false).mQualifierTypes.remove(lc(path.getObjectName())))
			throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND, "Qualifier type not found: "
					+ path.getObjectName());
		changed();
	}

	// ---------------------------------------------------------------- instances

	public synchronized CIMObjectPath createInstance(CIMInstance ci) throws WBEMException
	{
		String ns = ci.getObjectPath().getNamespace();
		Namespace n = namespace(ns, false);
		CIMInstance inst = completeInstance(ns, cimClass(n, ci.getClassName(), WBEMException.CIM_ERR_INVALID_CLASS), ci);
		String key = instanceKey(inst.getObjectPath());
		if (n.mInstances.containsKey(key))
			throw new WBEMException(WBEMException.CIM_ERR_ALREADY_EXISTS, "Instance exists: " + inst.getObjectPath());
		activateSubscription(n, inst);
		n.mInstances.put(key, inst);
		changed();
		mIndicationManager.deliverInstanceIndication(IndicationType.InstanceCreation, inst, null);
		return inst.getObjectPath();
	}

	public synchronized CIMInstance getInstance(CIMObjectPath path, String[] propertyList) throws WBEMException
	{
		CIMInstance inst = storedInstance(path);
		mIndicationManager.deliverInstanceIndication(IndicationType.InstanceRead, inst, null);
		return inst.filterProperties(propertyList);
	}

	/**
	 * The instances of the class and of its subclasses.
	 */
	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, String[] propertyList)
			throws WBEMException
	{
		return iterator(instances(path, propertyList));
	}

	/**
	 * The instances of the class and of its subclasses; filter queries are not supported.
	 * 
	 * @see InstanceProvider#enumerateInstances(CIMObjectPath, String[], String, String, boolean)
	 */
	public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, String[] propertyList,
			String filterQueryLanguage, String filterQuery, boolean continueOnError) throws WBEMException
	{
		if (null != filterQuery)
			throw new WBEMException(CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED, "Filter queries are not supported");
		return iterator(instances(path, propertyList));
	}

	private List<CIMInstance> instances(CIMObjectPath path, String[] propertyList) throws WBEMException
	{
		Namespace n = namespace(path.getNamespace(), false);
		cimClass(n, path.getObjectName(), WBEMException.CIM_ERR_INVALID_CLASS);
		ArrayList<CIMInstance> l = new ArrayList<CIMInstance>();
		for (CIMInstance ci : n.mInstances.values())
			if (isA(n, ci.getClassName(), path.getObjectName()))
				l.add(ci.filterProperties(propertyList));
		return l;
	}

	/**
	 * Sets the properties the list names (all when it is null) to the given values; keys stay.
	 */
	public synchronized void modifyInstance(CIMInstance ci, String[] propertyList) throws WBEMException
	{
		CIMInstance old = storedInstance(ci.getObjectPath());
		Namespace n = namespace(ci.getObjectPath().getNamespace(), false);
		CIMClass c = cimClass(n, old.getClassName(), WBEMException.CIM_ERR_INVALID_CLASS);
		for (CIMProperty<?> p : ci.getProperties())
			if (null == c.getProperty(p.getName()))
				throw new WBEMException(WBEMException.CIM_ERR_NO_SUCH_PROPERTY,
						"No property " + p.getName() + " in class " + c.getName());
		ArrayList<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
		for (CIMProperty<?> p : old.getProperties())
		{
			boolean listed = (null == propertyList);
			for (int i = 0; !listed && (i < propertyList.length); i++)
				listed = p.getName().equalsIgnoreCase(propertyList[i]);
			CIMProperty<?> given = ci.getProperty(p.getName());
			if (p.isKey() || !listed || ((null == given) && (null == propertyList)))
				props.add(p);
			else
				props.add(new CIMProperty(p.getName(), p.getDataType(), (null == given) ? null : given.getValue(),
						false));
		}
		CIMInstance inst = new CIMInstance(old.getObjectPath(), props.toArray(new CIMProperty[props.size()]));
		n.mInstances.put(instanceKey(inst.getObjectPath()), inst);
		changed();
		mIndicationManager.deliverInstanceIndication(IndicationType.InstanceModification, inst, old);
	}

	public synchronized void deleteInstance(CIMObjectPath path) throws WBEMException
	{
		CIMInstance old = storedInstance(path);
		Namespace n = namespace(path.getNamespace(), false);
		if (isSubscription(n, old))
		{
			try
			{
				mIndicationManager.deactivateFilter(storedInstance(filterPath(old)), old);
			}
			catch (WBEMException e)
			{
				mLogger.log(Level.FINE, "Subscription was not active: " + path, e);
			}
		}
		// matched while the instance still exists, so that ISA finds it
		mIndicationManager.deliverInstanceIndication(IndicationType.InstanceDeletion, old, null);
		n.mInstances.remove(instanceKey(path));
		changed();
	}

	// ---------------------------------------------------------------- associations

	/**
	 * The association instances that refer to the object through a reference named role, or, with
	 * associated set, the instances their other references (named resultRole) refer to.
	 */
	private List<CIMInstance> associations(CIMObjectPath path, String assocClass, String role, boolean associated,
			String resultRole, String resultClass, String[] propertyList) throws WBEMException
	{
		Namespace n = namespace(path.getNamespace(), false);
		String source = instanceKey(path);
		LinkedHashMap<String, CIMInstance> result = new LinkedHashMap<String, CIMInstance>();
		for (CIMInstance assoc : n.mInstances.values())
		{
			CIMClass c = n.mClasses.get(lc(assoc.getClassName()));
			if ((null == c) || !c.isAssociation() || ((null != assocClass) && !isA(n, c.getName(), assocClass)))
				continue;
			for (CIMProperty<?> r : assoc.getProperties())
			{
				if (!(r.getValue() instanceof CIMObjectPath) || ((null != role) && !role.equalsIgnoreCase(r.getName()))
						|| !source.equals(instanceKey((CIMObjectPath) r.getValue())))
					continue;
				if (!associated)
				{
					if ((null == resultClass) || isA(n, c.getName(), resultClass))
						result.put(instanceKey(assoc.getObjectPath()), assoc.filterProperties(propertyList));
					continue;
				}
				for (CIMProperty<?> rr : assoc.getProperties())
				{
					if ((rr == r) || !(rr.getValue() instanceof CIMObjectPath)
							|| ((null != resultRole) && !resultRole.equalsIgnoreCase(rr.getName())))
						continue;
					CIMInstance target = n.mInstances.get(instanceKey((CIMObjectPath) rr.getValue()));
					if ((null != target) && ((null == resultClass) || isA(n, target.getClassName(), resultClass)))
						result.put(instanceKey(target.getObjectPath()), target.filterProperties(propertyList));
				}
			}
		}
		return new ArrayList<CIMInstance>(result.values());
	}

	/**
	 * The association classes with a reference named role to the class or a superclass of it,
	 * or, with associated set, the classes their other references (named resultRole) name.
	 */
	private List<CIMClass> associationClasses(CIMObjectPath path, String assocClass, String role, boolean associated,
			String resultRole, String resultClass, boolean includeQualifiers) throws WBEMException
	{
		Namespace n = namespace(path.getNamespace(), false);
		LinkedHashMap<String, CIMClass> result = new LinkedHashMap<String, CIMClass>();
		for (CIMClass c : n.mClasses.values())
		{
			if (!c.isAssociation() || ((null != assocClass) && !isA(n, c.getName(), assocClass)))
				continue;
			for (CIMClassProperty<?> r : c.getProperties())
			{
				if ((CIMDataType.REFERENCE != r.getDataType().getType())
						|| ((null != role) && !role.equalsIgnoreCase(r.getName()))
						|| !isA(n, path.getObjectName(), r.getDataType().getRefClassName()))
					continue;
				if (!associated)
				{
					if ((null == resultClass) || isA(n, c.getName(), resultClass))
						result.put(lc(c.getName()), c.filterProperties(false, includeQualifiers));
					continue;
				}
				for (CIMClassProperty<?> rr : c.getProperties())
				{
					if ((rr == r) || (CIMDataType.REFERENCE != rr.getDataType().getType())
							|| ((null != resultRole) && !resultRole.equalsIgnoreCase(rr.getName())))
						continue;
					CIMClass target = n.mClasses.get(lc(rr.getDataType().getRefClassName()));
					if ((null != target) && ((null == resultClass) || isA(n, target.getName(), resultClass)))
						result.put(lc(target.getName()), target.filterProperties(false, includeQualifiers));
				}
			}
		}
		return new ArrayList<CIMClass>(result.values());
	}

	public synchronized CloseableIterator<CIMClass> associatorClasses(CIMObjectPath objectName, String assocClass,
			String resultClass, String role, String resultRole, boolean includeQualifiers) throws WBEMException
	{
		return iterator(associationClasses(objectName, assocClass, role, true, resultRole, resultClass,
				includeQualifiers));
	}

	public synchronized CloseableIterator<CIMInstance> associatorInstances(CIMObjectPath objectName,
			String assocClass, String resultClass, String role, String resultRole, String[] propertyList)
			throws WBEMException
	{
		return iterator(associations(objectName, assocClass, role, true, resultRole, resultClass, propertyList));
	}

	public synchronized EnumerateResponse<CIMInstance> associators(CIMObjectPath instancePath, String assocClass,
			String resultClass, String role, String resultRole, String[] propertyList,
			String filterQueryLanguage, String filterQuery, UnsignedInteger32 timeout, boolean continueOnError,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		return open(associations(instancePath, assocClass, role, true, resultRole, resultClass, propertyList),
				filterQuery, maxObjects);
	}

	public synchronized CloseableIterator<CIMClass> referenceClasses(CIMObjectPath objectName, String resultClass,
			String role, boolean includeQualifiers) throws WBEMException
	{
		return iterator(associationClasses(objectName, null, role, false, null, resultClass, includeQualifiers));
	}

	public synchronized CloseableIterator<CIMInstance> referenceInstances(CIMObjectPath objectName,
			String resultClass, String role, String[] propertyList) throws WBEMException
	{
		return iterator(associations(objectName, null, role, false, null, resultClass, propertyList));
	}

	public synchronized EnumerateResponse<CIMInstance> references(CIMObjectPath instancePath, String resultClass,
			String role, String[] propertyList, String filterQueryLanguage, String filterQuery,
			UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjects) throws WBEMException
	{
		return open(associations(instancePath, null, role, false, null, resultClass, propertyList), filterQuery,
				maxObjects);
	}

	// ---------------------------------------------------------------- pulled enumerations

	/**
	 * Hands out the first maxObjects (none when null) and keeps the rest under a new context.
	 */
	private EnumerateResponse<CIMInstance> open(List<CIMInstance> all, String filterQuery,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		if (null != filterQuery)
			throw new WBEMException(CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED, "Filter queries are not supported");
		String context = UUID.randomUUID().toString();
		// The timeout given to the pulled operations is ignored in this stub, so a context lasts
		// until it is pulled to its end or closed; a WBEM server closes a context left idle past
		// its operation timeout.
		mContexts.put(context, new ArrayList<CIMInstance>(all).iterator());
		return pull(context, maxObjects);
	}

	private EnumerateResponse<CIMInstance> pull(String context, UnsignedInteger32 maxObjects) throws WBEMException
	{
		Iterator<CIMInstance> rest = mContexts.get(context);
		if (null == rest)
			throw new WBEMException(CIM_ERR_INVALID_ENUMERATION_CONTEXT, "Invalid enumeration context: " + context);
		ArrayList<CIMInstance> l = new ArrayList<CIMInstance>();
		long max = (null == maxObjects) ? 0 : maxObjects.longValue();
		while (rest.hasNext() && (l.size() < max))
			l.add(rest.next());
		boolean end = !rest.hasNext();
		if (end)
			mContexts.remove(context);
		return new EnumerateResponse<CIMInstance>(end ? null : context, iterator(l), end);
	}

	public synchronized EnumerateResponse<CIMInstance> enumerateInstances(CIMObjectPath classPath,
			String[] propertyList, String filterQueryLanguage, String filterQuery, UnsignedInteger32 timeout,
			boolean continueOnError, UnsignedInteger32 maxObjects) throws WBEMException
	{
		return open(instances(classPath, propertyList), filterQuery, maxObjects);
	}

	public synchronized EnumerateResponse<CIMInstance> getInstances(CIMObjectPath path, String context,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		return pull(context, maxObjects);
	}

	public synchronized EnumerateResponse<CIMInstance> getInstancesWithPath(CIMObjectPath path, String context,
			UnsignedInteger32 maxObjects) throws WBEMException
	{
		return pull(context, maxObjects);
	}

	public synchronized void closeEnumeration(CIMObjectPath path, String context) throws WBEMException
	{
		if (null == mContexts.remove(context))
			throw new WBEMException(CIM_ERR_INVALID_ENUMERATION_CONTEXT, "Invalid enumeration context: " + context);
	}

	// ---------------------------------------------------------------- queries

	/**
	 * SELECT properties FROM class [WHERE property op literal [AND ...]], in WQL or CQL.
	 */
	private List<CIMInstance> query(CIMObjectPath path, String query, String queryLanguage) throws WBEMException
	{
		if (!Arrays.asList("wql", "cql", "dmtf:cql").contains(lc(queryLanguage)))
			throw new WBEMException(WBEMException.CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED,
					"Query language not supported: " + queryLanguage);
		Matcher m = SELECT.matcher(null == query ? "" : query);
		if (!m.matches())
			throw new WBEMException(WBEMException.CIM_ERR_INVALID_QUERY, "Invalid query: " + query);
		ArrayList<FQLPropertyCompareExpression> conditions = new ArrayList<FQLPropertyCompareExpression>();
		if (null != m.group(3))
		{
			for (String condition : m.group(3).split("(?i)\\s+and\\s+"))
			{
				Matcher c = CONDITION.matcher(condition);
				if (!c.matches())
					throw new WBEMException(WBEMException.CIM_ERR_INVALID_QUERY, "Invalid condition: " + condition);
				ScalarOperator op = Arrays.asList(ScalarOperator.Equals, ScalarOperator.NotEquals,
						ScalarOperator.NotEquals, ScalarOperator.LessThenOrEqual, ScalarOperator.GreaterThenOrEqual,
						ScalarOperator.LessThen, ScalarOperator.GreaterThen).get(
						Arrays.asList("=", "<>", "!=", "<=", ">=", "<", ">").indexOf(c.group(2)));
				conditions.add(new FQLPropertyCompareExpression(c.group(1), c.group(3), op, null, false, false));
			}
		}
		String select = m.group(1).trim();
		String[] propertyList = "*".equals(select) ? null : select.split("\\s*,\\s*");
		ArrayList<CIMInstance> l = new ArrayList<CIMInstance>();
		for (CIMInstance ci : instances(new CIMObjectPath(null, null, null, path.getNamespace(), m.group(2), null),
				null))
		{
			boolean match = true;
			for (FQLPropertyCompareExpression condition : conditions)
				match &= condition.evaluate(ci);
			if (match)
				l.add(ci.filterProperties(propertyList));
		}
		return l;
	}

	public synchronized CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query,
			String queryLanguage) throws WBEMException
	{
		return iterator(query(path, query, queryLanguage));
	}

	public synchronized EnumerateResponse<CIMInstance> execQueryInstances(CIMObjectPath path, String filterQuery,
			String filterQueryLanguage, boolean returnQueryResultClass, UnsignedInteger32 timeout,
			boolean continueOnError, UnsignedInteger32 maxObjectCount, CIMClass queryResultClass)
			throws WBEMException
	{
		return open(query(path, filterQuery, filterQueryLanguage), null, maxObjectCount);
	}

	// ---------------------------------------------------------------- methods

	/**
	 * Carries out RequestStateChange: a CIM_ConcreteJob's JobState, else the RequestedState and
	 * EnabledState of the instance change; returns 0, or 5 for an unknown RequestedState. Any
	 * other method is not available.
	 */
	public synchronized Object invokeMethod(CIMObjectPath name, String methodName, CIMArgument<?>[] inArgs,
			CIMArgument<?>[] outArgs) throws WBEMException
	{
		if (!"RequestStateChange".equalsIgnoreCase(methodName))
			throw new WBEMException(WBEMException.CIM_ERR_METHOD_NOT_AVAILABLE, "Method not available: " + methodName);
		CIMInstance ci = storedInstance(name);
		Namespace n = namespace(name.getNamespace(), false);
		int requested = -1;
		for (CIMArgument<?> a : (null == inArgs) ? new CIMArgument<?>[0] : inArgs)
			if ("RequestedState".equalsIgnoreCase(a.getName()) && (null != a.getValue()))
				requested = Integer.parseInt(a.getValue().toString());
		ArrayList<CIMProperty<?>> changes = new ArrayList<CIMProperty<?>>();
		if (isA(n, ci.getClassName(), "CIM_ConcreteJob"))
		{
			if ((requested < 2) || (requested > 6))
				return new UnsignedInteger32(5);
			changes.add(new CIMProperty("JobState", CIMDataType.UINT16_T, new UnsignedInteger16(JOB_STATES[requested - 2])));
		}
		else
		{
			if ((requested < 2) || (requested > 11))
				return new UnsignedInteger32(5);
			changes.add(new CIMProperty("RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(requested)));
			if (ENABLED_STATES[requested - 2] >= 0)
				changes.add(new CIMProperty("EnabledState", CIMDataType.UINT16_T, new UnsignedInteger16(
						ENABLED_STATES[requested - 2])));
		}
		changes.removeIf(p -> null == ci.getProperty(p.getName()));
		String[] names = new String[changes.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = changes.get(i).getName();
		modifyInstance(new CIMInstance(ci.getObjectPath(), changes.toArray(new CIMProperty[changes.size()])), names);
		return new UnsignedInteger32(0);
	}

	// ---------------------------------------------------------------- indications

	private static boolean isSubscription(Namespace n, CIMInstance ci)
	{
		return isA(n, ci.getClassName(), "CIM_IndicationSubscription");
	}

	private static CIMObjectPath filterPath(CIMInstance subscription)
	{
		return (CIMObjectPath) subscription.getPropertyValue("Filter");
	}

	/**
	 * Subscriptions count only in the interop namespace; their filter must exist there.
	 */
	private void activateSubscription(Namespace n, CIMInstance ci) throws WBEMException
	{
		if ((n != mNamespaces.get(nsKey(JServerProperties.getInteropNamespace()))) || !isSubscription(n, ci))
			return;
		CIMObjectPath fp = filterPath(ci);
		CIMInstance filter = (null == fp) ? null : n.mInstances.get(instanceKey(fp));
		if (null == filter)
			throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, "No such filter: " + fp);
		mIndicationManager.authorizeFilter(filter);
		mIndicationManager.activateFilter(filter, ci);
	}

	/**
	 * Raises the CIM_ClassCreation, CIM_ClassModification or CIM_ClassDeletion of the type, with the
	 * class (and the class before a modification) as embedded instances of its properties.
	 */
	private void deliverClassIndication(IndicationType type, String ns, CIMClass cc, CIMClass previous)
	{
		if (!mIndicationManager.hasActiveSubscriptions(type))
			return;
		ArrayList<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
		props.add(new CIMProperty<CIMInstance>("ClassDefinition", CIMDataType.OBJECT_T,
				new CIMInstance(cc.getObjectPath(), cc.getProperties())));
		if (null != previous)
			props.add(new CIMProperty<CIMInstance>("PreviousClassDefinition", CIMDataType.OBJECT_T,
					new CIMInstance(previous.getObjectPath(), previous.getProperties())));
		mIndicationManager.deliverIndication(type, mIndicationManager.createIndicationInstance(ns, "CIM_" + type, null,
				null, null, null).deriveInstance(props.toArray(new CIMProperty<?>[props.size()])));
	}

	/**
	 * Posts the indication as a CIM-XML ExportIndication to the Destination of each
	 * subscription's handler, one after the other on a delivery thread.
	 * 
	 * @see ProviderHandle#deliverEvent(CIMInstance, CIMInstance[])
	 */
	public synchronized void deliverEvent(CIMInstance indication, CIMInstance[] subscriptions)
	{
		Namespace interop = mNamespaces.get(nsKey(JServerProperties.getInteropNamespace()));
		for (CIMInstance sub : subscriptions)
		{
			Object handler = sub.getPropertyValue("Handler");
			CIMInstance dest = ((null == interop) || !(handler instanceof CIMObjectPath)) ? null
					: interop.mInstances.get(instanceKey((CIMObjectPath) handler));
			Object destination = (null == dest) ? null : dest.getPropertyValue("Destination");
			if (null == destination)
				mLogger.log(Level.WARNING, "No destination for subscription " + sub.getObjectPath());
			else
				mWorker.execute(() -> exportIndication(destination.toString(), indication));
		}
	}

	private void exportIndication(String destination, CIMInstance indication)
	{
		try
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(body, "UTF-8");
			w.writeStartDocument("UTF-8", "1.0");
			w.writeStartElement("CIM");
			w.writeAttribute("CIMVERSION", "2.0");
			w.writeAttribute("DTDVERSION", "2.0");
			w.writeStartElement("MESSAGE");
			w.writeAttribute("ID", UUID.randomUUID().toString());
			w.writeAttribute("PROTOCOLVERSION", "1.0");
			w.writeStartElement("SIMPLEEXPREQ");
			w.writeStartElement("EXPMETHODCALL");
			w.writeAttribute("NAME", "ExportIndication");
			w.writeStartElement("EXPPARAMVALUE");
			w.writeAttribute("NAME", "NewIndication");
			CIMXMLElementsWriter.writeInstance(w, indication);
			w.writeEndDocument();
			w.close();
			HttpURLConnection conn = (HttpURLConnection) new URL(destination).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
			conn.setRequestProperty("CIMExport", "MethodRequest");
			conn.setRequestProperty("CIMExportMethod", "ExportIndication");
			try (OutputStream out = conn.getOutputStream())
			{
				body.writeTo(out);
			}
			if (HttpURLConnection.HTTP_OK != conn.getResponseCode())
				mLogger.warning("Indication refused by " + destination + ": " + conn.getResponseCode());
			conn.getInputStream().close();
		}
		catch (Exception e)
		{
			mLogger.log(Level.WARNING, "Cannot deliver an indication to " + destination, e);
		}
	}

	// ---------------------------------------------------------------- client settings

	/**
	 * Nothing to do: the repository is ready once constructed.
	 */
	public void initialize(CIMObjectPath name, Subject subject, Locale[] locales) throws WBEMException
	{
	}

	/**
	 * Writes the repository file if it changed.
	 */
	public void close()
	{
		save();
	}

	/**
	 * The locales are ignored in this stub; a WBEM client uses them to ask the server for replies
	 * in those languages.
	 */
	public void setLocales(Locale[] locales)
	{
	}

	public String getProperty(String name)
	{
		return mProperties.getProperty(name);
	}

	public void setProperty(String name, String value)
	{
		mProperties.setProperty(name, value);
	}
}
