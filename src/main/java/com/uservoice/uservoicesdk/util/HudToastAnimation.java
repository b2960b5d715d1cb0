package com.uservoice.uservoicesdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.uservoice.uservoicesdk.R;

/**
 * Shown over the store page after "rate us": a toast that tells the user to scroll down to the
 * stars, lifted by uf_sdk_scroll_toast_translate_y from the bottom.
 */
public class HudToastAnimation implements Runnable {

    private final Context mContext;

    public HudToastAnimation(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.uf_sdk_animation_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(R.string.uf_sdk_scroll_up_toast);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                mContext.getResources().getInteger(R.integer.uf_sdk_scroll_toast_translate_y));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
