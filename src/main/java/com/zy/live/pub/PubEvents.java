/*
 * Event types posted through EventBus. A subscriber chooses which class it handles, so for most of
 * them the type alone is the message and they carry no fields. The rest carry the ids, positions,
 * status codes or objects the receiver needs. Every field is public and mutable.
 */
package com.zy.live.pub;

import com.zy.live.bean.plan.Plan;
import com.zy.live.bean.plan.PlanChildren;

/**
 * EventBus 事件
 */
public class PubEvents {

    public static class AnswerDetailsRefreshEvent {
        /**
         * There is no constructor for it, so the sender sets ans_id after creating the event;
         * otherwise it stays 0.
         */
        public int ans_id;
    }

    public static class AnswerListRefreshEvent {
    }

    public static class BindPhoneEvent {
    }

    public static class ClassListEvent {
    }

    public static class CommentListRefreshEvent {
    }

    public static class CountPriceEvent {
    }

    public static class CourseDetailsEvent {
    }

    /**
     * Each constructor sets one field and leaves the other at its default. For example, new
     * DoProblemRefreshEvent(3) keeps canSlide "0", while new DoProblemRefreshEvent("1") keeps
     * index -1, so an index of -1 marks the string form.
     */
    public static class DoProblemRefreshEvent {
        public int index = -1;
        public String canSlide = "0";

        public DoProblemRefreshEvent(int index) {
            this.index = index;
        }

        public DoProblemRefreshEvent(String canSlide) {
            this.canSlide = canSlide;
        }
    }

    public static class DoProblemSheetBackRefreshEvent {
        public int index;

        public DoProblemSheetBackRefreshEvent(int index) {
            this.index = index;
        }
    }

    public static class DoProblemSheetClosePageRefreshEvent {
    }

    public static class DoProblemSheetRefreshListRefreshEvent {
    }

    public static class DoProblemSubmitRefreshEvent {
        public int position;

        public DoProblemSubmitRefreshEvent(int position) {
            this.position = position;
        }
    }

    public static class DoProblemToLastRefreshEvent {
        public int index;

        public DoProblemToLastRefreshEvent(int index) {
            this.index = index;
        }
    }

    public static class FinishEvent {
    }

    public static class HomeEvent {
        public int type;

        public HomeEvent(int type) {
            this.type = type;
        }
    }

    public static class IntegralRefreshEvent {
    }

    /**
     * Carries the account and password strings as given to the subscriber.
     */
    public static class LoginEvent {
        public String acc;
        public String pwd;

        public LoginEvent(String acc, String pwd) {
            this.acc = acc;
            this.pwd = pwd;
        }
    }

    public static class MyDataEvent {
    }

    public static class OrderListRefreshEvent {
    }

    public static class PaySuccessEvent {
        public int status;

        public PaySuccessEvent(int status) {
            this.status = status;
        }
    }

    /**
     * Pairs a plan child item with the plan that contains it.
     */
    public static class PlanUpdatePlayUrlEvent {
        public PlanChildren bodyBean;
        public Plan fatherBean;

        public PlanUpdatePlayUrlEvent(PlanChildren bodyBean, Plan fatherBean) {
            this.bodyBean = bodyBean;
            this.fatherBean = fatherBean;
        }
    }

    public static class Refresh2Event {
    }

    public static class RefreshEvent {
    }

    public static class RefreshImUserInfoEvent {
        public String user_id;

        public RefreshImUserInfoEvent(String user_id) {
            this.user_id = user_id;
        }
    }

    public static class SearchListRefreshEvent {
        public String type;
        /**
         * data is untyped; the receiver casts it according to type.
         */
        public Object data;

        public SearchListRefreshEvent(String type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public static class SelectRoleEvent {
    }

    /**
     * The one-argument constructor leaves NJ_ID and nj_name null; only the three-argument form
     * fills them.
     */
    public static class UserInfoRefreshEvent {
        public int status;
        public String NJ_ID;
        public String nj_name;

        public UserInfoRefreshEvent(int status) {
            this.status = status;
        }

        public UserInfoRefreshEvent(int status, String NJ_ID, String nj_name) {
            this.status = status;
            this.NJ_ID = NJ_ID;
            this.nj_name = nj_name;
        }
    }
}
