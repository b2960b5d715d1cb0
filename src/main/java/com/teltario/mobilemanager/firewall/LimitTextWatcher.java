/*
 * Parses the typed limit into bytes and, while the fragment is resumed, recomputes the warning
 * byte figure from the current percentage.
 */
package com.teltario.mobilemanager.firewall;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.widget.TextView;

final class LimitTextWatcher
    implements TextWatcher
{
    final DataRestrictFragment owner;

    LimitTextWatcher(DataRestrictFragment frg)
    {
        owner = frg;
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
        // The text is multiplied by the selected unit, e.g. "2" in GiB gives 2,147,483,648. Text
        // that does not parse leaves limitBytes unchanged.
        try
        {
            owner.limitBytes = (long)(Float.parseFloat(text.toString()) * (float)owner.limitUnit);
        } catch (Exception e){}
        if(owner.isResumed())
        {
            // Warning bytes = percentage × limit / 100, e.g. 80% of 2 GiB ≈ 1.6 GiB. A percentage
            // that does not parse shows as 0 bytes.
            long limit = 0L;
            try
            {
                Float value = Float.parseFloat(owner.warningPctText.getText().toString());
                limit = (long)(value * (float)owner.limitBytes / 100F);
            } catch(Exception e) {}
            TextView warningtext = owner.warningText;
            String formatted = Formatter.formatFileSize(owner.getActivity(), limit);
            warningtext.setText(formatted);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
