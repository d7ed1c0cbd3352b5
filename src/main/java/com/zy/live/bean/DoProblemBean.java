/*
 * Holds one question as shown for answering: a NUM string, a list of XX option rows, and one INFO
 * record with the item's identity, type, order, option count, scores and stored student answer.
 * Like DoProblemAnsParsingBean it only holds references, with no logic tying NUM, the XX list and
 * INFO together, and all three are null until set. Its XX has no choTrueOrFalse flag. Its INFO has
 * OPTION_NUM but no correct-answer or analysis fields.
 */
package com.zy.live.bean;

import java.util.List;

public class DoProblemBean {

	private String NUM;

	public String getNUM() {
		return NUM;
	}

	public void setNUM(String nUM) {
		NUM = nUM;
	}

	public List<XX> getXX() {
		return XX;
	}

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
	 * Declared after its accessors, which Java allows for fields; the list is null until setXX
	 * runs.
	 */
	private List<XX> XX;

	private INFO INFO;

	/**
	 * Static nested class, so it can be created without a DoProblemBean; isCho starts false for
	 * each new row.
	 */
	public static class XX {

		public boolean isCho() {
			return isCho;
		}

		public void setCho(boolean isCho) {
			this.isCho = isCho;
		}

		private String DETAIL_ID;
		private String DETAIL_NAME;
		private boolean isCho = false;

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

	}

	/**
	 * Inner, non-static class, so creating an INFO needs an enclosing DoProblemBean, e.g. bean.new
	 * INFO().
	 */
	public class INFO {

		private String ITEM_SCORE;

		private String ITEM_SOURCE;
		private String TYPE_NAME;
		private String SCORE;

		public String getITEM_SCORE() {
			return ITEM_SCORE;
		}

		public void setITEM_SCORE(String iTEM_SCORE) {
			ITEM_SCORE = iTEM_SCORE;
		}

		public String getTYPE_NAME() {
			return TYPE_NAME;
		}

		public void setTYPE_NAME(String tYPE_NAME) {
			TYPE_NAME = tYPE_NAME;
		}

		public String getSCORE() {
			return SCORE;
		}

		public void setSCORE(String sCORE) {
			SCORE = sCORE;
		}

		public String getITEM_SOURCE() {
			return ITEM_SOURCE;
		}

		public void setITEM_SOURCE(String iTEM_SOURCE) {
			ITEM_SOURCE = iTEM_SOURCE;
		}

		private String RELA_ID;

		public String getRELA_ID() {
			return RELA_ID;
		}

		public void setRELA_ID(String rELA_ID) {
			RELA_ID = rELA_ID;
		}

		private String FILE_ADDR;
		private String ITEM_ID;
		private String ITEM_NAME;
		private String ITEM_ORDER;
		private String ITEM_TYPE;
		/**
		 * Kept as a String like every other field here, so any use as a count needs parsing by the
		 * caller.
		 */
		private String OPTION_NUM;
		private String STU_ANSWER;

		public String getFILE_ADDR() {
			return FILE_ADDR;
		}

		public void setFILE_ADDR(String fILE_ADDR) {
			FILE_ADDR = fILE_ADDR;
		}

		public String getITEM_ID() {
			return ITEM_ID;
		}

		public void setITEM_ID(String iTEM_ID) {
			ITEM_ID = iTEM_ID;
		}

		public String getITEM_NAME() {
			return ITEM_NAME;
		}

		public void setITEM_NAME(String iTEM_NAME) {
			ITEM_NAME = iTEM_NAME;
		}

		public String getITEM_ORDER() {
			return ITEM_ORDER;
		}

		public void setITEM_ORDER(String iTEM_ORDER) {
			ITEM_ORDER = iTEM_ORDER;
		}

		public String getITEM_TYPE() {
			return ITEM_TYPE;
		}

		public void setITEM_TYPE(String iTEM_TYPE) {
			ITEM_TYPE = iTEM_TYPE;
		}

		public String getOPTION_NUM() {
			return OPTION_NUM;
		}

		public void setOPTION_NUM(String oPTION_NUM) {
			OPTION_NUM = oPTION_NUM;
		}

		public String getSTU_ANSWER() {
			return STU_ANSWER;
		}

		public void setSTU_ANSWER(String sTU_ANSWER) {
			STU_ANSWER = sTU_ANSWER;
		}

	}

}
