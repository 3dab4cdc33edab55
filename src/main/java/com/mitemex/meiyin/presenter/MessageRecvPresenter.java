/*
 * Presenter that shows received messages in the view's list. The constructor creates an empty
 * backing list, wraps it in an adapter and sets that adapter on the view's list, so the view must
 * already provide its list view at construction. Each listMessageRecv call adds the fetched
 * messages to that same list and refreshes the adapter.
 */
package com.mitemex.meiyin.presenter;

import android.content.Context;

import com.mitemex.meiyin.adapter.MessageRecvAdapter;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.MessageRecvBean;
import com.mitemex.meiyin.beans.bean.MessageRecvList;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.MessageRecvView;

import java.util.ArrayList;
import java.util.List;

public class MessageRecvPresenter {
    private Context mContext;
    private MessageRecvView view;
    /**
     * This list is shared with the adapter, so it must be changed in place and never reassigned,
     * or the adapter stops seeing updates.
     */
    private List<MessageRecvBean> dataSource;
    private MessageRecvAdapter adapter;

    public MessageRecvPresenter(Context context, MessageRecvView view) {
        this.mContext = context;
        this.view = view;
        this.dataSource = new ArrayList<MessageRecvBean>();
        adapter = new MessageRecvAdapter(mContext, dataSource);
        this.view.getMessageRecvListView().setAdapter(adapter);
    }

    public void listMessageRecv() {
        HttpServerApi.listMessageRecv(mContext, new SubAsyncHttpResponseHandler<Void, MessageRecvList>(mContext) {

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<MessageRecvList> onResponseList() {
                return MessageRecvList.class;
            }

            @Override
            public void onSuccess(Void aVoid, MessageRecvList msgList) {
                List<MessageRecvBean> recvMsgs = msgList.getList();
                // A null message list leaves the display unchanged.
                if (recvMsgs != null) {
                    // New messages are appended, not swapped in. Calling twice with the same
                    // server data shows each message twice.
                    dataSource.addAll(recvMsgs);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
