package com.ws.wbemworkshop.wbemindication.controllers;

import com.ws.logging.RequestAndResponse;
import com.ws.logging.TraceDocument;
import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;
import com.ws.wbemworkshop.wbemindication.views.WBEMIndicationView;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;
import javax.wbem.listener.WBEMListener;
import javax.wbem.listener.WBEMListenerFactory;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The Indication class contains the necessary methods for managing indications
 * and packaging these indications.
 *
 */
public class Indication {

    /**
     * Namespace in which filters, listener destinations and subscriptions are created. It is
     * separate from each filter's SourceNamespace.
     */
    private static String        DEFAULT_NAMESPACE                  = "interop";
    private static final String  FILTER                             = "Filter";
    private static final String  HANDLER                            = "Handler";
    
    // The following parameters are used to set the keystore, the keystore
    // password and the expected truststore for the indication listener.
    private static final String SYSTEM_PROPERTY_KEYSTORE        = "wbem.indications.keyStore";
    private static final String SYSTEM_PROPERTY_KEYSTORE_PASSWORD     = "wbem.indications.keyStorePassword";
    private static final String SYSTEM_PROPERTY_TRUSTSTORE      = "wbem.indications.trustStore";
    /**
     * For https, these listener properties receive the values of the wbem.indications.* system
     * properties.
     */
    private static final String lISTENER_KEYSTORE = "javax.wbem.listener.keyStore";
    private static final String LISTENER_KEYSTORE_PASSWORD = "javax.wbem.listener.keyStorePassword";
    private static final String LISTENER_TRUSTSTORE = "javax.wbem.listener.trustStore";
    
    private static final String CN_INDICATIONFILTER            = "CIM_IndicationFilter";
    private static final String CN_INDICATIONSUBSCRIPTION      = "CIM_IndicationSubscription";
    private static final String CN_LISTENERDESTINATIONCIMXML   = "CIM_ListenerDestinationCIMXML";
    private static final String CN_COMPUTERSYSTEM              = "CIM_ComputerSystem";
    private static final String PN_SYSTEMCREATIONCLASSNAME     = "SystemCreationClassName";
    private static final String PN_SYSTEMNAME                  = "SystemName";
    private static final String PN_CREATIONCLASSNAME           = "CreationClassName";
    private static final String PN_NAME                        = "Name";
    private static final String PN_QUERY                       = "Query";
    private static final String PN_QUERYLANGUAGE               = "QueryLanguage";
    private static final String PN_SOURCENAMESPACE             = "SourceNamespace";
    private static final String PN_DESTINATION                 = "Destination";

    private final IndicationUtils    mUtils;
    private WBEMClient               mClient;
    private Subscription             mSubscription;
    private String                   mWbemProtocol;
    private TraceDocument            mTraceDoc;
    private WBEMListener             mWBEMListener;
    private int                      mListenerPort;

    /**
     * Default Constructor.
     */
    public Indication() {
        // Only mUtils is set. mClient, mSubscription and mTraceDoc stay null, so only
        // enumerateIndicationFilterInstance, which takes its own client, works with this
        // constructor.
        mUtils = new IndicationUtils();
    }

    /**
     * If we have a subscription in mind when we initialize the indication
     * class, we set it here. Wbem client is also necessary, recall that all the
     * indications we create will live on a particular wbem server.
     *
     * @param protocol
     * @param cLient
     * @param subscription
     */
    public Indication(String protocol, WBEMClient cLient, Subscription subscription) {
        mClient = cLient;
        mUtils = new IndicationUtils();
        mSubscription = subscription;
        mTraceDoc = new TraceDocument();
        mWbemProtocol = protocol;
    }

    /**
     * Method to create an indication filter. selectFirst boolean determines
     * whether the selected Class from the Select Class view affects the Query.
     * If this is false, then it does not affect the query.
     *
     * @param selectedClass
     * @param namespace
     * @param filters
     * @param selectFirst
     * @return the object paths of the created filters. Empty if no filters
     * could be created.
     * @throws WBEMException
     */
    public ArrayList<CIMObjectPath> createIndicationFilters(final String selectedClass,
            final String namespace,
            final ArrayList<String> filters,
            final boolean selectFirst) throws WBEMException {
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<>();
        // A null or empty list returns an empty result without contacting the server.
        if (null != filters && !filters.isEmpty()) {
            // Key properties for the request path. The properties actually stored are built per
            // filter below.
            CIMProperty[] FILTERPROPERTIES = new CIMProperty[]{
                new CIMProperty(PN_SYSTEMCREATIONCLASSNAME, CIMDataType.STRING_T, CN_COMPUTERSYSTEM),
                new CIMProperty(PN_SYSTEMNAME, CIMDataType.STRING_T, null, true),
                new CIMProperty(PN_CREATIONCLASSNAME, CIMDataType.STRING_T, CN_INDICATIONFILTER),
                new CIMProperty(PN_NAME, CIMDataType.STRING_T, mUtils.getUniqueName(), true)
            };
            for (final String classname : filters) {
                // Example: classname CIM_InstCreation with selectedClass CIM_Foo gives "SELECT *
                // from CIM_InstCreation WHERE sourceInstance ISA CIM_Foo". A null selectedClass
                // throws NullPointerException.
                String queryStr = "SELECT * from " + classname;
                if (!selectedClass.equals("")) {
                    queryStr = queryStr + " WHERE sourceInstance ISA " + selectedClass;
                } else {
                    // With no selected class and selectFirst set, the first entry is used verbatim
                    // as the query text.
                    if (selectedClass.equals("") && selectFirst && !filters.isEmpty()) {
                        queryStr = filters.get(0);
                    }
                }
                CIMProperty[] INSTPROPERTIES = new CIMProperty[]{
                    new CIMProperty(PN_SYSTEMCREATIONCLASSNAME, CIMDataType.STRING_T,
                            CN_COMPUTERSYSTEM, true),
                    new CIMProperty(PN_SYSTEMNAME, CIMDataType.STRING_T, null, true),
                    new CIMProperty(PN_CREATIONCLASSNAME, CIMDataType.STRING_T,
                            CN_INDICATIONFILTER, true),
                    new CIMProperty(PN_NAME, CIMDataType.STRING_T, mUtils.getUniqueName(), true),
                    new CIMProperty(PN_QUERY, CIMDataType.STRING_T, queryStr, false),
                    new CIMProperty(PN_QUERYLANGUAGE, CIMDataType.STRING_T, "WQL", false),
                    new CIMProperty(PN_SOURCENAMESPACE, CIMDataType.STRING_T, namespace, false)
                };
                CIMObjectPath op = new CIMObjectPath(null, null, null, DEFAULT_NAMESPACE,
                        CN_INDICATIONFILTER, FILTERPROPERTIES);
                CIMInstance inst = new CIMInstance(op, INSTPROPERTIES);
                // The server's returned path replaces the request path. Null returns are skipped,
                // so the result can be shorter than filters.
                op = mClient.createInstance(inst);
                if (null != op) {
                    objectPaths.add(op);
                }
            }
        }
        return objectPaths;
    }

    /**
     * Creates an Indication Listener
     *
     * @param indView
     * @param destinationType
     * @param destinationHost
     * @param destinationPort
     * @return the object path of the created listener
     * @throws WBEMException
     * @throws IOException
     */
    public CIMObjectPath createIndicationListener(WBEMIndicationView indView, String destinationType, String destinationHost,
            int destinationPort
    ) throws WBEMException, IOException {
        // A null or empty host falls back to this machine's address.
        if (null == destinationHost || destinationHost.equals("")) {
            destinationHost = IndicationUtils.getLocalAddress();
        }
        Listener listener = new Listener(indView, mSubscription);
        // Get a WBEM Listener from the listener factory
        WBEMListener wbemListener = WBEMListenerFactory.getListener(mWbemProtocol);
        mWBEMListener = wbemListener;
        int assignedPort = 0;

        // If the defined protocol is https, then add the keystore, truststore,
        // and password to the WBEM Listener
        if (destinationType != null && destinationType.equalsIgnoreCase("https")) {
            wbemListener.setProperty(lISTENER_KEYSTORE,
                    System.getProperty(SYSTEM_PROPERTY_KEYSTORE));
            wbemListener.setProperty(LISTENER_KEYSTORE_PASSWORD,
                    System.getProperty(SYSTEM_PROPERTY_KEYSTORE_PASSWORD));
            wbemListener.setProperty(LISTENER_TRUSTSTORE,
                    System.getProperty(SYSTEM_PROPERTY_TRUSTSTORE));
        }
        // Add the Indication Listener to the WBEM Listener, bound to the host the server is given.
        assignedPort = wbemListener.addListener(
                listener,
                destinationPort,
                destinationType,
                destinationHost);
        mListenerPort = assignedPort;

        CIMProperty[] INSTLISTENERPROPERTIES = new CIMProperty[]{
            new CIMProperty(PN_SYSTEMCREATIONCLASSNAME, CIMDataType.STRING_T,
                    CN_COMPUTERSYSTEM, true),
            new CIMProperty(PN_SYSTEMNAME, CIMDataType.STRING_T, null, true),
            new CIMProperty(PN_CREATIONCLASSNAME, CIMDataType.STRING_T,
                    CN_LISTENERDESTINATIONCIMXML, true),
            new CIMProperty(PN_NAME, CIMDataType.STRING_T, mUtils.getUniqueName())
        };
        String destinationString = destinationType + "://" + destinationHost + ":" + assignedPort;

        // The instance carries the key values too, since CreateInstance sends the instance alone.
        CIMProperty[] INSTPROPERTIES = Arrays.copyOf(INSTLISTENERPROPERTIES, INSTLISTENERPROPERTIES.length + 1);
        INSTPROPERTIES[INSTLISTENERPROPERTIES.length] = new CIMProperty(PN_DESTINATION, CIMDataType.STRING_T,
                destinationString, false);
        CIMObjectPath op = new CIMObjectPath(null, null, null, DEFAULT_NAMESPACE,
                CN_LISTENERDESTINATIONCIMXML, INSTLISTENERPROPERTIES);
        CIMInstance inst = new CIMInstance(op, INSTPROPERTIES);
        return mClient.createInstance(inst);
    }

    /**
     * Stops the listener that createIndicationListener started, if there is one.
     */
    public void removeIndicationListener() {
        if (null != mWBEMListener) {
            mWBEMListener.removeListener(mListenerPort);
            mWBEMListener = null;
        }
    }

    /**
     * Using the forms from the createIndicationListner and
     * createIndicationFilter, create the subscription
     *
     * @param objectPaths
     * @param destinationPath
     * @return
     * @throws WBEMException
     */
    public ArrayList<CIMObjectPath> createSubscription(
            ArrayList<CIMObjectPath> objectPaths,
            CIMObjectPath destinationPath) throws WBEMException {
        // One subscription is created per filter path, and all of them point at the same
        // destination. Filter and Handler are references typed by the class of the path they point
        // to.
        ArrayList<CIMObjectPath> indSubPaths = new ArrayList<>();
        mSubscription.addConsoleData(Messages.getMessage("MESSAGE_CREATING_SUBSCRIPTION"));
        for (CIMObjectPath filterPath : objectPaths) {
            CIMProperty[] INDSUBPROPERTIES = new CIMProperty[]{
                new CIMProperty(FILTER, new CIMDataType(filterPath.getObjectName()), filterPath, true),
                new CIMProperty(HANDLER, new CIMDataType(destinationPath.getObjectName()),
                        destinationPath, true)
            };
            CIMObjectPath op = new CIMObjectPath(null, null, null, DEFAULT_NAMESPACE,
                    CN_INDICATIONSUBSCRIPTION, INDSUBPROPERTIES);
            CIMInstance inst = new CIMInstance(op, INDSUBPROPERTIES);
            // Returned paths are added as they are, including null.
            indSubPaths.add(mClient.createInstance(inst));
        }
        mSubscription.addConsoleData(Messages.getMessage("MESSAGE_LISTENING"));
        return indSubPaths;
    }

    /**
     * Enumerates all indicationFilters on the given WBEMClient.
     *
     * @param client
     * @return
     */
    public ArrayList<CIMInstance> enumerateIndicationFilterInstance(final WBEMClient client) {
        // A null client or a WBEMException gives an empty list. The exception is reported in a
        // dialog.
        ArrayList<CIMInstance> aList = new ArrayList<>();
        try {
            if (null != client) {
                aList = IndicationUtils.iteratorToInstanceArrayList(
                        client.enumerateInstances(new CIMObjectPath(null, null, null,
                                DEFAULT_NAMESPACE, CN_INDICATIONFILTER, null), null));
            }
        } catch (WBEMException ex) {
            MsgDialog.showDetailedErrorMessage(ex.getMessage(), Messages.getMessage(ex.getID()));
        }
        return aList;
    }

    /**
     * Used by stopDebug to pretty print the recorded XML
     *
     * @param input
     * @return
     */
    private String prettyPrintXML(final String input) {
        String result = null;
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            // do not resolve external DTDs or stylesheets from the input
            try {
                // Blocks access to external DTDs and stylesheets. A factory that lacks these
                // attributes throws IllegalArgumentException, which is ignored so that formatting
                // still runs.
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            } catch (IllegalArgumentException ignored) {
            }
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            // Indentation width for the Apache Xalan based transformer. Other transformers ignore
            // this key.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StreamResult outTxt = new StreamResult(new StringWriter());
            transformer.transform(new StreamSource(new StringReader(input)), outTxt);
            result = outTxt.getWriter().toString();
        } catch (TransformerFactoryConfigurationError | TransformerException | NullPointerException e) {
            result = (null == input) ? "" : input;
        }
        // Null input returns an empty string, and unparsable XML returns the input unformatted.
        return result;
    }

    /**
     * Starts recording trace
     */
    public void startDebug() {
        mTraceDoc.startRecording();
    }

    /**
     * Stops recording trace
     *
     * @return
     */
    public String stopDebug() {
        final String lineSep = "\n";
        StringBuilder sb = new StringBuilder();
        // Returns the request/response pairs recorded since startDebug. mTraceDoc is set only by
        // the three-argument constructor.
        ArrayList<RequestAndResponse> arrayList = mTraceDoc.stopRecording();
        for (RequestAndResponse reqResp : arrayList) {
            sb.append("REQUEST :" + lineSep + prettyPrintXML(reqResp.getRequest()));
            sb.append(lineSep + "RESPONSE :" + lineSep + " " + prettyPrintXML(reqResp.getResponse()) + lineSep);
        }
        return sb.toString();
    }

}
