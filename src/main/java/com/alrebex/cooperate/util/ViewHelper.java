/*
 * Collects stateless view helpers: sizing list views to their items, spacing TabLayout tabs,
 * guarding text updates, formatting tab counts and opening date and time pickers. The sizing
 * methods create each measured item through adapter.getView with no recycled view, measure it
 * unbounded, write the result into the list's layout params and request layout. The picker methods
 * either write the chosen date straight into a TextView or hand it to a listener supplied by the
 * caller.
 */
package com.alrebex.cooperate.util;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonCalendarClearDialog;
import com.alrebex.cooperate.widget.dialog.CommonCalendarDialog;
import com.alrebex.cooperate.widget.dialog.QulityTimeLineDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.lang.reflect.Field;
import java.util.Date;

public enum ViewHelper {

    INSTANCE;

    /**
     * 用一个horizontiallistview类显示listview的焦点图，设置焦点图控件的高度
     *
     * @return 第一个item的测量高度
     */
    public int setupHorizontialListViewItemHeight(HorizontialListView listView) {

        ListAdapter adapter = listView.getAdapter();
        // A missing or empty adapter returns 0 and leaves the layout params untouched.
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        //只测量第一个item
        View item = adapter.getView(0, null, listView);
        // UNSPECIFIED in both directions lets the item report its natural height. Only item 0 is
        // measured, so taller later items are not accounted for.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int totalHeight = item.getMeasuredHeight();

        // The cast requires the list's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = totalHeight + DensityUtils.dp2px(listView.getContext(), 0);
        // Sets margins of 10dp above and below, converted to pixels for this context.
        params.topMargin = DensityUtils.dp2px(listView.getContext(), 10);
        params.bottomMargin = DensityUtils.dp2px(listView.getContext(), 10);
        listView.setLayoutParams(params);
        listView.requestLayout();

        return totalHeight;
    }


    /**
     * Sizes the list to show all rows without scrolling: the sum of row heights plus one divider
     * between each pair. Example: 3 rows of 100px with 2px dividers give 300 + 2 × 2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpecs of mode UNSPECIFIED and size 0, so rows take their
            // natural size. Each row is built afresh, costing one getView call per item.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps an empty adapter at height 0 instead of minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
        listView.invalidate();
    }


    /**
     * 设置文本输入框的最大长度
     */
    public void  setMaxLength(TextView textView,int maxLength){
        // Replaces every existing input filter on the view, not only an earlier length limit.
        textView.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
    }


    //反射修改tablayout的padding
    public void reflex(final TabLayout tabLayout) {
        // Posting runs the changes on the UI thread after the current work, once the tab views are
        // in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp20 = DensityUtils2.dip2px(tabLayout.getContext(), 20);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Drops the tab's own padding so that only the margins set below control
                        // the spacing.
                        tabView.setPadding(0, 0, 0, 0);

                        int width = 0;
                        width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为20dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // 20dp on each side, so neighbouring tabs end up 40dp apart.
                        params.leftMargin = dp20;
                        params.rightMargin = dp20;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 设置文本框中的文本（要保证字符串的非null）
     */
    public void setText(String content,TextView textview){
        // A null view is ignored, and a null string shows as empty text.
        if(textview == null){
            return;
        }
        textview.setText((content == null ? "" :content));
    }

    /**
     * 获取显示在tablayout中的tab文字
     */
    public String getTabItemWithCounts(String text, int num) {
        // Appends a bracketed count: ("Tasks", 5) gives "Tasks(5)", 1200 gives "Tasks(999+)", and
        // 0 or a negative gives "Tasks" alone. A null text becomes empty first.
        String result = text;
        if (result == null) {
            result = "";
        }
        //负值处理
        if (num < 0) {
            num = 0;
        }
        if (num == 0) {
            return result;
        }
        if (num > 999) {
            result += "(" + 999 + "+)";
        } else {
            result += "(" + num + ")";
        }
        return result;

    }


    /**
     * 显示选择时间的的对话框
     */
    public void showDateDialog(final TextView textView) {
        // The dialog opens on today's date as split by DateUtils.
        Date date = new Date(System.currentTimeMillis());
        DatePickerDialog dialog = new DatePickerDialog(textView.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The platform dialog reports the month zero-based, and it is passed to
                // DateUtils.formatDate unchanged.
                String result = DateUtils.formatDate(year,month,dayOfMonth);

                textView.setText(result);
            }
        }, DateUtils.getYear(date), DateUtils.getMonth(date), DateUtils.getDay(date));

        dialog.show();
    }

    /**
     * 显示日历选择dialog
     */
    public void showCommonCalendarDialog(final TextView textView, FragmentManager fragmentManager) {
        CommonCalendarDialog dialog = new CommonCalendarDialog(fragmentManager);
        dialog.setDateSelectListener(new CommonCalendarDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                // The chosen date string is written to the view as given.
                textView.setText(date);
            }
        });
        dialog.showDialog();
    }

    /**
     * 显示日期选择/清除dialog
     */
    public void showCommonCalendarClearDialog(final TextView textView, FragmentManager mFragmentManager) {
        CommonCalendarClearDialog dialog = new CommonCalendarClearDialog();
        dialog.setDateClearListener(new CommonCalendarClearDialog.DateClearListener() {
            @Override
            public void onDateCleared() {
                // Clearing empties the view's text.
                textView.setText("");
            }

            @Override
            public void onDateSelected(String date) {
                textView.setText(date);
            }
        });
        // Both overloads of this dialog use the same fixed tag.
        dialog.show(mFragmentManager, "CommonCalendarClearDialog");
    }

    /**
     * 显示日期选择/清除dialog
     * @param listener 自己实现的回调
     */
    public void showCommonCalendarClearDialog(FragmentManager mFragmentManager,CommonCalendarClearDialog.DateClearListener listener) {
        CommonCalendarClearDialog dialog = new CommonCalendarClearDialog();
        // The caller's listener receives both the clear and the select callbacks.
        dialog.setDateClearListener(listener);
        dialog.show(mFragmentManager, "CommonCalendarClearDialog");
    }

    /**
     * 显示日期选择dialog
     * @param listener 自己实现的回调
     */
    public void showCommonCalendarDialog(FragmentManager fragmentManager,CommonCalendarDialog.DateSelectListener listener){
        CommonCalendarDialog dialog = new CommonCalendarDialog(fragmentManager);
        // Same dialog as the TextView overload, with the caller deciding what to do with the date.
        dialog.setDateSelectListener(listener);
        dialog.showDialog();
    }

    /**
     * 显示质量检查的时间轴
     */
    public void showTimeLineDialog(Context context,QualityCheckWrapper qualityCheckWrapper) {
        // One dialog class serves both timelines; the two overloads differ only in which setter
        // feeds it.
        QulityTimeLineDialog dialog = new QulityTimeLineDialog(context);
        dialog.setQualityChecks(qualityCheckWrapper);
        dialog.show();
    }

    /**
     * 显示重要质量问题的时间轴
     */
    public void showTimeLineDialog(Context context,ImportantQualityProblemWrapper importantQualityProblemWrapper){
        QulityTimeLineDialog dialog = new QulityTimeLineDialog(context);
        dialog.setImportantProblems(importantQualityProblemWrapper);
        dialog.show();
    }

    /**
     * 展示年月日时分的对话框
     * @param manager  v4包下的 FragmentManager
     */
    public void showPickerViewDialog(Context context,OnDateSetListener listener, android.support.v4.app.FragmentManager manager) {
        // Limits the picker to the last ten years up to now: 1000L × 60 × 60 × 24 × 365 × 10 =
        // 315,360,000,000 ms. The sum is computed in long because of the 1000L and counts 365-day
        // years with no leap days. Wheels wrap around, and Type.ALL shows year through minute.
        new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("请选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(true)//是否循环
                .setMinMillseconds(System.currentTimeMillis()-1000L*60*60*24*365*10)
                .setMaxMillseconds(System.currentTimeMillis())
                //当前起始日期
                .setCurrentMillseconds(System.currentTimeMillis())
                //转轮颜色
                .setThemeColor(context.getResources().getColor(R.color.common_red))
                // 可选的具体单位
                .setType(Type.ALL)
                //未选中字体的颜色
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                //中间选中字体的颜色
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.common_red))
                //字体大小
                .setWheelItemTextSize(14)
                .build()
                .show(manager, "");
    }



    /**
     * 展示年月日的对话框
     */
    public void showPickerDateViewDialog(Context context,OnDateSetListener listener, android.support.v4.app.FragmentManager manager) {
        // Same styling as showPickerViewDialog but with only year, month and day wheels, and no
        // minimum or maximum is set here.
        new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("请选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(true)//是否循环
                //当前起始日期
                .setCurrentMillseconds(System.currentTimeMillis())
                //转轮颜色
                .setThemeColor(context.getResources().getColor(R.color.common_red))
                // 可选的具体单位
                .setType(Type.YEAR_MONTH_DAY)
                //未选中字体的颜色
                .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
                //中间选中字体的颜色
                .setWheelItemTextSelectorColor(context.getResources().getColor(R.color.common_red))
                //字体大小
                .setWheelItemTextSize(14)
                .build()
                .show(manager, "");

    }


}
