/*
 * Draws a timeline list in which the position alone picks the layout (header, middle or footer)
 * and the colour (red or grey). getItemViewType maps a position to one of six type codes, and
 * getView builds or recovers a holder for that type and paints it. Each holder keeps its inflated
 * view and that view's child views together and is stored as the view's tag. Item contents are not
 * written into the rows.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrebex.cooperate.R;

import java.util.List;

/**
 * 时间轴列表的Adapter
 */
public class TimeLineAdapter extends BaseAdapter {

    /**
     * Must match the number of TYPE_ codes below, since the list recycles views per type and
     * expects every type to be below this count.
     */
    public static final int VIEW_TYPE_COUNT = 6;

    public final static int TYPE_HEADER = 0;

    public final static int TYPE_MID = 1;

    public final static int TYPE_FOOTER = 2;

    public final static int TYPE_HEADER_GRAY = 3;

    public final static int TYPE_MID_GRAY = 4;

    public final static int TYPE_FOOTER_GRAY = 5;

    private final Context context;

    private final List items;

    public TimeLineAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Position 2 gives TYPE_FOOTER_GRAY (5) and any other position is its own type, so 0 is a red
     * header, 1 a red middle, 3 a grey header, 4 a grey middle and 5 a grey footer. Only positions
     * 0 to 5 give types below VIEW_TYPE_COUNT.
     */
    @Override public int getItemViewType(int position) {
        if (position == 2) {
            return TYPE_FOOTER_GRAY;
        }
        return position;
    }

    @Override public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        TimeLineHolder timeLineHolder = null;

        // A new holder is built from the type; a reused view is handed back only for the same
        // type, so its tag holds a holder of the matching layout.
        if (convertView == null) {
            switch (type) {
                case TYPE_HEADER:
                case TYPE_HEADER_GRAY:
                    timeLineHolder = new HeaderHolder(context);
                    break;
                case TYPE_MID:
                case TYPE_MID_GRAY:
                    timeLineHolder = new MidHolder(context);
                    break;
                case TYPE_FOOTER:
                case TYPE_FOOTER_GRAY:
                    timeLineHolder = new FooterHolder(context);
                    break;

            }
        } else {
            timeLineHolder = (TimeLineHolder)convertView.getTag();
        }

        // For a reused view this is the same view; for a new one it is the layout the holder just
        // inflated.
        convertView = timeLineHolder.getItemView();

        // The colour is applied on every call, so a reused view is repainted as well.
        switch (type) {
            case TYPE_HEADER:
            case TYPE_MID:
            case TYPE_FOOTER:
                timeLineHolder.applyColor(ContextCompat.getColor(context, R.color.common_red));
                break;
            case TYPE_HEADER_GRAY:
            case TYPE_MID_GRAY:
            case TYPE_FOOTER_GRAY:
                timeLineHolder.applyColor(Color.BLACK);
                break;
        }

        return convertView;
    }

    public int indexOf(Object obj) {
        return -1;
    }

    /**
     * Each holder inflates its own layout without a parent and tags the view with itself, which
     * getView reads back through getTag on reuse.
     */
    private static class FooterHolder extends TimeLineHolder {

        View itemView;

        public FooterHolder(Context context) {
            this.itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_timeline_footer,
                                                                 null);
            this.itemView.setTag(this);
            dotView = itemView.findViewById(R.id.adapter_timeline_item_dot);
            lineView = itemView.findViewById(R.id.adapter_timeline_item_line);
            titleView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_footer_title_tv);
            stateView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_footer_state_tv);
            timeView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_footer_createtime_tv);
            linkView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_footer_link_tv);
        }

        @Override public View getItemView() {
            return itemView;
        }
    }

    private static class MidHolder extends TimeLineHolder {

        View itemView;

        public MidHolder(Context context) {
            this.itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_timeline_mid,
                                                                 null);
            this.itemView.setTag(this);
            dotView = itemView.findViewById(R.id.adapter_timeline_item_dot);
            lineView = itemView.findViewById(R.id.adapter_timeline_item_line);
            titleView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_mid_title_tv);
            stateView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_mid_state_tv);
            timeView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_mid_createtime_tv);
            linkView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_mid_link_tv);
        }

        @Override public View getItemView() {
            return itemView;
        }
    }

    private static class HeaderHolder extends TimeLineHolder {

        View itemView;

        public HeaderHolder(Context context) {
            this.itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_timeline_header,
                                                                 null);
            this.itemView.setTag(this);
            dotView = itemView.findViewById(R.id.adapter_timeline_item_dot);
            lineView = itemView.findViewById(R.id.adapter_timeline_item_line);
            titleView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_header_title_tv);
            stateView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_header_state_tv);
            timeView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_header_createtime_tv);
            linkView = (TextView)itemView.findViewById(R.id.adapter_timeline_item_header_link_tv);
        }

        @Override public View getItemView() {
            return itemView;
        }
    }

    /**
     * Subclass constructors fill these shared fields; applyColor needs all of them to have been
     * found in the layout.
     */
    static abstract class TimeLineHolder {
        protected View dotView;

        protected View lineView;

        protected TextView titleView;

        protected TextView stateView;

        protected TextView timeView;

        protected TextView linkView;

        public abstract View getItemView();

        /**
         * Sets all four texts to the colour, then derives the dot drawable and line colour from
         * it.
         */
        public void applyColor(int color) {

            titleView.setTextColor(color);
            stateView.setTextColor(color);
            timeView.setTextColor(color);
            linkView.setTextColor(color);

            applyDotColor(color);
        }

        private void applyDotColor(int color) {
            // Compares the raw colour int with the resolved red resource: red gives the red dot
            // and a red line, Color.BLACK gives the grey dot and a grey line, and any other colour
            // leaves dot and line unchanged.
            if (color == ContextCompat.getColor(dotView.getContext(), R.color.common_red)) {
                dotView.setBackgroundResource(R.drawable.dot_timeline_red);
                lineView.setBackgroundColor(ContextCompat.getColor(dotView.getContext(), R.color.common_red));
            } else if (color == Color.BLACK) {
                dotView.setBackgroundResource(R.drawable.dot_timeline_gray);
                lineView.setBackgroundColor(ContextCompat.getColor(dotView.getContext(),
                                                                   R.color.common_textcolor_gray));
            }
        }
    }
}
