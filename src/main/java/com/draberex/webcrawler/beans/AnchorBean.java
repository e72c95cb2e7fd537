package com.draberex.webcrawler.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One link between two pages, stored with short Gson keys. Renaming a key stops JSON saved under
 * the old key from mapping onto the field.
 */
public final class AnchorBean {

	@SerializedName("fr")
	private String from = "";

	@SerializedName("to")
	private String to = "";

	@SerializedName("a")
	private String anchor = "";

	@SerializedName("im")
	private String image = "";

	@SerializedName("aim")
	private String altImage = "";

	/**
	 * 0 is the default. ResultBean.getBrokenLinks counts 0 and 200 as not broken.
	 */
	@SerializedName("rc")
	private int responseCode = 0;

	/**
	 * A new anchor counts as internal and followed until set otherwise.
	 */
	@SerializedName("i")
	private boolean internal = true;

	@SerializedName("f")
	private boolean follow = true;

	/**
	 * @return the altImage
	 */
	public String getAltImage() {
		return altImage;
	}

	/**
	 * @param altImage
	 *            the altImage to set
	 */
	public void setAltImage(String altImage) {
		this.altImage = altImage;
	}

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the from
	 */
	public String getFrom() {
		return from;
	}

	/**
	 * @param from
	 *            the from to set
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * @return the to
	 */
	public String getTo() {
		return to;
	}

	public boolean isInternalLink() {
		return internal;
	}

	/**
	 * @param to
	 *            the to to set
	 */
	public void setTo(String to, boolean internal) {
		// The target and its internal flag are only set together, so the flag always describes the
		// current target.
		this.to = to;
		this.internal = internal;
	}

	/**
	 * @return the anchor
	 */
	public String getAnchor() {
		return anchor;
	}

	/**
	 * @param anchor
	 *            the anchor to set
	 */
	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public boolean getFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

}
