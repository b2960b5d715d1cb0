/*
 * Passes adapter policy changes to the fragment, recomputing its header checkboxes whenever a
 * per-app rule changes.
 */
package com.teltario.mobilemanager.firewall;

final class FirewallPolicyListener
  implements PolicyChangeListener
{
  final FirewallFragment fragment;
  
  FirewallPolicyListener(FirewallFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPolicyChanged()
  {
    this.fragment.updatePermissionBoxes();
  }
}
