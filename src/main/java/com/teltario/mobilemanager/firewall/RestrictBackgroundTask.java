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
    // The dialog is dismissed only while the fragment is visible, so it can stay open if the user
    // left meanwhile.
    if ((this.progressDialog != null) && (this.fragment.isVisible())) {
      this.progressDialog.dismiss();
    }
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
