/*
 * Subclass of TakePhotoFragment that binds its views, attaches click handlers and moves three UI
 * updates onto the main thread. onCreate swaps in its own OnViewChangedNotifier so the
 * registration made there lands in it, then restores the previous notifier. onViewCreated fires
 * that notifier, which calls onViewChanged to look up views in rootView, wire listeners and start
 * loadQuiz. Builder creates the fragment with the builder's arguments.
 */
package cn.jalvemex.view.classroom.testclass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.widget.progressbar.SectorProgressView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakePhotoFragment_
  extends TakePhotoFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView;
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  // posts the UI updates below to the main thread
  private Handler handler = new Handler(Looper.getMainLooper());

  private void registerListener(Bundle paramBundle)
  {
    // Registers with whichever notifier is current, which onCreate has set to
    // viewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static Builder builder()
  {
    return new Builder();
  }

  /**
   * Returns null before onCreateView and after onDestroyView, so view lookups in those windows get
   * null.
   */
  public View findViewById(int paramInt)
  {
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(paramInt);
  }

  public void onCreate(Bundle paramBundle)
  {
    // Saves the previous notifier and puts it back after super.onCreate, so only registrations
    // made during this call go to this fragment's notifier.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    registerListener(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // Inflates the default layout only when the superclass supplies no view; false leaves
    // attaching the view to the container.
    if (this.rootView == null)
      this.rootView = paramLayoutInflater.inflate(R.layout.fragment_take_photo, paramViewGroup, false);
    return this.rootView;
  }

  public void onDestroyView()
  {
    // Cleared so findViewById returns null once the view is gone.
    this.rootView = null;
    super.onDestroyView();
  }

  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Runs after super.onViewCreated so onViewChanged can find the views that now exist.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public void onViewChanged(HasViews paramHasViews)
  {
    // Each lookup may yield null if the id is missing; listeners below are attached only to views
    // that were found.
    this.uploadStatusView = ((TextView)paramHasViews.findViewById(R.id.tv_upload_failure));
    this.photoLayout = ((RelativeLayout)paramHasViews.findViewById(R.id.photo_layout));
    this.photoDraweeView = ((SimpleDraweeView)paramHasViews.findViewById(R.id.show_photo_draweeview));
    this.progressView = ((SectorProgressView)paramHasViews.findViewById(R.id.mprogress_view));
    this.quizDescView = ((TextView)paramHasViews.findViewById(R.id.info_textview));
    this.hintView = ((TextView)paramHasViews.findViewById(R.id.take_photo_ibtn));
    this.retakeView = ((TextView)paramHasViews.findViewById(R.id.tv_re_photo));
    this.uploadMessageView = ((TextView)paramHasViews.findViewById(R.id.tv_info));
    // Both the hint and the retake views start takePhoto; the upload-failure view starts
    // retakePhoto instead.
    if (this.hintView != null)
      this.hintView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          TakePhotoFragment_.this.takePhoto();
        }
      });
    if (this.retakeView != null)
      this.retakeView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          TakePhotoFragment_.this.takePhoto();
        }
      });
    if (this.uploadStatusView != null)
      this.uploadStatusView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          TakePhotoFragment_.this.retakePhoto();
        }
      });
    // Called last, after every view field has been assigned.
    loadQuiz();
  }

  public void showUploadFailure()
  {
    // Posting defers the superclass call to the main looper even on the main thread, so the UI is
    // not yet updated when this method returns.
    this.handler.post(new Runnable()
    {
      public void run()
      {
        TakePhotoFragment_.super.showUploadFailure();
      }
    });
  }

  public void showUploadSuccess()
  {
    this.handler.post(new Runnable()
    {
      public void run()
      {
        TakePhotoFragment_.super.showUploadSuccess();
      }
    });
  }

  /**
   * The parameter is final so the Runnable can capture it for the deferred call.
   */
  public void updateProgress(final float paramFloat)
  {
    this.handler.post(new Runnable()
    {
      public void run()
      {
        TakePhotoFragment_.super.updateProgress(paramFloat);
      }
    });
  }

  public static class Builder extends FragmentBuilder<Builder, TakePhotoFragment>
  {
    public TakePhotoFragment build()
    {
      return createFragment();
    }

    public TakePhotoFragment createFragment()
    {
      TakePhotoFragment_ localTakePhotoFragment_ = new TakePhotoFragment_();
      // Passes the arguments collected by the builder to the new fragment; build simply delegates
      // here.
      localTakePhotoFragment_.setArguments(this.args);
      return localTakePhotoFragment_;
    }
  }
}
