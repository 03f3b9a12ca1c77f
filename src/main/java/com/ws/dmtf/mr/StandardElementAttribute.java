package com.ws.dmtf.mr;

/**
 * This enumeration defines the values of the EXISTENCE_IS attribute of a 
 * fixed message instance value. When the value is <b>required</b> the 
 * attribute is not written.
 */
public enum StandardElementAttribute {
    
    /**
     * Only this constant suppresses EXISTENCE_IS, and the others are written by their lowercase
     * names.
     */
    required,
    optional,
    discouraged,
    prohibited; 
}
