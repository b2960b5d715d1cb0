/*
 * Describes a custom field definition sent by the server: flags, a description and a list of
 * possible values. Each possible value is a nested PossibleValue with an id, text and an active
 * flag. Both classes are Parcelable, and each one's write and read order must match. Display text
 * can be localized: the two getResource methods look up Android string resources named from the
 * prefix plus an id, and keep the server text when no such resource exists.
 */
package com.uservoice.uservoicesdk.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomField implements Parcelable {

	private int id;
	private String name;
	private String description;
	private boolean active;
	/**
	 * The JSON key "private" is a Java keyword, so it maps to the field privateField.
	 */
	@SerializedName(value = "private")
	private boolean privateField;
	private boolean predefined;
	@SerializedName(value = "read_only")
	private boolean readOnly;
	@SerializedName(value = "allow_blank")
	private boolean allowBlank;

	@SerializedName(value = "possible_values")
	private List<PossibleValue> possibleValues;

	/**
	 * Prefix for translation string resources. A field or value with id 12 is looked up as
	 * uf_sdk_translation_12.
	 */
	public static final String RESOURCE_PREX = "uf_sdk_translation_";

	/**
	 * One selectable value of a field. Its id is also the key for the translation lookup in
	 * getResourcePredefinedValues.
	 */
	public static class PossibleValue implements Parcelable {
		private int id;
		private String value;
		private boolean active;

		public static final Parcelable.Creator<PossibleValue> CREATOR = new Parcelable.Creator<PossibleValue>() {

			@Override
			public PossibleValue createFromParcel(final Parcel source) {
				return new PossibleValue(source);
			}

			@Override
			public PossibleValue[] newArray(final int size) {
				return new PossibleValue[size];
			}
		};

		/**
		 * Reads id, value, then the active byte, the same order writeToParcel uses.
		 */
		private PossibleValue(final Parcel source) {
			id = source.readInt();
			value = source.readString();
			active = source.readByte() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public int getId() {
			return id;
		}

		public String getValue() {
			return value;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(final boolean active) {
			this.active = active;
		}

		public void setId(final int id) {
			this.id = id;
		}

		public void setValue(final String value) {
			this.value = value;
		}

		/**
		 * Returns the raw server text, or null when value was never set, so any display that
		 * relies on toString shows the untranslated value.
		 */
		@Override
		public String toString() {
			return value;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			dest.writeInt(id);
			dest.writeString(value);
			dest.writeByte((byte) (active ? 1 : 0));
		}
	}

	public static final Parcelable.Creator<CustomField> CREATOR = new Parcelable.Creator<CustomField>() {

		@Override
		public CustomField createFromParcel(final Parcel source) {
			return new CustomField(source);
		}

		@Override
		public CustomField[] newArray(final int size) {
			return new CustomField[size];
		}
	};

	/**
	 * Read order must match writeToParcel: id, name, description, five flag bytes, then the
	 * possible values.
	 */
	private CustomField(final Parcel source) {
		id = source.readInt();
		name = source.readString();
		description = source.readString();
		active = source.readByte() != 0;
		privateField = source.readByte() != 0;
		predefined = source.readByte() != 0;
		readOnly = source.readByte() != 0;
		allowBlank = source.readByte() != 0;
		// readTypedList fills an existing list. A null list written by writeTypedList reads back
		// as empty.
		possibleValues = new ArrayList<CustomField.PossibleValue>();
		source.readTypedList(possibleValues, PossibleValue.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<PossibleValue> getPossibleValues() {
		return possibleValues;
	}

	/**
	 * Collects each possible value's raw text, in list order. This throws NullPointerException if
	 * possibleValues was never set, for example when the JSON had no possible_values key.
	 */
	public List<String> getPredefinedValues() {
		final List<String> predefinedValues = new ArrayList<String>();
		for (final PossibleValue possibleValue : getPossibleValues()) {
			predefinedValues.add(possibleValue.getValue());
		}
		return predefinedValues;
	}

	/**
	 * 获得自定义字段的显示名称，如果没有翻译资源，返回默认值
	 */
	public String getResourceName(final Context cxt) {
		// The server-supplied name is the fallback when no translation resource exists.
		String localName = name;

		// Resources are resolved through the application context, so the lookup does not depend on
		// which context the caller passes.
		final Context appCxt = cxt.getApplicationContext();
		final String resourceName = CustomField.RESOURCE_PREX + getId();
		// getIdentifier returns 0 when the app package has no string resource with that name. So a
		// field with id 7 and no uf_sdk_translation_7 resource keeps its server name.
		final int resId = appCxt.getResources().getIdentifier(resourceName, "string", appCxt.getPackageName());
		if (resId != 0) {
			localName = appCxt.getString(resId);
		}

		return localName;
	}

	/**
	 * 获得自定义字段的预定义的值的名称
	 * <p>
	 * 如果没有翻译资源，返回默认值
	 */
	public List<String> getResourcePredefinedValues(final Context cxt) {
		final Context appCxt = cxt.getApplicationContext();
		final List<String> predefinedValues = new ArrayList<String>();
		// Same lookup as getResourceName, keyed on each PossibleValue's id. The result has the
		// same length and order as the possible values and can mix translated and raw text. A null
		// possibleValues throws here as well.
		for (final PossibleValue possibleValue : getPossibleValues()) {
			String valueName = possibleValue.getValue();

			final String resourceName = CustomField.RESOURCE_PREX + possibleValue.getId();
			// 动态获取对应的串名称
			final int resId = appCxt.getResources().getIdentifier(resourceName, "string", appCxt.getPackageName());
			if (resId != 0) {
				valueName = appCxt.getString(resId);
			}

			predefinedValues.add(valueName);
		}
		return predefinedValues;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAllowBlank() {
		return allowBlank;
	}

	public boolean isPredefined() {
		return predefined;
	}

	public boolean isPrivateField() {
		return privateField;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public void setAllowBlank(final boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPossibleValues(final List<PossibleValue> possibleValues) {
		this.possibleValues = possibleValues;
	}

	public void setPredefined(final boolean predefined) {
		this.predefined = predefined;
	}

	public void setPrivateField(final boolean privateField) {
		this.privateField = privateField;
	}

	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeByte((byte) (privateField ? 1 : 0));
		dest.writeByte((byte) (predefined ? 1 : 0));
		dest.writeByte((byte) (readOnly ? 1 : 0));
		dest.writeByte((byte) (allowBlank ? 1 : 0));
		// Written as a typed list, matching the readTypedList with PossibleValue.CREATOR in the
		// Parcel constructor.
		dest.writeTypedList(possibleValues);
	}

}
