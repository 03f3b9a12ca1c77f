package com.ws.dmtf.mr;

/**
 * This class holds a static value within a message.
 */
public class StaticMessageElement extends MessageElement {

    private final String mMessage;
    
    /**
     * Creates a new instance that has a static value of <code>text</code> within 
     * the encompassing message.
     * 
     * @param text the static value to insert within the message
     */
    public StaticMessageElement(String text) {
            // The text is stored as given. When written it becomes STATIC_ELEMENT content, and a
            // null value fails there.
            mMessage = text;
    }
    
    /**
     * Gets the static value for this instance.
     * @return the static value for this instance
     */
    public String getMessage() {
            return mMessage;
    }
    
    @Override
    public String toString(){
            // This returns the raw text, which is null if constructed with null.
            return mMessage;
    }

    @Override
    public MessageElementType getElementType() {
        return MessageElementType.STATIC;
    }
}
