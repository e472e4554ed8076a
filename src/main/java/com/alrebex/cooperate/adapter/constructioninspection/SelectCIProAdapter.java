/*
 * Lists projects to choose from for inspection, binding each Project's name into one TextView per
 * row, with header handling inherited from HeaderRecyclerAdapter.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.HeaderRecyclerAdapter;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.util.StringUtils;

/**
 * @Description: 选择巡检项目
 */

public class SelectCIProAdapter extends HeaderRecyclerAdapter<Project> {

    private final Context context;

    public SelectCIProAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_ci_pro, parent, false);
        return new ProjectHolder(itemView);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position, Project model) {
        if (holder instanceof ProjectHolder) {
            ProjectHolder realHolder = (ProjectHolder) holder;
            // The raw name goes through StringUtils.emptyToSpace before display, so that method
            // decides how a null or empty name appears.
            String pName = StringUtils.emptyToSpace(model.getZprojName());
            realHolder.nameText.setText(pName);
        }
    }

    static class ProjectHolder extends HeaderViewHolder {
        /**
         * Looked up once per row view in the constructor, so each bind only sets its text.
         */
        TextView nameText;

        public ProjectHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_parent);
        }
    }
}
