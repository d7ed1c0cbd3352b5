/*
 * Holds the user-info answer, filled from JSON by field name, so each field name must match its
 * JSON key exactly, upper case included.
 */
package com.zy.live.im.server.response;

/**
 * Answer of appUserSystem/getUserInfo.do: {RESULT_CODE, RESULT_MSG, RESULT_OBJECT: {id, nickname, portraitUri}}.
 */
public class GetUserInfoByIdResponse {

    /**
     * Stays 0 when the key is missing from the answer.
     */
    private int RESULT_CODE;
    private String RESULT_MSG;
    /**
     * Null when the answer had no object under this key, since SealAction.parse drops a
     * RESULT_OBJECT that is not an object before reading.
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
        private String id;
        /**
         * Has only a getter; the JSON reader fills it directly as a field.
         */
        private String nickname;
        private String portraitUri;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }
    }
}
