/*
 * FAQ question table whose constructor stores the newest instance, which getCurrent returns; null
 * until one is built.
 */
package com.zenmeren.apptransporteurbano.model;

public class FAQQuestionTable extends BaseFAQQuestionTable {
	
	private static FAQQuestionTable CURRENT;

	public static FAQQuestionTable getCurrent() {		
		return CURRENT;
	}

	public FAQQuestionTable() {		
		CURRENT = this;
	}
}
