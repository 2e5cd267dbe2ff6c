/*
 * Shows a reward dialog built from either a StarCardInfo or a PointCardInfo. The constructor that
 * is used stores one model and fills the shared layout from it. Both paths set the title, greeting
 * and description, load the main image by URI, and load the head image through a Fresco request
 * whose bitmap passes through CropWhiteCircleProcessor. Only the star path reveals the number view
 * with the star count. setActionClickListener wraps the caller's handler so that the dialog
 * dismisses after the handler runs.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.PointCardInfo;
import cn.jalvemex.model.bean.StarCardInfo;
import cn.jalvemex.ui.processor.CropWhiteCircleProcessor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DuanRewardDialog extends Dialog {

    private Context mContext;
    /**
     * Only one of these two models is set, depending on which constructor was called, and each
     * init method reads only its own model.
     */
    private StarCardInfo mStarCardInfo;
    private PointCardInfo mPointCardInfo;
    private TextView mActionTextView;

    /**
     * starCardInfo must be non-null, because initStarViews reads it immediately.
     */
    public DuanRewardDialog(@NonNull Context context,StarCardInfo starCardInfo) {
        super(context, R.style.alert_dialog);
        mContext = context;
        mStarCardInfo = starCardInfo;
        initStarViews();
    }

    public DuanRewardDialog(@NonNull Context context,PointCardInfo pointCardInfo) {
        super(context, R.style.alert_dialog);
        mContext = context;
        mPointCardInfo = pointCardInfo;
        initCardViews();
    }

    private void initStarViews() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_duan_star_or_card, null);
        setContentView(contentView);
        mActionTextView = (TextView) contentView.findViewById(R.id.btn_action);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.tv_title);
        titleTextView.setText(mStarCardInfo.getTitle());
        TextView descTextView = (TextView) contentView.findViewById(R.id.tv_desc);
        descTextView.setText(mStarCardInfo.getDesc());
        TextView titleSubTextView = (TextView) contentView.findViewById(R.id.tv_title_sub);
        titleSubTextView.setText(mStarCardInfo.getGreet());
        TextView starTextView = (TextView) contentView.findViewById(R.id.tv_number);
        // Made visible only on this path; the point-card path leaves this view as the layout
        // defines it.
        starTextView.setVisibility(View.VISIBLE);
        // Concatenation converts the star count into a String before it is passed to setText.
        starTextView.setText("" + mStarCardInfo.getStar_num());
        // Each image is skipped when its URL is empty, which leaves that view showing whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(mStarCardInfo.getImg_url())) {
            SimpleDraweeView imageView = (SimpleDraweeView) contentView.findViewById(R.id.sim_image);
            imageView.setImageURI(Uri.parse(mStarCardInfo.getImg_url()));
        }
        if (!TextUtils.isEmpty(mStarCardInfo.getHead_img_url())) {
            SimpleDraweeView headImageDrawee = (SimpleDraweeView) contentView.findViewById(R.id.teacher_head_img_sdview);
            // The postprocessor runs on the decoded bitmap before display, so the head image is
            // shown only after CropWhiteCircleProcessor has handled it.
            ImageRequest headImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mStarCardInfo.getHead_img_url()))
                    .setPostprocessor(new CropWhiteCircleProcessor(mContext))
                    .build();
            // Passing the view's current controller to setOldController lets Fresco reuse it
            // instead of replacing it outright.
            PipelineDraweeController draweeController = (PipelineDraweeController) ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setImageRequest(headImageRequest))
                    .setOldController(headImageDrawee.getController())).build();
            headImageDrawee.setController(draweeController);
        }
    }

    /**
     * Same steps as initStarViews but reading PointCardInfo, and the star count view is never
     * touched.
     */
    private void initCardViews() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_duan_star_or_card, null);
        setContentView(contentView);
        mActionTextView = (TextView) contentView.findViewById(R.id.btn_action);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.tv_title);
        titleTextView.setText(mPointCardInfo.getTitle());
        TextView descTextView = (TextView) contentView.findViewById(R.id.tv_desc);
        descTextView.setText(mPointCardInfo.getDesc());
        TextView titleSubTextView = (TextView) contentView.findViewById(R.id.tv_title_sub);
        titleSubTextView.setText(mPointCardInfo.getGreet());
        if (!TextUtils.isEmpty(mPointCardInfo.getImg_url())) {
            SimpleDraweeView imageView = (SimpleDraweeView) contentView.findViewById(R.id.sim_image);
            imageView.setImageURI(Uri.parse(mPointCardInfo.getImg_url()));
        }
        if (!TextUtils.isEmpty(mPointCardInfo.getHead_img_url())) {
            SimpleDraweeView headImageDrawee = (SimpleDraweeView) contentView.findViewById(R.id.teacher_head_img_sdview);
            ImageRequest headImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mPointCardInfo.getHead_img_url()))
                    .setPostprocessor(new CropWhiteCircleProcessor(mContext))
                    .build();
            PipelineDraweeController draweeController = (PipelineDraweeController) ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setImageRequest(headImageRequest))
                    .setOldController(headImageDrawee.getController())).build();
            headImageDrawee.setController(draweeController);
        }
    }

    /**
     * Replaces any earlier action listener. The wrapper calls the caller's listener first and then
     * dismisses, so the handler runs while the dialog is still showing.
     */
    public void setActionClickListener(final View.OnClickListener listener) {
        if (mActionTextView != null) {
            mActionTextView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
    }
}
