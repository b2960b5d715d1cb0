/*
 * Resolves one of three legal-document URLs from string resources according to linkType, then
 * opens it with a view intent, showing a short toast instead when no activity can handle the URL.
 */
package com.teltario.commonui.aboutpreference;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

public class LegalUrlOpener {

    private String url ;
    private Context context ;
    // 0: privacy policy, 1: terms of use notice, otherwise: terms of use for digital content
    private int linkType ;

    public void openUrl() {
        // Exactly one resource string is loaded: 0 selects the privacy policy, 1 the terms-of-use
        // notice, and any other value (for example 5 or -1) the digital-content terms.
        let : {
            if (linkType == 0) {
                url = context.getResources().getString(R.string.asus_commonui_privacy_policy_url);
                break let;
            } else if (linkType == 1) {
                url = context.getResources().getString(R.string.asus_commonui_terms_of_use_notice_url);
                break let;
            } else {
                url = context.getResources().getString(R.string.asus_commonui_terms_of_use_digital_content_url);
            }
        };
        
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        // If the handling activity already exists in the task, it is brought to the front instead
        // of a new copy being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.asus_commonui_no_url_handler), Toast.LENGTH_SHORT).show();
        }
    }
    
}
