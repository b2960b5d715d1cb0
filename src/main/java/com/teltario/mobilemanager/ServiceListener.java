/*
 * Callbacks a component registers to hear when the mobile manager service binds or drops.
 */
package com.teltario.mobilemanager;

public abstract interface ServiceListener
{
  public abstract void onConnected(IMobileManager service);
  
  public abstract void onServiceDisconnected();
}
