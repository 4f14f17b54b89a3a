/*
 * Shows the article list for one group as a single tab page, with pull-to-refresh. newInstance
 * stores the group in the fragment arguments. When lazyLoad runs, it reads the group back and asks
 * this fragment's own creator for a page of articles. The subscriber fills the adapter from this
 * fragment's own store when the list status arrives. A pull to refresh clears the shown list and
 * requests the same page again, and a tap passes the chosen article to TransferUtils.
 */
package com.ralbevo.vipmobile.phone.app.business.handpickArticle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleGroupData;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleListData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseLazyFragment;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TransferUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HandpickArticleFragment extends BaseLazyFragment implements HandpickArticleDetailAdapter.OnItemClickListener {
    public static final String ARGS_PAGE = "args_page";
    private static final String TAG = HandpickArticleFragment.class.getSimpleName();
    private static int posi;

    private RecyclerView rv_handpick_article;
    private HandpickArticleDetailAdapter detailAdapter;
    private SwipeRefreshLayout article_swipe_refresh_layout;
    private boolean isPrepared;

    private HandpickArticleCreator articleCreator;
    private HandpickArticleStore handpickArticleStore;

    //请求数据时的索引
    private int startPage = 0;
    /**
     * Neither startPage nor pageCount is changed anywhere in this class, so every load and refresh
     * asks for page 0 with 20 articles.
     */
    private int pageCount = 20; //显示数目

    /**
     * The list last given to the adapter; onItemClick indexes into it, and the refresh handler
     * empties it before requesting again.
     */
    private List<HandpickArticleListData.Data.JsonResult> articleList;


    /**
     * Read from the arguments on first need, either in lazyLoad or in the refresh handler if a
     * refresh comes first.
     */
    private HandpickArticleGroupData.JsonResult groupInfo;

    public static HandpickArticleFragment newInstance(int position, HandpickArticleGroupData.JsonResult groupInfo) {
        Bundle args = new Bundle();
        HandpickArticleFragment fragment = new HandpickArticleFragment();
        // The group travels as a Serializable argument, so the fragment can read it back after the
        // system recreates it.
        args.putSerializable(ARGS_PAGE, groupInfo);
        posi = position;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public ArrayList<Store> initFlux() {
        articleCreator = HandpickArticleCreator.get(getDispatcher());
        ArrayList<Store> list = new ArrayList<>();
        // The store is created only once per instance; if initFlux runs again, it returns an empty
        // list.
        if (handpickArticleStore == null) {
            handpickArticleStore = new HandpickArticleStore();
            list.add(handpickArticleStore);
        }
        addCreator(articleCreator);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyLoad() {
        // This literal key has the same value as ARGS_PAGE, which newInstance uses to store the
        // group.
        groupInfo = (HandpickArticleGroupData.JsonResult) getArguments().getSerializable("args_page");
        // With no group in the arguments, no request is made and the page stays empty.
        if (groupInfo != null) {
            requestNetData(false, groupInfo);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void requestNetData(boolean isRefresh, HandpickArticleGroupData.JsonResult groupInfo) {
        //根据groupID请求文章列表
        articleCreator.getContentList(isRefresh, getContext(), groupInfo.getGroupId(), startPage, pageCount);
    }

    /**
     * Requires data and data.getData() to be non-null; a null inner list leaves the adapter
     * unchanged.
     */
    private void setData(HandpickArticleListData data) {
        dismissLoadingDialog();
        articleList = data.getData().getData();
        if (data.getData().getData() == null || articleList == null) {
            return;
        } else {
            detailAdapter.setList(articleList);
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void actionHandpickArticleList(HandpickArticleStore.HandpickArticleChangeEvent event) {
        if ("handpick_article_list_event_status".equals(event.status)) {
            // The spinner is stopped for both refresh and first-load responses, since the event
            // does not say which kind started the request.
            if (article_swipe_refresh_layout.isRefreshing()) {
                article_swipe_refresh_layout.setRefreshing(false);
            }
            dismissLoadingDialog();
            // If any level of the stored response is missing, the list that is already shown stays
            // as it is.
            if (handpickArticleStore.getListData() == null || handpickArticleStore.getListData().getData() == null || handpickArticleStore.getListData().getData().getData() == null) {
                return;
            } else {
                articleList = handpickArticleStore.getListData().getData().getData();
                detailAdapter.setList(articleList);
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_handpick_article, container, false);
        rv_handpick_article = (RecyclerView) inflate.findViewById(R.id.rv_handpick_article);

        article_swipe_refresh_layout = (SwipeRefreshLayout) inflate.findViewById(R.id.article_swipe_refresh_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_handpick_article.setLayoutManager(linearLayoutManager);
        detailAdapter = new HandpickArticleDetailAdapter(getContext());
        detailAdapter.setOnItemClickListener(this);
        rv_handpick_article.setAdapter(detailAdapter);

        //set下拉刷新
        article_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the new request, so the data from before the refresh
                // is not kept.
                if (articleList != null && articleList.size() != 0) {
                    articleList.clear();
                }
                // Covers a refresh that happens before lazyLoad has read the group.
                if (groupInfo == null) {
                    groupInfo = (HandpickArticleGroupData.JsonResult) getArguments().getSerializable(ARGS_PAGE);
                }
                if (groupInfo != null) {
                    requestNetData(true, groupInfo);
                } else {
                    // Without a group no request is sent and no event will come back, so the
                    // spinner is stopped here.
                    article_swipe_refresh_layout.setRefreshing(false);
                }
            }
        });

        isPrepared = true;
        return inflate;
    }

    @Override
    public void onItemClick(View view, int postion) {
        LogUtils.i(TAG, "onItemClick");
        // The checks skip taps when no list has loaded yet or when a refresh has just emptied it.
        if (articleList != null && articleList.size() != 0 && articleList.get(postion) != null) {
            HandpickArticleListData.Data.JsonResult data = articleList.get(postion);
            TransferUtils.transfer(getContext(), data);
        }
    }
}
