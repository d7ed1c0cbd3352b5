/*
 * Renders the child entries of one course plan as list rows and wires each row's clicks. getView
 * inflates or recycles a row, then ViewHolder.refresh picks one of three row layouts from the
 * entry's OBJECT_TYPE and fills it. The course bean's ISOVERDUE and ISBUY flags decide which
 * buttons show and whether rows are enabled. Taps either post a PlanUpdatePlayUrlEvent on the
 * default EventBus with the entry and its parent plan, or start an activity with the course KM_ID
 * and the entry's RESOURCE_ID as extras.
 */
package com.zy.live.adapter.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.activity.doHomework.DoHomeworkChoDiffcultyActivity;
import com.zy.live.activity.examinationPaper.ExaminationPaperSheetActivity;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.plan.Plan;
import com.zy.live.bean.plan.PlanChildren;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.PubEvents;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CoursePlanChildrenAdapter extends BaseAdapter {
    /**
     * Held by reference and read by getCount, getItem and refresh, so later changes to this list
     * are what the adapter renders after a data-set-changed call.
     */
    private List<PlanChildren> list;
    private Context context;
    /**
     * Never displayed; only sent with the tapped entry in each PlanUpdatePlayUrlEvent so the
     * receiver knows which plan the entry belongs to.
     */
    private Plan fatherBean;
    /**
     * Shared by every row; its ISOVERDUE and ISBUY values are read both while binding and again
     * inside click listeners, so the gate uses the values current at tap time.
     */
    private CourseListBean courseListBean;

    public CoursePlanChildrenAdapter(Context context, List<PlanChildren> list, Plan fatherBean, CourseListBean courseListBean) {
        this.context = context;
        this.list = list;
        this.fatherBean = fatherBean;
        this.courseListBean = courseListBean;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the parent but not attached (false), as ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_plan_children, parent, false);
            // xUtils fills the holder's @ViewInject fields by looking up each annotated id in the
            // new row, so every id must exist in item_course_plan_children.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must run on every call, recycled or not, because a recycled row still carries the
        // previous entry's visibility, colours and listeners.
        holder.refresh(position);
        return convertView;
    }

    /**
     * Inner class so that refresh can reach the adapter's list, context and beans directly.
     */
    public class ViewHolder {
        //标题类型
        //综合和微课
        @ViewInject(R.id.coursePlanChidrenWkLLayout)
        private LinearLayout coursePlanChidrenWkLLayout;
        @ViewInject(R.id.coursePlanChidrenWkTypeItemTv)
        private TextView coursePlanChidrenWkTypeItemTv;
        @ViewInject(R.id.coursePlanChidrenWkNameItemTv)
        private TextView coursePlanChidrenWkNameItemTv;
        @ViewInject(R.id.coursePlanChidrenWkTimeItemTv)
        private TextView coursePlanChidrenWkTimeItemTv;
        @ViewInject(R.id.coursePlanChidrenWkDownItemRLayut)
        private RelativeLayout coursePlanChidrenWkDownItemRLayut;
        @ViewInject(R.id.coursePlanChidrenWkSuatiItemRLayut)
        private RelativeLayout coursePlanChidrenWkSuatiItemRLayut;
        @ViewInject(R.id.coursePlanChidrenStItemRLayut)
        private RelativeLayout coursePlanChidrenStItemRLayut;

        //作业
        @ViewInject(R.id.coursePlanChidrenZyLLayout)
        private LinearLayout coursePlanChidrenZyLLayout;
        @ViewInject(R.id.coursePlanChidrenZyNameItemTv)
        private TextView coursePlanChidrenZyNameItemTv;
        @ViewInject(R.id.coursePlanChidrenZyTypeItemTv)
        private TextView coursePlanChidrenZyTypeItemTv;

        //增项
        @ViewInject(R.id.coursePlanChidrenZdLLayout)
        private LinearLayout coursePlanChidrenZdLLayout;
        @ViewInject(R.id.coursePlanChidrenZdNameItemTv)
        private TextView coursePlanChidrenZdNameItemTv;
        @ViewInject(R.id.coursePlanChidrenZdTitleItemTv)
        private TextView coursePlanChidrenZdTitleItemTv;

        public void refresh(final int position) {
            // Each branch below shows its own group and hides the other two; a type matching no
            // branch leaves the row as inflated or as a recycled row left it.
            final PlanChildren bean = list.get(position);
            //微课
            if (bean.getOBJECT_TYPE().equals("3") || bean.getOBJECT_TYPE().equals("1")) {
                coursePlanChidrenWkLLayout.setVisibility(View.VISIBLE);
                coursePlanChidrenZyLLayout.setVisibility(View.GONE);
                coursePlanChidrenZdLLayout.setVisibility(View.GONE);

                coursePlanChidrenWkTypeItemTv.setText(bean.getOBJECT_TYPE_NAME());
                coursePlanChidrenWkNameItemTv.setText(bean.getOBJECT_NAME());
                coursePlanChidrenWkTimeItemTv.setText(bean.getTIMER_DATE());
                // The locked case is ISOVERDUE "0" together with ISBUY "0"; for example ISOVERDUE
                // "0" and ISBUY "1" takes the else branch and shows the exercise button.
                if (courseListBean.getISOVERDUE().equals("0") && courseListBean.getISBUY().equals("0")) {
                    // In the locked case the trial button is only made visible when IS_ST is "1";
                    // this branch never hides it.
                    if (bean.getIS_ST().equals("1")) {
                        coursePlanChidrenStItemRLayut.setVisibility(View.VISIBLE);
                    }
                    coursePlanChidrenWkSuatiItemRLayut.setVisibility(View.GONE);
                } else {
                    coursePlanChidrenStItemRLayut.setVisibility(View.GONE);
                    coursePlanChidrenWkSuatiItemRLayut.setVisibility(View.VISIBLE);
                }
                // Runs after the lock check, so a type "1" entry hides the exercise button even
                // when the course is unlocked.
                if (bean.getOBJECT_TYPE().equals("1")) {
                    //说明是综合没有做题
                    coursePlanChidrenWkSuatiItemRLayut.setVisibility(View.GONE);
                }
                // Any status other than "0" greys out the tag and name; nothing here restores the
                // normal colours for an unstudied entry.
                if (!bean.getSTUDY_STATUS().equals("0")) {
                    //已学习
                    coursePlanChidrenWkTypeItemTv.setTextColor(context.getResources().getColor(R.color.app_hint_color));
                    coursePlanChidrenWkTypeItemTv.setBackground(context.getResources().getDrawable(R.drawable.shape_plan_tag_bg_pressed));
                    coursePlanChidrenWkNameItemTv.setTextColor(context.getResources().getColor(R.color.app_hint_color));
                }

                // Tapping download only shows a toast.
                coursePlanChidrenWkDownItemRLayut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //下载
                        NToast.shortToast(context, "课件功能正在研发中。。。");
                    }
                });

                coursePlanChidrenWkSuatiItemRLayut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出难度系数选择
                        if (courseListBean.getISOVERDUE().equals("0") && courseListBean.getISBUY().equals("0")) {
                            NToast.shortToast(context, R.string.please_buy_the_course);
                        } else {
                            context.startActivity(new Intent(context, DoHomeworkChoDiffcultyActivity.class)
                                    .putExtra("KM_ID", courseListBean.getKM_ID())
                                    .putExtra("ID", bean.getRESOURCE_ID()));
                        }
                    }
                });

                // A disabled view does not run its click listener on touch, so in the locked case
                // the listener below is set but not reached by tapping the row.
                if (courseListBean.getISOVERDUE().equals("0") && courseListBean.getISBUY().equals("0")) {
                    coursePlanChidrenWkLLayout.setEnabled(false);
                } else {
                    coursePlanChidrenWkLLayout.setEnabled(true);
                }

                coursePlanChidrenWkLLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击直接播放
                        //更新播放地址
                        EventBus.getDefault().post(new PubEvents.PlanUpdatePlayUrlEvent(bean, fatherBean));
                    }
                });

                coursePlanChidrenStItemRLayut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //判断是否为ST生如果是为试听
                        if (bean.getIS_ST().equals("1")) {
                            //更新播放地址
                            EventBus.getDefault().post(new PubEvents.PlanUpdatePlayUrlEvent(bean, fatherBean));
                        } else {
                            //判断购课情况,没有购买不能学习
                            if (courseListBean.getISOVERDUE().equals("0") && courseListBean.getISBUY().equals("0")) {
                                NToast.shortToast(context, R.string.please_buy_the_course);
                            } else {
                                //更新播放地址
                                EventBus.getDefault().post(new PubEvents.PlanUpdatePlayUrlEvent(bean, fatherBean));
                            }
                        }
                    }
                });
            }

            //作业
            if (bean.getOBJECT_TYPE().equals("16")) {
                // Type "16" shows only the second group, which has a type tag and a name but no
                // time or buttons.
                coursePlanChidrenWkLLayout.setVisibility(View.GONE);
                coursePlanChidrenZyLLayout.setVisibility(View.VISIBLE);
                coursePlanChidrenZdLLayout.setVisibility(View.GONE);

                coursePlanChidrenZyTypeItemTv.setText(bean.getOBJECT_TYPE_NAME());
                coursePlanChidrenZyNameItemTv.setText(bean.getOBJECT_NAME());

                if (!bean.getSTUDY_STATUS().equals("0")) {
                    //已学习
                    coursePlanChidrenZyTypeItemTv.setTextColor(context.getResources().getColor(R.color.app_hint_color));
                    coursePlanChidrenZyTypeItemTv.setBackground(context.getResources().getDrawable(R.drawable.shape_plan_tag_bg_pressed));
                    coursePlanChidrenZyNameItemTv.setTextColor(context.getResources().getColor(R.color.app_hint_color));
                }
                //作答
                if (courseListBean.getISOVERDUE().equals("0") && courseListBean.getISBUY().equals("0")) {
                    coursePlanChidrenZyLLayout.setEnabled(false);
                } else {
                    coursePlanChidrenZyLLayout.setEnabled(true);
                }


                coursePlanChidrenZyLLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去作答
                        context.startActivity(new Intent(context, ExaminationPaperSheetActivity.class).putExtra("KM_ID", courseListBean.getKM_ID())
                                .putExtra("RESOURCE_ID", bean.getRESOURCE_ID())
                                .putExtra("ANS_TITLE", "1")
                                .putExtra("TYPE", "16"));
                    }
                });
            }

            //增项
            if (bean.getOBJECT_TYPE().equals("22")) {
                // Type "22" shows only the third group, which has a title and a name and no type
                // tag text.
                coursePlanChidrenWkLLayout.setVisibility(View.GONE);
                coursePlanChidrenZyLLayout.setVisibility(View.GONE);
                coursePlanChidrenZdLLayout.setVisibility(View.VISIBLE);

                coursePlanChidrenZdNameItemTv.setText(bean.getOBJECT_NAME());
                // Here the title text is greyed instead of a tag, and no background is changed.
                if (!bean.getSTUDY_STATUS().equals("0")) {
                    //已学习
                    coursePlanChidrenZdTitleItemTv.setTextColor(context.getResources().getColor(R.color.app_hint_color));
                    coursePlanChidrenZdNameItemTv.setTextColor(context.getResources().getColor(R.color.app_hint_color));
                }

                //作答
                if (courseListBean.getISOVERDUE().equals("0") && courseListBean.getISBUY().equals("0")) {
                    coursePlanChidrenZdLLayout.setEnabled(false);
                } else {
                    coursePlanChidrenZdLLayout.setEnabled(true);
                }

                coursePlanChidrenZdLLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same answer sheet as type "16" with the same extras except
                        // TYPE, and like it relies on the disabled state rather than a lock check.
                        context.startActivity(new Intent(context, ExaminationPaperSheetActivity.class)
                                .putExtra("KM_ID", courseListBean.getKM_ID())
                                .putExtra("RESOURCE_ID", bean.getRESOURCE_ID())
                                .putExtra("ANS_TITLE", "1")
                                .putExtra("TYPE", "22"));
                    }
                });
            }
        }
    }

}
