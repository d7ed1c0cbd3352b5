/*
 * Holds one evaluation history entry: evaluation ID, name, date, status and type, item and correct
 * counts, a paper ID, and the values NJ, NJ_ID, KM and KM_ID. Each field has its own getter and
 * setter with no logic, so every value is a String that reads null until set.
 */
package com.zy.live.bean;

public class EvaluatingHistoryBean {

	private String EVALUATION_DATE;

	private String EVALUATION_ID;

	private String NJ;

	private String EVALUATION_NAME;

	private String EVALUATION_STATUS;

	private String ITEM_NUM;

	/**
	 * TURE_NUM and ITEM_NUM are both Strings, and nothing here checks that the first does not
	 * exceed the second.
	 */
	private String TURE_NUM;

	public String getKM() {
		return KM;
	}

	public void setKM(String kM) {
		KM = kM;
	}

	public String getNJ() {
		return NJ;
	}

	public void setNJ(String nJ) {
		NJ = nJ;
	}

	public String getPAPER_ID() {
		return PAPER_ID;
	}

	public void setPAPER_ID(String pAPER_ID) {
		PAPER_ID = pAPER_ID;
	}

	/**
	 * NJ_ID is a field separate from NJ, unlike DoProblemAnsParsingBean, where getNJ_ID aliases
	 * GRADE_ID; here, setting one never changes the other.
	 */
	public String getNJ_ID() {
		return NJ_ID;
	}

	public void setNJ_ID(String nJ_ID) {
		NJ_ID = nJ_ID;
	}

	/**
	 * KM and KM_ID are likewise independent fields, each with its own accessor pair.
	 */
	public String getKM_ID() {
		return KM_ID;
	}

	public void setKM_ID(String kM_ID) {
		KM_ID = kM_ID;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows because field
	 * names resolve across the whole class body.
	 */
	private String KM;

	private String PAPER_ID;

	private String NJ_ID;

	private String KM_ID;

	private String EVALUATION_TYPE;

	public String getEVALUATION_TYPE() {
		return EVALUATION_TYPE;
	}

	public void setEVALUATION_TYPE(String eVALUATION_TYPE) {
		EVALUATION_TYPE = eVALUATION_TYPE;
	}

	public String getEVALUATION_ID() {
		return EVALUATION_ID;
	}

	public void setEVALUATION_ID(String eVALUATION_ID) {
		EVALUATION_ID = eVALUATION_ID;
	}

	public String getEVALUATION_NAME() {
		return EVALUATION_NAME;
	}

	public void setEVALUATION_NAME(String eVALUATION_NAME) {
		EVALUATION_NAME = eVALUATION_NAME;
	}

	public String getEVALUATION_STATUS() {
		return EVALUATION_STATUS;
	}

	public void setEVALUATION_STATUS(String eVALUATION_STATUS) {
		EVALUATION_STATUS = eVALUATION_STATUS;
	}

	public String getITEM_NUM() {
		return ITEM_NUM;
	}

	public void setITEM_NUM(String iTEM_NUM) {
		ITEM_NUM = iTEM_NUM;
	}

	public String getTURE_NUM() {
		return TURE_NUM;
	}

	public void setTURE_NUM(String tURE_NUM) {
		TURE_NUM = tURE_NUM;
	}

	public String getEVALUATION_DATE() {
		return EVALUATION_DATE;
	}

	public void setEVALUATION_DATE(String eVALUATION_DATE) {
		EVALUATION_DATE = eVALUATION_DATE;
	}
}
