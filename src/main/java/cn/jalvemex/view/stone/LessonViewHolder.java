/*
 * Row holder for the lesson list; its constructor binds the lesson name TextView from the item
 * view into mNameTextView.
 */
package cn.jalvemex.view.stone;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jalvemex.R;

public class LessonViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.lesson_name) TextView mNameTextView;

    public LessonViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
