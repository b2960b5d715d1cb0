/*
 * Caches a section header's views, kept as the header view's tag for reuse.
 */
package com.teltario.mobilemanager.autostart;

import android.view.View;
import android.widget.TextView;

final class SectionViewHolder
{
  View azIcon;
  TextView sectionName;
  View sectionTypeView;
  TextView typeText;
}
