/*
 * Covers ReaderSdk's host-facing calls in a run where the host key is refused. route hands back
 * bare fragments, bookshelf loading reads the local database, and search history and user updates
 * are refused. Answer implements both listener interfaces and records either the JSON or a failure
 * flag. The database tests use DaoDbHelper's shared session, so rows written here remain in that
 * database.
 */
package com.lzx.sdk.reader_business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.db.reader_main.gen.NovelDao;
import com.db.reader_main.gen.SearchNovelBeanDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzx.reception.BookshelfDataLoadListener;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SearchNovelDataLoadListener;
import com.lzx.reception.SourceType;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.utils.dbUtils.DaoDbHelper;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderSdkTest {

    /** Records what a host listener is told. */
    static class Answer implements BookshelfDataLoadListener, SearchNovelDataLoadListener {
        String json;
        boolean failed;

        @Override
        public void onSuccess(String json) {
            this.json = json;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }

    @Test
    public void routeAnswersAnEmptyFragmentForEveryTypeAndStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The loop assumes the reception types are consecutive ints from RUTE_MAIN_ACTIVITY to
        // RUTE_BOOKSTORES_FRAGMENT. Each type must give a bare Fragment with no arguments and
        // leave showTitleBar at 0, and no activity may be started.
        for (int type = LZXReadSDKRute.RUTE_MAIN_ACTIVITY; type <= LZXReadSDKRute.RUTE_BOOKSTORES_FRAGMENT; type++) {
            ReceptionParams params = new ReceptionParams();
            params.setReceptionType(type);
            params.setSourceType("7");
            Fragment fragment = ReaderSdk.route(app, params);
            assertEquals(Fragment.class, fragment.getClass());
            assertNull(fragment.getArguments());
            assertEquals(0, params.getShowTitleBar());
        }
        assertEquals(Fragment.class, LZXReadSDKRute.createReadMainFragmentBottom(SourceType.TYPE_DEFAULT).getClass());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loadBookshelfHandsTheFirstSixShelfBooksAsJson() {
        NovelDao dao = DaoDbHelper.getInstance().getSession().getNovelDao();
        // Clearing the table makes the empty shelf report onFailure instead of returning empty
        // JSON.
        dao.deleteAll();
        Answer empty = new Answer();
        ReaderSdk.loadBookshelf(empty);
        assertTrue(empty.failed);

        // Ids 101 to 108 are inserted and only 101 is kept off the shelf, which leaves seven
        // books, 102 to 108. Only six come back, the first being 102 and the sixth 107, so the
        // result stops at six in id order.
        for (long id = 101; id <= 108; id++) {
            Novel novel = new Novel();
            novel.setId(id);
            novel.setTitle("书" + id);
            novel.setAuthor("作者");
            novel.setInBookshelf(id != 101);
            dao.insert(novel);
        }
        Answer shelf = new Answer();
        ReaderSdk.loadBookshelf(shelf);
        JsonArray books = new JsonParser().parse(shelf.json).getAsJsonArray();
        assertEquals(6, books.size());
        JsonObject first = books.get(0).getAsJsonObject();
        assertEquals(102, first.get("id").getAsLong());
        assertEquals("书102", first.get("title").getAsString());
        assertEquals("作者", first.get("author").getAsString());
        assertEquals("书107", books.get(5).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void searchHistoryAndUserUpdateAreRefusedByTheKeyCheck() {
        // A search word is stored first, so the test can show that the refused load and delete
        // both fail and leave the row in place (the count stays 1).
        Tests.server();
        SearchNovelBeanDao dao = DaoDbHelper.getInstance().getSession().getSearchNovelBeanDao();
        SearchNovelBean word = new SearchNovelBean();
        word.setId(1L);
        word.setName("斗");
        dao.insertOrReplace(word);

        Answer load = new Answer();
        ReaderSdk.loadSearchHistory(load);
        Answer delete = new Answer();
        ReaderSdk.deleteSearchHistory(new String[]{"1"}, delete);
        assertTrue(load.failed && delete.failed);
        assertNull(load.json);
        assertEquals(1, dao.count());

        // Both updateUserInfo overloads must leave the guest signature in place, must not mark a
        // real person, and must not create the user on the server. settle gives any request 300 ms
        // to show up.
        String guest = ClientCenter.getUserInfo().getClientSignature();
        ClientCenter.updateUserInfo("host-user", "名字", "", 1, "", "");
        ClientCenter.updateUserInfo("host-user");
        Tests.settle(300);
        assertEquals(guest, ClientCenter.getUserInfo().getClientSignature());
        assertFalse(LoginHelper.create().isRealPerson());
        assertNull(StubServer.userBySign("host-user"));
    }
}
