/*
 * Click handler for the setup button that opens the fragment's detail screen through openDetail.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;

final class SetupClickListener
	implements View.OnClickListener
{
	final NetControlFragment fragment;

	SetupClickListener(NetControlFragment fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.openDetail();
	}
}
