/*
 * Keeps the indication filter queries a provider supports and the subscriptions active for each
 * query, grouped by indication type, and builds and sends indication instances to matching
 * subscribers through the provider handle. Query text is lowercased before each lookup, so
 * registration, authorization, activation and deactivation all share one key per query. A query
 * that was never registered is still accepted when its parsed indication type is in the enabled
 * set; authorizeFilter and activateFilter then register it. Delivery first checks that the type
 * has an active subscription, builds an instance with time, sequence number and optional
 * properties, then hands it to each query whose parser matches, with a copy of that query's
 * subscriber list.
 */
package com.ws.wbem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMDataType;
import javax.cim.CIMDateTimeAbsolute;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

public class IndicationManager {
	/**
	 * Parsers keyed by lowercased query text; every access except getSupportedFilterQueries holds
	 * this map's lock.
	 */
	private final HashMap<String, IndicationFilterParser> mSupportedFilterQueriesMap;
	private final ProviderHandle mProviderHandle;
	private final String mClassname;
	/**
	 * The inner map for each IndicationType is created in the constructor, so get never returns
	 * null for an enum value. Each inner map keys lowercased query text to its activated
	 * subscriptions, and a key is removed once its list empties, so an empty inner map means no
	 * subscription of that type.
	 */
	private final Map<IndicationType, Map<String, ArrayList<CIMInstance>>> mActiveSubscriptions;
	protected final Logger mLogger;
	/**
	 * Only changed inside nextSequenceNumber, so the first indication built gets 0.
	 */
	private long mSequenceNumber;
	/**
	 * Types whose queries are accepted without prior registration; the set itself takes no lock.
	 */
	private final Set<IndicationType> mEnabledIndicationTypes;


	
	public IndicationManager(ProviderHandle providerHandle, String classname) {
		this(providerHandle, classname, null);
	}

	/**
	 * A null logger falls back to the package logger, so mLogger is never null afterwards.
	 */
	public IndicationManager(ProviderHandle providerHandle, String classname, Logger logger) {
		if (null == logger) {
			mLogger = Logger.getLogger("com.ws.wbem.jserver");
		}
		else {
			mLogger = logger;
		}
		mProviderHandle = providerHandle;
		mClassname = classname;
		mActiveSubscriptions = Collections.synchronizedMap(new HashMap<IndicationType, Map<String, ArrayList<CIMInstance>>>());
		mEnabledIndicationTypes = new HashSet<IndicationType>();

		// initialize activeSubscriptions
		for (IndicationType indicationType: IndicationType.values()) {
			mActiveSubscriptions.put(indicationType, Collections.synchronizedMap(new HashMap<String, ArrayList<CIMInstance>>()));
		}

		mSupportedFilterQueriesMap = new HashMap<String, IndicationFilterParser>();
		mSequenceNumber = 0;
	}
	
	/**
	 * Returns true only when the query had no subscription list for its type before this call,
	 * meaning this is the first subscription for it.
	 */
	public boolean activateFilter(CIMInstance instFilter, CIMInstance instSubscription) throws WBEMException {
		boolean firstActivation = false;
		String query = ((String)instFilter.getPropertyValue("Query")).toLowerCase();
		mLogger.log(Level.FINEST, "activate filter with query {0} for subscription {1}", new Object[]{query, instSubscription});
		IndicationType indicationType = null;
		// A registered parser wins; the fallback registers the query so that deliverIndication can
		// later find a parser for it.
		IndicationFilterParser filterQuery = getSupportedFilterParser(query);
		if (null != filterQuery) {
			indicationType = filterQuery.getIndicationType();
		}
		else { // try default enabled indications
			indicationType = getDefaultEnabledIndicationType(query);
			if (null != indicationType) {
				registerSupportedFilterQuery(query);
			}
		}
		if (null != indicationType) {
			Map<String, ArrayList<CIMInstance>> subscriptionMap = mActiveSubscriptions.get(indicationType);
			// Holding the lock across get and put keeps two concurrent first activations from both
			// creating a list and both returning true.
			synchronized(subscriptionMap) {
				ArrayList<CIMInstance> listSubscriptions = subscriptionMap.get(query);
				if (null == listSubscriptions) {
					listSubscriptions = new ArrayList<CIMInstance>();
					subscriptionMap.put(query, listSubscriptions);
					firstActivation = true;
				}
				// No duplicate check, so the same subscription added twice is listed twice and
				// needs two deactivations.
				listSubscriptions.add(instSubscription);
			}
		}
		else {
			String info = "Could not activate filter \"" + query + "\" for class " + mClassname + " because this filter is not supported";
			mLogger.log(Level.FINE, info);
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, info);
		}
		return firstActivation;
	}
	
	public void addEnabledIndicationType(IndicationType indicationType) {
		mEnabledIndicationTypes.add(indicationType);
	}

	/**
	 * Returns without effect for a registered query; for a query of an enabled default type it
	 * registers the query as a side effect.
	 */
	public void authorizeFilter(CIMInstance instFilter) throws WBEMException {
		String query = ((String)instFilter.getPropertyValue("Query")).toLowerCase();
		mLogger.log(Level.FINEST, "authorize filter query {0} for class {1}", new Object[]{query, mClassname});
		if (null == getSupportedFilterParser(query)) {
			if (null != getDefaultEnabledIndicationType(query)) {
				registerSupportedFilterQuery(query);
			}
			else {
				String info = "Could not authorize filter \"" + query + "\" for class " + mClassname;
				mLogger.log(Level.FINEST, info);
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, info);
			}
		}
	}
	
	private IndicationFilterParser getSupportedFilterParser(String query) {
		synchronized (mSupportedFilterQueriesMap) {
			return mSupportedFilterQueriesMap.get(query);
		}
	}

	/**
	 * Locks on the manager itself; the post-increment returns the old value, giving 0, 1, 2 and so
	 * on.
	 */
	private synchronized long nextSequenceNumber() {
		return mSequenceNumber++;
	}

	private String createIndicationIdentifier() {
		return "WS:" + UUID.randomUUID().toString();
	}

	// a null perceivedSeverity leaves the PerceivedSeverity property unset
	public CIMInstance createIndicationInstance(String namespace, String classname, String indicationIdentifier, Integer perceivedSeverity, CIMInstance sourceInstance, CIMInstance prevInstance) {
		// IndicationTime and SequenceNumber are always set; each other property is added only for
		// a non-null argument. Every call uses up one sequence number.
		ArrayList<CIMProperty<?>> propList = new ArrayList<CIMProperty<?>>();
		propList.add(new CIMProperty("IndicationTime", CIMDataType.DATETIME_T, new CIMDateTimeAbsolute(), false));
		propList.add(new CIMProperty("SequenceNumber", CIMDataType.SINT64_T, nextSequenceNumber(), false));
		if (null != indicationIdentifier) {
			propList.add(new CIMProperty("IndicationIdentifier", CIMDataType.STRING_T, indicationIdentifier, false));
		}
		if (null != perceivedSeverity) {
			// The value must lie in the unsigned 16-bit range 0 to 65535.
			propList.add(new CIMProperty("PerceivedSeverity", CIMDataType.UINT16_T, new UnsignedInteger16(perceivedSeverity), false));
		}
		if (null != sourceInstance) {
			propList.add(new CIMProperty("SourceInstance", CIMDataType.OBJECT_T, sourceInstance, false));
			if (null != sourceInstance.getObjectPath()) {
				propList.add(new CIMProperty("SourceInstanceModelPath", CIMDataType.STRING_T, sourceInstance.getObjectPath().toString(), false));
			}
		}
		if (null != prevInstance) {
			propList.add(new CIMProperty("PreviousInstance", CIMDataType.OBJECT_T, prevInstance, false));
		}
		// The path holds only namespace and class name, with no host or key properties.
		CIMObjectPath op = new CIMObjectPath(null, null, null, namespace, classname, null);
		CIMProperty<?>[] props = propList.toArray(new CIMProperty<?>[propList.size()]);
		return new CIMInstance(op, props);
	}

	// returns true if last activation for this filter
	public boolean deactivateFilter(CIMInstance instFilter, CIMInstance instSubscription) throws WBEMException {
		// Unlike activateFilter, the fallback here does not register the query. Example: the list
		// holds A and B; removing B leaves A and returns false; removing A then empties the list,
		// drops the query key and returns true. A subscription that matches no list entry returns
		// false without error.
		boolean lastActivation = false;
		String query = ((String)instFilter.getPropertyValue("Query")).toLowerCase();
		mLogger.log(Level.FINEST, "deactivate filter with query {0} for subscription {1}", new Object[]{query, instSubscription});
		IndicationType indicationType = null;
		IndicationFilterParser filterQuery = getSupportedFilterParser(query);
		if (null != filterQuery) {
			indicationType = filterQuery.getIndicationType();
		}
		else {
			indicationType = getDefaultEnabledIndicationType(query);
		}
		if (null != indicationType) {
			Map<String, ArrayList<CIMInstance>> subscriptionMap = mActiveSubscriptions.get(indicationType);
			synchronized(subscriptionMap) {
				ArrayList<CIMInstance> listSubscriptions = subscriptionMap.get(query);
				if (null != listSubscriptions) {
					// Inside the map lock, so the map entry and its list change together.
					synchronized (listSubscriptions) {
						for (int i=0; i<listSubscriptions.size(); i++) {
							CIMInstance currentSubscription = listSubscriptions.get(i);
							// Subscriptions are compared by model path, not by object identity.
							if (currentSubscription.getObjectPath().equalsModelPath(instSubscription.getObjectPath())) {
								listSubscriptions.remove(i);
								if (listSubscriptions.isEmpty()) {
									mLogger.log(Level.FINEST, "last activation for class {0} for query {1}", new Object[]{mClassname, query});
									subscriptionMap.remove(query);
									lastActivation = true;
								}
								// Only the first matching entry is removed; stopping here also
								// avoids reading past the shifted indexes.
								break;
							}
						}
					}
				}
				else {
					String info = "Could not deactivate filter \"" + query + "\" for class " + mClassname + " because there are no active filters for this subscription";
					mLogger.log(Level.FINEST, info);
					throw new WBEMException(WBEMException.CIM_ERR_FAILED, info);
				}
			}
		}
		else {
			String info = "Could not deactivate filter \"" + query + "\" for class " + mClassname + " because this filter is not supported";
			mLogger.log(Level.FINEST, info);
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, info);
		}
		return lastActivation;
	}

	public void deliverIndication(IndicationType indicationType, CIMInstance instIndication) {
		if (hasActiveSubscriptions(indicationType)) {
			Map<String, ArrayList<CIMInstance>> mapSubscriptions = mActiveSubscriptions.get(indicationType);
			// Iterating the entry set of a synchronized map requires holding that map's lock.
			synchronized (mapSubscriptions) {
				Set<Map.Entry<String, ArrayList<CIMInstance>>> entrySet = mapSubscriptions.entrySet();
				Iterator<Map.Entry<String, ArrayList<CIMInstance>>> iterQueries = entrySet.iterator();
				while (iterQueries.hasNext()) {
					Map.Entry<String, ArrayList<CIMInstance>> entry = iterQueries.next();
					String query = entry.getKey();
					// Queries with no registered parser are skipped. A subscription listed under
					// two matching queries gets the event once per query.
					IndicationFilterParser filterQuery = getSupportedFilterParser(query);
					if ((null != filterQuery) && filterQuery.matchIndication(instIndication)) {
						// The array is built from a copy of the subscriber list, not from the live
						// list.
						ArrayList<CIMInstance> listSubscriptions = new ArrayList<CIMInstance>(entry.getValue());
						mProviderHandle.deliverEvent(instIndication, listSubscriptions.toArray(new CIMInstance[listSubscriptions.size()]));
					}
				}
			}
		}
	}
	
	public void deliverInstanceIndication(IndicationType indicationType, CIMInstance sourceInstance, CIMInstance previousInstance) {
		// Uses a fresh random identifier and leaves PerceivedSeverity unset.
		deliverInstanceIndication(indicationType, createIndicationIdentifier(), null, sourceInstance, previousInstance);
	}

	// a null perceivedSeverity leaves the PerceivedSeverity property unset
	public void deliverInstanceIndication(IndicationType indicationType, String indicationIdentifier, Integer perceivedSeverity, CIMInstance sourceInstance, CIMInstance previousInstance) {
		// Checking first means no instance is built and no sequence number is used when nobody is
		// subscribed to the type.
		if (hasActiveSubscriptions(indicationType)) {
			if (null == sourceInstance) {
				mLogger.log(Level.WARNING, "Cannot deliver instance indication because specified sourceInstance is null");
			}
			else {
				// Namespace comes from the source's object path; class name from
				// getIndicationClassName, e.g. InstanceModification gives "CIM_InstModification"
				// while InstanceMethodCall reuses the source's class name.
				CIMInstance instIndication = createIndicationInstance(sourceInstance.getObjectPath().getNamespace(), getIndicationClassName(indicationType, sourceInstance.getClassName()), indicationIdentifier, perceivedSeverity, sourceInstance, previousInstance);
				deliverIndication(indicationType, instIndication);
			}
		}
	}

	public void deliverProcessIndication(String namespace, String classname) {
		deliverProcessIndication(namespace, classname, createIndicationIdentifier(), null);
	}
	
	/**
	 * Uses the given class name as is, with no source or previous instance.
	 */
	public void deliverProcessIndication(String namespace, String classname, String indicationIdentifier, Integer perceivedSeverity) {
		if (hasActiveSubscriptions(IndicationType.Process)) {
			CIMInstance instIndication = createIndicationInstance(namespace, classname, indicationIdentifier, perceivedSeverity, null, null);
			deliverIndication(IndicationType.Process, instIndication);
		}
	}

	/**
	 * Parses the query anew on each call without caching it. Returns null when no type is enabled,
	 * the query is null or its parsed type is not enabled.
	 */
	private IndicationType getDefaultEnabledIndicationType(String query) {
		IndicationType ret = null;
		if (!mEnabledIndicationTypes.isEmpty() && (null != query)) {
			IndicationFilterParser filterQuery = new IndicationFilterParser(mProviderHandle, query);
			if (null != filterQuery) {
				IndicationType indicationType = filterQuery.getIndicationType();
				if (mEnabledIndicationTypes.contains(indicationType)) {
					ret = indicationType;
				}
			}
		}
		return ret;
	}
	
	/**
	 * A null type or any type not listed in the switch gives an empty class name.
	 */
	private String getIndicationClassName(IndicationType indicationType, String classname) {
		String ret = "";
		if (null != indicationType) {
			switch (indicationType) {
			case InstanceCreation:
				ret = "CIM_InstCreation";
				break;
			case InstanceDeletion:
				ret = "CIM_InstDeletion";
				break;
			case InstanceModification:
				ret = "CIM_InstModification";
				break;
			case InstanceRead:
				ret = "CIM_InstRead";
				break;
			case ClassCreation:
				ret = "CIM_ClassCreation";
				break;
			case ClassDeletion:
				ret = "CIM_ClassDeletion";
				break;
			case ClassModification:
				ret = "CIM_ClassModification";
				break;
			case InstanceMethodCall:
				ret = classname;
				break;
			default:
				ret = "";
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the map's live key set, read without the map lock.
	 */
	public Set<String> getSupportedFilterQueries() {
		return mSupportedFilterQueriesMap.keySet();
	}
	
	/**
	 * Checks only the four Instance types; InstanceMethodCall and the class types are not counted.
	 */
	public boolean hasActiveInstanceIndicationSubscriptions() {
		boolean ret = false;
		IndicationType[] instanceIndicationTypes = {IndicationType.InstanceCreation, IndicationType.InstanceDeletion, IndicationType.InstanceModification, IndicationType.InstanceRead};
		for (IndicationType indicationType: instanceIndicationTypes) {
			if (!mActiveSubscriptions.get(indicationType).isEmpty()) {
				mLogger.log(Level.FINEST, "IndicationManager: There are still active subscriptions for (at least) indications of type {0}", indicationType);
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Stops at the first type that has any active query.
	 */
	public boolean hasActiveSubscriptions() {
		boolean ret = false;
		for (IndicationType indicationType: IndicationType.values()) {
			Map<String, ArrayList<CIMInstance>> subscriptionMap = mActiveSubscriptions.get(indicationType);
			if ((null != subscriptionMap) && !subscriptionMap.isEmpty()) {
				mLogger.log(Level.FINEST, "IndicationManager: There are still active subscriptions for (at least) indications of type {0}", indicationType);
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * A null type returns false.
	 */
	public boolean hasActiveSubscriptions(IndicationType indicationType) {
		boolean ret = false;
		if (null != indicationType) {
			Map<String, ArrayList<CIMInstance>> subscriptionMap = mActiveSubscriptions.get(indicationType);
			ret = (null != subscriptionMap) && !subscriptionMap.isEmpty();
			if (ret) {
				mLogger.log(Level.FINEST, "IndicationManager: There are active subscriptions for indications of type {0}", indicationType);
			}
		}
		return ret;
	}
	
	/**
	 * A null array is ignored; null elements are logged and skipped by
	 * registerSupportedFilterQuery.
	 */
	public void registerSupportedFilterQueries(String[] queries) {
		if (null != queries) {
			for (String query: queries) {
				registerSupportedFilterQuery(query);
			}
		}
	}

	/**
	 * Registering text that differs only in case, e.g. "SELECT * FROM X" and "select * from x",
	 * replaces one entry with a new parser.
	 */
	public void registerSupportedFilterQuery(String query) {
		if (null != query) {
			String newQuery = query.toLowerCase();
			synchronized (mSupportedFilterQueriesMap) {
				mSupportedFilterQueriesMap.put(newQuery, new IndicationFilterParser(mProviderHandle, newQuery));
			}
		}
		else {
			mLogger.log(Level.WARNING, "Tried to register null filter query for class {0}", mClassname);
		}
	}

	/**
	 * Queries already registered through the default fallback, and their active subscriptions,
	 * stay in place.
	 */
	public void removeEnabledIndicationType(IndicationType indicationType) {
		mEnabledIndicationTypes.remove(indicationType);
	}
}
