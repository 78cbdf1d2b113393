/*
 * Lets the signed-in user edit their profile: nickname, gender, description and head image, all
 * prefilled from UserCache. The "保存" item in the title bar sends the text fields and gender to the
 * server and, only on success, writes them back into the cached user. The head image goes through
 * a chain of activity results: camera or gallery, then the system crop, then saveImage writes the
 * cropped bitmap to a file, uploads it, and caches and shows the image address the server returns.
 * The password and mobile buttons open their own screens.
 */
package com.order.fastcadence.activity.personalcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.json.UserJson;
import com.order.fastcadence.utils.Constants;
import com.order.fastcadence.utils.CustomDialog;
import com.order.fastcadence.utils.Util;
import com.order.fastcadence.wedgit.CircleImage;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.HeadImageUpdateReponseResult;

import java.io.File;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private BaseActivity mContext;
    private CircleImage head_image;
    private Button personal_data_modify_password;
    private Button personal_data_modify_mobile;
    private TextView user_age;
    private EditText personal_data_nickname_value;
    private EditText personal_data_winning_value;
    private TextView tv_sex;
    private RelativeLayout rlSex;
    /**
     * Gender code: 1 is "男" and 2 is "女". It starts at 1, so a cached gender other than 2 shows as
     * male and is sent as 1 on save.
     */
    private int sexNumb = 1;

    /**
     * Request codes that tell onActivityResult which step of the head-image chain returned.
     */
    private static final int TAKEPHOTO = 1;
    private static final int GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Rebuilt on each head-image tap; the picker callbacks dismiss it, and startCameraPicCut and
     * startGalleryPick dismiss it again.
     */
    private CustomDialog tackPicDialog = null;
    private File headFile;
    private String headIconPath;//保存路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        mContext = this;
        initViews();
        initTitle();
    }

    private void initViews() {
        personal_data_modify_password = (Button)findViewById(R.id.personal_data_modify_password);
        personal_data_modify_mobile = (Button)findViewById(R.id.personal_data_modify_mobile);
        head_image = (CircleImage)findViewById(R.id.head_image);
        MImageLoader.displayImage(this, UserCache.getInstance().getUser().getHeadimg(), head_image);
        personal_data_nickname_value = (EditText)findViewById(R.id.personal_data_nickname_value);
        personal_data_nickname_value.setText(UserCache.getInstance().getUser().getNickname());
        tv_sex = (TextView)findViewById(R.id.personal_data_et_sex);
        // Only gender 2 counts as female; any other cached value falls to the male branch.
        if (2 == UserCache.getInstance().getUser().getGender()) {
            sexNumb = 2;
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }
        personal_data_winning_value = (EditText)findViewById(R.id.personal_data_winning_value);
        personal_data_winning_value.setText(UserCache.getInstance().getUser().getDescription());

        // Puts the cursor after the prefilled nickname.
        personal_data_nickname_value.setSelection(personal_data_nickname_value.getText().length());

        rlSex = (RelativeLayout)findViewById(R.id.personal_data_sex);

        rlSex.setOnClickListener(this);
        personal_data_modify_mobile.setOnClickListener(this);
        personal_data_modify_password.setOnClickListener(this);
        head_image.setOnClickListener(this);

    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        // A view inside the custom title is reused as the save button; its id routes taps to the
        // save case in onClick.
        user_age = (TextView) title.findViewById(R.id.user_age);
        showTitle("个人资料");
        user_age.setVisibility(View.VISIBLE);
        user_age.setText("保存");
        user_age.setOnClickListener(this);
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image:
                tackPicDialog = new CustomDialog(mContext, new CustomDialog.HeaderUploadListener() {
                    @Override
                    public void onitem2Click() {
                        startCameraPicCut();
                        tackPicDialog.dismissDialog();
                    }

                    @Override
                    public void onitem1Click() {
                        startGalleryPick();
                        tackPicDialog.dismissDialog();
                    }

                    @Override
                    public void onCancleClick() {
                        tackPicDialog.dismissDialog();
                    }
                });
                tackPicDialog.createThreeBtnDialog("本地上传", "拍照上传", "取消");
                break;

            case R.id.personal_data_sex:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String[] sex = {"男", "女"};
                // The checked row is sexNumb - 1, and a choice stores which + 1, so row 0 maps to
                // 1 (男) and row 1 maps to 2 (女).
                builder.setSingleChoiceItems(sex, sexNumb - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sexNumb = which + 1;
                        tv_sex.setText(sex[which]);
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.personal_data_modify_password:
                Intent intent_modify = new Intent(mContext, ModifyPasswordActivity.class);
                startActivityByAniamtion(intent_modify);
                break;
            case R.id.personal_data_modify_mobile:
                Intent intent = new Intent(this, ModifyMobileActivity.class);
                startActivityByAniamtion(intent);
                break;
            case R.id.user_age:
                // Both nickname and description must be non-empty after trimming; otherwise a
                // toast shows and no request is sent.
                if (TextUtils.isEmpty(personal_data_nickname_value.getText().toString().trim())) {
                    toast("请填写昵称");
                    return;
                }
                if (TextUtils.isEmpty(personal_data_winning_value.getText().toString().trim())) {
                    toast("请填写简介");
                    return;
                }
                DingCanApi.updateUserInfo(UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), personal_data_nickname_value.getText().toString().trim(), sexNumb, personal_data_winning_value.getText().toString().trim(), new OnApiDataReceivedCallback() {

                    @Override
                    public void onResponse(ResponseResult responseResult) {
                        if (Integer.valueOf(responseResult.getStatus()) == 0) {
                            // The cache changes only after the server accepts, using the field
                            // text read again at response time and the current sexNumb.
                            UserJson userJson = UserCache.getInstance().getUser();
                            userJson.setNickname(personal_data_nickname_value.getText().toString().trim());
                            userJson.setGender(sexNumb);
                            userJson.setDescription(personal_data_winning_value.getText().toString().trim());
                            UserCache.getInstance().update(userJson);
                            toast("修改成功");
                        } else {
                            toast(responseResult.getInfo());
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKEPHOTO:
                // headIconPath is set only by startCameraPicCut; the camera writes to that file
                // rather than returning data. A cancelled camera, or a screen recreated meanwhile,
                // starts no crop.
                if (resultCode == RESULT_OK && headIconPath != null)
                    startPhotoZoom(Uri.fromFile(new File(headIconPath)), 150);
                break;
            case GALLERY:
                // A null intent, meaning nothing was picked, starts no crop; 150 asks the crop for
                // a 150 by 150 output.
                if (data != null)
                    startPhotoZoom(data.getData(), 150);
                break;
            case PHOTO_REQUEST_CUT:
                // The crop was asked for return-data, so its result carries the bitmap in the
                // extras that saveImage reads.
                if (data != null)
                    saveImage(data);
                break;
        }
    }

    /**
     * 拍照和剪裁图片
     */
    private void startCameraPicCut() {
        // The permission check only warns; the method goes on to dismiss the dialog and launch the
        // camera either way.
        if (checkCameraPermission() == false) {
            toast("请开启相机权限");
        }
        tackPicDialog.dismissDialog();
        // The photo needs mounted external storage; the target directory is created when it does
        // not exist yet.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有存储介质
            String imageSavePath = Constants.SAVED_IMAGE_DIR_PATH;
            File dir = new File(imageSavePath);
            if (!dir.exists()) {//若目录不存在
                dir.mkdirs();//创建目录
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("camerasensortype", 2); // 调用前置摄像头
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false); // 不全屏
            intent.putExtra("showActionIcons", false);
            // A fixed file name, so each new photo overwrites the previous one.
            headIconPath = imageSavePath + File.separator + "userHeader.jpg";
            // EXTRA_OUTPUT makes the camera write the image to this file instead of returning it,
            // which is why the TAKEPHOTO branch reads headIconPath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headIconPath)));
            startActivityForResult(intent, TAKEPHOTO);
        } else {
            toast("请确认已经插入SD卡");
        }
    }

    /**
     * 打开相册
     */
    private void startGalleryPick() {
        tackPicDialog.dismissDialog();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, GALLERY);
    }

    /**
     * 系统图片裁剪
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the system crop activity for a square (aspect 1:1) image of size by size pixels,
        // returned inline under "data" because of return-data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 保存图片，并通知服务器修改头像
     */
    private void saveImage(Intent picdata) {
        // With no extras nothing is saved or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The cropped bitmap overwrites head.png under the app's save path; filePath is built
            // from the same expression, so the upload sends the file just written.
            headFile = new File(Util.getFileSavePath(PersonalDataActivity.this) + "head.png");
            Util.saveBitmap(photo, headFile);
            String filePath = Util.getFileSavePath(PersonalDataActivity.this) + "head.png";
            DingCanApi.updateUserHeadImage(String.valueOf(UserCache.getInstance().getUser().getUserid()), UserCache.getInstance().getUser().getTicket(), filePath, new OnApiDataReceivedCallback() {
                @Override
                public void onResponse(ResponseResult responseResult) {
                    if (Integer.valueOf(responseResult.getStatus()) == 0) {
                        // On success the reply's data is the new head image address; it replaces
                        // the cached value and is loaded into the circle image.
                        HeadImageUpdateReponseResult headImageUpdateRresponseResult = (HeadImageUpdateReponseResult) responseResult;
                        UserJson userJson = UserCache.getInstance().getUser();
                        userJson.setHeadimg(headImageUpdateRresponseResult.data);
                        UserCache.getInstance().update(userJson);
                        MImageLoader.displayImage(PersonalDataActivity.this, UserCache.getInstance().getUser().getHeadimg(), head_image);
                    } else {
                        toast(responseResult.getInfo());
                    }
                }
            });
        }
    }

    private void uploadHead2Server(Bitmap photo) {

    }

    /**
     * Checks whether the CAMERA permission is granted to this app or its caller.
     */
    private boolean checkCameraPermission() {
        String permission = "android.permission.CAMERA";
        int res = this.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
