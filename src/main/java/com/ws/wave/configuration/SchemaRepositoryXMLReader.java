package com.ws.wave.configuration;

import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates a hashtable of all the versions and namespaces listed in the
 * Schema Repository from the passed in document. Performs the parsing of
 * the Schema Repository document.
 */
class SchemaRepositoryXMLReader {

    /**
     * Private constructor.
     */
    private SchemaRepositoryXMLReader() {

    }

    /**
     * Parses the contents of the passed in Schema Repository document.
     *
     * @param doc the Schema Repository document
     */
    protected SchemaRepositoryXMLReader(Document doc) {
        this();
        this.document = doc;
    }

    /**
     * Returns schema name -> (version -> namespace). Also records LOCATION as a side effect, so
     * call this before getLocation. Throws IllegalArgumentException if the root element is not
     * SCHEMAREPOSITORY.
     */
    protected Hashtable<String, Hashtable<String, String>> visitDocument() {
        Element node = document.getDocumentElement();
        if (null != node && node.getTagName().equals("SCHEMAREPOSITORY")) {
            return visitElement_SCHEMAREPOSITORY(node);
        } else {
            throw new IllegalArgumentException("Invalid Schema Repository File!");
        }
    }

    /**
     * Returns the location that was found in the Schema Repository document.
     * 
     * @return the location that was found in the Schema Repository document.
     */
    protected String getLocation() {
        // Null until visitDocument has run, and still null if the root element has no LOCATION
        // attribute.
        return location;
    }

    private class Entry {
        private String mVersion;
        private String mNamespace;

        public Entry(String namespace, String version){
            mNamespace = namespace;
            mVersion = version;
        }

        public String getVersion(){
            return mVersion;
        }

        public String getNamespace(){
            return mNamespace;
        }
    }

    /**
     * A missing NAMESPACE or VERSION attribute leaves that field null. Child nodes are walked, but
     * no node type is acted on.
     */
    private Entry visitElement_VERSION(Element node) {
        String versionNS = null;
        String version = null;

        NamedNodeMap attributeNodes = node.getAttributes();
        for (int j = 0; j < attributeNodes.getLength(); j++) {
            Attr attributeNode = (Attr) attributeNodes.item(j);
            if (attributeNode.getName().equals("NAMESPACE")) {
                versionNS = attributeNode.getValue();
            }
            if (attributeNode.getName().equals("VERSION")) {
                version = attributeNode.getValue();
            }
        }

        NodeList childNodes = node.getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node childNode = childNodes.item(j);
            switch (childNode.getNodeType()) {

                default:
                    break;
            }
        }

        return new Entry(versionNS,version);
    }
    
    private class SchemaEntry{
        private String mName;
        private Hashtable<String,String> mTable;

        public SchemaEntry(String name, Hashtable<String, String> versions){
            mName = name;
            mTable = versions;
        }

        public String getName(){
            return mName;
        }

        public Hashtable<String, String> getTable(){
            return mTable;
        }
    }

    /**
     * Versions are keyed by the VERSION value, so a repeated version keeps the namespace of the
     * last element with it. A schema with no VERSION children gets an empty table.
     */
    private SchemaEntry visitElement_SCHEMA(Element node) {
        String schemaName = null;
        Hashtable<String, String> versionNsPairs = new Hashtable();

        NamedNodeMap attributeNodes = node.getAttributes();
        for (int j = 0; j < attributeNodes.getLength(); j++) {
            Attr attributeNode = (Attr) attributeNodes.item(j);
            if (attributeNode.getName().equals("NAME")) {
                schemaName = attributeNode.getValue();
            }
        }

        NodeList childNodes = node.getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node childNode = childNodes.item(j);
            switch (childNode.getNodeType()) {
                case Node.ELEMENT_NODE: {
                    Element el = (Element) childNode;
                    if (el.getTagName().equals("VERSION")) {
                        Entry entry = visitElement_VERSION(el);
                        // Hashtable rejects null keys and values, so a VERSION element lacking
                        // either attribute makes this put throw NullPointerException.
                        versionNsPairs.put(entry.getVersion(), entry.getNamespace());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return new SchemaEntry(schemaName, versionNsPairs);
    }

    /**
     * First sniffs and parses the LOCATION attribute of the SCHEMAREPOSITORY
     * element, then sniffs out any SCHEMA elements and passes them to the
     * visitElement_SCHEMA method.
     *
     * @return a hashtable of hashtables for each schema that is represented by
     * the SCHEMA elements in the Schema Repository.
     */
    private Hashtable<String, Hashtable<String, String>> visitElement_SCHEMAREPOSITORY(Element node) {

        Hashtable<String, Hashtable<String, String>> schemaList = new Hashtable();

        NamedNodeMap attributeNodes = node.getAttributes();
        for (int j = 0; j < attributeNodes.getLength(); j++) {
            Attr attributeNode = (Attr) attributeNodes.item(j);
            if (attributeNode.getName().equals("LOCATION")) {
                location = attributeNode.getValue();
            }
        }

        NodeList childNodes = node.getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node childNode = childNodes.item(j);
            switch (childNode.getNodeType()) {
                case Node.ELEMENT_NODE: {
                    Element el = (Element) childNode;
                    if (el.getTagName().equals("SCHEMA")) {
                        SchemaEntry entry = visitElement_SCHEMA(el);
                        // A repeated NAME replaces the earlier schema's table. A SCHEMA without
                        // NAME gives a null key, and put throws NullPointerException.
                        schemaList.put(entry.getName(), entry.getTable());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return schemaList;
    }

    private Document document;
    private String location;
}
