package com.teltario.mobilemanager.firewall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.teltario.mobilemanager.R;

/**
 * Applies the background restriction off the main thread behind a progress dialog.
 */
final class RestrictBackgroundTask
  extends AsyncTask<Boolean, Void, Void>
{
  final FirewallFragment fragment;
  ProgressDialog progressDialog;
  
  RestrictBackgroundTask(FirewallFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected final Void doInBackground(Boolean... params)
  {
    // The change is skipped if the fragment is no longer resumed or no value was passed.
    if ((this.fragment.isResumed()) && (params.length != 0)) {
      NetworkManager.getInstance(this.fragment.getActivity()).setRestrictBackground(params[0]);
    }
    return null;
  }
  
  @Override
  protected final void onPostExecute(Void result)
  {
    // The dialog is dismissed whether or not the fragment is still visible; its window may
    // already be gone if the activity was destroyed meanwhile.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      try {
        this.progressDialog.dismiss();
      } catch (IllegalArgumentException ignored) {
        // The window was already detached from the window manager.
      }
    }
    this.progressDialog = null;
  }
  
  @Override
  protected final void onPreExecute()
  {
    if (this.fragment.isResumed())
    {
      Context context = this.fragment.getActivity();
      this.progressDialog = ProgressDialog.show(context, null, context.getText(R.string.processing), true, false);
    }
  }
}
