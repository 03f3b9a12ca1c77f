package com.ws.wbemworkshop.jobcontrol;

import java.net.URI;
import java.util.ArrayList;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.client.WBEMClient;
import javax.wbem.listener.IndicationListener;
import javax.wbem.listener.WBEMListener;
import javax.wbem.listener.WBEMListenerFactory;

/**
 * Job Indication
 */
public class JobIndication {
    /* define constant for CCN */
    private static final String CCN_INDICATIONFILTER = "CIM_IndicationFilter";
    private static final String CCN_LISTENERDESTINATIONCIMXML = "CIM_ListenerDestinationCIMXML";
    private static final String CCN_INDICATIONSUBSCRIPTION = "CIM_IndicationSubscription";
    /* define constant for CPN */
    private static final String CPN_HANDLER = "Handler";
    private static final String CPN_FILTER = "Filter";
    private static final String CPN_QUERY = "Query";
    private static final String CPN_QUERYLANGUAGE = "QueryLanguage";
    private static final String CPN_DESTINATION = "Destination";
    private static final String CPN_SOURCENAMESPACE = "SourceNamespace";
    /* define constant for protocol */
    private static final String HTTP = "http";
    /* define constant for INTEROP namespace */
    private static final String INTEROP = "interop";
    /* define field for IndicationListener */
    private IndicationListener mListener = null;
    /* define field for WBEM client */
    private WBEMClient mClient = null;
    /* define field for WBEMListener Api interface */
    private WBEMListener mApi = null;
    /* define field save ListenerDestination objectPath */
    private CIMObjectPath mListenerOP = null;
    /* define field save Filter objectPaths */
    private ArrayList<CIMObjectPath> mFilterOPs;
    /* define field save Subscription objectPaths */
    private ArrayList<CIMObjectPath> mSubscriptionOPs;
    /* define field save the port the listener was given */
    private int mPort;

    /**
     * Constructs a JobIndication
     * @param client - WBEMClient
     * @param mode - listener's mode
     * @param listener - Listener
     */
    public JobIndication(WBEMClient client, String mode, IndicationListener listener) {
        mClient = client;
        mListener = listener;
        // The factory result may be null; subscribeIndication checks for that and returns null
        // instead of failing here.
        mApi = WBEMListenerFactory.getListener(mode);
        mFilterOPs = new ArrayList<CIMObjectPath>();
        mSubscriptionOPs = new ArrayList<CIMObjectPath>();
    }

    /**
     * Subscribe the indication
     * @param listenerURI - listener's URI
     * @param sourceNameSpace - indication's sourceNameSpace
     * @param queryLanguage - indication's queryLanguage
     * @param querys - indication's query
     * @return IndicationListener, or null if the parameters are invalid
     * @throws Throwable
     */
    public IndicationListener subscribeIndication(String listenerURI, String sourceNameSpace,
                                                String queryLanguage, String... querys)
	throws Throwable {
        // check that the parameters are valid
        if ((null == mClient) || (null == mApi) || (null == querys) ||
            (querys.length < 1) || (null == listenerURI) || (listenerURI.equals(""))) {
            // Only the client, listener API, queries and URI are checked; a null queryLanguage or
            // sourceNameSpace is passed through as given.
            return null;
        }
        // uri parse
        URI u = new URI(listenerURI);
        // add listener to event api, bound to the host the server is given
        int port = mApi.addListener(mListener, u.getPort(),
                                   HTTP, u.getHost());
        mPort = port;
        // create the listener destination
        CIMObjectPath objectPath = new CIMObjectPath(null, null, null, INTEROP,
                                                     CCN_LISTENERDESTINATIONCIMXML, null);
        String destination = HTTP + "://" + u.getHost() + ":" + port;
        CIMProperty[] destinationProperties = {
            new CIMProperty(CPN_DESTINATION, CIMDataType.STRING_T,
                            destination, false)
        };
        CIMInstance listenerInstance = new CIMInstance(objectPath, destinationProperties);
        // The destination must exist before the loop, because every subscription below holds its
        // path as the Handler reference.
        mListenerOP = mClient.createInstance(listenerInstance);
        // create a filter for each query
        for (String query : querys) {
            CIMObjectPath filterOP = new CIMObjectPath(null, null, null,
                                                       INTEROP, CCN_INDICATIONFILTER, null);
            CIMProperty[] filterProperties = {
                new CIMProperty(CPN_QUERY, CIMDataType.STRING_T, query, false),
                new CIMProperty(CPN_QUERYLANGUAGE, CIMDataType.STRING_T,
                                queryLanguage, false),
                new CIMProperty(CPN_SOURCENAMESPACE, CIMDataType.STRING_T,
                                sourceNameSpace)
            };
            CIMInstance filterInstance = new CIMInstance(filterOP, filterProperties);
            filterOP = mClient.createInstance(filterInstance);
            // keep the created filter
            if (null != filterOP) {
                // The filter is kept even if its subscription is not created, so
                // unSubscribeIndication still deletes it.
                mFilterOPs.add(filterOP);
                // create the subscription binding the filter to the listener destination
                CIMProperty[] subscriptionProperties = {
                    new CIMProperty(CPN_FILTER,
                                    new CIMDataType(filterOP.getObjectName()), filterOP,
                                    true),
                    new CIMProperty(CPN_HANDLER,
                                    new CIMDataType(mListenerOP.getObjectName()), mListenerOP,
                                    true)
                };
                // The Filter and Handler references are also the key properties, so one
                // subscription path exists per filter and destination pair.
                CIMObjectPath subscriptionOP = new CIMObjectPath(null, null,
                                                                 null, INTEROP, CCN_INDICATIONSUBSCRIPTION, subscriptionProperties);
                CIMInstance subscriptionInstance = new CIMInstance(
                    subscriptionOP, subscriptionProperties);
                CIMObjectPath createdSubscriptionOP = mClient.createInstance(
                                           subscriptionInstance);
                if (null != createdSubscriptionOP) {
                    // Only subscriptions the server returned a path for are tracked for deletion.
                    mSubscriptionOPs.add(createdSubscriptionOP);
                }
            }
        }
        return mListener;
    }

    /**
     * UnSubscribe the indication
     * @throws Throwable
     */
    public void unSubscribeIndication() throws Throwable {
        // delete subscription
        if ((null != mSubscriptionOPs) && (!mSubscriptionOPs.isEmpty())) {
            // Subscriptions are deleted first because they reference the destination and the
            // filters deleted after them.
            for (CIMObjectPath subscription : mSubscriptionOPs) {
                // Each failure is swallowed so the remaining instances are still deleted.
                try {
                    mClient.deleteInstance(subscription);
                } catch (Exception ex) {}
            }
        }
        // delete listeners
        if (null != mListenerOP) {
            try {
                mClient.deleteInstance(mListenerOP);
            } catch (Exception ex) {}
        }
        // delete filters
        if ((null != mFilterOPs) && (!mFilterOPs.isEmpty())) {
            for (CIMObjectPath filter : mFilterOPs) {
                try {
                    mClient.deleteInstance(filter);
                } catch (Exception ex) {}
            }
        }
        // stop the listener
        if (null != mApi) {
            mApi.removeListener(mPort);
        }
        // After this the lists are null, so this object is not meant to subscribe again.
        mListener = null;
        mFilterOPs = null;
        mSubscriptionOPs = null;
    }

}
