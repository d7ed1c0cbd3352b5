/*
 * Holds one answered question for an answer-review screen: a list of XX option rows plus one INFO
 * record with the stored answer, the correct answer, the analysis and the scoring fields. The
 * outer object only holds the two references. Nothing here fills, checks or links them, so both
 * read null until the caller sets them. Every INFO value is kept as a String, so numeric-looking
 * fields such as SCORE or ITEM_ORDER are parsed, if at all, by the caller.
 */
package com.zy.live.bean;

import java.util.List;

public class DoProblemAnsParsingBean {

	/**
	 * Option rows for the question; it stays null until setXX is called, so readers must guard
	 * against null as well as an empty list.
	 */
	private List<XX> XX;

	public List<XX> getXX() {
		return XX;
	}

	/**
	 * The parameter differs from the field only in letter case, which lets the bare assignment
	 * reach the field without this.
	 */
	public void setXX(List<XX> xX) {
		XX = xX;
	}

	public INFO getINFO() {
		return INFO;
	}

	public void setINFO(INFO iNFO) {
		INFO = iNFO;
	}

	/**
	 * The field shares its name with the nested type INFO; Java keeps type names and variable
	 * names apart, so the declaration compiles and INFO in an expression means this field.
	 */
	private INFO INFO;

	/**
	 * Static nested class, so an XX can be built with new DoProblemAnsParsingBean.XX() without an
	 * enclosing object, unlike INFO below.
	 */
	public static class XX {
		private String DETAIL_ID;
		private String DETAIL_NAME;
		/**
		 * Starts false, so every new option reads as unselected until setCho(true) is called.
		 */
		private boolean isCho = false;
		//1为错误
		private String choTrueOrFalse = "1";
		
		public String getChoTrueOrFalse() {
			return choTrueOrFalse;
		}

		public void setChoTrueOrFalse(String choTrueOrFalse) {
			this.choTrueOrFalse = choTrueOrFalse;
		}

		public String getDETAIL_ID() {
			return DETAIL_ID;
		}

		public void setDETAIL_ID(String dETAIL_ID) {
			DETAIL_ID = dETAIL_ID;
		}

		public String getDETAIL_NAME() {
			return DETAIL_NAME;
		}

		public void setDETAIL_NAME(String dETAIL_NAME) {
			DETAIL_NAME = dETAIL_NAME;
		}

		public boolean isCho() {
			return isCho;
		}

		public void setCho(boolean isCho) {
			this.isCho = isCho;
		}
	}

	/**
	 * Not static, so creating one needs an enclosing instance, as in outer.new INFO(), and each
	 * INFO keeps a hidden reference to that outer object.
	 */
	public class INFO {
		private String RECORD_ID;
		private String RELA_ID;
		private String KNOW_ID;
		private String ITEM_ID;
		private String GRADE_ID;
		private String KM_ID;
		private String ITEM_NUM;
		// 存储的答案
		private String STU_ANSWER;
		// 正确答案
		private String ITEM_ANSWER;
		// 解析
		private String ITEM_ANALYSIS;
		private String FILE_ADDR;
		private String ITEM_ORDER;
		private String IF_RIGHT;

		private String ITEM_SOURCE;

		private String SCORE;

		private String ITEM_SCORE;

		private String ITEM_NAME;

		private String ITEM_TYPE;

		private String TYPE_NAME;

		private String MAINMOVE;

		private String KNOW_NAME;
		
		private String MAINMOVE_TIME;
		private String MAINMOVE_NAME;
		
		public String getKNOW_ID() {
			return KNOW_ID;
		}

		public void setKNOW_ID(String kNOW_ID) {
			KNOW_ID = kNOW_ID;
		}

		
		public String getGRADE_ID() {
			return GRADE_ID;
		}

		public void setGRADE_ID(String gRADE_ID) {
			GRADE_ID = gRADE_ID;
		}

		/**
		 * Reads GRADE_ID rather than a field of its own, so getNJ_ID and getGRADE_ID always return
		 * the same value.
		 */
		public String getNJ_ID() {
			return GRADE_ID;
		}

		/**
		 * Writes the same GRADE_ID field as setGRADE_ID, so whichever setter runs last decides
		 * what both getters return; for example, setGRADE_ID("7") then setNJ_ID("8") leaves both
		 * reading "8".
		 */
		public void setNJ_ID(String nJ_ID) {
			GRADE_ID = nJ_ID;
		}
		
		
		public String getKM_ID() {
			return KM_ID;
		}

		public void setKM_ID(String kM_ID) {
			KM_ID = kM_ID;
		}

		public String getITEM_NUM() {
			return ITEM_NUM;
		}

		public void setITEM_NUM(String iTEM_NUM) {
			ITEM_NUM = iTEM_NUM;
		}

		public String getRELA_ID() {
			return RELA_ID;
		}

		public void setRELA_ID(String rELA_ID) {
			RELA_ID = rELA_ID;
		}

		public String getRECORD_ID() {
			return RECORD_ID;
		}

		public void setRECORD_ID(String rECORD_ID) {
			RECORD_ID = rECORD_ID;
		}

		public String getITEM_ID() {
			return ITEM_ID;
		}

		public void setITEM_ID(String iTEM_ID) {
			ITEM_ID = iTEM_ID;
		}

		public String getITEM_ORDER() {
			return ITEM_ORDER;
		}

		public void setITEM_ORDER(String iTEM_ORDER) {
			ITEM_ORDER = iTEM_ORDER;
		}

		public String getSTU_ANSWER() {
			return STU_ANSWER;
		}

		public void setSTU_ANSWER(String sTU_ANSWER) {
			STU_ANSWER = sTU_ANSWER;
		}

		public String getIF_RIGHT() {
			return IF_RIGHT;
		}

		public void setIF_RIGHT(String iF_RIGHT) {
			IF_RIGHT = iF_RIGHT;
		}

		public String getITEM_SOURCE() {
			return ITEM_SOURCE;
		}

		public void setITEM_SOURCE(String iTEM_SOURCE) {
			ITEM_SOURCE = iTEM_SOURCE;
		}

		public String getSCORE() {
			return SCORE;
		}

		public void setSCORE(String sCORE) {
			SCORE = sCORE;
		}

		public String getITEM_SCORE() {
			return ITEM_SCORE;
		}

		public void setITEM_SCORE(String iTEM_SCORE) {
			ITEM_SCORE = iTEM_SCORE;
		}

		public String getFILE_ADDR() {
			return FILE_ADDR;
		}

		public void setFILE_ADDR(String fILE_ADDR) {
			FILE_ADDR = fILE_ADDR;
		}

		public String getITEM_NAME() {
			return ITEM_NAME;
		}

		public void setITEM_NAME(String iTEM_NAME) {
			ITEM_NAME = iTEM_NAME;
		}

		public String getITEM_TYPE() {
			return ITEM_TYPE;
		}

		public void setITEM_TYPE(String iTEM_TYPE) {
			ITEM_TYPE = iTEM_TYPE;
		}

		public String getTYPE_NAME() {
			return TYPE_NAME;
		}

		public void setTYPE_NAME(String tYPE_NAME) {
			TYPE_NAME = tYPE_NAME;
		}

		public String getITEM_ANSWER() {
			return ITEM_ANSWER;
		}

		public void setITEM_ANSWER(String iTEM_ANSWER) {
			ITEM_ANSWER = iTEM_ANSWER;
		}

		public String getITEM_ANALYSIS() {
			return ITEM_ANALYSIS;
		}

		public void setITEM_ANALYSIS(String iTEM_ANALYSIS) {
			ITEM_ANALYSIS = iTEM_ANALYSIS;
		}

		public String getMAINMOVE() {
			return MAINMOVE;
		}

		public void setMAINMOVE(String mAINMOVE) {
			MAINMOVE = mAINMOVE;
		}

		public String getMAINMOVE_NAME() {
			return MAINMOVE_NAME;
		}

		public void setMAINMOVE_NAME(String mAINMOVE_NAME) {
			MAINMOVE_NAME = mAINMOVE_NAME;
		}

		public String getMAINMOVE_TIME() {
			return MAINMOVE_TIME;
		}

		public void setMAINMOVE_TIME(String mAINMOVE_TIME) {
			MAINMOVE_TIME = mAINMOVE_TIME;
		}

		public String getKNOW_NAME() {
			return KNOW_NAME;
		}

		public void setKNOW_NAME(String kNOW_NAME) {
			KNOW_NAME = kNOW_NAME;
		}
	}

}
