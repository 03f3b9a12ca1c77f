package com.ws.wbem.client.adapter.cimxml;

import com.ws.wbem.client.adapter.common.HTTPServer;
import com.ws.wbem.client.adapter.common.TLSInfo;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.wbem.listener.IndicationListener;
import javax.wbem.listener.WBEMListener;

/**
 * Implementation of the WBEMListener interface which, as the name implies, is
 * implemented is using CIM-XML as the protocol between the CIMOMs and the
 * WBEMListeners. For CIM-XML c.f. DSP0200. This class implements the
 * listener defined in the CIM-XML specification.
 * 
 * @see javax.wbem.listener.WBEMListener
 */
public class CIMXMLListener implements WBEMListener
{
    /**
     * Nested class implementing the mapping of a
     * javax.wbem.listener.IndicationListener to port and how subscribers
     * (CIMOMs), send the processed indications to the Listener.
     * 
     */
    class Listener
    {
        /**
         * the port number the listener represented by this instance listens on.
         * Assigned by the constructor of this class.
         */
        private int mPort;

        /**
         * Server object. Not final to allow it to be garbage collected should
         * the HTTP server fail to start up (mainly there to minimise socket
         * usage).
         */
        private HTTPServer mServerListener;

        /**
         * The IndicationListener to handle all incoming indications directed to
         * this port.
         */
        private final IndicationListener mIndicationListener;

        /**
         * Constructor for a Listener object.
         * 
         * @param clientListener
         *            The listener receiving the indications.
         * @param port
         *            Port number to listen to; 0 will assign a port.
         * @param protocol
         *            Protocol to use; must not be null. TLS is used when a
         *            keystore property has been defined.
         * @param localAddr
         *            Address to bind to; null for all local addresses.
         * @throws Exception
         *             If something went wrong. Invalid parameters will render
         *             an <code>IllegalArgumentException</code> otherwise
         *             anything may be thrown.
         */
        public Listener(IndicationListener clientListener, int port,
                String protocol, String localAddr) throws Exception
        {
            // Only null is rejected here. Whether TLS is used is decided in start by the keystore
            // property, not by this value.
            if (null == protocol) throw new IllegalArgumentException(
                    "Protocol shall not be null.");

            mIndicationListener = clientListener;

            // The server is started from the constructor, so getPort is valid as soon as
            // construction returns. A failure to start means no Listener object is produced.
            start(localAddr, port);
        }

        /**
         * Return the port number on which the client listener "listens"; only
         * defined once "start" has been called.
         * 
         * @return Port number the client listener listens on.
         */
        int getPort()
        {
            return mPort;
        }

        /**
         * Start the listener that listens for incoming indications. After
         * having called this method some external apparatus has the assigned
         * port and can start indications with this listener.
         * 
         * @param localAddr
         *            Address to bind to; null for all local addresses.
         * @param port
         *            Port number on which to start the listener.
         * @throws Exception
         *             If the listener could not be started.
         */
        private synchronized void start(String localAddr, int port) throws Exception
        {
            try
            {
                // This is the exported method handler ...
                @SuppressWarnings("unused")
                CIMXMLListenerHandler uriHandler = new CIMXMLListenerHandler(
                        mIndicationListener);

                // Deal with SSL properties
                String keystore = mProperties.getProperty(
                        "javax.wbem.listener.keyStore", null);
                // A null tlsInfo makes the server plain HTTP. TLS is used only when the keystore
                // property is set.
                TLSInfo tlsInfo = null;
                if (null != keystore)
                {
                    // The trust store is optional. The first TLSInfo argument is true only when
                    // one is configured.
                    String truststore = mProperties.getProperty(
                            "javax.wbem.listener.trustStore", null);
                    String keystorePassword = mProperties.getProperty(
                            "javax.wbem.listener.keyStorePassword", null);
                    String ciphers = mProperties.getProperty(
                            "javax.wbem.listener.ciphers", null);
                    // With no cipher property, an empty list is passed rather than null.
                    String[] cipherList = new String[0];
                    // Whitespace around commas is dropped, so "A , B,C" gives ["A","B","C"].
                    // Whitespace at the very start or end of the whole string is kept.
                    if (null != ciphers) cipherList = ciphers.split("\\s*,\\s*");

                    tlsInfo = new TLSInfo(null != truststore, keystore,
                            keystorePassword, truststore, cipherList);
                }

                // Properties are read once, when the server starts. Later setProperty calls do not
                // affect servers already running.
                mServerListener = new HTTPServer(tlsInfo);
                mServerListener.setURLHandler("/", new CIMXMLListenerHandler(
                        mIndicationListener), null);
                mServerListener.start(localAddr, port);
                // Read back the real port. With port 0 the server chooses it, and this value
                // becomes the table key.
                mPort = mServerListener.getPort();
            } catch (IOException e)
            {
                // Dropping the reference lets a server that failed to start be collected. The
                // original exception is rethrown unchanged.
                mServerListener = null;
                throw e;
            }
        }

        /**
         * Stop this listener. Subsequent indications to the same port will be
         * rejected.
         */
        void stop()
        {
            // A null server is skipped, so stop can be called safely on a listener whose start
            // failed.
            if (null != mServerListener) mServerListener.stop();
        }
    }

    /**
     * A Hashtable to store the Listener objects against port numbers. Single
     * Hashtable to allow thread safe access.
     */
    private final Hashtable<Integer, Listener> mListenerTable = new Hashtable<Integer, Listener>();

    /**
     * The properties associated with the listener.
     */
    private final Properties mProperties = new Properties();

    /**
     * Register a new IndicationListener on a port and a protocol. Meaning that
     * the IndicatonListener will receive all indications on that particular
     * port. The assigned port shall be returned.
     * 
     * @param pListener
     *            The client listener
     * @param pPort
     *            Port number to listen to: 0 assigns a random port this method
     *            always assigns a port.
     * @param pProtocol
     *            protocol to use, either "HTTP" or "HTTPS"
     * @return The assigned port number.
     * @throws IllegalArgumentException
     *             if the parameters are illegal or the listener could not be
     *             started.
     * @see javax.wbem.listener.WBEMListener#addListener(javax.wbem.listener.IndicationListener,
     *      int, java.lang.String)
     * @see javax.wbem.listener.IndicationListener
     */
    @Override
    public int addListener(IndicationListener pListener, int pPort,
            String pProtocol)
    {
        // No local address: the listener binds to all local addresses.
        return addListener(pListener, pPort, pProtocol, null);
    }

    /**
     * Same as WBEMListener.addListener(IndicationListener, int, String),
     * binding to the given local address.
     * 
     * @param pListener
     *            The client listener
     * @param pPort
     *            Port number to listen to: 0 assigns a random port this method
     *            always assigns a port.
     * @param pProtocol
     *            protocol to use, either "HTTP" or "HTTPS"
     * @return The assigned port number.
     * @throws IllegalArgumentException
     *             if the parameters are illegal or the listener could not be
     *             started.
     * @see javax.wbem.listener.IndicationListener
     * @see javax.wbem.listener.WBEMListener#addListener(javax.wbem.listener.IndicationListener,
     *      int, java.lang.String)
     */
    @Override
    public int addListener(IndicationListener pListener, int pPort,
            String pProtocol, String localAddr)
    {
        try
        {
            // Any failure to construct or start the listener, checked or not, leaves here as an
            // IllegalArgumentException.
            Listener listener = new Listener(pListener, pPort, pProtocol, localAddr);

            // Keyed by the assigned port, not the requested one. Adding a second listener on the
            // same port replaces the earlier table entry.
            mListenerTable.put(new Integer(listener.getPort()), listener);

            return listener.getPort();
        } catch (Exception e)
        {
            // Only the message is kept; the cause is not attached.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Retrieve a property associated with the Listener.
     * 
     * @param name
     *            String name of the property
     * 
     * @return String property value or <code>null</code>
     */
    @Override
    public String getProperty(String name)
    {
        return mProperties.getProperty(name);
    }

    /**
     * Stop a listener. This means to free up the resources that are
     * allocated by that listener. This may include that a server is closed ...
     * 
     * @see javax.wbem.listener.WBEMListener#removeListener(int)
     * @see javax.wbem.listener.IndicationListener
     */
    @Override
    public void removeListener(int pPort)
    {
        // Ports with no registered listener are ignored without error.
        Listener listener = mListenerTable.remove(new Integer(pPort));

        if (listener != null) listener.stop();
    }

    /**
     * Add a property to the Listener, or remove it when the value is
     * <code>null</code>. Properties exist independent of the existence of any
     * Listener registered with the Listener. Properties shall be used to
     * provide Keystore and Truststore information, for example:
     * {javax.wbem.listener.keyStore},{javax.wbem.listener.trustStore},
     * {javax.wbem.listener.keyStorePassword}
     */
    @Override
    public void setProperty(String name, String value)
    {
        // Properties is a Hashtable and rejects null values, so a null value is turned into a
        // removal instead of a NullPointerException.
        if (null == value) mProperties.remove(name);
        else
            mProperties.put(name, value);
    }
}
