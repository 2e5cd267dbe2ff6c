/*
 * Shows topic courses in a RecyclerView. Each row is inflated from item_my_topic_course, filled
 * from the TopicCourseInfo at its position, and reports clicks to the presenter by position. The
 * list only grows through addItems, which appends a batch and redraws every row. getTopicLid maps
 * a position back to that course's topic lid.
 */
package cn.jalvemex.view.topic;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopicCourseAdapter extends RecyclerView.Adapter {


  /**
   * Starts empty and is never cleared here, so each addItems call adds to the rows already shown.
   */
  List<TopicCourseInfo> items = new ArrayList<>();

  LayoutInflater inflater;

  /**
   * Receives row clicks; the presenter turns the position into view.openItem.
   */
  TopicCourseContract.TopicCourseListPresenter listener;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createItemViewHolder makes the only kind of holder, whatever the
    // viewType.
    bindItem((ItemViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public TopicCourseAdapter(Context context, TopicCourseContract.TopicCourseListPresenter listener) {
    inflater = LayoutInflater.from(context);
      this.listener = listener;
  }

  public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.item_my_topic_course, parent, false));
  }

  public void bindItem(ItemViewHolder holder, final int position) {
    // The click reports the position captured when the row was bound, not the holder's current
    // adapter position.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClicked(position);
      }
    });

    TopicCourseInfo course = items.get(position);
    holder.nameView.setText(course.getTopic_name());
    holder.episodeCountView.setText(course.getTopic_lesson_count_desc());
    holder.ageView.setText(course.getTopic_advice_desc());

    // The live time shows only while the live session isn't finished; the else branch blanks it so
    // a recycled row doesn't keep the previous course's time.
    if(!course.getTopic_live_is_finish()){
      holder.startTimeView.setText(course.getTopic_live_time_desc());
    }
    else {
      holder.startTimeView.setText("");
    }
    holder.englishNameView.setText(course.getTopic_english_name());

    // A null or empty url skips setImageURI, so the view keeps whatever image it already had.
    if (!TextUtils.isEmpty(course.getTopic_show_url_pc())) {
      Uri uri = Uri.parse(course.getTopic_show_url_pc());
      holder.coverImage.setImageURI(uri);
    }

  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void addItems(ArrayList<TopicCourseInfo> courseItems) {
    // A null or empty batch is ignored, so no needless full refresh happens.
    if(courseItems != null && courseItems.size() > 0) {
      items.addAll(courseItems);
      notifyDataSetChanged();
    }
  }

  public String getTopicLid(int position) {
    // Returns null while no items are loaded; on a non-empty list, a position outside the list
    // still throws from items.get.
    if(items == null || items.size() == 0) {
      return null;
    }

    return items.get(position).getTopic_lid();
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public SimpleDraweeView coverImage;
    public TextView episodeCountView;
    public TextView ageView;
    public TextView startTimeView;
    public TextView englishNameView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      coverImage = (SimpleDraweeView) itemView.findViewById(R.id.image);
      nameView = (TextView) itemView.findViewById(R.id.name);
      episodeCountView = (TextView) itemView.findViewById(R.id.episode_number);
      ageView = (TextView) itemView.findViewById(R.id.age);
      startTimeView = (TextView) itemView.findViewById(R.id.start_time);
      englishNameView = (TextView) itemView.findViewById(R.id.english_name);
    }
  }

}
