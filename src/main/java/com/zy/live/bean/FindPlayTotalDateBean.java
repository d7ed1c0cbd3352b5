/*
 * Holds one year and month pair with the list of study plan entries for that month, plus two view
 * flags that start false and change only through their setters.
 */
package com.zy.live.bean;

import java.util.List;

public class FindPlayTotalDateBean {

    private String NF;// 年份
    private String YF;// 月份
    /**
     * Selection flag, false on every new instance, so a list built from fresh beans has nothing
     * selected until setChoed(true) runs.
     */
    private boolean isChoed = false;
    /**
     * Separate from isChoed; setting one never changes the other.
     */
    private boolean isShow = false;
    private List<MineStudyPlanListBean> planListBeans;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public List<MineStudyPlanListBean> getPlanListBeans() {
        return planListBeans;
    }

    public void setPlanListBeans(List<MineStudyPlanListBean> planListBeans) {
        this.planListBeans = planListBeans;
    }

    public boolean isChoed() {
        return isChoed;
    }

    public void setChoed(boolean choed) {
        isChoed = choed;
    }

    public String getNF() {
        return NF;
    }

    public void setNF(String NF) {
        this.NF = NF;
    }

    public String getYF() {
        return YF;
    }

    public void setYF(String YF) {
        this.YF = YF;
    }
}
