/*
 * Pairs a textbook id with its name and a click flag. The only constructor takes all three, so
 * every instance gets them at creation, though null strings are accepted.
 */
package com.zy.live.bean;

public class GetKnowladgeVersionBean {
    private String TEXTBOOK_NAME;// 课本名称
    private String TEXTBOOK_ID;// 课本id
    private boolean isClick;

      /**
       * Arguments come in id, name, flag order while the fields are declared name first; swapping
       * the two strings at a call site still compiles because both are String.
       */
      public GetKnowladgeVersionBean(String textbookID, String textbookName, boolean isClick) {
          TEXTBOOK_ID=textbookID;
          TEXTBOOK_NAME=textbookName;
          this.isClick=isClick;
      }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getTEXTBOOK_NAME() {
        return TEXTBOOK_NAME;
    }

    public void setTEXTBOOK_NAME(String TEXTBOOK_NAME) {
        this.TEXTBOOK_NAME = TEXTBOOK_NAME;
    }

    public String getTEXTBOOK_ID() {
        return TEXTBOOK_ID;
    }

    public void setTEXTBOOK_ID(String TEXTBOOK_ID) {
        this.TEXTBOOK_ID = TEXTBOOK_ID;
    }
}
