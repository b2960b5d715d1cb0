/*
 * Shows alert dialogs for threats found by scanning (a list of infected apps, one app, an APK
 * file, an SMS message or a plain file), and runs a storage-permission request flow. The intent
 * action names a DialogType constant, and doIntentAction routes it to one builder method. The
 * malware builders go through showDialog, which raises activeDialogCount. Their click listeners
 * lower it again, and dismissDialog ends the task once it reaches zero. When the connected
 * IMobileManager service is present, deletes and disables go through it; otherwise the user is
 * sent to system settings. The permission path runs requestReadStoragePermission, then
 * showPermissionDialog, then the system prompt, then onRequestPermissionsResult, which starts or
 * stops PreSafeService; onStart rechecks grants after a detour to settings.
 */
package com.teltario.mobilemanager.scanvirus.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.requestpermission.RequestPermission;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultData;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultDataList;
import com.teltario.mobilemanager.scanvirus.data.ScanWhitelist;
import com.teltario.mobilemanager.scanvirus.manualscan.ManualScanner;
import com.teltario.mobilemanager.scanvirus.services.PreSafeService;
import com.avast.android.sdk.engine.ScanResultStructure;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

/**
 * Registered with the application as a ServiceListener in onCreate, so the service field follows
 * the remote connection for as long as the activity lives.
 */
public class DialogActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, ServiceListener {
    private static final String TAG = "DialogActivity";
    /**
     * Set by onConnected and cleared by onServiceDisconnected. It is null until the connection
     * arrives, so every action that uses it checks for null first or falls back to a settings
     * screen.
     */
    private IMobileManager service;
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so results from any
     * other request code are ignored.
     */
    final int requestCode = 1;
    /**
     * Filled by requestStoragePermission before the explanation dialog appears. The dialog's allow
     * button asks for these permissions only when this field is non-null.
     */
    private String[] pendingPermissions;
    /**
     * Set only when the never-ask dialog sends the user to this app's settings page. onStart reads
     * it to recheck the grants when the user comes back.
     */
    private boolean returnedFromSettings = false;
    /**
     * Number of malware dialogs still open. showDialog adds one after each show, and each malware
     * click listener subtracts one before dismissing. For example, two intents give a count of 2;
     * the first click leaves 1 and the task stays, and the second click leaves 0 and dismissDialog
     * ends the task.
     */
    private int activeDialogCount = 0;

    /**
     * The constant names are also the intent action strings, because doIntentAction parses the
     * action with valueOf.
     */
    public enum DialogType {
        TYPE_MALICIOUS_ALL_APP,
        TYPE_MALICIOUS_APP,
        TYPE_MALICIOUS_APK,
        TYPE_MALICIOUS_MESSAVGE,
        TYPE_MALICIOUS_FILE,
        TYPE_REQUEST_PERMISSION,
    }

    /**
     * Chooses the button set in showPermissionDialog: a normal request can be retried in place,
     * while a never-ask-again denial can only be undone from system settings.
     */
    public enum PermDialogType {
        TYPE_NORMAL_PERM,
        TYPE_NEVER_ASK_PERM,
    }

    /**
     * Called from both onCreate and onNewIntent, so an intent that arrives while the activity is
     * open adds another dialog on top of any already shown.
     */
    private void doIntentAction() {
        String action = getIntent().getAction();
        // Enum.valueOf throws IllegalArgumentException for an action that matches no constant, and
        // NullPointerException for a missing action.
        DialogType dialogType = DialogType.valueOf(action);
        Log.d(TAG, "doIntentAction, Intent type=" + dialogType.name());
        switch (dialogType) {
            case TYPE_MALICIOUS_ALL_APP:
                showMaliciousAllAppDialog();
                break;
            case TYPE_MALICIOUS_APP:
                showMaliciousAppDialog();
                break;
            case TYPE_MALICIOUS_APK:
                showMaliciousApkDialog();
                break;
            case TYPE_MALICIOUS_MESSAVGE:
                showMaliciousMessageDialog();
                break;
            case TYPE_MALICIOUS_FILE:
                showMaliciousFileDialog();
                break;
            case TYPE_REQUEST_PERMISSION:
                requestReadStoragePermission();
                break;
        }
    }

    /**
     * Callers must lower activeDialogCount before calling this. The task ends only when no counted
     * dialog is left.
     */
    private void dismissDialog(DialogInterface di) {
        di.dismiss();
        if (activeDialogCount <= 0) {
            finishAndRemoveTask();
        }
    }

    /**
     * Builds a non-cancelable alert from the pre_safe_dialog layout. A spanned message takes
     * priority over the plain one. Buttons are added only when a listener is given, and that one
     * listener serves both buttons, which tell themselves apart by the which argument.
     */
    private void showDialog(DialogType type, Bitmap bitmap, String msg, SpannableStringBuilder msgSp, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pre_safe_dialog, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.icon);
        TextView messageView = (TextView) dialogView.findViewById(R.id.message);
        builder.setTitle(this.getResources().getString(R.string.presafe_malware_title));
        // The type sets the image source and button labels. The app-list type hides the image
        // entirely. App and APK types show the composed bitmap only when one was built, and
        // message and file types use fixed drawables. Any other type leaves the layout's default
        // image.
        switch (type) {
            case TYPE_MALICIOUS_ALL_APP:
                imageView.setVisibility(View.GONE);
                if (onClickListener != null) {
                    builder.setPositiveButton(R.string.uninstall, onClickListener);
                    builder.setNegativeButton(R.string.cancel, onClickListener);
                }
                break;
            case TYPE_MALICIOUS_APP:
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                if (onClickListener != null) {
                    builder.setPositiveButton(R.string.presafe_malware_uninstall, onClickListener);
                    builder.setNegativeButton(R.string.presafe_malware_ignore, onClickListener);
                }
                break;
            case TYPE_MALICIOUS_APK:
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                if (onClickListener != null) {
                    builder.setPositiveButton(R.string.presafe_malware_delete, onClickListener);
                    builder.setNegativeButton(R.string.presafe_malware_ignore, onClickListener);
                }
                break;
            case TYPE_MALICIOUS_MESSAVGE:
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.asus_mobilemanager_virus_sms));
                if (onClickListener != null) {
                    builder.setPositiveButton(R.string.presafe_malware_go_delete, onClickListener);
                    builder.setNegativeButton(R.string.presafe_malware_ignore, onClickListener);
                }
                break;
            case TYPE_MALICIOUS_FILE:
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.asus_mobilemanager_virus_file));
                if (onClickListener != null) {
                    builder.setPositiveButton(R.string.presafe_malware_delete, onClickListener);
                    builder.setNegativeButton(R.string.presafe_malware_ignore, onClickListener);
                }
                break;
        }
        // msgSp wins even when msg is also set. If both are null, the message view keeps the
        // layout's text.
        if (msgSp != null) {
            messageView.setText(msgSp);
        } else {
            if (msg != null) {
                messageView.setText(msg);
            }
        }
        builder.setView(dialogView);
        // The title icon is this application's own icon, not the flagged app's.
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            Drawable icon = pm.getApplicationIcon(getPackageName());
            // The insets are given in dp and scaled to pixels. At 480 dpi, density is 480/160 =
            // 3.0, so the left inset is 9 px and the right inset is -6 px, which pulls the icon's
            // right edge out by 6 px.
            float dpi = this.getResources().getDisplayMetrics().densityDpi;
            float density = dpi / DisplayMetrics.DENSITY_DEFAULT;
            InsetDrawable drawable = new InsetDrawable(icon, (int) (3.0f * density), 0, (int) (-2.0f * density), 0);
            builder.setIcon(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "PackageManager.NameNotFoundException err");
        }
        AlertDialog alertDialog = builder.create();
        // Back and outside taps cannot close the dialog, so only a button click closes it. The
        // listeners' decrements therefore match the increment below.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Counted only after show() returns, so a build or show failure never leaves the count
        // raised.
        ++activeDialogCount;
    }

    /**
     * Shows a plain-message permission dialog whose buttons depend on type. It is not counted in
     * activeDialogCount, because its buttons close the task themselves or hand off to the
     * permission result.
     */
    private void showPermissionDialog(PermDialogType type, String title, String message, String posBtn, String negBtn, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        DialogInterface.OnClickListener onClickListener;
        switch (type) {
            case TYPE_NORMAL_PERM:
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pendingPermissions != null) {
                            // The result comes back to onRequestPermissionsResult under
                            // this.requestCode; that method decides whether the task closes.
                            ActivityCompat.requestPermissions(DialogActivity.this, pendingPermissions, requestCode);
                        }

                    }
                };
                builder.setPositiveButton(posBtn, onClickListener);
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the permission also stops PreSafeService before closing the
                        // task.
                        Intent intent = new Intent(DialogActivity.this, PreSafeService.class);
                        DialogActivity.this.stopService(intent);
                        DialogActivity.this.finishAndRemoveTask();
                    }
                };
                builder.setNegativeButton(negBtn, onClickListener);
                break;
            case TYPE_NEVER_ASK_PERM:
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where a permission
                        // denied with never-ask-again can still be granted. The flag set
                        // afterwards makes onStart recheck the grants when the user returns.
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(i);
                        returnedFromSettings = true;
                    }
                };
                builder.setPositiveButton(posBtn, onClickListener);
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAndRemoveTask();
                    }
                };
                builder.setNegativeButton(negBtn, onClickListener);
                break;
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    /**
     * The permissions are stored before the dialog is built, because the allow button's listener
     * reads pendingPermissions later, when it is clicked. permissionLabel is inserted into the
     * dialog's message text.
     */
    private void requestStoragePermission(String[] permissions, String permissionLabel) {
        pendingPermissions = permissions;
        this.showPermissionDialog(
                PermDialogType.TYPE_NORMAL_PERM,
                this.getResources().getString(R.string.request_permission_dialog_title),
                this.getResources().getString(R.string.request_permission_install, permissionLabel),
                this.getResources().getString(R.string.request_permission_allow),
                this.getResources().getString(R.string.request_permission_cancel),
                false);
    }

    /**
     * Returns true for any state other than PERMISSION_GRANTED, so it also treats permissions not
     * declared by the app as denied.
     */
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * First tries a plain File.delete(). If that returns false, the service deletes the path
     * instead. The toast appears after either path. If the service call throws, for example
     * because service is still null, the exception is caught and logged and no toast appears.
     */
    private void deleteMaliciousFile(String path) {
        try {
            File file = new File(path);
            boolean result = file.delete();
            if (!result) {
                Log.d(TAG, "deleteFile use services");
                service.deleteFile(path);
            }
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.presafe_malware_delete_finish), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.w(TAG, "exception for deleteFile", e);
        }
    }

    /**
     * Acts only when the permission is still denied. If it is already granted, no dialog is shown
     * and nothing else is started.
     */
    private void requestReadStoragePermission() {
        if (isPermissionDenied(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String[] permissions =
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
            String permissionLabel;
            permissionLabel = RequestPermission.getPermissionLabel(permissions[0], this.getApplicationContext());
            requestStoragePermission(permissions, permissionLabel);
        }
    }

     /**
      * Reads the secure setting user_setup_complete with a default of 0. Any read failure also
      * counts as not complete, so only a stored value of exactly 1 returns true.
      */
     private boolean isSetupComplete() {
        int setupCompleteValue = 0;
        try {
            setupCompleteValue = Settings.Secure.getInt(getApplicationContext().getContentResolver(), "user_setup_complete", 0);
        } catch (Exception e) {
            Log.d(TAG, "get user_setup_complete SettingNotFoundException");
        }
        return setupCompleteValue == 1;
    }

    /**
     * Lists the infected apps from the asusScanList parcelable extra in one dialog. Uninstall
     * removes them through the service when it is available; otherwise it opens the system app
     * settings.
     */
    private void showMaliciousAllAppDialog() {
        PackageManager pm = this.getApplicationContext().getPackageManager();
        final AsusScanResultDataList asusScanList = (AsusScanResultDataList) getIntent().getParcelableExtra("asusScanList");
        final ArrayList<AsusScanResultData> dataList = asusScanList.getResults();
        String message = "";
        message += this.getResources().getString(R.string.privacy_malware_detected_summary);
        message += "\n\n";
        int count = asusScanList.getVirusCount();
        // Lines are numbered only when the list reports two or more viruses. With a count of 3 and
        // one listed app whitelisted, the text reads "1. A" and "2. B". The counter advances only
        // for apps that are actually listed.
        boolean isMultiInfected = (count >= 2);
        int num = 0;
        for (AsusScanResultData asusData : dataList) {
            String label = "";
            String pkgName = asusData.getPackageName();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                if (ai != null) {
                    // If the lookup throws, label stays the empty string, and the line is still
                    // added with an empty name.
                    label = (String) pm.getApplicationLabel(ai);
                } else {
                    label = "(unknown)";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any of these three scan result codes counts as a threat for the message text.
            if (asusData.getResultType() == ScanResultStructure.ScanResult.RESULT_ERROR_UNNAMED_VIRUS.getResult()
                    || asusData.getResultType() == ScanResultStructure.ScanResult.RESULT_INFECTED.getResult()
                    || asusData.getResultType() == ScanResultStructure.ScanResult.RESULT_SUSPICIOUS.getResult()) {
                // Whitelisted packages are left out of the text only. The uninstall loop below
                // picks packages by isVirus(), a different test.
                if (ScanWhitelist.isWhitelisted(pkgName)) {
                    continue;
                }
                if (isMultiInfected) {
                    num++;
                    message += num + ". ";
                }
                message += label + "\n";
            }
        }
        // Receives the result of each deletePackage call and only logs the package name.
        final IPackageDeleteObserver observer = new IPackageDeleteObserver.Stub() {
            @Override
            public void packageDeleted(String packageName, int returnCode) {
                Log.d(TAG, "package: " + packageName + " is uninstalled");
            }
        };
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The count is lowered here, but this listener ends with finish() rather than
                // dismissDialog, so the activity closes whether or not other dialogs are still
                // counted.
                --activeDialogCount;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        ServiceVersionChecker checker = new ServiceVersionChecker(getApplicationContext());
                        // The service path needs both a connected service and
                        // ServiceVersionChecker reporting enabled. Otherwise control falls to the
                        // settings-screen branch.
                        if (service != null && checker.isEnabled()) {
                            ArrayList<AsusScanResultData> deleteList = new ArrayList<>();
                            for (AsusScanResultData data : dataList) {
                                if ((data != null) && data.isVirus()) {
                                    service.deletePackage(data.getPackageName(), observer);
                                    deleteList.add(data);
                                }
                            }
                            // The uninstalled entries go out in a broadcast, under the key
                            // deleteList inside a bundle stored as the extra "package", for
                            // receivers of ManualScanner.updatePackageDeleteAction.
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("deleteList", deleteList);
                            Intent intent = new Intent(ManualScanner.updatePackageDeleteAction);
                            intent.putExtra("package", bundle);
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.presafe_malware_uninstall_finish), Toast.LENGTH_LONG).show();
                        } else {
                            // Two or more viruses open the general application list. Exactly one
                            // opens the details page of the first entry with isVirus() set. A
                            // count of 0 starts no screen.
                            Intent intent = new Intent();
                            if (asusScanList.getVirusCount() >= 2) {
                                intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                                DialogActivity.this.finish();
                                startActivity(intent);
                            } else if (asusScanList.getVirusCount() == 1) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                for (AsusScanResultData asusData : dataList) {
                                    if ((asusData != null) && asusData.isVirus()) {
                                        intent.setData(Uri.fromParts("package", asusData.getPackageName(), null));
                                        DialogActivity.this.finish();
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                            // Skips the finish() below; each branch that starts a settings screen
                            // has already called finish() before startActivity.
                            return;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DialogActivity.this.finish();
            }
        };
        showDialog(DialogType.TYPE_MALICIOUS_ALL_APP, null, message, null, onClickListener);
    }

    /**
     * Warns about one installed app, named by the packageName extra. Its icon is composed with a
     * virus badge at the bottom-right corner.
     */
    private void showMaliciousAppDialog() {
        final String pkgName = getIntent().getStringExtra("packageName");
        Bitmap icon = null;
        String label = null;
        PackageManager pm = this.getApplicationContext().getPackageManager();
        Drawable d = null;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.asus_mobilemanager_virus);
        try {
            d = pm.getApplicationIcon(pkgName);
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            if (ai != null) {
                label = (String) pm.getApplicationLabel(ai);
            } else {
                label = "(unknown)";
            }
            // The cast works only for a BitmapDrawable. Any other drawable throws
            // ClassCastException, which the generic catch absorbs; icon then stays null and
            // showDialog keeps the layout's image.
            Bitmap bIcon = ((BitmapDrawable) d).getBitmap();
            // Scales the icon by 1.5 and truncates to whole pixels: a 96x96 icon becomes 144x144.
            // The badge is then drawn so its bottom-right corner meets the canvas corner; a 48x48
            // badge lands at (96, 96).
            Bitmap virusBitmap = Bitmap.createScaledBitmap(bIcon, (int) (bIcon.getWidth() * 1.5), (int) (bIcon.getHeight() * 1.5), false);
            icon = Bitmap.createBitmap(virusBitmap.getWidth(), virusBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(icon);
            c.drawBitmap(virusBitmap, 0, 0, null);
            c.drawBitmap(bitmap, virusBitmap.getWidth() - bitmap.getWidth(), virusBitmap.getHeight() - bitmap.getHeight(), null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                --activeDialogCount;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        ServiceVersionChecker checker = new ServiceVersionChecker(getApplicationContext());
                        // Through the service, the app is disabled rather than uninstalled, and
                        // the named installer package is force-stopped with the argument -1.
                        if (service != null && checker.isEnabled()) {
                            service.disablePackage(pkgName);
                            service.forceStopPackage("com.google.android.packageinstaller", -1);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.presafe_malware_uninstall_finish), Toast.LENGTH_LONG).show();
                        } else {
                            // Without the service, the user gets this app's details page in system
                            // settings, and the activity finishes before the page starts.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", pkgName, null));
                            DialogActivity.this.finish();
                            startActivity(intent);
                            return;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissDialog(dialog);
            }
        };
        String message = String.format(this.getResources().getString(R.string.presafe_malware_content_uninstall), label);
        SpannableStringBuilder sRet = new SpannableStringBuilder(message);
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
        StyleSpan bsSpan = new StyleSpan(Typeface.BOLD);
        // The red span covers characters 0 to label.length(). It matches the label only when the
        // formatted string starts with it.
        if (label != null) {
            int start = 0;
            int end = label.length();
            sRet.setSpan(fgSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        showDialog(DialogType.TYPE_MALICIOUS_APP, icon, null, sRet, onClickListener);
    }

    /**
     * Warns about an APK file. The filePath extra must be an absolute file URI, because File(URI)
     * throws IllegalArgumentException otherwise, and that call runs before the try block.
     */
    private void showMaliciousApkDialog() {
        PackageManager pm = getPackageManager();
        final String filePath = new File(URI.create(getIntent().getStringExtra("filePath"))).getPath();
        String label = "";
        Bitmap icon = null;
        try {
            // getPackageArchiveInfo reads the APK without installing it. Pointing sourceDir and
            // publicSourceDir at the file lets loadIcon and loadLabel read the archive's own
            // resources.
            PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
            pi.applicationInfo.sourceDir = filePath;
            pi.applicationInfo.publicSourceDir = filePath;
            Drawable d = pi.applicationInfo.loadIcon(pm);
            label = pi.applicationInfo.loadLabel(pm).toString();

            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.asus_mobilemanager_virus);
            Bitmap iconOr = ((BitmapDrawable) d).getBitmap();
            // Fixed width of 270 px, with the height kept in proportion by integer division. A
            // 192x144 icon gives 144*270/192 = 202 px.
            int width = 270;
            // Scale to a fixed width while keeping the icon's aspect ratio
            Bitmap virusBitmap = Bitmap.createScaledBitmap(iconOr, width, iconOr.getHeight() * width / iconOr.getWidth(), false);
            icon = Bitmap.createBitmap(virusBitmap.getWidth(), virusBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(icon);
            c.drawBitmap(virusBitmap, 0, 0, null);
            c.drawBitmap(bitmap, virusBitmap.getWidth() - bitmap.getWidth(), virusBitmap.getHeight() - bitmap.getHeight(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                --activeDialogCount;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        // The force-stop runs only when the service is connected.
                        // deleteMaliciousFile runs on the positive button either way.
                        if (service != null) {
                            service.forceStopPackage("com.google.android.packageinstaller", -1);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    deleteMaliciousFile(filePath);
                }
                dismissDialog(dialog);
            }
        };
        String message = String.format(this.getResources().getString(R.string.presafe_malware_content_delete), label);
        SpannableStringBuilder sRet = new SpannableStringBuilder(message);
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
        StyleSpan bsSpan = new StyleSpan(Typeface.BOLD);
        int start = 0;
        // With the empty-string label left by a failed parse, end is 0 and the span covers no
        // text.
        int end = label.length();
        sRet.setSpan(fgSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        showDialog(DialogType.TYPE_MALICIOUS_APK, icon, null, sRet, onClickListener);
    }

    /**
     * Warns about an SMS message. The sender number, message body and date come from intent
     * extras.
     */
    private void showMaliciousMessageDialog() {
        final String message = getIntent().getStringExtra("message");
        String number = getIntent().getStringExtra("number");
        String date = getIntent().getStringExtra("date");
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                --activeDialogCount;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The positive button opens the default SMS app, found through the secure
                    // setting sms_default_application. If that package has no launch intent,
                    // nothing starts.
                    String packageName = Settings.Secure.getString(DialogActivity.this.getContentResolver(), "sms_default_application");
                    PackageManager packageManager = DialogActivity.this.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        DialogActivity.this.startActivity(intent);
                    }

                }
                dismissDialog(dialog);
            }
        };
        String displaySubMsg = message;
        // Bodies of 40 characters or more are cut to their first 40 characters plus " ...". A
        // 55-character body shows 40 characters; a 39-character body is shown whole.
        if (message != null && message.length() >= 40) {
            displaySubMsg = message.substring(0, 40) + " ...";
        }
        String msg = String.format(this.getResources().getString(R.string.presafe_malware_content_message), number, displaySubMsg, date);
        showDialog(DialogType.TYPE_MALICIOUS_MESSAVGE, null, msg, null, onClickListener);
    }

    /**
     * Warns about a plain file. Unlike the APK flow, it treats filePath as a plain path and
     * deletes with File.delete() only, so the toast appears only when that call succeeds.
     */
    private void showMaliciousFileDialog() {
        final String filePath = getIntent().getStringExtra("filePath");
        final File file = new File(filePath);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                --activeDialogCount;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (file.delete())
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.presafe_malware_delete_finish),
                                Toast.LENGTH_LONG).show();
                }
                dismissDialog(dialog);
            }
        };
        String message = String.format(this.getResources().getString(R.string.presafe_malware_content_file), filePath);
        SpannableStringBuilder sRet = new SpannableStringBuilder(message);
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
        StyleSpan bsSpan = new StyleSpan(Typeface.BOLD);
        if (filePath != null) {
            // Finds the path's first occurrence in the formatted text, so the red span lands on
            // the path wherever the format string puts it.
            int start = message.indexOf(filePath);
            int end = start + filePath.length();
            sRet.setSpan(fgSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        showDialog(DialogType.TYPE_MALICIOUS_FILE, null, null, sRet, onClickListener);
    }

    /**
     * Called by the application when the remote service connects; later button clicks read this
     * reference.
     */
    @Override
    public void onConnected(IMobileManager service) {
        this.service = service;
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
    }

    /**
     * The listener is registered before the setup check, so the service reference is tracked even
     * when the activity finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MobileManagerApplication) getApplication()).addListener(this);
        // Until device setup has finished, every request is dropped: the activity shows nothing
        // and closes.
        if (!isSetupComplete()){
            Log.v(TAG,"avast don't show any dialog, because wizard not ready");
            finish();
            return;
        }
        doIntentAction();
    }

    /**
     * setIntent must come first, because doIntentAction and the permission handlers read
     * getIntent() for the action and extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        doIntentAction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the exit transition animation each time the activity pauses.
        this.overridePendingTransition(0, 0);
    }

    /**
     * Decides what happens after the system permission prompt: all granted starts PreSafeService,
     * a never-ask-again denial shows the settings dialog, and any other denial stops the service.
     * Every branch except the never-ask-again one ends the task.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == this.requestCode) {
            boolean grantedAll = true;
            boolean neverAskAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // user chose never ask again. That is the case the settings dialog handles.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this, permissions[i])) {
                        neverAskAgain = true;
                    }
                }
            }
            // An empty grantResults array, such as from an interrupted request, also leaves
            // grantedAll true and starts the service.
            if (grantedAll) {
                Intent intent = new Intent(this, PreSafeService.class);
                // Passes the info extra from the current intent on to PreSafeService.
                intent.putExtra("info",
                        (Parcelable) getIntent().getParcelableExtra("info"));
                try {
                    startService(intent);
                } catch (Exception e) {
                    Log.w(TAG, "Start PreSafeService failed: " + e);
                }
            } else if (neverAskAgain == true) {
                this.showPermissionDialog(
                        PermDialogType.TYPE_NEVER_ASK_PERM,
                        this.getResources().getString(R.string.request_permission_dialog_title),
                        this.getResources().getString(R.string.request_permission_essential),
                        getString(android.R.string.ok),
                        getString(android.R.string.cancel),
                        false);
                // Returns early so the task stays open while the never-ask-again dialog is
                // showing.
                return;
            } else {
                Intent intent = new Intent(this, PreSafeService.class);
                this.stopService(intent);
            }
            this.finishAndRemoveTask();
        }
    }

    /**
     * Runs only after the user was sent to settings. If both READ_EXTERNAL_STORAGE and
     * READ_PHONE_STATE are now granted, it starts PreSafeService with the info extra. The task
     * closes whether or not the permissions were granted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (returnedFromSettings) {
            if (!this.isPermissionDenied(android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !this.isPermissionDenied(android.Manifest.permission.READ_PHONE_STATE)) {
                Intent intent = new Intent(this, PreSafeService.class);
                intent.putExtra("info",
                        (Parcelable) getIntent().getParcelableExtra("info"));
                try {
                    startService(intent);
                } catch (Exception e) {
                    Log.w(TAG, "Start PreSafeService failed: " + e);
                }
                this.finishAndRemoveTask();
            }
            this.finishAndRemoveTask();
        }
    }
}
