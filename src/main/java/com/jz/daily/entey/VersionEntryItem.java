/*
 * Holds the details of a version update (version name, description, download URL, package size,
 * version id and an integer type) in private fields filled through setters.
 */
package com.jz.daily.entey;

/**
 * 版本更新信息
 */
public class VersionEntryItem {
	private String version;
	private String description;
	private String download_url;
	private String package_size;
	private String version_id;
	/**
	 * An int that stays 0 until setType is called; this class checks no range on it.
	 */
	private int type;

	public void setVersion(String version) {
		this.version = version;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setPackage_size(String package_size) {
		this.package_size = package_size;
	}
	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
