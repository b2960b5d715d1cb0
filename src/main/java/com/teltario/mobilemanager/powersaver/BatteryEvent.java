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
    ArrayList<Integer> getUidList() throws RemoteException;

    int getBatteryLevelThreshold() throws RemoteException;

    boolean isDataSaving() throws RemoteException;

    void setLevel(int level) throws RemoteException;

    void setStartTime(long time) throws RemoteException;

    void setProfileName(String name) throws RemoteException;

    void setPowerSaving(boolean enabled) throws RemoteException;

    void setMaxLevel(int ratio) throws RemoteException;

    void setRemainingTime(long time) throws RemoteException;

    void setVersion(String version) throws RemoteException;

    void setNotificationOn(boolean on) throws RemoteException;

    boolean isActive() throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    void setScreenOff(boolean enabled) throws RemoteException;

    int getLevel() throws RemoteException;

    void setBrightness(int brightness) throws RemoteException;

    void setAlwaysOn(boolean enabled) throws RemoteException;

    int getState() throws RemoteException;

    void setTimeout(int state) throws RemoteException;

    void setLocked(boolean enabled) throws RemoteException;

    int getCount() throws RemoteException;

    void setCpuFreq(int mode) throws RemoteException;

    void setDataSaving(boolean enabled) throws RemoteException;

    int getMaxLevel() throws RemoteException;

    void setDuration(int state) throws RemoteException;

    void setBluetoothEnabled(boolean enabled) throws RemoteException;

    int getCpuFreq() throws RemoteException;

    void setSuperPowerSaving(boolean enabled) throws RemoteException;

    void setThreshold(int mode) throws RemoteException;

    long getInterval() throws RemoteException;

    void setCount(int level) throws RemoteException;

    void setTurboEnabled(boolean enabled) throws RemoteException;

    int getIndex() throws RemoteException;

    void setIndex(int index) throws RemoteException;

    boolean isNotificationOn() throws RemoteException;

    void setPowerMode(int mode) throws RemoteException;

    int getThreshold() throws RemoteException;

    int getDuration() throws RemoteException;

    boolean isPowerSaving() throws RemoteException;

    boolean isBluetoothEnabled() throws RemoteException;

    void reset() throws RemoteException;

    void start() throws RemoteException;

    String getProfileName() throws RemoteException;

    String getVersion() throws RemoteException;

    int getPriority() throws RemoteException;

    double getRatio() throws RemoteException;

    String getDescription() throws RemoteException;

    boolean isSuperPowerSaving() throws RemoteException;

    long getStartTime() throws RemoteException;

    long getRemainingTime() throws RemoteException;

    ArrayList<Long> getAlarmTimes() throws RemoteException;

    byte[] getStats() throws RemoteException;

    String[] getAlignAppUids() throws RemoteException;

    void setAlignApps(String[] componentKeys, String[] uids) throws RemoteException;

    boolean isAlignAppsConfigured() throws RemoteException;

    void setAlignAppsConfigured() throws RemoteException;

    abstract class PowerSaverStub extends Binder implements BatteryEvent {
        private static final String DESCRIPTOR = "com.teltario.mobilemanager.powersaver.BatteryEvent";

        static final int TRANSACTION_getUidList = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getBatteryLevelThreshold = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isDataSaving = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setLevel = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setStartTime = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setProfileName = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setPowerSaving = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setMaxLevel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setRemainingTime = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setVersion = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setNotificationOn = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isActive = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setPriority = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setScreenOff = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getLevel = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setBrightness = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setAlwaysOn = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setLocked = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setCpuFreq = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setDataSaving = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getMaxLevel = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setDuration = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setBluetoothEnabled = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getCpuFreq = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setSuperPowerSaving = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setThreshold = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getInterval = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setCount = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setTurboEnabled = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getIndex = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setIndex = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_isNotificationOn = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setPowerMode = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getThreshold = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_isPowerSaving = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_isBluetoothEnabled = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_getProfileName = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getPriority = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getRatio = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getDescription = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_isSuperPowerSaving = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getStartTime = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getRemainingTime = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getAlarmTimes = IBinder.FIRST_CALL_TRANSACTION + 50;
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
                case TRANSACTION_getUidList: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<Integer> _result = getUidList();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getBatteryLevelThreshold: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBatteryLevelThreshold();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isDataSaving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isDataSaving();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _level = data.readInt();
                    setLevel(_level);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _time = data.readLong();
                    setStartTime(_time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProfileName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _name = data.readString();
                    setProfileName(_name);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPowerSaving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setPowerSaving(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMaxLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _ratio = data.readInt();
                    setMaxLevel(_ratio);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRemainingTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _time = data.readLong();
                    setRemainingTime(_time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _version = data.readString();
                    setVersion(_version);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _on = (0 != data.readInt());
                    setNotificationOn(_on);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isActive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isActive();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPriority: {
                    data.enforceInterface(DESCRIPTOR);
                    int _priority = data.readInt();
                    setPriority(_priority);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setScreenOff: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setScreenOff(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int _brightness = data.readInt();
                    setBrightness(_brightness);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAlwaysOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setAlwaysOn(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    int _state = data.readInt();
                    setTimeout(_state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setLocked(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setCpuFreq: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    setCpuFreq(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDataSaving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setDataSaving(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMaxLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getMaxLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _state = data.readInt();
                    setDuration(_state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBluetoothEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setBluetoothEnabled(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCpuFreq: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getCpuFreq();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSuperPowerSaving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setSuperPowerSaving(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setThreshold: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    setThreshold(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getInterval();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _level = data.readInt();
                    setCount(_level);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTurboEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _enabled = (0 != data.readInt());
                    setTurboEnabled(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int _index = data.readInt();
                    setIndex(_index);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isNotificationOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isNotificationOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPowerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _mode = data.readInt();
                    setPowerMode(_mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getThreshold: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getThreshold();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isPowerSaving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPowerSaving();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBluetoothEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isBluetoothEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProfileName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getProfileName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPriority: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPriority();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRatio: {
                    data.enforceInterface(DESCRIPTOR);
                    double _result = getRatio();
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }
                case TRANSACTION_getDescription: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDescription();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isSuperPowerSaving: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSuperPowerSaving();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStartTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getStartTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getRemainingTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getRemainingTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getAlarmTimes: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<Long> _result = getAlarmTimes();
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
            public ArrayList<Integer> getUidList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<Integer> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUidList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readArrayList(BatteryEvent.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getBatteryLevelThreshold() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBatteryLevelThreshold, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isDataSaving() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDataSaving, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    remote.transact(TRANSACTION_setLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setStartTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_setStartTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setProfileName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_setProfileName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPowerSaving(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setPowerSaving, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMaxLevel(int ratio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ratio);
                    remote.transact(TRANSACTION_setMaxLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRemainingTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_setRemainingTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVersion(String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(version);
                    remote.transact(TRANSACTION_setVersion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationOn(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    remote.transact(TRANSACTION_setNotificationOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isActive, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPriority(int priority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(priority);
                    remote.transact(TRANSACTION_setPriority, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setScreenOff(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setScreenOff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setBrightness(int brightness) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(brightness);
                    remote.transact(TRANSACTION_setBrightness, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAlwaysOn(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setAlwaysOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setTimeout(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_setTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLocked(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setLocked, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCpuFreq(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setCpuFreq, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDataSaving(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setDataSaving, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMaxLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMaxLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDuration(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    remote.transact(TRANSACTION_setDuration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBluetoothEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setBluetoothEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCpuFreq() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCpuFreq, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSuperPowerSaving(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setSuperPowerSaving, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setThreshold(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setThreshold, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getInterval() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getInterval, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCount(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    remote.transact(TRANSACTION_setCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTurboEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setTurboEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIndex() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIndex, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setIndex(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    remote.transact(TRANSACTION_setIndex, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isNotificationOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isNotificationOn, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPowerMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(TRANSACTION_setPowerMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getThreshold() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getThreshold, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPowerSaving() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPowerSaving, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBluetoothEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isBluetoothEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProfileName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProfileName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPriority() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPriority, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public double getRatio() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                double _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRatio, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readDouble();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDescription, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSuperPowerSaving() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSuperPowerSaving, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getStartTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStartTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getRemainingTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRemainingTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ArrayList<Long> getAlarmTimes() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ArrayList<Long> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAlarmTimes, _data, _reply, 0);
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
