/*
 * Feeds a ListView of star rankings. Each row shows the rank, avatar, English name and given-star
 * count, marks the signed-in user's own row, and crowns the top entry. Rows are recycled with
 * their view lookups cached in a StarViewHolder on the row's tag, so every field is set again on
 * each bind.
 */
package cn.jalvemex.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.StarListRespMsg;
import cn.jalvemex.account.UserInfoManager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class StarListAdapter extends BaseAdapter {

    private static final int RANK_1 = 1;
    private static final int RANK_2 = 2;
    private static final int RANK_3 = 3;
    private Context context;

    /**
     * The empty list is replaced by the constructor's argument, so the caller's list itself backs
     * the adapter and is not copied.
     */
    private List<StarListRespMsg.StarItem> stars = new ArrayList<>();

    public StarListAdapter(Context context, List<StarListRespMsg.StarItem> starList) {
        this.context = context;
        this.stars = starList;
    }


    @Override
    public int getCount() {
        return stars.size();
    }

    @Override
    public Object getItem(int position) {
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; no id is derived from the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarViewHolder holder;
        // convertView is null only for a newly inflated row; a recycled row reuses the holder
        // stored on its tag.
        if (convertView == null) {
            holder = new StarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_star, null);
            holder.starLayout = (LinearLayout) convertView.findViewById(R.id.lin_star);
            holder.myselfLabel = (TextView) convertView.findViewById(R.id.tv_myself);
            holder.rankLabel = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_image);
            holder.crownIcon = (ImageView) convertView.findViewById(R.id.iv_crown);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bigCrownIcon = (ImageView) convertView.findViewById(R.id.iv_big_crown);
            holder.statLabel = (TextView) convertView.findViewById(R.id.tv_stat);
            convertView.setTag(holder);
        } else {
            holder = (StarViewHolder) convertView.getTag();
        }

        StarListRespMsg.StarItem item = stars.get(position);

        // Compared with the signed-in user's id on each bind; a null student id never marks the
        // row as the user's.
        boolean isMyself = item.getStudent_lid() != null && item.getStudent_lid().equals(currentUserLid());

        if (isMyself) {
            holder.myselfLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between the user's row and others.
            holder.myselfLabel.setVisibility(View.INVISIBLE);
        }

        int rank = item.getRank();
        setRankView(holder.rankLabel, rank);

        // Without an address the recycled row's old avatar is cleared.
        if (item.getHead_img() != null && !TextUtils.isEmpty(item.getHead_img())) {
            holder.headImage.setImageURI(Uri.parse(item.getHead_img()));
        } else {
            holder.headImage.setImageURI((Uri) null);
        }

        holder.nameLabel.setText(item.getEnglish_name());
        // Concatenated into a String because TextView.setText(int) would treat the number as a
        // resource id.
        holder.statLabel.setText("" + item.getGive_stars());

        // Both crown icons appear only for rank 1 and are removed from the layout for every other
        // rank.
        if (rank == 1) {
            holder.crownIcon.setVisibility(View.VISIBLE);
            holder.bigCrownIcon.setVisibility(View.VISIBLE);
        } else {
            holder.crownIcon.setVisibility(View.GONE);
            holder.bigCrownIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Ranks 1 to 3 show a medal drawable with empty text. Any other rank clears the background
     * with 0 and shows the number, so rank 7 shows "7". Each branch sets both text and background
     * because a recycled label may still hold the other style.
     */
    private void setRankView(TextView rankLabel, int rank) {
        switch (rank) {
            case RANK_1:
                rankLabel.setText("");
                rankLabel.setBackgroundResource(R.drawable.ic_no_1);
                break;
            case RANK_2:
                rankLabel.setText("");
                rankLabel.setBackgroundResource(R.drawable.ic_no_2);
                break;
            case RANK_3:
                rankLabel.setText("");
                rankLabel.setBackgroundResource(R.drawable.ic_no_3);
                break;
            default:
                rankLabel.setBackgroundResource(0);
                rankLabel.setText("" + rank);
                break;
        }
    }

    private String currentUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    class StarViewHolder {
        LinearLayout starLayout;
        TextView myselfLabel;
        TextView rankLabel;
        SimpleDraweeView headImage;
        ImageView crownIcon;
        TextView nameLabel;
        ImageView bigCrownIcon;
        TextView statLabel;
    }
}
