/*
 * Fills a grid of work-table entries, each with an icon, a title, an enabled flag, a launch Intent
 * and a badge count, through the AbstractAdapter base using the adapter_worktable_new row layout.
 * setItems drops null and disabled entries and pads the list with nulls to a multiple of three
 * before handing it to the base. bindView then draws each real entry with its badge, or clears the
 * cell for a null padding entry. ItemHolder looks up the icon, title and badge views that bindView
 * fills.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.RedDotView;

import java.util.ArrayList;
import java.util.List;

public class WorkTableAdapter extends AbstractAdapter<WorkTableAdapter.WorkTableItem> {
	
	/**
	 * Cached by defaultTextColors on its first call.
	 */
	ColorStateList textColors;

    public WorkTableAdapter(Context mContext, List<WorkTableItem> list) {
        super(mContext, list, R.layout.adapter_worktable_new);
    }


	@Override
	public ViewHolder createViewHolder(View mView) {
		return new ItemHolder(mView);
	}

	@Override
  @SuppressWarnings("ConstantConditions")
  public View bindView(int position, View convertView, ViewHolder holder) {
    ItemHolder itemHolder = (ItemHolder) holder;
    WorkTableItem item = items.get(position);
    // The badge is hidden for padding cells and for counts of zero or less. Counts of 100 or more
    // show 99+, so 99 shows 99 and 150 shows 99+.
    if (item == null || item.getBadgeCount() <= 0) {
      itemHolder.tipView.setVisibility(View.GONE);
    }else {
      itemHolder.tipView.setVisibility(View.VISIBLE);
      String count = item.getBadgeCount() >= 100 ? "99+" : item.getBadgeCount() + "";
      itemHolder.tipView.setText(count);
    }
    // A null entry is padding from setItems. Clearing the icon and title keeps a recycled view
    // from showing a previous entry.
    if (item == null) {
      itemHolder.iconView.setImageDrawable(null);
      itemHolder.titleView.setText("");
      return convertView;
    }
    itemHolder.iconView.setImageResource(item.getIconRes());
    itemHolder.titleView.setText(item.getTitle());

    // Both views are set from the entry's flag every time, so a recycled view does not keep the
    // previous entry's enabled state.
    if (item.isEnabled()) {
      itemHolder.iconView.setEnabled(true);
    	itemHolder.titleView.setEnabled(true);
    }else {
    	itemHolder.titleView.setEnabled(false);
    	itemHolder.iconView.setEnabled(false);
    }
    
    
    return convertView;
  }


	private ColorStateList defaultTextColors(Context mContext) {
		if (textColors == null) {
			// Read from a throwaway TextView only when nothing is cached yet.
			textColors = new TextView(mContext).getTextColors();
		}
		return textColors;
	}

	@Override
	public void setItems(List<WorkTableItem> items) {
		List<WorkTableItem> cItems = new ArrayList<WorkTableItem>();
		// The incoming list must not be null; null and disabled entries are dropped.
		for (WorkTableItem item : items) {
			if (item != null && item.isEnabled()) {
				cItems.add(item);
			}
		}
		// 用空项补足，使条目数为3的倍数
		int modLen = cItems.size() % 3;
		if (modLen != 0) {
			// For example, 7 entries gives 7 % 3 = 1, so 2 nulls are added for 9 cells; 6 entries
			// get none.
			int append = 3 - modLen;
			for (int i = 0; i < append; i++) {
				cItems.add(null);
			}
		}
		super.setItems(cItems);
	}

	/**
	 * Returns the filtered and padded list, so it can contain null entries.
	 */
	public List<WorkTableItem> getItems() {
		return items;
	}

	public static class WorkTableItem {

		public WorkTableItem(String title, int iconRes, Intent intent) {
			super();
			this.title = title;
			this.iconRes = iconRes;
			this.intent = intent;
		}

		public WorkTableItem(String title, int iconRes, Intent intent,
				boolean enabled) {
			super();
			this.title = title;
			this.iconRes = iconRes;
			this.intent = intent;
			this.enabled = enabled;
		}

    private int badgeCount;
		private int iconRes;
		private String title;
		/**
		 * enabled stays true with the three-argument constructor. badgeCount starts at 0, which
		 * hides the badge.
		 */
		private boolean enabled = true;
		private Intent intent;

    public int getBadgeCount() {
      return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
      this.badgeCount = badgeCount;
    }

    public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public Intent getIntent() {
			return intent;
		}

		public void setIntent(Intent intent) {
			this.intent = intent;
		}

	}

	private final static class ItemHolder extends ViewHolder {

		private final ImageView iconView;
		private final TextView titleView;
		private final RedDotView tipView;

		public ItemHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.adapter_worktable_iv);
			titleView = (TextView) itemView.findViewById(R.id.adapter_worktable_tv);
			tipView = (RedDotView) itemView.findViewById(R.id.adapter_worktable_tip);
		}
		
	}

}
