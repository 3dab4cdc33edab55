/*
 * Holds one role (id, name, description, an out-system flag and a permission list) and builds it
 * from a server JSON object. getObjectForJson reads the flat fields with lenient opt lookups and
 * passes the permissions array to ComPermissionModel. Missing keys in the JSON therefore never
 * make it throw.
 */
package com.mitemex.meiyin.loginregister.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComRoleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long                             id;
    private String                           name;
    private String                           description;
    private boolean                          isOutSystemRole;
    /**
     * Null after the no-argument constructor. getObjectForJson sets it to a new empty list when
     * the JSON has no permissions array, and otherwise to whatever
     * ComPermissionModel.getListForJson returns.
     */
    private List<ComPermissionModel> permissions;


    public ComRoleModel() {
    }

    public ComRoleModel(Long id, String name, String description,
                        boolean isOutSystemRole, List<ComPermissionModel> permissions) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.isOutSystemRole = isOutSystemRole;
        this.permissions = permissions;
    }
    public Long getId() {
        return id;
    }

    public void ListId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void ListName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void ListDescription(String description) {
        this.description = description;
    }

    public boolean isOutSystemRole() {
        return isOutSystemRole;
    }

    public void ListOutSystemRole(boolean isOutSystemRole) {
        this.isOutSystemRole = isOutSystemRole;
    }
    public List<ComPermissionModel> getPermissions(){
        return permissions;
    }
    public void ListPermissions(
            List<ComPermissionModel> permissions) {
        this.permissions = permissions;
    }

    /**
     * Returns null only for a null input. Missing keys fall back to the org.json defaults: id 0,
     * empty name and description, outSystemRole false. For example, {"name":"admin"} gives id 0L,
     * name "admin", description "" and an empty permission list.
     */
    public static ComRoleModel getObjectForJson(JSONObject jObj) throws JSONException{
        ComRoleModel role = null;
        if (jObj != null)
        {
            List<ComPermissionModel> pers = new ArrayList<ComPermissionModel>();
            JSONArray persArray = jObj.optJSONArray("permissions");
            if (persArray != null)
            {
                pers = ComPermissionModel.getListForJson(persArray);
            }

            role = new ComRoleModel(
                    Long.valueOf(jObj.optLong("id")),
                    jObj.optString("name"),
                    jObj.optString("description"),
                    jObj.optBoolean("outSystemRole"),
                    pers);
        }
        return role;
    }

}
