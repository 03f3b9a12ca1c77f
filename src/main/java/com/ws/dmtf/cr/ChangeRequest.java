/*
 * Holds one change request as mutable fields, two lists and three optional sub-requests, and moves
 * it between XML files and text. read parses a file into a DOM with external entities turned off
 * and hands it to ChangeRequestReader, whose visitDocument returns the populated object. write
 * hands this object and a version string to ChangeRequestWriter. writeHTML runs a stylesheet from
 * the classpath over an XML file on disk, not over this object's fields. verifyXMLDocument
 * validates a file against XML Schema and throws on the first error, and toString renders a
 * plain-text summary.
 */
package com.ws.dmtf.cr;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.wbem.client.WBEMClient;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ChangeRequest {

    /**
     * The leading slash makes Class.getResource look this path up from the classpath root instead
     * of relative to this class's package.
     */
    private static final String XSLFILE = "/com/ws/dmtf/cr/dmtfcr.xsl";

    // - Private		
    private String mTemplateVersion;
    private String mTemplateOrganization;
    private String mCRNumber;
    private boolean mErrata;
    private String mDateOriginated;
    private String mDateChanged;
    private String mAuthorName;
    private String mAuthorEmail;
    private String mDescription;
    private String mDependencies;
    private String mAllianceOrganization;
    private String mAllianceData;
    private String mBackground;
    private String mRequestedChange;
    /**
     * Both lists are final and created here, so they are never null, and their getters hand out
     * these same instances, so a caller that changes a returned list changes this request.
     */
    private final ArrayList<CRDiscussionPoint> mDiscussionPoint = new ArrayList<CRDiscussionPoint>();
    private final ArrayList<CRChangeHistory> mChangeHistory = new ArrayList<CRChangeHistory>();
    /**
     * mDSPInfo, mDocChange and mSchemaChange all stay null until their setters run; toString
     * checks the first two for null before using them.
     */
    private DSPChangeRequest mDSPInfo;
    private DocumentChangeRequest mDocChange = null;
    private SchemaChangeRequest mSchemaChange;

    /**
     * Default constructor.
     *
     */
    public ChangeRequest() {
        mDSPInfo = null;
    }

    public void addChangeHistory(final CRChangeHistory entry) {
        mChangeHistory.add(entry);
    }

    /**
     * Replaces an existing entry only: index must be from 0 to size minus 1, otherwise ArrayList
     * throws IndexOutOfBoundsException, so this cannot append.
     */
    public void setChangeHistory(int index, final CRChangeHistory entry) {
        mChangeHistory.set(index, entry);
    }

    /**
     * ArrayList.remove matches by equals and drops only the first match; an entry that is not in
     * the list leaves it unchanged.
     */
    public void removeChangeHistory(final CRChangeHistory entry) {
        mChangeHistory.remove(entry);
    }

    public void addDiscussionPoint(final CRDiscussionPoint point) {
        mDiscussionPoint.add(point);
    }

    /**
     * Same rule as setChangeHistory: index must already exist in the list.
     */
    public void setDiscussionPoint(int index, final CRDiscussionPoint point) {
        mDiscussionPoint.set(index, point);
    }

    public void removeDiscussionPoint(final CRDiscussionPoint point) {
        mDiscussionPoint.remove(point);
    }

    public String getAllianceData() {
        return mAllianceData;
    }

    public String getAllianceOrganization() {
        return mAllianceOrganization;
    }

    public String getAuthorEmail() {
        return mAuthorEmail;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public ArrayList<CRChangeHistory> getChangeHistory() {
        return mChangeHistory;
    }

    public ArrayList<CRDiscussionPoint> getDiscussionPoints() {
        return mDiscussionPoint;
    }

    public String getBackground() {
        return mBackground;
    }

    /**
     * Reads mDateChanged, which setDateModified writes.
     */
    public String getDateModified() {
        return mDateChanged;
    }

    public String getDateOriginated() {
        return mDateOriginated;
    }

    public String getDependencies() {
        return mDependencies;
    }

    public DocumentChangeRequest getDocumentChangeRequest() {
        return mDocChange;
    }

    /**
     * Paired with setDSPChangeRequest despite the different name.
     */
    public DSPChangeRequest getDSPRequestInfo() {
        return mDSPInfo;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCRNumber() {
        return mCRNumber;
    }

    public String getRequestedChange() {
        return mRequestedChange;
    }

    public SchemaChangeRequest getSchemaChangeRequest() {
        return mSchemaChange;
    }

    public String getTemplateOrganization() {
        return mTemplateOrganization;
    }

    public String getTemplateVersion() {
        return mTemplateVersion;
    }

    public boolean isErrata() {
        return mErrata;
    }

    public void setAllianceData(final String allianceData) {
        mAllianceData = allianceData;
    }

    public void setAllianceOrganization(final String allianceOrganization) {
        mAllianceOrganization = allianceOrganization;
    }

    public void setAuthorEmail(final String authorEmail) {
        mAuthorEmail = authorEmail;
    }

    public void setAuthorName(final String authorName) {
        mAuthorName = authorName;
    }

    public void setBackground(final String background) {
        mBackground = background;
    }

    public void setCRNumber(final String number) {
        mCRNumber = number;
    }

    public void setDateModified(final String dateChanged) {
        mDateChanged = dateChanged;
    }

    public void setDateOriginated(final String dateOriginated) {
        mDateOriginated = dateOriginated;
    }

    public void setDependencies(final String dependencies) {
        mDependencies = dependencies;
    }

    public void setDescription(final String description) {
        mDescription = description;
    }

    public void setDocumentChangeRequest(final DocumentChangeRequest doc) {
        mDocChange = doc;
    }

    public void setDSPChangeRequest(final DSPChangeRequest dsp) {
        mDSPInfo = dsp;
    }

    public void setErrata(final boolean errata) {
        mErrata = errata;
    }

    public void setRequestedChange(final String requestedChange) {
        mRequestedChange = requestedChange;
    }

    public void setSchemaChangeRequest(final SchemaChangeRequest scr) {
        mSchemaChange = scr;
    }

    public void setTemplateOrganization(final String value) {
        mTemplateOrganization = value;
    }

    public void setTemplateVersion(final String value) {
        mTemplateVersion = value;
    }

    /**
     * pClient and pNamespace are passed unchanged to ChangeRequestReader; the one-argument
     * overload passes null for both. A null file name is refused with IllegalArgumentException
     * before any parsing.
     */
    public static ChangeRequest read(final String pFileName, final WBEMClient pClient, final String pNamespace) throws Exception {

        if (null == pFileName) {
            throw new IllegalArgumentException("Filename cannot be null");
        }

        // Create builder
        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities from the input document
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // With expansion off, entity references stay in the DOM as reference nodes instead of
        // being replaced by their text, so the reader sees those nodes.
        builderFactory.setExpandEntityReferences(false);
        final DocumentBuilder builder = builderFactory.newDocumentBuilder();

        // Parse
        final Document document = builder.parse(new InputSource(new File(pFileName).toURI().toURL().toString()));

        // Create CR
        return new ChangeRequestReader(document, pClient, pNamespace).visitDocument();
    }

    public static ChangeRequest read(final String pFileName) throws Exception {
        return read(pFileName, null, null);
    }

    public void write(final String pFileName) throws Exception {
        // Without a version argument the writer is given "0.0.0".
        write(pFileName, "0.0.0");
    }

    public void write(final String pFileName, String pVersion) throws Exception {
        new ChangeRequestWriter().write(this, pFileName, pVersion);
    }

    // - Utilities 
    public void writeHTML(final String pXMLFileName, final String pHTMLFileName, final String orgName, final boolean conf) throws Exception {
        transform(pXMLFileName, XSLFILE, pHTMLFileName, orgName, conf);
    }

    private void transform(final String xmlFile, final String xslFile, final String htmlFile, final String orgName, final boolean conf) throws Exception {
        final TransformerFactory tFactory = TransformerFactory.newInstance();

        final Source xmlStream = new StreamSource(new File(xmlFile));
        // Class.getResource returns null when the stylesheet is not on the classpath, and the
        // openStream call on the next line then fails with a NullPointerException.
        final URL url = this.getClass().getResource(xslFile);
        final InputStream xslIn = url.openStream();
        // The finally block closes the stylesheet stream whether or not building or running the
        // transformer throws; the input and output files are opened from their File objects by the
        // transformer itself.
        try {
            final Source xsltStream = new StreamSource(xslIn);

            final Result htmlResult = new StreamResult(new File(htmlFile));

            final Transformer transf = tFactory.newTransformer(xsltStream);
            transf.setParameter("org", orgName);
            // The boolean is autoboxed to a Boolean for the stylesheet parameter.
            transf.setParameter("confidential", conf);
            transf.transform(xmlStream, htmlResult);
        } finally {
            xslIn.close();
        }
    }

    /**
     * Returns normally only if the file is well formed and valid. Since no schema source is set,
     * the parser takes the schema location from hints inside the document. Schema validation with
     * this attribute needs namespace awareness, which is set next.
     */
    public static void verifyXMLDocument(final String pFilename) throws Exception {
        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
        builderFactory.setValidating(true);
        builderFactory.setNamespaceAware(true);
        // Do not resolve external entities from the input document
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final DocumentBuilder builder = builderFactory.newDocumentBuilder();
        // Warnings are printed to standard error and parsing goes on; validation errors and fatal
        // errors are rethrown, so the first of them ends the parse and reaches the caller as a
        // SAXParseException.
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(final SAXParseException e) throws SAXException {
                System.err.println("Warning: " + e.getMessage());
            }

            public void error(final SAXParseException e) throws SAXException {
                throw e;
            }

            public void fatalError(final SAXParseException e) throws SAXException {
                throw e;
            }
        });
        // Unlike read, the name is given as a system identifier as it stands, so the parser
        // resolves it as a URI reference rather than as a file path.
        builder.parse(new InputSource(pFilename));
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        b.append("DMTF Change Request (");
        b.append(getTemplateOrganization());
        b.append(" ");
        b.append(getTemplateVersion());
        b.append(")\n\n");

        b.append("CR Number: \t\t");
        b.append(getCRNumber());
        b.append("\n");
        b.append("Errata: \t\t");
        b.append(isErrata());
        b.append("\n");
        b.append("Author Name: \t\t");
        b.append(getAuthorName());
        b.append("\n");
        b.append("Author Email: \t\t");
        b.append(getAuthorEmail());
        b.append("\n");
        b.append("Date Originated: \t");
        b.append(getDateOriginated());
        b.append("\n");
        b.append("Date Modified: \t\t");
        b.append(getDateModified());
        b.append("\n");
        b.append("Description: \t\t");
        b.append(getDescription());
        b.append("\n");
        b.append("Dependencies: \t\t");
        b.append(getDependencies());
        b.append("\n");
        b.append("Alliance Organization: \t");
        b.append(getAllianceOrganization());
        b.append("\n");
        b.append("Alliance Data: \t\t");
        b.append(getAllianceData());
        b.append("\n");

        b.append("\nBackground:\n\t");
        b.append(getBackground().trim());
        b.append("\n\n");

        b.append("\nRequested Change:\n\t");
        b.append(getRequestedChange().trim());
        b.append("\n");

        b.append("\n");
        // The document section appears only when a document change request is set, and looping
        // over its support files requires getSupportFiles to return a list rather than null.
        if (null != mDocChange) {
            final DocumentChangeRequest doc = getDocumentChangeRequest();

            b.append("Docuement Change Request");

            b.append("\tName: ");
            b.append(doc.getName());

            b.append("\tStatus: ");
            b.append(doc.getStatus());

            b.append("\tVersion: ");
            b.append(doc.getVersion());
            
            b.append("\tFilename: ");
            b.append(doc.getFileName());
            
            final ArrayList<String> supportFiles = doc.getSupportFiles();
            b.append("\tSupport files:");
            for (String fName : supportFiles) {
                b.append("\t\t"); b.append(fName);
            }
        }

        if (null != mDSPInfo) {
        }

        b.append("Discussion Points\n");
        // Each discussion point prints in list order: a tab-separated line of submitter,
        // organization and version, then its comment and resolution on indented lines, then a
        // blank line.
        for (CRDiscussionPoint point : mDiscussionPoint) {
            b.append("\t");
            b.append(point.getSubmitter());
            b.append("\t");
            b.append(point.getOrganization());
            b.append("\t");
            b.append(point.getVersion());
            b.append("\n\t");
            b.append(point.getComment());
            b.append("\n\t");
            b.append(point.getResolution());
            b.append("\n");
            b.append("\n");
        }

        b.append("\n");
        b.append("Change History\n");
        // Each history entry prints as one tab-separated line of version, date and description, in
        // list order.
        for (CRChangeHistory entry : mChangeHistory) {
            b.append("\t");
            b.append(entry.getVersion());
            b.append("\t");
            b.append(entry.getDate());
            b.append("\t");
            b.append(entry.getDescription());
            b.append("\n");
        }

        return b.toString();
    }
}
