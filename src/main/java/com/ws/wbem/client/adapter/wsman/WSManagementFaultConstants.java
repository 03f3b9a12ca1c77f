/*
 * Holds the string constants for WS-Management SOAP faults: namespace URIs of the fault
 * vocabularies, the two fault code values, subcode names, fault detail type names, reason
 * sentences and detail texts. The class has only public static final fields, so it is used by
 * reference and never needs an instance. The plain names fit the code value, subcode, reason and
 * detail fields of WSManagementException.
 */
package com.ws.wbem.client.adapter.wsman;

public class WSManagementFaultConstants {
  
  /**
   * These are the fault vocabulary namespaces of WS-Addressing, WS-Transfer, WS-Enumeration,
   * WS-Eventing and WS-Management, and none of them ends in a slash.
   */
  public static final String FAULT_URI_ADDRESSING = "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault" ;
  public static final String FAULT_URI_TRANSFER   = "http://schemas.xmlsoap.org/ws/2004/09/transfer/fault" ;
  public static final String FAULT_URI_ENUMERATION   = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/fault" ;
  public static final String FAULT_URI_EVENTING   = "http://schemas.xmlsoap.org/ws/2004/08/eventing/fault" ;
  public static final String FAULT_URI_DMTF = "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault" ;
  /**
   * Unlike the five fault URIs, this one ends with a slash, so a name such as one of the
   * FAULT_TYPE_ values can be appended directly without adding a separator.
   */
  public static final String FAULTDETAILURI = "http://schemas.dmtf.org/wbem/wsman/1/wsman/faultDetail/";

  // Fault codes: who is held responsible for the error (client or server side)
  public static final String FC_RECEIVER = "Receiver";
  /**
   * Receiver and Sender are the only fault code values defined here; the subcodes below give the
   * finer cause.
   */
  public static final String FC_SENDER = "Sender";
  
  // Fault subcodes
  public static final String FSC_DESTINATION_UNREACHABLE = "DestinationUnreachable";
  /**
   * Each subcode value joins the words of its constant name, for example FSC_TIMED_OUT is
   * TimedOut, so the constant for a received subcode can be found by reading its name.
   */
  public static final String FSC_ACTION_NOT_SUPPORTED = "ActionNotSupported";
  public static final String FSC_MESSAGE_INFORMATION_HEADER_REQUIRED = "MessageInformationHeaderRequired";
  public static final String FSC_ENDPOINT_UNAVAILABLE = "EndpointUnavailable";
  
  public static final String FSC_ACCESS_DENIED = "AccessDenied";
  public static final String FSC_CONCURRENCY = "Concurrency";
  public static final String FSC_INCOMPATIBLE_EPR = "IncompatibleEPR";
  public static final String FSC_INVALID_ENUMERATION_CONTEXT = "InvalidEnumerationContext";
  public static final String FSC_INVALID_EXPIRATION_TIME = "InvalidExpirationTime";
  public static final String FSC_INVALID_SELECTORS = "InvalidSelectors";
  public static final String FSC_RENAME_FAILURE = "RenameFailure";
  public static final String FSC_SCHEMA_VALIDATION_ERROR = "SchemaValidationError";
  
  public static final String FSC_NO_ACK = "NoAck";
  
  public static final String FSC_ALREADY_EXISTS = "AlreadyExists";
  public static final String FSC_ENCODING_LIMIT = "EncodingLimit";
  public static final String FSC_INTERNAL_ERROR = "InternalError";
  public static final String FSC_INVALID_BOOKMARK = "InvalidBookmark";
  public static final String FSC_INVALID_MESSAGE = "InvalidMessage";
  public static final String FSC_INVALID_OPTIONS = "InvalidOptions";
  public static final String FSC_INVALID_PARAMETER = "InvalidParameter";
  public static final String FSC_INVALID_REPRESENTATION = "InvalidRepresentation";
  public static final String FSC_QUOTA_LIMIT = "QuotaLimit";
  public static final String FSC_TIMED_OUT = "TimedOut";
  public static final String FSC_UNSUPPORTED_FEATURE = "UnsupportedFeature";
  
  public static final String FSC_METADATA_REDIRECT = "MetadataRedirect";
  public static final String FSC_INVALID_SYSTEM = "InvalidSystem";
  public static final String FSC_DELIVERY_REFUSED = "DeliveryRefused";
  public static final String FSC_UNABLE_TO_RENEW = "UnableToRenew";
  public static final String FSC_EVENT_SOURCE_UNABLE_TO_PROCESS = "EventSourceUnableToProcess";
  public static final String FSC_UNSUPPORTED_EXPIRATION_TYPE = "UnsupportedExpirationType";
  public static final String FSC_FILTERING_NOT_SUPPORTED  = "FilteringNotSupported";
  public static final String FSC_FILTERING_REQUESTED_UNAVAILABLE = "FilteringRequestedUnavailable";
  public static final String FSC_FILTER_DIALECT_REQUESTED_UNAVAILABLE = "FilterDialectRequestedUnavailable";
  public static final String FSC_DELIVERY_MODE_REQUESTED_UNAVAILABLE = "DeliveryModeRequestedUnavailable";
  public static final String FSC_CANNOT_PROCESS_FILTER = "CannotProcessFilter";  
  
  /**
   * This is a different value from MessageInformationHeaderRequired above, so the two must not be
   * treated as one subcode.
   */
  public static final String FSC_INVALID_MESSAGE_INFORMATION_HEADER = "InvalidMessageInformationHeader";
  
  // Fault detail types
  public static final String FAULT_TYPE_OPTIONSET = "OptionSet"; 
  /**
   * Detail type names use the same joined-word form as the subcodes.
   */
  public static final String FAULT_TYPE_ADDRESSING_MODE = "AddressingMode";
  public static final String FAULT_TYPE_FRAGMENT_LEVEL_ACCESS = "FragmentLevelAccess";
  public static final String FAULT_TYPE_INVALID_FRAGMENT = "InvalidFragment";
  public static final String FAULT_TYPE_MINIMUM_ENVELOPE_LIMIT = "MinimumEnvelopeLimit";
  public static final String FAULT_TYPE_NOT_SUPPORTED = "NotSupported";
  public static final String FAULT_TYPE_OPERATION_TIMEOUT = "OperationTimeout";
  public static final String FAULT_TYPE_UNEXPECTED_SELECTORS = "UnexpectedSelectors";

  // -- Fault reasons 
  public static final String FR_DESTINATION_UNREACHABLE = "The service cannot process the request. The service " +
                                           "cannot find the resource identified by the resource URI and selectors";
  /**
   * Reason texts are whole sentences for people to read, suited to the reason field of
   * WSManagementException, which getMessage leaves out.
   */
  public static final String FR_ACTION_NOT_SUPPORTED = "The action is not supported by the service"; 
  public static final String FR_ENCODING_LIMIT = "An internal encoding limit was exceeded in a request or would " +
                            "be violated if the message were processed";
                                                 
  public static final String FR_INTERNAL_ERROR = "The service cannot comply with the request due to internal processing errors"; 
  public static final String FR_INVALID_ENVELOPE_SIZE = "Invalid returned envelope size";
  public static final String FR_DELIVERY_MODE_NOT_SUPPORTED = "The requested delivery mode is not supported.";
  public static final String FR_UNSUPPORTED_FEATURE = "The specified feature is not supported";
  public static final String FR_ALREADY_EXISTS = "The sender attempted to create a resource which already exists";
  public static final String FR_INVALID_MESSAGE = "The request message has unknown or invalid content and " +
                                     "cannot be processed.";
  
  /**
   * The access, representation, selector and parameter reasons here pair by name with the subcodes
   * AccessDenied, InvalidRepresentation, InvalidSelectors and InvalidParameter.
   */
  public static final String FR_ACCESS_DENIED = "The sender was not authorized to access the resource";
  public static final String FR_INVALID_REPRESENTATION = "The XML content is not valid";
  public static final String FR_INVALID_SELECTORS = "The Selectors for the resource are not valid";
  public static final String FR_INVALID_PARAMETER = "An operation parameter is not valid";
  
  /**
   * This reason is worded for the event source side and matches the CannotProcessFilter subcode by
   * name.
   */
  public static final String FR_CANNOT_PROCESS_FILTER = "The event source cannot process the subscription.";
  
  public static final String FR_MESSAGE_INFO_HEADER = "A message information header is not valid and the " +
                                      "message cannot be processed";
  
  // -- Fault details
  public static final String FD_INVALID_METHOD_NAME = "Invalid method name in action tag";
  /**
   * Detail texts fit the detailed message of WSManagementException, which is the last part
   * getMessage prints.
   */
  public static final String FD_NULL_DOC = "Parsed return document is null";
  /**
   * It ends with a colon and a space so the cause text can follow, for example 'Unknown error: '
   * plus an exception's message.
   */
  public static final String FD_UNKNOWN_ERROR = "Unknown error: ";
  /**
   * It stops after 'the requested size was ' so the requested size can follow; a request for 4096
   * would read '... must be 8192 or larger, the requested size was 4096'.
   */
  public static final String FD_ENCODING_LIMIT = "The WS-Management service cannot process the request because the maximum envelope size " +
                        "requested is too small. The size must be 8192 or larger, the requested size was ";
  public static final String FD_TRANSFORM_DOC = "There was an error transforming return document";
  public static final String FD_INVALID_INSTANCE = "Invalid instance";
  public static final String FD_INVALID_OBJECT_PATH = "Invalid object path";
}
