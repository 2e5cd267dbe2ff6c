/*
 * Shows a receipt address (consignee, mobile, address) and lets the user edit and save it, acting
 * as the view for a presenter. setUpViews first builds a component that injects the presenter. It
 * then wires the action bar's back and save buttons and asks the presenter to load the address.
 * While saving, the presenter reads the fields through the getters, can report an empty field, and
 * shows and hides a saving dialog. Only a successful add or update sets RESULT_OK before
 * finishing, so a caller that used startForResult sees OK just in that case.
 */
package cn.jalvemex.view.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.DialogUtils;
import cn.jalvemex.view.point.exchange.ExchangeOrderActivity;
import cn.jalvemex.view.profile.di.ReceiptAddressComponent;
import cn.jalvemex.view.profile.di.ReceiptAddressModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_receipt_address)
public class ReceiptAddressActivity extends BaseActivity implements ReceiptAddressContract.ReceiptAddressView {
    @ViewById(R.id.actionbar)
    FsActionBar actionBar;
    @ViewById(R.id.consignee)
    TextView consignee;
    @ViewById(R.id.mobile)
    TextView mobile;
    @ViewById(R.id.address)
    TextView address;
    /**
     * Set by the component's inject call at the top of setUpViews and null before it, so the save
     * listener and loadAddress depend on that call running first.
     */
    ReceiptAddressPresenter presenter;
    /**
     * Built lazily on the first showSavingDialog and cleared on hide, so each save round gets a
     * new dialog.
     */
    Dialog savingDialog;



    /**
     * Runs once the layout views are bound; injection must come before the listeners and
     * loadAddress because both reach the presenter.
     */
    @AfterViews
    public void setUpViews() {
        // Injects the presenter
        ReceiptAddressComponent.builder()
          .appComponent(getAppComponent())
          .module(new ReceiptAddressModule(this))
          .build()
          .inject(this);

        actionBar.setTitle("收货地址");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionBar.setRightText("保存");
        actionBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.saveAddress();
            }
        });

        // Loading is the last step so that showAddress finds the three text views already bound.
        presenter.loadAddress();
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReceiptAddressActivity_.class);
        activity.startActivity(intent);
    }


    /**
     * The request code is ExchangeOrderActivity.REQUEST_CODE_ADDRESS, which ties the RESULT_OK set
     * on success to that request.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ReceiptAddressActivity_.class);
        activity.startActivityForResult(intent, ExchangeOrderActivity.REQUEST_CODE_ADDRESS);
    }


    @Override
    public void showAddress(String consignee, String mobile, String address) {
        this.consignee.setText(consignee);
        this.mobile.setText(mobile);
        this.address.setText(address);
    }


    @Override
    public void onReady() {

    }


    /**
     * Returns the current text, so the presenter sees what the user typed rather than what was
     * loaded.
     */
    @Override
    public String getConsignee() {
        return consignee.getText().toString();
    }


    @Override
    public String getMobile() {
        return mobile.getText().toString();
    }


    @Override
    public String getAddress() {
        return address.getText().toString();
    }


    @Override
    public void showConsigneeEmptyError() {
        Toast.makeText(this, "收货人不能为空,请重新填写.", Toast.LENGTH_LONG).show();
    }


    @Override
    public void showDetailAddressEmptyError() {
        Toast.makeText(this, "详细地址不能为空,请重新填写.", Toast.LENGTH_LONG).show();
    }


    @Override
    public void showPhoneEmptyError() {
        Toast.makeText(this, "联系电话不能为空,请重新填写.", Toast.LENGTH_LONG).show();
    }


    @Override
    public void showSavingDialog() {
        // The dialog is reused if it is still open from an earlier show call, rather than being
        // stacked.
        if (savingDialog == null) {
            savingDialog = DialogUtils.createSavingDialog(this);
        }
        savingDialog.show();
    }


    @Override
    public void hideSavingDialog() {
        if (savingDialog != null) {
            savingDialog.dismiss();
        }
        // Cleared even when nothing was shown, so the next showSavingDialog always builds a
        // dialog.
        savingDialog = null;
    }


    @Override
    public void onUpdateSuccess() {
        Toast.makeText(this, "更新成功", Toast.LENGTH_LONG).show();
        // The result must be set before finish so that it reaches the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void onUpdateFailure() {
        Toast.makeText(this, "更新失败", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onAddSuccess() {
        Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void onAddFailure() {
        Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
    }
}
