/*
 * Scans incoming SMS with the malware scan engine and opens a warning dialog when the engine flags
 * the message or a URL in it. handleIntent is the entry point and drops the intent unless the
 * "preSafeEnabled" preference (default true) is on and VirusScanHelper reports the engine
 * initialized. scanSmsIntent decodes the PDUs with extractMessages, joins the bodies, stamps the
 * current time and hands everything to SmsScanTask. That task scans off the main thread and judges
 * the result back on the UI thread.
 */
package com.teltario.mobilemanager.scanvirus.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.teltario.mobilemanager.scanvirus.dialogs.DialogActivity;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.MessageScanResultContainer;
import com.avast.android.sdk.engine.MessageType;
import com.avast.android.urlinfo.UrlCheckResultStructure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SmsController {
    private static SmsController instance;
    private Context context;
    private SharedPreferences preferences;

    private SmsController(Context context) {
        this.context = context;
        // This is the same preference file name that VirusScanner reads, so one "preSafeEnabled"
        // switch gates both SMS and package scans.
        preferences = context.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);

    }

    /**
     * The instance is created on the first call and reused afterwards, so the context passed on
     * any later call is ignored.
     */
    public static SmsController getInstance(Context context) {
        if (instance == null) {
            instance = new SmsController(context);
        }
        return instance;
    }

    private void scanSmsIntent(Intent intent) {
        android.telephony.SmsMessage[] smsMessage = extractMessages(intent);
        if (smsMessage != null) {

            MessageType type = MessageType.SMS;
            // phoneNo is overwritten on each pass, so the last part's sender is kept, while bodies
            // are appended in PDU order; for example, parts "Hello " and "world" become "Hello
            // world". A zero-length PDU array skips the loop and still scans with empty sender and
            // body.
            String phoneNo = "";
            String message = "";

            for (int i = 0; i < smsMessage.length; ++i) {
                phoneNo = smsMessage[i].getOriginatingAddress();
                message += smsMessage[i].getMessageBody().toString();
            }

            // This is the time of scanning, not the SMS timestamp, formatted as yyyy/MM/dd HH:mm
            // in the default locale; it is only passed on to the warning dialog.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            String date = sdf.format(new Date());

            // The engine call blocks, so it runs in the task's background step rather than on the
            // caller's thread.
            new SmsScanTask(context, type, phoneNo, message, date).execute();
        }
    }

    /**
     * Builds one SmsMessage per raw PDU from the "pdus" extra. The first format tried follows the
     * phone type: PHONE_TYPE_CDMA tries "3gpp2" first.
     */
    private static android.telephony.SmsMessage[] extractMessages(Intent intent) {
        Object[] pduObjects = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pdus = new byte[pduObjects.length][];
        for (int i = 0; i < pduObjects.length; i++) {
            // Each element of the extra must be a byte[] holding one raw PDU, because the cast
            // here requires it.
            pdus[i] = (byte[]) pduObjects[i];
        }
        SmsMessage[] messages = new android.telephony.SmsMessage[pdus.length];

        for (int i = 0; i < messages.length; i++) {
            int phoneType = TelephonyManager.getDefault().getCurrentPhoneType();
            String format = (TelephonyManager.PHONE_TYPE_CDMA == phoneType) ? "3gpp2" : "3gpp";
            messages[i] = android.telephony.SmsMessage.createFromPdu(pdus[i], format);
            // retry with the other format when the first one does not decode
            if (messages[i] == null || messages[i].mWrappedSmsMessage == null) {
                // The fallback is always the opposite of the first choice: 3gpp on CDMA, otherwise
                // 3gpp2. Whatever the second attempt returns is stored without a further check.
                String fallbackFormat = (TelephonyManager.PHONE_TYPE_CDMA == phoneType) ? "3gpp" : "3gpp2";
                messages[i] = android.telephony.SmsMessage.createFromPdu(pdus[i], fallbackFormat);
            }
        }
        return messages;
    }

    public void handleIntent(Intent intent) {
        // Both conditions must hold. A disabled preference or an engine that failed or never ran
        // init ends the call with only a log line.
        if (!preferences.getBoolean("preSafeEnabled", true) || !VirusScanHelper.getInstance(context.getApplicationContext()).isInitialized()) {
            Log.i("SmsController", "SmsController not allow");
            return;
        }
        String action = intent.getAction();
        // Only this custom received action is scanned; every other action is ignored silently.
        if (action != null && action.equals("asus.intent.action.ACTION_SMS_RECEIVED")) {
            scanSmsIntent(intent);
        }
    }

    /**
     * Captures the message fields at construction so the background scan and the later dialog use
     * the same values.
     */
    private class SmsScanTask extends AsyncTask<Void, Void, MessageScanResultContainer> {
        private Context context;
        private MessageType messageType;
        private String sender;
        private String body;
        private String date;


        SmsScanTask(Context context, MessageType messageType, String sender, String body, String date) {
            // The application context is kept, which is why the dialog launch below needs
            // FLAG_ACTIVITY_NEW_TASK.
            this.context = context.getApplicationContext();
            this.messageType = messageType;
            this.sender = sender;
            this.body = body;
            this.date = date;
        }

        private void showWarningDialog() {
            Intent intent = new Intent(context, DialogActivity.class);
            // The dialog type travels as the intent action, taken from the enum's toString, while
            // the message details go in extras.
            intent.setAction(DialogActivity.DialogType.TYPE_MALICIOUS_MESSAVGE.toString());
            intent.putExtra("number", sender);
            intent.putExtra("message", body);
            intent.putExtra("date", date);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // SINGLE_TOP reuses a DialogActivity that is already on top instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }

        @Override
        protected MessageScanResultContainer doInBackground(Void... params) {
            return scanMessage(params);
        }

        @Override
        protected void onPostExecute(MessageScanResultContainer container) {
            onScanResult(container);
        }

        protected MessageScanResultContainer scanMessage(Void... params) {
            return EngineInterface.scanMessage(context, null, messageType, sender, body, null, 2);
        }

        protected void onScanResult(MessageScanResultContainer scanResultContainer) {
            // With no container nothing is shown, even if the message would have been flagged.
            if (scanResultContainer == null) {
                Log.w("SmsController", "avast scanResultContainer == null");
                return;
            }

            boolean preparedWarningDialog = false;
            // A generic detection, blacklisted sender or suspicious result sets the flag, and
            // other results leave it. The flag only moves from false to true, so the order of
            // results does not matter.
            Iterator<MessageScanResultContainer.MessageScanResultStructure> iterator = scanResultContainer.messageScanResults.iterator();
            while (iterator != null && iterator.hasNext()) {
                MessageScanResultContainer.MessageScanResultStructure structure = iterator.next();
                Log.d("SmsController", "MessageScanResultStructure = " + structure.result);
                switch (structure.result) {
                    case RESULT_GENERIC_DETECTION:
                    case RESULT_SENDER_BLACKLIST:
                    case RESULT_SUSPICIOUS:
                        preparedWarningDialog = true;
                        break;
                }
            }

            // Without URL detections, the decision rests on the message results alone.
            if (scanResultContainer.getUrlDetections() == null) {
                Log.d("SmsController", "avast scanResultContainer getUrlDetections == null");
                if (preparedWarningDialog) {
                    showWarningDialog();
                }
                return;
            }
            // Each URL maps to a list of check results, and any malware, phishing or suspicious
            // entry sets the flag. For example, a clean message body with one phishing URL still
            // shows the dialog.
            Iterator<Map.Entry<String, List<UrlCheckResultStructure>>> urlIterator = scanResultContainer.getUrlDetections().entrySet().iterator();

            while (urlIterator != null && urlIterator.hasNext()) {
                Map.Entry<String, List<UrlCheckResultStructure>> entry = urlIterator.next();
                Log.d("SmsController", "scan avast url =" + entry.getKey());
                Iterator<UrlCheckResultStructure> resultIterator = entry.getValue().iterator();
                while (resultIterator != null && resultIterator.hasNext()) {
                    UrlCheckResultStructure structure = resultIterator.next();
                    Log.d("SmsController", "avast url Result = " + structure.checkResult);
                    switch (structure.checkResult) {
                        case RESULT_MALWARE:
                        case RESULT_PHISHING:
                        case RESULT_SUSPICIOUS:
                            preparedWarningDialog = true;
                            break;
                    }
                }
            }

            // At most one dialog is opened per scan, however many hits were found.
            if (preparedWarningDialog) {
                showWarningDialog();
            }
        }
    }
}
