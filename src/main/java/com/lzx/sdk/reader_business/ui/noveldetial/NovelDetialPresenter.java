/*
 * Runs the novel detail screen by turning view requests into network calls and passing the results
 * back to the view. Loading a novel shows a progress dialog, refreshes the view, records the novel
 * in the local history table, and then chains a recommendation request. The whole recommendation
 * response is kept in recommendList, so changeRecommend can draw a new random six without another
 * request. Collect, uncollect and user-id lookups each report success or failure through their own
 * view callback. View calls inside the HTTP callbacks happen only when canInvokingAct is set.
 */
package com.lzx.sdk.reader_business.ui.noveldetial;

import com.db.reader_main.gen.DaoSession;
import com.lzx.sdk.reader_business.account.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.account.LoginHelper;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelDetialV2Res;
import com.lzx.sdk.reader_business.http.response_entity.RecommendNovelListRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_business.utils.LogUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NovelDetialPresenter extends BasePresenterImpl<NovelDetialContract.View> implements NovelDetialContract.Presenter {

	/**
	 * Full list from the last successful recommend response, and null until one arrives. It is
	 * kept whole so that each subRecommendList call samples from all of it.
	 */
	List<Novel> recommendList;

	@Override
	public void requestNovelInfo(String uid, String novelId) {
		// The dialog shown here is dismissed by onFinish below.
		mView.showHttpDialog();
		RequestFormatV2 requestFormat = new RequestFormatV2();
		Map<String, Object> body = new HashMap<>();
		body.put("id", novelId);
		// RequestFormatV2 then sets uid to the cached one in either case.
		if (uid != null) {
			body.put("uid", uid);
		}
		TbHttpUtils
				.getHttpApi()
				.get(ZXApi.v2_get_queryNovelById,
						requestFormat.formatGet(body),
						new ZXHttpResponseV2<NovelDetialV2Res>() {

							@Override
							public void onSuccess(NovelDetialV2Res novelDetialV2Res) {
								// A response without data stops here. Neither the view nor the
								// history table is touched, and no recommendations are requested.
								if (novelDetialV2Res.getData() == null) {
									return;
								}
								if (canInvokingAct) {
									Novel novel = novelDetialV2Res.getData();
									mView.refreshView(novel);
									// 写入或更新本地浏览记录
									DaoSession daoSession = DaoDbHelper.getInstance().getSession();
									// The history table is keyed by novel id. A new novel gets a
									// full copy of its fields, while a known one keeps its stored
									// fields and only has its update time moved to now.
									NovelHistoryBean result = daoSession.load(NovelHistoryBean.class, novel.getId());
									if (result == null) {
										NovelHistoryBean saveData = new NovelHistoryBean();
										saveData.setId(novel.getId());
										saveData.setTitle(novel.getTitle());
										saveData.setCoverUrl(novel.getCoverUrl());
										saveData.setAuthor(novel.getAuthor());
										saveData.setCopyright(novel.getCopyright());
										saveData.setChapterCount(novel.getChapterCount());
										saveData.setIntroduction(novel.getIntroduction());
										saveData.setUtime(novel.getUtime());
										saveData.setNovelType(novel.getNovelType());
										saveData.setStatus(novel.getStatus());
										saveData.setIsFinish(novel.getIsFinish());
										saveData.setNovelId(novel.getNovelId());
										saveData.setUpdateTime(System.currentTimeMillis());
										daoSession.insertOrReplace(saveData);
									} else {
										result.setUpdateTime(System.currentTimeMillis());
										daoSession.insertOrReplace(result);
									}
									// Recommendations always use type "1", whatever the loaded
									// novel's type. This request runs only after a successful
									// load.
									requestRecommend("1");
								}
							}

							@Override
							public void onFailure(String code, String msg) {
								if(canInvokingAct){
									ToastUtils.showToast(msg, mView.getContext());
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								if(canInvokingAct){
									mView.cancelHttpDialog();
								}
							}
						});
	}

	@Override
	public void requestRecommend(String novelType) {
		RequestFormat requestFormat = new RequestFormat();
		TbHttpUtils
				.getHttpApi()
				.postFormData(
						ZXApi.get_queryRecommend,
						requestFormat.formatGet("novelType",
								novelType),
						new ZXHttpResponse<RecommendNovelListRes>() {

							@Override
							public void onSuccess(RecommendNovelListRes res) {
								if(canInvokingAct){
									recommendList = res.getData();
									mView.refreshRecommend(subRecommendList(recommendList));
								}
							}

							// Failures are ignored, so the previous recommendation list and the
							// view stay unchanged.
							@Override
							public void onFailure(int errCode, String msg) {

							}
						});
	}

	/**
	 * 获取随机的6条数据
	 */
	private List<Novel> subRecommendList(List<Novel> list) {
		// Null and lists of up to 6 items come back unchanged. For a larger list, start is drawn
		// from 0..size-2. If six items fit from there, start..start+5 is used; otherwise the first
		// six are used. E.g. with size 10, start 3 gives items 3-8, while start 7 leaves only 3
		// items and falls back to items 0-5.
		Random random = new Random();
		if (list != null && list.size() > 0) {
			LogUtils.logDebugFormat("recommend", "size = %s", list.size());
			int size = list.size();
			if (size > 6) {
				int start = random.nextInt(size - 1);
				if (size - start >= 6) {
					// subList returns a view backed by the given list. Only the local variable is
					// reassigned, so recommendList itself stays whole.
					list = list.subList(start, start + 6);
				} else {
					list = list.subList(0, 6);
				}
			}
		}
		return list;
	}

	@Override
	public void changeRecommend() {
		// Does nothing until a non-empty recommendation list has arrived.
		if (recommendList != null && recommendList.size() > 0) {
			if (canInvokingAct) {
				mView.refreshRecommend(subRecommendList(recommendList));
			}
		}
	}

	@Override
	public void requestCollect(String uid, String novelId) {
		HashMap<String, Object> body = new HashMap<>();
		// The novel id is sent under the key nid here.
		body.put("uid", uid);
		body.put("nid", novelId);
		RequestFormat requestFormat = new RequestFormat();
		TbHttpUtils
				.getHttpApi()
				.postFormData(ZXApi.get_addCollect,
						requestFormat.formatGet(body),
						new ZXHttpResponse<StringRes>() {

							@Override
							public void onFailure(int errCode, String msg) {
								if(canInvokingAct){
									mView.refreshCollect(false);
								}
							}

							@Override
							public void onSuccess(StringRes res) {
								if(canInvokingAct){
									ToastUtils.showToast("收藏成功");
									mView.refreshCollect(true);
								}
							}
						});
	}

	@Override
	public void deleteCollect(String uid, String ids) {
		HashMap<String, Object> body = new HashMap<>();
		body.put("uid", uid);
		body.put("ids", ids);
		RequestFormat requestFormat = new RequestFormat();
		TbHttpUtils
				.getHttpApi()
				.postFormData(ZXApi.get_deleteCollects,
						requestFormat.formatGet(body),
						new ZXHttpResponse<ResponseFormat>() {

							@Override
							public void onSuccess(ResponseFormat res) {
								// Only errcode 0 counts as success. Any other code arriving here
								// shows nothing and makes no refreshDelete call.
								if (res.getErrcode() == 0) {
									if(canInvokingAct){
										ToastUtils.showToast("取消收藏");
										mView.refreshDelete(true);
									}
								}
							}

							@Override
							public void onFailure(int errCode, String msg) {
								if(canInvokingAct){
									mView.refreshDelete(false);
								}
							}
						});
	}

	@Override
	public void requestUid(LoginHelper loginHelper) {
		// Both failure paths report (false, null). Only onSuccess supplies a uid.
		loginHelper.requestUserInfo(new ClientAuthorizeListener() {
			@Override
			public void onFailed(String msg) {
				mView.refreshUid(false, null);
			}

			@Override
			public void onPermissionMissing() {
				mView.refreshUid(false, null);
			}

			@Override
			public void onSuccess(String uid) {
				mView.refreshUid(true, uid);
			}
		});
	}
}
