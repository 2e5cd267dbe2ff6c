/*
 * Shows the user's level and rank: names in two texts, a next-upgrade hint whose numeric part is
 * colored red, star and card points, an award notice and a loading/content switch. init injects
 * the presenter through the profile component, sets up the action bar and asks the presenter to
 * load level data; the public setters put that data on screen. In a test environment the level
 * text opens a picker of grade levels that saves the chosen grade; otherwise it opens the level
 * info screen. The environment comes from the ENV_TAG manifest metadata.
 */
package cn.jalvemex.view.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.XlhApplication;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.response.GradeLevelsRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.ViewUtils;
import cn.jalvemex.view.classroom.monthexam.ReserveExamActivity_;
import cn.jalvemex.view.profile.di.ProfileComponentBuilder;
import cn.jalvemex.view.profile.di.ProfileModule;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_duan_and_level)
public class MyDuanAndLevelActivity extends BaseActivity {

    @ViewById(R.id.actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.level_duan_cn_textview)
    TextView levelCnText;
    @ViewById(R.id.level_duan_en_textview)
    TextView levelEnText;
    @ViewById(R.id.next_update_tips_textview)
    TextView nextUpdateTips;
    @ViewById(R.id.card_point_textview)
    TextView cardPoint;
    @ViewById(R.id.star_num_textview)
    TextView starNum;
    @ViewById
    LinearLayout netErrorLayout;
    @ViewById(R.id.content_layout)
    View contentLayout;
    @ViewById(R.id.loading_pbar)
    View loadingBar;
    @ViewById(R.id.award_notice)
    TextView awardNotice;
    @ViewById(R.id.award_notice_sub)
    TextView awardNoticeSub;
    @ViewById(R.id.award_notice_layout)
    View awardNoticeLayout;
    @ViewById(R.id.level_change_textview)
    TextView levelChangeText;


    /**
     * Not bound to a view; set only by the inject call in init, so it is null before init runs.
     */
    MyDuanAndLevelPresenter levelPresenter;

    @AfterViews
    public void init() {
        // Injection must come first, because the lines below call levelPresenter.
        ProfileComponentBuilder
                .builder()
                .appComponent(getAppComponent())
                .module(new ProfileModule(this))
                .build()
                .inject(this);
        actionBar.setTitle("我的级别段位");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        levelPresenter.loadLevelAndDuan();

        // Grade levels are loaded only in a test environment, where the level text shows a picker
        // built from them.
        if (isTestEnvironment()) {
            levelPresenter.loadGradeLevels();
        }

        // Enlarges the tap area of the level text by 15 dp on each side, cast to whole pixels.
        ViewUtils.expandTouchArea(levelChangeText, (int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(15.0F));
    }


    /**
     * 用户级别等级变化点击
     */
    @Click(R.id.level_change_textview)
    public void onLevelClick() {
        if (isTestEnvironment()) {
            // Read straight from the presenter field; while it is still null the click logs and
            // returns without a dialog.
            List<GradeLevelsRespMsg.LevelEntity> levelList = levelPresenter.levelList;
            if(levelList == null) {
                AppLogger.log("Get grade levels error!");
                return;
            }
            // Items follow list order, so the tapped index which picks the same entry in levelList
            // when passed to saveGrade; an empty list gives an empty dialog.
            CharSequence[] items = new CharSequence[levelList.size()];
            for (int i = 0; i < levelList.size(); i++) {
                items[i] = levelList.get(i).getLevel_desc();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    levelPresenter.saveGrade(which);

                }
            });
            builder.show();
        } else {
            UserLevelInfoActivity_.intentBuilder(this).start();
        }
    }


    @Click(R.id.reserve_button)
    public void onReserveExamClick() {
        // The appointment URL is read from the presenter at click time and passed as the url
        // extra.
        ReserveExamActivity_.createIntentBuilder(this).extra("url", levelPresenter.getAppointUrl()).start();
    }


    private boolean isTestEnvironment() {
        //通过 ENV_TAG 元数据判断环境，读取失败时按 "RE" 处理
        String PACKAGE_NAME = XlhApplication.getAppContext().getPackageName();
        PackageManager pi = XlhApplication.getAppContext().getPackageManager();
        String env;
        try {
            try {
                ApplicationInfo applicationInfo = pi.getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
                // getString returns RE when the key is absent; with no metadata at all, metaData
                // is null, getString throws, and the outer catch also falls back to RE.
                env = applicationInfo.metaData.getString("ENV_TAG", "RE");
            } catch (PackageManager.NameNotFoundException e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
                env = "RE";
            }
        } catch (Throwable e) {
            env = "RE";
        }
        // RE defers to isInterView; any other value counts as test only when it is exactly TEST.
        if (env.equals("RE")) {
            return isInterView();
        } else {
            return env.equals("TEST");
        }
    }

    /**
     * Has no null checks, so it must run only after the views are bound.
     */
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * With show false only the loading bar is hidden, and the content keeps whatever visibility it
     * had.
     */
    public void showContent(boolean show) {
        if (show && contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public void setLevelNames(String cn, String en) {
        // Each name is set on its own; an empty value keeps the previous text.
        if (!TextUtils.isEmpty(cn)) {
            levelCnText.setText(cn);
        }
        if (!TextUtils.isEmpty(en)) {
            levelEnText.setText(en);
        }
    }

    public void setNextUpdateTips(String text) {
        if (!TextUtils.isEmpty(text)) {

            /**
             * this regex statement replace all none-digits characters to blank space.
             */
            String regEx = "[^0-9]";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(text);
            // Non-digits become spaces and the ends are trimmed, so the result starts at the first
            // digit and ends at the last; a text with no digits gives an empty string.
            String digits = matcher.replaceAll(" ").trim();
            if (TextUtils.isEmpty(digits)) {
                //no digits, no coloring
                nextUpdateTips.setText(text);
                return;
            } else {
                Spannable spannableString = new SpannableString(text);
                // The span starts at the first digit in text and runs for the length of the
                // trimmed digit string, which ends at the last digit.
                int start = text.indexOf(digits.charAt(0));
                // For Need 12 more stars, digits is 12, start is 5 and the span covers indices 5
                // to 6. For 3 stars and 20 cards, digits is 3, eleven spaces and 20 (length 14),
                // so the span covers indices 0 to 13 and also colors the words between.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, start + digits.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                nextUpdateTips.setText(spannableString);
            }
        }
    }

    public void setStarAndCardPoints(Integer starPoints, Integer cardPoints) {
        // String concatenation renders a null Integer as + null.
        starNum.setText("+ " + starPoints);
        cardPoint.setText("+ " + cardPoints);

    }

    public void setAwardNotice(String text, String subText) {
        // An empty sub text is set GONE and takes no space.
        if (TextUtils.isEmpty(subText)) {
            awardNoticeSub.setVisibility(View.GONE);
        } else {
            awardNoticeSub.setVisibility(View.VISIBLE);
            awardNoticeSub.setText(subText);

        }

        if (!TextUtils.isEmpty(text)) {
            awardNotice.setText(text);
            awardNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the notice but keeps its space in the layout.
            awardNoticeLayout.setVisibility(View.INVISIBLE);
        }
    }
}
