/*
 * Sends feedback in two stages: the public commit fetches a uid synchronously on an io thread,
 * then on the main thread hands it to the private three-argument commit, which builds the request
 * parameters and issues a GET to the feedback endpoint. Results reach the view through
 * onCommitSuccess or a toast, and each callback checks canInvokingAct before touching mView.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.os.Build;

import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.NetStatusUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActPresenter extends BasePresenterImpl<FeedBackActContract.View> implements  FeedBackActContract.Presenter {


    private static final String TAG = "FeedBackActPresenter";
    @Override
    public void commit(final String content, final String contact) {

        // The emitted empty string is ignored; it only starts the chain so that the map step runs
        // on Schedulers.io().
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    // The blocking uid call runs here, off the main thread; an exception from it
                    // goes to onError instead of onNext.
                    @Override
                    public String apply(String s) throws Exception {
                        //同步获取UID
                        return LoginHelper.create().requestUidSync();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(String uid) {
                        // Resolves to the private three-argument overload and runs on the main
                        // thread because of observeOn.
                        commit(content,contact,uid);
                    }

                    // If the uid lookup throws, no request is sent and the error is shown.
                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text null instead of
                        // passing null to the toast.
                        if (canInvokingAct)
                            ToastUtils.showToast(String.valueOf(e.getMessage()), mView.getContext());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void commit(String content, String contact, String uid ){
        // The device, OS and network values are read from mView's context at call time, so the
        // view must still be attached when this runs.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("platform", ReaderSdk.getPlatform());
        map.put("ver", "1.4.4.0");
        map.put("cno", "lkzm11007");//渠道
        // The validated contact, an email or a digit string, is sent under the telNo key.
        map.put("telNo", contact);
        map.put("deviceType", Build.MODEL);
        map.put("os", DeviceUtils.getOsVersion(mView.getContext()));
        map.put("imei", DeviceUtils.getDeviceIdentifier(mView.getContext()));
        map.put("wireless", NetStatusUtils.getNetworkType(mView.getContext()));
        map.put("content", content);

        TbHttpUtils
                .getHttpApi()
                .get(ZXApi.get_feedback, new RequestFormat().formatGet(map), new ZXHttpResponse<ResponseFormat>() {
                    @Override
                    public void onSuccess(ResponseFormat res) {
                        if (canInvokingAct)
                            mView.onCommitSuccess();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // A failure shows errMsg as given and does not finish the activity.
                        if (canInvokingAct)
                            ToastUtils.showToast(errMsg, mView.getContext());
                    }
                });

    }

}
