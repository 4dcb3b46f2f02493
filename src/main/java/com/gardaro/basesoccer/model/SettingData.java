/*
 * Holds one settings row: a label, a description that can change, a type constant that picks how
 * the row is drawn, a checked flag and a tap callback. Type and description have setters, so a row
 * can be redrawn with a new value or marker without being replaced.
 */
package com.gardaro.basesoccer.model;

/**
 * One row of a settings list. The type decides how SettingAdapter draws the row, and the callback
 * runs when the row is tapped.
 */
public class SettingData {
	/**
	 * The seven row kinds, numbered 0 to 6; setType can move a row between them later, as a notice
	 * row goes from KEY_NEW_LINK to KEY_LINK.
	 */
	public static final int KEY_CHECK = 0;
	public static final int KEY_LINK = 1;
	public static final int KEY_NEW_LINK = 2;
	public static final int KEY_VALUE_LINK = 3;
	public static final int KEY_VALUE_NEW_LINK = 4;
	public static final int KEY_VALUE_LOVE_LINK = 5;
	public static final int DESCRIPTION = 6;

	public interface Callback {
		void execute(SettingData data);
	}

	private String name;
	private String description;
	private int type;
	private boolean ischecked;
	private Callback callback;

	public SettingData(String name, String description, int type, Callback callback) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.callback = callback;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
