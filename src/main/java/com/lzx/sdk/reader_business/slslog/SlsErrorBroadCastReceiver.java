/*
 * Reacts to the SLS SDK reporting an invalid STS token by fetching fresh temporary credentials
 * from the server and installing them in SlsConfig. Requests are skipped when the app key check
 * fails, and are throttled to at most one per 15 seconds.
 */
package com.lzx.sdk.reader_business.slslog;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.aliyun.sls.watchdog.api.SlsLogExceptionReceiver;
import com.aliyun.sls.watchdog.sdk.core.auth.StsTokenCredentialProvider;
import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StsTokenRes;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

/**
 *  sls 日志错误处理
 */
public class SlsErrorBroadCastReceiver extends SlsLogExceptionReceiver {

        //上次请求 sts token 的时间（秒）
        private static volatile long lastStsRequestTime = 0L;

        @Override
        public void onStsTokenInvalid() {
            LogUtils.logWarn("onStsTokenInvalid:");
            if(!ClientCenter.verifyAppKey()){
                return;
            }
            //十五秒内不更新
            if(System.currentTimeMillis()/1000-lastStsRequestTime<15){
                return;
            }

            // The stamp is set before the request, so even a failed request blocks retries for 15
            // seconds. Example: with a stamp at 100 s, a report at 110 s gives 10 < 15 and is
            // dropped, while one at 116 s goes through. The initial 0 lets the first report pass.
            lastStsRequestTime = System.currentTimeMillis()/1000;
            TbHttpUtils.getHttpApi().get(ZXApi.v2_get_StsLog_token, new ZXHttpResponseV2<StsTokenRes>() {
                @Override
                public void onSuccess(StsTokenRes stsTokenRes) {
                    applyStsToken(stsTokenRes);
                }

                @Override
                public void onFailure(String cause, String errMsg) {
                    LogUtils.logWarn("onStsTokenInvalid:onFailure  error=%s",cause);
                }
            });
        }

        private void applyStsToken(StsTokenRes res) {
            LogUtils.logWarn("onStsTokenInvalid: onSuccess");
           StsTokenRes.Data data = res.getData();
           // Only a response with a data block replaces the credentials. The key id, secret and
           // security token go together into one provider, and effective() is called after the
           // provider is set.
           if(data!=null){
                LogUtils.logWarn("onStsTokenInvalid: aski=%s",data.getAccessKeyId());
                // 动态更新AKSK信息
                StsTokenCredentialProvider creditsProvider = new StsTokenCredentialProvider(
                        data.getAccessKeyId(),
                        data.getAccessKeySecret(),
                        data.getSecurityToken());
                SlsConfig.setCredentialProvider(creditsProvider);
                SlsConfig.effective();
           }else{
               LogUtils.logWarn("onStsTokenInvalid:data is null");
           }
        }

    }
