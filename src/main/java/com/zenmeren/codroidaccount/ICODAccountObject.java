package com.zenmeren.codroidaccount;

import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.util.ArrayList;

/**
 * An object that travels to the account server: its credentials go as attributes of the request
 * and, when asked, its data as child field nodes; the fields answered by the server are read back
 * into it.
 */
public interface ICODAccountObject {

	public Long getUserId();

	public String getUsername();

	public String getEmail();

	/**
	 * The password as it is sent to the server (already encrypted).
	 */
	public String getEncryptedPassword();

	public String getFacebookId();

	/**
	 * Writes the object's data as child nodes of the open request node and returns the serializer.
	 */
	public SimpleXMLSerializer doSerializeWithFields(SimpleXMLSerializer serializer) throws Exception;

	/**
	 * Loads into the object the fields answered by the server.
	 */
	public void doDeserializeFields(ArrayList<CODAccountField> fields);
}
