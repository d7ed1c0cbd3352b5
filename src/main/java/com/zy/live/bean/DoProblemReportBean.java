/*
 * Holds a finished practice report: a list of DoProblemSheetBean answer sheets under LIST and one
 * ReportBean summary under MAP. The summary carries exam identity, date, type, key type and value,
 * right and total counts, score and accuracy, all as Strings with no derived values. Both outer
 * fields stay null until their setters run.
 */
package com.zy.live.bean;

import java.util.List;

public class DoProblemReportBean {

	public List<DoProblemSheetBean> getLIST() {
		return LIST;
	}

	public void setLIST(List<DoProblemSheetBean> lIST) {
		LIST = lIST;
	}

	/**
	 * The accessor pair is named Map while the field is MAP, so a tool that reads fields sees MAP,
	 * and one that goes through the getter and setter sees a property named map.
	 */
	public ReportBean getMap() {
		return MAP;
	}

	public void setMap(ReportBean mAP) {
		MAP = mAP;
	}

	/**
	 * LIST stays null until setLIST runs, so readers should treat null and an empty list alike.
	 */
	private List<DoProblemSheetBean> LIST;
	private ReportBean MAP;

	/**
	 * Inner, non-static class, so building one needs an existing DoProblemReportBean, as in
	 * report.new ReportBean().
	 */
	public class ReportBean {
		private String GRADE_ID;

		private String CREATE_DATE;

		private String EXAM_NAME;

		private String EXAM_TYPE;

		private String ITEM_GRADE;

		private String KEY_TYPE;

		private String KEY_VALUE;

		private String KM_ID;

		private String RECORD_ID;

		/**
		 * RIGHT_COUNT and TOTAL_COUNT are set independently of ITEM_GRADE, and this class does not
		 * check that they agree.
		 */
		private String RIGHT_COUNT;

		private String TOTAL_COUNT;

		private String SCORE;

		private String TOTAL_SCORE;

		private String RESOURCE_ID;

		public String getRESOURCE_ID() {
			return RESOURCE_ID;
		}

		public void setRESOURCE_ID(String rESOURCE_ID) {
			RESOURCE_ID = rESOURCE_ID;
		}

		public String getSCORE() {
			return SCORE;
		}

		public void setSCORE(String sCORE) {
			SCORE = sCORE;
		}

		public String getTOTAL_SCORE() {
			return TOTAL_SCORE;
		}

		public void setTOTAL_SCORE(String tOTAL_SCORE) {
			TOTAL_SCORE = tOTAL_SCORE;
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

		public String getCREATE_DATE() {
			return CREATE_DATE;
		}

		public void setCREATE_DATE(String cREATE_DATE) {
			CREATE_DATE = cREATE_DATE;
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

		public String getKEY_TYPE() {
			return KEY_TYPE;
		}

		public void setKEY_TYPE(String kEY_TYPE) {
			KEY_TYPE = kEY_TYPE;
		}

		public String getKEY_VALUE() {
			return KEY_VALUE;
		}

		public void setKEY_VALUE(String kEY_VALUE) {
			KEY_VALUE = kEY_VALUE;
		}

		public String getITEM_GRADE() {
			return ITEM_GRADE;
		}

		public void setITEM_GRADE(String iTEM_GRADE) {
			ITEM_GRADE = iTEM_GRADE;
		}

		public String getEXAM_TYPE() {
			return EXAM_TYPE;
		}

		public void setEXAM_TYPE(String eXAM_TYPE) {
			EXAM_TYPE = eXAM_TYPE;
		}

		public String getRIGHT_COUNT() {
			return RIGHT_COUNT;
		}

		public void setRIGHT_COUNT(String rIGHT_COUNT) {
			RIGHT_COUNT = rIGHT_COUNT;
		}

		public String getTOTAL_COUNT() {
			return TOTAL_COUNT;
		}

		public void setTOTAL_COUNT(String tOTAL_COUNT) {
			TOTAL_COUNT = tOTAL_COUNT;
		}
		
		

	}
}
