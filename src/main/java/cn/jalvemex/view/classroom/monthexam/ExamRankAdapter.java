/*
 * Shows a list of ExamStudent entries as rows of a fixed size, each with a head image, a rank
 * number and an English name. Every bind forces the size given to the constructor onto the row. A
 * flag set through setExamining makes row 0 drop its image and background, and convert applies it
 * the next time that row is bound.
 */
package cn.jalvemex.view.classroom.monthexam;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.ExamStudent;
import cn.jalvemex.utils.DebugLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExamRankAdapter extends BaseQuickAdapter<ExamStudent, BaseViewHolder> {

    /**
     * Written into each row's layout params in convert; the constructor takes height before width,
     * so swapped arguments swap the row shape.
     */
    private int itemWidth;
    private int itemHeight;
    // When set, the first row is shown without head image and background
    private boolean hideFirstItem;

    public ExamRankAdapter(int layoutResId, List<ExamStudent> data, int itemHeight, int itemWidth) {
        super(layoutResId, data);
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    public void setExamining(boolean hideFirstItem) {
        this.hideFirstItem = hideFirstItem;
    }

    // Binds one student row to its view holder
    @Override protected void convert(BaseViewHolder holder, ExamStudent item) {
        // A new params object replaces the row's own params on every bind; the WRAP_CONTENT values
        // are overwritten at once by the stored sizes.
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.getConvertView().setLayoutParams(layoutParams);

        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.sim_head);
        // Both branches set visibility and background, so a recycled holder moving off position 0
        // gets its image and black background back; only index 0 is ever hidden.
        if (hideFirstItem && holder.getAdapterPosition() == 0) {
            view.setVisibility(View.GONE);
            holder.getConvertView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.getConvertView().setBackgroundColor(Color.BLACK);
        }
        DebugLog.log("item -- " + holder.getAdapterPosition() + " " + item.toString());
        // An empty or null head image URL clears the view, so a recycled row does not keep
        // the previous student's image.
        if (!TextUtils.isEmpty(item.getStu_head_img())) {
            view.setImageURI(Uri.parse(item.getStu_head_img()));
        } else {
            view.setImageURI((Uri) null);
        }

        // Concatenating with an empty string turns the ticket number into text, for example 7
        // becomes "7"; setText returns the holder, so the calls chain.
        holder.setText(R.id.tv_rank, item.getTicket_num() + "")
            .setText(R.id.tv_name, item.getStu_english_name());
    }
}
