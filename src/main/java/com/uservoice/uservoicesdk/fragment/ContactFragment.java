/*
 * Runs a feedback form screen that collects an email, a name, a message, custom fields and up to
 * nine image attachments, then submits them as a ticket through TicketService. init builds the
 * service and copies the configured custom field values, and onClientConfigLoaded adds a widget
 * for each field and enables the attach menu. The attach action goes through the storage
 * permission check, the image picker and onActivityResult, which checks size and count limits
 * before adding a preview row. The submit button runs doSubmit, which validates the input,
 * Base64-encodes the attachments, sends the ticket and pops the fragment on success. mPathRecord,
 * mAttachmentPic, mPictureNumber and mAttTotalSize change together and are saved and rebuilt
 * across recreation.
 */
package com.uservoice.uservoicesdk.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.adapters.TranslatedListAdapter;
import com.uservoice.uservoicesdk.babayaga.Babayaga;
import com.uservoice.uservoicesdk.bean.ClientConfig;
import com.uservoice.uservoicesdk.bean.CustomField;
import com.uservoice.uservoicesdk.bean.LocalAttachment;
import com.uservoice.uservoicesdk.service.TicketService;
import com.uservoice.uservoicesdk.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactFragment extends ClientConfigCheckFragment {

    /**
     * Has the same value (1) as REQUEST_READ_EXTERNAL_PERMISSIONS, but the two come back through
     * different callbacks (onActivityResult and onRequestPermissionsResult), so they cannot be
     * confused.
     */
    private static final int REQUEST_SELECT_PHOTO = 1;
    private static final String TAG = "ContactFragment";
    private static final String LOG_TAG_ACTIVITY_CREATED = "(onActivityCreatd) ";
    private static final String LOG_TAG_ACTIVITY_RESULT = "(onActivityResult) ";
    static public final int BUG_REPORT_ID = 2529543;
    private static final int FEED_TYPE_ID = 117562;
    /**
     * Applies only to the log file in tryGetLog: 2 * 1024 * 1024 = 2,097,152 bytes. Picked images
     * are limited instead by the 3 MB total.
     */
    private static final int MAX_ATTACHMENT_FILE_SIZE = 2 * 1024 * 1024; // 2M

    private TicketService mTicketService;
    private EditText mEmailAddress;
    private EditText mName;
    private EditText mContactText;
    private Button mSubmitButton;
    private ClientConfig mClientConfig;
    private ViewGroup mCustomFieldArea;
    private Map<String, String> mCustomFieldValues;

    /**
     * Files that doSubmit will encode and send. Every add or remove here goes with a matching
     * change to mPathRecord, mPictureNumber and mAttTotalSize, in onActivityResult and in the
     * row's remove handler.
     */
    private ArrayList<File> mAttachmentPic = new ArrayList<File>();
    private boolean mNeedPop;
    private boolean mIsResumed;
    private LinearLayout mAttachmentArea;
    private LinearLayout mAttachmentList;
    private TextView mAttTotalSizeView;

    /**
     * Accepts a local part that starts with a word character and may then hold dots, plus signs
     * and other listed symbols, followed by '@', one or more domain labels each ending in a dot,
     * and a final label of 2 to 9 ASCII letters. \A and \z anchor the match to the whole input.
     */
    private Pattern mEmailFormat = Pattern.compile("\\A(\\w[-+.\\w!\\#\\$%&'\\*\\+\\-/=\\?\\^_`\\{\\|\\}~]*@([-\\w]*\\.)+[a-zA-Z]{2,9})\\z");

    /**
     * Compared case-insensitively with the Retrofit error message in the error handler. A match
     * shows the bad-email alert instead of the connection dialog.
     */
    private static final String SEND_TICKET_EMAIL_FORMAT_ERROR = "422 Unprocessable Entity" ;

    // Runtime permission request
    private static final int REQUEST_READ_EXTERNAL_PERMISSIONS = 1;
    /**
     * Preference flag set after the storage permission is denied and no rationale can be shown.
     * Once it is true, the attach action opens a dialog that leads to settings instead of
     * requesting the permission again.
     */
    private static final String SPKEY_SHOW_HINT = "show_hint";
    private SharedPreferences mPermissionState ;

    //Attachment picture number upper bound
    private static final int ATTACHED_PICTURE_NUMBER_UPPER_BOUND =9;
    /**
     * Bundle keys shared by onSaveInstanceState and handleScreenRotation. Both must use the same
     * keys, or the attachments are lost when the fragment is recreated.
     */
    private static final String STATE_PATH_RECORD = "mPathRecord";
    private static final String STATE_PICTURE_NUMBER="mPictureNumber";
    private static final String STATE_TOTAL_PICTURE_SIZE="mAttTotalSize";
    // Attachment pictures total max size
    private static final int MAX_ATTACHMENT_PIC_TOTAL_SIZE = 3 * 1024 * 1024; //3M
    /**
     * Paths of accepted images in the order they were added. This is the attachment list that gets
     * saved to the bundle, and mAttachmentPic and the preview rows are rebuilt from it.
     */
    private ArrayList<String> mPathRecord = new ArrayList<String>();
    private int mPictureNumber;
    /**
     * Total size of the accepted images in bytes, held as a double. The labels divide it by 1024
     * twice; for example, 1,572,864 bytes shows as 1.5 MB.
     */
    private double mAttTotalSize;
    private ImageLoader imageLoader;

    public static final String DEFAULT_SELECT_CATAGORY_INDEX = "default_select_catagory_index";

    /**
     * Gives no default category, so the spinner for the FEED_TYPE_ID field keeps its own or its
     * restored selection.
     */
    public static ContactFragment getInstance() {
        return getInstance(null);
    }

    /**
     * Always sets an arguments bundle, even an empty one. addPredefinedFeild can then call
     * getArguments().getInt and get -1 when no index was given.
     */
    public static ContactFragment getInstance(Integer defaultSelectCategoryIndex) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        if (defaultSelectCategoryIndex != null) {
            bundle.putInt(DEFAULT_SELECT_CATAGORY_INDEX, defaultSelectCategoryIndex);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_contact;
    }

    @Override
    protected void setupView(View view) {
        // Contact information about User
        mEmailAddress = (EditText) findViewById(R.id.email_address);
        mEmailAddress.setText(getEMail());
        mName = (EditText) findViewById(R.id.name);
        mName.setText(getName());

        // Feedback contents
        mContactText = (EditText) findViewById(R.id.contact_text);

        // App name used in the hint of the feedback box
        String app_name = null;
        PackageManager pm = getActivity().getPackageManager();

        // Uses the configured app title first and falls back to the label of the installed package
        // whose id is the configured app id. Any exception in either step is swallowed, which
        // leaves app_name null.
        try {
            app_name = UserVoice.getConfig().getAppTitle();
            if (app_name == null) {
                try {
                    app_name = pm.getPackageInfo(UserVoice.getConfig().getAppId(), PackageManager.GET_CONFIGURATIONS)
                            .applicationInfo.loadLabel(pm).toString();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // The hint is changed only when a name was found; otherwise the field keeps whatever hint
        // it already had.
        if (app_name != null) {
            mContactText.setHint(getResources().getString(R.string.uf_sdk_ticket_hint, app_name));
        }

        // Custom field area
        mCustomFieldArea = (ViewGroup) findViewById(R.id.custom_feild_area);
    }

    @Override
    protected void setupEvent() {
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case that total attachment area size >3M
                if (mAttTotalSize > MAX_ATTACHMENT_PIC_TOTAL_SIZE) {
                    showToast(R.string.uf_sdk_attachment_warning);
                } else {
                    log("FROM button click, now mAttTotalSize is:" + mAttTotalSize / 1024d / 1024d + "MB");
                    doSubmit();
                }
            }
        });
    }

    @Override
    protected void setupAdapter() {
        // No adapter needed
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void init() {

        final Activity attachedActivity = getActivity();
        // The Retrofit error handler turns failures into UI feedback. It posts to the UI thread of
        // the activity captured at init time; if that activity was null, nothing is shown.
        mTicketService = new TicketService(getActivity(), new ErrorHandler() {
            public Throwable handleError(final RetrofitError error) {

                if (attachedActivity != null) {

                    attachedActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A message equal to "422 Unprocessable Entity" means the server
                            // rejected the email address. Every other failure is shown as a
                            // connection problem.
                            if (SEND_TICKET_EMAIL_FORMAT_ERROR.equalsIgnoreCase(error.getMessage())) {
                                // The fragment can be detached by the time the runnable runs.
                                // ShowAlertDialog builds on getActivity(), so in that case the
                                // error is only logged.
                                boolean isDetached = getActivity() == null;
                                if (isDetached) {
                                    log("SEND_TICKET_EMAIL_FORMAT_ERROR:" + SEND_TICKET_EMAIL_FORMAT_ERROR);
                                } else {
                                    ShowAlertDialog(R.string.uv_error, R.string.uv_msg_bad_email_format);
                                }
                            } else {
                                // Only the label of the positive button depends on the SKU; in
                                // both cases the button opens Wi-Fi settings, and the negative
                                // button just closes the dialog.
                                int resourse = Utils.isCNSku()? R.string.uf_sdk_wlan_settings : R.string.uf_sdk_wifi_settings;
                                Dialog dialog = new AlertDialog.Builder(attachedActivity)
                                        .setTitle(R.string.uf_sdk_connection_error_title)
                                        .setMessage(R.string.uf_sdk_connection_error_msg)
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) { }
                                        }).setPositiveButton(resourse, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                attachedActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                            }
                                        }).create();
                                // Any exception from showing the dialog is swallowed, so a failed
                                // show does not escalate beyond the error path.
                                try {
                                    dialog.show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });

                }

                // Returns the same error object unchanged; the handler only adds the dialogs.
                return error;
            }
        });
        // The copy seeds the form with the configured default values, while edits in the form go
        // into this fragment's own map and not into the config's map.
        mCustomFieldValues = new HashMap<String, String>(UserVoice.getConfig().getCustomFields());

    }

    @Override
    protected void onClientConfigLoaded(ClientConfig config) {
        // Stores the config before building the fields, because validateCustomFields and
        // onCreateOptionsMenu read mClientConfig.
        mClientConfig = config;
        setupCustomField();
        // Makes onCreateOptionsMenu run again. It returns early while mClientConfig is null, so
        // the attach action appears only after the config has loaded.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savesInstanceState) {
        super.onCreate(savesInstanceState);
        // The retained instance keeps fields such as mTicketService across rotation. The views are
        // still recreated, so onActivityCreated binds them again and rebuilds the attachment rows
        // from the saved bundle.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        log("ContactFragment" + " onCreate");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (mClientConfig == null) {
            return;
        }
        menuInflater.inflate(R.menu.uv_menu_contact, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.uv_action_attact) {
            addAttachmentWithPermissionChecking();
        }

        return super.onOptionsItemSelected(item);
    }

    private void addAttachmentWithPermissionChecking() {
        // Without the storage permission, this either shows the settings hint (if an earlier
        // denial set the flag) or asks for the permission. Either way it returns, and the picker
        // opens later from onRequestPermissionsResult once access is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Storage permission not granted yet
            boolean showHint = mPermissionState.getBoolean(SPKEY_SHOW_HINT, false);
            if (showHint) {
                showPermissionHint();
            } else {
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                requestPermissions(permissions, REQUEST_READ_EXTERNAL_PERMISSIONS);
            }
            return;
        }

        addAttachment();
    }

    public void addAttachment() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(photoPickerIntent, REQUEST_SELECT_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_PERMISSIONS:
                // An empty grantResults array, as happens when the request is interrupted, is
                // handled as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addAttachment();
                } else {
                    // After a denial, a false rationale result means the system will not show the
                    // permission prompt again. Setting the flag sends later attach taps to
                    // showPermissionHint instead of a request that would fail silently.
                    boolean shouldShowRational = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!shouldShowRational) {
                        mPermissionState.edit().putBoolean(SPKEY_SHOW_HINT, true).apply();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Explains why storage access is needed. The settings button opens the app's permission
     * settings through Utils, and cancel just closes the dialog.
     */
    private void showPermissionHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.uf_sdk_grant_permission_title));
        builder.setMessage(resources.getString(R.string.uf_sdk_storage_permission_description));
        builder.setPositiveButton(R.string.uf_sdk_setting_btn_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchPermissionSetting();
            }
        });
        builder.setNegativeButton(R.string.uf_sdk_cancel_btn_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder.show();
    }

    private void launchPermissionSetting() {
       Utils.launchPermissionSetting(getActivity());
    }

    /**
     * Replaces the contents of the container with a new instance that has no default category. The
     * class name is used as both the tag and the back-stack entry, so a back press or popBackStack
     * returns to the previous fragment.
     */
    public static void startContactFragment(FragmentActivity activity, int container) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter, com.teltario.mobilemanager.R.anim.activity_open_exit, com.teltario.mobilemanager.R.anim.activity_close_enter, com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(container, ContactFragment.getInstance(), ContactFragment.class.getName())
                .addToBackStack(ContactFragment.class.getName())
                .commit();
    }

    /**
     * Shows a dialog with no buttons; it uses the default cancelable setting, so back or a touch
     * outside closes it.
     */
    private void ShowAlertDialog(int titleID, int messageID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleID);
        builder.setMessage(messageID);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inflates one preview row for an accepted image, adds it to mAttachmentList and updates the
     * total-size label. The row's remove button undoes all four pieces of attachment state.
     * Callers update mAttTotalSize and mAttachmentPic before calling, so the label already
     * includes this file.
     */
    private void attachedPictureAreaInit(final String picturePath, final File file, final String event) {
        final View layoutInflaterView = LayoutInflater.from(getActivity()).inflate(
                R.layout.uv_fragment_contact_attachment, null);
        ImageView imageView = (ImageView) layoutInflaterView.findViewById(R.id.uv_attachment_image);
        imageLoader.displayImage("file://" + picturePath, imageView);
        mAttTotalSizeView = (TextView) findViewById(R.id.attachment_total_size);
        mAttachmentList.addView(layoutInflaterView);
        // The label shows the total rounded half-up to two decimals against a fixed "3 MB" that
        // matches MAX_ATTACHMENT_PIC_TOTAL_SIZE. For example, 2,202,009 bytes is about 2.1 MB and
        // shows as "2.1 MB / 3 MB".
        mAttTotalSizeView.setText(getString(R.string.uf_sdk_attachment_total_size)
                + String.format(": %s MB / 3 MB ", new BigDecimal(mAttTotalSize / 1024d / 1024d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        View removeView = layoutInflaterView.findViewById(R.id.uv_attachment_remove);
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row and the matching file and path. mPathRecord.remove(Object) drops
                // the first equal path, and the size is read from disk again at this point.
                mAttachmentList.removeView(layoutInflaterView);
                mAttachmentPic.remove(file);
                mPathRecord.remove(picturePath);
                mPictureNumber = mPictureNumber - 1;
                mAttTotalSize = mAttTotalSize - file.length();
                log(event + "After remove, mPathRecord is:" + String.valueOf(mPathRecord));
                log(event + "After remove, mAttachmentPic size is:" + mAttachmentPic.size());
                log(event + "After remove, total picture number is:" + mPictureNumber);
                log(event + "After remove, mAttTotalSize is:" + mAttTotalSize / 1024d / 1024d + "MB");
                mAttTotalSizeView.setText(getString(R.string.uf_sdk_attachment_total_size)
                        + String.format(": %s MB / 3 MB ", new BigDecimal(mAttTotalSize / 1024d / 1024d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                // When the last picture is removed, the area is hidden and the counters are reset
                // to exactly zero, so the next pick starts from a clean total.
                if (mAttachmentPic.size() == 0) {
                    mAttachmentArea.setVisibility(View.GONE);
                    mPathRecord.clear();
                    mPictureNumber = 0;
                    mAttTotalSize = 0;
                }
            }
        });
    }

    private void log(String eventLog) {
        Log.v(TAG, eventLog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("ContactFragment" + " onActivityCreated");
        setTitle(R.string.uf_sdk_send_feedback);

        // image load config
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfig);

        // Initial the attachment part
        mAttachmentArea = (LinearLayout) findViewById(R.id.attachment_area);
        mAttachmentList = (LinearLayout) findViewById(R.id.attachment_list);
        mSubmitButton = (Button) findViewById(R.id.submit_button);

        mPermissionState = getSharedPreferences();

        handleScreenRotation(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log("ContactFragment" + " onActivityResult");
        // Only a successful pick is handled; a cancelled picker changes nothing.
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {

            mAttachmentArea.setVisibility(View.VISIBLE);
            // Utils.getPath turns the returned content URI into a file path. When it gives null,
            // nothing is added, but the area has already been made visible.
            String picturePath = Utils.getPath(ContactFragment.this.getActivity(), data.getData());

            if (picturePath != null) {
                // The type is judged from the extension in the path. For example, "photo.png"
                // gives "image/png" and is accepted, while "notes.pdf" or a path with no extension
                // gives a non-image or null type and shows the format warning.
                String fileExtserion = MimeTypeMap.getFileExtensionFromUrl(picturePath);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtserion);
                if (mimeType != null && mimeType.startsWith("image")) {

                    // Add picturePath to the record of attachment picture paths.
                    mPathRecord.add(picturePath);
                    log(LOG_TAG_ACTIVITY_RESULT + "After add, the mPathRecord is:" + mPathRecord);

                    //To check the total size of attachment pictures
                    File file = new File(picturePath);
                    mAttTotalSize = mAttTotalSize + file.length();
                    log("mAttTotalSize is:" + mAttTotalSize / 1024d / 1024d + "MB");

                    //To judge whether the added file is over 3M or the picture number is over the upper bound
                    if (mAttTotalSize > MAX_ATTACHMENT_PIC_TOTAL_SIZE
                            || mPictureNumber >= ATTACHED_PICTURE_NUMBER_UPPER_BOUND) {
                        mAttTotalSize = mAttTotalSize - file.length();
                        // The rejected path is always the last entry, because it was appended just
                        // above.
                        mPathRecord.remove(mPathRecord.size() - 1);
                        log("mAttTotalSize > MAX_ATTACHMENT_PIC_TOTAL_SIZE, now mAttTotalSize is:"
                                + mAttTotalSize / 1024d / 1024d + "MB");
                        showToast(R.string.uf_sdk_attachment_warning);
                    } else {
                        // On acceptance, all four pieces of attachment state now include the file,
                        // and a preview row is added for it.
                        mPictureNumber = mPictureNumber + 1;
                        log("Total picture number is:" + mPictureNumber);
                        mAttachmentPic.add(file);
                        attachedPictureAreaInit(picturePath, file, LOG_TAG_ACTIVITY_RESULT);
                    }
                } else {
                    showToast(R.string.uf_sdk_attachment_format_warning);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaves the form without asking only when the message is empty. Filled email, name,
        // custom fields or attachments alone do not trigger the confirmation.
        if (TextUtils.isEmpty(mContactText.getText().toString())) {
            return super.onBackPressed();
        } else {
            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(getActivity());
            confirmDialog.setTitle(R.string.uv_confirm);
            confirmDialog.setMessage(R.string.uf_sdk_msg_confirm_discard_topic);
            confirmDialog.setPositiveButton(R.string.uv_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popBackStack();
                    hideKeyboard();
                }
            });
            // A null listener means "no" only closes the dialog and keeps the form.
            confirmDialog.setNegativeButton(R.string.uv_no, null);
            confirmDialog.show();
            // Returns true so that the host does not also handle the back press while the dialog
            // is open.
            return true;
        }
    }

    private void setupCustomField() {
        // Fields with predefined values become spinners and all others become free-text boxes, in
        // the order the config lists them.
        for (CustomField field : mClientConfig.getCustomFields()) {
            if (field.isPredefined()) {
                addPredefinedFeild(field);
            } else {
                addTextFeild(field);
            }
        }
    }

    /**
     * Builds a labelled text box whose content is stored in mCustomFieldValues under the field
     * name, which validateCustomFields and createTicket then read.
     */
    private void addTextFeild(final CustomField field) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View textFieldView = inflater.inflate(R.layout.uv_text_field_item, mCustomFieldArea, false);
        mCustomFieldArea.addView(textFieldView);
        TextView headerTextView = (TextView) textFieldView.findViewById(R.id.uv_header_text);
        final EditText textEditText = (EditText) textFieldView.findViewById(R.id.uv_text_field);
        String currentValue = mCustomFieldValues.get(field.getName());

        headerTextView.setText(field.getName());
        textEditText.setHint(R.string.uv_value);
        textEditText.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        // The text is set before the watcher is attached, so filling in the stored value does not
        // write it back into the map.
        textEditText.setText(currentValue);

        // Both listeners write the same key. The watcher keeps the map current on every edit, and
        // the focus listener writes it again when focus leaves the box.
        textEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mCustomFieldValues.put(field.getName(), textEditText.getText().toString());
                }
            }
        });
        textEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                mCustomFieldValues.put(field.getName(), s.toString());
            }
        });
    }

    /**
     * Builds a labelled spinner that shows translated values but stores the untranslated
     * predefined value chosen at the same position.
     */
    private void addPredefinedFeild(final CustomField field) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View selectFieldView = inflater.inflate(R.layout.uv_select_field_item, mCustomFieldArea, false);
        mCustomFieldArea.addView(selectFieldView);
        String currentValue = mCustomFieldValues.get(field.getName());
        TextView headerTextView = (TextView) selectFieldView.findViewById(R.id.uv_header_text);
        Spinner selectField = (Spinner) selectFieldView.findViewById(R.id.uv_select_field);

        // Only the header is localised; the map key stays field.getName(), which
        // validateCustomFields uses.
        headerTextView.setText(field.getResourceName(getActivity()));

        selectField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the selected position into getPredefinedValues(), so the translated list
                // from getResourcePredefinedValues must have the same order and length.
                mCustomFieldValues.put(field.getName(), field.getPredefinedValues().get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing
            }
        });

        TranslatedListAdapter<String> adapter = new TranslatedListAdapter<String>(getActivity(), field.getResourcePredefinedValues(getActivity()));
        selectField.setAdapter(adapter);
        // Restores the earlier selection only when the stored value is one of the predefined
        // values; any other value leaves the spinner at its first entry.
        if (currentValue != null) {
            if (field.getPredefinedValues().contains(currentValue)) {
                selectField.setSelection(field.getPredefinedValues().indexOf(currentValue));
            }
        }
        // Applied after the restore, so a default index passed to getInstance overrides a restored
        // value, but only for the field whose id is FEED_TYPE_ID.
        int defualtSelectIndex = getArguments().getInt(DEFAULT_SELECT_CATAGORY_INDEX, -1);
        if (defualtSelectIndex != -1) {
            if (field.getId() == FEED_TYPE_ID) {
                selectField.setSelection(defualtSelectIndex);
            }
        }
    }

    /**
     * Validates in a fixed order, stopping at the first failure: email present, email format,
     * message not blank, then required custom fields. On success it builds the attachments,
     * disables the button and sends the ticket.
     */
    public void doSubmit() {
        final String emailAddr = mEmailAddress.getText().toString();
        String contactMsg = mContactText.getText().toString();
        String userName = mName.getText().toString();
        boolean isContactMsgBlank = continuousBlank(contactMsg);

        if (TextUtils.isEmpty(emailAddr)) {
            ShowAlertDialog(R.string.uv_error, R.string.uv_msg_user_identity_validation);
        } else if (!mEmailFormat.matcher(emailAddr).matches()) {
            ShowAlertDialog(R.string.uv_error, R.string.uv_msg_bad_email_format);
        } else {
            // Email and name are saved as soon as the email passes both checks, even if the
            // message or the custom fields then fail.
            saveEmailAndName(emailAddr, userName);
            // continuousBlank also returns true for "", so the isEmpty check does not change the
            // result. Input made only of spaces, such as "   ", counts as empty.
            if (TextUtils.isEmpty(contactMsg) || isContactMsgBlank) {
                ShowAlertDialog(R.string.uv_error, R.string.uv_msg_custom_fields_validation);
            } else {
                if (validateCustomFields()) {
                    hideKeyboard();

                    // Attach the log file for bug reports
                    List<LocalAttachment> localAttachments = new ArrayList<LocalAttachment>();
                    // Looks for a "Feedback type" key whose value is "Bug report", both compared
                    // without regard to case. A match replaces the attachment list with the log
                    // file from tryGetLog.
                    Iterator<String> fieldNames = mCustomFieldValues.keySet().iterator();
                    while (fieldNames.hasNext()) {
                        String fieldName = fieldNames.next();
                        if (fieldName.equalsIgnoreCase("Feedback type")
                                && mCustomFieldValues.get(fieldName).equalsIgnoreCase("Bug report")) {
                            // This replaces the list and does not append to it. It is safe because
                            // the pictures are added only after the loop.
                            localAttachments = tryGetLog();
                        }
                    }

                    //convert the file to a Base64 String
                    for (final File file : mAttachmentPic) {
                        String fileBase64Str = encodeFileToBase64(file);
                        if (fileBase64Str == null) {
                            continue;
                        }
                        // Every picture is sent with the fixed type "image/jpeg", whatever its
                        // real format. A file that cannot be read gives null and is skipped.
                        localAttachments.add(new LocalAttachment(file.getName(), "image/jpeg", fileBase64Str));
                    }
                    // The button stays disabled until one of the callbacks runs; both success and
                    // failure turn it back on.
                    mSubmitButton.setEnabled(false);
                    mTicketService.createTicket(emailAddr, userName, contactMsg, localAttachments, mCustomFieldValues,
                            new Callback<JsonObject>() {
                                @Override
                                public void success(JsonObject object, Response response) {
                                    Babayaga.track(Babayaga.Event.SUBMIT_TICKET);
                                    mSubmitButton.setEnabled(true);
                                    showToast(R.string.uf_sdk_msg_ticket_created);
                                    // mIsResumed is true only between onResume and onPause. A success
                                    // that arrives while the fragment is paused sets mNeedPop, so
                                    // onResume can pop the fragment later instead of changing the
                                    // back stack while paused.
                                    if (mIsResumed) {
                                        popBackStack();
                                    } else {
                                        // Pop once the fragment is resumed
                                        mNeedPop = true;
                                    }
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    mSubmitButton.setEnabled(true);
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), R.string.uv_msg_custom_fields_validation, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // Encode the file contents as a Base64 string
    private String encodeFileToBase64(File file) {
        // Reads the file into a buffer 100 bytes larger than its reported length, with a single
        // read call, and Base64-encodes the bytes read. An empty file reads -1, which is clamped
        // to 0 and gives an empty string. An IOException gives null, which doSubmit and tryGetLog
        // both skip.
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length() + 100];
            int length = fileInput.read(buffer);
            if (length < 0) {
                length = 0;
            }
            return Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /*
     * @param givenString
     * @return true represent the input string is blank, else false
     * @desc check whether it is continuous blank
     */
    private boolean continuousBlank(String givenString) {
        // Counts leading space characters (only ' ', not tabs or newlines) and reports true when
        // they make up the whole string. For example, "   " gives 3 == 3, which is true; " a"
        // gives 1 != 2, which is false; "" gives 0 == 0, which is true.
        int blankNumber = 0;
        boolean isContinuousBlank = false;
        for (int i = 0; i < givenString.length(); i++) {
            char temp = givenString.charAt(i);
            if (temp != ' ') {
                break;
            }
            blankNumber = blankNumber + 1;
        }
        if (blankNumber == givenString.length()) {
            isContinuousBlank = true;
        }
        return isContinuousBlank;
    }

    /**
     * Returns true when no config has loaded, because then no fields were shown. Otherwise every
     * field that does not allow blanks must have a non-empty value in mCustomFieldValues under its
     * name.
     */
    private boolean validateCustomFields() {
        if (mClientConfig == null) {
            return true;
        }
        for (CustomField field : mClientConfig.getCustomFields()) {
            if (!field.isAllowBlank()) {
                String value = mCustomFieldValues.get(field.getName());
                // A required field fails when it is missing or empty. Text fields record their
                // value as it is typed.
                if ((value == null) || (value.length() == 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns either an empty list or a list with the configured log file, named "attachment" with
     * type text/plain. A missing config or path, a missing file, a file of 2,097,152 bytes or
     * more, or an empty or failed encoding all give the empty list.
     */
    private List<LocalAttachment> tryGetLog() {
        List<LocalAttachment> localAttachments = new ArrayList<LocalAttachment>();
        Config config = UserVoice.getConfig();
        String attachmentPath = null == config ? null : config.getAttachmentPath();
        if (null == attachmentPath) {
            return localAttachments;
        }
        File file = new File(attachmentPath);
        if (file.exists() && file.length() < MAX_ATTACHMENT_FILE_SIZE) {
            String logFileStr = encodeFileToBase64(file);
            if (!TextUtils.isEmpty(logFileStr))
                localAttachments.add(new LocalAttachment("attachment", "text/plain", logFileStr));
        }
        return localAttachments;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here means a ticket success that arrives while the fragment is paused
        // only sets mNeedPop.
        mIsResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        // Performs a pop that was deferred while the fragment was paused. The flag is then
        // cleared, so the pop happens only once.
        if (mNeedPop) {
            popBackStack();
        }
        mNeedPop = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("ContactFragment" + " onDestroy");
    }

    /*
     * @param saveInstance
     * @desc save attachment pictures info
     */
    @Override
    public void onSaveInstanceState(Bundle saveInstance) {
        // Saves only the paths, the picture count and the total size; handleScreenRotation
        // rebuilds the File list and the rows from them.
        super.onSaveInstanceState(saveInstance);
        saveInstance.putStringArrayList(STATE_PATH_RECORD, mPathRecord);
        saveInstance.putInt(STATE_PICTURE_NUMBER, mPictureNumber);
        saveInstance.putDouble(STATE_TOTAL_PICTURE_SIZE, mAttTotalSize);

    }

    /**
     * @param savedInstanceState
     * @desc if rotation occurs, this function restores the attachment data after rotation.
     */
    private void handleScreenRotation(Bundle savedInstanceState) {
        // Restore attachments only when there is saved state
        if (savedInstanceState != null) {
            // The path list, count and size from the bundle replace the current values, which may
            // be stale on a retained instance.
            log("ContactFragment savedInstanceState" + " != null");
            //restore the data of attachments
            mPathRecord = savedInstanceState.getStringArrayList(STATE_PATH_RECORD);
            mPictureNumber = savedInstanceState.getInt(STATE_PICTURE_NUMBER);
            mAttTotalSize = savedInstanceState.getDouble(STATE_TOTAL_PICTURE_SIZE);
            log("(onActivityCreated) mPathRecord original is:" + mPathRecord);
            // The area's visibility follows the saved picture count, so a form that had no
            // pictures keeps the area hidden.
            if (mPictureNumber == 0) {
                mAttachmentArea.setVisibility(View.GONE);
            } else {
                mAttachmentArea.setVisibility(View.VISIBLE);
            }
            // Clearing first matters on a retained instance, whose list still holds the old files.
            // Without it, each file would appear twice after rotation.
            mAttachmentPic.clear();
            for (int j = 0; j < mPathRecord.size(); j++) {
                log("onActivityCreated, for loop");
                String picturePath = mPathRecord.get(j);
                File file = new File(picturePath);
                mAttachmentPic.add(file);
                attachedPictureAreaInit(picturePath, file, LOG_TAG_ACTIVITY_CREATED);
            }
        } else {
            // On a first creation there are no attachments, so the area starts hidden.
            mAttachmentArea.setVisibility(View.GONE);
        }
    }
}
