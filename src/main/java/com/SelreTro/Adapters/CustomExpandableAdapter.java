/*
 * Feeds an ExpandableListView from two parallel lists: group i shows titles.get(i), and its single
 * child shows descriptions.get(i). Every getter and view builder indexes both lists by group
 * position alone, so the two lists must be the same length. If descriptions is shorter, expanding
 * a group past its end throws IndexOutOfBoundsException. Group and child views both go through one
 * helper that recycles or inflates a row and fills its text1 field.
 */
package com.SelreTro.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One group a title, with its description as the group's single child.
 */
public class CustomExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> titles;
    private final List<String> descriptions;

    public CustomExpandableAdapter(Context context, List<String> titles, List<String> descriptions) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, so childPosition is 0 in each callback below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, and the description is looked up by group only.
        return descriptions.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position, which is always 0; with hasStableIds false, the list
        // does not rely on ids staying the same across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses convertView when one is given, or else inflates the layout without attaching it. The
     * cast needs android.R.id.text1, which both platform layouts used here contain.
     */
    private View text(View convertView, ViewGroup parent, int layout, String value) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(value);
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, parent, android.R.layout.simple_expandable_list_item_1, titles.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(convertView, parent, android.R.layout.simple_list_item_1, descriptions.get(groupPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Description rows cannot be selected, so taps on them are not reported as child clicks.
        return false;
    }
}
