/*
 * Carries a member's account, profile, role, bank account, address and location data from server
 * JSON into the app, and is Serializable so it can be passed whole. getObjectForJson is the entry
 * point. It builds the nested role, bank account and address through their own getObjectForJson
 * methods, then fills every flat field in one constructor call. Field initialisers only matter for
 * objects made with the no-argument constructor, because the JSON path overwrites them all.
 */
package com.mitemex.meiyin.loginregister.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private long              id;
	private String            username;
	private String            password;
	private String            telphone;
	/**
	 * The defaults here ("2", "", "0", 0) hold only after the no-argument constructor.
	 * getObjectForJson passes optString and optInt results, so a member parsed from JSON with no
	 * gender key gets "" rather than "2".
	 */
	private String            gender          = "2";
	private String            email;
	private String            realName  	  = "";
	private ComRoleModel      role;
	private String            isStaff;
	private String            recommendId;
	private String            grade           = "0";
	private int               coin            = 0;
	private int               experience      = 0;
	private int               levelUpPersent  = 0;
	private String            headPicUrl;
	private String            idCardNo;
	private ComBankAccountModel bankAccount;
	private ComAddressModel   address;
	/**
	 * Boxed, but after getObjectForJson they are never null, because optDouble yields NaN for a
	 * missing or non-numeric key. Test them with isNaN rather than against null.
	 */
	private Double            lng;
	private Double            lat;
	
	/**
	 * Pairs each gender constant with a text code returned by getCode. The gender field stores a
	 * plain String, and nothing in this class maps it to these constants.
	 */
	public enum COM_USER_GENDER{
		MALE("男"), FEMALE("女");
	
		private String code;
		
		private COM_USER_GENDER(String code){
			this.code = code;
		}
		
		public String getCode(){
			return this.code;
		}
	}

	public MemberModel() {
	}
	
	/**
	 * Assigns every argument as given, with no null checks. The passed role, bank account and
	 * address objects are stored by reference.
	 */
	public MemberModel(long id, String username, String password,
			String telphone, String gender, String email, String realName, ComRoleModel role, String isStaff,
			String recommendId, String grade, int coin, int experience,
			int levelUpPersent, String headPicUrl, String idCardNo, ComBankAccountModel bankAccount,
			ComAddressModel address, Double lng, Double lat) {
		super();
		this.id = id;
		this.username = username;
		this.password = password;
		this.telphone = telphone;
		this.gender = gender;
		this.email = email;
		this.realName = realName;
		this.role = role;
		this.isStaff = isStaff;
		this.recommendId = recommendId;
		this.grade = grade;
		this.coin = coin;
		this.experience = experience;
		this.levelUpPersent = levelUpPersent;
		this.headPicUrl = headPicUrl;
		this.idCardNo = idCardNo;
		this.bankAccount = bankAccount;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public ComRoleModel getRole() {
		return role;
	}

	public void setRole(ComRoleModel role) {
		this.role = role;
	}

	public String getIsStaff() {
		return isStaff;
	}

	public void setIsStaff(String isStaff) {
		this.isStaff = isStaff;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getLevelUpPersent() {
		return levelUpPersent;
	}

	public void setLevelUpPersent(int levelUpPersent) {
		this.levelUpPersent = levelUpPersent;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public ComBankAccountModel getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(ComBankAccountModel bankAccount) {
		this.bankAccount = bankAccount;
	}
	
	public ComAddressModel getAddress() {
		return address;
	}

	public void setAddress(ComAddressModel address) {
		this.address = address;
	}

	public Double getLng() {
		return lng;
	}


	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	/**
	 * Returns null only for a null input. Role, bank account and address start as
	 * default-constructed objects and are replaced only when the matching key holds a JSON object.
	 * Flat fields use opt lookups, so missing keys become 0, "" or NaN instead of throwing; the
	 * declared JSONException can only come from the nested parsers.
	 */
	public static MemberModel getObjectForJson(JSONObject jObj) throws JSONException {
		MemberModel member = null;
		if(jObj != null){
			JSONObject roleObj = jObj.optJSONObject("role");
			// A missing or non-object role key leaves an empty ComRoleModel instead of null. Since
			// ComRoleModel.getObjectForJson returns non-null for non-null input, getRole() is
			// non-null on every member built here.
			ComRoleModel role = new ComRoleModel();
			if(roleObj != null){
				role = ComRoleModel.getObjectForJson(roleObj);
			}
			
			JSONObject bankObj = jObj.optJSONObject("bankAccount");
			// Bank account and address follow the same default-then-replace pattern. Whether their
			// nested parsers can return null is decided in their own classes.
			ComBankAccountModel bank = new ComBankAccountModel();
			if(bankObj != null){
				bank = ComBankAccountModel.getObjectForJson(bankObj);
			}
			
			JSONObject addressObj = jObj.optJSONObject("address");
			ComAddressModel address = new ComAddressModel();
			if(addressObj != null){
				address = ComAddressModel.getObjectForJson(addressObj);
			}
			
			// Example: {"id":7,"coin":"x"} yields id 7, coin 0 (optInt cannot convert "x"),
			// username "" and lng NaN.
			member = new MemberModel(jObj.optLong("id"), jObj.optString("username"), jObj.optString("password"), jObj.optString("telphone"), 
					jObj.optString("gender"), jObj.optString("email"), jObj.optString("realName"), 
					role, jObj.optString("isStaff"),
					jObj.optString("recommendId"), jObj.optString("grade"), jObj.optInt("coin"), jObj.optInt("experience"), 
					jObj.optInt("levelUpPersent"), jObj.optString("headPicUrl"), jObj.optString("idCardNo"), 
					bank, address, jObj.optDouble("lng"), jObj.optDouble("lat"));
		}
		return member;
	}

}
