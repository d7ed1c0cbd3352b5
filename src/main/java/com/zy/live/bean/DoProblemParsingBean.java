/*
 * Carries the explanation data for one question: the knowledge-point name, the analysis address,
 * the MAINMOVE link and the video time point, each a String that stays null until set.
 */
package com.zy.live.bean;

public class DoProblemParsingBean {
	//知识点名称
	private String KNOW_NAME;
	// 解析地址 ---主讲信息
	private String ITEM_ANALYSIS;
	// 解析长链接 ---主讲信息
	private String MAINMOVE;
	//小题解析视频点
	private String MAINMOVE_TIME;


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
