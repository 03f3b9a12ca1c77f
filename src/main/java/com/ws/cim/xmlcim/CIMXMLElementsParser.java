/*
 * Turns CIM-XML response fragments, read through a StAX pull reader, into javax.cim objects:
 * classes, instances, object paths, qualifiers, qualifier types, arguments and values, plus a
 * WBEMException for an ERROR element. Each parser is entered with the shared reader on the start
 * tag of its element and reads that tag's attributes first. It then pulls events and hands each
 * recognised child element to the matching parser, which moves the same reader past that child
 * before control comes back. Most parsers return on their own end tag, and many close the reader
 * and return null when the document ends first. Scheme, host, port and namespace travel downward
 * in a CIMObjectPath argument, so paths built deep in the tree inherit the location of the request
 * or of an enclosing NAMESPACEPATH.
 */
package com.ws.cim.xmlcim;

import com.ws.wbem.CloseableAddableIterator;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.wbem.WBEMOperationErrors;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * This class parses a CIM-XML response fragment into Java objects.
 */
public class CIMXMLElementsParser {

  /**
   * Parses CLASS element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment
   * @param target
   *          CIMObjectPath to include into result
   * @return Parsed CIM class
   * @throws XMLStreamException
   */
  public static CIMClass parseClass(final XMLStreamReader reader, final CIMObjectPath target) throws XMLStreamException {
    // The reader is on the CLASS start tag here, so NAME and SUPERCLASS are read before the first
    // next() moves away from it. isKeyed turns true once any parsed property reports itself as a
    // key.
    boolean isKeyed = false;
    boolean isAssociation = false;
    final String name = reader.getAttributeValue(null, "NAME");
    final String superClassName = reader.getAttributeValue(null, "SUPERCLASS");
    final ArrayList<CIMClassProperty<?>> props = new ArrayList<>();
    final ArrayList<CIMQualifier<?>> quals = new ArrayList<>();
    final ArrayList<CIMMethod<?>> methods = new ArrayList<>();

    // Each recognised child is consumed up to its own end tag by its parser, so the only CLASS end
    // tag this loop can meet is the one closing this class.
    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null == startTag) {
            break;
          }
          if ("QUALIFIER".equals(startTag.getLocalPart())) {
            quals.add(parseQualifier(reader));
          } else if (startTag.getLocalPart().startsWith("PROPERTY")) {
            // Every element whose name begins with PROPERTY is handled here, which covers
            // PROPERTY, PROPERTY.ARRAY and PROPERTY.REFERENCE alike.
            final CIMClassProperty<?> p = parseClassProperty(reader, target);
            // parseClassProperty sets the key flag when the property has a qualifier named KEY in
            // any letter case.
            if (p.isKey()) {
              isKeyed = true;
            }
            // A reference property makes the class an association
            if (p.getDataType().getType() == CIMDataType.REFERENCE) {
              isAssociation = true;
            }
            props.add(p);
          } else if ("METHOD".equals(startTag.getLocalPart())) {
            methods.add(parseMethod(reader));
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("CLASS")) {
            // The class path reuses target's scheme, host, port and namespace, so target must be
            // non-null here, and it has no keys. Qualifiers, properties and methods are passed as
            // arrays built in document order; for example, CLASS NAME="A" with one
            // PROPERTY.REFERENCE child gives class A flagged as an association.
            return new CIMClass(
                new CIMObjectPath(target.getScheme(), target.getHost(), target.getPort(), target.getNamespace(), name,
                    null), superClassName, quals.toArray(new CIMQualifier[quals.size()]), props
                    .toArray(new CIMClassProperty[props.size()]), methods.toArray(new CIMMethod[methods.size()]),
                isAssociation, isKeyed);
          }
          break;
      }
      eventType = reader.next();
    }
    // Reached only when the stream ends before the CLASS end tag; null is returned rather than a
    // partly built class.
    reader.close();
    return null;
  }

  /**
   * Parses CLASSNAME element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param target
   *          CIMObjectPath to include into result.
   * @return Object path of parsed class.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseClassName(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // NAME is read while the reader is still on the CLASSNAME start tag; the loop below only waits
    // for the matching end tag and skips anything in between.
    final String className = reader.getAttributeValue(null, "NAME");

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("CLASSNAME")) {
            // The result carries target's scheme, host, port and namespace with no keys, so target
            // must be non-null.
            return new CIMObjectPath(target.getScheme(), target.getHost(), target.getPort(), target.getNamespace(),
                className, null);
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses CLASSPATH element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param target
   *          CIMObjectPath to include into result.
   * @return Object path of parsed class.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseClassPath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    CIMObjectPath nsPath = null;
    CIMObjectPath classPath = null;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          final QName startTag = reader.getName();
          if (null != startTag) {
            // parseNamespacePath consumes the whole NAMESPACEPATH child and yields its host and
            // namespace, plus target's scheme when a namespace is present.
            if ("NAMESPACEPATH".equals(startTag.getLocalPart())) {
              nsPath = parseNamespacePath(reader, target);
            }
            // NAMESPACEPATH must come before CLASSNAME: the class path is built only when nsPath
            // is already set, otherwise classPath stays null and null is returned.
            if ("CLASSNAME".equals(startTag.getLocalPart()) && null != nsPath) {
              classPath =
                  new CIMObjectPath(nsPath.getScheme(), nsPath.getHost(), nsPath.getPort(), nsPath.getNamespace(),
                      reader.getAttributeValue(null, "NAME"), null);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Returns on the CLASSNAME end tag rather than CLASSPATH, so the closing CLASSPATH tag
          // is still unread; callers' loops pass over it because it matches none of their end-tag
          // checks.
          if (qName.getLocalPart().equals("CLASSNAME")) {
            return classPath;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses PROPERTY element.
   * 
   * @param reader
   *          Java StAX parser.
   * @param target
   *          Namespace and host information of parsed class.
   * @return Parsed property.
   * @throws XMLStreamException
   */
  public static CIMClassProperty<?> parseClassProperty(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // Attributes come from the PROPERTY, PROPERTY.ARRAY or PROPERTY.REFERENCE start tag under the
    // reader; value stays null when no value child appears.
    final ArrayList<CIMQualifier<?>> quals = new ArrayList<>();
    boolean key = false;
    Object value = null;
    final String propName = reader.getAttributeValue(null, "NAME");
    final String propType = reader.getAttributeValue(null, "TYPE");
    final String refClass = reader.getAttributeValue(null, "REFERENCECLASS");
    final String propagated = reader.getAttributeValue(null, "PROPAGATED");
    // Boolean.valueOf treats only true in any letter case as true, so a missing or other
    // PROPAGATED value means not propagated.
    final boolean isPropagated = propagated != null ? Boolean.valueOf(propagated).booleanValue() : false;
    reader.getAttributeValue(null, "CLASSORIGIN");

    final String eo = reader.getAttributeValue(null, "EmbeddedObject");
    // Only the EmbeddedObject values object and instance, in any letter case, make VALUE text be
    // parsed as embedded XML.
    final boolean isEmbedded = "object".equalsIgnoreCase(eo) || "INSTANCE".equalsIgnoreCase(eo);

    CIMDataType cdt = null;
    // TYPE wins; without it REFERENCECLASS gives a reference type to that class, and with neither
    // attribute cdt stays null.
    if (null != propType) {
      cdt = CIMXMLUtilities.getDataType(propType);
    } else if (null != refClass) {
      cdt = new CIMDataType(refClass);
    }

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            // Each value form overwrites value, so when several appear the last is kept;
            // VALUE.ARRAY is parsed with the scalar cdt, and the array type is derived only at the
            // end tag.
            if ("VALUE".equals(startTag.getLocalPart())) {
              value = parseValue(reader, cdt, isEmbedded);
            }
            if ("VALUE.ARRAY".equals(startTag.getLocalPart())) {
              value = parseValueArray(reader, cdt, isEmbedded);
            }
            if ("VALUE.REFERENCE".equals(startTag.getLocalPart())) {
              // target supplies the scheme, host, port and namespace that local or bare referenced
              // paths inherit.
              value = parseValueReference(reader, target);
            }
            if ("QUALIFIER".equals(startTag.getLocalPart())) {
              final CIMQualifier q = parseQualifier(reader);
              // A KEY qualifier, matched regardless of letter case, marks the property as a key;
              // the qualifier itself is still kept in the list.
              if ("KEY".equalsIgnoreCase(q.getName())) {
                key = true;
              }
              quals.add(q);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // The end tag decides the final type: PROPERTY and PROPERTY.REFERENCE keep cdt, while
          // PROPERTY.ARRAY re-derives an array type from TYPE. Any other end tag is skipped.
          if (qName.getLocalPart().equals("PROPERTY")) {
            return new CIMClassProperty(propName, cdt, value, quals.toArray(new CIMQualifier[quals.size()]), key,
                isPropagated);
          } else if (qName.getLocalPart().equals("PROPERTY.ARRAY")) {
            final CIMDataType dt = CIMXMLUtilities.getDataType(propType, true);
            return new CIMClassProperty(propName, dt, value, quals.toArray(new CIMQualifier[quals.size()]), key,
                isPropagated);
          } else if (qName.getLocalPart().equals("PROPERTY.REFERENCE")) {
            return new CIMClassProperty(propName, cdt, value, quals.toArray(new CIMQualifier[quals.size()]), key,
                isPropagated);
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the ERROR response fragment.
   * 
   * @param reader
   *          XMLStreamReader which reads fragment.
   * @param target
   *          Object path with namespace and host information.
   * @param operation
   *          Operation which was used to get error.
   * @param classMethodName
   *          Class and method name to give as extra info to exceptions.
   * @return WBEMException corresponding to the error.
   * @throws WBEMException
   */
  public static WBEMException parseError(final XMLStreamReader reader, final CIMObjectPath target,
      final WBEMOperation operation, final String classMethodName) throws WBEMException {
    // CODE and DESCRIPTION come from the ERROR start tag. CODE must be a decimal integer, because
    // Integer.parseInt turns it into the status code at the end and throws NumberFormatException
    // when it is missing or not numeric.
    final String code = reader.getAttributeValue(null, "CODE");
    final String description = reader.getAttributeValue(null, "DESCRIPTION");
    final ArrayList<CIMInstance> cimErrors = new ArrayList<>();
    try {
      // Unlike the other parsers, this loop does not stop at the ERROR end tag. It reads to the
      // end of the document, collecting every INSTANCE it meets as a CIM error instance, then
      // closes the reader.
      int eventType = reader.next();
      QName startTag = null;
      while (eventType != XMLStreamConstants.END_DOCUMENT) {
        switch (eventType) {
          case XMLStreamConstants.START_ELEMENT:
            startTag = reader.getName();
            if (null != startTag) {
              if ("INSTANCE".equals(startTag.getLocalPart())) {
                // Error instances come with no path, so parseInstance builds one from their
                // CLASSNAME attribute.
                cimErrors.add(parseInstance(reader, null));
              }
            }
            break;
          case XMLStreamConstants.END_ELEMENT:
            break;
        }
        eventType = reader.next();
      }
      reader.close();
    } catch (final XMLStreamException ex) {
      // A stream failure is not thrown. It is returned as the exception that
      // WBEMOperationErrors.getOtherFailureException builds from target, the cause, operation and
      // classMethodName.
      return WBEMOperationErrors.getOtherFailureException(target, ex, operation, classMethodName);
    }
    return new WBEMException(Integer.parseInt(code), description, cimErrors.toArray(new CIMInstance[cimErrors.size()]));
  }

  /**
   * Parses the INSTANCE element.
   * 
   * @param reader
   *          StAX reader which parses response fragment.
   * @param instanceName
   *          Object path of the instance to parse, only namespace and host
   *          information are used.
   * @return Parsed instance.
   * @throws XMLStreamException
   */
  public static CIMInstance parseInstance(final XMLStreamReader reader, final CIMObjectPath instanceName)
      throws XMLStreamException {
    // With no supplied path, a bare path holding only the CLASSNAME attribute is used, so the
    // instance still names its class.
    final String className = reader.getAttributeValue(null, "CLASSNAME");
    CIMObjectPath path = instanceName;
    if (null == path) {
      path = new CIMObjectPath(className);
    }

    int eventType = reader.next();
    QName startTag = null;
    final ArrayList<CIMProperty<?>> instProps = new ArrayList<>();

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("PROPERTY".equals(startTag.getLocalPart())) {
              // Each property kind has its own parser; only reference properties receive the path,
              // which gives referenced paths their location details.
              instProps.add(parseProperty(reader));
            }
            if ("PROPERTY.ARRAY".equals(startTag.getLocalPart())) {
              instProps.add(parsePropertyArray(reader));
            }
            if ("PROPERTY.REFERENCE".equals(startTag.getLocalPart())) {
              instProps.add(parsePropertyReference(reader, path));
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("INSTANCE")) {
            // A supplied path whose object name is empty is rebuilt with this element's CLASSNAME,
            // keeping scheme, host, port and namespace but dropping keys. For example, a target
            // with namespace root/cimv2 and an empty name plus CLASSNAME A gives root/cimv2 with
            // class A; a path that already names an object is used unchanged.
            if (path.getObjectName().isEmpty()) {
              path =
                  new CIMObjectPath(path.getScheme(), path.getHost(), path.getPort(), path.getNamespace(), className,
                      null);
            }
            return new CIMInstance(path, instProps.toArray(new CIMProperty[instProps.size()]));
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses a INSTANCENAME element.
   * 
   * @param reader
   *          StAX reader which parses response fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask instance.
   * @return Parsed object path, null on error.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseInstanceName(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // CLASSNAME is read from the INSTANCENAME start tag under the reader. name, type, valueType,
    // value and p collect the current KEYBINDING, and at its end tag one key property is built
    // from them.
    String className = reader.getAttributeValue(null, "CLASSNAME");
    String name = null;
    String type = null;
    String valueType = null;
    String value = "";
    CIMObjectPath p = null;

    int eventType = reader.next();
    QName startTag = null;
    final ArrayList<CIMProperty<?>> keyProps = new ArrayList<>();

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("KEYBINDING".equals(startTag.getLocalPart())) {
              name = reader.getAttributeValue(null, "NAME");
            } else if ("KEYVALUE".equals(startTag.getLocalPart())) {
              type = reader.getAttributeValue(null, "TYPE");
              valueType = reader.getAttributeValue(null, "VALUETYPE");
              // getElementText returns the key text and leaves the reader on the KEYVALUE end tag,
              // so that end tag never reaches the switch below.
              value = reader.getElementText();
            } else if ("VALUE.REFERENCE".equals(startTag.getLocalPart())) {
              // A reference key: the referenced path is kept in p and becomes a reference-typed
              // key at the KEYBINDING end tag.
              p = parseValueReference(reader, target);
            } else if ("INSTANCENAME".equals(startTag.getLocalPart())) {
              // An INSTANCENAME start met directly in this loop replaces the class name read at
              // the start.
              className = reader.getAttributeValue(null, "CLASSNAME");
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Each KEYBINDING end tag produces exactly one key property with the key flag set, so
          // the keys end up in document order.
          if (qName.getLocalPart().equals("KEYBINDING")) {
            CIMDataType dt = null;
            if (null == p) {
              // An explicit TYPE wins over VALUETYPE. Without TYPE, "numeric" becomes SINT64_T for
              // a negative value and UINT64_T otherwise, and a missing or unknown VALUETYPE gives
              // INVALID_T. For example, VALUETYPE="string" with no TYPE gives STRING_T.
              if (null == type) {
                if (null == valueType) {
                  dt = CIMDataType.INVALID_T;
                } else if ("boolean".equals(valueType)) {
                  dt = CIMDataType.BOOLEAN_T;
                } else if ("string".equals(valueType)) {
                  dt = CIMDataType.STRING_T;
                } else if ("numeric".equals(valueType)) {
                  // The text is trimmed before the sign test, so "  -5" gives SINT64_T and "42"
                  // gives UINT64_T; a null value falls to UINT64_T.
                  dt = (null != value && value.trim().startsWith("-")) ? CIMDataType.SINT64_T : CIMDataType.UINT64_T;
                } else {
                  dt = CIMDataType.INVALID_T;
                }
              } else {
                dt = CIMXMLUtilities.getDataType(type);
              }
              // convertStringToProperType turns the key text into a Java value of the chosen type.
              keyProps.add(new CIMProperty(name, dt, CIMXMLUtilities.convertStringToProperType(dt, value), true));

            } else {
              // A reference key is typed as a reference to the referenced path's class, with the
              // path itself as value.
              keyProps.add(new CIMProperty(name, new CIMDataType(p.getObjectName()), p, true));
            }
            // Clearing p lets the next binding take the non-reference branch; name, type and value
            // are cleared with it.
            p = null;
            type = null;
            name = null;
            value = null;
          }
          if (qName.getLocalPart().equals("INSTANCENAME")) {
            // target may be null, for example when INSTANCEPATH has no NAMESPACEPATH before
            // INSTANCENAME, so each location field is guarded and becomes null. With no bindings
            // the keys array is empty.
            return new CIMObjectPath(null != target ? target.getScheme() : null, null != target ? target.getHost()
                : null, null != target ? target.getPort() : null, null != target ? target.getNamespace() : null,
                className, keyProps.toArray(new CIMProperty[keyProps.size()]));
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the INSTANCEPATH element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask path.
   * @return Parsed object path, null on error.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseInstancePath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    CIMObjectPath nsPath = null;
    CIMObjectPath inPath = null;

    int eventType = reader.next();
    QName startTag = null;

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("NAMESPACEPATH".equals(startTag.getLocalPart())) {
              nsPath = parseNamespacePath(reader, target);
            }
            // NAMESPACEPATH has to come before INSTANCENAME for the name to inherit its host and
            // namespace; otherwise parseInstanceName gets null and those fields stay null.
            if ("INSTANCENAME".equals(startTag.getLocalPart())) {
              inPath = parseInstanceName(reader, nsPath);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Returns on the INSTANCEPATH end tag with the name parsed last, or null when none was
          // seen.
          if (qName.getLocalPart().equals("INSTANCEPATH")) {
            return inPath;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the LOCALCLASSPATH element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask path.
   * @return Parsed object path, null on error.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseLocalClassPath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // nsPath holds the slash-joined namespace from LOCALNAMESPACEPATH and stays null if CLASSNAME
    // arrives first.
    String nsPath = null;
    CIMObjectPath classPath = null;

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("LOCALNAMESPACEPATH".equals(startTag.getLocalPart())) {
              nsPath = parseLocalNamespacePath(reader);
            }
            if ("CLASSNAME".equals(startTag.getLocalPart())) {
              // Scheme, host and port come from target, the namespace from the local path and the
              // class name from the CLASSNAME start tag under the reader, so target must be
              // non-null.
              classPath =
                  new CIMObjectPath(target.getScheme(), target.getHost(), target.getPort(), nsPath, reader
                      .getAttributeValue(null, "NAME"), null);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // As in parseClassPath, returning on the CLASSNAME end tag leaves the LOCALCLASSPATH end
          // tag for the caller.
          if (qName.getLocalPart().equals("CLASSNAME")) {
            return classPath;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the LOCALINSTANCEPATH element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask path.
   * @return Parsed object path, null on error.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseLocalInstancePath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // There is no end-tag check: the loop runs until INSTANCENAME appears and returns its result
    // directly, which leaves the LOCALINSTANCEPATH end tag unread.
    String nsPath = null;

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("LOCALNAMESPACEPATH".equals(startTag.getLocalPart())) {
              nsPath = parseLocalNamespacePath(reader);
            }
            if ("INSTANCENAME".equals(startTag.getLocalPart())) {
              // p carries target's scheme, host and port with the local namespace.
              // parseInstanceName uses only these location fields and takes the class name and
              // keys from the INSTANCENAME element, so target's object name and keys do not reach
              // the result.
              CIMObjectPath p =
                  new CIMObjectPath(target.getScheme(), target.getHost(), target.getPort(), nsPath, target
                      .getObjectName(), target.getKeys());
              return parseInstanceName(reader, p);
            }
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the NAMESPACE elements of a LOCALNAMESPACEPATH element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @return String namespace string.
   * @throws XMLStreamException
   */
  public static String parseLocalNamespacePath(final XMLStreamReader reader) throws XMLStreamException {
    // Joins the NAME of each NAMESPACE child with slashes in document order: children named root
    // and cimv2 give root/cimv2. With no NAMESPACE children the empty string is returned.
    String namespace = "";

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("NAMESPACE".equals(startTag.getLocalPart())) {
              // The separator is added only after text has been collected, so no separator leads
              // the result.
              if (!"".equals(namespace)) {
                namespace += "/";
              }
              namespace = namespace + reader.getAttributeValue(null, "NAME");
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("LOCALNAMESPACEPATH")) {
            return namespace;
          }
          break;
      }
      eventType = reader.next();
    }
    // Reached only if the document ends before the LOCALNAMESPACEPATH end tag.
    reader.close();
    return null;
  }

  /**
   * Parses the METHOD element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @return Parsed method.
   * @throws XMLStreamException
   */
  public static CIMMethod<?> parseMethod(final XMLStreamReader reader) throws XMLStreamException {
    // TYPE gives the method's return type; Boolean.valueOf yields false for a null or non-true
    // PROPAGATED value.
    final String name = reader.getAttributeValue(null, "NAME");
    final String type = reader.getAttributeValue(null, "TYPE");
    final String propagated = reader.getAttributeValue(null, "PROPAGATED");
    reader.getAttributeValue(null, "CLASSORIGIN");
    final boolean isPropagated = Boolean.valueOf(propagated);
    final CIMDataType cdt = CIMXMLUtilities.getDataType(type);
    final ArrayList<CIMParameter<?>> params = new ArrayList<>();
    final ArrayList<CIMQualifier<?>> quals = new ArrayList<>();

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("QUALIFIER".equals(startTag.getLocalPart())) {
              quals.add(parseQualifier(reader));
            }
            // Every element whose name begins with PARAMETER is a parameter; its local name is
            // passed on so parseParameter can tell PARAMETER.ARRAY and PARAMETER.REFARRAY from the
            // scalar forms.
            if (startTag.getLocalPart().startsWith("PARAMETER")) {
              params.add(parseParameter(reader, startTag.getLocalPart()));
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Qualifiers and parameters are passed as arrays built in document order.
          if (qName.getLocalPart().equals("METHOD")) {
            return new CIMMethod(name, cdt, quals.toArray(new CIMQualifier[quals.size()]), params
                .toArray(new CIMParameter[params.size()]), isPropagated);
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the NAMESPACEPATH element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask path.
   * @return Parsed object path, null on error.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseNamespacePath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // host comes from the HOST text and namespace from LOCALNAMESPACEPATH; each stays null when
    // its child is missing.
    String host = null;
    String namespace = null;

    int eventType = reader.next();
    QName startTag = null;

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("HOST".equals(startTag.getLocalPart())) {
              host = reader.getElementText();
            }
            if ("LOCALNAMESPACEPATH".equals(startTag.getLocalPart())) {
              namespace = parseLocalNamespacePath(reader);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("NAMESPACEPATH")) {
            // target's scheme is copied only when a non-empty namespace was found, and target must
            // then be non-null. The port is null and the object name empty, so HOST text plus
            // root/cimv2 gives target's scheme, that host, no port and namespace root/cimv2.
            final String scheme = namespace != null && !namespace.isEmpty() ? target.getScheme() : null;
            return new CIMObjectPath(scheme, host, null, namespace, "", null, null);
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the VALUE.OBJECTWITHPATH elements of the fragment.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information
   * @return Closeable iterator over all instances/classes in the fragment.
   * @throws XMLStreamException
   */
  public static CloseableIterator<?> parseObjectWithPathArray(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // Every VALUE.OBJECTWITHPATH up to the end of the document is added as a CIMClass, a
    // CIMInstance, or null when neither child appeared. With no end-tag stop, this parser consumes
    // the rest of the stream.
    final CloseableAddableIterator caIterator = new CloseableAddableIterator<>();

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("VALUE.OBJECTWITHPATH".equals(startTag.getLocalPart())) {
              caIterator.add(parseValueObjectWithPath(reader, target));
            }
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    // The iterator is filled completely and done() is called on it before it is returned, so
    // callers get only data that is already parsed.
    caIterator.done();
    return caIterator;
  }

  /**
   * Parses PARAMETER element.
   * 
   * @param reader
   *          Parsed StAX reader.
   * @param pType
   *          Type of parameter.
   * @return Parsed parameter.
   * @throws XMLStreamException
   */
  public static CIMParameter<?> parseParameter(final XMLStreamReader reader, final String pType)
      throws XMLStreamException {
    // Only PARAMETER.ARRAY and PARAMETER.REFARRAY are arrays; the other parameter forms are
    // scalar.
    boolean isArray = false;
    if ("PARAMETER.ARRAY".equals(pType) || "PARAMETER.REFARRAY".equals(pType)) {
      isArray = true;
    }
    final String name = reader.getAttributeValue(null, "NAME");
    final String type = reader.getAttributeValue(null, "TYPE");
    final String refClass = reader.getAttributeValue(null, "REFERENCECLASS");
    final String size = reader.getAttributeValue(null, "ARRAYSIZE");

    final ArrayList<CIMQualifier<?>> quals = new ArrayList<>();

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("QUALIFIER".equals(startTag.getLocalPart())) {
              quals.add(parseQualifier(reader));
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // parseQualifier consumes qualifier children, so the first end tag here that starts with
          // PARAMETER is this parameter's own.
          if (qName.getLocalPart().startsWith("PARAMETER")) {
            CIMDataType cdt = null;
            // TYPE wins and gives a plain or array type; without it the parameter references
            // REFERENCECLASS. PARAMETER.REFARRAY with REFERENCECLASS A and ARRAYSIZE 3 gives a
            // reference array of A sized 3, a missing ARRAYSIZE gives size 0, and a non-numeric
            // one makes Integer.parseInt throw.
            if (null != type) {
              cdt = CIMXMLUtilities.getDataType(type, isArray);
            } else {
              if (isArray) {
                cdt = new CIMDataType(refClass, null == size ? 0 : Integer.parseInt(size));
              } else {
                cdt = new CIMDataType(refClass);
              }
            }
            return new CIMParameter(name, cdt, quals.toArray(new CIMQualifier[quals.size()]));
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses PARAMVALUE element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask path.
   * @return Parsed argument or null on error.
   * @throws XMLStreamException
   */
  public static CIMArgument<?> parseParamValue(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // PARAMTYPE gives the starting type. The kind of child element then refines cdt, and the last
    // child parsed decides value.
    Object value = null;
    final String name = reader.getAttributeValue(null, "NAME");
    final String type = reader.getAttributeValue(null, "PARAMTYPE");

    final String eo = reader.getAttributeValue(null, "EmbeddedObject");
    final boolean isEmbedded = "object".equalsIgnoreCase(eo) || "INSTANCE".equalsIgnoreCase(eo);
    CIMDataType cdt = CIMXMLUtilities.getDataType(type);

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          final QName start = reader.getName();
          if (start.getLocalPart().equals("VALUE")) {
            // An embedded VALUE is typed as an object before parsing, so if its text holds no
            // INSTANCE, parseValue converts it with OBJECT_T.
            if (isEmbedded) {
              cdt = CIMDataType.OBJECT_T;
            }
            value = parseValue(reader, cdt, isEmbedded);
          }
          if (start.getLocalPart().equals("QUALIFIER")) {
            // Qualifiers are parsed only to move the reader past them; the result is dropped.
            parseQualifier(reader);
          }
          if (start.getLocalPart().equals("VALUE.REFERENCE")) {
            value = parseValueReference(reader, target);
            // A reference argument is typed as a reference to the referenced path's class.
            if (null != value && value instanceof CIMObjectPath) {
              cdt = new CIMDataType(((CIMObjectPath) value).getObjectName());
            }
          }
          if (start.getLocalPart().equals("VALUE.ARRAY")) {
            // Arrays take the array form of PARAMTYPE, or the object-array type when embedded.
            if (!isEmbedded) {
              cdt = CIMXMLUtilities.getDataType(type, true);
            } else {
              cdt = CIMDataType.OBJECT_ARRAY_T;
            }
            value = parseValueArray(reader, cdt, isEmbedded);
          }
          if (start.getLocalPart().equals("VALUE.REFARRAY")) {
            value = parseValueReferenceArray(reader, target);
            if (null != value && value instanceof CIMObjectPath[]) {
              final CIMObjectPath[] paths = (CIMObjectPath[]) value;
              // The reference-array class comes from the first path; an empty array or a null
              // first entry falls back to CIM_ManagedElement. Both use size 0.
              if (paths.length > 0 && null != paths[0]) {
                cdt = new CIMDataType(paths[0].getObjectName(), 0);
              } else {
                cdt = new CIMDataType("CIM_ManagedElement", 0);
              }
            }
          }
          // The remaining forms set only value and leave cdt as it was last derived.
          if (start.getLocalPart().equals("CLASSNAME")) {
            value = parseClassName(reader, target);
          }
          if (start.getLocalPart().equals("INSTANCENAME")) {
            value = parseInstanceName(reader, target);
          }
          if (start.getLocalPart().equals("CLASS")) {
            value = parseClass(reader, target);
          }
          if (start.getLocalPart().equals("INSTANCE")) {
            value = parseInstance(reader, target);
          }
          if (start.getLocalPart().equals("VALUE.NAMEDINSTANCE")) {
            value = parseValueNamedInstance(reader, target);
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("PARAMVALUE")) {
            // At the end, embedded arguments are forced to the object or object-array type
            // according to whether cdt is an array, overriding any earlier choice.
            if (isEmbedded) {
              if (cdt.isArray()) {
                cdt = CIMDataType.OBJECT_ARRAY_T;
              } else {
                cdt = CIMDataType.OBJECT_T;
              }
            }
            return new CIMArgument(name, cdt, value);
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the PROPERTY element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @return Parsed property.
   * @throws XMLStreamException
   */
  public static CIMProperty<?> parseProperty(final XMLStreamReader reader) throws XMLStreamException {
    // Reads an instance PROPERTY element and acts only on its VALUE children; the type starts from
    // the TYPE attribute.
    final String name = reader.getAttributeValue(null, "NAME");
    final String type = reader.getAttributeValue(null, "TYPE");

    final String eo = reader.getAttributeValue(null, "EmbeddedObject");
    final boolean isEmbedded = "object".equalsIgnoreCase(eo) || "INSTANCE".equalsIgnoreCase(eo);
    QName startTag = null;
    CIMProperty<?> property = null;
    Object value = null;
    CIMDataType cdType = CIMXMLUtilities.getDataType(type);
    boolean bDone = false;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT && !bDone) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("VALUE".equals(startTag.getLocalPart())) {
              value = parseValue(reader, cdType, isEmbedded);
              // An embedded VALUE that parsed into an instance switches the type to OBJECT_T; any
              // other result keeps the type from TYPE.
              if (value instanceof CIMInstance) {
                cdType = CIMDataType.OBJECT_T;
              }
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if ("PROPERTY".equals(qName.getLocalPart())) {
            property = new CIMProperty(name, cdType, value);
            // bDone stops the loop without another next(), leaving the reader on the PROPERTY end
            // tag for the caller's own next(). If the document ends first, null is returned and
            // the reader stays open.
            bDone = true;
          }
          break;
      }
      if (!bDone) {
        eventType = reader.next();
      }
    }
    return property;
  }

  /**
   * Parses the PROPERTY.ARRAY element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @return Parsed property.
   * @throws XMLStreamException
   */
  public static CIMProperty<?> parsePropertyArray(final XMLStreamReader reader) throws XMLStreamException {
    final String name = reader.getAttributeValue(null, "NAME");
    final String type = reader.getAttributeValue(null, "TYPE");
    final String arraySize = reader.getAttributeValue(null, "ARRAYSIZE");
    final String eo = reader.getAttributeValue(null, "EmbeddedObject");
    final boolean isEmbedded = "object".equalsIgnoreCase(eo) || "INSTANCE".equalsIgnoreCase(eo);
    CIMDataType cdt = CIMXMLUtilities.getDataType(type, true);
    // Any EmbeddedObject attribute switches to the object-array type, while only the values object
    // and instance make the elements be parsed as embedded XML.
    if (null != eo) {
      cdt = CIMDataType.OBJECT_ARRAY_T;
    }
    // ARRAYSIZE rebuilds the type from cdt's type code with that size, so ARRAYSIZE 4 gives a size
    // of 4; a non-numeric value makes Integer.parseInt throw.
    if (null != arraySize) {
      cdt = new CIMDataType(cdt.getType(), Integer.parseInt(arraySize));
    }
    QName startTag = null;
    CIMProperty<?> property = null;
    Object value = null;
    boolean bDone = false;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT && !bDone) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("VALUE.ARRAY".equals(startTag.getLocalPart())) {
              value = parseValueArray(reader, cdt, isEmbedded);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Stops on the PROPERTY.ARRAY end tag without advancing, as parseProperty does; value
          // stays null when no VALUE.ARRAY appeared.
          if ("PROPERTY.ARRAY".equals(qName.getLocalPart())) {
            property = new CIMProperty(name, cdt, value);
            bDone = true;
          }
          break;
      }
      if (!bDone) {
        eventType = reader.next();
      }
    }
    return property;
  }

  /**
   * Parses the PROPERTY.REFERENCE element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param instanceName
   *          Name of the instance to include as root to reference.
   * @return Parsed property.
   * @throws XMLStreamException
   */
  public static CIMProperty<?> parsePropertyReference(final XMLStreamReader reader, final CIMObjectPath instanceName)
      throws XMLStreamException {
    final String name = reader.getAttributeValue(null, "NAME");
    final String clazz = reader.getAttributeValue(null, "REFERENCECLASS");
    QName startTag = null;
    CIMProperty<?> property = null;
    Object value = null;
    // Without REFERENCECLASS the reference type falls back to CIM_ManagedElement.
    final CIMDataType cdType = new CIMDataType(null == clazz ? "CIM_ManagedElement" : clazz);
    boolean bDone = false;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT && !bDone) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("VALUE.REFERENCE".equals(startTag.getLocalPart())) {
              // instanceName supplies the location that a local or bare referenced path inherits.
              value = parseValueReference(reader, instanceName);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if ("PROPERTY.REFERENCE".equals(qName.getLocalPart())) {
            property = new CIMProperty(name, cdType, value);
            bDone = true;
          }
          break;
      }
      if (!bDone) {
        eventType = reader.next();
      }
    }
    // Returns null, with the reader left open, if the document ends before the PROPERTY.REFERENCE
    // end tag.
    return property;
  }

  /**
   * Parses the QUALIFIER element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @return Parsed qualifier.
   * @throws XMLStreamException
   */
  public static CIMQualifier<?> parseQualifier(final XMLStreamReader reader) throws XMLStreamException {
    boolean isArray = false;
    final String name = reader.getAttributeValue(null, "NAME");
    final String type = reader.getAttributeValue(null, "TYPE");
    final String propagated = reader.getAttributeValue(null, "PROPAGATED");
    final String overridable = reader.getAttributeValue(null, "OVERRIDABLE");
    final String toSubClass = reader.getAttributeValue(null, "TOSUBCLASS");
    final String translatable = reader.getAttributeValue(null, "TRANSLATABLE");
    // A missing PROPAGATED attribute means not propagated.
    final boolean isPropagated = propagated != null ? Boolean.valueOf(propagated).booleanValue() : false;

    final CIMDataType cdt = CIMXMLUtilities.getDataType(type);
    Object value = null;

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            // A VALUE.ARRAY marks the qualifier as an array; its elements are parsed with the
            // scalar type, and the array type is derived at the end tag. Qualifier values are
            // never parsed as embedded objects.
            if ("VALUE.ARRAY".equals(startTag.getLocalPart())) {
              isArray = true;
              value = parseValueArray(reader, cdt, false);
            }
            if ("VALUE".equals(startTag.getLocalPart())) {
              value = parseValue(reader, cdt, false);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("QUALIFIER")) {
            int flavor = 0;
            // Flavor bits come only from attributes that are present: OVERRIDABLE or TOSUBCLASS
            // with any value other than true set 1 and 2, and TRANSLATABLE true sets 4.
            // OVERRIDABLE false with TRANSLATABLE true gives 1 | 4 = 5, and no such attributes
            // give 0.
            if (overridable != null && !"true".equalsIgnoreCase(overridable)) {
              flavor |= 1; // Disable override
            }
            if (toSubClass != null && !"true".equalsIgnoreCase(toSubClass)) {
              flavor |= 2; // Restricted
            }
            if (translatable != null && "true".equalsIgnoreCase(translatable)) {
              flavor |= 4; // Translatable
            }
            CIMDataType dt = cdt;
            if (isArray) {
              dt = CIMXMLUtilities.getDataType(type, isArray);
            }
            return new CIMQualifier(name, dt, value, flavor, isPropagated);
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the QUALIFIER.DECLARATION element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information.
   * @param eventType
   *          Current event in the stream
   * @return Parsed qualifier type.
   * @throws XMLStreamException
   */
  public static CIMQualifierType<?> parseQualifierType(final XMLStreamReader reader, final CIMObjectPath target,
      final int eventType) throws XMLStreamException {
    // Unlike the other parsers, this one takes the current event from its caller. The
    // QUALIFIER.DECLARATION start tag already under the reader is therefore handled in the loop's
    // first pass, where its attributes are read.
    CIMQualifierType<?> returnQT = null;
    String name = null;
    String value = null;
    CIMDataType cdt = null;
    int flavor = 0;
    int qScope = 0;

    int iEventType = eventType;
    QName startTag = null;
    while (iEventType != XMLStreamConstants.END_DOCUMENT) {
      switch (iEventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("QUALIFIER.DECLARATION".equals(startTag.getLocalPart())) {
              name = reader.getAttributeValue(null, "NAME");
              final String type = reader.getAttributeValue(null, "TYPE");
              // Boolean.parseBoolean accepts only true in any letter case, so a missing ISARRAY
              // means a scalar type.
              final boolean isArray = Boolean.parseBoolean(reader.getAttributeValue(null, "ISARRAY"));
              cdt = CIMXMLUtilities.getDataType(type, isArray);
              final String valOverride = reader.getAttributeValue(null, "OVERRIDABLE");
              // Here a flavor bit is set only for the literal false in any case, whereas
              // parseQualifier sets it for any present value other than true.
              if ("false".equalsIgnoreCase(valOverride)) {
                flavor |= 1; // Disable override
              }
              final String valSubClass = reader.getAttributeValue(null, "TOSUBCLASS");
              if ("false".equalsIgnoreCase(valSubClass)) {
                flavor |= 2; // Restricted
              }
              final String valTranslate = reader.getAttributeValue(null, "TRANSLATABLE");
              if ("true".equalsIgnoreCase(valTranslate)) {
                flavor |= 4; // Translatable
              }
            }
            if ("SCOPE".equals(startTag.getLocalPart())) {
              // Each scope attribute adds its CIMScope bit only when it equals lower-case true
              // exactly; CLASS and PROPERTY true give CIMScope.CLASS | CIMScope.PROPERTY.
              if ("true".equals(reader.getAttributeValue(null, "CLASS"))) {
                qScope |= CIMScope.CLASS;
              }
              if ("true".equals(reader.getAttributeValue(null, "ASSOCIATION"))) {
                qScope |= CIMScope.ASSOCIATION;
              }
              if ("true".equals(reader.getAttributeValue(null, "REFERENCE"))) {
                qScope |= CIMScope.REFERENCE;
              }
              if ("true".equals(reader.getAttributeValue(null, "PROPERTY"))) {
                qScope |= CIMScope.PROPERTY;
              }
              if ("true".equals(reader.getAttributeValue(null, "METHOD"))) {
                qScope |= CIMScope.METHOD;
              }
              if ("true".equals(reader.getAttributeValue(null, "PARAMETER"))) {
                qScope |= CIMScope.PARAMETER;
              }
              if ("true".equals(reader.getAttributeValue(null, "INDICATION"))) {
                qScope |= CIMScope.INDICATION;
              }
            } else if ("VALUE".equals(startTag.getLocalPart())) {
              // The default value is kept as raw text and converted to cdt only at the end tag;
              // with no VALUE child it stays null.
              value = reader.getElementText();
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("QUALIFIER.DECLARATION")) {
            // This needs the namespace, but we may not have it.
            final CIMObjectPath path = new CIMObjectPath(null, null, null, target.getNamespace(), name, null);
            returnQT =
                new CIMQualifierType(path, cdt, CIMXMLUtilities.convertStringToProperType(cdt, value), qScope, flavor);
            return returnQT;
          }
          break;
      }
      iEventType = reader.next();
    }
    reader.close();
    return returnQT;
  }

  /**
   * Parses the QUALIFIER.DECLARATION elements of the fragment.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information.
   * @return Closeable iterator over all qualifier types in the fragment.
   * @throws XMLStreamException
   */
  public static CloseableIterator<CIMQualifierType<?>> parseQualifierTypes(final XMLStreamReader reader,
      final CIMObjectPath target) throws XMLStreamException {
    // Collects every QUALIFIER.DECLARATION until the document ends, then closes the reader and
    // calls done() on the filled iterator.
    final CloseableAddableIterator<CIMQualifierType<?>> caIterator = new CloseableAddableIterator<>();

    int eventType = reader.next();
    QName startTag = null;

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("QUALIFIER.DECLARATION".equals(startTag.getLocalPart())) {
              // eventType is START_ELEMENT here, which lets parseQualifierType read the
              // declaration's attributes from the current tag before moving on.
              caIterator.add(parseQualifierType(reader, target, eventType));
            }
            break;
          }
      }
      eventType = reader.next();
    }
    reader.close();
    caIterator.done();
    return caIterator;
  }

  /**
   * Parses RETURNVALUE element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param target
   *          Gives extra info.
   * @return Parsed method return value.
   * @throws XMLStreamException
   */
  public static Object parseReturnValue(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    QName startTag = null;
    Object returnValue = null;
    final String type = reader.getAttributeValue(null, "PARAMTYPE");

    final String eo = reader.getAttributeValue(null, "EmbeddedObject");
    final boolean isReturnEmbedded = "object".equalsIgnoreCase(eo) || "INSTANCE".equalsIgnoreCase(eo);
    // A missing PARAMTYPE is treated as string, so VALUE text is converted as a string.
    final CIMDataType returnType = CIMXMLUtilities.getDataType(type == null ? "string" : type);

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            // VALUE and VALUE.REFERENCE each overwrite the result; with neither, null is returned
            // on the RETURNVALUE end tag.
            if ("VALUE".equals(startTag.getLocalPart())) {
              returnValue = parseValue(reader, returnType, isReturnEmbedded);
            } else if ("VALUE.REFERENCE".equals(startTag.getLocalPart())) {
              returnValue = parseValueReference(reader, target);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("RETURNVALUE")) {
            return returnValue;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the VALUE element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param cdt
   *          CIMDataType to use.
   * @param isEmbeddedInstance
   *          Is instance value which needs to be parsed.
   * @return Parsed value.
   * @throws XMLStreamException
   * 
   */
  public static Object parseValue(final XMLStreamReader reader, final CIMDataType cdt, final boolean isEmbeddedInstance)
      throws XMLStreamException {
    // The VALUE text may arrive in several CHARACTERS events, so they are joined; an empty element
    // leaves the empty string.
    String value = "";
    QName sName = null;
    QName qName = null;
    boolean bDone = false;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT && !bDone) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          sName = reader.getName();
          if ("QUALIFIER".equals(sName.getLocalPart())) {
            // Qualifiers nested in the value are parsed only to move past them and are dropped.
            parseQualifier(reader);
          }
          break;

        case XMLStreamConstants.END_ELEMENT:
          qName = reader.getName();
          if ("VALUE".equals(qName.getLocalPart())) {
            // bDone stops without advancing, leaving the reader on the VALUE end tag for the
            // caller.
            bDone = true;
          }
          break;

        case XMLStreamConstants.CHARACTERS:
          value = value + reader.getText();
          break;
      }
      if (!bDone) {
        eventType = reader.next();
      }
    }

    // Escaped markup inside VALUE arrives as plain text, so for embedded values that text is
    // encoded as UTF-8 and read by a second, independent reader.
    if (isEmbeddedInstance) {
      try {
        final byte[] byteArray = value.getBytes("UTF-8");
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
        final XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        // The embedded text comes from the server; keep DTDs and external entities out
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        final XMLStreamReader readerValue = inputFactory.createXMLStreamReader(inputStream);
        int iEventType = readerValue.next();
        while (iEventType != XMLStreamConstants.END_DOCUMENT) {
          switch (iEventType) {
            case XMLStreamConstants.START_ELEMENT:
              final QName qName2 = readerValue.getName();
              // The first INSTANCE in the embedded text is parsed and returned; if none is found,
              // the text falls through to the plain conversion below.
              if ("INSTANCE".equals(qName2.getLocalPart())) {
                return parseInstance(readerValue, null);
              }
              break;
          }
          iEventType = readerValue.next();
        }
      } catch (final UnsupportedEncodingException e) {
        // UTF-8 is always supported
      }
    }
    // The collected text is converted to a Java value of the type cdt names.
    return CIMXMLUtilities.convertStringToProperType(cdt, value);
  }

  /**
   * Parses the VALUE.ARRAY element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param cdt
   *          CIMDataType to use.
   * @param isEmbedded
   *          Values are embedded instances which needs to be parsed.
   * @return Array of parsed values.
   * @throws XMLStreamException
   */
  public static Object parseValueArray(final XMLStreamReader reader, final CIMDataType cdt, final boolean isEmbedded)
      throws XMLStreamException {
    QName startTag = null;
    // Every VALUE child is parsed with the same cdt and embedded flag, so cdt is the scalar type
    // of the elements; an empty VALUE.ARRAY leaves the list empty.
    final ArrayList<Object> values = new ArrayList<Object>();
    boolean bDone = false;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT && !bDone) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("VALUE".equals(startTag.getLocalPart())) {
              values.add(parseValue(reader, cdt, isEmbedded));
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if ("VALUE.ARRAY".equals(qName.getLocalPart())) {
            bDone = true;
          }
          break;
      }
      if (!bDone) {
        eventType = reader.next();
      }
    }
    // The values, in document order, go to convertArrayToType with cdt to build the returned
    // array.
    return CIMXMLUtilities.convertArrayToType(values, cdt);
  }

  /**
   * Parses VALUE.INSTANCEWITHPATH element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param target
   *          Extra info.
   * @return Parsed CIMInstance with path.
   * @throws XMLStreamException
   */
  public static CIMInstance parseValueInstanceWithPath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    CIMInstance instance = null;
    CIMObjectPath inPath = null;

    int eventType = reader.next();
    QName startTag = null;

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            // INSTANCEPATH must come before INSTANCE for the instance to take that path; otherwise
            // parseInstance gets null and falls back to a path holding only the class name.
            if ("INSTANCEPATH".equals(startTag.getLocalPart())) {
              inPath = parseInstancePath(reader, target);
            }
            if ("INSTANCE".equals(startTag.getLocalPart())) {
              instance = parseInstance(reader, inPath);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("VALUE.INSTANCEWITHPATH")) {
            // Returns the instance, or null when no INSTANCE child appeared.
            return instance;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses VALUE.NAMEDINSTANCE element.
   * 
   * @param reader
   *          Java StAX reader which parses fragment.
   * @param target
   *          Extra info
   * @return Parsed CIMInstance with name.
   * @throws XMLStreamException
   */
  public static CIMInstance parseValueNamedInstance(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    CIMInstance instance = null;
    CIMObjectPath inPath = null;

    int eventType = reader.next();
    QName startTag = null;

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            // The INSTANCENAME path, with its keys and target's location, becomes the instance's
            // path, but only if it precedes INSTANCE.
            if ("INSTANCENAME".equals(startTag.getLocalPart())) {
              inPath = parseInstanceName(reader, target);
            }
            if ("INSTANCE".equals(startTag.getLocalPart())) {
              instance = parseInstance(reader, inPath);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("VALUE.NAMEDINSTANCE")) {
            return instance;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the VALUE.OBJECTWITHPATH element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information
   * @return CIMClass or CIMInstance with specified path.
   * @throws XMLStreamException
   */
  static Object parseValueObjectWithPath(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // Handles both the class form, CLASSPATH then CLASS, and the instance form, INSTANCEPATH then
    // INSTANCE; the path parsed first is handed to the object parser.
    Object obj = null;
    CIMObjectPath path = null;

    int eventType = reader.next();
    QName startTag = null;

    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("CLASSPATH".equals(startTag.getLocalPart())) {
              path = parseClassPath(reader, target);
            }
            if ("CLASS".equals(startTag.getLocalPart())) {
              // parseClass reads scheme, host, port and namespace from path, so the CLASSPATH must
              // have come first and produced a path.
              obj = parseClass(reader, path);
            }
            if ("INSTANCEPATH".equals(startTag.getLocalPart())) {
              path = parseInstancePath(reader, target);
            }
            if ("INSTANCE".equals(startTag.getLocalPart())) {
              obj = parseInstance(reader, path);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Returns the class or instance, or null when neither child appeared.
          if (qName.getLocalPart().equals("VALUE.OBJECTWITHPATH")) {
            return obj;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the VALUE.REFERENCE element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information which was used to
   *          ask path.
   * @return Parsed object path, null on error.
   * @throws XMLStreamException
   */
  public static CIMObjectPath parseValueReference(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    // Class forms and LOCALINSTANCEPATH return at once, leaving the VALUE.REFERENCE end tag for
    // the caller; INSTANCEPATH and INSTANCENAME are stored and returned on that end tag.
    CIMObjectPath path = null;

    int eventType = reader.next();
    QName startTag = null;
    while (eventType != XMLStreamConstants.END_DOCUMENT) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("CLASSPATH".equals(startTag.getLocalPart())) {
              // Every form receives target, from which local and bare paths take scheme, host,
              // port and, where none is given, namespace.
              return parseClassPath(reader, target);
            }
            if ("LOCALCLASSPATH".equals(startTag.getLocalPart())) {
              return parseLocalClassPath(reader, target);
            }
            if ("CLASSNAME".equals(startTag.getLocalPart())) {
              return parseClassName(reader, target);
            }
            if ("INSTANCEPATH".equals(startTag.getLocalPart())) {
              path = parseInstancePath(reader, target);
            }
            if ("LOCALINSTANCEPATH".equals(startTag.getLocalPart())) {
              return parseLocalInstancePath(reader, target);
            }
            if ("INSTANCENAME".equals(startTag.getLocalPart())) {
              path = parseInstanceName(reader, target);
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          if (qName.getLocalPart().equals("VALUE.REFERENCE")) {
            return path;
          }
          break;
      }
      eventType = reader.next();
    }
    reader.close();
    return null;
  }

  /**
   * Parses the VALUE.REFARRAY element.
   * 
   * @param reader
   *          StAX reader which parses the fragment.
   * @param target
   *          Object path with namespace and host information
   * @return Array of object paths.
   * @throws XMLStreamException
   */
  public static Object parseValueReferenceArray(final XMLStreamReader reader, final CIMObjectPath target)
      throws XMLStreamException {
    QName startTag = null;
    // Collects each VALUE.REFERENCE path in document order. An entry is null when a reference held
    // none of the recognised forms, and an empty VALUE.REFARRAY gives a zero-length array.
    final ArrayList<CIMObjectPath> values = new ArrayList<CIMObjectPath>();
    boolean bDone = false;

    int eventType = reader.next();
    while (eventType != XMLStreamConstants.END_DOCUMENT && !bDone) {
      switch (eventType) {
        case XMLStreamConstants.START_ELEMENT:
          startTag = reader.getName();
          if (null != startTag) {
            if ("VALUE.REFERENCE".equals(startTag.getLocalPart())) {
              values.add(parseValueReference(reader, target));
            }
          }
          break;
        case XMLStreamConstants.END_ELEMENT:
          final QName qName = reader.getName();
          // Stops on the VALUE.REFARRAY end tag without advancing, so the caller's next() moves
          // past it.
          if ("VALUE.REFARRAY".equals(qName.getLocalPart())) {
            bDone = true;
          }
          break;
      }
      if (!bDone) {
        eventType = reader.next();
      }
    }
    return values.toArray(new CIMObjectPath[values.size()]);
  }
}
