/*
 * Keeps a registry's header lines, identification, owner, description, optional specification and
 * schema version, and its messages. Messages are kept in a LinkedHashMap keyed by the message's
 * prefix plus its sequence number. The key is built the same way by addMessage and removeMessage.
 * getMessage expects that concatenated string. read and write hand file handling to
 * MessageRegistryReader and MessageRegistryWriter.
 */
package com.ws.dmtf.mr;

import com.ws.dmtf.SpecificationID;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * This is the main entity for the DMTF Message specification.  A MessageRegistry
 * contains a set of messages
 * 
 *
 */
public class MessageRegistry {
	
	private final String mDescription;	
	private final SpecificationID mIdentification;	
	private final String mOwningEntity;	
	private final SpecificationID mSpecificationID;	
	private final String mCIMSchemaVersion;
	/**
	 * Keys are the prefix and sequence joined with no separator; for example, prefix "AB" and
	 * sequence "12" give "AB12". Iteration follows insertion order.
	 */
	private final LinkedHashMap<String, Message> mEntries = new LinkedHashMap<String, Message>();
	private final ArrayList<String> mHeader;
	
	/**
	 * The specification ID and CIM schema version stay null.
	 */
	public MessageRegistry(ArrayList<String> header, SpecificationID id, String owningEntity, String description){
		this(header, id, owningEntity, description, null, null);
	}
	
	public MessageRegistry(ArrayList<String> header, SpecificationID id, String owningEntity, String description, 
			SpecificationID specification, String schemaVersion){
		mHeader = header;
		mIdentification = id;
		mOwningEntity = owningEntity;
		mDescription = description;				
		mSpecificationID = specification;
		mCIMSchemaVersion = schemaVersion;
		
	}
	
	/**
	 * Adding a message whose key is already present replaces the earlier message but keeps the
	 * key's original position in the iteration order.
	 */
	public void addMessage(Message m){
		mEntries.put(m.getPrefix() + m.getSequenceNumber(), m);
	}
	
	public ArrayList<String> getDocumentHeader(){
		return mHeader;
	}
	
	public Message getMessage(String id){
		return mEntries.get(id);
	}
	
	@SuppressWarnings("unchecked")
	public LinkedHashMap<String, Message> getMessages(){
		// The clone copies only the map. The Message objects inside are shared, so changes to them
		// affect the registry, while adding or removing entries in the copy does not.
		return (LinkedHashMap<String, Message>)mEntries.clone(); // prevent direct access to the entries
	}
	
	/**
	 * Removes by key, not by object identity, so any stored message with the same prefix and
	 * sequence is removed.
	 */
	public void removeMessage(Message m){
		mEntries.remove(m.getPrefix() + m.getSequenceNumber());
	}
	
	public SpecificationID getIdentification(){
		return mIdentification;
	}
	
	public String getOwningEntity(){
		return mOwningEntity;
	}
	
	public String getDescription(){
		return mDescription;
	}
	
	public SpecificationID getSpecificationID(){
		return mSpecificationID;
	}
	
	public String getCIMSchemaVersion(){
		return mCIMSchemaVersion;
	}
	
	public static MessageRegistry read(String filename) throws Exception{
		return new MessageRegistryReader(filename).read();
	}
	
	/**
	 * Only constructs a MessageRegistryWriter with the file name and this registry; no other
	 * method is called on it.
	 */
	public void write(String filename) throws Exception{
		new MessageRegistryWriter(filename, this);		
	}
	
	/**
	 * Prints the header lines first, then the registry fields. The specification ID is printed
	 * only when it is set, and the messages follow in insertion order.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		
		// display comments
		for(String s:mHeader){
			b.append("Comment:\n");
			b.append(s);
			b.append("\n");
		}
		
		b.append("Message Registry\n\n");
		
		b.append("Identification:\t\t");
		b.append(mIdentification.toString());
		b.append("\n");
		
		b.append("CIM Schema Version:\t");
		b.append(mCIMSchemaVersion);
		b.append("\n");
		
		if(null != mSpecificationID)b.append(mSpecificationID.toString());
		b.append("\n");
		
		b.append("Description:\t\t");
		b.append(mDescription);
		
		b.append("\n");
		
		// Looks up each message again through its key, following the map's insertion order.
		Set<String> keys = mEntries.keySet();
		for(String key:keys){
			b.append(mEntries.get(key));
		}		
		
		return b.toString();
	}
	
	public static void main(String[] args) throws Exception{		
		
		MessageRegistry mr = read("src/com/ws/dmtf/mr/dsp2022_1.1.xml");
		System.out.println(mr);
		
		mr.write("src/com/ws/dmtf/mr/test.xml");
	}
}
