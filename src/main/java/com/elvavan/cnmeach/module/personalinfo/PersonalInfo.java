/*
 * Shows the signed-in user's profile from App.myVcard and App.myAccount and sends each edit to its
 * own screen. onCreate sets the layout, builds and fills the views in setupViews, registers
 * userInfoReceiver and asks for fresh data. After that the receiver, onStart and onResume redraw
 * parts of the screen from the same shared objects. Photos come from the camera (request 2) or the
 * gallery (request 3), both pass through CropImage (request 7), and the cropped file is broadcast
 * for upload. The receiver is unregistered in finish and again in onDestroy, each inside a try.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.vauth.NewVauthActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.account.BindPhoneActivity;
import com.elvavan.cnmeach.module.account.ChanagePwd;
import com.elvavan.cnmeach.module.searchuser.EditProfession;
import com.elvavan.cnmeach.module.searchuser.SelectRegionActivity;
import com.elvavan.cnmeach.common.util.MediaHelper;
import com.elvavan.cnmeach.common.view.newdialog.AgeUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.UmengUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.PhotoItem;
import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.searchuser.entity.Interest;
import net.dalrira.WebConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PersonalInfo extends TitleBarActivity {
    private final String logTag = "PersonalInfo";
    /**
     * Set true in setupViews and applied, there and on the edit_profile_button click, to the
     * enabled or clickable state of six text fields.
     */
    private boolean editable;
    private TextView authTitleText;
    private TextView professionText;
    private TextView scoreText;
    private TextView appraiseText;
    private ImageView appraiseIcon;
    private TextView privilegeText;
    private LinearLayout basicInfoLayout;
    private LinearLayout albumLayout;
    private RelativeLayout authLayout;
    private RelativeLayout emptyAuthLayout;
    private LinearLayout jobLayout;
    private ImageView jobIcon;
    private TextView jobNameText;
    private ImageView avatarImage;
    private LinearLayout vipLayout;
    private TextView vipLevelText;
    private ImageView coverImage;
    private ImageView celebrityIcon;
    private ImageView vipBadge;
    private ImageView svipBadge;
    private TextView genderText;

    private TextView accountNameText;
    private TextView nicknameText;
    private TextView idText;
    private TextView locationText;
    private TextView accountText;
    private TextView birthdayText;
    private TextView constellationText;
    private TextView emotionText;
    private TextView marriageText;
    private TextView heightText;
    private TextView weightText;
    private TextView signatureText;
    
    private TextView emailText;
    private TextView phoneNumberText;
    private TextView emailLabelText;
    private TextView bindPhoneLabel;
    private TextView emailVerifyLabel;
    private TextView bindTipText;
    private TextView memberStatusText;
    private AutoBgButton emailBindButton;
    private AutoBgButton certifyButton;
    private AutoBgButton creditButton;
    private AutoBgButton phoneBindButton;
    
    /**
     * Read only by the gallery scroll after a crop, and while it is null that scroll is skipped.
     */
    private ArrayList galleryItems;
    private ArrayList savedPhotos = new ArrayList();
    private ArrayList selectedPhotos = new ArrayList();
    /**
     * Filled by request 75. saveUserInfo copies it into App.myVcard only when it is non-null.
     */
    ArrayList albumPhotos = null;
    /**
     * When true, the scroll to the gallery's end after a crop is skipped.
     */
    private boolean hasScrolled = false;
    private LinearLayout badgeLayout;
    private MediaPlayer mediaPlayer = null;
    private boolean pendingFlag = false;
    String pendingProvince = "";
    String pendingCity = "";
    /**
     * Set to true once a cropped photo has been sent for upload.
     */
    private boolean photoScrolled = false;
    private WebConfig webConfig;
    private boolean resumeOnRestart = false;
    /**
     * 20000 ms and 20 s describe the same limit; keep them equal.
     */
    private final long maxRecordMillis = 20000L;
    private final int maxRecordSeconds = 20;
    private int viewStatus = 0;
    private Handler mainHandler = new Handler();
    private ArrayList pendingItems = new ArrayList();
    Handler updateHandler = new Handler();
    /**
     * The local item for the last cropped photo whose upload broadcast has been sent.
     */
    private PhotoItem pendingPhoto;
    private Context activityContext;
    private int authStatusCode = 2;
    private int authState;
    /**
     * Built at construction with this activity. It is registered in registerAudioReceiver and
     * released in finish and onDestroy.
     */
    BroadcastReceiver userInfoReceiver = new PersonalInfoReceiver(this);

    /**
     * Uses App.density, so the context argument does not affect the result.
     */
    private int dpToPixels(Context context, float dp) {
        // Rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, plus 0.5 truncates to 38. A
        // dp of zero maps straight to 0.
        return dp == 0.0F ? 0 : (int) (App.density * dp + 0.5F);
    }


    /**
     * Builds a list of drawable ids and turns each one into a padded 25 dp ImageView in layout. A
     * null user or layout leaves the badges untouched. The first entry is the vip icon, or the
     * no-vip icon for level 0 or below, and a vauthed user adds a second entry.
     */
    private void showUserBadges(Context context, User userInfo,
                                LinearLayout layout) {

        if (userInfo == null || layout == null) {
            return;
        }

        int resourceId = R.drawable.personal_info_badge_default;
        ArrayList<Integer> images = new ArrayList<Integer>();
        // Levels above 3 fall to default and keep the personal_info_badge_default icon.
        if (userInfo.getViplevel() > 0) {
            int show = userInfo.getViplevel();
            switch (show) {
                case 1:
                    resourceId = R.drawable.personal_info_vip_1;
                    break;
                case 2:
                    resourceId = R.drawable.personal_info_vip_2;
                    break;
                case 3:
                    resourceId = R.drawable.personal_info_vip_3;
                    break;
                default:
                    break;

            }
            images.add(resourceId);
        } else {
            // Users without vip still get an icon in this slot.
            images.add(R.drawable.personal_info_no_vip);
        }

        if (userInfo.getVauthed() == 1) {
            images.add(R.drawable.personal_info_vauthed);
            // A vauthed user's auth hint is hidden, and nothing in this method shows it again for
            // other users.
            inVisibleView(R.id.auth_hint);
        }

        // The vip branch above always adds one entry, so this takes the else path and shows both
        // badge views.
        if (images.size() == 0) {
            inVisibleView(R.id.badge_area);
            inVisibleView(R.id.badge_layout);
        } else {
            showView(R.id.badge_layout);
            showView(R.id.badge_area);
        }

        // onStart calls this every time, so the old badges are cleared to avoid duplicates.
        layout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView badgeView = new ImageView(App.ctx);
            if (i > 0) {
                badgeView.setPadding(5, 0, 5, 0);
            } else {
                badgeView.setPadding(5, 0, 5, 0);
            }

            badgeView.setImageResource(images.get(i));
            // Each badge is a 25 dp square, which is 38 px at density 1.5.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dpToPixels(App.ctx,
                            25.0F), dpToPixels(App.ctx,
                    25.0F));
            badgeView.setLayoutParams(layoutParams);
            layout.addView(badgeView);
        }
    }

    /**
     * Opens EmailSendDetail with the given address. onClick uses it for an address that is set but
     * not verified.
     */
    public void fileNameOf(String mail) {
        Intent intent = new Intent();
        intent.setClass(PersonalInfo.this, EmailSendDetail.class);
        intent.putExtra("email", mail);
        startMyActivity(intent);
    }

    /**
     * Passes "emailbind" = 1 and expects no result, whereas openEmailBind passes "emialbind" = 0
     * for request 101.
     */
    private void openEmailBinding() {
        Intent intent = new Intent(PersonalInfo.this, EmailBind.class);
        intent.putExtra("emailbind", 1);
        startMyActivity(intent);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one shows the placeholder.
     */
    private void refreshPhoneBinding() {
        if(TextUtils.isEmpty(App.myVcard.getPhone())){
            phoneNumberText.setTextColor(getResources().getColor(R.color.personal_info_unset_text));
            phoneNumberText.setText(getString(R.string.personal_info_no_phone));
            
            // Without a phone the bind button shows and the label hides; with one it is the other
            // way round, so exactly one of the two is visible.
            showView(phoneBindButton);
            hideView(bindPhoneLabel);
        }else{
            phoneNumberText.setTextColor(getResources().getColor(R.color.personal_info_value_text));
            phoneNumberText.setText(App.myVcard.getPhone());
            
            hideView(phoneBindButton);
            showView(bindPhoneLabel);
        }
    }

    /**
     * Three states are handled. A verified address is shown with the verified label. No address
     * offers binding. An unverified address keeps the button with another label.
     */
    final void refreshEmailInfo() {
        // Only the value 1 counts as verified. Any other value goes to the empty-or-unverified
        // split below.
        if(App.myVcard.getEmailIsBind() == 1){
            emailText.setText(App.myVcard.getEmail());
            emailText.setTextColor(getResources().getColor(android.R.color.black));
            
            hideView(emailBindButton);
            showView(emailVerifyLabel);
            emailVerifyLabel.setText(getString(R.string.personal_info_email_verified));
            
        }else{
            if(TextUtils.isEmpty(App.myVcard.getEmail())){
                emailText.setText(getString(R.string.personal_info_no_email));
                emailText.setTextColor(getResources().getColor(R.color.personal_info_unset_text));
                // 10 dp on each side, truncated to int, so density 1.5 gives 15 px.
                emailBindButton.setPadding((int)(10*App.density), 0, (int)(10*App.density), 0);
                emailBindButton.setBackgroundResource(R.drawable.personal_info_button_background);
                emailBindButton.setText(getString(R.string.personal_info_bind_email));
                
                hideView(emailVerifyLabel);
                showView(emailBindButton);
            }else{
                emailText.setText(App.myVcard.getEmail());
                emailText.setTextColor(getResources().getColor(android.R.color.black));
                hideView(emailVerifyLabel);
                // This branch only relabels the button and leaves its visibility as an earlier
                // call set it.
                emailBindButton.setText(getString(R.string.personal_info_email_verify));
            }   
        }

    }

    /**
     * Registers userInfoReceiver for the two profile notifications. Each registration must be
     * matched by the unregister in finish or onDestroy.
     */
    public void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_GET_MY_INFOMATION);
        intentFilter.addAction(Events.NOTIFY_UI_UPLOAD_MY_INFOMATION_SUCCESS);
        registerReceiver(userInfoReceiver, intentFilter);
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter(
                BroadcastActions.EDIT_NICKNAME_RESULT);
        filter.addAction(BroadcastActions.EDIT_SIGNATURE_RESULT);
        filter.addAction(BroadcastActions.UPLOAD_AVATAR_RESULT);
        filter.addAction(BroadcastActions.DELETE_AVATAR_RESULT);
        filter.addAction(BroadcastActions.LOGIN_RESULT);
        filter.addAction(BroadcastActions.EDIT_TAGS_RESULT);
        filter.addAction(BroadcastActions.EDIT_LOCATION_RESULT);

    }

    /**
     * Order matters here. The layout must be set before setupViews and initAudioViews look up
     * views. initAudioViews must also run before onStart, whose updateVoicePanel uses
     * voiceAnimation and voiceSeekBar. The receiver registered here is released in finish or
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        App.registerActivity(this, "PersonalInfo");
        setTitleBarActivityContentView(R.layout.personal_info);
        activityContext = this;
        System.gc();

        selectedPhotos.clear();
        // setupViews runs after the layout is set, because it looks up every view by id and would
        // get nulls before.
        setupViews();
        registerActions();
        registerAudioReceiver();
        // The request goes out only after the receiver is registered, so its reply cannot arrive
        // unheard.
        requestUserInfo();
    }

    /**
     * Stops playback when the screen loses focus and redraws the voice panel.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // These refreshes run before super.onResume on every return to the screen, so edits made
        // in child screens show up.
        setDefaultListener();
        // Picks up a phone bound in BindPhoneActivity when the user comes back from it.
        refreshPhoneBinding();
        super.onResume();
    }

    private void requestUserInfo() {
        // Offline, nothing is requested and no loading dialog is shown.
        if (App.isNetWorkAviable) {
            showLoadingProgress();
            // The answer arrives as a profile notification, and userInfoReceiver dismisses this
            // progress when it does.
            sendBroadcast(new Intent(Events.ACTION_REQUEST_GET_USER_INFOMATION));
        }
    }

    /**
     * Interest names are joined with a trailing space, so two interests give "a b ". With no
     * interests, the placeholder text is shown in another color.
     */
    public void refreshTags() {

        // A null vcard, a null interest list or an empty list all lead to the placeholder branch.
        if (App.myVcard != null && App.myVcard.getInterests() != null
                && App.myVcard.getInterests().size() > 0) {
            String tag = "";
            ArrayList<Interest> interestItems = App.myVcard
                    .getInterests();
            for (Interest interestItem : interestItems) {
                tag += interestItem.getInterest_name() + " ";
            }

            ColorStateList colors = getResources()
                    .getColorStateList(R.color.personal_info_tag_text);
            professionText.setTextColor(colors);
            // The joined names become the profession line's text, in the tag color.
            professionText.setText(tag);

        } else {
            ColorStateList colors = getResources().getColorStateList(
                    R.color.personal_info_hint_text);
            professionText.setTextColor(colors);
            professionText.setText(R.string.personal_info_no_profession);
        }
        // The listener is set again on every call, replacing the previous one.
        findViewById(R.id.tags_layout).setOnClickListener(new TagsClickListener(this));
    }

    /**
     * Writes albumPhotos into the vcard when it is set, then persists the whole vcard through
     * AccountManager.
     */
    private void saveUserInfo() {
        if (albumPhotos != null) {
            App.myVcard.setPhotos(albumPhotos);
        }
        AccountManager.saveMyVcard(App.myVcard);
    }

    /**
     * 进行交互处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        
        switch (id) {
        case R.id.personal_info_back:
            finish();
            break;
        case R.id.change_password_layout:
            // The event name goes to UmengUtils with parallel key and value arrays, and each key
            // pairs with the value at the same index.
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_PASSWORD", new String[]{
                    "动作"}, new String[]{
                    "编辑"});
            openChangePassword();
            break;
        case R.id.edit_profile_button:
            // Reapplies editable to the same six fields that setupViews configures.
            idText.setEnabled(editable);
            locationText.setClickable(editable);
            accountText.setEnabled(editable);
            birthdayText.setClickable(editable);
            constellationText.setClickable(editable);
            nicknameText.setClickable(editable);
            break;

        // Both rows open the one birthday editor, since the constellation shown is derived from
        // the birthday.
        case R.id.birthday_layout:
        case R.id.constellation_layout:

            UmengUtils.markEvent(PersonalInfo.this, "EDIT_BIRTHDAY", null, null);
            startMyActivity(new Intent(PersonalInfo.this,
                    EditBirthDayActivity.class));

            break;

        case R.id.celebrity_icon:
            UmengUtils.markEvent(PersonalInfo.this, "CLICK_CELEBRITY_ICON", null, null);
            Intent intent14 = new Intent(PersonalInfo.this, HallOfFameActivity.class);
            startMyActivity(intent14);
            break;

        case R.id.nickname_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_NICKNAME", new String[]{
                    "动作"}, new String[]{
                    "编辑"});

            Intent intent = new Intent(PersonalInfo.this,
                    InputActivity.class);
            // 111 marks the nickname edit. The signature row below opens the same InputActivity
            // with no editType at all.
            intent.putExtra("editType", 111);
            startMyActivity(intent);
            break;

        case R.id.location_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_PLACE", null, null);

            Intent level2Intent = new Intent();
            level2Intent.setClass(PersonalInfo.this,
                    SelectRegionActivity.class);
            // The region picker is started at level 1 and returns no result to this screen.
            level2Intent.putExtra("level", 1);
            startMyActivity(level2Intent);
            break;

        case R.id.signature_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_SIGNATURE", new String[]{
                    "界面", "动作"}, new String[]{
                    "我的资料界面", "编辑"});

            startMyActivity(new Intent(PersonalInfo.this, InputActivity.class));
            break;

        case R.id.height_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_HEIGHT", null, null);
            Intent infoIntent = new Intent(this, EditPersonalInfoActivity.class);
            // The "type" string tells EditPersonalInfoActivity which value to edit, and height and
            // weight share that screen this way.
            infoIntent.putExtra("type", "height");
            startMyActivity(infoIntent);
            break;

        case R.id.weight_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_WEIGHT", null, null);
            Intent infoIntentWeight = new Intent(this, EditPersonalInfoActivity.class);
            infoIntentWeight.putExtra("type", "weight");
            startMyActivity(infoIntentWeight);
            break;

        case R.id.profession_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_JOB", new String[]{
                    "动作"}, new String[]{
                    "编辑"});

            startMyActivity(new Intent(PersonalInfo.this, EditProfession.class));

            break;
        case R.id.marriage_layout:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_MARRIAGE_STATUS", null, null);
            startMyActivity(new Intent(PersonalInfo.this,
                    EditMarriageActivity.class));
            break;
        case R.id.appraise_text:
            startMyActivity(new Intent(PersonalInfo.this, AppraiseInfo.class));
            break;
        case R.id.certify_button:
            UmengUtils.markEvent(PersonalInfo.this, "VIEW_MEMBER_CERTIFICATION", null, null);
            startMyActivity(new Intent(PersonalInfo.this,
                    NewVauthActivity.class));
            break;
        case R.id.email_bind_button:
            

            // A verified, non-empty address opens binding to change it, and an unverified address
            // opens the send screen. With no address, binding starts for result 101. A verified
            // but empty address does nothing.
            if (App.myVcard.getEmailIsBind() != 0) {
                if (!"".equals(App.myVcard.getEmail())) {
                    openEmailBinding();
                }
            } else if (App.myVcard.getEmailIsBind() == 0 && !StringUtils.isEmpty(App.myVcard.getEmail())) {
                fileNameOf(App.myVcard.getEmail());
            } else {
                openEmailBind();
            }

            break;
        case R.id.phone_bind_button:
            startMyActivity(new Intent(PersonalInfo.this, BindPhoneActivity.class));
            break;
        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image directory must exist before either crop request, because both write their
        // output there.
        File path = new File(App.IMAGE_PATH);
        // mkdirs also creates any missing parent directories.
        if (!path.exists()) {
            path.mkdirs();
        }

        // 通过照相
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                // The camera result is not read from data. The file location comes from the static
                // MediaHelper.tmpuri, and when that is null nothing happens.
                Uri photoUri = MediaHelper.tmpuri;

                if (photoUri != null) {
                    Intent cropIntent = new Intent(this, CropImage.class);
                    // crop size
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    // Both crop requests ask for a 1:1 crop scaled to 640 by 640 px without
                    // returning bitmap data.
                    cropIntent.putExtra("outputX", 640);
                    cropIntent.putExtra("outputY", 640);
                    cropIntent.putExtra("return-data", false);

                    String imagePath = photoUri.getPath();
                    // The cropped copy keeps the camera file's name but is stored in the image
                    // directory.
                    String targetName = (new File(imagePath)).getName();
                    File tempFile = new File(App.IMAGE_PATH + "/"
                            + targetName);
                    cropIntent.putExtra("save_path", tempFile.getPath());
                    cropIntent.putExtra("image-path", imagePath);
                    cropIntent.putExtra("scale", true);
                    // Both crop starts use request 7, so their results meet in the same branch
                    // below.
                    startMyActivityForResult(cropIntent, 7);

                }
            }

        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK && data != null) {
                // get image path
                Uri resultPicture = data.getData();
                if (resultPicture != null) {
                    String resultPath = "";
                    // Falls back to the URI's own path when FileUtil cannot resolve one.
                    if (FileUtil.getFilePathByUri(resultPicture) != null) {
                        resultPath = FileUtil
                                .getFilePathByUri(resultPicture);
                    } else {
                        resultPath = resultPicture.getPath();
                    }

                    // The output name is the current time in ms times 3 with no extension, so 1000
                    // ms gives a file named "3000" in the image directory.
                    File thumbFile = new File(
                            App.IMAGE_PATH
                                    + "/"
                                    + (System.currentTimeMillis() * 3L));
                    Intent cropImage = new Intent(this, CropImage.class);
                    cropImage.putExtra("aspectX", 1);
                    cropImage.putExtra("aspectY", 1);
                    cropImage.putExtra("outputX", 640);
                    cropImage.putExtra("outputY", 640);
                    cropImage.putExtra("return-data", false);
                    cropImage.putExtra("image-path", resultPath);
                    cropImage.putExtra("save_path", thumbFile.getPath());

                    cropImage.putExtra("scale", true);

                    startActivityForResult(cropImage, 7);
                }
            }
        }

        else if (requestCode == 7) {

            if (resultCode == RESULT_OK) {
                // The crop screen returns the saved file's path as the intent action, not as data.
                // data must therefore be non-null whenever the result is OK.
                String picPath = data.getAction();

                if (picPath != null) {
                    File test = new File(picPath);
                    // A null path or a missing file ends the branch with no upload and no
                    // progress.
                    if (test.exists()) {

                        HorizontalScrollView galleryList = (HorizontalScrollView) this
                                .findViewById(R.id.gallery_scroll);
                        // Scrolls the gallery to its end, 80 dp per existing item, so the new
                        // photo is in view. For example, 4 items at density 2 scroll 640 px. This
                        // is skipped once hasScrolled is set, and also while galleryItems is
                        // unassigned.
                        if (!hasScrolled && galleryItems != null) {
                            galleryList
                                    .scrollTo(
                                            App.dip2px(
                                                    PersonalInfo.this,
                                                    80.0F)
                                                    * galleryItems.size(), 0);
                        }
                        photoScrolled = true;
                        Intent intent = new Intent(
                                BroadcastActions.UPLOAD_PHOTO);
                        // The full path is sent as "path" and the bare file name as "name".
                        intent.putExtra("path", picPath);
                        // The upload name is the part after the last slash, so "/x/y/123.jpg"
                        // gives "123.jpg".
                        intent.putExtra(
                                "name",
                                picPath.substring(
                                        picPath.lastIndexOf("/") + 1,
                                        picPath.length()));

                        // The upload is sent before the progress is shown. The progress ends when
                        // userInfoReceiver gets either profile notification.
                        sendBroadcast(intent);
                        showLoadingProgress();
                        // pendingPhoto holds the local copy while the upload broadcast is in
                        // flight. The same file serves as both the full and the thumb path, and
                        // the item is marked local.
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setPath(picPath);
                        photoItem.setThumbPath(picPath);
                        pendingPhoto = photoItem;
                        pendingPhoto.setLocal(true);
                    }
                }
            }

        } else if (requestCode == 75) {
            // resultCode is not checked here, so any result that carries data is read.
            if (data != null) {

                // Request 75 returns the whole album as a serializable list. A null list leaves
                // the current photos untouched.
                albumPhotos = (ArrayList) data
                        .getSerializableExtra("list");
                if (albumPhotos != null) {
                    // The list is set here and again inside saveUserInfo, which then persists the
                    // vcard.
                    App.myVcard.setPhotos(albumPhotos);
                    saveUserInfo();
                    // refreshTags redraws the interest line and binds its click listener again.
                    refreshTags();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through this class's finish so the receiver is released on back as well.
        finish();

    }

    /**
     * Cleanup lives here, which is why onBackPressed routes through finish.
     */
    @Override
    public void finish() {
        super.finish();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if finish runs twice. The catch keeps that from crashing the screen.
        try {
            unregisterReceiver(userInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // When finish has already unregistered, this second attempt throws and is caught, so
            // the destroy still completes.
            unregisterReceiver(userInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs only after the unregister attempt.
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Failures while filling the profile, such as a non-numeric birth year, are caught so the
        // screen still opens.
        try {
            // Redraws from App.myVcard each time the screen becomes visible, including the first
            // start after onCreate.
            refreshUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 offers the certify button, and 1 and 2 show status text. Other values leave both
     * views as they were.
     */
    private void refreshMemberStatus() {
        // Called only from setupViews, so a later change in the vauth status is not redrawn by
        // this method.
        switch (App.myVcard.getVauthed()) {
        case 0:
            hideView(memberStatusText);
            showView(certifyButton);
            // Status 0 sets the button background again each time this runs.
            certifyButton.setBackgroundResource(R.drawable.personal_info_button_background);
            break;
        case 1:
            hideView(certifyButton);
            showView(memberStatusText);
            memberStatusText.setText(getString(R.string.personal_info_vauthed));
            break;
        case 2:
            showView(memberStatusText);
            hideView(certifyButton);
            memberStatusText.setText(getString(R.string.personal_info_vauth_checking));
            break;

        default:
            break;
        }
    }

    final void refreshUserInfo() {
        // With App.myVcard null nothing is drawn and the views keep their earlier text.
        if (App.myVcard != null) {
            // Any gender other than "male", including null, shows the second label.
            if ("male".equals(App.myVcard.getSex())) {
                genderText.setText(getString(R.string.personal_info_male));
            } else {
                genderText.setText(getString(R.string.personal_info_female));
            }
            // Only when the login vip level is exactly 1 does the account name get " / " appended.
            // Phone logins add the masked phone and other logins add the bound account. setupViews
            // builds the same text, so keep both in step.
            String loginName = App.myAccount.getUsername();
            if (App.myVcard.getViplevel() == 1) {
                if (!TextUtils.isEmpty(App.myVcard.getPhone())) {
                    loginName += " / " + maskPhone(App.myVcard.getPhone());
                }
            }

            accountNameText.setText(loginName);
            nicknameText.setText(App.myVcard.getNick());

            idText.setText(App.myVcard.getIdFromJid());

            // getProvince must not return null. An empty province shows only the hint.
            if (App.myVcard.getProvince().length() > 0) {
                // A province "A" and a city "B" show as "A B".
                locationText.setText(App.myVcard.getProvince() + " "
                        + App.myVcard.getCity());

            } else {
                // Only the hint is set. Text from an earlier call is not cleared, so that text
                // still shows.
                locationText.setHint(
                        R.string.personal_info_location_hint);

            }
            marriageText.setText(App.myVcard.getMarriystatus());
            // The emotion line appears only when a marriage status is set, and getRelation must be
            // non-null in that case.
            if (marriageText.length() > 0) {
                String emotion = App.myVcard.getRelation().getDesc();
                emotionText.setText(emotion);
                emotionText.setVisibility(View.VISIBLE);
            } else {
                emotionText.setVisibility(View.GONE);
            }
            accountText.setText(App.myAccount.getUsername());
            String birthday = App.myVcard.getBirtyday(); // yyyy-mm-dd
            String constellation = "";
            if (!StringUtils.isEmpty(birthday)) {
                try {
                    String[] birthdayParts = birthday.split("-");
                    // For "Y-5-21", month 5 and day 21 are parsed. Fewer than three parts, or a
                    // non-number, throw; the catch keeps constellation as "" and the raw birthday
                    // is still shown.
                    constellation = AgeUtils.getConstellation(Integer.parseInt(birthdayParts[1]), Integer.parseInt(birthdayParts[2]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                birthdayText.setText(birthday);
                constellationText.setText(constellation);
            }
            // Stores "" when the birthday is empty or cannot be parsed, so the cached
            // constellation never keeps an older value.
            App.myVcard.setConstellations(constellation);

            // Reads back the value just stored, so it equals constellation.
            String constellationCache = App.myVcard.getConstellations();
            if (!StringUtils.isEmpty(birthday)
                    && birthday.indexOf("-") != -1) {
                // Age is the current year minus the text before the first "-"; month and day are
                // ignored. Integer.parseInt throws on a non-numeric year, and onStart catches
                // that. After this step the birthday field shows the age instead of the date.
                String year = birthday.substring(0,
                        birthday.indexOf("-"));
                Calendar calendar = Calendar.getInstance();
                int age = calendar.get(Calendar.YEAR)
                        - Integer.parseInt(year);

                // Replaces the date set just above with the age as text.
                birthdayText.setText(age + "");
                constellationText.setText(constellationCache);
            }

            heightText.setText(App.myVcard.getHeight());
            weightText.setText(App.myVcard.getWeight());
            signatureText.setText(App.myVcard.getSignature());


            // refreshEmailInfo writes to the email views and button, which setupViews must have
            // assigned first.
            refreshEmailInfo();

            // Badges are rebuilt on every redraw, and showUserBadges clears the old ones first.
            PersonalInfo.this.showUserBadges(PersonalInfo.this,
                    App.myVcard, badgeLayout);
        }
    }

    /**
     * Order matters here: each view field is assigned before the refresh that reads it. For
     * example, certifyButton and memberStatusText come before refreshMemberStatus, and
     * phoneBindButton comes before refreshPhoneBinding.
     */
    /** Keeps the first 3 and last 4 digits of a phone number and stars the rest. */
    private static String maskPhone(String phone) {
        // Seven or fewer characters come back unmodified. phone must be non-null, and both callers
        // ensure this with TextUtils.isEmpty.
        if (phone.length() <= 7) {
            return phone;
        }
        // Eleven digits "12345678901" give "123****8901": the first 3 are kept, positions 3 to 6
        // become stars, and the last 4 are kept.
        StringBuilder masked = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - 4)).toString();
    }

    private void setupViews() {
        hideRightButton(true);
        setCenterTextViewMessage(R.string.personal_info_title);
        badgeLayout = (LinearLayout) findViewById(R.id.badge_layout);

        setDefaultListener();

        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        celebrityIcon = (ImageView) findViewById(R.id.celebrity_icon);
        avatarImage.setOnClickListener(this);
        celebrityIcon.setOnClickListener(this);
        vipBadge = (ImageView) findViewById(R.id.vip_badge);
        vipBadge.setOnClickListener(this);
        svipBadge = (ImageView) findViewById(R.id.svip_badge);
        svipBadge.setOnClickListener(this);
        // Must be true before the enabled and clickable calls further down read it.
        editable = true;
        accountNameText = (TextView) findViewById(R.id.account_name_text);
        genderText = (TextView) findViewById(R.id.gender_text);
        appraiseText = (TextView) findViewById(R.id.appraise_text);
        scoreText = (TextView) findViewById(R.id.score_text);
        authTitleText = (TextView) findViewById(R.id.auth_title_text);
        appraiseIcon = (ImageView) findViewById(R.id.appraise_icon);
        professionText = (TextView) findViewById(R.id.profession_text);
        basicInfoLayout = (LinearLayout) findViewById(R.id.basic_info_layout);
        albumLayout = (LinearLayout) findViewById(R.id.album_layout);
        authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
        emptyAuthLayout = (RelativeLayout) findViewById(R.id.empty_auth_layout);
        jobLayout = (LinearLayout) findViewById(R.id.job_layout);
        jobIcon = (ImageView) findViewById(R.id.job_icon);
        jobNameText = (TextView) findViewById(R.id.job_name_text);
        albumLayout.setOnClickListener(this);

        privilegeText = (TextView) findViewById(R.id.privilege_text);
        vipLayout = (LinearLayout) findViewById(R.id.vip_layout);
        vipLevelText = (TextView) findViewById(R.id.vip_level_text);
        // Login vip levels 0 and 1 keep the vip strip hidden. Levels 2 to 6 show it with their own
        // label, and 4 to 6 also change its background.
        if(App.myVcard.getViplevel() != 1 && App.myVcard.getViplevel() != 0){
            // Shown only for levels other than 0 and 1. A level above 6 or below 0 shows the strip
            // with its layout text unchanged.
            vipLayout.setVisibility(View.VISIBLE);
            switch (App.myVcard.getViplevel()) {
            case 2:
                vipLevelText.setText(R.string.personal_info_vip_level_2);
                break;
            case 3:
                vipLevelText.setText(R.string.personal_info_vip_level_3);
                break;
            case 4:
                // Levels 4 to 6 replace the strip's background, while levels 2 and 3 keep the
                // layout's own.
                findViewById(R.id.vip_level_background).setBackgroundResource(R.drawable.personal_info_vip_background_4);
                vipLevelText.setText(R.string.personal_info_vip_level_4);
                break;
            case 5:
                findViewById(R.id.vip_level_background).setBackgroundResource(R.drawable.personal_info_vip_background_5);
                vipLevelText.setText(R.string.personal_info_vip_level_5);
                break;
            case 6:
                findViewById(R.id.vip_level_background).setBackgroundResource(R.drawable.personal_info_vip_background_6);
                vipLevelText.setText(R.string.personal_info_vip_level_6);
                break;

            default:
                break;
            }
        }
        
        // Same gender rule as refreshUserInfo, applied once here before onStart repeats it.
        if ("male".equals(App.myVcard.getSex())) {
            genderText.setText(getString(R.string.personal_info_male));
        } else {
            genderText.setText(getString(R.string.personal_info_female));
        }

        nicknameText = (TextView) findViewById(R.id.nickname_text);
        idText = (TextView) findViewById(R.id.id_number_text);
        locationText = (TextView) findViewById(R.id.location_text);
        accountText = (TextView) findViewById(R.id.account_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        constellationText = (TextView) findViewById(R.id.constellation_text);
        emotionText = (TextView) findViewById(R.id.emotion_text);

        marriageText = (TextView) findViewById(R.id.marriage_text);

        heightText = (TextView) findViewById(R.id.height_text);
        weightText = (TextView) findViewById(R.id.weight_text);
        signatureText = (TextView) findViewById(R.id.signature_text);

        nicknameText.setOnClickListener(this);
        // Every editable row sends its click to this activity's onClick, which dispatches on the
        // view id.
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.constellation_layout).setOnClickListener(
                this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        findViewById(R.id.height_layout)
                .setOnClickListener(this);
        findViewById(R.id.weight_layout)
                .setOnClickListener(this);
        findViewById(R.id.marriage_layout)
                .setOnClickListener(this);
        findViewById(R.id.weight_layout)
                .setOnClickListener(this);
        findViewById(R.id.signature_layout).setOnClickListener(
                this);
        findViewById(R.id.change_password_layout).setOnClickListener(this);
        findViewById(R.id.nickname_layout)
                .setOnClickListener(this);
        findViewById(R.id.voice_signature_layout)
                .setOnClickListener(this);
        findViewById(R.id.voice_signature_play)
                .setOnClickListener(this);

        // Builds the same account line as refreshUserInfo, so the redraw in onStart gives the same
        // text.
        String loginName = App.myAccount.getUsername();
        if (App.myVcard.getViplevel() == 1) {
            if (!TextUtils.isEmpty(App.myVcard.getPhone())) {
                loginName += " / " + maskPhone(App.myVcard.getPhone());
            }
        }
        accountNameText.setText(loginName);
        nicknameText.setText(App.myVcard.getNick());
        idText.setText(App.myVcard.getIdFromJid());
        accountText.setText(App.myAccount.getUsername());
        String birthday = App.myVcard.getBirtyday();
        String constellation = "";
        if (!StringUtils.isEmpty(birthday)) {
            try {
                String[] birthdayParts = birthday.split("-");
                constellation = AgeUtils.getConstellation(Integer.parseInt(birthdayParts[1]), Integer.parseInt(birthdayParts[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            birthdayText.setText(birthday);
            constellationText.setText(constellation);
        }
        // Stores "" when no constellation could be derived, just as refreshUserInfo does.
        App.myVcard.setConstellations(constellation);
        heightText.setText(App.myVcard.getHeight());
        weightText.setText(App.myVcard.getWeight());
        signatureText.setText(App.myVcard.getSignature());
        findViewById(R.id.profession_layout).setOnClickListener(this);
        jobLayout.setOnClickListener(this);

        idText.setEnabled(editable);
        locationText.setClickable(editable);
        accountText.setEnabled(editable);
        birthdayText.setClickable(editable);
        constellationText.setClickable(editable);
        nicknameText.setClickable(editable);

        // Runs after professionText is found, since refreshTags writes to it and binds
        // tags_layout.
        refreshTags();

        emailText = (TextView)findViewById(R.id.email_text);
        phoneNumberText = (TextView)findViewById(R.id.phone_number_text);
        emailLabelText = (TextView)findViewById(R.id.email_label_text);
        bindPhoneLabel = (TextView)findViewById(R.id.bind_phone_label);
        emailVerifyLabel = (TextView)findViewById(R.id.email_verify_label);
        bindTipText = (TextView)findViewById(R.id.bind_tip_text);
        memberStatusText = (TextView)findViewById(R.id.member_status_text);
        certifyButton = (AutoBgButton) findViewById(R.id.certify_button);
        certifyButton.setOnClickListener(this);
        // certifyButton and memberStatusText are both assigned just before this call.
        refreshMemberStatus();
        emailBindButton = (AutoBgButton) findViewById(R.id.email_bind_button);
        emailBindButton.setOnClickListener(this);
        creditButton = (AutoBgButton) findViewById(R.id.credit_button);
        creditButton.setOnClickListener(this);
        phoneBindButton = (AutoBgButton) findViewById(R.id.phone_bind_button);
        // Runs before the listener is set but after phoneNumberText, bindPhoneLabel and
        // phoneBindButton are all found.
        refreshPhoneBinding();
        phoneBindButton.setOnClickListener(this);
        
        // The label is visible once a phone is bound, and this listener lets it open binding too.
        bindPhoneLabel.setOnClickListener(new BindPhoneLabelClickListener(this));
    }

    private void openChangePassword(){
        startMyActivity(new Intent(this, ChanagePwd.class));
    }
    
    private void openEmailBind(){
        Intent intent = new Intent(PersonalInfo.this, EmailBind.class);
        // Request 101's result is not handled in onActivityResult, which checks only 2, 3, 7 and
        // 75.
        intent.putExtra("emialbind", 0);
        startMyActivityForResult(intent, 101);
    }
    
    /**
     * Registered by registerAudioReceiver for the service's answers to the profile request and to
     * an edit (NOTIFY_UI_GET_MY_INFOMATION, NOTIFY_UI_UPLOAD_MY_INFOMATION_SUCCESS): shows the
     * changed profile.
     */
    static class PersonalInfoReceiver extends BroadcastReceiver {
        /**
         * Holds the activity strongly until the receiver is unregistered.
         */
        private final PersonalInfo activity;

        PersonalInfoReceiver(PersonalInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.dismissLoadingProgress();
            // Redraws from App.myVcard whichever of the two notifications arrived. The intent's
            // contents are not read.
            activity.refreshUserInfo();
        }
    }

    /**
     * The label beside the phone-binding button opens the same binding screen.
     */
    static class BindPhoneLabelClickListener implements View.OnClickListener {
        private final PersonalInfo activity;

        BindPhoneLabelClickListener(PersonalInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startMyActivity(new Intent(activity, BindPhoneActivity.class));
        }
    }

    /**
     * The interest tags under the profession line open the profession editor.
     */
    static class TagsClickListener implements View.OnClickListener {
        private final PersonalInfo activity;

        TagsClickListener(PersonalInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startMyActivity(new Intent(activity, EditProfession.class));
        }
    }
}
