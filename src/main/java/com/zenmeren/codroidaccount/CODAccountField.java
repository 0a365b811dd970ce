package com.zenmeren.codroidaccount;

import java.util.HashMap;

/**
 * One field node of an account response: name, type, value (null when the server marks the field
 * as null) and any other attribute of the node.
 */
public class CODAccountField {

	private String m_fieldName;
	private String m_fieldType;
	private String m_fieldValue;
	private HashMap<String, String> m_additionalAttributes;

	public CODAccountField() {
		super();
		m_additionalAttributes = new HashMap<String, String>();
	}

	public String getFieldName() {
		return m_fieldName;
	}

	public void setFieldName(String fieldName) {
		this.m_fieldName = fieldName;
	}

	public String getFieldType() {
		return m_fieldType;
	}

	public void setFieldType(String fieldType) {
		this.m_fieldType = fieldType;
	}

	public String getFieldValue() {
		return m_fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.m_fieldValue = fieldValue;
	}

	public void setAdditionalAttribute(String name, String value) {
		m_additionalAttributes.put(name, value);
	}

	/**
	 * @return the value of the attribute, or null if the node did not have it
	 */
	public String getAdditionalAttribute(String name) {
		return m_additionalAttributes.get(name);
	}

	public HashMap<String, String> getAdditionalAttributes() {
		return m_additionalAttributes;
	}
}
