/*
 * Describes one lost-score knowledge point from an evaluation: its question source, the knowledge
 * point, an int type and the lost-score source.
 */
package com.zy.live.bean;

public class EvaluatingKnowladgeBean {
	//题目来源
	private String source;
	//丢分知识点
	private String paperKnowladge;
	//丢分类型
	private int knowladgeType;
	//丢分来源
	private String lostSoruce;
	public String getLostSoruce() {
		return lostSoruce;
	}

	public void setLostSoruce(String lostSoruce) {
		this.lostSoruce = lostSoruce;
	}

	/**
	 * knowladgeType is a primitive int, so it reads 0 rather than null until set, unlike the three
	 * String fields.
	 */
	public int getKnowladgeType() {
		return knowladgeType;
	}

	public void setKnowladgeType(int knowladgeType) {
		this.knowladgeType = knowladgeType;
	}

	public String getPaperKnowladge() {
		return paperKnowladge;
	}

	public void setPaperKnowladge(String paperKnowladge) {
		this.paperKnowladge = paperKnowladge;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
