package com.gardaro.basesoccer.model;

/**
 * One row of the company screen: a name, a short description and the link it opens.
 */
public class SettingComponyData {
	private String name;
	private String desc;
	private String link;

	public SettingComponyData(String name, String desc, String link) {
		this.name = name;
		this.desc = desc;
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}
}
