package com.teltario.mobilemanager;

/**
 * The app as the start and the tests run it: the other programs' stand-ins are installed before
 * MobileManagerApplication binds them, the way a device has them installed before the app starts.
 */
public class StartApplication extends MobileManagerApplication {
    @Override
    public void onCreate() {
        Start.installStandIns(this);
        super.onCreate();
    }
}
