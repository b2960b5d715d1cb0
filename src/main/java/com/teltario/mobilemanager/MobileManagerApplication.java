/*
 * Process-wide hub that binds three services when the application is created and passes their
 * connection state on to registered listeners. The mobile manager service, the boost service and
 * the power saver each keep a current reference that is null while disconnected, and a listener
 * added while its service is connected is told at once. Connection callbacks walk a copy of each
 * list, so listeners may add or remove themselves meanwhile. A worker HandlerThread receives doze
 * lists through sendMessage and applies them to the DozeModeManager.
 */
package com.teltario.mobilemanager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.IBinder;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.teltario.applocklib.AppLockLib;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.dozemode.DozeModeManager;
import com.teltario.mobilemanager.firewall.NetworkManager;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.powersaver.BatteryEvent;
import com.teltario.mobilemanager.privacy.AppLockBridge;

import java.util.ArrayList;
import java.util.List;

public class MobileManagerApplication extends Application
{
  /**
   * Guarded by synchronizing on the list itself in addListener and removeListener.
   */
  List<ServiceListener> listeners = new ArrayList();
  DozeModeManager dozeModeManager;
  private ServiceConnection serviceConnection = new MobileManagerConnection(this);
  Runnable readyRunnable = new ReconnectTask(this);
  /**
   * Receives what 1 from DozeListHandler once a doze list has been applied.
   */
  Handler replyHandler = new MainHandler(this);
  Handler mHandler;
  private DozeListHandler workerHandler;
  /**
   * addListener tells a new listener at once when this is non-null.
   */
  IMobileManager service;
  PackageManager mPackageManager;
  /**
   * Read by FragmentActivity, which shows a not-supported dialog instead of its fragment when this
   * is false.
   */
  private boolean serviceBound = false;

  final void bindMobileManagerService()
  {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.teltario.mobilemanagerservice", "com.teltario.mobilemanagerservice.MobileManagerService"));
    // The result records only whether binding started, not whether a connection exists.
    this.serviceBound = getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
  }

  public final void addListener(ServiceListener listener)
  {
    if (listener != null)
    {
      synchronized (this.listeners)
      {
        this.listeners.add(listener);
      }
      // onConnected runs outside the lock, after the listener is already in the list. A null
      // listener is ignored entirely.
      if (this.service != null)
        listener.onConnected(this.service);
    }
  }

  public final void removeListener(ServiceListener listener)
  {
    synchronized (this.listeners)
    {
      this.listeners.remove(listener);
      return;
    }
  }

  public final IMobileManager getService()
  {
    return this.service;
  }

  public final DozeModeManager getDozeModeManager()
  {
    return this.dozeModeManager;
  }

  /**
   * Told when the task widget's boost service connects or goes away.
   */
  public interface BoostListener
  {
    void onConnected(BoostService service);

    void onDisconnected();
  }

  private final List<BoostListener> boostListeners = new ArrayList<BoostListener>();
  BoostService boostService;
  private final ServiceConnection boostConnection = new ServiceConnection()
  {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
      // Each list is walked as a copy, so a listener removing itself during its callback does not
      // disturb the loop. Each cleaner listener gets its own CleanerTask wrapping the service.
      boostService = BoostService.BoostServiceStub.asInterface(binder);
      for (BoostListener listener : new ArrayList<BoostListener>(boostListeners))
        listener.onConnected(boostService);
      for (CleanerListener listener : new ArrayList<CleanerListener>(cleanerListeners))
        listener.setCleaner(new CleanerTask(boostService));
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
      // Cleared before listeners run, so getBoostService already returns null inside
      // onDisconnected.
      boostService = null;
      for (BoostListener listener : new ArrayList<BoostListener>(boostListeners))
        listener.onDisconnected();
      for (CleanerListener listener : new ArrayList<CleanerListener>(cleanerListeners))
        listener.clearCleaner();
    }
  };

  final void bindBoostService()
  {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
    // The bind result is not kept, so only the connection callbacks track this service.
    getApplicationContext().bindService(intent, this.boostConnection, BIND_AUTO_CREATE);
  }

  /**
   * A listener added after the boost service connected is told at once.
   */
  public final void addBoostListener(BoostListener listener)
  {
    this.boostListeners.add(listener);
    if (this.boostService != null)
      listener.onConnected(this.boostService);
  }

  public final void removeBoostListener(BoostListener listener)
  {
    this.boostListeners.remove(listener);
  }

  /**
   * Handed a cleaner while the boost service is connected (the quick-settings memory cleaner).
   */
  public interface CleanerListener
  {
    void setCleaner(CleanerTask cleaner);

    void clearCleaner();
  }

  private final List<CleanerListener> cleanerListeners = new ArrayList<CleanerListener>();

  public final void addCleanerListener(CleanerListener listener)
  {
    this.cleanerListeners.add(listener);
    // Each listener added while connected gets a fresh CleanerTask over the current service.
    if (this.boostService != null)
      listener.setCleaner(new CleanerTask(this.boostService));
  }

  public final void removeCleanerListener(CleanerListener listener)
  {
    this.cleanerListeners.remove(listener);
  }

  /**
   * Told the power saver's state while its PowerSaverService is bound, and when it goes away.
   */
  public interface PowerStateListener
  {
    void onStateUpdated(BatteryEvent event);

    void onDisconnected();
  }

  private final List<PowerStateListener> powerStateListeners = new ArrayList<PowerStateListener>();
  BatteryEvent powerSaver;
  private final ServiceConnection powerSaverConnection = new ServiceConnection()
  {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
      // Listeners receive the service interface itself as the state object.
      powerSaver = BatteryEvent.PowerSaverStub.asInterface(binder);
      for (PowerStateListener listener : new ArrayList<PowerStateListener>(powerStateListeners))
        listener.onStateUpdated(powerSaver);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
      powerSaver = null;
      for (PowerStateListener listener : new ArrayList<PowerStateListener>(powerStateListeners))
        listener.onDisconnected();
    }
  };

  /**
   * A listener added while the power saver is bound is told its state at once.
   */
  public final void registerPowerStateListener(PowerStateListener listener)
  {
    this.powerStateListeners.add(listener);
    if (this.powerSaver != null)
      listener.onStateUpdated(this.powerSaver);
  }

  public final void unregisterPowerStateListener(PowerStateListener listener)
  {
    this.powerStateListeners.remove(listener);
  }

  public final BoostService getBoostService()
  {
    return this.boostService;
  }

  public final Looper getWorkerLooper()
  {
    // workerHandler is created only at the end of onCreate, so this method and sendMessage need
    // onCreate to have run.
    return this.workerHandler.getLooper();
  }

  public static boolean isTablet()
  {
    // Reads the system resources rather than this app's. A smallest width of 411 dp gives false,
    // and 600 dp or more gives true.
    return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
  }

  /**
   * Tablets are kept out of the power master's maximised layout, which is laid out for phones.
   */
  public static boolean isMaxLayoutExcluded()
  {
    return isTablet();
  }

  public final boolean isServiceBound()
  {
    return this.serviceBound;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Created on the thread running onCreate, so work posted here runs on that thread.
    this.mHandler = new Handler();
    bindMobileManagerService();
    bindBoostService();
    Intent powerSaverIntent = new Intent();
    powerSaverIntent.setComponent(new ComponentName("com.teltario.powersaver", "com.teltario.powersaver.PowerSaverService"));
    // Bound with BIND_AUTO_CREATE, so the service is created if it is not running. Its state
    // reaches listeners through powerSaverConnection.
    getApplicationContext().bindService(powerSaverIntent, this.powerSaverConnection, BIND_AUTO_CREATE);
    NetworkManager.init(this);
    // Screen off reaches only receivers registered at run time: the initializer's clear-memory pass.
    registerReceiver(Initializer.getInstance(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
    ApplicationsPool.init(getBaseContext());
    MobileManagerAnalytics.initialize(getBaseContext());
    // The privacy screens read the launcher's app lock through the library the host sets up; its
    // observers keep that state fresh while the app runs.
    new AppLockBridge().init(this);
    AppLockLib.getIns().registerContentObservers(this);
    this.dozeModeManager = new DozeModeManager();
    this.mPackageManager = getPackageManager();
    // Doze lists are applied on this thread, off the thread running onCreate, and the reply comes
    // back through replyHandler.
    HandlerThread dozeListThread = new HandlerThread("ReceiveDozeList");
    dozeListThread.start();
    this.workerHandler = new DozeListHandler(this, dozeListThread.getLooper());
  }

  public final void sendMessage(Message message)
  {
    // Queued for the worker thread, where DozeListHandler acts only on what 1 with a Bundle in
    // obj.
    this.workerHandler.sendMessage(message);
  }
}
