/*
 * Pairs a total count, kept as a String, with a list of CourseListBean results; neither is checked
 * against the other.
 */
package com.zy.live.bean;

import java.util.List;

public class SearchAllBean {
    private String Total_count ;


    public String getTotal_count() {
        return Total_count;
    }

    public void setTotal_count(String total_count) {
        Total_count = total_count;
    }

    private List<CourseListBean> CourseList;

    public List<CourseListBean> getCourseList() {
        return CourseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        CourseList = courseList;
    }
}
