/*
 * Static and instance helpers used by the subscription code. They check the connection URI, build
 * and probe an authenticated WBEM client, find the local address, copy enumeration results into
 * lists, and make time-based names for new instances. Failures are reported through message
 * dialogs, and callers get a null or false value back instead of an exception.
 */
package com.ws.wbemworkshop.wbemindication.controllers;

import com.ws.wbemworkshop.common.Messages;
import com.ws.wbemworkshop.common.ui.MsgDialog;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

public class IndicationUtils {

    /**
     * The probe in initializeClient enumerates filters of this class in this namespace.
     */
    private static final String CN_INDICATIONFILTER             = "CIM_IndicationFilter";
    private static final String NS_INTEROP                      = "interop";

    private static final String ERROR_INVALID_URI               = "Invalid URI : The URI specified in the connection information was invalid.";
    private static final String ERROR_ACCESS_DENIED             = "Access Denied";

    public static String getLocalAddress() {
        String localhostString;
        try {
            localhostString = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            MsgDialog.showShortErrorMessage("ERR_UNKNOWN_HOST");
            localhostString = "127.0.0.1";
        }
        return localhostString;
    }

    /**
     * Returns an initialized client, or null after showing a dialog. A null result covers any
     * WBEMException, with a dedicated message for access denied, and any other exception. The user
     * name and password go into a Subject as a UserPrincipal and a PasswordCredential.
     */
    public static WBEMClient initializeClient(final String uriStr, final String wbemProtocol, final String username, final String password, final String truststorePath, final String keystorePath) {
        WBEMClient wbemClient = null;
        try {
            CIMObjectPath op = new CIMObjectPath(uriStr);
            UserPrincipal u = new UserPrincipal(username);
            PasswordCredential p = new PasswordCredential(password);
            Subject userSubject = new Subject();
            userSubject.getPrincipals().add(u);
            userSubject.getPrivateCredentials().add(p);
            wbemClient = WBEMClientFactory.getClient(wbemProtocol);

            // Pass the SSL stores from the system properties to the client
            wbemClient.setProperty("javax.wbem.client.trustStore",
                    System.getProperty("javax.net.ssl.trustStore"));
            wbemClient.setProperty("javax.wbem.client.keyStore",
                    System.getProperty("javax.net.ssl.keyStore"));
            wbemClient.setProperty("javax.wbem.client.keyStorePassword",
                    System.getProperty("javax.net.ssl.keyStorePassword"));

            // English is passed as the only locale for server messages.
            wbemClient.initialize(op, userSubject, new Locale[]{Locale.ENGLISH});
            // A probe request so that bad credentials or an unreachable server fail here rather
            // than later. It reads the interop namespace, where the filters are created. Its result
            // is discarded.
            wbemClient.enumerateInstances(
                    new CIMObjectPath(null, null, null, NS_INTEROP, CN_INDICATIONFILTER, null),
                    null);
        } catch (WBEMException we) {
            if (we.getID() == WBEMException.CIM_ERR_ACCESS_DENIED) {
                MsgDialog.showDetailedErrorMessage(ERROR_ACCESS_DENIED, Messages.getMessage(we.getID()));
            } else {
                MsgDialog.showDetailedErrorMessage(we.getMessage(), Messages.getMessage(we.getID()));
            }
            wbemClient = null;
        } catch (Exception ex) {
            MsgDialog.showDetailedErrorMessage(ex.getMessage(), Messages.getMessage(WBEMException.CIM_ERR_FAILED));
            wbemClient = null;
        }
        return wbemClient;
    }

    public static boolean isURIValid(final String uriStr) {
        URI uri;
        if (null != uriStr) {
            try {
                uri = new URI(uriStr);
                if (null == uri.getScheme() || null == uri.getHost()) {
                    return false;
                }
                if (uri.getScheme().equalsIgnoreCase("https")
                        || uri.getScheme().equalsIgnoreCase("http")) {
                    return true;
                } else {
                    MsgDialog.showShortErrorMessage(ERROR_INVALID_URI);
                    return false;
                }
            } catch (Exception e) {
                MsgDialog.showShortErrorMessage(ERROR_INVALID_URI);
                return false;
            }
        }
        return false;
    }

    /**
     * Drains the iterator completely into a new list, keeping the order in which the server
     * returned the instances.
     */
    public static ArrayList<CIMInstance> iteratorToInstanceArrayList(Iterator<CIMInstance> ci) {
        ArrayList<CIMInstance> aList = new ArrayList<>();
        while (ci.hasNext()) {
            aList.add(ci.next());
        }
        return aList;
    }

    /**
     * Made of the current date text followed by the epoch milliseconds, and used for the Name key
     * of new filter and listener instances.
     */
    public String getUniqueName() {
        String currentTime = new Date().toString() + System.currentTimeMillis();
        return new String(currentTime);
    }

    /**
     * A null or empty list gives an empty list; otherwise each instance's object path is added in
     * the same order.
     */
    public ArrayList<CIMObjectPath> instListToOpList(ArrayList<CIMInstance> iList) {
        ArrayList<CIMObjectPath> oList = new ArrayList<>();
        if (null != iList && !iList.isEmpty()) {
            for (CIMInstance i : iList) {
                oList.add(i.getObjectPath());
            }
        }
        return oList;
    }

}
