/*
 * Feeds a list that has one advertisement carousel header at position 0, followed by one card per
 * topic course, so course i sits at adapter position i + 1. getItemViewType, onCreateViewHolder
 * and onBindViewHolder agree on type 0 for the header and 1 for cards, and getTopicLidAt,
 * markBought and updateCourse apply the same offset of one. Cards show name, lesson count, advice
 * text, live time and a price block chosen by bought state, limited-time offer and whether the
 * list and discount prices match. Card taps go to the listener with the adapter position; taps on
 * carousel ads of type 2 open the topic detail screen.
 */
package cn.jalvemex.view.main.subject;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.net.response.AdvertisementRespMsg;
import cn.jalvemex.ui.autoscrollviewpager.AutoScrollViewPager;
import cn.jalvemex.ui.autoscrollviewpager.RecyclingPagerAdapter;
import cn.jalvemex.ui.viewpagerindicator.CirclePageIndicator;
import cn.jalvemex.utils.ActivityHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SubjectClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Courses in display order; index i is drawn at adapter position i + 1.
     */
    List<TopicCourseInfo> topicCourses = new ArrayList<>();
    /**
     * Carousel entries; setAdvertisements can set this to null, which hides the header.
     */
    List<AdvertisementRespMsg.AdvertisementInfo> advertisements = new ArrayList<>();

    LayoutInflater inflater;
    Context context;
    SubjectClassCallbacks.CourseClickListener courseClickListener;
    public SubjectClassAdapter(Context context, SubjectClassCallbacks.CourseClickListener courseClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.courseClickListener = courseClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only position 0 ever gets type 0.
        if (viewType == 0) {
            return new LoopHeaderHolder(inflater.inflate(R.layout.layout_subject_class_header, parent, false));
        } else {
            return new TopicCourseHolder(inflater.inflate(R.layout.item_subject_class, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof LoopHeaderHolder) {
            LoopHeaderHolder headerHolder = (LoopHeaderHolder) holder;

            // A null list hides the header. An empty list keeps it visible with no pages and no
            // dots.
            if (advertisements == null) {
                headerHolder.itemView.setVisibility(View.GONE);
                headerHolder.indicator.setVisibility(View.GONE);
            } else {
                headerHolder.itemView.setVisibility(View.VISIBLE);
                // The dots show only when there are two or more ads.
                if (advertisements.size() <= 1) {
                    headerHolder.indicator.setVisibility(View.GONE);
                } else {
                    headerHolder.indicator.setVisibility(View.VISIBLE);
                }


                //轮播条
                SubjectAutoLoopAdapter subjectAutoLoopAdapter =
                        new SubjectAutoLoopAdapter(context, advertisements);

                ActivityHelper helper = new ActivityHelper(context);
                // A fresh pager adapter is built and auto-scroll is started on every bind of the
                // header, so the carousel always reflects the current list.
                headerHolder.loopPager.setAdapter(subjectAutoLoopAdapter);
                //宽高比例为 360:200
                headerHolder.loopPager.setLayoutParams(helper.createProportionalParams(9,5));
                // Pages advance every 3000 ms.
                headerHolder.loopPager.setInterval(3000);
                headerHolder.indicator.setViewPager(headerHolder.loopPager);

                headerHolder.loopPager.startAutoScroll();

            }


        } else if (holder instanceof TopicCourseHolder) {
            TopicCourseHolder itemHolder = (TopicCourseHolder) holder;

            // The listener gets the adapter position captured at bind time, header included;
            // getTopicLidAt maps that same position back to the course.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    courseClickListener.onCourseClick(position);
                }
            });

            // position - 1 skips the header; e.g. position 3 shows topicCourses[2].
            TopicCourseInfo courseInfo = topicCourses.get(position - 1);

            itemHolder.name.setText(courseInfo.getTopic_name());
            itemHolder.episodeNumber.setText(courseInfo.getTopic_lesson_count_desc());
            itemHolder.age.setText(courseInfo.getTopic_advice_desc());


            // Cleared for a finished live course so that a reused card does not keep another
            // course's time.
            if (!courseInfo.getTopic_live_is_finish()) {
                itemHolder.startTime.setText(courseInfo.getTopic_live_time_desc());
            } else {
                itemHolder.startTime.setText("");
            }

            itemHolder.englishName.setText(courseInfo.getTopic_english_name());

            //已购买时显示“已购买”，否则根据限时价和会员价显示价格
            if (courseInfo.getIs_buy()) {
                // Each price branch first resets visibility and paint, because a reused card may
                // still carry the strike-through, bold or visibility left by another course.
                itemHolder.alreadyBuyText.setVisibility(View.GONE);
                itemHolder.normalPrice.setVisibility(View.GONE);
                itemHolder.vipPrice.setVisibility(View.INVISIBLE);
                itemHolder.vipPrice.getPaint().reset();
                itemHolder.vipPrice.setText("已购买");
                itemHolder.vipPrice.setVisibility(View.VISIBLE);
                itemHolder.vipPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                itemHolder.vipPrice.setTextColor(context.getResources().getColor(R.color.gray4));
                itemHolder.vipPrice.getPaint().setFakeBoldText(true);//加粗

                // 是否显示限时标签
                if (courseInfo.getIs_limit_commodity() != null && courseInfo.getIs_limit_commodity()) {//限时
                    // A null limited flag counts as not limited. When limited, getLimit_price must
                    // be non-null: a limit of 0 picks the free label and any other value picks the
                    // discount label.
                    itemHolder.limitText.setVisibility(View.VISIBLE);

                    if (courseInfo.getLimit_price().doubleValue() == 0) {//限时免费中

                        itemHolder.limitText.setText("限时免费中");
                    } else {//限时优惠中
                        itemHolder.limitText.setText("限时优惠中");
                    }

                    // When the list price equals the limit price, the 已购买 text set above is
                    // replaced by the discount price in red.
                    if (courseInfo.getTopic_price().doubleValue() == courseInfo.getLimit_price().doubleValue()) {//原价 = 限时价
                        itemHolder.vipPrice.setText("¥" + courseInfo.getTopic_discount_price());
                        itemHolder.vipPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        itemHolder.vipPrice.setTextColor(context.getResources().getColor(R.color.red));
                        itemHolder.vipPrice.setVisibility(View.VISIBLE);
                        itemHolder.normalPrice.setVisibility(View.INVISIBLE);//如果原价等于显示价格，则无需显示原价
                    }
                } else {
                    itemHolder.limitText.setVisibility(View.GONE);
                }

            } else {
                itemHolder.alreadyBuyText.setVisibility(View.GONE);
                itemHolder.normalPrice.setVisibility(View.GONE);
                itemHolder.vipPrice.setVisibility(View.INVISIBLE);
                itemHolder.limitText.setVisibility(View.GONE);
                // reset clears any strike-through or bold that a bought or limited card left on
                // this paint.
                itemHolder.vipPrice.getPaint().reset();
                itemHolder.vipPrice.getPaint().setFakeBoldText(false);

                if (courseInfo.getIs_limit_commodity() != null && courseInfo.getIs_limit_commodity()) {//限时
                    itemHolder.limitText.setVisibility(View.VISIBLE);
                    itemHolder.normalPrice.setVisibility(View.VISIBLE);
                    itemHolder.vipPrice.setVisibility(View.VISIBLE);

                    if (courseInfo.getLimit_price().doubleValue() == 0) {//限时免费中

                        itemHolder.limitText.setText("限时免费中");
                    } else {//限时优惠中
                        itemHolder.limitText.setText("限时优惠中");
                    }

                    // Example: list price 199 with limit 99 gives a red ¥99 on normalPrice and a
                    // grey, struck-through ¥199 on vipPrice.
                    itemHolder.normalPrice.setText("¥" + courseInfo.getLimit_price());

                    itemHolder.normalPrice.setVisibility(View.VISIBLE);
                    itemHolder.normalPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    itemHolder.normalPrice.setTextColor(context.getResources().getColor(R.color.red));


                    itemHolder.vipPrice.setText("¥" + courseInfo.getTopic_price());
                    itemHolder.vipPrice.setVisibility(View.VISIBLE);
                    itemHolder.vipPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    itemHolder.vipPrice.setTextColor(context.getResources().getColor(R.color.gray1));
                    // setFlags replaces the paint's flags with strike-through alone; the reset in
                    // the next bind undoes it.
                    itemHolder.vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {//非限时
                    // Both prices must be present for either to show, and they are compared as
                    // doubles. Equal prices show only the red discount price, with normalPrice
                    // INVISIBLE so it keeps its space. Different prices show the list price in red
                    // and a grey member-price line.
                    if (courseInfo.getTopic_price() != null && courseInfo.getTopic_discount_price() != null) {
                        if (courseInfo.getTopic_price().doubleValue() == courseInfo.getTopic_discount_price().doubleValue()) {//原价 = vip价格
                            itemHolder.vipPrice.setText("¥" + courseInfo.getTopic_discount_price());
                            itemHolder.vipPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            itemHolder.vipPrice.setTextColor(context.getResources().getColor(R.color.red));
                            itemHolder.vipPrice.setVisibility(View.VISIBLE);
                            itemHolder.normalPrice.setVisibility(View.INVISIBLE);//如果原价等于显示价格，则无需显示原价
                        } else { //原价 != vip价格
                            itemHolder.normalPrice.setText("¥" + courseInfo.getTopic_price());
                            itemHolder.normalPrice.setVisibility(View.VISIBLE);
                            itemHolder.normalPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            itemHolder.normalPrice.setTextColor(context.getResources().getColor(R.color.red));

                            itemHolder.vipPrice.setText("会员价 ¥" + courseInfo.getTopic_discount_price());
                            itemHolder.vipPrice.setVisibility(View.VISIBLE);
                            itemHolder.vipPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            itemHolder.vipPrice.setTextColor(context.getResources().getColor(R.color.gray1));
                        }
                    } else {//缺少原价或vip价格 = 暂无定价
                        itemHolder.normalPrice.setVisibility(View.VISIBLE);
                        itemHolder.normalPrice.setText("暂无定价");

                        itemHolder.vipPrice.setVisibility(View.INVISIBLE);
                        itemHolder.normalPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        itemHolder.normalPrice.setTextColor(context.getResources().getColor(R.color.red));
                    }
                }
            } //end if (courseInfo.getIs_buy())


            // The image tag remembers the URL last loaded into this view, so rebinding the same
            // course skips a reload; a different URL, or a missing string tag, loads the URL with
            // no fade.
            if (!TextUtils.isEmpty(courseInfo.getTopic_show_url_pc())) {

                Object adv = itemHolder.image.getTag();
                if (adv != null && (adv instanceof String)) {

                    if (!((String) adv).equals(courseInfo.getTopic_show_url_pc())) { //tag与地址不相等，重新加载网络
                        Uri uri = Uri.parse(courseInfo.getTopic_show_url_pc());
                        itemHolder.image.getHierarchy().setFadeDuration(0);
                        itemHolder.image.setImageURI(uri);
                    } //tag与地址相等，不需要重新加载网络

                } else {

                    Uri uri = Uri.parse(courseInfo.getTopic_show_url_pc());
                    itemHolder.image.getHierarchy().setFadeDuration(0);
                    itemHolder.image.setImageURI(uri);
                }
            }else{
                // An empty URL clears the image so a reused card shows no old picture.
                itemHolder.image.getHierarchy().setFadeDuration(0);
                itemHolder.image.setImageURI((Uri) null);
            }
            // Stored even when empty, so the next bind compares against this course's URL.
            itemHolder.image.setTag(courseInfo.getTopic_show_url_pc());

        }//end if (holder instanceof TopicCourseHolder)
    }

    @Override
    public int getItemCount() {
        // Always one more than the course count, because the header row is present even with no
        // courses or ads.
        return topicCourses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Empties the list but sends no update; addCourses notifies only when it is given a non-empty
     * list.
     */
    public void clearTopicCourses() {
        if (topicCourses == null) {
            topicCourses = new ArrayList<>();
        }

        topicCourses.clear();
    }

    public void addCourses(ArrayList<TopicCourseInfo> courseInfos) {

        // A null or empty list changes nothing and sends no update.
        if (courseInfos != null && courseInfos.size() > 0) {
            topicCourses.addAll(courseInfos);
            notifyDataSetChanged();
        }
    }


    public void setAdvertisements(List<AdvertisementRespMsg.AdvertisementInfo> advertisements) {
        // Stored by reference with no update sent; the header picks it up on its next bind.
        this.advertisements = advertisements;
    }

    public String getTopicLidAt(int position) {
        // When courses exist, position must be at least 1; position 0, the header, would index -1.
        if (topicCourses == null || topicCourses.size() == 0) {
            return null;
        } else {
            //position - 1，第一个条目position是0， 所以减1
            return topicCourses.get(position - 1).getTopic_lid();
        }
    }

    /**
     * 将指定专题标记为已购买
     */
    public void markBought(String topicLid) {

        if (topicCourses != null && topicCourses.size() > 0) {
            for (int i = 0; i < topicCourses.size(); i++) {
                // Every course with a matching lid is marked and redrawn, not just the first, and
                // each stored lid must be non-null. Example: a match at index 2 refreshes adapter
                // position 3.
                if (topicCourses.get(i).getTopic_lid().equals(topicLid)) {
                    topicCourses.get(i).setIs_buy(true);

                    notifyItemChanged(i + 1); //第一个条目是头部，因此加1
                }
            }
        }
    }


    /**
     * 替换指定专题的数据并刷新该条目
     */
    public void updateCourse(TopicCourseInfo courseInfo) {
        if (topicCourses != null && topicCourses.size() > 0) {
            for (int i = 0; i < topicCourses.size(); i++) {
                if (topicCourses.get(i).getTopic_lid().equals(courseInfo.getTopic_lid())) {
                    // Stores the given object itself, so its fields are what the card shows from
                    // then on.
                    topicCourses.set(i, courseInfo);

                    notifyItemChanged(i+1);//第一个条目是头部，因此加1

                }
            }
        }
    }


    /**
     * Holds the carousel pager and its page dots from the header layout.
     */
    public class LoopHeaderHolder extends RecyclerView.ViewHolder {

        public AutoScrollViewPager loopPager;
        public CirclePageIndicator indicator;


        public LoopHeaderHolder(View itemView) {
            super(itemView);

            //轮播条
            loopPager = (AutoScrollViewPager) itemView.findViewById(R.id.loop_pager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);


        }

    }

    public class TopicCourseHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView name;
        public TextView episodeNumber;
        public TextView age;
        public TextView startTime;

        public TextView normalPrice;
        public TextView vipPrice;

        public TextView englishName;

        public TextView limitText;

        public TextView alreadyBuyText;


        public TopicCourseHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            episodeNumber = (TextView) itemView.findViewById(R.id.episode_number);
            age = (TextView) itemView.findViewById(R.id.age);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            normalPrice = (TextView) itemView.findViewById(R.id.normal_price);
            vipPrice = (TextView) itemView.findViewById(R.id.vip_price);
            englishName = (TextView) itemView.findViewById(R.id.english_name);

            limitText = (TextView) itemView.findViewById(R.id.limit_text);

            alreadyBuyText = (TextView) itemView.findViewById(R.id.already_buy_textview);
        }

    }

    /**
     * Pages the header carousel over the advertisement entries, one full-stretched image per
     * entry, reusing page views through a holder kept in the tag.
     */
    public class SubjectAutoLoopAdapter extends RecyclingPagerAdapter {

        private Context context;

        private List<AdvertisementRespMsg.AdvertisementInfo> advertisements;

        public SubjectAutoLoopAdapter(Context context, List<AdvertisementRespMsg.AdvertisementInfo> advertisements) {
            this.context = context;
            this.advertisements = advertisements;
        }


        @Override
        public int getCount() {
            return advertisements.size();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageHolder holder;
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = new SimpleDraweeView(context);
                holder.image = (SimpleDraweeView) convertView;
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);

            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            // The tap listener is set again on every call because a recycled page view may have
            // shown a different ad.
            if (advertisements.size() >= 1) { //大于等于1条广告时
                final AdvertisementRespMsg.AdvertisementInfo advertisement = advertisements.get(position);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only type 2 acts: it opens the topic detail screen for the ad's topic
                        // lid, using the outer adapter's context. Types 1 and 3, and any other
                        // type, do nothing.
                        if (advertisement.getType() == 1) {
                        } else if (advertisement.getType() == 2) { //打开专题详情
                            SubjectClassDetailActivity_
                                    .intentBuilder(SubjectClassAdapter.this.context)
                                    .topicLid(advertisement.getTopic_lid())
                                    .start();

                        } else if (advertisement.getType() == 3) {
                        }
                    }
                });

                holder.image.setImageURI(Uri.parse(advertisements.get(position).getImg_url()));
            }

            return convertView;
        }


        public class ImageHolder {
            SimpleDraweeView image;
        }

    }


}
