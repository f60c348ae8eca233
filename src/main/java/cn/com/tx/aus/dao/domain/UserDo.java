/*
 * Profile holder that is also the user table row type. It has only fields and plain accessors.
 * Every instance field is a wrapper, String or List, so any field can be null. The new object in
 * ExchangePhoneDialog.savePhone, for example, sets only uid and phone and leaves the rest null.
 */
package cn.com.tx.aus.dao.domain;

import cn.com.tx.aus.dao.orm.annotation.Table;
import cn.com.tx.aus.dao.orm.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料，也是user表的一行（isMe为true的是当前用户）；为空的字段不写入数据库。
 * sex 1男 2女；birth为毫秒；interest、personal是位集；vip是位集（VipUtil）；xy为[经度, 纬度]。
 */
@Table("user")
public class UserDo implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	Integer uid;
	/**
	 * The session key is also carried by AccountDo and UserWrap; this copy sits on the profile
	 * object itself.
	 */
	String skey;
	String password;
	String nick;
	String face;
	/**
	 * Kept apart from face; face is what ImageUtil.setImageFast is given in
	 * ExchangePhoneDialog.setUser.
	 */
	String faceLocal;
	String photo;
	/**
	 * An Integer, so besides 1 and 2 it can be null when the profile does not say.
	 */
	Integer sex;
	/**
	 * Milliseconds, so an age has to be worked out against the current time in milliseconds, not
	 * in seconds.
	 */
	Long birth;
	/**
	 * EduEnum.getEdu takes an Integer like this one and returns DEFAULT for null or any value
	 * outside 0 to 7.
	 */
	Integer edu;
	Integer province;
	Integer city;
	Integer district;
	Integer height;
	Integer weight;
	Integer blood;
	Integer income;
	/**
	 * JobEnum.getJob takes an Integer like this one and returns DEFAULT for null or any value
	 * outside 0 to 10.
	 */
	Integer job;
	Integer beauty;
	Integer house;
	Integer rmtLove;
	Integer like;
	Integer msex;
	Integer withFamily;
	Integer wantBaby;
	Integer marry;
	/**
	 * As a Long, the bitset holds up to 64 flags. Flag n is set when (interest & (1L << n)) != 0;
	 * for example, 5 has flags 0 and 2.
	 */
	Long interest;
	/**
	 * Same layout as interest: a Long bitset of up to 64 flags, or null when unset.
	 */
	Long personal;
	/**
	 * latitude and longitude are separate Doubles, and xy holds the same pair in the order
	 * longitude, latitude.
	 */
	Double latitude;
	Double longitude;
	String summary;
	/**
	 * An Integer bitset, so at most 32 flags; it is read through VipUtil, as the class note says.
	 */
	Integer vip;
	/**
	 * The three *Sync fields are Longs that stay null until a sync time has been recorded.
	 */
	Long userSync;
	Long wantSync;
	Long photoSync;
	/**
	 * A Boolean, not boolean, so rows about other users may leave it null instead of false.
	 */
	Boolean isMe;
	Integer coin;
	Long lastLogin;
	Long messageSync;
	Integer bright;
	String phone;
	/**
	 * Two elements when set: xy.get(0) is the longitude and xy.get(1) the latitude.
	 */
	List<Double> xy;
	/**
	 * vId and vPhone are nullable Booleans, so "not set" is different from false.
	 */
	Boolean vId;
	Boolean vPhone;
	Integer tag;
	String tagValue;
	String qq;
	String wechat;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFaceLocal() {
		return faceLocal;
	}

	public void setFaceLocal(String faceLocal) {
		this.faceLocal = faceLocal;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Long getBirth() {
		return birth;
	}

	public void setBirth(Long birth) {
		this.birth = birth;
	}

	public Integer getEdu() {
		return edu;
	}

	public void setEdu(Integer edu) {
		this.edu = edu;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getDistrict() {
		return district;
	}

	public void setDistrict(Integer district) {
		this.district = district;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getBlood() {
		return blood;
	}

	public void setBlood(Integer blood) {
		this.blood = blood;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

	public Integer getJob() {
		return job;
	}

	public void setJob(Integer job) {
		this.job = job;
	}

	public Integer getBeauty() {
		return beauty;
	}

	public void setBeauty(Integer beauty) {
		this.beauty = beauty;
	}

	public Integer getHouse() {
		return house;
	}

	public void setHouse(Integer house) {
		this.house = house;
	}

	public Integer getRmtLove() {
		return rmtLove;
	}

	public void setRmtLove(Integer rmtLove) {
		this.rmtLove = rmtLove;
	}

	public Integer getLike() {
		return like;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public Integer getMsex() {
		return msex;
	}

	public void setMsex(Integer msex) {
		this.msex = msex;
	}

	public Integer getWithFamily() {
		return withFamily;
	}

	public void setWithFamily(Integer withFamily) {
		this.withFamily = withFamily;
	}

	public Integer getWantBaby() {
		return wantBaby;
	}

	public void setWantBaby(Integer wantBaby) {
		this.wantBaby = wantBaby;
	}

	public Integer getMarry() {
		return marry;
	}

	public void setMarry(Integer marry) {
		this.marry = marry;
	}

	public Long getInterest() {
		return interest;
	}

	public void setInterest(Long interest) {
		this.interest = interest;
	}

	public Long getPersonal() {
		return personal;
	}

	public void setPersonal(Long personal) {
		this.personal = personal;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Long getUserSync() {
		return userSync;
	}

	public void setUserSync(Long userSync) {
		this.userSync = userSync;
	}

	public Long getWantSync() {
		return wantSync;
	}

	public void setWantSync(Long wantSync) {
		this.wantSync = wantSync;
	}

	public Long getPhotoSync() {
		return photoSync;
	}

	public void setPhotoSync(Long photoSync) {
		this.photoSync = photoSync;
	}

	public Boolean getIsMe() {
		return isMe;
	}

	public void setIsMe(Boolean isMe) {
		this.isMe = isMe;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Long getMessageSync() {
		return messageSync;
	}

	public void setMessageSync(Long messageSync) {
		this.messageSync = messageSync;
	}

	public Integer getBright() {
		return bright;
	}

	public void setBright(Integer bright) {
		this.bright = bright;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<Double> getXy() {
		return xy;
	}

	public void setXy(List<Double> xy) {
		this.xy = xy;
	}

	public Boolean getVId() {
		return vId;
	}

	public void setVId(Boolean vId) {
		this.vId = vId;
	}

	public Boolean getVPhone() {
		return vPhone;
	}

	public void setVPhone(Boolean vPhone) {
		this.vPhone = vPhone;
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
}
