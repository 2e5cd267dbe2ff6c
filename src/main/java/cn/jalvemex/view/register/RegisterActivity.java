/*
 * Runs a three-page registration flow in a pager: names, avatar and birthday, each page with its
 * own next button. The avatar is picked from the gallery or taken with the camera and passed
 * through CropImageActivity into one fixed external-cache file. That file is then shown with a
 * circular crop and uploaded from the same URI. In onActivityResult, capture and pick both lead to
 * a crop request, and only a successful crop refreshes the avatar view. The birthday picker
 * enables the last button and stores the chosen date in the presenter as yyyy-MM-dd.
 */
package cn.jalvemex.view.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.ui.processor.CropCircleProcessor;
import cn.jalvemex.ui.widget.pickerview.TimePickerView;
import cn.jalvemex.ui.widget.pickerview.listener.OnDismissListener;
import cn.jalvemex.ui.widget.timecountview.SlideEnableViewPager;
import cn.jalvemex.utils.DebugLog;
import cn.jalvemex.utils.TimeUtils;
import cn.jalvemex.view.main.IndexActivity_;
import cn.jalvemex.view.register.di.DaggerRegisterComponent;
import cn.jalvemex.view.register.di.RegisterModule;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.relex.circleindicator.CircleIndicator;

public class RegisterActivity extends AppCompatActivity {

    CircleIndicator indicator;
    SlideEnableViewPager pager;
    RegisterPresenter presenter;
    ArrayList<View> pages = new ArrayList<>();
    RegisterPageAdapter pageAdapter;
    View namePage;
    View avatarPage;
    View birthdayPage;
    private SimpleDraweeView avatarView;
    private EditText chineseNameInput;
    private EditText englishNameInput;
    private Button nameNextButton;
    private View birthdayLayout;
    private TextView birthdayText;
    private Button avatarNextButton;
    private Button birthdayNextButton;
    ImageView arrowIcon;
    TextView birthdayDesc;
    /**
     * Upper bound of the birthday picker's year range, read once in onCreate.
     */
    int currentYear;
    /**
     * Request codes for onActivityResult; the distinct values 0, 1 and 2 tell camera, gallery and
     * crop results apart.
     */
    int requestCapture = 0;
    int requestPick = 1;
    int requestCrop = 2;

    @Override protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Records entry into registration with two analytics services before the layout is set.
        StatService.trackCustomEvent(this, "进入注册页", "进入注册页");
        MobclickAgent.onEventValue(this,getString(R.string.point_into_register), TimeUtils.getEventMap(), 1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_register );

        indicator = (CircleIndicator) findViewById(R.id.ra_indicator);
        pager = (SlideEnableViewPager) findViewById(R.id.ra_content_viewpager);
        // The component is built and applied before setupPages, because the page listeners created
        // there use presenter.
        DaggerRegisterComponent.builder()
                .appComponent(buildAppComponent())
                .registerModule(new RegisterModule(RegisterActivity.this))
                .build()
                .inject(RegisterActivity.this);
        setupPages();
        initCurrentYear();
    }

    private void initCurrentYear(){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( System.currentTimeMillis() );
        currentYear = cal.get( Calendar.YEAR );
    }

    public void setupPages() {
        if (pageAdapter == null) {
            pageAdapter = new RegisterPageAdapter();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        namePage = layoutInflater.inflate(R.layout.page_register_name, null);
        avatarPage = layoutInflater.inflate(R.layout.page_register_avater, null);
        birthdayPage = layoutInflater.inflate(R.layout.page_register_birthday, null);
        // The adapter reads the pages list directly, so the three views are added before
        // setAdapter and its first count is 3.
        pages.add( namePage );
        pages.add( avatarPage );
        pages.add( birthdayPage );

        pager.setAdapter( pageAdapter );

        // The indicator is attached after the adapter is set, so it can read the page count.
        indicator.setViewPager( pager );
        avatarView = (SimpleDraweeView) avatarPage.findViewById(R.id.pra_avater_imageview);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                showAvatarChooser();
            }
        });
        chineseNameInput = (EditText) namePage.findViewById(R.id.prn_chinese_name_edittext);
        chineseNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // Consumes Enter so it does not move focus or insert a newline; an IME action has no
                // key event.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        englishNameInput = (EditText) namePage.findViewById(R.id.prn_english_name_edittext);
        englishNameInput.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            // Same Enter handling as the Chinese name field.
            @Override public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        } );

        birthdayText = (TextView) birthdayPage.findViewById( R.id.prg_birthday_textview );

        nameNextButton = (Button) namePage.findViewById(R.id.prn_next_button);
        nameNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // With valid names the keyboard is hidden before sliding to the avatar page;
                // otherwise a toast asks for a name and the page stays.
                if (presenter.validateNames(chineseNameInput, englishNameInput)) {
                    hideKeyboard();
                    pager.setCurrentItem( pager.getCurrentItem() + 1, true );
                } else {
                    showToast("请输入名字");
                }
            }
        });
        avatarNextButton = (Button) avatarPage.findViewById(R.id.pra_next_button);
        avatarNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads whatever is in the fixed output file; that URI is null when external
                // storage is unavailable.
                presenter.uploadImage(getOutputUri());
            }
        });
        arrowIcon = (ImageView) birthdayPage.findViewById(R.id.iv_right);
        birthdayDesc = (TextView) birthdayPage.findViewById(R.id.tv_desc);
        birthdayNextButton = (Button) birthdayPage.findViewById(R.id.prg_next_button);
        // The arrow points down while no picker is open, and the last button stays disabled until
        // showBirthdayPicker reports a chosen date.
        arrowIcon.setImageResource(R.drawable.ic_right_down);
        birthdayNextButton.setEnabled(false);
        birthdayNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveProfile();
            }
        });
        birthdayLayout = birthdayPage.findViewById(R.id.prg_birthday_layout);
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the picker is open; the picker's dismiss listener
                // turns it back down.
                showBirthdayPicker();
                arrowIcon.setImageResource(R.drawable.ic_right_up);
            }
        });
    }

    /**
     * Items are matched by label. The first opens the gallery, the second starts the camera
     * writing into the fixed output file, and the third closes the dialog. Results return under
     * requestPick or requestCapture.
     */
    public void showAvatarChooser(){
        final CharSequence[] items = {"相册选择", "拍摄照片","取消"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("相册选择")) {
                    //To pick photo from gallery
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, requestPick);

                } else if (items[item].equals("拍摄照片")) {

                    Uri outputFileUri = getOutputUri();
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera writes the full photo to this URI, so the capture result is read
                    // back from getOutputUri rather than from the returned intent.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(captureIntent, requestCapture);

                } else if (items[item].equals("取消")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void showBirthdayPicker(){
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Years run from 1996 to the year read in onCreate; cyclic lets the wheels wrap around.
        timePickerView.setRange(1996, currentYear);
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(true);
        timePickerView.setCancelable(true);
        timePickerView.setAgeLevels(presenter.ageLevels);
        timePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                arrowIcon.setImageResource(R.drawable.ic_right_down);
            }
        });
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                birthdayNextButton.setEnabled(true);
                // Picking 5 March 2001, for example, shows and stores 2001-03-05 and sets the
                // recommendation text that the presenter computes for that date.
                birthdayText.setText(formatDate(date));
                presenter.birthday = formatDate(date);
                birthdayDesc.setText(presenter.getRecommendDesc(date));
            }
        });
        timePickerView.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the avatar stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCapture) {
                // The camera has already written to the fixed file, so that file is also the crop
                // source; CropImageActivity then overwrites it with the cropped result.
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.setData(getOutputUri());
                startActivityForResult(intent,requestCrop);
            } else if( requestCode == requestCrop ) {
                // Drop any cached copy of the previous avatar before reloading it
                Fresco.getImagePipeline().evictFromMemoryCache(getOutputUri());
                Fresco.getImagePipeline().evictFromDiskCache(getOutputUri());
                Fresco.getImagePipeline().evictFromCache(getOutputUri());

                // The URI is the same for every avatar, which is why the evictions above are
                // needed; the postprocessor draws the loaded image as a circle.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(getOutputUri())
                        .setPostprocessor(new CropCircleProcessor(this))
                        .build();
                // Passing the old controller lets Fresco reuse it instead of building a fresh one.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(avatarView.getController())
                        .build();

                avatarView.setController(controller);
            }else if (requestCode == requestPick) {
                Intent intent = new Intent(this, CropImageActivity.class);
                // A gallery result is a content URI owned by another app; the crop reads from it
                // and writes to the fixed file, leaving the chosen picture untouched.
                intent.setData(data.getData());
                startActivityForResult(intent,requestCrop);
            }
        }
    }
    /**
     * Moves the pager one page forward with animation; the keyboard is not touched here.
     */
    public void hideKeyboardAndNext() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    /**
     * Finishing removes registration from the back stack; the referral value goes under the same
     * is_referral key that GetTryActivity uses.
     */
    public void goToMain(int referral){
        Intent intent = new Intent(this, IndexActivity_.class);
        intent.putExtra("is_referral", referral);
        startActivity(intent);
        finish();
    }
    /**
     * Opens the post-registration screen with title, description and referral; this activity is
     * not finished here.
     */
    public void startGetTry(String title, String desc, int referral){
        GetTryActivity_.intentBuilder(this).title(title).description(desc).extra("is_referral", referral).start();
    }

    /**
     * Same path that CropImageActivity writes, so camera output, crop output, avatar display and
     * upload all share one file.
     */
    private Uri getOutputUri() {
        Uri uri = null;
        File outputDirectory = this.getExternalCacheDir();
        if (outputDirectory != null) {
            uri = Uri.fromFile(new File(outputDirectory.getPath(),
                    "pickImageResult.jpeg"));
        }
        DebugLog.debug("outputFileUri " + uri);
        return uri;
    }

    /**
     * Creates a new application component on each call; in this class only onCreate calls it.
     */
    public AppComponent buildAppComponent() {
        AppComponent appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule())
                .build();
        return appComponent;
    }
    public void showToast(String s){
        Toast.makeText(this,s, Toast.LENGTH_LONG).show();
    }
    /**
     * Uses a new formatter on each call; the date is rendered in the default time zone with zero
     * padding, such as 2001-03-05.
     */
    public String formatDate(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
    /**
     * Page views are created once in setupPages and kept in pages; the adapter only attaches and
     * detaches them, and each view serves as its own page key.
     */
    public class RegisterPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject( View view, Object object ) {
            return view == object;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position ) {
            container.addView( pages.get( position ) );
            return pages.get( position );
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object ) {
            // The view is removed only from the container; the list keeps it so instantiateItem
            // can attach it again.
            container.removeView( pages.get( position ) );
        }
    }
    /**
     * Uses the focused view's window token; HIDE_NOT_ALWAYS leaves the keyboard open if the user
     * forced it open.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
