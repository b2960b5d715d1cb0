package com.teltario.mobilemanager.powersaver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Binder interface of the power saver's PowerSaverService (package com.teltario.powersaver), as
 * PowerSaverManager and the battery-stats readers call it. PowerSaverStub is the service side;
 * asInterface hands callers a proxy, or the service itself within one process.
 */
public interface BatteryEvent extends IInterface {
    ArrayList<Integer> getExtBatteryLifeFlag() throws RemoteException;

    int getBatteryCareMode() throws RemoteException;

    boolean getBatteryCareEnable() throws RemoteException;

    void switchMode(int mode) throws RemoteException;

    void updateSchedulerChargingStartTime(long time) throws RemoteException;

    void updateSchedulerStartTime(String startTime) throws RemoteException;

    void enableService(boolean enabled) throws RemoteException;

    void updateBrightnessRatio(int ratio) throws RemoteException;

    void updateSchedulerChargingDueTime(long time) throws RemoteException;

    void updateSchedulerDueTime(String dueTime) throws RemoteException;

    void updateIsWarningActionBarInitialized(boolean initialized) throws RemoteException;

    boolean getServiceState() throws RemoteException;

    void updateCPUStatusPref(int state) throws RemoteException;

    void setWifiScanEnabled(boolean enabled) throws RemoteException;

    int getPowerSaverMode() throws RemoteException;

    void updateBrightnessPref(int brightness) throws RemoteException;

    void setExtBatteryLifeEnabled(boolean enabled) throws RemoteException;

    int getCPUStatus() throws RemoteException;

    void updateNetworkPref(int state) throws RemoteException;

    void setAirplaneModeEnabled(boolean enabled) throws RemoteException;

    int getBrightness() throws RemoteException;

    void updatePowerSavingWarningActionbarEnabled(int mode) throws RemoteException;

    void updateIsShowWarningNotification(boolean enabled) throws RemoteException;

    int getNetwork() throws RemoteException;

    void setGpsStateEnabled(int locationMode) throws RemoteException;

    void updateSchedulerEnableState(boolean enabled) throws RemoteException;

    int getTriggerLevel() throws RemoteException;

    void updateSchedulerChargingEnableState(boolean enabled) throws RemoteException;

    void updateTriggerUsageMode(int mode) throws RemoteException;

    long getBatteryRemainTime() throws RemoteException;

    void updateTriggerLevel(int level) throws RemoteException;

    void setBatteryCareEnable(boolean enabled) throws RemoteException;

    int getBatteryRemainTimeStatus() throws RemoteException;

    void updateSchedulerUsageMode(int mode) throws RemoteException;

    boolean getIsWarningActionBarInitialized() throws RemoteException;

    void switchBatteryCareMode(int mode) throws RemoteException;

    int getPowerSavingWarningActionbarEnabled() throws RemoteException;

    int isGpsStateEnabled() throws RemoteException;

    boolean getIsShowWarningNotification() throws RemoteException;

    boolean getSchedulerEnableState() throws RemoteException;

    void startDrainAppsActivity() throws RemoteException;

    void clearAllDrainApps() throws RemoteException;

    String getSchedulerStartTime() throws RemoteException;

    String getSchedulerDueTime() throws RemoteException;

    int getSchedulerUsageMode() throws RemoteException;

    double getCurrentLevelState() throws RemoteException;

    String getModelRemainingTimeRuleState() throws RemoteException;

    boolean getSchedulerChargingEnableState() throws RemoteException;

    long getSchedulerChargingStartTime() throws RemoteException;

    long getSchedulerChargingDueTime() throws RemoteException;

    ArrayList<Long> getScheduledCharging80DB() throws RemoteException;

    byte[] getStats() throws RemoteException;

    String[] getAlignAppUids() throws RemoteException;

    void setAlignApps(String[] componentKeys, String[] uids) throws RemoteException;

    boolean isAlignAppsConfigured() throws RemoteException;

    void setAlignAppsConfigured() throws RemoteException;

    abstract class PowerSaverStub extends Binder implements BatteryEvent {
        private static final String DESCRIPTOR = "com.teltario.mobilemanager.powersaver.BatteryEvent";

        static final int TRANSACTION_getExtBatteryLifeFlag = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getBatteryCareMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBatteryCareEnable = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_switchMode = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateSchedulerChargingStartTime = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateSchedulerStartTime = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_enableService = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_updateBrightnessRatio = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_updateSchedulerChargingDueTime = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_updateSchedulerDueTime = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateIsWarningActionBarInitialized = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getServiceState = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_updateCPUStatusPref = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setWifiScanEnabled = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getPowerSaverMode = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_updateBrightnessPref = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setExtBatteryLifeEnabled = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getCPUStatus = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_updateNetworkPref = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setAirplaneModeEnabled = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getBrightness = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_updatePowerSavingWarningActionbarEnabled = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_updateIsShowWarningNotification = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getNetwork = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setGpsStateEnabled = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_updateSchedulerEnableState = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getTriggerLevel = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_updateSchedulerChargingEnableState = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_updateTriggerUsageMode = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getBatteryRemainTime = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_updateTriggerLevel = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setBatteryCareEnable = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getBatteryRemainTimeStatus = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_updateSchedulerUsageMode = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getIsWarningActionBarInitialized = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_switchBatteryCareMode = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getPowerSavingWarningActionbarEnabled = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_isGpsStateEnabled = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getIsShowWarningNotification = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getSchedulerEnableState = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_startDrainAppsActivity = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_clearAllDrainApps = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_getSchedulerStartTime = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getSchedulerDueTime = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getSchedulerUsageMode = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getCurrentLevelState = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getModelRemainingTimeRuleState = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getSchedulerChargingEnableState = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getSchedulerChargingStartTime = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getSchedulerChargingDueTime = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getScheduledCharging80DB = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getStats = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getAlignAppUids = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_setAlignApps = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_isAlignAppsConfigured = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_setAlignAppsConfigured = IBinder.FIRST_CALL_TRANSACTION + 55;

        public PowerSaverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BatteryEvent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof BatteryEvent) {
                return (BatteryEvent) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_getExtBatteryLifeFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<Integer> _result = getExtBatteryLifeFlag();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getBatteryCareMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBatteryCareMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getBatteryCareEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getBatteryCareEnable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_switchMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    switchMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSchedulerChargingStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _time = data.readLong();
                    updateSchedulerChargingStartTime(_time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSchedulerStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    String _startTime = data.readString();
                    updateSchedulerStartTime(_startTime);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableService: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    enableService(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateBrightnessRatio: {
                    data.enforceInterface(DESCRIPTOR);
                    int _ratio = data.readInt();
                    updateBrightnessRatio(_ratio);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSchedulerChargingDueTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _time = data.readLong();
                    updateSchedulerChargingDueTime(_time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSchedulerDueTime: {
                    data.enforceInterface(DESCRIPTOR);
                    String _dueTime = data.readString();
                    updateSchedulerDueTime(_dueTime);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateIsWarningActionBarInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _initialized = (0 != data.readInt());
                    updateIsWarningActionBarInitialized(_initialized);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServiceState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getServiceState();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateCPUStatusPref: {
                    data.enforceInterface(DESCRIPTOR);
                    int _state = data.readInt();
                    updateCPUStatusPref(_state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWifiScanEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setWifiScanEnabled(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPowerSaverMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPowerSaverMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateBrightnessPref: {
                    data.enforceInterface(DESCRIPTOR);
                    int _brightness = data.readInt();
                    updateBrightnessPref(_brightness);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExtBatteryLifeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setExtBatteryLifeEnabled(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCPUStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getCPUStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateNetworkPref: {
                    data.enforceInterface(DESCRIPTOR);
                    int _state = data.readInt();
                    updateNetworkPref(_state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAirplaneModeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setAirplaneModeEnabled(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBrightness();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updatePowerSavingWarningActionbarEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    updatePowerSavingWarningActionbarEnabled(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateIsShowWarningNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    updateIsShowWarningNotification(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getNetwork();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setGpsStateEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int _locationMode = data.readInt();
                    setGpsStateEnabled(_locationMode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSchedulerEnableState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    updateSchedulerEnableState(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTriggerLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getTriggerLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateSchedulerChargingEnableState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    updateSchedulerChargingEnableState(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateTriggerUsageMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    updateTriggerUsageMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBatteryRemainTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getBatteryRemainTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_updateTriggerLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _level = data.readInt();
                    updateTriggerLevel(_level);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBatteryCareEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setBatteryCareEnable(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBatteryRemainTimeStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBatteryRemainTimeStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateSchedulerUsageMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    updateSchedulerUsageMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIsWarningActionBarInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getIsWarningActionBarInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_switchBatteryCareMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    switchBatteryCareMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPowerSavingWarningActionbarEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPowerSavingWarningActionbarEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isGpsStateEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = isGpsStateEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getIsShowWarningNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getIsShowWarningNotification();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSchedulerEnableState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getSchedulerEnableState();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startDrainAppsActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startDrainAppsActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearAllDrainApps: {
                    data.enforceInterface(DESCRIPTOR);
                    clearAllDrainApps();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSchedulerStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSchedulerStartTime();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSchedulerDueTime: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSchedulerDueTime();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSchedulerUsageMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getSchedulerUsageMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentLevelState: {
                    data.enforceInterface(DESCRIPTOR);
                    double _result = getCurrentLevelState();
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }
                case TRANSACTION_getModelRemainingTimeRuleState: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getModelRemainingTimeRuleState();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSchedulerChargingEnableState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getSchedulerChargingEnableState();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSchedulerChargingStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getSchedulerChargingStartTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getSchedulerChargingDueTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getSchedulerChargingDueTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getScheduledCharging80DB: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<Long> _result = getScheduledCharging80DB();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getStats: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = getStats();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getAlignAppUids: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = getAlignAppUids();
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_setAlignApps: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _componentKeys = data.createStringArray();
                    String[] _uids = data.createStringArray();
                    setAlignApps(_componentKeys, _uids);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAlignAppsConfigured: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAlignAppsConfigured();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setAlignAppsConfigured: {
                    data.enforceInterface(DESCRIPTOR);
                    setAlignAppsConfigured();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BatteryEvent {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ArrayList<Integer> getExtBatteryLifeFlag() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<Integer> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getExtBatteryLifeFlag, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readArrayList(BatteryEvent.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getBatteryCareMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBatteryCareMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getBatteryCareEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBatteryCareEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void switchMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_switchMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSchedulerChargingStartTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_updateSchedulerChargingStartTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSchedulerStartTime(String startTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(startTime);
                    remote.transact(TRANSACTION_updateSchedulerStartTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableService(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_enableService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBrightnessRatio(int ratio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ratio);
                    remote.transact(TRANSACTION_updateBrightnessRatio, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSchedulerChargingDueTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_updateSchedulerChargingDueTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSchedulerDueTime(String dueTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dueTime);
                    remote.transact(TRANSACTION_updateSchedulerDueTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateIsWarningActionBarInitialized(boolean initialized) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(initialized ? 1 : 0);
                    remote.transact(TRANSACTION_updateIsWarningActionBarInitialized, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getServiceState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServiceState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateCPUStatusPref(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_updateCPUStatusPref, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWifiScanEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setWifiScanEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPowerSaverMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPowerSaverMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateBrightnessPref(int brightness) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(brightness);
                    remote.transact(TRANSACTION_updateBrightnessPref, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setExtBatteryLifeEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setExtBatteryLifeEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCPUStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCPUStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateNetworkPref(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_updateNetworkPref, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAirplaneModeEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setAirplaneModeEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBrightness() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBrightness, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updatePowerSavingWarningActionbarEnabled(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_updatePowerSavingWarningActionbarEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateIsShowWarningNotification(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_updateIsShowWarningNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNetwork() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getNetwork, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setGpsStateEnabled(int locationMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(locationMode);
                    remote.transact(TRANSACTION_setGpsStateEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSchedulerEnableState(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_updateSchedulerEnableState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTriggerLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTriggerLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateSchedulerChargingEnableState(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_updateSchedulerChargingEnableState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateTriggerUsageMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_updateTriggerUsageMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getBatteryRemainTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBatteryRemainTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateTriggerLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    remote.transact(TRANSACTION_updateTriggerLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBatteryCareEnable(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setBatteryCareEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBatteryRemainTimeStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBatteryRemainTimeStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateSchedulerUsageMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_updateSchedulerUsageMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsWarningActionBarInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIsWarningActionBarInitialized, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void switchBatteryCareMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_switchBatteryCareMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPowerSavingWarningActionbarEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPowerSavingWarningActionbarEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int isGpsStateEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isGpsStateEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getIsShowWarningNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIsShowWarningNotification, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSchedulerEnableState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerEnableState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startDrainAppsActivity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_startDrainAppsActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAllDrainApps() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_clearAllDrainApps, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSchedulerStartTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerStartTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSchedulerDueTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerDueTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getSchedulerUsageMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerUsageMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public double getCurrentLevelState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                double _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentLevelState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readDouble();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getModelRemainingTimeRuleState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getModelRemainingTimeRuleState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getSchedulerChargingEnableState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerChargingEnableState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getSchedulerChargingStartTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerChargingStartTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getSchedulerChargingDueTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSchedulerChargingDueTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<Long> getScheduledCharging80DB() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<Long> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getScheduledCharging80DB, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readArrayList(BatteryEvent.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getStats() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStats, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String[] getAlignAppUids() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAlignAppUids, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAlignApps(String[] componentKeys, String[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(componentKeys);
                    _data.writeStringArray(uids);
                    remote.transact(TRANSACTION_setAlignApps, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAlignAppsConfigured() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isAlignAppsConfigured, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAlignAppsConfigured() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_setAlignAppsConfigured, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
