/*
 * Backs the auto-purchase settings with the local database. The list is queried on the calling
 * thread. A switch writes the flag to the table and also updates the Novel object in memory.
 */
package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import com.db.reader_main.gen.NovelDao;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;

/**
 * Auto-purchase flags of the bookshelf novels, read from and stored in the local Novel table.
 */
public class AutoPurchaseSettingPresenter extends BasePresenterImpl<AutoPurchaseSettingContract.View>
        implements AutoPurchaseSettingContract.Presenter {

    @Override
    public void switchAutoState(Novel novel, boolean isToAuto) {
        NovelDaoUtils.getsInstance().changedAutoPurchaseState(String.valueOf(novel.getId()), isToAuto);
        // Changing the passed object too keeps the row on screen in step with the table without a
        // new query.
        novel.setAutoPurchase(isToAuto);
    }

    @Override
    public void queryAutoPurchaseList() {
        // Only novels with InBookshelf set to true are listed.
        mView.refreshView(DaoDbHelper.getInstance().getSession().getNovelDao().queryBuilder()
                .where(NovelDao.Properties.InBookshelf.eq(true)).list());
    }
}
