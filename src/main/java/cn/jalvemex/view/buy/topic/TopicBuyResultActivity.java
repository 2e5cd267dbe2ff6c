/*
 * Shows the outcome of a topic course payment. init injects through a module given the success
 * flag, sets the title and wires the back button to finishAction. showSuccess or showFailure then
 * fills in the texts and replaces finishAction. From then on, leaving posts a LessonPurchasedEvent
 * with code 1 or 0 plus the topic lid before finishing. ConfirmBuyActivity uses that code to close
 * itself or reload pay info. The back key, the action bar button and the main button all run the
 * current finishAction.
 */
package cn.jalvemex.view.buy.topic;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.utils.eventbus.RxBus;
import cn.jalvemex.utils.eventbus.event.LessonPurchasedEvent;
import cn.jalvemex.view.buy.topic.di.DaggerTopicBuyResultComponent;
import cn.jalvemex.view.buy.topic.di.TopicBuyResultModule;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_topic_buy_result)
public class TopicBuyResultActivity extends BaseActivity implements TopicBuyResultContract.View {

  TopicBuyResultContract.Presenter presenter;

  @Extra("is_buy_success") boolean buySuccess;
  @Extra("mTopicLid") String topicLid;

  @ViewById(R.id.tv_title) TextView titleText;
  @ViewById(R.id.tv_info) TextView infoText;
  @ViewById(R.id.button) Button actionButton;
  @ViewById(R.id.actionbar) FsActionBar actionBar;
  /**
   * Until showSuccess or showFailure replaces it, leaving only finishes and posts no event.
   */
  Runnable finishAction;

  {
    // Assigned in an instance initializer so it is set before init wires the back button.
    finishAction = new Runnable() {
      @Override public void run() {
        finish();
      }
    };
  }

  @AfterViews public void init() {
    //注入依赖
    DaggerTopicBuyResultComponent.builder()
            .appComponent(getAppComponent())
            .topicBuyResultModule(new TopicBuyResultModule(this, buySuccess))
            .build().inject(this);
    actionBar.setTitle("购买课程");
    actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishAction.run();
      }
    });
  }

  @Override public void showSuccess() {
    titleText.setVisibility(View.VISIBLE);
    infoText.setVisibility(View.GONE);
    titleText.setText("恭喜你，支付成功！");
    finishAction = new Runnable() {
      @Override public void run() {
        // Code 1 tells the confirm screen to close as well.
        RxBus.getInstance().post(new LessonPurchasedEvent(1, topicLid));
        finish();
      }
    };

    actionButton.setText("确定");
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishAction.run();
      }
    });
    actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishAction.run();
      }
    });

  }

  @Override public void showFailure() {
    titleText.setVisibility(View.VISIBLE);
    infoText.setVisibility(View.VISIBLE);
    titleText.setText("支付失败");
    infoText.setText("请返回重试");
    finishAction = new Runnable() {
      @Override public void run() {
        // Code 0 makes the confirm screen reload pay info for a retry.
        RxBus.getInstance().post(new LessonPurchasedEvent(0, topicLid));
        finish();
      }
    };

    actionButton.setText("立即返回");
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishAction.run();
      }
    });
    actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishAction.run();
      }
    });
  }

  /**
   * Back is always consumed here and routed through finishAction, so the result event is posted
   * exactly as with the buttons.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (finishAction != null) {
        finishAction.run();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
