/*
 * Shows a paged, pull-to-refresh grid of hot designs (type 1) or hot buyer shows (type 2). The
 * type arrives through the arguments, and onCreateView requests page 0. Pulling down requests page
 * 0 again; pulling up increments page and requests the next page. A successful response goes into
 * the shared list, which is cleared first for page 0, installs an adapter of the matching kind if
 * needed and posts REFRESHPAGE to mHandler, which redraws the grid and ends the pull. A failure
 * ends the pull and rolls page back. intGridList lets a holder switch the type and reload from
 * page 0.
 */
package com.mitemex.meiyin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.adapter.BuyerShowArrayAdapter;
import com.mitemex.meiyin.mycenter.adapter.DesignArrayAdapter;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.mitemex.meiyin.mycenter.model.MyDesignModel;
import com.mitemex.meiyin.utils.L;
import com.mitemex.pulltorefresh.library.PullToRefreshBase;
import com.mitemex.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 最热Fragment
 *
 */

public class HotFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView>,ILoadData {

    public static final String CURRENT_TYPE="currentType";
    public static final String HOTORLASTEST_TYPE="hotorlast";

    private PullToRefreshGridView listGridView;
    private GridView gridView;
    private final int REFRESHPAGE=1;
    /**
     * Zero-based index of the page last requested.
     */
    private int page=0;
    private ArrayAdapter adapter;
    /**
     * Raw list shared by whichever adapter is installed; rows change by mutating this list and
     * then notifying, never by replacing it.
     */
    private List list=new ArrayList();
    private int currentType;

    public static HotFragment newInstance(int currentType) {
        HotFragment hotFragment = new HotFragment();
        Bundle args = new Bundle();
        args.putInt(CURRENT_TYPE, currentType);
        hotFragment.setArguments(args);
        return hotFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must come from newInstance; a missing key yields
        // type 0, which loads nothing.
        currentType=getArguments().getInt(CURRENT_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.common_list, container, false);

        listGridView=(PullToRefreshGridView)v.findViewById(R.id.common_list_gridView);
        listGridView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        listGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        listGridView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        gridView = listGridView.getRefreshableView();
        listGridView.setOnRefreshListener(this);
        // Reset because the view can be rebuilt while this instance and its page field survive, so
        // each new view starts from the first page.
        page=0;
        loadGridList(currentType, page);
        return v;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        page=0;
        loadGridList(currentType,page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        page++;
        loadGridList(currentType,page);
    }

    public void intGridList(int type){
        // Always page 0, so a successful response clears the list before filling it with the new
        // type's rows.
        loadGridList(type,0);
    }


    /**
     * Type 1 loads designs and type 2 loads buyer shows; any other value sends no request. The
     * type is stored so later pulls reuse it.
     */
    private void loadGridList(final int type, final int page){
        currentType=type;
        switch (type){
            case 1:
               HttpUtil.get(getActivity()).getHotDesigns(page, null, getActivity(), new NetCallBack<List<MyDesignModel>, String>() {
                   @Override
                   public void onSuccess(List<MyDesignModel> result) {
                       // Page 0 is a fresh load (first view, pull-down or type switch), so old
                       // rows are dropped; later pages append, e.g. page 2 adds its rows after
                       // those of pages 0 and 1.
                       if(page ==0){
                           list.clear();
                       }
                       list.addAll(result) ;
                      L.d("result ====== "+ Arrays.asList(result).toString());
                       // A new adapter is made only when the installed one is of another kind,
                       // such as after switching from buyer shows to designs; later pages of the
                       // same type reuse it.
                       if(!(adapter instanceof DesignArrayAdapter)){
                           adapter=new DesignArrayAdapter(getActivity(), list);
                           gridView.setAdapter(adapter);
                       }
                       // The redraw and the end of the pull are left to mHandler rather than done
                       // inside the callback.
                       mHandler.sendEmptyMessage(REFRESHPAGE);
                   }

                   @Override
                   public void onFailure(String error) {
                       // The pull ends, and a failed later page is asked for again by the next pull.
                       if (page > 0) {
                           // The parameter page hides the field, hence the qualified name; e.g. a
                           // failed page 3 resets the field to 2, and the next pull-up increments
                           // it back to 3.
                           HotFragment.this.page = page - 1;
                       }
                       listGridView.onRefreshComplete();
                       // The application context: the fragment may be detached by now.
                       Toast.makeText(MeiYinApplication.getInstance(), "加载失败", Toast.LENGTH_SHORT).show();
                   }
               });
                break;
            case 2:
                HttpUtil.get(getActivity()).getHotBuyerShow(page, null, getActivity(), new NetCallBack<List<BuyerShowModel>, String>() {
                    @Override
                    public void onSuccess(List<BuyerShowModel> result) {
                        if(page ==0){
                            list.clear();
                        }
                        list.addAll(result) ;

                        if(!(adapter instanceof BuyerShowArrayAdapter)){
                            adapter=new BuyerShowArrayAdapter(getActivity(),list) ;
                            gridView.setAdapter(adapter);
                        }

                        mHandler.sendEmptyMessage(REFRESHPAGE);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (page > 0) {
                            HotFragment.this.page = page - 1;
                        }
                        listGridView.onRefreshComplete();
                        Toast.makeText(MeiYinApplication.getInstance(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }




    /**
     * Created during field initialisation, so it runs on the looper of the thread that constructs
     * the fragment; it acts only on REFRESHPAGE.
     */
    private Handler mHandler=new Handler (){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESHPAGE:
                    adapter.notifyDataSetChanged();
                    listGridView.onRefreshComplete();
                    break;
            }
        }
    };


}
