/*
 * Lists received messages. BaseActivity supplies the lifecycle hooks that set the layout, find the
 * views and register listeners. A MessageRecvPresenter, given this activity as both context and
 * view, loads the messages with listMessageRecv and reaches the list through
 * getMessageRecvListView. The header's left button closes the screen.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.presenter.MessageRecvPresenter;
import com.mitemex.meiyin.view.MessageRecvView;
import com.mitemex.meiyin.widget.HeaderTitle;

public class MessageRecvActivity extends BaseActivity implements MessageRecvView{
    private HeaderTitle cvHeaderTitle;
    private ListView list_view;

    private MessageRecvPresenter presenter;

    public static void entrance(Context context) {
		Intent intent = new Intent(context, MessageRecvActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onInit() {
		super.onInit();
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_message_recv);
	}

	@Override
	protected void onInitViews() {

		cvHeaderTitle = find(R.id.cvHeaderTitle);
		list_view = find(R.id.list_view);
		
	    // list_view must already be found before this line, because the presenter fetches it
	    // through getMessageRecvListView.
	    presenter = new MessageRecvPresenter(this, this);
		presenter.listMessageRecv();
	}
 
	@Override
	protected void onRegisterListeners() {
		// The activity is its own header listener: left click finishes, right click does nothing.
		cvHeaderTitle.setOnCustomListener(this);
		
	}

	@Override
	public void onCustomLeftClick() {
		finish();
	}

	@Override
	public void onCustomRightClick() {
		
	}

	/**
	 * Implements the MessageRecvView contract; returns null if called before onInitViews has found
	 * the list.
	 */
	@Override
	public ListView getMessageRecvListView() {
		return list_view;
	}

}
