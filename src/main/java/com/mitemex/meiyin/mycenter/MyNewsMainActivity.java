/*
 * Shows the user's notices in a list. It sets up the shared title bar, attaches a
 * MyNewsItemAdapter and requests the notices once when created. Each returned notice is mapped
 * into a MyNewsModel, and the whole mapped list replaces the adapter's data.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyNewsModel;
import com.mitemex.meiyin.mycenter.model.MyNoticeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息主界面
 */
public class MyNewsMainActivity extends Activity {

    private MyNewsItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynews_main);
        initData();
    }


    private void initData()
    {
        AQuery aQuery = new AQuery(this);

        aQuery.find(R.id.title).text(R.string.mynews);
        // The title bar's right button is hidden here, and its left button closes the screen.
        aQuery.find(R.id.right).invisible();
        aQuery.find(R.id.left).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNewsMainActivity.this.finish();
            }
        });

        adapter = new MyNewsItemAdapter(this);
        aQuery.find(R.id.myNewsListView).getListView().setAdapter(adapter);

        getHttpData();
    }

    private void getHttpData()
    {
        HttpUtil.get(this).getMyNotices(this, new NetCallBack<List<MyNoticeModel>, String>() {
            @Override
            public void onSuccess(List<MyNoticeModel> successResult) {
                // A null result still reaches setData as an empty list, so the list shows no rows;
                // a failed request leaves the list as it was.
                List<MyNewsModel> items = new ArrayList<MyNewsModel>();
                if(successResult!=null){
                    for(MyNoticeModel item : successResult)
                    {
                        MyNewsModel myNewsModel = new MyNewsModel();
                        // The notice text becomes the title, which is the only field the adapter
                        // displays; remark and url go into context and photo URL.
                        myNewsModel.setContext(item.getRemark());
                        myNewsModel.setTitle(item.getNoticeContent());
                        myNewsModel.setPhotoUrl(item.getUrl());
                        items.add(myNewsModel);
                    }
                }
                adapter.setData(items);
            }

            @Override
            public void onFailure(String errorResult) {

            }
        });
    }
}
