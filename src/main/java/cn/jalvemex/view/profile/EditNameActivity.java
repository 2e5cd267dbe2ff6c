/*
 * Edits one of the user's two names, chosen by the "type" extra ("ch" or "en"), with the starting
 * value taken from the "name" extra. Setup shows only the matching field, prefilled, with the
 * cursor at the end. Saving trims the text and rejects empty input. Unchanged text closes the
 * screen without a request. Otherwise a single-key map is posted to the profile service off the
 * main thread. On a 200 status the screen broadcasts a profile change and returns the new name as
 * its result. Back, from either the action bar or the key, goes through confirmExit, which asks
 * before an edit is dropped.
 */
package cn.jalvemex.view.profile;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.SaveProfileRespMsg;
import cn.jalvemex.storage.UserPrefs;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.CustomDialog;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_edit_name)
public class EditNameActivity extends BaseActivity {
    @ViewById(R.id.ma_actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.edit_name_ch)
    EditText chineseNameEdit;
    @ViewById(R.id.edit_name_en)
    EditText englishNameEdit;
    /**
     * Read by setupViews, saveName and confirmExit to pick a field; values other than "ch" and
     * "en" match none of their branches.
     */
    @Extra("type")
    String nameType;
    /**
     * Starting value, and the baseline for the unchanged checks in saveName and confirmExit. Those
     * checks compare it with trimmed text, so adding only surrounding spaces counts as no change.
     */
    @Extra("name")
    String currentName;

    @AfterViews
    void init() {
        setupViews();
    }

    private void setupViews() {
        if (TextUtils.equals(nameType, "ch")) {
            actionBar.setTitle("姓名");
            chineseNameEdit.setVisibility(View.VISIBLE);
            englishNameEdit.setVisibility(View.GONE);
            chineseNameEdit.setText(currentName);
            // Places the cursor after the prefilled text, for example at index 3 for a
            // three-character name, so typing appends.
            chineseNameEdit.setSelection(currentName.length());
        } else if (TextUtils.equals(nameType, "en")) {
            actionBar.setTitle("英文名");
            englishNameEdit.setVisibility(View.VISIBLE);
            chineseNameEdit.setVisibility(View.GONE);
            englishNameEdit.setText(currentName);
            englishNameEdit.setSelection(currentName.length());
        }
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        actionBar.setRightText("保存");
        actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
    }

    private void saveName() {
        HashMap<String, String> data = new HashMap<>();
        String name = null;
        if (TextUtils.equals(nameType, "ch")) {
            name = chineseNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入中文名字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unchanged input closes the screen without a request and without setting a result, so
            // the caller keeps the value it already shows.
            if(TextUtils.equals(currentName, name)) {
                finish();
                return;
            }
            data.put("chinese_name", name);
        } else if (TextUtils.equals(nameType, "en")) {
            name = englishNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入英文名字", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.equals(currentName, name)) {
                finish();
                return;
            }
            data.put("english_name", name);
        }
        // Copied into a final local so the anonymous observer can read it after the request
        // completes.
        final String newName = name;
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // toasts and finish have to run.
        XlhApi.getInstance().getXlhService().saveProfileInfo(getToken(), data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parse error only shows the failure toast and keeps the
                            // screen open, so the user can try again.
                            Toast.makeText(EditNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((SaveProfileRespMsg) o);
                        }

                        public void handleResponse(SaveProfileRespMsg respMsg) {
                            // Only status 200 counts as success; any other code shows the failure
                            // toast and leaves the edit in place.
                            if (respMsg.getStatusCode() == 200) {
                                // Only the English name is written to local prefs here, but both
                                // kinds send the broadcast and the result.
                                if (TextUtils.equals(nameType, "en")) {
                                    UserPrefs helper = new UserPrefs(EditNameActivity.this);
                                    helper.saveEnglishName(newName);
                                }
                                Toast.makeText(EditNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Screens listening for this local action can refresh the profile.
                                LocalBroadcastManager.getInstance(EditNameActivity.this).sendBroadcast(new Intent("cn.jalvemex.modify_profile"));
                                // This intent shadows the outer request map; it carries the saved
                                // name back under "name" to the caller's onActivityResult.
                                Intent data = new Intent();
                                data.putExtra("name", newName);
                                setResult(RESULT_OK, data);
                                finish();
                            } else {
                                Toast.makeText(EditNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
    }

    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Closes at once when the trimmed field equals the starting value. Otherwise the dialog lets
     * the user either discard and finish, or run saveName, which closes the screen only on success
     * or when there is nothing to change.
     */
    public void confirmExit() {
        if (TextUtils.equals(nameType, "ch")) {
            if(TextUtils.equals(currentName, chineseNameEdit.getText().toString().trim())) {
                finish();
                return;
            }
        } else if (TextUtils.equals(nameType, "en")) {
            if(TextUtils.equals(currentName, englishNameEdit.getText().toString().trim())) {
                finish();
                return;
            }
        }
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContent(getString(R.string.is_save));
        dialog.setNegative("不了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setPositive("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveName();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run before
        // confirmExit decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
