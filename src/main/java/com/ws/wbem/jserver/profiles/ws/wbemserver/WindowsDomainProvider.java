/*
 * Serves WS_WindowsDomain instances by delegating every operation to the internal provider, and
 * passes instances returned by get and enumerate through cleanInstance first. A cached list of all
 * instances is filled by initialize and rebuilt after each create and delete, so the cache follows
 * changes made through this provider. initialize must run before any other call, because it sets
 * the class name and creates the list that the refresh uses.
 */
package com.ws.wbem.jserver.profiles.ws.wbemserver;

import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.jserver.JServerProperties;
import com.ws.wbem.jserver.JServerSettings;
import com.ws.wbem.jserver.profiles.common.BaseInstanceProvider;

import java.util.ArrayList;
import java.util.Iterator;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.wbem.WBEMOperationErrors;
import javax.wbem.provider.ProviderHandle;

/**
 * WS_WindowsDomain instance provider.
 */
public class WindowsDomainProvider extends BaseInstanceProvider {

	/** WS_WindowsDomain instances */
	private ArrayList<CIMInstance> windowsDomains;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wbem.provider.InstanceProvider#createInstance(javax.cim.CIMInstance)
	 */
	@Override
	public CIMObjectPath createInstance(CIMInstance ci) throws WBEMException {
		// The internal provider stores the instance and produces its path; the cache is rebuilt
		// only after the store succeeds, since an exception skips the refresh.
		CIMObjectPath op = mInternalProvider.createInstance(ci);
		refreshWindowsDomainList();
		return op;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wbem.provider.InstanceProvider#deleteInstance(javax.cim. CIMObjectPath)
	 */
	@Override
	public void deleteInstance(CIMObjectPath op) throws WBEMException {
		// A path counts as not found unless it has exactly one key, so a null path, a path without
		// keys or one with two keys fails here before the store is touched.
		if (op == null || op.getKeys() == null || op.getKeys().length != 1) {
			throw WBEMOperationErrors.getInstanceNotFoundException(op, WBEMOperation.DELETEINSTANCE, null);
		}
		mInternalProvider.deleteInstance(op);
		// Rebuilds the cache so the deleted instance is no longer held.
		refreshWindowsDomainList();
	}

	/**
	 * <p>
	 * CloseableIterator implementation to retrieve all WindowsDomain instances. System name
	 * will be cleaned.
	 * </p>
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, String[] propertyList,
			String filterQueryLanguage, String filterQuery, boolean continueOnError) throws WBEMException {
		if (null == propertyList) {
			new CloseableAddableIterator<CIMInstance>(windowsDomains);
		}

		// Results are gathered eagerly: each instance from the internal provider is cleaned
		// against the request path and added, then done() marks the list complete before it is
		// returned.
		CloseableAddableIterator<CIMInstance> l = new CloseableAddableIterator<CIMInstance>();
		Iterator<CIMInstance> i = mInternalProvider.enumerateInstances(op, propertyList, filterQueryLanguage,
				filterQuery, continueOnError);
		while (i.hasNext()) {
			l.add(cleanInstance(op, i.next()));
		}
		l.done();

		return l;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wbem.provider.InstanceProvider#getInstance(javax.cim.CIMObjectPath,
	 * java.lang.String[])
	 */
	@Override
	public CIMInstance getInstance(CIMObjectPath op, String[] propertyList) throws WBEMException {
		return cleanInstance(op, mInternalProvider.getInstance(op, propertyList));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wbem.provider.InstanceProvider#initialize(javax.wbem.provider.ProviderHandle)
	 */
	@Override
	public void initialize(ProviderHandle cimom) throws WBEMException {
		super.initialize(cimom);
		// Must precede the refresh, which enumerates by this class name.
		mClassName = JServerSettings.replaceSchemaClassName("WS_WindowsDomain");

		windowsDomains = new ArrayList<CIMInstance>();
		refreshWindowsDomainList();
	}

	/**
	 * Retrieves all the WS_WindowsDomain instances, and caches them.
	 */
	private void refreshWindowsDomainList() {
		try {
			// The list is cleared before enumerating, and any failure swaps in an empty list, so
			// the cache is never left holding a partial result.
			windowsDomains.clear();
			// Enumerates the interop namespace with no property list or filter and with
			// continueOnError off.
			CloseableIterator<CIMInstance> iter = mInternalProvider.enumerateInstances(new CIMObjectPath(null, null,
					null, JServerProperties.getInteropNamespace(), mClassName, null), null, null, null, false);
			while (iter.hasNext()) {
				windowsDomains.add(iter.next());
			}
		} catch (Exception e) {
			windowsDomains = new ArrayList<CIMInstance>();
		}
	}

}
