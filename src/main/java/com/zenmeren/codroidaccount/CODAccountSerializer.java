/*
 * Builds an XML request whose root element, request, carries the account identity as attributes.
 * Values set on the serializer take precedence; each one left null falls back to the
 * ICODAccountObject passed to serializeObject. Attributes that turn out empty are omitted, except
 * languageId, which always comes from the default locale. The object can then append its own
 * fields before the root is closed and the text returned.
 */
package com.zenmeren.codroidaccount;

import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.StringWriter;
import java.util.Locale;

public class CODAccountSerializer {
	
	/**
	 * These header values override the object's values; null means the object's value is used
	 * instead.
	 */
	private Long userIdForHeader;
	private String usernameForHeader;
	private String emailForHeader;
	private String encryptedPassForHeader;
	private String facebookIdForHeader;
	
	public CODAccountSerializer() {
		super();
	}
	
	public CODAccountSerializer(Long userId, String username, String encryptedPass, String email) {
		super();
		this.userIdForHeader = userId;
		this.usernameForHeader = username;
		this.encryptedPassForHeader = encryptedPass;
		this.emailForHeader = email;
	}
	
	public void setFacebookID(String facebookID) {
		this.facebookIdForHeader = facebookID;
	}

	/**
	 * For example, after the four-argument constructor with userId 7 and a null email, the result
	 * has userId="7" and the object's email, and that email attribute is dropped if it is empty.
	 */
	public String serializeObject(ICODAccountObject objetoParaSerializar, boolean serializeWithFields) {
		
		// Cargamos los datos del userId, username y password del object sino los hemos cargados manualmente
		Long userId = this.userIdForHeader;
		// Only null falls back to the object, so an empty string set on the serializer still
		// overrides the object's value, and its attribute is then omitted.
		if (userId == null) {
			userId = objetoParaSerializar.getUserId();
		}
		String username = this.usernameForHeader;
		if (username == null) {
			username = objetoParaSerializar.getUsername();
		}
		String email = this.emailForHeader;
		if (email == null) {
			email = objetoParaSerializar.getEmail();
		}
		String encryptedPassword = this.encryptedPassForHeader;
		if (encryptedPassword == null) {
			encryptedPassword = objetoParaSerializar.getEncryptedPassword();
		}
		String facebook_id = this.facebookIdForHeader;
		if (facebook_id == null) {
			facebook_id = objetoParaSerializar.getFacebookId();
		}
		
		StringWriter writer = new StringWriter();
		SimpleXMLSerializer serializer = new SimpleXMLSerializer(writer);
		serializer.startDocument("UTF-8");
		serializer.startNode("request");
		
		// Escribimos los datos del userId, username y password al principio. Si vienen vacios lo dejamos vacio
		if (userId != null) {
			serializer.addAttribute("userId", String.valueOf(userId));
		}
		if (!StringUtils.isEmpty(username)) {
			serializer.addAttribute("username", username);
		}
		if (!StringUtils.isEmpty(email)) {
			serializer.addAttribute("email", email);
		}
		if (!StringUtils.isEmpty(encryptedPassword)) {
			serializer.addAttribute("password", encryptedPassword);
		}
		if (!StringUtils.isEmpty(facebook_id)) {
			serializer.addAttribute("facebook_id",  facebook_id);
		}
		serializer.addAttribute("languageId",  Locale.getDefault().getLanguage());

		if (serializeWithFields) {
			// The object gets the serializer and returns the one to continue with; any exception
			// is printed and ignored, so the root is still closed.
			try {
				serializer = objetoParaSerializar.doSerializeWithFields(serializer);	
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		// Closes request only after any fields are written, so the fields end up inside it.
		serializer.closeNode();
		serializer.endDocument();
		
		return writer.toString();
	}

	public Long getUserIdForHeader() {
		return userIdForHeader;
	}

	public void setUserIdForHeader(Long userIdForHeader) {
		this.userIdForHeader = userIdForHeader;
	}

	public String getEncryptedPassForHeader() {
		return encryptedPassForHeader;
	}

	public void setEncryptedPassForHeader(String encryptedPassForHeader) {
		this.encryptedPassForHeader = encryptedPassForHeader;
	}
	
	public String getUsernameForHeader() {
		return usernameForHeader;
	}

	public void setUsernameForHeader(String usernameForHeader) {
		this.usernameForHeader = usernameForHeader;
	}
	
	public String getEmailForHeader() {
		return emailForHeader;
	}

	public void setEmailForHeader(String emailForHeader) {
		this.emailForHeader = emailForHeader;
	}
}
