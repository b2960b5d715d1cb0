/*
 * Parcelable creator that rebuilds an AppOpsState.OpsTemplate through its Parcel constructor and
 * allocates typed arrays of it.
 */
package com.teltario.mobilemanager.applications;

import android.os.Parcel;
import android.os.Parcelable;

final class OpsTemplateCreator implements Parcelable.Creator<AppOpsState.OpsTemplate> {
	public final AppOpsState.OpsTemplate createFromParcel(Parcel source) {
		return new AppOpsState.OpsTemplate(source);
	}

	public final AppOpsState.OpsTemplate[] newArray(int size) {
		return new AppOpsState.OpsTemplate[size];
	}
}
