/*
 * Builds a vertical list of inspection rows, one inflated row layout for each entry passed to
 * setData, and fills each row's text views from the entry's getters. Each call first removes all
 * existing children, so the view shows only the latest list. A row's six main text views take one
 * colour when its unqualified count parses to zero and another colour otherwise. Tapping a row's
 * description switches it between two lines and up to 100 lines.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.bean.QualityBean;

import java.util.List;

public class QualityView extends LinearLayout {

    /**
     * Kept from the constructor and used only to get the LayoutInflater and colour resources while
     * rows are built.
     */
    private final Context context;

    public QualityView(Context context) {
        super(context);
        this.context = context;
    }

    public QualityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QualityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * data must not be null, because the for-each loop dereferences it. An empty list leaves the
     * view with no children. Orientation is set here rather than in the constructors, so rows
     * stack vertically once setData has run.
     */
    public void setData(List<QualityBean.DataBean> data) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        for (QualityBean.DataBean dataBean : data) {
            View root = LayoutInflater.from(context).inflate(R.layout.view_quality_spection, null);
            TextView tvId = root.findViewById(R.id.tv_id);
            TextView tvNumber = root.findViewById(R.id.tv_number);
            TextView tvDecripe = root.findViewById(R.id.tv_decripe);
            TextView tvCount = root.findViewById(R.id.tv_count);
            TextView tvUnqualified = root.findViewById(R.id.tv_unqualified);
            TextView tvQualified = root.findViewById(R.id.tv_qualified);
            TextView unqualified1 = root.findViewById(R.id.tv_unqualified1);
            TextView unqualified2 = root.findViewById(R.id.tv_unqualified2);
            TextView unqualified3 = root.findViewById(R.id.tv_unqualified3);
            TextView unqualified4 = root.findViewById(R.id.tv_unqualified4);
            TextView unqualified5 = root.findViewById(R.id.tv_unqualified5);
            TextView unqualified6 = root.findViewById(R.id.tv_unqualified6);

            tvId.setText(String.valueOf(dataBean.getDeliveryOrderRow())); //编号
            tvNumber.setText(dataBean.getMaterialCode()); //物料编码
            tvDecripe.setText(dataBean.getMaterialDesc()); //物料描述
            tvCount.setText(String.valueOf(dataBean.getActualSendCount())); //进场总量

            // getUnQualifiedCount returns a String, as the contains call below shows, so
            // String.valueOf shows the text "null" rather than throwing when it is null.
            tvUnqualified.setText(String.valueOf(dataBean.getUnQualifiedCount())); //不合格
            tvQualified.setText(String.valueOf(dataBean.getQualifiedCount())); //合格
            // The count stays 0 when the text is empty or does not parse as a number, and such a
            // row gets the same colours as a fully qualified one. Text with a dot is read as a
            // decimal, so "12.50" gives 12.5 and "0.5" gives 0.5.
            double unqualifiedCount = 0;
            try {
                // Text without a dot goes to Integer.parseInt, so "3" gives 3 and the row takes
                // the second colour set; "-1" also counts as nonzero.
                if (!TextUtils.isEmpty(dataBean.getUnQualifiedCount()) &&
                        dataBean.getUnQualifiedCount().contains(".")) {
                    unqualifiedCount = Double.parseDouble(dataBean.getUnQualifiedCount());
                } else {
                    unqualifiedCount = Integer.parseInt(dataBean.getUnQualifiedCount());
                }
            } catch (Exception e) {
            }
            // Only a parsed value equal to zero, such as "0" or "0.0", keeps the first colour set;
            // any other number, negatives included, selects the second.
            if (unqualifiedCount == 0) {
                tvId.setTextColor(context.getResources().getColor(R.color.color_333));
                tvNumber.setTextColor(context.getResources().getColor(R.color.color_333));
                tvDecripe.setTextColor(context.getResources().getColor(R.color.color_333));
                tvCount.setTextColor(context.getResources().getColor(R.color.color_333));
                tvUnqualified.setTextColor(context.getResources().getColor(R.color.color_333));
                tvQualified.setTextColor(context.getResources().getColor(R.color.color_333));
            } else {
                tvId.setTextColor(context.getResources().getColor(R.color.color_f258));
                tvNumber.setTextColor(context.getResources().getColor(R.color.color_f258));
                tvDecripe.setTextColor(context.getResources().getColor(R.color.color_f258));
                tvCount.setTextColor(context.getResources().getColor(R.color.color_f258));
                tvUnqualified.setTextColor(context.getResources().getColor(R.color.color_f258));
                tvQualified.setTextColor(context.getResources().getColor(R.color.color_f258));
            }
            // The listener captures this row's own tvDecripe, so each row toggles on its own. Any
            // max-lines value other than 2, including the layout's starting value if it differs,
            // makes the first tap set 2.
            tvDecripe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvDecripe.getMaxLines() == 2) {
                        tvDecripe.setMaxLines(100);
                    } else {
                        tvDecripe.setMaxLines(2);
                    }
                }
            });

            // Rows are added in list order, each below the previous one.
            addView(root);
        }
    }
}
