/*
 * Presenter that runs the comment dialog on a buyer-show detail screen and opens the product
 * detail page. onCommentClicked has to run first, because it records the show id and creates the
 * dialog that the close and submit callbacks use. Submitting posts the dialog text for the
 * recorded id. On success it sends message 100 to the screen's handler and closes the dialog. When
 * the id is 0, it only shows a toast.
 */
package com.mitemex.meiyin.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mitemex.meiyin.activity.GoodDetailActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.dialog.BuyerShowCommentDialog;
import com.mitemex.meiyin.utils.L;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.view.BuyerShowDetailView;

public class BuyerShowDetailPresenter implements BuyerShowCommentDialog.ClickListener {

    private BuyerShowDetailView view;

    private Activity mContent;

    private BuyerShowCommentDialog dialog;

    /**
     * Id of the show being commented on. The default of 0 counts as unset in onSubmitClicked.
     */
    private long publishId;

    private Handler handler;

    public BuyerShowDetailPresenter(BuyerShowDetailView view, Activity act, Handler handler) {
        this.view = view;
        this.mContent = act;
        this.handler = handler;
    }

    public void onCommentClicked(long id) {
        publishId = id;
        // A new dialog is created on every click and replaces the field, so close and submit
        // always act on the newest dialog.
        dialog = new BuyerShowCommentDialog(mContent);
        dialog.setClickListener(this);
        dialog.show();

    }

    @Override
    public void onCommentCloseClicked() {
        dialog.dismiss();
    }

    @Override
    public void onSubmitClicked() {
        if (publishId != 0) {
            // The id is sent as its decimal string, for example 42 becomes "42".
            HttpServerApi.publishBuyerShowComment(mContent, publishId + "", dialog.getCommentContent(), new SubAsyncHttpResponseHandler<Void, Void>(mContent) {
                @Override
                public Class<Void> onResponseEntity() {
                    return Void.class;
                }

                @Override
                public Class<Void> onResponseList() {
                    return Void.class;
                }

                @Override
                public void onSuccess(Void data, Void error) {
                    Message msg = new Message();
                    // The code 100 is interpreted by whoever owns the handler. The dialog is
                    // dismissed only after the message is queued.
                    msg.what = 100;
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(mContent, "参数错误", Toast.LENGTH_LONG).show();
        }
    }

    public void onGoClicked(Long id) {
        L.d("id = " + id);
        GoodDetailActivity.entrance(mContent, id + "");
    }
}
