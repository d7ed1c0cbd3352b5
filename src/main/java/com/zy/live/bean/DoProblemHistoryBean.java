/*
 * Holds one row of a practice history list: record and evaluation IDs, exam name, creation date,
 * item and correct counts, accuracy, score and source fields. It is a flat holder of String values
 * with one getter and setter per field and no computation, so an unset field reads as null.
 */
package com.zy.live.bean;

public class DoProblemHistoryBean {
	private String EVALUATION_ID;
	private String CREATE_DATE;
	/**
	 * This accessor pair sits above the other field declarations; placement has no effect at run
	 * time.
	 */
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	// 报告识别ID
	private String RECORD_ID;
	// 考试名称
	private String EXAM_NAME;

	// 正确率
	private String ITEM_GRADE;
	private String RESOURCE_ID;
	private String ITEM_NUM;
	// 正确题数
	private String TURE_NUM;

	private String GRADE_ID;

	private String KM_ID;

	/**
	 * Nothing here derives ITEM_GRADE from TURE_NUM and ITEM_NUM, or TOTAL_SCORE from anything
	 * else; each value is set on its own, so they can disagree if a caller sets them
	 * inconsistently.
	 */
	private String TOTAL_SCORE;

	private String BRUSH_SOURCE;

	private String ITEM_SOURCE;

	/**
	 * STATUS is free text; no allowed values are checked.
	 */
	private String STATUS;

	public String getEVALUATION_ID() {
		return EVALUATION_ID;
	}

	public void setEVALUATION_ID(String eVALUATION_ID) {
		EVALUATION_ID = eVALUATION_ID;
	}

	public String getRECORD_ID() {
		return RECORD_ID;
	}

	public void setRECORD_ID(String rECORD_ID) {
		RECORD_ID = rECORD_ID;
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

	public String getITEM_GRADE() {
		return ITEM_GRADE;
	}

	public void setITEM_GRADE(String iTEM_GRADE) {
		ITEM_GRADE = iTEM_GRADE;
	}

	public String getRESOURCE_ID() {
		return RESOURCE_ID;
	}

	public void setRESOURCE_ID(String rESOURCE_ID) {
		RESOURCE_ID = rESOURCE_ID;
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

	public String getTOTAL_SCORE() {
		return TOTAL_SCORE;
	}

	public void setTOTAL_SCORE(String tOTAL_SCORE) {
		TOTAL_SCORE = tOTAL_SCORE;
	}

	public String getBRUSH_SOURCE() {
		return BRUSH_SOURCE;
	}

	public void setBRUSH_SOURCE(String bRUSH_SOURCE) {
		BRUSH_SOURCE = bRUSH_SOURCE;
	}

	public String getITEM_SOURCE() {
		return ITEM_SOURCE;
	}

	public void setITEM_SOURCE(String iTEM_SOURCE) {
		ITEM_SOURCE = iTEM_SOURCE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
}
