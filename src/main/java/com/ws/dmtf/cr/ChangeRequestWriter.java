/*
 * Serializes a change request into an indented UTF-8 XML file by pushing SAX events into an
 * identity TransformerHandler, which writes them out as text. The write method emits a fixed
 * sequence: a root element carrying the tool version, CR and AUTHOR attribute-only elements,
 * optional text sections, optional ALLIANCE, SCHEMA, DSPREQUEST and SPECIFICATION blocks, then the
 * discussion-point and change-history lists. Text-only elements go through writeRaw, which skips
 * null or empty values. For a schema change, writeSchema splits a MOF rendering of the old and new
 * class on COMMON, ADD and DEL markers and writes each marked segment as an element of that name.
 * A single AttributesImpl is reused, cleared before each element.
 */
package com.ws.dmtf.cr;

import java.io.FileOutputStream;

import javax.cim.CIMClass;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

class ChangeRequestWriter {
	/**
	 * Type string passed for every attribute, since all values are plain character data.
	 */
	private static final String CDATA = "CDATA";

	public ChangeRequestWriter() {

	}


	/**
	 * Opens pFileName first, creating or truncating it, and the finally block closes the stream
	 * even when a later call throws, so a failure can leave a partly written file; pVersion only
	 * fills the TOOLVERSION attribute.
	 */
	public void write(ChangeRequest pCR, String pFileName, String pVersion)
		throws Exception {
		FileOutputStream f_out = new FileOutputStream(pFileName);
		try {
		StreamResult streamResult = new StreamResult(f_out);
		SAXTransformerFactory tf = (SAXTransformerFactory)
		TransformerFactory.newInstance();

		// An identity handler: SAX events sent to hd are serialized unchanged to its result using
		// the output properties set on its transformer.
		TransformerHandler hd = tf.newTransformerHandler();
		Transformer serializer = hd.getTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
		serializer.setOutputProperty(OutputKeys.MEDIA_TYPE,"text/xml");
		serializer.setOutputProperty(OutputKeys.INDENT,"yes");

		// The result must be attached before any SAX event is sent to the handler.
		hd.setResult(streamResult);

		// stylesheet processing instruction
		hd.processingInstruction("xml-stylesheet",
			"href=\"http://schemas.dmtf.org/dmtfcr.xsl\" type=\"text/xsl\"");
		hd.startDocument();

		// create an AttributesImpl instance for SAX events
	  AttributesImpl atts = new AttributesImpl();

	  // DMTFCR - RootElement //
	  atts.addAttribute("", "", "ORGANIZATION", CDATA, "DMTF");
	  atts.addAttribute("", "", "VERSION", CDATA, "3.0.0");
	  atts.addAttribute("", "", "TOOLVERSION", CDATA, pVersion);
	  // The root element stays open until the end, so every later element is nested inside it.
	  hd.startElement("","","DMTFCR",atts);

	  // CR - Header //
	  atts.clear();
	  atts.addAttribute("", "", "NUMBER", CDATA, pCR.getCRNumber());
	  // Booleans are written as the text true or false.
	  atts.addAttribute("", "", "ERRATA", CDATA, String.valueOf(pCR.isErrata()));
	  atts.addAttribute("", "", "DATE_ORIGINATED", CDATA, pCR.getDateOriginated());
	  atts.addAttribute("", "", "DATE_MODIFIED", CDATA, pCR.getDateModified());
	  // CR and AUTHOR are empty elements that carry only attributes.
	  hd.startElement("","","CR",atts);
	  hd.endElement("","","CR");

	  // AUTHOR - Header //
	  atts.clear();
	  atts.addAttribute("", "", "NAME", CDATA, pCR.getAuthorName());
	  atts.addAttribute("", "", "EMAIL", CDATA, pCR.getAuthorEmail());
	  hd.startElement("","","AUTHOR",atts);
	  hd.endElement("","","AUTHOR");

	  // DESCRIPTION - Header //
	  writeRaw(hd, "DESCRIPTION", pCR.getDescription());

	  // DEPENDENCIES - Header //
	  writeRaw(hd, "DEPENDENCIES", pCR.getDependencies());

	  // ALLIANCE - Header //

	  if (null != pCR.getAllianceOrganization()) {
		// Clearing is required because atts is shared; without it the previous element's
		// attributes would be repeated here.
		atts.clear();
		atts.addAttribute("", "", "ORGANIZATION", CDATA, pCR.getAllianceOrganization());
		hd.startElement("", "", "ALLIANCE", atts);
		// DATA is nested only when alliance data exists, and writeRaw also drops it when empty.
		if (null != pCR.getAllianceData()) {
		  writeRaw(hd, "DATA", pCR.getAllianceData());
		}
		hd.endElement("", "", "ALLIANCE");
	  }

	  // BACKGROUND - Header //
	  writeRaw(hd, "BACKGROUND", pCR.getBackground());

	  // REQUESTEDCHANGE - Header //
	  writeRaw(hd, "REQUESTEDCHANGE", pCR.getRequestedChange());

	  // SCHEMA - Header //
	  if (null != pCR.getSchemaChangeRequest()) {
		SchemaChangeRequest scr = pCR.getSchemaChangeRequest();

		atts.clear();
		atts.addAttribute("", "", "NAME", CDATA, scr.getName());
		atts.addAttribute("", "", "MODEL", CDATA, scr.getModel());
		atts.addAttribute("", "", "VERSION", CDATA, scr.getVersion());
		atts.addAttribute("", "", "STATUS", CDATA, scr.getStatus());
		atts.addAttribute("", "", "FILENAME", CDATA, scr.getFileName());

		hd.startElement("","","SCHEMA",atts);

		// MOF - Header //
		atts.clear();
		// MOF has no attributes; its children are the COMMON, ADD and DEL elements produced by
		// writeSchema.
		hd.startElement("","","MOF",atts);
		atts.clear();
		writeSchema(hd, scr.getNewClass(), scr.getOriginalClass());
		hd.endElement("","","MOF");
		hd.endElement("","","SCHEMA");

	  }

	  // DSPREQUEST - Header //
	  if (null != pCR.getDSPRequestInfo()) {
		DSPChangeRequest dsp = pCR.getDSPRequestInfo();
		// DSPREQUEST - output //
		atts.clear();
		atts.addAttribute("", "", "SC", CDATA, dsp.getSubCommittee());
		atts.addAttribute("", "", "WG", CDATA, dsp.getWorkingGroup());
		atts.addAttribute("", "", "INCITS", CDATA, String.valueOf(dsp.isINCITS()));
		atts.addAttribute("", "", "FASTTRACK", CDATA, String.valueOf(dsp.isFasttrack()));
		hd.startElement("","","DSPREQUEST",atts);

		// DOCUMENT - output //
		atts.clear();
		atts.addAttribute("", "", "NAME", CDATA, dsp.getName());
		atts.addAttribute("", "", "ORGANIZATION", CDATA, dsp.getOrganization());
		atts.addAttribute("", "", "TRANSFER", CDATA, String.valueOf(dsp.isTransfer()));
		atts.addAttribute("", "", "WIP", CDATA, String.valueOf(dsp.isWIP()));
		atts.addAttribute("", "", "PUGVERSION", CDATA, dsp.getPUGVersion());
		hd.startElement("","","DOCUMENT",atts);
		hd.endElement("","","DOCUMENT");

		// DESCRIPTION - output //
		writeRaw(hd, "DESCRIPTION", dsp.getDescription());
		hd.endElement("","","DSPREQUEST");
	  }

	  // SPECIFICATION - Header //
	  if (null != pCR.getDocumentChangeRequest()) {
		DocumentChangeRequest doc = pCR.getDocumentChangeRequest();
		// SPECIFICATION - output //
		atts.clear();
		atts.addAttribute("", "", "NAME", CDATA, doc.getName());
		atts.addAttribute("", "", "VERSION", CDATA, doc.getVersion());
		atts.addAttribute("", "", "STATUS", CDATA, doc.getStatus());
		atts.addAttribute("", "", "FILENAME", CDATA, doc.getFileName());

		hd.startElement("","","SPECIFICATION",atts);
		// SUPPORTFILES - output //
		for (String name : doc.getSupportFiles()) {
		  atts.clear();
		  atts.addAttribute("", "", "FILENAME", CDATA, name);
		  hd.startElement("", "", "SUPPORTFILE", atts);

		  hd.endElement("", "", "SUPPORTFILE");
		}
		hd.endElement("","","SPECIFICATION");
	  }

	  // DISCUSSION POINTS - Header //
	  atts.clear();
	  // DISCUSSION_POINTS and CHANGE_HISTORY are always written, as empty elements when their
	  // lists have no entries.
	  hd.startElement("","","DISCUSSION_POINTS",atts);
	  for (CRDiscussionPoint dp_entry : pCR.getDiscussionPoints()) {
		// DP_ENTRY - output //
		atts.clear();
		atts.addAttribute("", "", "SUBMITTER", CDATA, dp_entry.getSubmitter());
		atts.addAttribute("", "", "ORG", CDATA, dp_entry.getOrganization());
		atts.addAttribute("", "", "VERSION", CDATA, dp_entry.getVersion());
		// toString is called on the resolution, so a null resolution throws NullPointerException
		// and aborts the write.
		atts.addAttribute("", "", "RESOLUTION", CDATA, dp_entry.getResolution().toString());

		hd.startElement("","","DP_ENTRY",atts);

		// COMMENT - output //
		writeRaw(hd, "COMMENT", dp_entry.getComment());
		// Each text child is omitted when null or empty, so a DP_ENTRY may have no children.
		writeRaw(hd, "RESOLUTIONCOMMENT", dp_entry.getResolutionComment());
		hd.endElement("","","DP_ENTRY");
	  }

	  hd.endElement("","","DISCUSSION_POINTS");

	  // Change History //
	  atts.clear();
	  hd.startElement("","","CHANGE_HISTORY",atts);
	  for (CRChangeHistory ch_entry : pCR.getChangeHistory()) {
		// CH_ENTRY - output //
		atts.clear();
		atts.addAttribute("", "", "DATE", CDATA, ch_entry.getDate());
		atts.addAttribute("", "", "VERSION", CDATA, ch_entry.getVersion());
		atts.addAttribute("", "", "DESCRIPTION", CDATA, ch_entry.getDescription());
		// no child elements
		hd.startElement("","","CH_ENTRY",atts);
		hd.endElement("","","CH_ENTRY");
	  }
	  hd.endElement("","","CHANGE_HISTORY");

	  hd.endElement("","","DMTFCR");
	  // Closing the root and ending the document completes the serialization before the finally
	  // block closes the file.
	  hd.endDocument();
		} finally {
			f_out.close();
		}
	}

	/**
	 * Writes value as the text content of an element named tag, or writes nothing at all when
	 * value is null or empty; characters such as < and & in value are escaped by the serializer
	 * rather than treated as markup.
	 */
	private void writeRaw(TransformerHandler phandler, String tag, String value)
		throws SAXException {

	  if (null == value || value.equals("")) {
		return;
	  }

	  phandler.startElement("","",tag,null);
	  if (value != null) {
		phandler.characters(value.toCharArray(), 0, value.length());
	  }
	  phandler.endElement("","",tag);
	}

	private void writeCommon(TransformerHandler phandler, String value)
		throws SAXException  {

	  // The == test compares references, so an empty string that is not this literal passes
	  // through here and is then dropped by the equals check in writeRaw.
	  if (null == value || value == "") { return;   }	
	  writeRaw(phandler, "COMMON", value);
	}

	private void writeAdd(TransformerHandler phandler, String value)
		throws SAXException  {

	  if (null == value || value == "") { return;   }	
	  writeRaw(phandler, "ADD", value);
	}

	private void writeDel(TransformerHandler phandler, String value)
		throws SAXException  {

	  if (null == value || value == "") { return;   }	
	  writeRaw(phandler, "DEL", value);
	}



	/**
	 * Turns a marked-up MOF diff into elements. For example, if the split yields COMMON, "class A
	 * {", </COMMON>, ADD, "x;", </ADD>, the output is a COMMON element with "class A {" followed
	 * by an ADD element with "x;"; closing markers and any text outside a marker pair are ignored.
	 */
	private void writeSchema(TransformerHandler pHandler, CIMClass newClass, CIMClass oldClass)
		throws SAXException {

	  final String COMMON = "<COMMON>";
	  final String ADD = "<ADD>";
	  final String DEL = "<DEL>";
	  String pattern =
		COMMON + "|" + "</COMMON>" + "|" +
		ADD + "|" + "</ADD>" + "|" +
		DEL + "|" + "</DEL>";

	  MOFStyleFormatter mf = new MOFStyleFormatter();
	  // The formatter takes the old class first and then the new one, the reverse of this method's
	  // parameter order.
	  String mofText = mf.cimClass(oldClass, newClass);

	  Splitter splitter = new Splitter(pattern, true);
	  // The loop relies on the split result including the marker tokens themselves, which is what
	  // the true argument is passed for.
	  String[] parts = splitter.split(mofText);

	  for (int i=0; i<parts.length; i++) {
		String part = parts[i];
		if (part.equals(COMMON)) {
		  // ++i consumes the segment after an opening marker so it is not tested as a marker; an
		  // opening marker in the last position would index past the end of the array.
		  writeCommon(pHandler, parts[++i]);
		}
		if (part.equals(ADD)) {
		  writeAdd(pHandler, parts[++i]);
		}
		if (part.equals(DEL)) {
		  writeDel(pHandler, parts[++i]);
		}
	  }
	}

}
