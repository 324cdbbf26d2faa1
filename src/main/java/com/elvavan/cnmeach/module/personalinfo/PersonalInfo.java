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
    
    private ArrayList galleryItems;
    private ArrayList savedPhotos = new ArrayList();
    private ArrayList selectedPhotos = new ArrayList();
    ArrayList albumPhotos = null;
    private boolean hasScrolled = false;
    private LinearLayout badgeLayout;
    private MediaPlayer mediaPlayer = null;
    private boolean pendingFlag = false;
    String pendingProvince = "";
    String pendingCity = "";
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
    private PhotoItem pendingPhoto;
    private Context activityContext;
    private int authStatusCode = 2;
    private int authState;
    BroadcastReceiver userInfoReceiver = new PersonalInfoReceiver(this);

    private int dpToPixels(Context context, float dp) {
        // Rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, plus 0.5 truncates to 38. A
        // dp of zero maps straight to 0.
        return dp == 0.0F ? 0 : (int) (App.density * dp + 0.5F);
    }


    private void showUserBadges(Context context, User userInfo,
                                LinearLayout layout) {

        if (userInfo == null || layout == null) {
            return;
        }

        int resourceId = 2130839614;
        ArrayList<Integer> images = new ArrayList<Integer>();
        if (userInfo.getViplevel() > 0) {
            int show = userInfo.getViplevel();
            switch (show) {
                case 1:
                    resourceId = 2130839408;
                    break;
                case 2:
                    resourceId = 2130839410;
                    break;
                case 3:
                    resourceId = 2130839412;
                    break;
                default:
                    break;

            }
            images.add(resourceId);
        } else {
            // Users without vip still get an icon in this slot.
            images.add(2130839732);
        }

        if (userInfo.getVauthed() == 1) {
            images.add(2130839730);
            inVisibleView(2131166615);
        }

        if (images.size() == 0) {
            inVisibleView(2131166606);
            inVisibleView(2131166608);
        } else {
            showView(2131166608);
            showView(2131166606);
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

    public void fileNameOf(String mail) {
        Intent intent = new Intent();
        intent.setClass(PersonalInfo.this, EmailSendDetail.class);
        intent.putExtra("email", mail);
        startMyActivity(intent);
    }

    private void openEmailBinding() {
        Intent intent = new Intent(PersonalInfo.this, EmailBind.class);
        intent.putExtra("emailbind", 1);
        startMyActivity(intent);
    }

    private void refreshPhoneBinding() {
        if(TextUtils.isEmpty(App.myVcard.getPhone())){
            phoneNumberText.setTextColor(getResources().getColor(2131427695));
            phoneNumberText.setText(getString(2131300131));
            
            showView(phoneBindButton);
            hideView(bindPhoneLabel);
        }else{
            phoneNumberText.setTextColor(getResources().getColor(2131427712));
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
        if(App.myVcard.getEmailIsBind() == 1){
            emailText.setText(App.myVcard.getEmail());
            emailText.setTextColor(getResources().getColor(android.R.color.black));
            
            hideView(emailBindButton);
            showView(emailVerifyLabel);
            emailVerifyLabel.setText(getString(2131298344));
            
        }else{
            if(TextUtils.isEmpty(App.myVcard.getEmail())){
                emailText.setText(getString(2131299519));
                emailText.setTextColor(getResources().getColor(2131427695));
                emailBindButton.setPadding(10*(int)App.density, 0, 10*(int)App.density, 0);
                emailBindButton.setBackgroundResource(2130840187);
                emailBindButton.setText(getString(2131300117));
                
                hideView(emailVerifyLabel);
                showView(emailBindButton);
            }else{
                emailText.setText(App.myVcard.getEmail());
                emailText.setTextColor(getResources().getColor(android.R.color.black));
                hideView(emailVerifyLabel);
                emailBindButton.setText(getString(2131298440));
            }   
        }

    }

    public void registerAudioReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.MY_INFO_UPDATED);
        intentFilter.addAction(BroadcastActions.PROFILE_CHANGED);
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
     * voiceAnimation and voiceSeekBar. The receiver registered here is released in finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        App.registerActivity(this, "PersonalInfo");
        setTitleBarActivityContentView(2130903487);
        activityContext = this;
        System.gc();

        selectedPhotos.clear();
        setupViews();
        registerActions();
        registerAudioReceiver();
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
        refreshPhoneBinding();
        super.onResume();
    }

    private void requestUserInfo() {
        // Offline, nothing is requested and no loading dialog is shown.
        if (App.isNetWorkAviable) {
            showLoadingProgress();
            sendBroadcast(new Intent(BroadcastActions.REQUEST_MY_INFO));
        }
    }

    /**
     * Interest names are joined with a trailing space, so two interests give "a b ". With no
     * interests, the placeholder text is shown in another color.
     */
    public void refreshTags() {

        if (App.myVcard != null && App.myVcard.getInterests() != null
                && App.myVcard.getInterests().size() > 0) {
            String tag = "";
            ArrayList<Interest> interestItems = App.myVcard
                    .getInterests();
            for (Interest interestItem : interestItems) {
                tag += interestItem.getInterest_name() + " ";
            }

            ColorStateList colors = getResources()
                    .getColorStateList(2131427377);
            professionText.setTextColor(colors);
            professionText.setText(tag);

        } else {
            ColorStateList colors = getResources().getColorStateList(
                    2131427338);
            professionText.setTextColor(colors);
            professionText.setText(2131297033);
        }
        // The listener is set again on every call, replacing the previous one.
        findViewById(2131166695).setOnClickListener(new TagsClickListener(this));
    }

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
        case 2131165217:
            finish();
            break;
        case 2131166155:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_PASSWORD", new String[]{
                    "动作"}, new String[]{
                    "编辑"});
            openChangePassword();
            break;
        case 2131166204:
            idText.setEnabled(editable);
            locationText.setClickable(editable);
            accountText.setEnabled(editable);
            birthdayText.setClickable(editable);
            constellationText.setClickable(editable);
            nicknameText.setClickable(editable);
            break;

        case 2131166241:
        case 2131166243:

            UmengUtils.markEvent(PersonalInfo.this, "EDIT_BIRTHDAY", null, null);
            startMyActivity(new Intent(PersonalInfo.this,
                    EditBirthDayActivity.class));

            break;

        case 2131166609:
            UmengUtils.markEvent(PersonalInfo.this, "CLICK_CELEBRITY_ICON", null, null);
            Intent intent14 = new Intent(PersonalInfo.this, HallOfFameActivity.class);
            startMyActivity(intent14);
            break;

        case 2131166657:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_NICKNAME", new String[]{
                    "动作"}, new String[]{
                    "编辑"});

            Intent intent = new Intent(PersonalInfo.this,
                    InputActivity.class);
            intent.putExtra("editType", 111);
            startMyActivity(intent);
            break;

        case 2131166673:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_PLACE", null, null);

            Intent level2Intent = new Intent();
            level2Intent.setClass(PersonalInfo.this,
                    SelectRegionActivity.class);
            level2Intent.putExtra("level", 1);
            startMyActivity(level2Intent);
            break;

        case 2131166676:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_SIGNATURE", new String[]{
                    "界面", "动作"}, new String[]{
                    "我的资料界面", "编辑"});

            startMyActivity(new Intent(PersonalInfo.this, InputActivity.class));
            break;

        case 2131166682:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_HEIGHT", null, null);
            Intent infoIntent = new Intent(this, EditPersonalInfoActivity.class);
            infoIntent.putExtra("type", "height");
            startMyActivity(infoIntent);
            break;

        case 2131166685:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_WEIGHT", null, null);
            Intent infoIntentWeight = new Intent(this, EditPersonalInfoActivity.class);
            infoIntentWeight.putExtra("type", "weight");
            startMyActivity(infoIntentWeight);
            break;

        case 2131166688:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_JOB", new String[]{
                    "动作"}, new String[]{
                    "编辑"});

            startMyActivity(new Intent(PersonalInfo.this, EditProfession.class));

            break;
        case 2131166692:
            UmengUtils.markEvent(PersonalInfo.this, "EDIT_MARRIAGE_STATUS", null, null);
            startMyActivity(new Intent(PersonalInfo.this,
                    EditMarriageActivity.class));
            break;
        case 2131166701:
            startMyActivity(new Intent(PersonalInfo.this, AppraiseInfo.class));
            break;
        case 2131169056:
            UmengUtils.markEvent(PersonalInfo.this, "VIEW_MEMBER_CERTIFICATION", null, null);
            startMyActivity(new Intent(PersonalInfo.this,
                    NewVauthActivity.class));
            break;
        case 2131169068:
            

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
        case 2131169074:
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
        if (!path.exists()) {
            path.mkdirs();
        }

        // 通过照相
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                Uri photoUri = MediaHelper.tmpuri;

                if (photoUri != null) {
                    Intent cropIntent = new Intent(this, CropImage.class);
                    // crop size
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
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
                    if (test.exists()) {

                        HorizontalScrollView galleryList = (HorizontalScrollView) this
                                .findViewById(2131166589);
                        // Scrolls the gallery to its end, 80 dp per existing item, so the new
                        // photo is in view. For example, 4 items at density 2 scroll 640 px. This
                        // is skipped once hasScrolled is set. galleryItems must be assigned before
                        // a crop result arrives.
                        if (!hasScrolled) {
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
                        intent.putExtra("path", picPath);
                        // The upload name is the part after the last slash, so "/x/y/123.jpg"
                        // gives "123.jpg".
                        intent.putExtra(
                                "name",
                                picPath.substring(
                                        picPath.lastIndexOf("/") + 1,
                                        picPath.length()));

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
            if (data != null) {

                // Request 75 returns the whole album as a serializable list. A null list leaves
                // the current photos untouched.
                albumPhotos = (ArrayList) data
                        .getSerializableExtra("list");
                if (albumPhotos != null) {
                    App.myVcard.setPhotos(albumPhotos);
                    saveUserInfo();
                    refreshTags();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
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
    protected void onStart() {
        super.onStart();
        // Failures while filling the profile, such as a non-numeric birth year, are caught so the
        // screen still opens.
        try {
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
        switch (App.myVcard.getVauthed()) {
        case 0:
            hideView(memberStatusText);
            showView(certifyButton);
            certifyButton.setBackgroundResource(2130840187);
            break;
        case 1:
            hideView(certifyButton);
            showView(memberStatusText);
            memberStatusText.setText(getString(2131298047));
            break;
        case 2:
            showView(memberStatusText);
            hideView(certifyButton);
            memberStatusText.setText(getString(2131300133));
            break;

        default:
            break;
        }
    }

    final void refreshUserInfo() {
        if (App.myVcard != null) {
            // Any gender other than "male", including null, shows the second label.
            if ("male".equals(App.myVcard.getSex())) {
                genderText.setText(getString(2131296275));
            } else {
                genderText.setText(getString(2131296276));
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
                locationText.setText(App.myVcard.getProvince() + " "
                        + App.myVcard.getCity());

            } else {
                locationText.setHint(
                        2131296569);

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

                birthdayText.setText(age + "");
                constellationText.setText(constellationCache);
            }

            heightText.setText(App.myVcard.getHeight());
            weightText.setText(App.myVcard.getWeight());
            signatureText.setText(App.myVcard.getSignature());


            refreshEmailInfo();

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
        if (phone.length() <= 7) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - 4)).toString();
    }

    private void setupViews() {
        hideRightButton(true);
        setCenterTextViewMessage(2131296563);
        badgeLayout = (LinearLayout) findViewById(2131166608);

        setDefaultListener();

        avatarImage = (ImageView) findViewById(2131166612);
        coverImage = (ImageView) findViewById(2131169045);
        celebrityIcon = (ImageView) findViewById(2131166609);
        avatarImage.setOnClickListener(this);
        celebrityIcon.setOnClickListener(this);
        vipBadge = (ImageView) findViewById(2131166611);
        vipBadge.setOnClickListener(this);
        svipBadge = (ImageView) findViewById(2131166610);
        svipBadge.setOnClickListener(this);
        editable = true;
        accountNameText = (TextView) findViewById(2131169043);
        genderText = (TextView) findViewById(2131169082);
        appraiseText = (TextView) findViewById(2131166701);
        scoreText = (TextView) findViewById(2131166700);
        authTitleText = (TextView) findViewById(2131166601);
        appraiseIcon = (ImageView) findViewById(2131166702);
        professionText = (TextView) findViewById(2131166697);
        basicInfoLayout = (LinearLayout) findViewById(2131166591);
        albumLayout = (LinearLayout) findViewById(2131166598);
        authLayout = (RelativeLayout) findViewById(2131166599);
        emptyAuthLayout = (RelativeLayout) findViewById(2131169095);
        jobLayout = (LinearLayout) findViewById(2131166602);
        jobIcon = (ImageView) findViewById(2131166603);
        jobNameText = (TextView) findViewById(2131166604);
        albumLayout.setOnClickListener(this);

        privilegeText = (TextView) findViewById(2131166617);
        vipLayout = (LinearLayout) findViewById(2131169107);
        vipLevelText = (TextView) findViewById(2131169109);
        // Login vip levels 0 and 1 keep the vip strip hidden. Levels 2 to 6 show it with their own
        // label, and 4 to 6 also change its background.
        if(App.myVcard.getViplevel() != 1 && App.myVcard.getViplevel() != 0){
            vipLayout.setVisibility(View.VISIBLE);
            switch (App.myVcard.getViplevel()) {
            case 2:
                vipLevelText.setText(2131297275);
                break;
            case 3:
                vipLevelText.setText(2131297276);
                break;
            case 4:
                findViewById(2131169108).setBackgroundResource(2130839939);
                vipLevelText.setText(2131297321);
                break;
            case 5:
                findViewById(2131169108).setBackgroundResource(2130839938);
                vipLevelText.setText(2131297320);
                break;
            case 6:
                findViewById(2131169108).setBackgroundResource(2130839940);
                vipLevelText.setText(2131299455);
                break;

            default:
                break;
            }
        }
        
        if ("male".equals(App.myVcard.getSex())) {
            genderText.setText(getString(2131296275));
        } else {
            genderText.setText(getString(2131296276));
        }

        nicknameText = (TextView) findViewById(2131165460);
        idText = (TextView) findViewById(2131166312);
        locationText = (TextView) findViewById(2131169087);
        accountText = (TextView) findViewById(2131169047);
        birthdayText = (TextView) findViewById(2131169084);
        constellationText = (TextView) findViewById(2131166244);
        emotionText = (TextView) findViewById(2131166691);

        marriageText = (TextView) findViewById(2131166690);

        heightText = (TextView) findViewById(2131166684);
        weightText = (TextView) findViewById(2131166687);
        signatureText = (TextView) findViewById(2131166694);

        nicknameText.setOnClickListener(this);
        findViewById(2131166241).setOnClickListener(this);
        findViewById(2131166243).setOnClickListener(
                this);
        findViewById(2131166673).setOnClickListener(this);
        findViewById(2131166682)
                .setOnClickListener(this);
        findViewById(2131166685)
                .setOnClickListener(this);
        findViewById(2131166692)
                .setOnClickListener(this);
        findViewById(2131166685)
                .setOnClickListener(this);
        findViewById(2131166676).setOnClickListener(
                this);
        findViewById(2131166155).setOnClickListener(this);
        findViewById(2131166657)
                .setOnClickListener(this);
        findViewById(2131169097)
                .setOnClickListener(this);
        findViewById(2131169100)
                .setOnClickListener(this);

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
        App.myVcard.setConstellations(constellation);
        heightText.setText(App.myVcard.getHeight());
        weightText.setText(App.myVcard.getWeight());
        signatureText.setText(App.myVcard.getSignature());
        findViewById(2131166688).setOnClickListener(this);
        jobLayout.setOnClickListener(this);

        idText.setEnabled(editable);
        locationText.setClickable(editable);
        accountText.setEnabled(editable);
        birthdayText.setClickable(editable);
        constellationText.setClickable(editable);
        nicknameText.setClickable(editable);

        refreshTags();

        emailText = (TextView)findViewById(2131169070);
        phoneNumberText = (TextView)findViewById(2131169076);
        emailLabelText = (TextView)findViewById(2131169058);
        bindPhoneLabel = (TextView)findViewById(2131169075);
        emailVerifyLabel = (TextView)findViewById(2131169069);
        bindTipText = (TextView)findViewById(2131169063);
        memberStatusText = (TextView)findViewById(2131169057);
        certifyButton = (AutoBgButton) findViewById(2131169056);
        certifyButton.setOnClickListener(this);
        refreshMemberStatus();
        emailBindButton = (AutoBgButton) findViewById(2131169068);
        emailBindButton.setOnClickListener(this);
        creditButton = (AutoBgButton) findViewById(2131169062);
        creditButton.setOnClickListener(this);
        phoneBindButton = (AutoBgButton) findViewById(2131169074);
        refreshPhoneBinding();
        phoneBindButton.setOnClickListener(this);
        
        bindPhoneLabel.setOnClickListener(new BindPhoneLabelClickListener(this));
    }

    private void openChangePassword(){
        startMyActivity(new Intent(this, ChanagePwd.class));
    }
    
    private void openEmailBind(){
        Intent intent = new Intent(PersonalInfo.this, EmailBind.class);
        intent.putExtra("emialbind", 0);
        startMyActivityForResult(intent, 101);
    }
    
    /**
     * Registered by registerAudioReceiver for MY_INFO_UPDATED and PROFILE_CHANGED: shows the
     * changed profile.
     */
    static class PersonalInfoReceiver extends BroadcastReceiver {
        private final PersonalInfo activity;

        PersonalInfoReceiver(PersonalInfo activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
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
