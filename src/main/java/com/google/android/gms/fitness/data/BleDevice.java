/*
 * Describes a device by an address, a name, a list of supported profile strings and a list of
 * DataType values, exposing both lists as read-only views. Equality and hashing cover all four
 * fields, and writing to a Parcel goes through BleDeviceCreator.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.ListUtils;

import java.util.Collections;
import java.util.List;

public class BleDevice implements SafeParcelable {
    public static final Parcelable.Creator<BleDevice> CREATOR = new BleDeviceCreator();
    private final int versionCode;
    private final String address;
    private final String name;
    private final List<String> supportedProfiles;
    private final List<DataType> dataTypes;

    BleDevice(int versionCode, String address, String name, List<String> supportedProfiles, List<DataType> dataTypes) {
        this.versionCode = versionCode;
        this.address = address;
        this.name = name;
        // unmodifiableList wraps the caller's lists instead of copying them, so later changes made
        // through the original lists still show here; a null list makes it throw.
        this.supportedProfiles = Collections.unmodifiableList(supportedProfiles);
        this.dataTypes = Collections.unmodifiableList(dataTypes);
    }

    private boolean fieldsEqual(BleDevice device) {
        // name and address are dereferenced directly, so equals throws on an instance whose name
        // or address is null; the two lists are compared with ListUtils.listsEqual.
        return name.equals(device.name) && address.equals(device.address) && ListUtils.listsEqual(device.supportedProfiles, supportedProfiles) && ListUtils.listsEqual(dataTypes, device.dataTypes);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the read-only view, so add or remove calls by callers throw
     * UnsupportedOperationException.
     */
    public List<String> getSupportedProfiles() {
        return supportedProfiles;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof BleDevice && fieldsEqual((BleDevice) o);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that fieldsEqual compares.
        return Objects.hashCode(name, address, supportedProfiles, dataTypes);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("name", name).add("address", address).add("dataTypes", dataTypes).add("supportedProfiles", supportedProfiles).toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        BleDeviceCreator.writeBleDevice(this, parcel, i);
    }
}
