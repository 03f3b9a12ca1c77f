/*
 * Represents one HTTP or HTTPS listening endpoint of the WBEM server, holding its name, port,
 * scheme, bound address and enabled-default flag, and asks the owning ClientProtocolAdapter to
 * open or close the port. The constructor stores its arguments and then calls initialize with the
 * provider handle, which must happen before startEndpoint or setEnabledDefault, as both reach the
 * CIM store through the handle and internal provider. For HTTPS, startEndpoint builds TLS settings
 * from the setting-data instance associated with this protocol's protocol service.
 * setEnabledDefault writes the EnabledDefault property into the persisted endpoint instance and
 * mirrors it in memory, while resetEndpoint stops the port, swaps the address and starts it again.
 */
package com.ws.wbem.jserver.services;

import com.ws.utilities.CipherUtilities;
import com.ws.wbem.client.adapter.common.TLSInfo;
import com.ws.wbem.jserver.ClientProtocolAdapter;
import com.ws.wbem.jserver.JServerProperties;
import com.ws.wbem.jserver.JServerSettings;
import com.ws.wbem.jserver.embed.EndPoint;
import com.ws.wbem.jserver.profiles.common.EnabledDefault;
import com.ws.wbem.jserver.profiles.common.ProtocolIFType;
import com.ws.wbem.jserver.profiles.common.WSBaseProvider;
import com.ws.wbem.jserver.profiles.dmtf.wbemserver.ProtocolServiceProvider;
import com.ws.wbem.jserver.profiles.dmtf.wbemserver.TCPProtocolEndpointProvider;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * Implementation of the HTTP/HTTPS Endpoint for the embedded or non-embedded WBEM Servers.
 */
public class JServerEndpointHTTP extends WSBaseProvider implements EndPoint {

    /**
     * Not final because resetEndpoint replaces it; when null, startEndpoint passes a null host
     * name to the adapter.
     */
    private InetAddress mBoundedAddress;
    /**
     * Mirrors the persisted EnabledDefault and is changed only after setEnabledDefault has written
     * a new value.
     */
    private boolean mDefaultEnabled;
    private final String mName;
    private final int mPort;
    /**
     * Protocol name used to build the object paths of the protocol service and the TCP endpoint
     * instances.
     */
    private final String mProtocol;
    private final ProtocolIFType mProtocolIFType;
    
    // the adapter owning this EndPoint
    private final ClientProtocolAdapter mAdapter;

    /**
     * initialize runs last, so all fields are assigned before the base provider is set up.
     */
    public JServerEndpointHTTP(ClientProtocolAdapter adapter, String name, int port, ProtocolIFType protocolIFType, String protocolName, InetAddress boundedAddress,
            boolean enabledDefault, ProviderHandle handle) throws WBEMException {

        mAdapter = adapter;
        mName = name;
        mPort = port;
        mProtocolIFType = protocolIFType;
        mProtocol = protocolName;
        mBoundedAddress = boundedAddress;
        mDefaultEnabled = enabledDefault;
        initialize(handle);
    }

    /**
     * @see EndPoint#getBoundToAddress()
     */
    @Override
    public InetAddress getBoundToAddress() {
        return mBoundedAddress;
    }

    /**
     * @see EndPoint#getEnabledDefault()
     */
    @Override
    public boolean getEnabledDefault() {
        return mDefaultEnabled;
    }

    /**
     * @see EndPoint#getName()
     */
    @Override
    public String getName() {
        return mName;
    }

    /**
     * @see EndPoint#getPort()
     */
    @Override
    public int getPort() {
        return mPort;
    }

    /**
     * @see EndPoint#getScheme()
     */
    @Override
    public String getScheme() {
        // The scheme is the name of the protocol interface type, not the protocol name string.
        return mProtocolIFType.getName();
    }

    /**
     * Obtains the TLS information from any WS_ProtocolServiceSettingData instances that are associated to the given
     * protocol, then stores the TLS information into the TLSInfo class. If an error occurs, this method returns null.
     * If any ciphers specified are not supported, or the keystore password cannot be decrypted, this method also
     * returns null.
     * 
     * @return the TLS information, or null
     */
    private TLSInfo getTLSInfo() {
        // Stays null on every path that does not reach the final constructor call, so the caller
        // gets null on any failure.
        TLSInfo tlsInfo = null;

        try {
            // A base path in the interop namespace with an empty class name; the generator derives
            // the protocol service path from it and the protocol name.
            CIMObjectPath op = new CIMObjectPath(null, null, null, JServerProperties.getInteropNamespace(), "", null);
            CIMObjectPath opProtocolService = ProtocolServiceProvider.generateProtocolServiceObjectPath(op, mProtocol);

            // Finds setting-data classes linked to the protocol service through
            // CIM_ElementSettingData, with the service in the ManagedElement role and the result
            // in the SettingData role.
            CloseableIterator<CIMClass> iter = mHandle.associatorClasses(opProtocolService, "CIM_ElementSettingData",
                    JServerSettings.replaceSchemaClassName("WS_ProtocolServiceSettingData"), "ManagedElement",
                    "SettingData", false);
            // Only the first associated class and its first instance are read; if either is
            // missing the method returns null without logging.
            if (iter.hasNext()) {
                CIMObjectPath opSettingData = new CIMObjectPath(null, null, null, opProtocolService.getNamespace(),
                        iter.next().getName(), null);
                CloseableIterator<CIMInstance> iterSettingData = mHandle.enumerateInstances(opSettingData, null);
                if (iterSettingData.hasNext()) {
                    CIMInstance instSettingData = iterSettingData.next();

                    // check ciphers first
                    String[] enabledCipherSuites = (String[]) instSettingData.getPropertyValue("EnabledCipherSuites");
                    // A non-null result lists the unsupported ciphers; it is logged and no TLS
                    // information is built.
                    String invalidCiphers = CipherUtilities.validateCiphers(enabledCipherSuites);
                    if (null != invalidCiphers) {
                        mLogger.log(Level.SEVERE,
                                "the SettingData instance, {0}, contains the following invalid ciphers: {1}",
                                new Object[] { instSettingData.getObjectPath(), invalidCiphers });
                    }
                    else {
                        String basedir = JServerProperties.getBasedir();
                        Boolean tempVal;

                        // mutual auth
                        tempVal = (Boolean) instSettingData.getPropertyValue("MutualAuthenticationRequired");
                        // A missing boolean property counts as false here and for the other flags
                        // below.
                        boolean authReq = null != tempVal ? tempVal.booleanValue() : false;

                        // certificate host validation
                        tempVal = (Boolean) instSettingData.getPropertyValue("ValidateCertHostName");
                        boolean validateCertHostname = null != tempVal ? tempVal.booleanValue() : false;

                        tempVal = null;

                        // key store
                        String keystore = (String) instSettingData.getPropertyValue("KeyStoreFile");
                        if (null != keystore) {
                            // MessageFormat puts the base directory in place of {0}; for example,
                            // "{0}/keys/server.jks" with base directory "/opt/ws" becomes
                            // "/opt/ws/keys/server.jks", and single quotes in the value are
                            // treated as MessageFormat quoting.
                            keystore = MessageFormat.format(keystore, basedir);
                        }

                        // trust store
                        String truststore = (String) instSettingData.getPropertyValue("TrustStoreFile");
                        if (null != truststore) {
                            truststore = MessageFormat.format(truststore, basedir);
                        }

                        // password
                        String encryptedPassword = (String) instSettingData.getPropertyValue("KeyStorePassword");
                        String decryptedPassword = null;
                        try {
                            // A decryption failure is logged and leaves the password null, which
                            // later stops the TLS information from being built.
                            decryptedPassword = TLSInfo.decryptPassword(encryptedPassword);
                        }
                        catch (Exception e) {
                            mLogger.log(Level.WARNING,
                                    "Could not decrypt keystore password in SettingData instance {0}",
                                    new Object[] { opSettingData });
                        }

                        String[] protocolVersions = (String[]) instSettingData.getPropertyValue("ProtocolVersions");

                        String[] namedGroups = (String[]) instSettingData.getPropertyValue("TLSNamedGroups");
                        // The named-group array becomes one comma-separated string; an absent
                        // property gives null and an empty array gives an empty string.
                        String tlsNamedGroups = null == namedGroups ? null : toCSV(namedGroups);

                        Boolean rejectRenegotiationValue = (Boolean) instSettingData
                                .getPropertyValue("RejectClientInitiatedRenegotiation");
                        boolean rejectClientInitiatedRenegotiation = null == rejectRenegotiationValue ? false
                                : rejectRenegotiationValue.booleanValue();

                        Boolean ocspStaplingEnabledValue = (Boolean) instSettingData
                                .getPropertyValue("OCSPStaplingEnabled");
                        boolean ocspStaplingEnabled = null == ocspStaplingEnabledValue ? false
                                : ocspStaplingEnabledValue.booleanValue();

                        Boolean cipherSuitesOrderedValue = (Boolean) instSettingData
                                .getPropertyValue("CipherSuitesOrdered");
                        boolean cipherSuitesOrdered = null == cipherSuitesOrderedValue ? false
                                : cipherSuitesOrderedValue.booleanValue();

                        UnsignedInteger16 ephemeralDHKeySizeValue = (UnsignedInteger16) instSettingData
                                .getPropertyValue("EphemeralDHKeySize");
                        // The key size is passed on as its decimal string, or null when the
                        // property is absent.
                        String ephemeralDHKeySize = null == ephemeralDHKeySizeValue ? null
                                : ephemeralDHKeySizeValue.toString();

                        // TLS information is built only when a password was decrypted, so an HTTPS
                        // endpoint without one gets null.
                        if (null != decryptedPassword) {
                            tlsInfo = new TLSInfo(authReq, validateCertHostname, keystore, decryptedPassword,
                                    truststore, enabledCipherSuites, protocolVersions, tlsNamedGroups,
                                    cipherSuitesOrdered, ocspStaplingEnabled, rejectClientInitiatedRenegotiation,
                                    ephemeralDHKeySize);
                        }
                    }
                }
            }
        }
        catch (WBEMException we) {
            // Store errors are logged with the protocol name, and the method still returns null
            // instead of throwing.
            mLogger.log(Level.SEVERE, "Caught error trying to get TLSInfo for protocol {0}: {1}",
                    new Object[] { mProtocol, we.getMessage() });
        }
        return tlsInfo;
    }

    /**
     * Restarts this endpoint bound to the given address. The port is left unchanged.
     * 
     * @param port The requested port (not used).
     * @param boundedAddress The address to bound this endpoint to.
     * 
     * @throws WBEMException
     */
    public void resetEndpoint(int port, InetAddress boundedAddress) throws WBEMException {
        // The old port is released before the address changes; the restart reuses mPort, so the
        // port argument has no effect.
        stopEndpoint();
        mBoundedAddress = boundedAddress;
        startEndpoint();
    }

    /**
     * @see EndPoint#setEnabledDefault(boolean)
     */
    @Override
    public void setEnabledDefault(boolean enabled) throws WBEMException {
        EnabledDefault newEnabledDefault = EnabledDefault.getEnabledDefault(enabled);

        // Get the persisted instance to modify
        CIMObjectPath op = new CIMObjectPath(null, null, null, JServerProperties.getInteropNamespace(), "", null);
        CIMObjectPath opProtocolEndpoint = TCPProtocolEndpointProvider.generateTCPProtocolEndpointObjectPath(op,
                mProtocol, mName);
        // Reads the persisted endpoint instance through the generated path after cleanSystemName.
        CIMInstance instProtocolEndpoint = mInternalProvider.getInstance(cleanSystemName(opProtocolEndpoint), null);

        UnsignedInteger16 enabledDefaultValue = (UnsignedInteger16) instProtocolEndpoint
                .getPropertyValue("EnabledDefault");
        // An absent property is treated as Disabled, so enabling it forces a write.
        EnabledDefault oldEnabledDefault = null != enabledDefaultValue ? EnabledDefault
                .getEnabledDefault(enabledDefaultValue.intValue()) : EnabledDefault.Disabled;

        // Writes only when the value changes, or when the stored number maps to no known value
        // (null), in which case the write happens anyway.
        if (null == oldEnabledDefault || newEnabledDefault != oldEnabledDefault) {
            // Update the property and save the instance
            CIMProperty<?>[] newProps = new CIMProperty<?>[] { new CIMProperty<UnsignedInteger16>("EnabledDefault",
                    CIMDataType.UINT16_T, new UnsignedInteger16(newEnabledDefault.getValue())) };
            // The derived instance carries the new EnabledDefault, and the property list passed to
            // modifyInstance limits the update to that single property.
            instProtocolEndpoint = deriveInstance(instProtocolEndpoint, newProps);
            mInternalProvider.modifyInstance(instProtocolEndpoint, new String[] { "EnabledDefault" });

            // Update the enabled default
            mDefaultEnabled = enabled;
        }

    }

    /**
     * Start the HTTP/HTTPS endpoint.
     */
    public void startEndpoint() throws WBEMException {
        // getHostName on the bound address may trigger a reverse name lookup; with no bound
        // address the adapter receives null.
        String boundedAddress = null != mBoundedAddress ? mBoundedAddress.getHostName() : null;

        // TLS settings are looked up only for HTTPS; for HTTP the adapter gets null.
        TLSInfo tlsInfo = mProtocolIFType == ProtocolIFType.HTTPS ? getTLSInfo() : null;
        mAdapter.createListeningPort(mPort, boundedAddress, tlsInfo);
    }

    /**
     * Stop the HTTP/HTTPS endpoint.
     */
    public void stopEndpoint() {
        // The adapter identifies the listening port by port number alone.
        mAdapter.deleteListeningPort(mPort);
    }

    /**
     * Gets a comma separated value list.
     * 
     * @param array
     * @return comma separated value string
     */
    private String toCSV(String[] array) {
        String result = "";
        // Appends a comma after each element and then drops the final one, e.g. {"a","b"} gives
        // "a,b," and then "a,b"; an empty array returns "".
        if (array.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : array) {
                sb.append(s).append(",");
            }
            result = sb.deleteCharAt(sb.length() - 1).toString();
        }
        return result;
    }

    private void writePortValue(int portValue, ProtocolIFType protocolIFType) {
        // Nothing is written when no properties file is configured.
        String propFile = JServerProperties.getOMCAPropertiesFile();

        if (propFile != null) {
            // The key is the protocol type's toString in lower case, and each call adds one
            // key=value line, such as key=5989 for port 5989.
            String protocolPortString = protocolIFType.toString().toLowerCase();

            try {
                // Append mode keeps the lines already in the file, so repeated calls add new lines
                // instead of replacing earlier ones.
                FileOutputStream fos = new FileOutputStream(propFile, true); // append mode
                StringBuffer buff = new StringBuffer(protocolPortString + "=" + portValue + "\n");
                byte[] vb = null;
                try {
                    vb = buff.toString().getBytes("UTF-8");
                }
                catch (Exception ee) {
                }

                // vb is null only if UTF-8 encoding threw; that case is logged and nothing is
                // written.
                if (vb == null || vb.length == 0) {
                    mLogger.warning("error writing port info to properties file for protocol:" + protocolPortString);
                }
                else {
                    fos.write(vb);
                    fos.close();
                }
            }
            catch (Exception e) {
                mLogger.warning("error writing port info to properties file for protocol:" + protocolPortString);

            }
        }

    }

}
