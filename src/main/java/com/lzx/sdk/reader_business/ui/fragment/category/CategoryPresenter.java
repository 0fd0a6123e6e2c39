/*
 * Requests category lists by posting JSON bodies and passes the results to the category view.
 * requesCategory posts a fixed status of 1 and the requested level, while requestLowerCategory
 * posts a classify id. Both send a failed request to noDataOrError.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_presenter.JsonBody;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class CategoryPresenter extends BasePresenterImpl<CategoryContract.View> implements CategoryContract.Presenter {


    @Override
    public void requesCategory(int level) {
        // The status is always 1; only the level varies between calls.
        CategoryJson apiParams = new CategoryJson(1, level);
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryClassify, apiParams, new ZXHttpResponseV2<ClassifyRes>() {
            @Override
            public void onSuccess(ClassifyRes bean) {
                if (canInvokingAct) {
                    // An empty list still counts as a result and goes to refresh, which ignores
                    // it, so the refresh bar stays hidden in that case.
                    if (bean.getData() != null && bean.getData().getList() != null) {
                        mView.refresh(bean.getData().getList());
                    }else {
                        mView.noDataOrError();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (canInvokingAct) {
                    mView.noDataOrError();
                }
            }
        });
    }

    @Override
    public void requestLowerCategory(String classifyId) {
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryLowerClassify, new LowerClassifyJson(classifyId), new ZXHttpResponseV2<ClassifyRes>() {
            @Override
            public void onSuccess(ClassifyRes bean) {
                if (canInvokingAct) {
                    // Unlike requesCategory, an empty list here is treated as no data and shows
                    // the refresh option.
                    if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        mView.refresh(bean.getData().getList());
                    } else {
                        mView.noDataOrError();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (canInvokingAct) {
                    mView.noDataOrError();
                }
            }
        });
    }

    /**
     * Carries the classify id sent as the body of the lower-category request.
     */
    class LowerClassifyJson implements JsonBody {
        String classifyId;

        LowerClassifyJson(String classifyId) {
            this.classifyId = classifyId;
        }
    }

    /**
     * Carries the status and level sent as the body of the top-level category request.
     */
    class CategoryJson implements JsonBody {

        int status;
        int level;

        public CategoryJson(int status, int level) {
            this.status = status;
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }


}
