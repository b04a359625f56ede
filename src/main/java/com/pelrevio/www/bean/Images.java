/*
 * Serializable description of one banner or advert entry: image URLs, the target to open, activity
 * ids and sharing texts. Most values are public fields; some have getters and setters and some
 * have neither, while the private fields are reachable only through accessors. The one piece of
 * logic is the image fallback: both getImageUrl and setImageUrl substitute board_img_url when the
 * main image URL is blank.
 */
package com.pelrevio.www.bean;

import com.pelrevio.www.utils.StringUtils;

import java.io.Serializable;

public class Images implements Serializable{
	
		public String activityId;
		public String activityTitle;
		public String advertUrl;
		private String class_name;
		public String goodsRecommendActivityId;
		private String https;
		private String id;
		/**
		 * Reading this field directly skips the board_img_url fallback that getImageUrl applies,
		 * so the two can differ.
		 */
		public String imageUrl;
		private String middle_rul;
		public String openType;
		public String openUrl;
		public String banner_image_url_second;
		public String banner_image_url_third;
		public String appBannerId;
		public String shareUrlable,shareImageUrl,shareHalfTitle,shareTitle;
		/**
		 * Fallback image source for imageUrl. It has no getter or setter, and within this class
		 * only the imageUrl accessors read it.
		 */
		public String board_img_url;
		public String banner_image_url_four;
		public String type;
		public String shareUrl,supSubjectId;
		public boolean shareWay;  //分享方式 true 原来分享(字符串分享) false 小程序分享
		public String loginOpenShareUrl;
		private String photoFile;
		private String photoFileName;

		public String getActivityId() {
			return activityId;
		}

		public String getAdvertUrl() {
			return advertUrl;
		}

		public String getClass_name() {
			return class_name;
		}

		public String getGoodsRecommendActivityId() {
			return goodsRecommendActivityId;
		}

		public String getHttps() {
			return https;
		}

		public String getId() {
			return id;
		}

		/**
		 * The choice is made on each read. If StringUtils.isBlank reports imageUrl blank and
		 * board_img_url holds a board image path, that path is returned; otherwise imageUrl is
		 * returned. Because the check runs on every call, a board_img_url assigned after
		 * setImageUrl still takes effect here.
		 */
		public String getImageUrl() {
			if(StringUtils.isBlank(imageUrl)){
				return board_img_url;
			}else{
				return imageUrl;
			}
		}

		public String getLoginOpenShareUrl() {
			return loginOpenShareUrl;
		}

		public String getMiddle_rul() {
			return middle_rul;
		}

		public String getOpenUrl() {
			return openUrl;
		}

		public String getPhotoFile() {
			return photoFile;
		}

		public String getPhotoFileName() {
			return photoFileName;
		}

		public String getShareHalfTitle() {
			return shareHalfTitle;
		}

		public String getShareImageUrl() {
			return shareImageUrl;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public String getShareUrlable() {
			return shareUrlable;
		}

		public String getType() {
			return type;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public void setAdvertUrl(String advertUrl) {
			this.advertUrl = advertUrl;
		}

		public void setClass_name(String class_name) {
			this.class_name = class_name;
		}

		public void setGoodsRecommendActivityId(String goodsRecommendActivityId) {
			this.goodsRecommendActivityId = goodsRecommendActivityId;
		}

		public void setHttps(String https) {
			this.https = https;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Substitutes whatever board_img_url holds at call time, so a blank argument stores null
		 * if board_img_url has not been assigned yet.
		 */
		public void setImageUrl(String imageUrl) {
			if(StringUtils.isBlank(imageUrl)){
				this.imageUrl = board_img_url;
			}else{
				this.imageUrl = imageUrl;
			}

		}

		public void setLoginOpenShareUrl(String loginOpenShareUrl) {
			this.loginOpenShareUrl = loginOpenShareUrl;
		}

		public void setMiddle_rul(String middle_rul) {
			this.middle_rul = middle_rul;
		}

		public void setOpenUrl(String openUrl) {
			this.openUrl = openUrl;
		}

		public void setPhotoFile(String photoFile) {
			this.photoFile = photoFile;
		}

		public void setPhotoFileName(String photoFileName) {
			this.photoFileName = photoFileName;
		}

		public void setShareHalfTitle(String shareHalfTitle) {
			this.shareHalfTitle = shareHalfTitle;
		}

		public void setShareImageUrl(String shareImageUrl) {
			this.shareImageUrl = shareImageUrl;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public void setShareUrlable(String shareUrlable) {
			this.shareUrlable = shareUrlable;
		}

		public void setType(String type) {
			this.type = type;
		}
}
