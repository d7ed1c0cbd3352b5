/*
 * Wraps a count of points records and a list of IntegralDetails entries. The count and the list
 * are set independently, and nothing here ties TOTAL to LIST.size().
 */
package com.zy.live.bean;

import java.util.List;

public class IntegralDetailsBean {

    /**
     * Defaults to 0 when never set; because it is kept apart from LIST, a zero here says nothing
     * about whether LIST is null or empty.
     */
    private int TOTAL;//    	记录总数
    private List<IntegralDetails> LIST;

    public List<IntegralDetails> getLIST() {
        return LIST;
    }

    public void setLIST(List<IntegralDetails> LIST) {
        this.LIST = LIST;
    }

    public int getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(int TOTAL) {
        this.TOTAL = TOTAL;
    }

   /**
    * Non-static inner class, so creating one with new needs an enclosing instance, as in outer.new
    * IntegralDetails().
    */
   public class IntegralDetails{
       private String ACCT_TYPE;//	积分类型
       private String DETAIL_ID;//	积分编号
       /**
        * Points value kept as text, while INTEGRATE_TYPE below is an int; totals need parsing
        * first.
        */
       private String INTEGRATE_VALUE;//	我的积分
       private String STATUS_DATE;//	修改日期
       private String ORDER_CODE;
       /**
        * Int field that reads 0 when never set.
        */
       private int INTEGRATE_TYPE;

       public int getINTEGRATE_TYPE() {
           return INTEGRATE_TYPE;
       }

       public void setINTEGRATE_TYPE(int INTEGRATE_TYPE) {
           this.INTEGRATE_TYPE = INTEGRATE_TYPE;
       }

       public String getORDER_CODE() {
           return ORDER_CODE;
       }

       public void setORDER_CODE(String ORDER_CODE) {
           this.ORDER_CODE = ORDER_CODE;
       }

       public String getDETAIL_ID() {
           return DETAIL_ID;
       }

       public void setDETAIL_ID(String DETAIL_ID) {
           this.DETAIL_ID = DETAIL_ID;
       }

       public String getACCT_TYPE() {
           return ACCT_TYPE;
       }

       public void setACCT_TYPE(String ACCT_TYPE) {
           this.ACCT_TYPE = ACCT_TYPE;
       }

       public String getINTEGRATE_VALUE() {
           return INTEGRATE_VALUE;
       }

       public void setINTEGRATE_VALUE(String INTEGRATE_VALUE) {
           this.INTEGRATE_VALUE = INTEGRATE_VALUE;
       }

       public String getSTATUS_DATE() {
           return STATUS_DATE;
       }

       public void setSTATUS_DATE(String STATUS_DATE) {
           this.STATUS_DATE = STATUS_DATE;
       }
   }
}
