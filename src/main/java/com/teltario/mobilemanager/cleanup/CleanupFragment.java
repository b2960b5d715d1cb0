/*
 * Shows the device's storage breakdown and a rarely-used-apps card, and opens the file management
 * or rarely-used app list screen in R.id.container when their card is tapped. onCreateView binds
 * the views, onActivityCreated wires the file management card, and onResume resets everything to
 * zero before subscribing to the StorageSizeManager and RarelyUsedAppModel singletons and starting
 * their work. Results come back through onSizeChanged, which animates the meter and item sizes,
 * and onUpdated, which sets up the rarely-used card. onPause unsubscribes, and both callbacks do
 * nothing unless the fragment is resumed.
 */
package com.teltario.mobilemanager.cleanup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.widget.ItemView;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;
import com.teltario.mobilemanager.widget.meter.BaseMeter;
import com.teltario.mobilemanager.widget.meter.CleanupMeter;

public class CleanupFragment
  extends Fragment
  implements RarelyUsedAppModel.OnModelUpdatedListener, StorageSizeManager.StorageSizeListener
{
  private Context context;
  private StorageSizeManager sizeManager;
  private CleanupMeter cleanupMeter;
  private TextView rarelyUsedBody;
  private View rarelyUsedBorder;
  private TextView rarelyUsedButton;
  private ImageView rarelyUsedCheckedIcon;
  private ProgressBar rarelyUsedProgressBar;
  private Button removeNowButton;
  private Resources resources;
  private RarelyUsedAppModel rarelyUsedAppManager;
  /**
   * Index order is apps, media, other, system, available, which matches the order of the sizes
   * array built in onSizeChanged.
   */
  private ItemView[] itemViews;
  /**
   * Kept so that a newer size update can cancel an animation that is still running.
   */
  private ValueAnimator sizeAnimator;
  /**
   * Created in onCreate, so runnables posted to it run on the looper of the thread that created
   * the fragment.
   */
  private Handler handler;
  private View fileManagementBorder;
  private MobileManagerAnalytics analytics;
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    Activity activity = getActivity();
    activity.getActionBar().setTitle(R.string.function_entry_cleanup);
    this.context = activity.getApplicationContext();
    this.resources = activity.getResources();
    this.analytics = MobileManagerAnalytics.getInstance(this.context);
    this.fileManagementBorder.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        FileManagementFragment fragment = new FileManagementFragment();
        FragmentManager fragmentManager = CleanupFragment.this.getActivity().getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("FileManagementFragment").commit();
        // Runs the committed replace at once instead of waiting for the next pass of the main
        // loop.
        fragmentManager.executePendingTransactions();
      }
    });
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.handler = new Handler();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.cleanup, container, false);
    this.cleanupMeter = ((CleanupMeter)view.findViewById(R.id.cleanupMeter));
    // Binding is done here, so every later callback needs onCreateView to have run first.
    this.itemViews = new ItemView[] { (ItemView)view.findViewById(R.id.item_app), (ItemView)view.findViewById(R.id.item_media), (ItemView)view.findViewById(R.id.item_other), (ItemView)view.findViewById(R.id.item_system), (ItemView)view.findViewById(R.id.item_available) };
    this.removeNowButton = ((Button)view.findViewById(R.id.remove_now));
    this.rarelyUsedBorder = view.findViewById(R.id.rarely_used_app_border);
    this.rarelyUsedProgressBar = ((ProgressBar)view.findViewById(R.id.rarely_used_app_progress_bar));
    this.rarelyUsedCheckedIcon = ((ImageView)view.findViewById(R.id.rarely_used_app_checked));
    this.rarelyUsedButton = ((TextView)view.findViewById(R.id.rarely_used_app_button));
    this.rarelyUsedBody = ((TextView)view.findViewById(R.id.rarely_used_app_body));
    this.fileManagementBorder = view.findViewById(R.id.file_management_border);
    return view;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    if (this.sizeManager != null) {
      this.sizeManager.removeCallback(this);
    }
    if (this.rarelyUsedAppManager != null) {
      this.rarelyUsedAppManager.removeListener(this);
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Resets the meter, item sizes and button to a zero state so stale numbers from a previous
    // visit are not shown while a new measurement runs.
    this.cleanupMeter.setProgress(new BaseMeter.MeterProgressState[] { new BaseMeter.MeterProgressState(0.0F, 0, 0) });
    this.cleanupMeter.setUsedSize(" ");
    this.cleanupMeter.setTotalSize(" ");
    this.cleanupMeter.setFinalUsedSize(" ");
    this.cleanupMeter.invalidate();
    Context appContext = getActivity().getApplicationContext();
    WidgetLayoutUtils.SizeText zeroSizeText = new WidgetLayoutUtils.SizeText(appContext, 0L);
    for (int i = 0; i < this.itemViews.length; i++)
    {
      this.itemViews[i].setSize(String.valueOf(zeroSizeText.format3()));
      this.itemViews[i].setUnit(String.valueOf(zeroSizeText.unit));
      this.itemViews[i].invalidate();
    }
    this.removeNowButton.setBackgroundTintList(this.resources.getColorStateList(R.color.cleanup_unavailable_button, null));
    // The remove-now button is greyed out and loses any click listener here.
    this.removeNowButton.setOnClickListener(null);
    // The listeners are registered before startMeasure and load are called, so a result produced
    // right away is not missed.
    this.sizeManager = StorageSizeManager.getInstance(appContext);
    this.sizeManager.addCallback(this);
    this.sizeManager.startMeasure();
    this.rarelyUsedAppManager = RarelyUsedAppModel.getInstance(appContext);
    this.rarelyUsedAppManager.addListener(this);
    this.rarelyUsedAppManager.load();
  }
  
  @Override
  public void onSizeChanged()
  {
    if (!isResumed()) {
      return;
    }
    // The FREED size is shown in the button text as the space released.
    WidgetLayoutUtils.SizeText releasedSizeText = new WidgetLayoutUtils.SizeText(this.context, this.sizeManager.getSize(StorageSizeManager.FREED));
    this.removeNowButton.setText(getResources().getString(R.string.uninstall_finish_space_increased, releasedSizeText.format3() + " " + releasedSizeText.unit));
    final Context appContext = getActivity().getApplicationContext();
    final long totalSize = this.sizeManager.getSize(StorageSizeManager.TOTAL);
    WidgetLayoutUtils.SizeText totalSizeText = new WidgetLayoutUtils.SizeText(appContext, totalSize);
    this.cleanupMeter.setTotalSize(totalSizeText.format3() + totalSizeText.unit);
    // Total minus the AVAILABLE size is the space in use.
    long finalUsedSize = totalSize - this.sizeManager.getSize(StorageSizeManager.AVAILABLE);
    WidgetLayoutUtils.SizeText finalUsedSizeText = new WidgetLayoutUtils.SizeText(appContext, finalUsedSize);
    this.cleanupMeter.setFinalUsedSize(finalUsedSizeText.format3() + finalUsedSizeText.unit);
    // These are the five item sizes in itemViews order; the last one is the available space.
    long[] sizes = { this.sizeManager.getSize(StorageSizeManager.APPS), this.sizeManager.getSize(StorageSizeManager.MEDIA), this.sizeManager.getSize(StorageSizeManager.OTHER), this.sizeManager.getSize(StorageSizeManager.SYSTEM), this.sizeManager.getSize(StorageSizeManager.AVAILABLE) };
    // Only four meter segments exist, so cumulativeRatios has length four and cumulativeRatios[0]
    // is the share of apps, media, other and system together, which leaves available space out of
    // the meter.
    final BaseMeter.MeterProgressState[] progressStates = { new BaseMeter.MeterProgressState(0.0F, -10961637, -10961637), new BaseMeter.MeterProgressState(0.0F, -28672, -28672), new BaseMeter.MeterProgressState(0.0F, -12006, -12006), new BaseMeter.MeterProgressState(0.0F, -16729602, -16729602) };
    // Example: total 100, with apps 40, media 20, other 10, system 10 and available 20, gives
    // ratios of 0.4, 0.2, 0.1, 0.1 and 0.2, and cumulative ratios of 0.8, 0.4, 0.2 and 0.1.
    final float[] ratios = new float[5];
    for (int i = 0; i < ratios.length; i++) {
      ratios[i] = ((float)sizes[i] / totalSize);
    }
    // Each meter segment ends where the sum of its own and all following ratios ends
    final float[] cumulativeRatios = new float[progressStates.length];
    int i = cumulativeRatios.length - 1;
    while (i >= 0)
    {
      cumulativeRatios[i] = ratios[i];
      if (i + 1 < cumulativeRatios.length) {
        cumulativeRatios[i] += cumulativeRatios[(i + 1)];
      }
      i--;
    }
    if (this.sizeAnimator != null) {
      this.sizeAnimator.cancel();
    }
    // Animates the value from 0 up to the used share, for example 0.8 in the example above.
    this.sizeAnimator = ValueAnimator.ofFloat(0.0F, cumulativeRatios[0]);
    this.sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        if (!CleanupFragment.this.isResumed())
        {
          CleanupFragment.this.sizeAnimator.cancel();
          return;
        }
        float value = ((Float)animation.getAnimatedValue()).floatValue();
        // The first segment is the value itself, capped at the used share.
        progressStates[0].setProgress(Float.valueOf(value < cumulativeRatios[0] ? value : cumulativeRatios[0]));
        for (int i = 1; i < progressStates.length; i++)
        {
          // Each later segment is the previous one minus the previous ratio, clamped at zero. With
          // the example at value 0.5 this gives 0.5, 0.1, 0, 0, and at the final value 0.8 it
          // gives 0.8, 0.4, 0.2, 0.1, which equals the cumulative ratios.
          progressStates[i].setProgress(Float.valueOf(progressStates[(i - 1)].getProgress().floatValue() - ratios[(i - 1)]));
          if (progressStates[i].getProgress().floatValue() < 0.0F) {
            progressStates[i].setProgress(Float.valueOf(0.0F));
          }
        }
        CleanupFragment.this.cleanupMeter.setProgress(progressStates);
        // The used-size text grows with the animation; at the end it is total times the used
        // share, 80 in the example, which matches finalUsedSize.
        WidgetLayoutUtils.SizeText usedSizeText = new WidgetLayoutUtils.SizeText(appContext, (long)(totalSize * value));
        CleanupFragment.this.cleanupMeter.setUsedSize(usedSizeText.format3() + usedSizeText.unit);
        for (int i = 0; i < CleanupFragment.this.itemViews.length; i++)
        {
          // Each item's size is scaled by the animation's progress, value divided by the used
          // share, so when the animation ends it equals ratios[i] times total, which is that
          // item's measured size. The available item grows the same way.
          WidgetLayoutUtils.SizeText itemSizeText = new WidgetLayoutUtils.SizeText(appContext, (long)(ratios[i] * value / cumulativeRatios[0] * totalSize));
          CleanupFragment.this.itemViews[i].setSize(String.valueOf(itemSizeText.format3()));
          CleanupFragment.this.itemViews[i].setUnit(String.valueOf(itemSizeText.unit));
          CleanupFragment.this.itemViews[i].invalidate();
        }
      }
    });
    // A repeat count of 0 plays the animation once over 1000 ms.
    this.sizeAnimator.setRepeatMode(ValueAnimator.RESTART);
    this.sizeAnimator.setRepeatCount(0);
    this.sizeAnimator.setDuration(1000L);
    this.sizeAnimator.start();
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS).sendView("CleanupManagerHome");
  }
  
  @Override
  public void onUpdated()
  {
    if (!isResumed()) {
      return;
    }
    final boolean noApps;
    if ((this.rarelyUsedAppManager.getStaleApps().size() == 0) && (this.rarelyUsedAppManager.getBigApps().size() == 0)) {
      noApps = true;
    } else {
      noApps = false;
    }
    // The view changes are posted to the handler rather than made directly, so they run on the
    // handler's looper.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The checked icon shows when the card is empty, and the button shows otherwise.
        CleanupFragment.this.rarelyUsedProgressBar.setVisibility(View.INVISIBLE);
        ImageView checkedIcon = CleanupFragment.this.rarelyUsedCheckedIcon;
        int i;
        if (noApps) {
          i = View.VISIBLE;
        } else {
          i = View.INVISIBLE;
        }
        checkedIcon.setVisibility(i);
        TextView button = CleanupFragment.this.rarelyUsedButton;
        if (!noApps) {
          i = View.VISIBLE;
        } else {
          i = View.INVISIBLE;
        }
        button.setVisibility(i);
        int textId;
        if (noApps) {
          textId = R.string.cleanup_no_rarely_used_apps_card_title;
        } else {
          textId = R.string.cleanup_manager_rarely_used_card_summary;
        }
        CleanupFragment.this.rarelyUsedBody.setText(CleanupFragment.this.resources.getString(textId));
        View.OnClickListener cardClickListener;
        if (noApps) {
          // A null listener leaves the empty card with no click action.
          cardClickListener = null;
        } else {
          cardClickListener = new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              RarelyUsedAppListFragment fragment = new RarelyUsedAppListFragment();
              FragmentManager fragmentManager = CleanupFragment.this.getActivity().getFragmentManager();
              fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("RarelyUsedAppFragment").commit();
              fragmentManager.executePendingTransactions();
            }
          };
        }
        CleanupFragment.this.rarelyUsedBorder.setOnClickListener(cardClickListener);
      }
    });
  }
}
