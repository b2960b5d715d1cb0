/*
 * Contract that turns an e.a_2 value into an ai.
 */
package com.google.android.gms.tagmanager;

interface y {

  ai a(com.google.android.gms.internal.e.a_2 rawValue);
}
