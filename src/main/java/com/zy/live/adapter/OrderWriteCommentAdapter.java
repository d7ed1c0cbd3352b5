/*
 * Binds a list of OrderWriteCommentBean items to rows where the user rates a course and writes a
 * comment about it. getView inflates a row or reuses one, and the ViewHolder, whose views xUtils
 * injects, shows the subject initial and the course title. The holder then attaches listeners that
 * write back into the bean at that position. The rating group stores "1", "2" or "3" in CHO_LABEL.
 * The text watcher copies the typed text into EDIT_STRING, updates an n/150 counter and trims
 * input beyond 150 characters, so the entered data collects in the passed-in beans.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.bean.OrderWriteCommentBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderWriteCommentAdapter extends BaseAdapter {
    //全局上下文
    private Context mContext;

    /**
     * The caller's list is stored by reference, and refresh writes each row's rating and text into
     * these same beans, so the caller reads the results from this list.
     */
    private List<OrderWriteCommentBean> writeCommentBeanList;

    public OrderWriteCommentAdapter(Context mContext, List<OrderWriteCommentBean> writeCommentBeanList) {
        this.mContext = mContext;
        this.writeCommentBeanList = writeCommentBeanList;
    }

    @Override
    public int getCount() {
        return writeCommentBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return writeCommentBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; the holder is kept as the view's
        // tag so later calls get it back without injecting again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_order_write_comment, parent, false);
            // xUtils fills the holder's @ViewInject fields from the inflated row, and refresh
            // depends on these fields being set.
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.refresh(convertView, position);
        return convertView;
    }

    public class ViewHolder {
        /**
         * 科目标签
         **/
        @ViewInject(R.id.orderWriteCommentKmItemTv)
        private TextView orderWriteCommentKmItemTv;
        /**
         * 课程标题
         **/
        @ViewInject(R.id.orderWriteCommentTitleItemTv)
        private TextView orderWriteCommentTitleItemTv;

        /**
         * 评价等级
         **/
        @ViewInject(R.id.orderWriteCommentRGroup)
        private RadioGroup orderWriteCommentRGroup;
        @ViewInject(R.id.orderWriteComment1SBtn)
        private RadioButton orderWriteComment1SBtn;
        @ViewInject(R.id.orderWriteComment2SBtn)
        private RadioButton orderWriteComment2SBtn;
        @ViewInject(R.id.orderWriteComment3SBtn)
        private RadioButton orderWriteComment3SBtn;

        /**
         * 评价详情
         **/
        @ViewInject(R.id.orderWriteCommentEdit)
        private EditText orderWriteCommentEdit;
        @ViewInject(R.id.orderWriteCommentAddLabelTv)
        private TextView orderWriteCommentAddLabelTv;

        public void refresh(View view, final int position) {
            // Only the first character of KM_NAME is shown, so the name must be non-empty; the
            // listeners added below capture this bean, so edits and ratings made in this row go to
            // the item at this position.
            final OrderWriteCommentBean writeCommentBean = writeCommentBeanList.get(position);
            /**科目图标**/
            orderWriteCommentKmItemTv.setText(writeCommentBean.getKM_NAME().substring(0, 1));
            /**课程标题**/
            orderWriteCommentTitleItemTv.setText(writeCommentBean.getOBJECT_NAME());

            /***评价详情**/
            //ModifyText
            orderWriteCommentEdit.addTextChangedListener(new EditChangedListener(writeCommentBean));
            //ModifyLevel
            orderWriteCommentRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // setOnCheckedChangeListener replaces any earlier listener on a reused row, so
                // checks in this group update the bean that was bound last.
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // All three buttons are enabled first and then only the checked one is
                    // disabled, so only the current choice cannot be pressed again; e.g. moving
                    // from 2 to 3 enables button 2 again and disables button 3.
                    orderWriteComment1SBtn.setEnabled(true);
                    orderWriteComment2SBtn.setEnabled(true);
                    orderWriteComment3SBtn.setEnabled(true);
                    if (checkedId == R.id.orderWriteComment1SBtn) {
                        orderWriteComment1SBtn.setEnabled(false);
                        writeCommentBean.setCHO_LABEL("1");
                    } else if (checkedId == R.id.orderWriteComment2SBtn) {
                        orderWriteComment2SBtn.setEnabled(false);
                        writeCommentBean.setCHO_LABEL("2");
                    } else {
                        // Any id that is not the first or second button, including -1 when the
                        // group is cleared, counts as rating "3".
                        orderWriteComment3SBtn.setEnabled(false);
                        writeCommentBean.setCHO_LABEL("3");
                    }
                }
            });
        }


        /**
         * Watches one row's EditText, copies its text into the bound bean and keeps the length
         * within 150 characters.
         */
        class EditChangedListener implements TextWatcher {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            private OrderWriteCommentBean commentBean;

            public EditChangedListener(OrderWriteCommentBean commentBean) {
                this.commentBean = commentBean;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Runs on every edit, so EDIT_STRING follows the box; the counter shows the current
               // length against the 150 limit, e.g. 42 characters give "42/150".
               commentBean.setEDIT_STRING(String.valueOf(s));
               orderWriteCommentAddLabelTv.setText(s.length() + "/" + 150);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = orderWriteCommentEdit.getSelectionStart();
                editEnd = orderWriteCommentEdit.getSelectionEnd();
                // When temp is longer than 150, the span from the character before the cursor to
                // the selection end is deleted; e.g. typing a 151st character with the cursor at
                // 151 deletes the range 150 to 151. The text is then set again with the cursor at
                // the end, which fires the watcher again and refreshes the bean and the counter.
                if (temp.length() > 150) {
                    s.delete(editStart - 1, editEnd);
                    orderWriteCommentEdit.setText(s);
                    orderWriteCommentEdit.setSelection(s.length());
                }
            }
        }
    }
}
