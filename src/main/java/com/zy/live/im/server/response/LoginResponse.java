/*
 * Login answer read from JSON by field name, so the upper-case field names are the wire keys and
 * must not be renamed. SealAction.getToken reads RESULT_CODE, USER_ID and TOKEN from it; the other
 * user fields are carried as received.
 */
package com.zy.live.im.server.response;

/**
 * Answer of appLogin/Login.do: {RESULT_CODE (0 = ok), RESULT_MSG, RESULT_OBJECT: the user}.
 */
public class LoginResponse {

    /**
     * Defaults to 0 when the key is absent, which is why getToken also checks RESULT_OBJECT before
     * mapping the answer to code 200.
     */
    private int RESULT_CODE;
    private String RESULT_MSG;
    /**
     * Null when the answer held no object here, for example on a failed login, where
     * SealAction.parse removes the non-object value.
     */
    private ResultEntity RESULT_OBJECT;

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public String getRESULT_MSG() {
        return RESULT_MSG;
    }

    public void setRESULT_MSG(String RESULT_MSG) {
        this.RESULT_MSG = RESULT_MSG;
    }

    public ResultEntity getRESULT_OBJECT() {
        return RESULT_OBJECT;
    }

    public void setRESULT_OBJECT(ResultEntity RESULT_OBJECT) {
        this.RESULT_OBJECT = RESULT_OBJECT;
    }

    public static class ResultEntity {
        private String USER_ID;
        /**
         * getToken copies this into GetTokenResponse.ResultEntity.token, together with USER_ID.
         */
        private String TOKEN;
        private String TAG;
        private String NJ_ID;
        private String NJ_NAME;
        private String STAFF_CODE;
        private String STEL;

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getTOKEN() {
            return TOKEN;
        }

        public void setTOKEN(String TOKEN) {
            this.TOKEN = TOKEN;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        public String getNJ_ID() {
            return NJ_ID;
        }

        public void setNJ_ID(String NJ_ID) {
            this.NJ_ID = NJ_ID;
        }

        public String getNJ_NAME() {
            return NJ_NAME;
        }

        public void setNJ_NAME(String NJ_NAME) {
            this.NJ_NAME = NJ_NAME;
        }

        public String getSTAFF_CODE() {
            return STAFF_CODE;
        }

        public void setSTAFF_CODE(String STAFF_CODE) {
            this.STAFF_CODE = STAFF_CODE;
        }

        public String getSTEL() {
            return STEL;
        }

        public void setSTEL(String STEL) {
            this.STEL = STEL;
        }
    }
}
