/*
 * Builds a WBEM client from an object path plus a user name and password, and stores it in a
 * static field, so every instance shares the one handle that getClientHandle returns. Constructing
 * another connection replaces that shared handle.
 */
package com.ws.wbemworkshop.client;

import javax.cim.CIMObjectPath;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

public class WBEMClientConnection {

    static WBEMClient mWBEMClient;
    static boolean
            bIsInitialized = false;

    public WBEMClientConnection(CIMObjectPath thePath, String principal, String credential)
            throws WBEMException, Exception {

        init(thePath, principal, credential);
    }

    /**
     * Wraps the principal and password in a JAAS Subject, picks the client implementation by the
     * path's scheme, and initializes it with a null locale array; subclasses override this and the
     * constructor calls it.
     */
    protected void init(CIMObjectPath thePath, String principal, String credential)
            throws WBEMException, Exception {

        UserPrincipal user = new UserPrincipal(principal);
        PasswordCredential cred = new PasswordCredential(credential);
        Subject subject = new Subject();
        subject.getPrincipals().add(user);
        subject.getPrivateCredentials().add(cred);

        mWBEMClient = WBEMClientFactory.getClient(thePath.getScheme());
        mWBEMClient.initialize(thePath, subject, null);

    }


    /**
     * Returns null until some connection has been constructed.
     */
    public static WBEMClient getClientHandle() {
        return mWBEMClient;
    }

}
