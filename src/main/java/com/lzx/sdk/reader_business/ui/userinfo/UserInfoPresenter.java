/*
 * Presenter for the profile screen. It fetches the profile through UserInfoManager, and sends
 * profile edits as form data. It also compresses the avatar and uploads it as a multipart form,
 * both to the updateUserInfo endpoint. Each successful send posts "event_refresh_userinfo" on
 * EventBus, and failures of any kind are ignored.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.image.ImageLoadUtils;
import com.lzx.sdk.reader_business.utils.settings.UserInfoCallback;
import com.lzx.sdk.reader_business.utils.settings.UserInfoManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenterImpl<UserInfoContract.View> implements UserInfoContract.Presenter {


    @Override
    public void requestUserInfo(String uid) {
        UserInfoManager manager = UserInfoManager.getInstance();
        manager.queryUserInfo(uid, new UserInfoCallback() {
            @Override
            public void success(UserInfo data) {
                // The result is forwarded to the view only while canInvokingAct is set.
                if (canInvokingAct) {
                    mView.refreshUserInfo(data);
                }
            }

            @Override
            public void failed(String message) {
            }
        });
    }

    @Override
    public void updateUserInfo(Map<String, Object> params) {
        RequestFormat request = new RequestFormat();

        // The map of changed fields is formatted by RequestFormat and posted as form data.
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_updateUserInfo, request.formatGet(params), new ZXHttpResponse<ResponseFormat>() {
            @Override
            public void onSuccess(ResponseFormat data) {
                // Other subscribers learn of the change through this string event; this presenter
                // does not update its own view here.
                EventBus.getDefault().post("event_refresh_userinfo");
            }

            @Override
            public void onFailure(int errType, String message) {

            }
        });
    }

    @Override
    public void uploadAvatar(String uid, File avatarFile) {

        // The image is compressed in place, overwriting the crop file; a failed compression
        // returns null and stops the upload.
        File file = ImageCompress(avatarFile);

        if (file == null || !file.exists() || uid == null) {
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The image goes in the "avatar" part under its own file name, together with a "uid" part,
        // to the same endpoint as the text fields.
        builder.addFormDataPart("avatar", file.getName(), fileBody);
        builder.addFormDataPart("uid", uid);
        MultipartBody multipartBody = builder.build();

        TbHttpUtils.getHttpApi().postRequestBody(ZXApi.get_updateUserInfo, multipartBody, new ZXHttpResponse<ResponseFormat>() {
            @Override
            public void onSuccess(ResponseFormat data) {
                EventBus.getDefault().post("event_refresh_userinfo");
            }

            @Override
            public void onFailure(int errType, String message) {
            }
        });

    }

    /**
     * *************************************头像质量压缩*********************************************
     */
    private File ImageCompress(File file) {
        FileOutputStream out;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension while decoding, e.g. a 1000x1000 crop decodes
            // to 500x500.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            Bitmap newBitmap = ImageLoadUtils.compressImage(bitmap, 500);

            // If compressImage yields null, the file is returned untouched and uploaded as it is.
            if (newBitmap != null) {
                out = new FileOutputStream(file);

                // Re-encodes at JPEG quality 100 over the original file, so the returned File is
                // the same object that was passed in.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }

}
