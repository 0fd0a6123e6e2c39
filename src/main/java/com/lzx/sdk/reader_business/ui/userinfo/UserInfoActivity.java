/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, gender, region and
 * signature, plus a masked bound phone number. The profile is fetched through LoginHelper and the
 * presenter, and refreshUserInfo fills the rows, falling back to ClientCenter data for any field
 * the server left empty. Each edit dialog updates its row at once and records only the changed
 * field in mapUserInfo. That map is sent in a single update from onDestroy, and only if a uid was
 * obtained. An avatar goes camera or album, then the system crop activity, then an upload through
 * the presenter right after cropping.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.slslog.PageLogReporter;
import com.lzx.sdk.reader_business.ui.dialog.RegionDialog;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.PermissionUtils;
import com.lzx.sdk.reader_business.utils.ResourceUtils;
import com.lzx.sdk.reader_business.utils.UriPathUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.RegionDbUtils;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoActivity extends MVPBaseActivity<UserInfoContract.View, UserInfoPresenter> implements UserInfoContract.View {

    public static final int REQUEST_CODE_CAMERA = 10001;
    public static final int REQUEST_CODE_ALBUM = 10002;
    public static final int REQUEST_CODE_CROP = 10003;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvBirth;
    private TextView tvGender;
    private TextView tvRegion;
    private TextView tvSlogan;
    private TextView tvConfirm;
    private LinearLayout rlName;
    private LinearLayout rlBirth;
    private LinearLayout rlGender;
    private LinearLayout rlRegion;
    private LinearLayout rlSlogan;
    private LinearLayout rlConfirm;
    private LinearLayout rlAvatar;
    private SimpleDateFormat sdfShow;
    private SimpleDateFormat sdfUp;
    /**
     * Set by goCamera and read back in onActivityResult on Android N and above to find the photo
     * the camera wrote.
     */
    private File cameraSavePath;
    private Uri uri;
    /**
     * FileProvider authority, taken from UriPathUtils.getAppKey(); getUriForFile throws if no
     * provider is declared for it.
     */
    private String authority;
    /**
     * Destination of the crop output; the crop branch of onActivityResult loads and uploads this
     * file.
     */
    private File cropImgPath;
    private LoginHelper loginHelper;
    /**
     * Stays null until the login helper's onSuccess fires; uploads and the final update are
     * skipped while it is null.
     */
    private String uid;
    /**
     * Accepts exactly eleven digits, which the phone masking in refreshUserInfo relies on for its
     * substring offsets.
     */
    private String regex = "^\\d{11}$";
    private RegionDialog regionDialog;
    private RegionDbUtils regionDbUtils;
    private List<RegionBean> provinceList;
    /**
     * Holds only the profile fields the user changed, under the server keys "userName",
     * "birthday", "sex", "regionId" and "slogen"; "uid" is added just before sending.
     */
    private Map<String, Object> mapUserInfo;

    public UserInfoActivity() {
        authority = UriPathUtils.getAppKey();
    }


    /**
     * The caller's simple class name travels in the "pvName" extra.
     */
    public static void jumpToUserInfoActivity(Class from, Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("pvName", from.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {
        // sdfShow is the display format, with no zero padding (2000-1-5); sdfUp is the upload
        // format (2000/01/05). The birthday dialog converts between them.
        sdfShow = new SimpleDateFormat("yyyy-M-d");
        sdfUp = new SimpleDateFormat("yyyy/MM/dd");
        regionDbUtils = RegionDbUtils.getsInstance();
        mapUserInfo = new HashMap<>();
    }

    private void bindView() {
        ivAvatar = findViewById(R.id.iv_user_avatar);
        tvName = findViewById(R.id.tv_user_name_value);
        tvBirth = findViewById(R.id.tv_user_birth_value);
        tvGender = findViewById(R.id.tv_user_gender_value);
        tvRegion = findViewById(R.id.tv_user_region_value);
        tvSlogan = findViewById(R.id.tv_user_slogan_value);
        tvConfirm = findViewById(R.id.tv_user_confirm_value);

        rlName = findViewById(R.id.rl_user_name);
        rlBirth = findViewById(R.id.rl_user_birth);
        rlGender = findViewById(R.id.rl_user_gender);
        rlRegion = findViewById(R.id.rl_user_region);
        rlSlogan = findViewById(R.id.rl_user_slogan);
        rlConfirm = findViewById(R.id.rl_user_confirm);
        rlAvatar = findViewById(R.id.rl_user_avatar);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_user_info);
        bindView();
    }

    @Override
    protected void initView() {
        initTitleBar("个人资料", true);
        regionDialog = new RegionDialog(this);
        regionDialog.setListener(new RegionDialog.Listener() {
            @Override
            public void onSelectRegion(long regionId, String regionName) {
                // A regionId is recorded only when the chosen name differs from the one shown, so
                // reselecting the current region sends nothing.
                if (!tvRegion.getText().toString().equals(regionName)) {
                    mapUserInfo.put("regionId", regionId);
                }
                tvRegion.setText(regionName);
            }

            @Override
            public void onSelectCity(long parentId) {
                // Loads the children of the chosen province (parentId narrowed to int) and hands
                // them to the dialog's city list.
                regionDbUtils.findByParentId((int) parentId, new RegionDbUtils.Listener() {
                    @Override
                    public void onResult(List<RegionBean> listData) {
                        regionDialog.setCityListData(listData);
                    }
                });
            }
        });
        rlName.setOnClickListener(this);
        rlBirth.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        rlRegion.setOnClickListener(this);
        rlSlogan.setOnClickListener(this);
        rlAvatar.setOnClickListener(this);

        loginHelper = LoginHelper.create();
        // The profile is only requested for a real person; otherwise the rows keep their layout
        // defaults and uid stays null.
        if (loginHelper.isRealPerson()) {
            loginHelper.requestUserInfo(new ClientAuthorizeListener() {
                @Override
                public void onPermissionMissing() {

                }

                @Override
                public void onSuccess(String userId) {
                    // Kept for the avatar upload and for the update sent from onDestroy.
                    uid = userId;
                    mPresenter.requestUserInfo(userId);
                }

                @Override
                public void onFailed(String message) {
                }
            });
        }

    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshUserInfo(UserInfo data) {
        if (data == null) {
            return;
        }
        // Client-side data used as a fallback for each field the server response leaves empty or
        // null.
        ClientUserInfo userInfo = ClientCenter.getUserInfo();

        //头像
        if (!TextUtils.isEmpty(data.getAvatar())) {
            ImageLoadUtils.loadRound(this, ivAvatar, data.getAvatar());
        } else {
            if (!TextUtils.isEmpty(userInfo.getAbsoluteImageUrl())) {
                ImageLoadUtils.loadRound(this, ivAvatar, userInfo.getAbsoluteImageUrl());
            }
        }

        //用户姓名
        if (!TextUtils.isEmpty(data.getUsername())) {
            tvName.setText(data.getUsername());
        } else {
            tvName.setText(userInfo.getNickName());
        }

        //出生年月
        if (data.getBirthday() != null) {
            // The server birthday is treated as epoch milliseconds and shown in the unpadded
            // sdfShow form, e.g. 2000-1-5.
            Date date = new Date(data.getBirthday());
            tvBirth.setText(sdfShow.format(date));
        } else {
            tvBirth.setText(userInfo.getBirthday());
        }

        //性别
        String gender = "";
        // The server uses 1 for male and 2 for female, while the client info uses 0 for male and 1
        // for female; any other value leaves the gender text empty.
        if (data.getSex() != null) {
            if (data.getSex() == 1) {
                gender = "男";
            } else if (data.getSex() == 2) {
                gender = "女";
            }
        } else {
            if (userInfo.getGender() == 0) {
                gender = "男";
            } else if (userInfo.getGender() == 1) {
                gender = "女";
            }
        }
        tvGender.setText(gender);

        //地区
        if (data.getRegion() != null) {
            // If a region object is present but its name is null, the row keeps whatever text it
            // already had.
            if (data.getRegion().getName() != null) {
                tvRegion.setText(data.getRegion().getName());
            }
        } else {
            tvRegion.setText(userInfo.getArea());
        }

        //签名
        if (data.getSlogen() != null) {
            tvSlogan.setText(data.getSlogen());
        }

        //手机绑定状态
        if (!TextUtils.isEmpty(data.getMobilePhone()) && data.getMobilePhone().matches(regex)) {
            // The middle four digits are masked: 13812345678 becomes 138xxxx5678. Numbers that do
            // not match the 11-digit regex hide the row entirely.
            String phone = data.getMobilePhone().substring(0, 3) + "xxxx" + data.getMobilePhone().substring(7, 11);
            tvConfirm.setText(phone);
        } else {
            rlConfirm.setVisibility(View.GONE);
        }

    }

    /**
     * 进入相册选取头像
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 拍照设置头像
     */
    private void goCamera() {
        // Timestamp-named JPEG in the external storage root; the same path is needed again after
        // the camera returns.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过 FileProvider 创建一个 content 类型的 Uri
            uri = FileProvider.getUriForFile(UserInfoActivity.this, authority, cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 裁剪头像
     */
    private void cropPhoto(String cropImgPath) {
        // The source path becomes a content Uri on N and above, or a file Uri below, the same way
        // goCamera does it.
        File file = new File(cropImgPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过 FileProvider 创建一个 content 类型的 Uri
            imageUri = FileProvider.getUriForFile(UserInfoActivity.this, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // The crop result goes to a new timestamped file held in the field, so the crop branch of
        // onActivityResult can find it.
        this.cropImgPath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        Uri outputUri = Uri.fromFile(this.cropImgPath);
        intent.setDataAndType(imageUri, "image/*");
        // Asks for a 1:1 crop scaled to 150x150. With return-data false, the image is written to
        // outputUri instead of being returned in the result Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only successful results are handled; a cancelled camera, album or crop leaves the avatar
        // and the upload untouched.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            String cropImgPath;
            // On N and above, uri is a content Uri whose path is not a file path, so the saved
            // File is used; below N, the file Uri's path is the file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropImgPath = String.valueOf(cameraSavePath);
            } else {
                cropImgPath = uri.getEncodedPath();
            }
            cropPhoto(cropImgPath);
        } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            // The album result carries the picked image's Uri, which UriPathUtils turns into a
            // filesystem path for cropping.
            String cropImgPath = UriPathUtils.getRealPath(UserInfoActivity.this, data.getData());
            cropPhoto(cropImgPath);
        } else if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // Here cropImgPath is the field set in cropPhoto, not the locals of the branches
            // above; the preview is shown before the upload result arrives.
            ImageLoadUtils.loadRound(this, ivAvatar, cropImgPath.getAbsolutePath());
            mPresenter.uploadAvatar(uid, cropImgPath);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_user_name) {
            showEtUserNameDialog();
        } else if (id == R.id.rl_user_birth) {
            showUserBirthDialog();
        } else if (id == R.id.rl_user_gender) {
            showUserGenderDialog();
        } else if (id == R.id.rl_user_region) {
            // The dialog is shown first, and its province list is filled afterwards, either from
            // the cache or from an asynchronous database lookup.
            regionDialog.show();
            getProvinceList();
        } else if (id == R.id.rl_user_slogan) {
            showEtUserSolganDialog();
        } else if (id == R.id.rl_user_avatar) {
            showUserAvatarDialog();
        }
    }

    /**
     * 设置用户头像
     */
    private void showUserAvatarDialog() {
        View view = getLayoutInflater().inflate(R.layout.lzxsdk_dialog_user_avatar, null);
        TextView tvCamera = view.findViewById(R.id.tv_user_avatar_camera);
        TextView tvAlbum = view.findViewById(R.id.tv_user_avatar_album);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Click logs use "1" when the user picks an option and "0" when they
                        // cancel.
                        PageLogReporter.logClickEvent("pd_avatar", "0");
                    }
                })
                .create();
        dialog.show();
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                PageLogReporter.logClickEvent("pd_avatar", "1");
                // Camera and album each dismiss the dialog after launching, because the layout's
                // text views do not dismiss it themselves.
                dialog.dismiss();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhotoAlbum();
                PageLogReporter.logClickEvent("pd_avatar", "1");
                dialog.dismiss();


            }
        });

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // When permission is already granted the camera opens directly; otherwise it opens only
        // after the permission request reports it granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        } else {
            PermissionUtils.getInstance().requestPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                @Override
                public void onFinally(boolean granted, String permission) {
                    if (granted) {
                        goCamera();
                    } else {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle("请打开相机权限")
                                .setMessage("拍照需要相机权限哦!请去设置中开启权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the general system settings screen, not this app's
                                        // permission page.
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }
                                }).create().show();
                    }
                }
            });
        }
    }

    /**
     * 查询全部省份
     */
    private void getProvinceList() {
        // Level-1 regions are cached after the first lookup; a null or empty result is fetched
        // again on the next open.
        if (provinceList != null && provinceList.size() > 0) {
            regionDialog.setListData(provinceList);
        } else {
            regionDbUtils.findByLevel(1, new RegionDbUtils.Listener() {
                @Override
                public void onResult(List<RegionBean> listData) {
                    provinceList = listData;
                    regionDialog.setListData(provinceList);
                }
            });
        }
    }

    /**
     * 设置性别
     */
    private void showUserGenderDialog() {
        View view = getLayoutInflater().inflate(R.layout.lzxsdk_dialog_user_gender, null);

        final RadioGroup rg = view.findViewById(R.id.rg_user_gender);
        RadioButton rbMale = view.findViewById(R.id.rb_user_gender_male);
        RadioButton rbFemale = view.findViewById(R.id.rb_user_gender_female);

        // Only male is pre-checked; otherwise the initial selection comes from the layout.
        if (tvGender.getText().toString().equals("男")) {
            rbMale.setChecked(true);
        }
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Anything other than the male button, including no selection, is saved as
                        // sex 2. The value is recorded even if it did not change.
                        if (rg.getCheckedRadioButtonId() == R.id.rb_user_gender_male) {
                            mapUserInfo.put("sex", 1);
                            tvGender.setText("男");
                        } else {
                            mapUserInfo.put("sex", 2);
                            tvGender.setText("女");
                        }
                        PageLogReporter.logClickEvent("pd_gender", "1");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageLogReporter.logClickEvent("pd_gender", "0");
                    }
                })
                .create().show();
    }

    /**
     * 设置昵称
     */
    private void showEtUserNameDialog() {
        // Kept so the row can be restored when the input is blank after whitespace removal.
        final String oldNmae = tvName.getText().toString();

        final EditText etUserName = new EditText(this);
        etUserName.setHint("最多10个字符");
        // LengthFilter caps input at 10 chars, matching the hint; the signature dialog uses 30.
        etUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        etUserName.setMinimumHeight(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_25));
        if (!TextUtils.isEmpty(oldNmae)) {
            etUserName.setText(oldNmae);
        }

        new AlertDialog.Builder(this).setView(etUserName)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All whitespace is stripped, inner spaces included, so "Jo hn" is saved
                        // as "John". An empty result keeps the old name and records no change.
                        String name = replaceBlank(etUserName.getText().toString());
                        if (TextUtils.isEmpty(name)) {
                            name = oldNmae;
                        } else {
                            mapUserInfo.put("userName", name);
                        }
                        tvName.setText(name);
                        PageLogReporter.logClickEvent("pd_nickname", "1");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageLogReporter.logClickEvent("pd_nickname", "0");
                    }
                })
                .create().show();
    }


    /**
     * 设置签名
     */
    private void showEtUserSolganDialog() {
        // Restored if the edited signature is blank after whitespace removal.
        final String oldSolgan = tvSlogan.getText().toString();

        final EditText etUserSolgan = new EditText(this);
        etUserSolgan.setHint("最多30个字符");
        etUserSolgan.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        etUserSolgan.setMinimumHeight(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_25));
        if (!TextUtils.isEmpty(oldSolgan)) {
            etUserSolgan.setText(oldSolgan);
        }

        new AlertDialog.Builder(this).setView(etUserSolgan)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with the nickname, every whitespace character is removed and a blank
                        // result falls back to the old signature without recording a change.
                        String solgan = replaceBlank(etUserSolgan.getText().toString());
                        if (TextUtils.isEmpty(solgan)) {
                            solgan = oldSolgan;
                        } else {
                            mapUserInfo.put("slogen", solgan);
                        }
                        tvSlogan.setText(solgan);
                        PageLogReporter.logClickEvent("pd_signature", "1");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageLogReporter.logClickEvent("pd_signature", "0");
                    }
                })
                .create().show();
    }


    /**
     * 设置出生年月
     */
    public void showUserBirthDialog() {
        Calendar calendar = Calendar.getInstance();
        // The null listener leaves all handling to the custom buttons below; dates after today are
        // blocked by setMaxDate.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // getMonth() is zero-based, so year 2000, month 0, day 5 gives "2000-1-5",
                // matching the sdfShow display form.
                String birth = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                // An unchanged date is not recorded. A changed one is reparsed with sdfShow and
                // reformatted for upload, e.g. "2000-1-5" becomes "2000/01/05".
                if (!birth.equalsIgnoreCase(tvBirth.getText().toString())) {
                    try {
                        long timeStamp = sdfShow.parse(birth).getTime();
                        String dateUp = sdfUp.format(new Date(timeStamp));
                        mapUserInfo.put("birthday", dateUp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                tvBirth.setText(birth);
                PageLogReporter.logClickEvent("pd_birthday", "1");
            }
        });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageLogReporter.logClickEvent("pd_birthday", "0");
            }
        });
        datePickerDialog.show();
    }

    /**
     * 用户手动输入过的文字可能带空格和换行
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes tabs, CR, LF and every whitespace run, so "a b\n" becomes "ab"; null input
            // yields an empty string.
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    @Override
    protected void onDestroy() {
        // All edits are sent together in one request as the screen closes; nothing is sent without
        // a uid or when no field changed.
        if (uid != null && !mapUserInfo.isEmpty()) {
            mapUserInfo.put("uid", uid);
            mPresenter.updateUserInfo(mapUserInfo);
        }
        super.onDestroy();
    }
}
