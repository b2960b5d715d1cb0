/*
 * Feeds each animator frame's value, a float from 0 to 1 set up in onCreateView, to the dashboard
 * as its slide offset.
 */
package com.teltario.mobilemanager.firewall;

import android.animation.ValueAnimator;

final class ProgressAnimationListener
	implements ValueAnimator.AnimatorUpdateListener
{
	final NetControlFragment fragment;

	ProgressAnimationListener(NetControlFragment fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		this.fragment.dashboard.setSlideOffset(((Float)animator
				.getAnimatedValue()).floatValue());
	}
}
