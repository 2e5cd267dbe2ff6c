/*
 * Shows a classroom ranking of up to nine users: three podium slots with avatar and name, and six
 * lower slots that appear only for the live list, never for playback. Each displayData call first
 * clears every avatar, hides the lower slots and both highlight backgrounds, and blanks the podium
 * names. It then makes the view visible, lets setViewsBySize fix the layout and placeholder text
 * from the list length, and fills slots by index. displayName and displayHeaderImage compare an
 * entry's id with the signed-in user's id from UserInfoManager; on a match that user gets a violet
 * name background, a thicker violet avatar ring and a shiny background placed behind their slot
 * once layout is done. The live list first passes through ActivityInjector with userName and
 * userImageUrl, so those setters must run before displayData for their values to be used.
 */
package cn.jalvemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TopItem;
import cn.jalvemex.ui.processor.StrokeCropCircleProcessor;
import cn.jalvemex.utils.ActivityInjector;
import cn.jalvemex.utils.DensityUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class ClassroomTopThreeView extends FrameLayout {
    /**
     * Containers of the three podium avatars; displayHeaderImage reads their x position after
     * layout to line the shiny background up behind the highlighted slot.
     */
    private FrameLayout frame_top1, frame_top2, frame_top3;
    // 显示top9code
    private RelativeLayout rela_top;
    // 显示top9code
    private RelativeLayout lin_bottom;
    // 高亮后的真我
    private SimpleDraweeView sim_bg_shiny_top, sim_bg_shiny_bottom;
    //top1­­~­­top3
    private SimpleDraweeView mFirstHeaderView, mSecondHeaderView, mThirdHeaderView;
    //Top3­­姓名­TextView
    private TextView mFirstNameTextView, mSecondNameTextView, mThirdNameTextView;
    //top4­~­­top9 用户图片
    private SimpleDraweeView sim_top4_head_view, sim_top5_head_view, sim_top6_head_view, sim_top7_head_view, sim_top8_head_view, sim_top9_head_view;
    //top4­~­­top9 用户姓名
    private TextView tv_top4_name, tv_top5_name, tv_top6_name, tv_top7_name, tv_top8_name, tv_top9_name;
    //top4­~­­top9
    private RelativeLayout rela_top4, rela_top5, rela_top6, rela_top7, rela_top8, rela_top9;
    private static final int AUTO_HIDE_TIME_SECOND = 20 * 1000;
    /**
     * Kept for dp-to-pixel conversion and resource colour lookups in the later methods.
     */
    private Context mContext;
    /**
     * Both stay null until their setters run and are read only by the TopItem overload of
     * displayData, which hands them to ActivityInjector.
     */
    private String userName;
    private String userImageUrl;


    public ClassroomTopThreeView(Context context) {
        this(context, null);
    }

    /**
     * Passes -1 as defStyleAttr, so no default style attribute is looked up.
     */
    public ClassroomTopThreeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * initView inflates the layout and looks up every child here, so all fields are set by the end
     * of construction.
     */
    public ClassroomTopThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    /**
     * The layout is inflated with this view as root, so its children attach directly and
     * findViewById can find them; later methods use every field without null checks.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_top_three_classroom, this);

        rela_top = (RelativeLayout) findViewById(R.id.rela_top);
        lin_bottom = (RelativeLayout) findViewById(R.id.lin_bottom);
        sim_bg_shiny_top = (SimpleDraweeView) findViewById(R.id.sim_bg_shiny_top);
        sim_bg_shiny_bottom = (SimpleDraweeView) findViewById(R.id.sim_bg_shiny_bottom);


        mFirstHeaderView = (SimpleDraweeView) findViewById(R.id.ca_top3_first_head_view);
        mSecondHeaderView = (SimpleDraweeView) findViewById(R.id.ca_top3_second_head_view);
        mThirdHeaderView = (SimpleDraweeView) findViewById(R.id.ca_top3_third_head_view);
        sim_top4_head_view = (SimpleDraweeView) findViewById(R.id.sim_top4_head_view);
        sim_top5_head_view = (SimpleDraweeView) findViewById(R.id.sim_top5_head_view);
        sim_top6_head_view = (SimpleDraweeView) findViewById(R.id.sim_top6_head_view);
        sim_top7_head_view = (SimpleDraweeView) findViewById(R.id.sim_top7_head_view);
        sim_top8_head_view = (SimpleDraweeView) findViewById(R.id.sim_top8_head_view);
        sim_top9_head_view = (SimpleDraweeView) findViewById(R.id.sim_top9_head_view);


        mFirstNameTextView = (TextView) findViewById(R.id.ca_top3_first_name_view);
        mSecondNameTextView = (TextView) findViewById(R.id.ca_top3_second_name_view);
        mThirdNameTextView = (TextView) findViewById(R.id.ca_top3_third_name_view);
        tv_top4_name = (TextView) findViewById(R.id.tv_top4_name);
        tv_top5_name = (TextView) findViewById(R.id.tv_top5_name);
        tv_top6_name = (TextView) findViewById(R.id.tv_top6_name);
        tv_top7_name = (TextView) findViewById(R.id.tv_top7_name);
        tv_top8_name = (TextView) findViewById(R.id.tv_top8_name);
        tv_top9_name = (TextView) findViewById(R.id.tv_top9_name);

        frame_top1 = (FrameLayout) findViewById(R.id.ca_top3_first_layout);
        frame_top2 = (FrameLayout) findViewById(R.id.frame_top2);
        frame_top3 = (FrameLayout) findViewById(R.id.frame_top3);


        rela_top4 = (RelativeLayout) findViewById(R.id.rela_top4);
        rela_top5 = (RelativeLayout) findViewById(R.id.rela_top5);
        rela_top6 = (RelativeLayout) findViewById(R.id.rela_top6);
        rela_top7 = (RelativeLayout) findViewById(R.id.rela_top7);
        rela_top8 = (RelativeLayout) findViewById(R.id.rela_top8);
        rela_top9 = (RelativeLayout) findViewById(R.id.rela_top9);
    }

    /**
     * Playback variant: a null or empty list returns at once, leaving the previous content and
     * visibility as they were. Only indexes 0 to 2 have a case, so at most three entries are
     * shown, and each is passed with no user id.
     */
    public void displayData(ArrayList<PlaybackTopItem> list, String lid2) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Reset first, because a shorter list than the one shown before would otherwise keep stale
        // avatars, lower slots and highlights.
        renewHeaderImage();
        // Blank the podium names so unfilled slots show no old name; setViewsBySize may then put
        // placeholder text into them.
        displayName(mSecondNameTextView, "", "");
        displayName(mThirdNameTextView, "", "");
        displayName(mFirstNameTextView, "", "");
        setVisibility(View.VISIBLE);
        // true hides the whole lower row, so only the podium is visible.
        setViewsBySize(list.size(), true);
        // For a two-entry list, index 0 fills the first slot and index 1 the second, while the
        // third keeps the placeholder that setViewsBySize wrote.
        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    displayName(mFirstNameTextView, list.get(i).getName(), "");
                    displayHeaderImage(mFirstHeaderView, frame_top1, i, list.get(i).getHeaderUrl(), "");
                    break;
                case 1:
                    displayName(mSecondNameTextView, list.get(i).getName(), "");
                    displayHeaderImage(mSecondHeaderView, frame_top2, i, list.get(i).getHeaderUrl(), "");
                    break;
                case 2:
                    displayName(mThirdNameTextView, list.get(i).getName(), "");
                    displayHeaderImage(mThirdHeaderView, frame_top3, i, list.get(i).getHeaderUrl(), "");
                    break;
            }
        }
    }

    /**
     * Live variant: same reset-then-fill flow, but entries carry user ids, so the signed-in user
     * can be highlighted, and up to nine slots are filled.
     */
    public void displayData(ArrayList<TopItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The list returned by updateTopList, not the input, drives everything below, including
        // the size passed to setViewsBySize.
        ActivityInjector injector = new ActivityInjector();
        injector.setName(userName);
        injector.setAvatar(userImageUrl);
        ArrayList<TopItem> itemArrayList = injector.updateTopList(mContext,list);


        renewHeaderImage();
        displayName(mSecondNameTextView, "", "");
        displayName(mThirdNameTextView, "", "");
        displayName(mFirstNameTextView, "", "");
        setVisibility(View.VISIBLE);
        // false adds a 50dp bottom margin to the podium block and shows the lower row.
        setViewsBySize(itemArrayList.size(), false);
        // Index 0 to 2 map to the podium and 3 to 8 map to slots top4 to top9; entries past index
        // 8 match no case and are skipped.
        for (int i = 0; i < itemArrayList.size(); i++) {
            switch (i) {
                case 0:
                    displayName(mFirstNameTextView, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(mFirstHeaderView, frame_top1, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 1:
                    displayName(mSecondNameTextView, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(mSecondHeaderView, frame_top2, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 2:
                    displayName(mThirdNameTextView, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(mThirdHeaderView, frame_top3, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 3:
                    displayName(tv_top4_name, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(sim_top4_head_view, rela_top4, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 4:
                    displayName(tv_top5_name, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(sim_top5_head_view, rela_top5, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 5:
                    displayName(tv_top6_name, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(sim_top6_head_view, rela_top6, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 6:
                    displayName(tv_top7_name, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(sim_top7_head_view, rela_top7, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 7:
                    displayName(tv_top8_name, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(sim_top8_head_view, rela_top8, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
                case 8:
                    displayName(tv_top9_name, itemArrayList.get(i).getName(), itemArrayList.get(i).getUserId());
                    displayHeaderImage(sim_top9_head_view, rela_top9, i, itemArrayList.get(i).getHeaderUrl(), itemArrayList.get(i).getUserId());
                    break;
            }
        }
    }


    /**
     * A null URI clears each drawee, so a slot with no entry this time shows no avatar from an
     * earlier call.
     */
    private void renewHeaderImage() {
        mFirstHeaderView.setImageURI((Uri) null);
        mSecondHeaderView.setImageURI((Uri) null);
        mThirdHeaderView.setImageURI((Uri) null);
        sim_top4_head_view.setImageURI((Uri) null);
        sim_top5_head_view.setImageURI((Uri) null);
        sim_top6_head_view.setImageURI((Uri) null);
        sim_top7_head_view.setImageURI((Uri) null);
        sim_top8_head_view.setImageURI((Uri) null);
        sim_top9_head_view.setImageURI((Uri) null);
        // Lower slots start hidden; setViewsBySize shows only as many as the list length needs.
        rela_top4.setVisibility(View.GONE);
        rela_top5.setVisibility(View.GONE);
        rela_top6.setVisibility(View.GONE);
        rela_top7.setVisibility(View.GONE);
        rela_top8.setVisibility(View.GONE);
        rela_top9.setVisibility(View.GONE);
        // Both highlight backgrounds start hidden; displayHeaderImage shows one again only for the
        // signed-in user's slot.
        sim_bg_shiny_top.setVisibility(View.GONE);
        sim_bg_shiny_bottom.setVisibility(View.GONE);
    }

    private void setViewsBySize(int size, boolean is_play_back) {
        if (is_play_back) {
            lin_bottom.setVisibility(View.GONE);
        } else {
            // The margin is only ever set here and never reset, so after the first live call it
            // stays at 50dp for later playback calls too.
            FrameLayout.LayoutParams lp = (LayoutParams) rela_top.getLayoutParams();
            lp.bottomMargin = DensityUtils.dip2px(mContext, 50);
            rela_top.setLayoutParams(lp);

            lin_bottom.setVisibility(View.VISIBLE);
        }

        // Sizes 4..9 fall through so that every lower slot becomes visible too
        switch (size) {
            // Size 1 puts the same fixed text into the second and third podium names, and size 2
            // puts a variant into the third only. Size 3 and any size above 9 match no case and
            // change nothing. For size 6, case 6 falls through 5 and 4, showing top6, top5 and
            // top4.
            case 1:
                displayName(mSecondNameTextView, "\u53bb\u6253\u5c0f\u602a\u517d\u4e86", "");
                displayName(mThirdNameTextView, "\u53bb\u6253\u5c0f\u602a\u517d\u4e86", "");
                break;
            case 2:
                displayName(mThirdNameTextView, "no.3\u53bb\u6253\u5c0f\u602a\u517d\u4e86", "");
                break;
            case 9:
                rela_top9.setVisibility(View.VISIBLE);
            case 8:
                rela_top8.setVisibility(View.VISIBLE);
            case 7:
                rela_top7.setVisibility(View.VISIBLE);
            case 6:
                rela_top6.setVisibility(View.VISIBLE);
            case 5:
                rela_top5.setVisibility(View.VISIBLE);
            case 4:
                rela_top4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Requests the avatar from Fresco with a circle crop sized to the drawee's layout width. The
     * signed-in user gets a 4dp violet ring and everyone else a 1dp ring in the header circle
     * colour.
     */
    private void displayHeaderImage(final SimpleDraweeView draweeView, final ViewGroup host, final int index, String imageUrl, String lid2) {
        ImageRequest imageRequest;

        if (TextUtils.equals(lid2, UserInfoManager.getInstance().getUserLid2())) {
            ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setPostprocessor(new StrokeCropCircleProcessor(mContext, DensityUtils.dip2px(mContext, 4), mContext.getResources().getColor(R.color.violet_70), draweeView.getLayoutParams().width));
            imageRequest = builder.build();

            // The host's x is only final after layout, so the background is placed in a one-shot
            // global layout callback instead of right away.
            host.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // Indexes 0 to 2 are podium slots and use the top background: the first is
                    // placed at the host's x, the second and third 3dp left of it. Lower slots use
                    // the bottom background, 10dp left of the host.
                    if (index <= 2) {
                        sim_bg_shiny_top.setVisibility(View.VISIBLE);
                        sim_bg_shiny_top.setX(host.getX() - (index != 0 ? DensityUtils.dip2px(mContext, 3) : 0));
                    } else {
                        sim_bg_shiny_bottom.setVisibility(View.VISIBLE);
                        sim_bg_shiny_bottom.setX(host.getX() - DensityUtils.dip2px(mContext, 10));
                    }

                    // The listener removes itself after its first run so later layout passes do
                    // not move the background again; API 16 and above use the newer method name,
                    // older versions the deprecated one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        host.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        host.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        } else {
            ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setPostprocessor(new StrokeCropCircleProcessor(mContext, DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.header_circle_color), draweeView.getLayoutParams().width));
            imageRequest = builder.build();
        }

        // Passing the current controller as the old one lets Fresco reuse it for the new request
        // where it can.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setOldController(draweeView.getController());
        DraweeController controller = controllerBuilder.build();
        draweeView.setController(controller);
    }

    /**
     * The same TextViews are reused on every call, so a non-matching id must reset the background
     * to transparent or an earlier violet highlight would remain.
     */
    private void displayName(TextView tv, String name, String lid2) {
        tv.setText(name);
        if (TextUtils.equals(lid2, UserInfoManager.getInstance().getUserLid2())) {
            tv.setBackgroundResource(R.drawable.bg_violet);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only changes visibility when the view is not already GONE.
     */
    public void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }
}
