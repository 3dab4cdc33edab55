/*
 * Describes one design, with its image and show URLs, name, unit price, hot count, review status,
 * usage flag, comments and owner, and builds it from server JSON. getObjectForJson and
 * getListForJson read the same keys. Both parse the "comments" array through MyCommentModel and
 * the "owner" object through MemberModel. The status is stored as a code string from
 * MY_DESIGN_STATUS. BuyerShowModel parses its nested design through getObjectForJson, and the
 * adapters read the owner, price, name, URL and id of these objects when binding rows and
 * navigating.
 */
package com.mitemex.meiyin.mycenter.model;

import com.mitemex.meiyin.loginregister.model.MemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDesignModel implements Serializable {
    private static final long serialVersionUID = 3193673268857618909L;
    private Long id;
    private String url;
    /**
     * The status is kept as the enum's code string, not as the enum itself. A new instance starts
     * at AUDIT's code "1" until a value is set or parsed.
     */
    private String status = MY_DESIGN_STATUS.AUDIT.getCode(); // 当前设计的状态，枚举
    private boolean isAllowUse = false; // 是否允许使用
    private List<MyCommentModel> comments; // 对设计的评论
    private MemberModel owner; // 设计拥有者
    private int hot;
    private int unitPrice;
    private String name;
    private String showUrl;

    public MyDesignModel() {

    }

    public MyDesignModel(Long id, String url, String status, boolean isAllowUse, List<MyCommentModel> comments, int hot, MemberModel owner,
            int unitPrice, String name, String showUrl) {
        this.id = id;
        this.url = url;
        this.status = status;
        this.isAllowUse = isAllowUse;
        this.comments = comments;
        this.hot = hot;
        this.owner = owner;
        this.unitPrice = unitPrice;
        this.name = name;
        this.showUrl = showUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAllowUse() {
        return isAllowUse;
    }

    public void setAllowUse(boolean isAllowUse) {
        this.isAllowUse = isAllowUse;
    }

    public List<MyCommentModel> getComments() {
        return comments;
    }

    public void setComments(List<MyCommentModel> comments) {
        this.comments = comments;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public MemberModel getOwner() {
        return owner;
    }

    public void setOwner(MemberModel owner) {
        this.owner = owner;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static MyDesignModel getObjectForJson(JSONObject obj) throws JSONException {
        // A null input gives null. Parsed comments are never null, because
        // MyCommentModel.getListForJson returns an empty list for a missing array. A missing
        // "status" becomes "" rather than the AUDIT default, and a missing "isAllowUse" becomes
        // false.
        MyDesignModel design = null;

        if (obj != null) {
            JSONArray ja = obj.optJSONArray("comments");
            JSONObject jb = obj.optJSONObject("owner");
            List<MyCommentModel> comments = MyCommentModel.getListForJson(ja);
            design = new MyDesignModel(obj.optLong("id"), obj.optString("url"), obj.optString("status"), obj.optBoolean("isAllowUse"), comments,
                    obj.optInt("hot"), MemberModel.getObjectForJson(jb), obj.optInt("unitPrice"), obj.optString("name"), obj.optString("showUrl"));
        }

        return design;
    }

    public static List<MyDesignModel> getListForJson(JSONArray listjson) throws JSONException {
        List<MyDesignModel> designs = new ArrayList<MyDesignModel>();

        if (listjson != null) {
            for (int i = 0; i < listjson.length(); i++) {
                // Each element must be a JSON object. The construction repeats getObjectForJson's,
                // so the two must be kept in step.
                JSONObject obj = listjson.optJSONObject(i);
                JSONArray ja = obj.optJSONArray("comments");
                JSONObject jb = obj.optJSONObject("owner");
                List<MyCommentModel> comments = MyCommentModel.getListForJson(ja);
                MyDesignModel design = new MyDesignModel(obj.optLong("id"), obj.optString("url"), obj.optString("status"),
                        obj.optBoolean("isAllowUse"), comments, obj.optInt("hot"), MemberModel.getObjectForJson(jb), obj.optInt("unitPrice"),
                        obj.optString("name"), obj.optString("showUrl"));
                designs.add(design);
            }
        }

        return designs;
    }

    /**
     * 设计的状态
     * 
     */
    public static enum MY_DESIGN_STATUS {
        /**
         * Declaration order does not follow the codes (REJECT is second but has code "9"), so
         * ordinal() does not match a status. Map a status string by comparing it to getCode().
         */
        AUDIT("审核", "1"), REJECT("驳回", "9"), OK("正常可使用设计", "2");

        private String caption; // 描述
        private String code; // 编码

        private MY_DESIGN_STATUS(String _caption, String _code) {
            this.caption = _caption;
            this.code = _code;
        }

        public String getCaption() {
            return caption;
        }

        public String getCode() {
            return code;
        }

    }

    @Override
    public String toString() {
        // Embeds the comments list and the owner through their own toString, so the output grows
        // with the number of comments.
        return "MyDesignModel{" + "id=" + id + ", name='" + name + '\'' + ", url='" + url + '\'' + ", showUrl='" + showUrl + '\'' + ", status='"
                + status + '\'' + ", isAllowUse=" + isAllowUse + ", comments=" + comments + ", owner=" + owner + ", hot=" + hot + ", unitPrice="
                + unitPrice + '}';
    }
}
