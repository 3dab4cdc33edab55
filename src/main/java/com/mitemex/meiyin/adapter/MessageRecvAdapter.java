/*
 * Binds each MessageRecvBean to an item_message_recv row: the sender's avatar and name, the
 * commented show's image, one line of @mentions followed by the comment text, and the creation
 * time. When the sender is null, only the time is set, and the other views keep the content of the
 * row's last bind. Both images use CommonUnit's default display options.
 */
package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.beans.bean.MessageRecvBean;
import com.mitemex.meiyin.beans.bean.NoticeUser;
import com.mitemex.meiyin.common.CommonUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收评论适配器
 *
 */
public class MessageRecvAdapter extends CommonAdapter<MessageRecvBean> {

  public MessageRecvAdapter(Context context, List<MessageRecvBean> dataSource) {
    super(context, dataSource);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MessageRecvBean item = mDataSource.get(position);
    ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_message_recv, position);

    CircleImageView cv_header = holder.getView(R.id.cv_header);
    ImageView iv_prod = holder.getView(R.id.iv_prod);
    TextView tv_from_username = holder.getView(R.id.tv_from_username);
    TextView tv_to_username_and_content = holder.getView(R.id.tv_to_username_and_content);
    TextView tv_comment_time = holder.getView(R.id.tv_comment_time);

    LoginBean fromUser = item.getFromUser();
    if (fromUser != null) {
      String headerUrl = fromUser.getHeaderUrl();
      DisplayImageOptions options = CommonUnit.getDefaultDisplayImageOptions();
      if (!TextUtils.isEmpty(headerUrl)) {
        ImageLoader.getInstance().displayImage(headerUrl, cv_header, options);
      }

      // getBuyerShow() is called without a check, so any entry that has a sender must also have a
      // show.
      String showUrl = item.getBuyerShow().getUrl();
      if (!TextUtils.isEmpty(showUrl)) {
        ImageLoader.getInstance().displayImage(showUrl, iv_prod, options);
      }

      tv_to_username_and_content.setText(buildUsernameAndContent(item));
      tv_from_username.setText(fromUser.getUsername());
    }
    tv_comment_time.setText(item.getCreateTime());

    return holder.getConvertView();
  }

  private String buildUsernameAndContent(MessageRecvBean item) {
    StringBuilder sb = new StringBuilder();
    List<NoticeUser> commentWho = item.getToUsers();
    for (NoticeUser bean : commentWho) {
      sb.append("@").append(bean.getOwner().getUsername()).append("、").append(" ");
    }
    // drop the trailing separator, if any user was appended
    int separatorIndex = sb.lastIndexOf("、");
    // Each separator is appended after a name, so the last one found always belongs to the last
    // user, whatever the names contain.
    if (separatorIndex >= 0) {
      sb.deleteCharAt(separatorIndex);
    }
    sb.append(item.getContent());
    return sb.toString();
  }
}
