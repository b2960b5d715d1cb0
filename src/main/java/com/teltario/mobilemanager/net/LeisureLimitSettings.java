/*
 * Edits the leisure-time data limit for one network: a byte limit, an on/off switch, and a daily
 * start and end time. onCreate picks the network template from the "net_id" argument, and
 * onActivityCreated fetches the NetworkManager. onResume registers this fragment for service
 * callbacks, and onConnected then loads the settings into mLeisureLimitInfo and fills the views.
 * The switch and the time pickers write changes through setLeisureInfo at once. A limit typed into
 * the text field only changes mLeisureLimitInfo in memory; it is written when onPause calls
 * save().
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;

import java.util.Calendar;

public class LeisureLimitSettings extends Fragment
       implements ServiceListener{

    private TextView mLeisureLimitText;
    private Switch mLeisureLimitSwitch;
    
    private TextView mLeisureStartText;
    private TextView mLeisureEndText;
    
    private UnitSelector mUnitSelector;
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Working copy of the settings that every edit changes; it stays null until onConnected runs
     * updateLeisureLimit.
     */
    private NetworkManager.LeisureLimitInfo mLeisureLimitInfo;
    
    /**
     * Bytes per displayed unit: 1048576 for MB or 1073741824 for GB. It divides the byte limit for
     * display and multiplies the typed value back into bytes.
     */
    private long mLimitUnit;
    private int mNetId = 1;
    private NetworkTemplate mTemplate;
    private NetworkManager mNetManager;
    
    private IMobileManager mService;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        activity.getActionBar().setTitle(R.string.net_policy_leisure_time_limit);
        mNetManager = NetworkManager.getInstance(activity);
    }    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network id falls back to 1 when the arguments have no "net_id".
        mNetId  = getArguments().getInt("net_id", 1);
        Context context = getActivity();
        mTemplate = NetworkManager.getTemplate(context, mNetId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.net_policy_leisure_limit, container, false);
        mLeisureLimitText = (TextView)root.findViewById(R.id.leisureTimeTotalText);     
        ToggleButton unitMbToggle = (ToggleButton)root.findViewById(R.id.unitMbToggle);
        ToggleButton unitGbToggle = (ToggleButton)root.findViewById(R.id.unitGbToggle);

        mUnitSelector = new UnitSelector(unitMbToggle, unitGbToggle);
        mUnitSelector.setUnitSelectedListener(new UnitSelector.OnUnitSelectedListener() {
            
            @Override
            public void onUnitSelected(int unit) {
                // Unit 0 means MB and unit 1 means GB; any other value leaves mLimitUnit as it
                // was. The same byte limit is then shown again in the new unit, so 1536 MB becomes
                // 1.5 GB.
                if(unit == 0) {
                    mLimitUnit = 1024 * 1024;
                } else if(unit == 1) {
                    mLimitUnit= 1024 * 1024 * 1024;
                }
                refreshLimitValue();
            }
        });
        
        mLeisureStartText = (TextView)root.findViewById(R.id.leisureLimitStartText);
        mLeisureEndText = (TextView)root.findViewById(R.id.leisureLimitEndText);
        mLeisureLimitSwitch = (Switch)root.findViewById(R.id.leisureLimitSwitch);
        
        View.OnClickListener timeClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clicks that come before onConnected has loaded the settings are ignored.
                if (mLeisureLimitInfo == null) {
                    return;
                }
                int id = v.getId();
                int hour = 0;
                int minute = 0;
                
                // The picker opens on the stored start or end time, depending on which button was
                // clicked.
                if (id == R.id.leisureLimitStartBtn) {
                    hour = mLeisureLimitInfo.startHour;
                    minute = mLeisureLimitInfo.startMinute;
                } else if(id == R.id.leisureLimitEndBtn) {
                    hour = mLeisureLimitInfo.endHour;
                    minute = mLeisureLimitInfo.endMinute;
                }
                
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay,
                                    int minute) {                               
                                Context context = view.getContext();
                                // The id captured from the click decides which end of the window
                                // the chosen time replaces. The change is stored at once, and both
                                // labels are drawn again.
                                if (id == R.id.leisureLimitStartBtn) {
                                    mLeisureLimitInfo.startHour = hourOfDay;
                                    mLeisureLimitInfo.startMinute = minute;
                                } else if(id == R.id.leisureLimitEndBtn) {
                                    mLeisureLimitInfo.endHour = hourOfDay;
                                    mLeisureLimitInfo.endMinute = minute;
                                }
                                
                                NetworkManager nm = NetworkManager.getInstance(context);
                                nm.setLeisureInfo(mTemplate, mLeisureLimitInfo);
                                updateLeisureTime();
                            }
                        }, hour, minute, true); // is 24 hour view
                tpd.show(getFragmentManager(), "timePicker");
            }
        };
        
        View leisureLimitStart = root.findViewById(R.id.leisureLimitStartBtn);
        leisureLimitStart.setOnClickListener(timeClickListener);
        
        View leisureLimitEnd = root.findViewById(R.id.leisureLimitEndBtn);
        leisureLimitEnd.setOnClickListener(timeClickListener);
        
        return root;
    }    
    
    @Override
    public void onPause() {
        super.onPause();
        // Stores a limit typed into the text field, because the text watcher only updates the
        // in-memory copy.
        save();
        MobileManagerApplication app = (MobileManagerApplication)(getActivity().getApplication());
        app.removeListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads NetworkManager's policy before this fragment registers again for service
        // callbacks.
        mNetManager.refreshPolicy();
        MobileManagerApplication app = (MobileManagerApplication)(getActivity().getApplication());
        app.addListener(this);
    }
    
    @Override
    public void onConnected(IMobileManager service) {
        // Each connection replaces the working copy with freshly loaded settings and redraws every
        // control.
        mService = service;
        updateLeisureLimit();
    }
    
    @Override
    public void onServiceDisconnected() {
        mService = null;
    }

    private void refreshLimitValue() {
        // Nothing is shown while the fragment is not resumed.
        if(!isResumed()) {
            return;
        }        
        // The watcher is detached while the text is set, so the formatted value is not parsed back
        // into the limit. Rounding in the display could otherwise change the stored bytes.
        mLeisureLimitText.removeTextChangedListener(mLimitTextWatcher);
        // For example, 3221225472 bytes in GB gives 3.0. A limit of zero or below is shown as 0.
        float limit =(float)mLeisureLimitInfo.limit / mLimitUnit ;
        mLeisureLimitText.setText(NetworkManager.formatDecimal(
                limit > 0 ? limit : 0));
        mLeisureLimitText.addTextChangedListener(mLimitTextWatcher);
    }
    
    private void save() {        
        mNetManager.setLeisureInfo(mTemplate, mLeisureLimitInfo);
    }
     
    private void updateLeisureLimit() {
        // Builds a new LeisureLimitInfo from the stored settings, so later edits go to this
        // working object until setLeisureInfo is called.
        mLeisureLimitInfo = new NetworkManager.LeisureLimitInfo(mNetManager.getLeisureInfo(mTemplate));

        // The old listener is removed before setChecked, so showing the loaded state does not
        // write it straight back.
        mLeisureLimitSwitch.setOnCheckedChangeListener(null);
        mLeisureLimitSwitch.setChecked(mLeisureLimitInfo.enabled);
        mLeisureLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mLeisureLimitInfo == null) {
                    return;
                }
                Context context = buttonView.getContext();
                NetworkManager nm = NetworkManager.getInstance(context);
                mLeisureLimitInfo.enabled = isChecked;
                nm.setLeisureInfo(mTemplate, mLeisureLimitInfo);
            }
        });
        
        // The unit is chosen by size. A limit of 1 GB or more is shown in GB, for example
        // 2147483648 bytes as 2.0 GB, and anything smaller is shown in MB, for example 536870912
        // bytes as 512 MB.
        if (mLeisureLimitInfo.limit >= 1024 * 1024 * 1024) {
            mLimitUnit = 1024 * 1024 * 1024;
        } else {
            mLimitUnit = 1024 * 1024;
        }
        
        refreshLimitValue();
        // The selector is set to match the chosen unit: 0 for MB and 1 for GB.
        mUnitSelector.setUnit(mLimitUnit == 1024 * 1024 ? 0 : 1);
        updateLeisureTime();
    }
    
    private void updateLeisureTime() {
        Context context = getActivity();
        // Only the hour and minute are changed on the shared calendar. The text follows the
        // device's 12- or 24-hour time format.
        mCalendar.set(Calendar.HOUR_OF_DAY, mLeisureLimitInfo.startHour);
        mCalendar.set(Calendar.MINUTE, mLeisureLimitInfo.startMinute);
        String time = DateFormat.getTimeFormat(context).format(mCalendar.getTimeInMillis());
        mLeisureStartText.setText(time);
        
        mCalendar.set(Calendar.HOUR_OF_DAY, mLeisureLimitInfo.endHour);
        mCalendar.set(Calendar.MINUTE, mLeisureLimitInfo.endMinute);
        time = DateFormat.getTimeFormat(context).format(mCalendar.getTimeInMillis());
        // An end time earlier than the start time means the window crosses midnight, so the end
        // time gets the next-day format.
        if(mLeisureLimitInfo.endHour < mLeisureLimitInfo.startHour
                || (mLeisureLimitInfo.endHour == mLeisureLimitInfo.startHour
                && mLeisureLimitInfo.endMinute < mLeisureLimitInfo.startMinute)) {
            // Equal start and end times keep the plain format. For example, a window from 22:00 to
            // 06:00 gets the next-day format, but one from 08:00 to 08:00 does not.
            time = context.getString(R.string.net_policy_leisure_time_end_format, time);
        }
        mLeisureEndText.setText(time);
    }

    private TextWatcher mLimitTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {  
            try {
                // The typed number is multiplied by the current unit, so "1.5" in GB becomes
                // 1610612736 bytes. Text that cannot be parsed, such as an empty field, throws
                // inside the try. The exception is swallowed and the previous limit stays.
                mLeisureLimitInfo.limit = (long)(Float.parseFloat(s.toString()) * mLimitUnit);
            } catch (Exception e) {
            }
        }
    };
}
