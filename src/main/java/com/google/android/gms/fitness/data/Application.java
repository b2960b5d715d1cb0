/*
 * Holds an application's package name, an optional description and an optional account name, plus
 * a version code, and writes them to a Parcel through ApplicationCreator. Equality and hashing use
 * only the three strings, so two instances that differ only in version code compare equal.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class Application implements SafeParcelable {
    /**
     * Built with the Play services version code as text, which is passed as the description.
     */
    public static final Application GMS_APPLICATION = new Application("com.google.android.gms",
            String.valueOf(com.google.android.gms.common.GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE), null);
    /**
     * Android rebuilds instances from a Parcel through this creator.
     */
    public static final Parcelable.Creator<Application> CREATOR = new ApplicationCreator();
    private final int versionCode;
    private final String packageName;
    private final String description;
    private final String accountName;

    Application(int versionCode, String packageName, String description, String accountName) {
        this.versionCode = versionCode;
        // checkNotNull throws when packageName is null, which is why fieldsEqual can call
        // packageName.equals without a null check.
        this.packageName = (String) Preconditions.checkNotNull((Object) packageName);
        // the passed description is kept as given
        this.description = description;
        this.accountName = accountName;
    }

    public Application(String packageName, String description, String accountName) {
        // New instances always get version code 1.
        this(1, packageName, description, accountName);
    }

    private boolean fieldsEqual(Application application) {
        // packageName is compared with equals because the constructor rejects null; description
        // and accountName may be null, and Objects.equal treats two nulls as equal. versionCode is
        // not compared.
        return packageName.equals(application.packageName) && Objects.equal(description, application.description) && Objects.equal(accountName, application.accountName);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public String getAccountName() {
        return accountName;
    }

    int getVersionCode() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Application && fieldsEqual((Application) o);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that fieldsEqual compares, so equal instances share a hash.
        return Objects.hashCode(packageName, description, accountName);
    }

    @Override
    public String toString() {
        // Example: package "a", description null and account "b" print as Application{a:null:b}.
        return String.format("Application{%s:%s:%s}", packageName, description, accountName);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ApplicationCreator.writeApplication(this, parcel, i);
    }
}
