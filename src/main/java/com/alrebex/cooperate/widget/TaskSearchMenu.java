/*
 * Shows a list of text options in a popup window that sizes to its content. The constructor
 * inflates the popup layout and keeps its ListView. Callers supply the options through a
 * TaskSearchMenuAdapter and react to taps through setOnItemClickListener, and both are passed
 * straight to that list.
 */
package com.alrebex.cooperate.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskSearchMenu extends PopupWindow{
    private final ListView listView;

    public TaskSearchMenu(Activity activity){
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.popup_tasksearchmenu,null);
        listView = (ListView) view.findViewById(R.id.popup_tasksearchmenu_lv);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, touches outside dismiss the popup; the transparent
        // colour keeps it from painting a frame of its own.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }

    public void setAdapter(TaskSearchMenuAdapter adapter){
        listView.setAdapter(adapter);
    }

    public static class TaskSearchMenuAdapter extends AbstractAdapter<String> {
        public TaskSearchMenuAdapter(Context context){
            // Starts with an empty list of options.
            this(context, new ArrayList<String>(), 0);
        }
        public TaskSearchMenuAdapter(Context context, List<String> data, int flag) {
            super(context, data, R.layout.adapter_tasksearch_item);
        }
        @Override
        public AbstractAdapter.ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }
        @Override
        public View getView(int position, View convertView, AbstractAdapter.ViewHolder holder) {
            // The cast relies on createViewHolder having built this class's ViewHolder; the option
            // at position fills its text view, and the recycled convertView is returned as it is.
            ViewHolder viewHolder = (ViewHolder) holder;
            String s = data.get(position);
            viewHolder.optionText.setText(s);
            return convertView;
        }
        public static class ViewHolder extends AbstractAdapter.ViewHolder {

            TextView optionText;

            public ViewHolder(View view) {
                super(view);
                optionText = (TextView) view.findViewById(R.id.adapter_tasksearchitem_option_tv);
            }
        }
    }
}
