/*
 * Opens a CIM repository instead of a network server: the client is always created for the
 * "repository" protocol with fixed guest credentials and is stored in the superclass's shared
 * static field. createRepositoryObjectPath turns a location string into the namespace-only path
 * that the constructor expects.
 */
package com.ws.wbemworkshop.client;

import javax.cim.CIMObjectPath;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClientFactory;

public class WBEMClientRepositoryConnection extends WBEMClientConnection {

    static final String PROTOCOL = "repository";
    static final String PRINCIPAL = "guest";
    static final String CREDENTIAL = "guest";
    
    public static CIMObjectPath CURRENT_REPOPATH_OPENED = null;
    
    
    /**
     * Returns a repository object path.
     * @param path the repository location
     * @return the repository object path, using the namespace "final" if none is given
     */
    public static CIMObjectPath createRepositoryObjectPath(String path) {
        // With no namespace in the string, "final" is used, and a single trailing '/' or '\\' is
        // removed before the string is parsed again. The result keeps only scheme, host, port and
        // namespace, with an empty object name and no keys.
        CIMObjectPath cimpObjPath = new CIMObjectPath(path);
        String namespace = cimpObjPath.getNamespace();
        
        if (namespace == null || namespace.equals("")) {
            namespace = "final";
            
            if (path.endsWith("/") || path.endsWith("\\")) {
                String pathWithoutSlash = path.substring(0, path.length() - 1);
                cimpObjPath = new CIMObjectPath(pathWithoutSlash);
            }
        }
        
        return new CIMObjectPath(
                cimpObjPath.getScheme(), cimpObjPath.getHost(), cimpObjPath.getPort(),
                namespace, "", null);
    }

    
    public WBEMClientRepositoryConnection(CIMObjectPath thePath) throws WBEMException, Exception {
        // The superclass constructor calls init, which resolves to the override below.
        super(thePath, "guest", "guest");
    }


    @Override
    protected void init(CIMObjectPath thePath, String principal, String credential)
            throws WBEMException, Exception {

        UserPrincipal user = new UserPrincipal(principal);
        PasswordCredential cred = new PasswordCredential(credential);
        Subject subject = new Subject();
        subject.getPrincipals().add(user);
        subject.getPrivateCredentials().add(cred);

        // The scheme of thePath is not consulted here. Any Throwable from initialize, runtime
        // errors included, is rethrown as a WBEMException with CIM_ERR_FAILED and the original
        // message.
        mWBEMClient = WBEMClientFactory.getClient(PROTOCOL);

        try {
            mWBEMClient.initialize(thePath, subject, null);
        } catch (Throwable e) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage());
        }
    }

}
