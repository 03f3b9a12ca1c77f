/*
 * Serializes a MessageRegistry into an indented UTF-8 XML file by sending SAX events to an
 * identity TransformerHandler whose serializer writes to a FileOutputStream. The constructor
 * rejects a null filename and then calls write, so building an instance is what produces the file
 * and the object keeps no state afterwards. write walks the registry top-down: header comments,
 * the REGISTRY root, a REGISTRY_DECLARATION built from identification and optional metadata, then
 * one MESSAGE per registry key with its id, description, components and optional error or alert
 * fixed values. addInstanceValue is the shared helper that emits each fixed instance value, and
 * every startElement it or write issues must be matched by an endElement in reverse order for the
 * output to stay well formed.
 */
package com.ws.dmtf.mr;

import java.io.FileOutputStream;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

/**
 * A package private class used to serialize a {@code MessageRegistry} to a XML document file compatible with the DMTF
 * MessageRegistry.xsd
 *
 */
class MessageRegistryWriter {

    /**
     * Creates a new instance and immediately writes the {@code MessageRegistry} to the provided output file
     *
     * @param filename name of the XML doc to create
     * @param registry registry to serialize
     * @throws Exception on I/O errors or invalid input
     */
    MessageRegistryWriter(String filename, MessageRegistry registry) throws Exception {

        // Only the filename is checked here; a null registry is not caught and fails later inside
        // write when its document header is first read.
        if (null == filename) {
            throw new IllegalArgumentException("Filename can not be null!");
        }

        // All work happens during construction, so a caller gets either a fully written file or an
        // exception, never an instance to call later.
        this.write(filename, registry);
    }

    /**
     * Creates the output file from the provided MessageRegistry and writes it to the provided filename.
     *
     * @param filename name of the output registry file
     * @param registry the Java MessageRegistry object
     * @throws Exception if errors occur during processing
     */
    private void write(String filename, MessageRegistry registry) throws Exception {
        // Opening the stream creates or truncates the file before any XML is produced, and
        // try-with-resources closes it on both success and failure, so an exception part way
        // through can leave a partially written file behind.
        try (FileOutputStream f_out = new FileOutputStream(filename)) {
            // The StreamResult wraps the open stream, so the serializer writes straight into the
            // file as the SAX events arrive instead of building a tree in memory.
            StreamResult streamResult = new StreamResult(f_out); //single result
            // The cast assumes the default TransformerFactory also implements
            // SAXTransformerFactory, which is required for newTransformerHandler; with no
            // stylesheet the handler performs an identity transform that just serializes the
            // events it receives.
            SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
            // SAX2.0 ContentHandler.    
            TransformerHandler hd = tf.newTransformerHandler();
            // The serializer settings must be applied on this Transformer before setResult and
            // startDocument, because they control how the following events are written.
            Transformer serializer = hd.getTransformer();
            // UTF-8 is declared in the XML header and used for the bytes; INDENT together with the
            // indent amount on the next line gives four-space nesting.
            serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            // This key is understood by Apache-derived serializers such as the JDK's built-in one;
            // other implementations may ignore it.
            serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            // Asks for standalone="yes" in the XML declaration through the standard standalone
            // output property.
            serializer.setOutputProperty("standalone", "yes");
            try {
               // This vendor-specific property is rejected with an IllegalArgumentException by
               // serializers that do not know it; the catch swallows that so the file is still
               // written with the settings that were accepted.
               serializer.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
            } catch (java.lang.IllegalArgumentException iae) {
               // ignore if not supported
            }
            
            // The result must be attached before the first SAX event, otherwise the handler has
            // nowhere to send its output.
            hd.setResult(streamResult);
            
            // startDocument opens the event stream; every later call must come before the matching
            // endDocument at the end of the try block.
            hd.startDocument();
            
            // Each header string becomes its own XML comment ahead of the root element, in list
            // order; an empty list simply produces no comments.
            for (String s : registry.getDocumentHeader()) {
                hd.comment(s.toCharArray(), 0, s.length());
            }
            
            //begin the REGISTRY element
            AttributesImpl atts = new AttributesImpl();
            // The three namespace and schema-location declarations are passed as ordinary
            // attributes on the root, so the serializer copies them out by qualified name exactly
            // as given.
            atts.addAttribute("http://www.w3.org/2001/XMLSchema-instance", "", 
                "xmlns:xsi", "CDATA", "http://www.w3.org/2001/XMLSchema-instance");
            atts.addAttribute("http://schemas.dmtf.org/wbem/messageregistry/1", 
                "", "xmlns", "CDATA", "http://schemas.dmtf.org/wbem/messageregistry/1");
            atts.addAttribute(
                "http://schemas.dmtf.org/wbem/messageregistry/1 http://schemas.dmtf.org/wbem/messageregistry/1/dsp0228_1.1.xsd",
                "", "xsi:schemaLocation", "CDATA",
                "http://schemas.dmtf.org/wbem/messageregistry/1 http://schemas.dmtf.org/wbem/messageregistry/1/dsp0228_1.1.xsd");

            // Empty namespace URI and local name with a qualified name is the pattern used for
            // every element here, so elements are written under the default namespace declared on
            // the root.
            hd.startElement("", "", "REGISTRY", atts);

            // REGISTRY_DECLARATION has no attributes and wraps IDENTIFICATION, the optional
            // SPECIFICATION, CIM_SCHEMA, OWNING_ENTITY and DESCRIPTION, in that order.
            hd.startElement("", "", "REGISTRY_DECLARATION", null);

            // A fresh AttributesImpl is created before each element that carries attributes, so
            // attributes from the root element do not leak into IDENTIFICATION.
            atts = new AttributesImpl();

            // getIdentification must not be null; ID is written only when a specification id is
            // present, while NAME and VERSION are added whatever their values.
            if (null != registry.getIdentification().getSpecificationID()) {
                atts.addAttribute("",
                        "",
                        "ID",
                        "CDATA",
                        registry.getIdentification().getSpecificationID());
            }

            atts.addAttribute("", "", "NAME", "CDATA", registry.getIdentification().getName());

            atts.addAttribute("", "", "VERSION", "CDATA", registry.getIdentification().getVersion());

            //DefaultLanguage is English
            String lang = "en";
            // LANGUAGE falls back to English: a null language writes LANGUAGE="en", while a value
            // such as "de" is written unchanged.
            if(null != registry.getIdentification().getLanguage()) {
                lang = registry.getIdentification().getLanguage();
            }
            atts.addAttribute("", "", "LANGUAGE", "CDATA", lang);

            // IDENTIFICATION is emitted as an empty element; all of its data travels in the
            // attributes gathered above.
            hd.startElement("", "", "IDENTIFICATION", atts);

            // no content - no characters()

            // end IDENTIFICATION
            hd.endElement("", "", "IDENTIFICATION");

            // The whole SPECIFICATION element is skipped when the registry has no specification id
            // object; when present it holds NAME, an optional DSP_NUMBER taken from that object's
            // own specification id, and VERSION.
            if (null != registry.getSpecificationID()) {
                atts = new AttributesImpl();

                atts.addAttribute("", "", "NAME", "CDATA",
                        registry.getSpecificationID().getName());

                if (null != registry.getSpecificationID().getSpecificationID()) {
                    atts.addAttribute("", "",
                            "DSP_NUMBER",
                            "CDATA",
                            registry.getSpecificationID().getSpecificationID());
                }

                atts.addAttribute("", "",
                        "VERSION",
                        "CDATA",
                        registry.getSpecificationID().getVersion());

                hd.startElement("", "", "SPECIFICATION", atts);

                // This OWNING_ENTITY is nested inside SPECIFICATION and comes from the
                // specification object, separate from the registry-level OWNING_ENTITY written
                // further down.
                if (null != registry.getSpecificationID().getOrganization()) {
                    String organization = registry.getSpecificationID().getOrganization();

                    // begin element
                    hd.startElement("", "", "OWNING_ENTITY", null);
                    // content characters
                    hd.characters(organization.toCharArray(), 0, organization.length());
                    // end element
                    hd.endElement("", "", "OWNING_ENTITY");
                }
                
                // end SPECIFICATION
                hd.endElement("", "", "SPECIFICATION");
            }
            
            // CIM_SCHEMA is written only when a schema version exists, as an empty element
            // carrying that version as its VERSION attribute.
            if (null != registry.getCIMSchemaVersion()) {
                atts = new AttributesImpl();
                atts.addAttribute("", "", "VERSION", "CDATA", registry.getCIMSchemaVersion());
                hd.startElement("", "", "CIM_SCHEMA", atts);
                // no content - no characters()
                hd.endElement("", "", "CIM_SCHEMA");
            }

            // The registry-level owning entity, when set, is written as text content directly
            // under REGISTRY_DECLARATION after CIM_SCHEMA.
            if (null != registry.getOwningEntity()) {
                String owningEntity = registry.getOwningEntity();

                // begin element
                hd.startElement("", "", "OWNING_ENTITY", null);
                // content characters
                hd.characters(owningEntity.toCharArray(), 0, owningEntity.length());
                // end element
                hd.endElement("", "", "OWNING_ENTITY");
            }

            // The registry description, when set, closes out REGISTRY_DECLARATION as a text-only
            // DESCRIPTION element.
            if (null != registry.getDescription()) {
                String description = registry.getDescription();

                // begin element
                hd.startElement("", "", "DESCRIPTION", null);
                // content characters
                hd.characters(description.toCharArray(), 0, description.length());
                // end element
                hd.endElement("", "", "DESCRIPTION");
            }

            // end REGISTRY_DECLARATION
            hd.endElement("", "", "REGISTRY_DECLARATION");
            
            //begin registry entries
            hd.startElement("", "", "REGISTRY_ENTRIES", null);
            
            // REGISTRY_ENTRIES is opened before this check, so a registry with no messages still
            // produces an empty REGISTRY_ENTRIES element.
            if (!registry.getMessages().isEmpty()) {
                // Messages are written in the iteration order of the key set of the map returned
                // by getMessages, and each one is fetched again by key through getMessage.
                Set<String> msgKeys = registry.getMessages().keySet();
                for (String k : msgKeys) {
                    Message m = registry.getMessage(k);

                    //MESSAGE
                    atts = new AttributesImpl();

                    // EXPERIMENTAL is written only as "true"; a non-experimental message has no
                    // such attribute at all.
                    atts.addAttribute("", "", "NAME", "CDATA", m.getName());
                    if (m.isExperimental()) {
                        atts.addAttribute("", "", "EXPERIMENTAL", "CDATA", "true");
                    }

                    hd.startElement("", "", "MESSAGE", atts);

                    //MessageIDElements
                    atts = new AttributesImpl();
                    // PREFIX and SEQUENCE_NUMBER together form the message id, and both are copied
                    // as strings without reformatting.
                    atts.addAttribute("", "", "PREFIX", "CDATA", m.getPrefix());
                    atts.addAttribute("", "", "SEQUENCE_NUMBER", "CDATA", m.getSequenceNumber());

                    hd.startElement("", "", "MESSAGE_ID", atts);

                    // no content - no characters()
                    hd.endElement("", "", "MESSAGE_ID");

                    // MESSAGE_DESCRIPTION is emitted only when the message has a description;
                    // otherwise the element is left out entirely.
                    String msgDesc = m.getDescription();
                    if (null != msgDesc) {
                        hd.startElement("", "", "MESSAGE_DESCRIPTION", null);

                        if (null != msgDesc) {
                            hd.characters(msgDesc.toCharArray(), 0, msgDesc.length());
                        }

                        hd.endElement("", "", "MESSAGE_DESCRIPTION");
                    }

                    // MESSAGE_COMPONENTS is always opened for each message, so a message with no
                    // elements still gets an empty MESSAGE_COMPONENTS.
                    hd.startElement("", "", "MESSAGE_COMPONENTS", null);

                    // Elements are written in the order getElements returns them, keeping static
                    // text and dynamic placeholders in message order.
                    for (MessageElement msgElement : m.getElements()) {

                        MessageElementType met = msgElement.getElementType();
                        // Each case casts to the subclass matching the reported type, for example
                        // a StaticMessageElement reports STATIC; a type matched by no case writes
                        // nothing for that element.
                        switch (met) {
                            case DYNAMIC: {
                                DynamicMessageElement dme = (DynamicMessageElement) msgElement;
                                // attributes
                                atts = new AttributesImpl();
                                atts.addAttribute("", "", "NAME", "CDATA", dme.getName());
                                if (null != dme.getSourceProperty()) {
                                    atts.addAttribute("", "", "SOURCE_PROPERTY", "CDATA", dme.getSourceProperty());
                                }
                                // DATATYPE is the data type's toString text, so getDataType must
                                // not be null.
                                atts.addAttribute("", "", "DATATYPE", "CDATA", dme.getDataType().toString());
                                // IS_ARRAY and EXPECTED_IN_MESSAGE are written only when they
                                // differ from the defaults: an array that is not expected gets
                                // IS_ARRAY="true" and EXPECTED_IN_MESSAGE="false", while an
                                // expected scalar gets neither.
                                if (dme.isArray()) {
                                    atts.addAttribute("",
                                            "",
                                            "IS_ARRAY",
                                            "CDATA",
                                            Boolean.toString(dme.isArray()));
                                }
                                if (!dme.isExpected()) {
                                    atts.addAttribute("",
                                            "",
                                            "EXPECTED_IN_MESSAGE",
                                            "CDATA",
                                            Boolean.toString(dme.isExpected()));
                                }

                                // begin the element "DYNAMIC_ELEMENT"
                                hd.startElement("", "", "DYNAMIC_ELEMENT", atts);

                                // Inside DYNAMIC_ELEMENT the optional DESCRIPTION child is emitted
                                // before any POSSIBLE_VALUE children.
                                if (null != dme.getDescription()) {
                                    String description = dme.getDescription();

                                    // begin element
                                    hd.startElement("", "", "DESCRIPTION", null);
                                    // content characters
                                    hd.characters(description.toCharArray(), 0, description.length());
                                    // end element
                                    hd.endElement("", "", "DESCRIPTION");
                                }
                                
                                // A null or empty possible-value array adds no children; otherwise
                                // each entry becomes its own POSSIBLE_VALUE in array order, and a
                                // null entry would fail on toCharArray.
                                if (null != dme.getPossibleValue()) {
                                    String[] pvs = dme.getPossibleValue();
                                    if (0 != pvs.length) {
                                        for (String pv : pvs) {
                                            //begin element
                                            hd.startElement("", "", "POSSIBLE_VALUE", null);
                                            //characters 
                                            hd.characters(pv.toCharArray(), 0, pv.length()); 
                                            //end element
                                            hd.endElement("", "", "POSSIBLE_VALUE"); 
                                        }
                                    }
                                }

                                // end the element "DYNAMIC_ELEMENT"
                                hd.endElement("", "", "DYNAMIC_ELEMENT");
                                // Each case ends with break so that a single element is never
                                // written under two element types.
                                break;
                            }
                            case STATIC: {
                                StaticMessageElement sme = (StaticMessageElement) msgElement;

                                // The static text becomes the element's character content, so a
                                // null message would fail on toCharArray.
                                String smeMsg = sme.getMessage();

                                hd.startElement("", "", "STATIC_ELEMENT", null);

                                hd.characters(smeMsg.toCharArray(), 0, smeMsg.length());

                                hd.endElement("", "", "STATIC_ELEMENT");
                                break;
                            }
                            case REPEAT_DYNAMIC: {
                                RepeatDynamicMessageElement rde = (RepeatDynamicMessageElement) msgElement;

                                atts = new AttributesImpl();
                                // REPEAT_DYNAMIC_ELEMENT carries only its NAME and no content.
                                atts.addAttribute("", "", "NAME", "CDATA", rde.getName());

                                hd.startElement("", "", "REPEAT_DYNAMIC_ELEMENT", atts);

                                // no content - no characters()

                                hd.endElement("", "", "REPEAT_DYNAMIC_ELEMENT");

                                break;
                            }
                        }
                    }//for (MessageElement msgElement : m.getElements())

                    hd.endElement("", "", "MESSAGE_COMPONENTS");
                    
                    // Error fixed values are written as a FIXED_MESSAGE_INSTANCE_VALUES element
                    // with TYPE="ERROR"; each of its eight properties is optional and, when
                    // present, emitted in this fixed order through addInstanceValue.
                    if (null != m.getErrorMessageInstanceValues()) {
                        ErrorMessageInstanceValues emValues = m.getErrorMessageInstanceValues();
                        
                        atts = new AttributesImpl();
                        atts.addAttribute("", "", "TYPE", "CDATA", "ERROR");
                        
                        hd.startElement("", "", "FIXED_MESSAGE_INSTANCE_VALUES", atts);
                        
                        if (null != emValues.getCIMStatusCode()) {
                            
                            InstancePropertyValue ipv = emValues.getCIMStatusCode();
                            
                            addInstanceValue(hd, 
                                    "CIMSTATUSCODE", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getErrorType()) {
                            
                            InstancePropertyValue ipv = emValues.getErrorType();
                            
                            this.addInstanceValue(hd, 
                                    "ERROR_TYPE", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getOtherErrorType()) {
                            
                            InstancePropertyValue ipv = emValues.getOtherErrorType();
                            
                            addInstanceValue(hd, 
                                    "OTHER_ERROR_TYPE", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getErrorSource()) {
                            
                            InstancePropertyValue ipv = emValues.getErrorSource();
                            
                            addInstanceValue(hd, 
                                    "ERROR_SOURCE", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getErrorSourceFormat()) {
                            
                            InstancePropertyValue ipv = emValues.getErrorSourceFormat();
                            
                            addInstanceValue(hd, 
                                    "ERROR_SOURCE_FORMAT", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getOtherErrorSourceFormat()) {
                            
                            InstancePropertyValue ipv = emValues.getOtherErrorSourceFormat();
                            
                            addInstanceValue(hd, 
                                    "OTHER_ERROR_SOURCE_FORMAT", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getRecommendedAction()) {
                            
                            InstancePropertyValue ipv = emValues.getRecommendedAction();
                            
                            addInstanceValue(hd, 
                                    "RECOMMENDED_ACTION", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != emValues.getPerceivedSeverity()) {
                            
                            InstancePropertyValue ipv = emValues.getPerceivedSeverity();
                            
                            addInstanceValue(hd, 
                                    "PERCEIVED_SEVERITY", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        hd.endElement("", "", "FIXED_MESSAGE_INSTANCE_VALUES");
                    }// if (null != m.getErrorMessageInstanceValues())
                    
                    // Alert fixed values follow the error block with TYPE="ALERT", so a message
                    // holding both gets two FIXED_MESSAGE_INSTANCE_VALUES elements, error first,
                    // then alert.
                    if (null != m.getAlertMessageInstanceValues()) {
                        
                        AlertMessageInstanceValues amValues = m.getAlertMessageInstanceValues();
                        
                        atts = new AttributesImpl();
                        atts.addAttribute("", "", "TYPE", "CDATA", "ALERT");
                        
                        hd.startElement("", "", "FIXED_MESSAGE_INSTANCE_VALUES", atts);
                        
                        if (null != amValues.getAlertingManagedElement()) {
                            
                            InstancePropertyValue ipv = amValues.getAlertingManagedElement();
                            
                            addInstanceValue(hd, 
                                    "ALERTING_MANAGED_ELEMENT", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        if (null != amValues.getAlertingElementFormat()) {
                            
                            InstancePropertyValue ipv = amValues.getAlertingElementFormat();
                            
                            addInstanceValue(hd, 
                                    "ALERTING_ELEMENT_FORMAT", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        if (null != amValues.getOtherAlertingElementFormat()) {
                            
                            InstancePropertyValue ipv = amValues.getOtherAlertingElementFormat();
                            
                            addInstanceValue(hd, 
                                    "OTHER_ALERTING_ELEMENT_FORMAT", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        if (null != amValues.getAlertType()) {
                            
                            InstancePropertyValue ipv = amValues.getAlertType();
                            
                            addInstanceValue(hd, 
                                    "ALERT_TYPE", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        if (null != amValues.getOtherAlertType()) {
                            
                            InstancePropertyValue ipv = amValues.getOtherAlertType();
                            
                            addInstanceValue(hd, 
                                    "OTHER_ALERT_TYPE", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        if (null != amValues.getRecommendedAction()) {
                            
                            InstancePropertyValue ipv = amValues.getRecommendedAction();
                            
                            addInstanceValue(hd, 
                                    "RECOMMENDED_ACTION", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(), 
                                    ipv.getDescription());
                        }
                        
                        if (null != amValues.getPerceivedSeverity()) {
                            
                            InstancePropertyValue ipv = amValues.getPerceivedSeverity();
                            
                            addInstanceValue(hd, 
                                    "PERCEIVED_SEVERITY", 
                                    ipv.getAttribute(), 
                                    ipv.getValue(),
                                    ipv.getDescription());
                        }
                        
                        hd.endElement("", "", "FIXED_MESSAGE_INSTANCE_VALUES");
                        
                    }//if (null != m.getAlertMessageInstanceValues())
                    
                    //MESSAGE
                    hd.endElement("", "", "MESSAGE");
                }
            }//if (!registry.getMessages().isEmpty())
            
            // end
            // REGISTRY_ENTRIES
            hd.endElement("", "", "REGISTRY_ENTRIES");

            // end REGISTRY
            hd.endElement("", "", "REGISTRY");

            //end document
            hd.endDocument();

        } catch (Exception e) {
            // Any failure is passed on unchanged after try-with-resources has already closed the
            // output stream.
            throw e;
        }
    }//write()
    
    /**
     * Adds a InstanceValue object as a XML Element.
     * 
     * @param hd transform handler
     * @param tag the XML element name
     * @param attr EXISTENCE_IS attribute
     * @param val object value
     * @param desc object description
     * @throws Exception on error
     */
    private void addInstanceValue(TransformerHandler hd, String tag, 
            StandardElementAttribute attr, String val, String desc) 
            throws Exception {
        
        // A null attribute list makes startElement write the element with no attributes, which is
        // how the required case omits EXISTENCE_IS.
        AttributesImpl atts = null;
        
        // Only non-required values carry EXISTENCE_IS; a null attr is not equal to required, so it
        // reaches toString below and fails.
        if (StandardElementAttribute.required != attr) {
            atts = new AttributesImpl();
            // The attribute value is the enum constant name, so optional writes
            // EXISTENCE_IS="optional" and prohibited writes EXISTENCE_IS="prohibited".
            atts.addAttribute("", "", "EXISTENCE_IS", "CDATA", attr.toString());
        }
        
        //element
        hd.startElement("", "", tag , atts);
        // the element value
        hd.characters(val.toCharArray(), 0, val.length());
        // Description
        hd.startElement("", "", "DESCRIPTION", null);
        // The value text is written before the DESCRIPTION child, giving mixed content such as
        // value text followed by a DESCRIPTION element inside the tag; both val and desc must be
        // non-null because toCharArray is called on each.
        hd.characters(desc.toCharArray(), 0, desc.length());
        // DESCRIPTION is closed before the outer tag so the nesting stays valid.
        hd.endElement("", "", "DESCRIPTION");
        //End element
        hd.endElement("", "", tag); 
    }//addInstanceValue()
    
}
