/*
 * Groups answer-sheet entries under one ROOM string. LIST holds SheetChild rows, each with an item
 * ID, order, type, correctness value and the two flags IS_DP and IS_T, all kept as Strings.
 * DoProblemReportBean keeps a list of these sheets.
 */
package com.zy.live.bean;

import java.util.List;

public class DoProblemSheetBean {
	
	public String getROOM() {
		return ROOM;
	}

	public void setROOM(String rOOM) {
		ROOM = rOOM;
	}

	private String ROOM;

	public List<SheetChild> getLIST() {
		return LIST;
	}

	public void setLIST(List<SheetChild> lIST) {
		LIST = lIST;
	}

	/**
	 * Null until setLIST is called.
	 */
	private List<SheetChild> LIST;

	/**
	 * Non-static inner class, so each SheetChild is created through a DoProblemSheetBean instance,
	 * e.g. sheet.new SheetChild().
	 */
	public class SheetChild {
		private String IS_DP;

		private String IF_RIGHT;

		private String RELA_ID;

		private String IS_T;

		private String ITEM_ID;

		private String ITEM_ORDER;

		private String ITEM_TYPE;

		public String getIS_DP() {
			return IS_DP;
		}

		public void setIS_DP(String iS_DP) {
			IS_DP = iS_DP;
		}

		public String getIF_RIGHT() {
			return IF_RIGHT;
		}

		public void setIF_RIGHT(String iF_RIGHT) {
			IF_RIGHT = iF_RIGHT;
		}

		public String getRELA_ID() {
			return RELA_ID;
		}

		public void setRELA_ID(String rELA_ID) {
			RELA_ID = rELA_ID;
		}

		public String getIS_T() {
			return IS_T;
		}

		public void setIS_T(String iS_T) {
			IS_T = iS_T;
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

		public String getITEM_TYPE() {
			return ITEM_TYPE;
		}

		public void setITEM_TYPE(String iTEM_TYPE) {
			ITEM_TYPE = iTEM_TYPE;
		}

	}
}
