/*
 * Shows the user's profile and lets each row change one part of it, with ModifyProfilePresenter
 * doing the loading and saving. init attaches this view to the presenter before setupViews asks it
 * to load. The presenter fills the screen through showNames, showBirthday and getHeadImageView.
 * The name rows start EditNameActivity_ for a result, and the birthday row saves straight from a
 * date picker. The avatar goes from camera or gallery to crop, then display and upload, chained
 * through request codes in onActivityResult.
 */
package cn.jalvemex.view.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.processor.CropCircleProcessor;
import cn.jalvemex.ui.widget.pickerview.TimePickerView;
import cn.jalvemex.utils.LayoutHelper;
import cn.jalvemex.view.mvp.PresentableView;
import cn.jalvemex.view.register.CropImageActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改我的资料页面
 */
@EActivity(R.layout.activity_modify_profile)
public class ModifyProfileActivity extends BaseActivity implements PresentableView {
    @Bean
    ModifyProfilePresenter presenter;
    @ViewById(R.id.mpa_head_imageview)
    SimpleDraweeView avatar;
    @ViewById(R.id.mpa_chinese_name_textview)
    TextView chineseNameText;
    @ViewById(R.id.mpa_english_name_textview)
    TextView englishNameText;
    @ViewById(R.id.mpa_birthday_textview)
    TextView birthdayText;
    @ViewById(R.id.mpa_address_textview)
    TextView addressText;
    @ViewById(R.id.mpa_actionbar)
    FsActionBar actionBar;
    @ViewById
    LinearLayout rootLayout;
    @ViewById
    RelativeLayout headRow, englishNameRow, chineseNameRow, birthdayRow, addressRow;

    public LayoutHelper statusHelper;

    /**
     * Upper bound for the birthday picker. It is set in init after setupViews, but it is read only
     * when the birthday row is clicked.
     */
    int currentYear;

    /**
     * Each request code is distinct, so onActivityResult can tell the photo steps and the two name
     * edits apart.
     */
    int REQUEST_CAPTURE = 0;
    int REQUEST_PICK = 1;
    int REQUEST_CROP = 2;

    int REQUEST_CHINESE_NAME = 10;
    int REQUEST_ENGLISH_NAME = 11;

    @AfterViews
    void init() {
        // Attaching first lets the presenter call back into this view during loadProfile.
        presenter.attachView(this);
        setupViews();
        initCurrentYear();
    }

    private void setupViews() {
        presenter.loadProfile();
        actionBar.setTitle("个人资料");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        chineseNameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ModifyProfileActivity.this, EditNameActivity_.class);
                intent.putExtra("type", "ch");
                // The row's current text becomes the editor's baseline, so closing the editor
                // without a change sends no request.
                intent.putExtra("name", chineseNameText.getText().toString());
                startActivityForResult(intent, REQUEST_CHINESE_NAME);
            }
        });
        englishNameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ModifyProfileActivity.this, EditNameActivity_.class);
                intent.putExtra("type", "en");
                intent.putExtra("name", englishNameText.getText().toString());
                startActivityForResult(intent, REQUEST_ENGLISH_NAME);
            }
        });
        birthdayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pickerView = new TimePickerView(ModifyProfileActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
                // Years run from 1996 to currentYear; with no stored birthday, the picker opens on
                // the current date.
                pickerView.setRange(1996, currentYear);
                pickerView.setTime(presenter.birthday == null ? new Date() : presenter.birthday);
                pickerView.setAgeLevels(presenter.ageLevels);
                pickerView.setCyclic(true);
                pickerView.setCancelable(true);
                //时间选择后回调
                pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picked date is stored on the presenter, shown and saved at once,
                        // with no separate confirm step.
                        presenter.birthday = date;
                        birthdayText.setText(formatDate(date));
                        presenter.saveProfile();
                    }
                });
                pickerView.show();
            }
        });
        // Built last, once rootLayout is bound.
        statusHelper = new LayoutHelper(rootLayout, this);
    }

    private void initCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = calendar.get(Calendar.YEAR);
    }

    public SimpleDraweeView getHeadImageView() {
        return avatar;
    }

    public void showNames(String ch, String en) {
        chineseNameText.setText(ch);
        englishNameText.setText(en);
    }

    public void showBirthday(String date) {
        if (birthdayText != null) {
            birthdayText.setText(date);
        }
    }

    /**
     * Branches on the chosen label's text rather than its index, so the labels and the comparisons
     * below have to match.
     */
    public void showPhotoDialog() {
        final CharSequence[] items = {"相册选择", "拍摄照片", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals("相册选择")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK);
                } else if (items[which].equals("拍摄照片")) {
                    // The camera writes its photo to a fixed file in the external cache;
                    // getCameraUri returns null when that directory is unavailable.
                    Uri uri = getCameraUri();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAPTURE);
                } else if (items[which].equals("取消")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns the same path on every call, so capture, crop, display and upload all refer to one
     * file, which each new photo overwrites.
     */
    public Uri getCameraUri() {
        Uri uri;
        File file = this.getExternalCacheDir();
        if (file != null) {
            uri = Uri.fromFile(new File(file.getPath(), "pickImageResult.jpeg"));
        } else {
            uri = null;
        }
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves the previous avatar and names.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE) {
                Intent intent = new Intent(this, CropImageActivity.class);
                // The crop screen receives the camera file location as its data.
                intent.setData(getCameraUri());
                startActivityForResult(intent, REQUEST_CROP);
            } else if (requestCode == REQUEST_CROP) {
                // The avatar path never changes, so cached copies of it are evicted from memory
                // and disk. This keeps an earlier load from being shown instead of the new image.
                Fresco.getImagePipeline().evictFromMemoryCache(getCameraUri());
                Fresco.getImagePipeline().evictFromDiskCache(getCameraUri());
                Fresco.getImagePipeline().evictFromCache(getCameraUri());
                // The avatar is loaded from the camera file location, not from the crop result
                // intent, and rounded by CropCircleProcessor. The old controller is passed so the
                // view can reuse it.
                ImageRequest avatorImage = ImageRequestBuilder
                        .newBuilderWithSource(getCameraUri())
                        .setPostprocessor(new CropCircleProcessor(this))
                        .build();
                PipelineDraweeController avatorController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(avatorImage)
                        .setOldController(avatar.getController())
                        .build();
                avatar.setController(avatorController);
                // The upload starts after the local preview is set, and uses the same file.
                presenter.uploadImage(getCameraUri());
            } else if (requestCode == REQUEST_PICK) {
                Intent intent = new Intent(this, CropImageActivity.class);
                // The picked image's address goes to the crop step, whose result then follows the
                // same REQUEST_CROP path as a photo.
                intent.setData(data.getData());
                startActivityForResult(intent, REQUEST_CROP);
            } else if (requestCode == REQUEST_CHINESE_NAME) {
                // EditNameActivity sets a result only after a successful save, so an unchanged
                // edit finishes as cancelled and never reaches this branch.
                String name = data.getStringExtra("name");
                chineseNameText.setText(name);
            } else if (requestCode == REQUEST_ENGLISH_NAME) {
                String name = data.getStringExtra("name");
                englishNameText.setText(name);
            }
        }
    }

    /**
     * Opens the address screen without waiting for a result.
     */
    @Click(R.id.mpa_address_row)
    public void onAddressClick() {
        ReceiptAddressActivity.start(this);
    }

    /**
     * Returns a placeholder for null and for one fixed toString value treated as unset. Any other
     * date is shown as a four-digit year, a two-digit month and a two-digit day joined by hyphens,
     * in the default time zone.
     */
    public String formatDate(Date date) {
        String str;
        if (date == null || date.toString().equals("Thu Jan 01 08:00:00 GMT+08:00 1970")) {
            str = "请选择";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            str = sdf.format(date);
        }
        return str;
    }
}
