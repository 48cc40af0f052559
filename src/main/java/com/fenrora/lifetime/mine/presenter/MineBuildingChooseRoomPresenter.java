/*
 * Pages through the rooms of a building for the room picker, keeping a browse list and a search
 * list apart, each with its own PageBean cursor. getRoomList picks the cursor and list by
 * isSearch, resets the cursor on a refresh, and requests the next page of 15. When the reply
 * arrives, the page's rows are appended and the whole accumulated list is pushed to the view. The
 * view also gets refreshCompleted on a refresh, nonMoreData with the page's hasNext flag, and an
 * empty or content state that depends on whether the accumulated list is empty.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Room;
import com.fenrora.lifetime.mine.contract.MineBuildingChooseRoomContract;

import java.util.ArrayList;
import java.util.List;

public class MineBuildingChooseRoomPresenter extends BasePresenterImpl<MineBuildingChooseRoomContract.View> implements MineBuildingChooseRoomContract.Presenter {

    /**
     * Paging cursor and accumulated rows for normal browsing; the two fields below play the same
     * roles for search, so a search never disturbs the browse position.
     */
    private PageBean mPageBean = new PageBean();
    private PageBean mSearchPageBean = new PageBean();
    private List<Room> commentItems = new ArrayList<>();
    private List<Room> searchItems = new ArrayList<>();

    @Override
    public void getRoomList(String id, String name, final boolean isRefresh, final boolean isSearch) {
        // The final local lets the callback update the same cursor that built the request.
        final PageBean pageBean = isSearch ? mSearchPageBean : mPageBean;
        // The page size is set on every call, so a refresh and a load-more both ask for 15 rows.
        pageBean.pageSize = 15;
        if (isRefresh) {
            pageBean.init();
        }
        // The cursor is advanced here, before the reply; on success its pageNo is then overwritten
        // with the server's value.
        MineApi.instance().getRoomList(id, name, pageBean.next(), pageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<Room>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(PageBean<Room> roomPageBean) {
                        if (mView != null) {
                            mView.showContentState();
                            // On a refresh the old rows are cleared only when the reply arrives,
                            // so the previous list stays on screen until then.
                            if (isRefresh) {
                                if (isSearch) {
                                    searchItems.clear();
                                } else {
                                    commentItems.clear();
                                }
                                mView.refreshCompleted();
                            } else {
                                mView.nonMoreData(true, isSearch);
                            }
                        }
                        if (roomPageBean != null && mView != null) {
                            // Copying the server's page number keeps the next load-more in step
                            // with what the server actually returned.
                            pageBean.pageNo = roomPageBean.pageNo;
                            mView.nonMoreData(roomPageBean.hasNext(), isSearch);

                            if (isSearch) {
                                if (roomPageBean.list != null) {
                                    searchItems.addAll(roomPageBean.list);
                                }
                                // Emptiness is judged on the accumulated list; for example, an
                                // empty later page after 15 earlier rows still shows those 15.
                                if (searchItems.size() == 0) {
                                    mView.showEmptySearchView();
                                } else {
                                    mView.setRoomList(searchItems, isSearch);
                                    mView.showContentState();
                                    mView.showContentSearchView();
                                }
                            } else {
                                if (roomPageBean.list != null) {
                                    commentItems.addAll(roomPageBean.list);
                                }
                                if (commentItems.size() == 0) {
                                    mView.showEmptyState();
                                } else {
                                    mView.setRoomList(commentItems, isSearch);
                                    mView.showContentState();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns the live browse list, not a copy, so later pages appended by getRoomList show up in
     * it.
     */
    public List<Room> getCommentItems() {
        return commentItems;
    }
}
