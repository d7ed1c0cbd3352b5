/*
 * Models report data as two lists: ReportList summary rows and ReportInfo detail entries, where
 * each ReportInfo also carries nested WeakList and KnowList rows. In ReportList, ReportInfo,
 * KnowList and WeakList, writeToParcel writes the fields in a fixed order, and the matching Parcel
 * constructor reads them back in that same order. The static CREATOR in each class gives Android
 * the way to rebuild objects and arrays. ReportInfo writes its two nested lists after its strings,
 * and each element is written and rebuilt through its own CREATOR. Scores, dates and flags are
 * kept as Strings; only KNOW_ID is an int.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 班级-报告
 */
public class ReportBean implements Parcelable{

    /**
     * Android looks up this static CREATOR to rebuild a ReportBean from a Parcel; createFromParcel
     * hands the parcel to the protected constructor, and newArray returns an array of the given
     * size with every slot null.
     */
    public static final Parcelable.Creator<ReportBean> CREATOR = new Parcelable.Creator<ReportBean>() {
        @Override
        public ReportBean createFromParcel(Parcel source) {
            return new ReportBean(source);
        }

        @Override
        public ReportBean[] newArray(int size) {
            return new ReportBean[size];
        }
    };

    /**
     * 测评列表
     */
    private List<ReportList> ReportList;
    /**
     * 测评详情
     */
    private List<ReportInfo> ReportInfo;

    /**
     * The fully qualified type names point at the nested classes, not at the fields that share
     * their names; the getter returns the stored list itself, or null if none was set.
     */
    public List<com.zy.live.bean.ReportBean.ReportList> getReportList() {
        return ReportList;
    }

    /**
     * Keeps the given list object itself, so later changes to it by the caller are visible through
     * getReportList.
     */
    public void setReportList(List<com.zy.live.bean.ReportBean.ReportList> reportList) {
        ReportList = reportList;
    }

    public List<com.zy.live.bean.ReportBean.ReportInfo> getReportInfo() {
        return ReportInfo;
    }

    public void setReportInfo(List<com.zy.live.bean.ReportBean.ReportInfo> reportInfo) {
        ReportInfo = reportInfo;
    }

    public ReportBean() {
    }

    protected ReportBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * One summary row of a report. Its nine String fields go through the parcel from PAPER_ID to
     * IF_READ, in the same order in writeToParcel and in the Parcel constructor.
     */
    public static class ReportList implements Parcelable {

        private String PAPER_ID;
        private String PAPER_TYPE;
        private String SCORE;
        private String TOTAL_SCORE;
        private String PIC_STATUS;
        private String EVALUATION_DATE;
        private String PAPER_NAME;
        private String NJ_NAME;
        private String IF_READ;

        public String getIF_READ() {
            return IF_READ;
        }

        public void setIF_READ(String IF_READ) {
            this.IF_READ = IF_READ;
        }

        public String getPAPER_NAME() {
            return PAPER_NAME;
        }

        public void setPAPER_NAME(String PAPER_NAME) {
            this.PAPER_NAME = PAPER_NAME;
        }

        public String getNJ_NAME() {
            return NJ_NAME;
        }

        public void setNJ_NAME(String NJ_NAME) {
            this.NJ_NAME = NJ_NAME;
        }

        public String getPAPER_ID() {
            return PAPER_ID;
        }

        public void setPAPER_ID(String PAPER_ID) {
            this.PAPER_ID = PAPER_ID;
        }

        public String getPAPER_TYPE() {
            return PAPER_TYPE;
        }

        public void setPAPER_TYPE(String PAPER_TYPE) {
            this.PAPER_TYPE = PAPER_TYPE;
        }

        public String getSCORE() {
            return SCORE;
        }

        public void setSCORE(String SCORE) {
            this.SCORE = SCORE;
        }

        public String getTOTAL_SCORE() {
            return TOTAL_SCORE;
        }

        public void setTOTAL_SCORE(String TOTAL_SCORE) {
            this.TOTAL_SCORE = TOTAL_SCORE;
        }

        public String getPIC_STATUS() {
            return PIC_STATUS;
        }

        public void setPIC_STATUS(String PIC_STATUS) {
            this.PIC_STATUS = PIC_STATUS;
        }

        public String getEVALUATION_DATE() {
            return EVALUATION_DATE;
        }

        public void setEVALUATION_DATE(String EVALUATION_DATE) {
            this.EVALUATION_DATE = EVALUATION_DATE;
        }

        /**
         * The no-arg constructor leaves every field null; it is separate from the Parcel
         * constructor that CREATOR uses.
         */
        public ReportList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format, because the Parcel constructor reads strings back by
            // position, not by name. If SCORE and TOTAL_SCORE were swapped here but not in the
            // reads, the total would land in SCORE on the other side. writeString accepts null and
            // readString gives null back, so unset fields come back as null.
            dest.writeString(this.PAPER_ID);
            dest.writeString(this.PAPER_TYPE);
            dest.writeString(this.SCORE);
            dest.writeString(this.TOTAL_SCORE);
            dest.writeString(this.PIC_STATUS);
            dest.writeString(this.EVALUATION_DATE);
            dest.writeString(this.PAPER_NAME);
            dest.writeString(this.NJ_NAME);
            dest.writeString(this.IF_READ);
        }

        /**
         * Must read exactly the nine strings that writeToParcel wrote, in the same order; a new
         * field has to be added to both methods at the same position.
         */
        protected ReportList(Parcel in) {
            this.PAPER_ID = in.readString();
            this.PAPER_TYPE = in.readString();
            this.SCORE = in.readString();
            this.TOTAL_SCORE = in.readString();
            this.PIC_STATUS = in.readString();
            this.EVALUATION_DATE = in.readString();
            this.PAPER_NAME = in.readString();
            this.NJ_NAME = in.readString();
            this.IF_READ = in.readString();
        }

        /**
         * Android reads this static field by reflection to turn parcel data back into ReportList
         * objects, whether one is read alone or as an element of a list.
         */
        public static final Parcelable.Creator<ReportList> CREATOR = new Parcelable.Creator<ReportList>() {
            @Override
            public ReportList createFromParcel(Parcel source) {
                return new ReportList(source);
            }

            @Override
            public ReportList[] newArray(int size) {
                return new ReportList[size];
            }
        };
    }


    /**
     * Full detail for one report. Beyond the summary fields it adds TEA_NAME, DIFF_LELVE and
     * REPORT_CONT, plus the nested WeakList and KnowList lists.
     */
    public static class ReportInfo implements Parcelable {

        private String PAPER_ID;
        private String EVALUATION_DATE;
        private String TEA_NAME;
        private String PAPER_TYPE;
        private String SCORE;
        private String TOTAL_SCORE;
        private String DIFF_LELVE;
        private String REPORT_CONT;
        private String PAPER_NAME;
        private String NJ_NAME;
        private String IF_READ;
        /**
         * Declared as ArrayList rather than List, which matches the ArrayList that
         * Parcel.readArrayList returns in the Parcel constructor.
         */
        private java.util.ArrayList<com.zy.live.bean.ReportBean.ReportInfo.WeakList> WeakList;
        private java.util.ArrayList<com.zy.live.bean.ReportBean.ReportInfo.KnowList> KnowList;

        public String getIF_READ() {
            return IF_READ;
        }

        public void setIF_READ(String IF_READ) {
            this.IF_READ = IF_READ;
        }

        public String getPAPER_NAME() {
            return PAPER_NAME;
        }

        public void setPAPER_NAME(String PAPER_NAME) {
            this.PAPER_NAME = PAPER_NAME;
        }

        public String getNJ_NAME() {
            return NJ_NAME;
        }

        public void setNJ_NAME(String NJ_NAME) {
            this.NJ_NAME = NJ_NAME;
        }

        /**
         * Returns the stored list itself, or null when neither a setter nor the parcel supplied
         * one.
         */
        public java.util.ArrayList<com.zy.live.bean.ReportBean.ReportInfo.KnowList> getKnowList() {
            return KnowList;
        }

        public void setKnowList(java.util.ArrayList<com.zy.live.bean.ReportBean.ReportInfo.KnowList> knowList) {
            KnowList = knowList;
        }

        public java.util.ArrayList<com.zy.live.bean.ReportBean.ReportInfo.WeakList> getWeakList() {
            return WeakList;
        }

        public void setWeakList(java.util.ArrayList<com.zy.live.bean.ReportBean.ReportInfo.WeakList> weakList) {
            WeakList = weakList;
        }


        public String getPAPER_ID() {
            return PAPER_ID;
        }

        public void setPAPER_ID(String PAPER_ID) {
            this.PAPER_ID = PAPER_ID;
        }

        public String getEVALUATION_DATE() {
            return EVALUATION_DATE;
        }

        public void setEVALUATION_DATE(String EVALUATION_DATE) {
            this.EVALUATION_DATE = EVALUATION_DATE;
        }

        public String getTEA_NAME() {
            return TEA_NAME;
        }

        public void setTEA_NAME(String TEA_NAME) {
            this.TEA_NAME = TEA_NAME;
        }

        public String getPAPER_TYPE() {
            return PAPER_TYPE;
        }

        public void setPAPER_TYPE(String PAPER_TYPE) {
            this.PAPER_TYPE = PAPER_TYPE;
        }

        public String getSCORE() {
            return SCORE;
        }

        public void setSCORE(String SCORE) {
            this.SCORE = SCORE;
        }

        public String getTOTAL_SCORE() {
            return TOTAL_SCORE;
        }

        public void setTOTAL_SCORE(String TOTAL_SCORE) {
            this.TOTAL_SCORE = TOTAL_SCORE;
        }

        public String getDIFF_LELVE() {
            return DIFF_LELVE;
        }

        public void setDIFF_LELVE(String DIFF_LELVE) {
            this.DIFF_LELVE = DIFF_LELVE;
        }

        public String getREPORT_CONT() {
            return REPORT_CONT;
        }

        public void setREPORT_CONT(String REPORT_CONT) {
            this.REPORT_CONT = REPORT_CONT;
        }

        public ReportInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eleven strings are written first, then the two lists. The Parcel constructor mirrors
            // this order exactly, so a field added here must be read at the same point there.
            dest.writeString(this.PAPER_ID);
            dest.writeString(this.EVALUATION_DATE);
            dest.writeString(this.TEA_NAME);
            dest.writeString(this.PAPER_TYPE);
            dest.writeString(this.SCORE);
            dest.writeString(this.TOTAL_SCORE);
            dest.writeString(this.DIFF_LELVE);
            dest.writeString(this.REPORT_CONT);
            dest.writeString(this.PAPER_NAME);
            dest.writeString(this.NJ_NAME);
            dest.writeString(this.IF_READ);
            // writeList stores each element as its class name followed by that element's own
            // writeToParcel output, so WeakList and KnowList elements must stay Parcelable. A null
            // list is written as a length of -1 and read back as null.
            dest.writeList(this.WeakList);
            dest.writeList(this.KnowList);
        }

        /**
         * Reads back in the exact order that writeToParcel wrote: eleven strings, then WeakList,
         * then KnowList.
         */
        protected ReportInfo(Parcel in) {
            this.PAPER_ID = in.readString();
            this.EVALUATION_DATE = in.readString();
            this.TEA_NAME = in.readString();
            this.PAPER_TYPE = in.readString();
            this.SCORE = in.readString();
            this.TOTAL_SCORE = in.readString();
            this.DIFF_LELVE = in.readString();
            this.REPORT_CONT = in.readString();
            this.PAPER_NAME = in.readString();
            this.NJ_NAME = in.readString();
            this.IF_READ = in.readString();
            // The class loader lets Parcel load the element class named in the stream and find its
            // CREATOR, so each element is rebuilt as a WeakList.
            this.WeakList = in.readArrayList(WeakList.class.getClassLoader());
            // Read after WeakList because it was written after it; reading the two lists in the
            // opposite order would put WeakList rows into KnowList.
            this.KnowList = in.readArrayList(KnowList.class.getClassLoader());
        }

        /**
         * The unqualified Creator is Parcelable.Creator, inherited as a member type through the
         * implemented interface; it rebuilds ReportInfo objects and arrays from a parcel.
         */
        public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
            @Override
            public ReportInfo createFromParcel(Parcel source) {
                return new ReportInfo(source);
            }

            @Override
            public ReportInfo[] newArray(int size) {
                return new ReportInfo[size];
            }
        };

        /**
         * One knowledge row with an int id and three String fields; its parcel order is KNOW_ID,
         * KNOW_NAME, SCORE, ERROR_SCORE.
         */
        public static class KnowList implements Parcelable {

            /**
             * SCORE : 20
             * KNOW_ID : 104
             * KNOW_NAME : 相思，唐，王维
             * ERROR_SCORE : 80
             */
            private int KNOW_ID;
            private String KNOW_NAME;
            private String SCORE;
            private String ERROR_SCORE;

            public int getKNOW_ID() {
                return KNOW_ID;
            }

            public void setKNOW_ID(int KNOW_ID) {
                this.KNOW_ID = KNOW_ID;
            }

            public String getKNOW_NAME() {
                return KNOW_NAME;
            }

            public void setKNOW_NAME(String KNOW_NAME) {
                this.KNOW_NAME = KNOW_NAME;
            }

            public String getSCORE() {
                return SCORE;
            }

            public void setSCORE(String SCORE) {
                this.SCORE = SCORE;
            }

            public String getERROR_SCORE() {
                return ERROR_SCORE;
            }

            public void setERROR_SCORE(String ERROR_SCORE) {
                this.ERROR_SCORE = ERROR_SCORE;
            }

            public KnowList() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // KNOW_ID goes through writeInt and must come back through readInt, since mixing
                // int and string reads shifts every later field. An unset id is written as 0,
                // because an int field can't be null.
                dest.writeInt(this.KNOW_ID);
                dest.writeString(this.KNOW_NAME);
                dest.writeString(this.SCORE);
                dest.writeString(this.ERROR_SCORE);
            }

            /**
             * Mirrors writeToParcel: the int first, then the three strings in the same order.
             */
            protected KnowList(Parcel in) {
                this.KNOW_ID = in.readInt();
                this.KNOW_NAME = in.readString();
                this.SCORE = in.readString();
                this.ERROR_SCORE = in.readString();
            }

            public static final Parcelable.Creator<KnowList> CREATOR = new Parcelable.Creator<KnowList>() {
                @Override
                public KnowList createFromParcel(Parcel source) {
                    return new KnowList(source);
                }

                @Override
                public KnowList[] newArray(int size) {
                    return new KnowList[size];
                }
            };
        }

        /**
         * Has the same four fields as KnowList but a different parcel order: ERROR_SCORE,
         * KNOW_NAME and SCORE as strings, then KNOW_ID as an int. Code copied between the two
         * classes must keep each class's own order.
         */
        public static class WeakList implements Parcelable {
            private String ERROR_SCORE;
            private String KNOW_NAME;
            private String SCORE;
            private int KNOW_ID;

            public int getKNOW_ID() {
                return KNOW_ID;
            }

            public void setKNOW_ID(int KNOW_ID) {
                this.KNOW_ID = KNOW_ID;
            }

            public String getKNOW_NAME() {
                return KNOW_NAME;
            }

            public void setKNOW_NAME(String KNOW_NAME) {
                this.KNOW_NAME = KNOW_NAME;
            }

            public String getSCORE() {
                return SCORE;
            }

            public void setSCORE(String SCORE) {
                this.SCORE = SCORE;
            }

            public String getERROR_SCORE() {
                return ERROR_SCORE;
            }

            public void setERROR_SCORE(String ERROR_SCORE) {
                this.ERROR_SCORE = ERROR_SCORE;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Strings first and the int last; the Parcel constructor below reads in this same
                // order.
                dest.writeString(this.ERROR_SCORE);
                dest.writeString(this.KNOW_NAME);
                dest.writeString(this.SCORE);
                dest.writeInt(this.KNOW_ID);
            }

            public WeakList() {
            }

            protected WeakList(Parcel in) {
                this.ERROR_SCORE = in.readString();
                this.KNOW_NAME = in.readString();
                this.SCORE = in.readString();
                this.KNOW_ID = in.readInt();
            }

            /**
             * Rebuilds a WeakList each time ReportInfo's readArrayList meets one in the stream.
             */
            public static final Creator<WeakList> CREATOR = new Creator<WeakList>() {
                @Override
                public WeakList createFromParcel(Parcel source) {
                    return new WeakList(source);
                }

                @Override
                public WeakList[] newArray(int size) {
                    return new WeakList[size];
                }
            };

            /**
             * Zero means no file descriptors are among the contents.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

}
