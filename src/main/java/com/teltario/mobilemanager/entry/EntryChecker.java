/*
 * Reports whether the device can place voice calls by asking the system telephony service, and
 * treats a missing service as not capable.
 */
package com.teltario.mobilemanager.entry;

import android.content.Context;
import android.telephony.TelephonyManager;

public class EntryChecker {
	
    Context context;
    
    public EntryChecker (Context context) {
	this.context = context;
    }
    
    public boolean isVoiceCapable() {
	TelephonyManager phoneManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	return phoneManager != null && phoneManager.isVoiceCapable();
    }
}
