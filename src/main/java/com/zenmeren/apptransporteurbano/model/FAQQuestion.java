/*
 * Concrete FAQ question row; all behavior is inherited from BaseFAQQuestion.
 */
package com.zenmeren.apptransporteurbano.model;

public class FAQQuestion extends BaseFAQQuestion {


}
