package com.ws.wbem.client.adapter.wsman;

/**
 * This class stores various constant data used by the WSManagements model.
 * 
 */
public class WSManagementNamespaceConstants {

  /**
   * Namespace for all namespaces
   */
  public static final String NS_WSCIM = "http://schemas.dmtf.org/wbem/wscim/1/";
  
  /**
   * Namespace for all classes
   */
  public static final String NS_ALLCLASSES = "http://schemas.dmtf.org/wbem/wscim/1/*";
  
  /**
   * Namespace for CIM Schema
   */
  public static final String NS_WSMAN_SCHEMA = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/";
  
  /**
   * Namespace for anonymous role
   * -  this is for replies over the same channel rather than call-back channel
   */
  public static final String NS_ANONYMOUS = "http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous";
  /**
   * Unlike the constants above, this URI lies under the wsman/1 tree rather than under wscim/1.
   */
  public static final String ASSOCIATIONFILTER = "http://schemas.dmtf.org/wbem/wsman/1/cimbinding/associationFilter" ;
}
