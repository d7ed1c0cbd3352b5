/*
 * Holds one exam paper entry: EXAM_ID, name, grade and KM IDs, total score, TOTAL_EXAM and
 * FICTITIOUS_NUM. Each is a String with a plain getter and setter and no checks.
 */
package com.zy.live.bean;

public class ExaminationPaperBean {
	private String FICTITIOUS_NUM;
	public String getFICTITIOUS_NUM() {
		return FICTITIOUS_NUM;
	}

	public void setFICTITIOUS_NUM(String fICTITIOUS_NUM) {
		FICTITIOUS_NUM = fICTITIOUS_NUM;
	}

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

	public String getGRADE_ID() {
		return GRADE_ID;
	}

	public void setGRADE_ID(String gRADE_ID) {
		GRADE_ID = gRADE_ID;
	}

	public String getKM_ID() {
		return KM_ID;
	}

	public void setKM_ID(String kM_ID) {
		KM_ID = kM_ID;
	}

	public String getTOTAL_SCORE() {
		return TOTAL_SCORE;
	}

	public void setTOTAL_SCORE(String tOTAL_SCORE) {
		TOTAL_SCORE = tOTAL_SCORE;
	}

	public String getTOTAL_EXAM() {
		return TOTAL_EXAM;
	}

	public void setTOTAL_EXAM(String tOTAL_EXAM) {
		TOTAL_EXAM = tOTAL_EXAM;
	}

	/**
	 * The remaining fields are declared after their accessors; Java resolves field names across
	 * the class body, so the order has no effect.
	 */
	private String EXAM_ID;
	
	private String EXAM_NAME;
	
	private String GRADE_ID;
	
	private String KM_ID;
	
	/**
	 * TOTAL_SCORE and TOTAL_EXAM are stored as text, so any arithmetic on them needs parsing by
	 * the caller.
	 */
	private String TOTAL_SCORE;
	
	private String TOTAL_EXAM;
}
