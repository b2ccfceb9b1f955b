/*
 * Shows a list of NavigationItem rows, each with its label and icon, and turns a tap into a call
 * of onNavigationDrawerItemSelected with the row's position; MainActivity's switch maps that
 * position to a screen. The highlight is separate state. A tap alone leaves it unchanged, and only
 * selectPosition moves it, rebinding just the old and the new row.
 */
package com.SelreTro.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.SelreTro.R;

import java.util.List;

/**
 * The drawer's rows. A tap reports the row's position to the callbacks; the selected row is
 * highlighted.
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {

    private final List<NavigationItem> mData;
    private NavigationDrawerCallbacks mNavigationDrawerCallbacks;
    /**
     * Starts at 0, Java's int default, so row 0 is highlighted before any selectPosition call.
     */
    private int mSelectedPosition;

    public NavigationDrawerAdapter(List<NavigationItem> data) {
        mData = data;
    }

    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks navigationDrawerCallbacks) {
        mNavigationDrawerCallbacks = navigationDrawerCallbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText(mData.get(position).getText());
        holder.imageView.setImageDrawable(mData.get(position).getDrawable());
        // Set on every bind, not only for the selected row, because a recycled view keeps the
        // background of the row it showed before.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == mSelectedPosition ? R.color.selected_row : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationDrawerCallbacks != null) {
                    // Read at click time rather than taken from the bind's position, which can be
                    // stale once rows change. It can be RecyclerView.NO_POSITION (-1), and the
                    // callback receives it as it is.
                    mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    public void selectPosition(int position) {
        int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        // Both rows are rebound so the highlight moves. For example, going from 3 to 0 repaints
        // row 3 white and row 0 selected_row.
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mData != null ? mData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_name);
            imageView = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }
}
