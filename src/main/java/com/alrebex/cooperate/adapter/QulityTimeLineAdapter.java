/*
 * Draws a six-step vertical timeline for a quality record. Each row's text is one of six
 * timestamps from the entity, and one status digit decides which steps are past, current or not
 * started. Each of the two setters replaces the data with those six timestamps, records which kind
 * of record it came from, sets currentIndex from the first status character and rebinds the list.
 * convert then uses getNodeType to pick the step label, dot drawable, line colors and text color
 * for each row.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class QulityTimeLineAdapter extends CommonRvAdapter<String>
{
	/**
	 * The three display states of a node, derived only from the row's position relative to
	 * currentIndex.
	 */
	enum Type
	{
		PASSED, CURRENT, NOT_START;
	}
	
	/**
	 * Zero-based index of the step in progress. A status starting with "3" gives 2, so rows 0 and
	 * 1 are PASSED and row 2 is CURRENT.
	 */
	private int currentIndex;
	/**
	 * Picks the label set in convert: approval status names when true, repair status names when
	 * false.
	 */
	private boolean important;
	
	public boolean isImportant()
	{
		return important;
	}

	
	/**
	 * With currentIndex 2, position 1 is PASSED, 2 is CURRENT and 4 is NOT_START. An index of -1
	 * makes every row NOT_START, and 6 or more makes every row PASSED.
	 */
	public Type getNodeType(int position)
	{
		if(position < currentIndex){
			return Type.PASSED;
		}
		if(position == currentIndex){
			return Type.CURRENT;
		}
		return Type.NOT_START;
	}
	
	public void setImportantProblem(ImportantQualityProblemWrapper wrapper)
	{
		important = true;
		// A fresh list each call discards the previous record. The fixed order 100 to 600 maps to
		// positions 0 to 5, which the status labels and the last-row checks rely on.
		data = new ArrayList<String>();
		data.add(wrapper.getEntity().getZdateTs100());
		data.add(wrapper.getEntity().getZdateTs200());
		data.add(wrapper.getEntity().getZdateTs300());
		data.add(wrapper.getEntity().getZdateTs400());
		data.add(wrapper.getEntity().getZdateTs500());
		data.add(wrapper.getEntity().getZdateTs600());
		// Only the first character counts, so status "4..." gives 3. A non-digit first character
		// makes parseInt throw NumberFormatException, and an empty status throws at charAt.
		currentIndex = Integer.parseInt("" + wrapper.getEntity().getProblemStatus().charAt(0)) - 1;
		
		// Both the rows and currentIndex changed, so every row must be rebound.
		notifyDataSetChanged();
	}
	
	public void setQualityCheck(QualityCheckWrapper wrapper)
	{
		// Same six-step layout as setImportantProblem, but rows are labelled with repair status
		// names.
		important = false;
		data = new ArrayList<String>();
		data.add(wrapper.getEntity().getZdateTs100());
		data.add(wrapper.getEntity().getZdateTs200());
		data.add(wrapper.getEntity().getZdateTs300());
		data.add(wrapper.getEntity().getZdateTs400());
		data.add(wrapper.getEntity().getZdateTs500());
		data.add(wrapper.getEntity().getZdateTs600());
		// Here the step digit comes from the check status instead of the problem status.
		currentIndex = Integer.parseInt("" + wrapper.getEntity().getCheckStatus().charAt(0)) - 1;
		
		notifyDataSetChanged();
	}
	
	public QulityTimeLineAdapter(Context c)
	{
		super(c);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.adapter_timeline_qulity;
	}
	
	@Override
	protected void convert(ViewHolder holder, String item, int pos)
	{
		TextView statusTV = (TextView) holder.getView(R.id.adapter_timeline_qulity_status_tv);
		TextView timeTV = (TextView) holder.getView(R.id.adapter_timeline_qulity_time_tv);
		View preline = holder.getView(R.id.adapter_timeline_qulity_preline_v);
	
		// The label depends only on the row position and the important flag, never on the
		// timestamp item.
		statusTV.setText(isImportant() ? 
				WorkDataConverter.approvalStatusNameByIndex(pos) : 
					WorkDataConverter.repairStatusNameByIndex(pos));
		Type nodeType = getNodeType(pos);
		// White is only a starting value. Each of the three switch branches assigns its own color.
		int color = Color.WHITE;
		// The first row has nothing above it, so its upper connector is hidden. Visibility is set
		// on every bind because holders are recycled.
		preline.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
		switch (nodeType)
		{
			// A past step gets a red dot and a red line below it, and keeps its timestamp as the
			// time text.
			case PASSED:
				holder.getView(R.id.adapter_timeline_qulity_dot_v).setBackgroundDrawable(
						ContextCompat.getDrawable(context, R.drawable.dot_timeline_red));
				color = ContextCompat.getColor(context, R.color.color_timmeline_dot_red);
				holder.getView(R.id.adapter_timeline_qulity_line_v).setBackgroundColor(color);
				break;
			// A step not yet reached turns gray, including the connector above it, and its
			// timestamp is replaced by the "not started" text.
			case NOT_START:
				holder.getView(R.id.adapter_timeline_qulity_dot_v).setBackgroundDrawable(
						ContextCompat.getDrawable(context, R.drawable.dot_timeline_gray));
				color = ContextCompat.getColor(context, R.color.color_timmeline_dot_gray);
				holder.getView(R.id.adapter_timeline_qulity_line_v).setBackgroundColor(color);
				item = "未开始";
				preline.setBackgroundColor(color);
				break;
			// The current step gets a blue dot, but the line below it is gray because the next
			// step has not begun.
			case CURRENT:
				holder.getView(R.id.adapter_timeline_qulity_dot_v).setBackgroundDrawable(
						ContextCompat.getDrawable(context, R.drawable.dot_timeline_blue));
				color = ContextCompat.getColor(context, R.color.color_timmeline_dot_blue);
				holder.getView(R.id.adapter_timeline_qulity_line_v).setBackgroundColor(
						ContextCompat.getColor(context, R.color.color_timmeline_dot_gray));
				// If the current step is the last row (position 5 of 6), the whole process counts
				// as done. The dot and text turn red, and the timestamp is kept unless it is
				// empty, in which case the "finished" text is shown.
				if(pos == data.size() - 1){
					holder.getView(R.id.adapter_timeline_qulity_dot_v).setBackgroundDrawable(
							ContextCompat.getDrawable(context, R.drawable.dot_timeline_red));
					if(TextUtils.isEmpty(item)){
						item = "已结束";
					}
					color = ContextCompat.getColor(context, R.color.color_timmeline_dot_red);
					break;
				}
				// Any other current step shows "in progress" instead of its timestamp.
				item = "进行中";
				break;
			}
		
		// The status text and the time text share the node color chosen above.
		statusTV.setTextColor(color);
		timeTV.setTextColor(color);
		timeTV.setText(item);
		//最后一个
		if(pos == data.size() - 1){
			holder.getView(R.id.adapter_timeline_qulity_line_v).setVisibility(View.GONE);
		}
	};
}
