/*
 * A preference that opens a legal URL through urlOpener when tapped, then runs the normal
 * Preference click handling; urlOpener must be assigned before any click.
 */
package com.teltario.commonui.aboutpreference;

import android.content.Context;
import android.preference.Preference;

public class TermsOfUseDigitalContentPreference extends Preference {

    LegalUrlOpener urlOpener ;
    
    @Override
    protected void onClick() {
        urlOpener.openUrl();
        super.onClick();
    }

    protected TermsOfUseDigitalContentPreference(Context context) {
        super(context);
    }
    
}
