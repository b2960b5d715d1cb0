/*
 * Contract with one method taking a list of hs.a_2 and a list of strings.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.internal.hs;

import java.util.List;

interface x {

  void a(List<hs.a_2> tags, List<String> macros);
}
