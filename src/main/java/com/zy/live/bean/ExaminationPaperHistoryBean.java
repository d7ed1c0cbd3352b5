/*
 * Holds one past exam attempt: exam ID and name, the record ID, a time and status, and the total
 * and student scores, all Strings that stay null until set, with no logic beyond getters and
 * setters.
 */
package com.zy.live.bean;

public class ExaminationPaperHistoryBean {

	private String EXAM_ID;
	private String EXAM_NAME;
	private String RECORD_ID;
	private String TIME;
	private String STATUS;
	/**
	 * STU_SCORE and TOTAL_SCORE are set separately, and nothing here compares them or computes a
	 * percentage, so a caller must parse both itself; for example, "72" and "100" give 72%.
	 */
	private String TOTAL_SCORE;
	private String STU_SCORE;

	public String getEXAM_ID() {
		return EXAM_ID;
	}

	public void setEXAM_ID(String eXAM_ID) {
		EXAM_ID = eXAM_ID;
	}

	public String getEXAM_NAME() {
		return EXAM_NAME;
	}

	public void setEXAM_NAME(String eXAM_NAME) {
		EXAM_NAME = eXAM_NAME;
	}

	public String getRECORD_ID() {
		return RECORD_ID;
	}

	public void setRECORD_ID(String rECORD_ID) {
		RECORD_ID = rECORD_ID;
	}

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getTOTAL_SCORE() {
		return TOTAL_SCORE;
	}

	public void setTOTAL_SCORE(String tOTAL_SCORE) {
		TOTAL_SCORE = tOTAL_SCORE;
	}

	public String getSTU_SCORE() {
		return STU_SCORE;
	}

	public void setSTU_SCORE(String sTU_SCORE) {
		STU_SCORE = sTU_SCORE;
	}

}
