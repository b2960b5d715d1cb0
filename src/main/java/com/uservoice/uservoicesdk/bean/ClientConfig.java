/*
 * Holds the client configuration sent by the server: id, name, subdomain, custom field
 * definitions, and flags for tickets, feedback and ranked suggestions. Gson fills it by field name
 * or by the SerializedName keys. It also moves through Android Parcels, where the private
 * constructor must read exactly the order that writeToParcel writes.
 */
package com.uservoice.uservoicesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientConfig implements Parcelable {
	private int id;
	private String name;
	private Subdomain subdomain;

	@SerializedName("custom_fields")
	private List<CustomField> customFields;
	@SerializedName("tickets_enabled")
	private boolean ticketsEnabled;

	@SerializedName(value = "feedback_enabled")
	private boolean feedbackEnabled;

	@SerializedName("display_suggestions_by_rank")
	private boolean displaySuggestionsByRank;

	/**
	 * Android uses this to rebuild a config from a Parcel through the private constructor.
	 */
	public static final Parcelable.Creator<ClientConfig> CREATOR = new Parcelable.Creator<ClientConfig>() {

		@Override
		public ClientConfig createFromParcel(final Parcel source) {
			return new ClientConfig(source);
		}

		@Override
		public ClientConfig[] newArray(final int size) {
			return new ClientConfig[size];
		}
	};

	/**
	 * Read order must match writeToParcel: id, name, subdomain, custom fields, then the three
	 * flags as single bytes.
	 */
	private ClientConfig(final Parcel source) {
		id = source.readInt();
		name = source.readString();
		subdomain = source.readParcelable(Subdomain.class.getClassLoader());
		// readList fills an existing list, so one is created first. A null list written by
		// writeList comes back here as an empty list, not null.
		customFields = new ArrayList<CustomField>();
		source.readList(customFields, CustomField.class.getClassLoader());
		// Booleans travel as one byte, 1 for true and 0 for false. Any nonzero byte reads as true.
		ticketsEnabled = source.readByte() != 0;
		feedbackEnabled = source.readByte() != 0;
		displaySuggestionsByRank = source.readByte() != 0;
	}

	/**
	 * These accessors are private, so id, name and the feedback and ranking flags can only be read
	 * or changed inside this class.
	 */
	private int getId() {
		return id;
	}

	private String getName() {
		return name;
	}

	private boolean isDisplaySuggestionsByRank() {
		return displaySuggestionsByRank;
	}

	private boolean isFeedbackEnabled() {
		return feedbackEnabled;
	}

	private void setDisplaySuggestionsByRank(final boolean displaySuggestionsByRank) {
		this.displaySuggestionsByRank = displaySuggestionsByRank;
	}

	private void setFeedbackEnabled(final boolean feedbackEnabled) {
		this.feedbackEnabled = feedbackEnabled;
	}

	private void setId(final int id) {
		this.id = id;
	}

	private void setName(final String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<CustomField> getCustomFields() {
		return customFields;
	}

	public Subdomain getSubdomain() {
		return subdomain;
	}

	public boolean isTicketsEnabled() {
		return ticketsEnabled;
	}

	public void setCustomFields(final List<CustomField> customFields) {
		this.customFields = customFields;
	}

	public void setSubdomain(final Subdomain subdomain) {
		this.subdomain = subdomain;
	}

	public void setTicketsEnabled(final boolean ticketsEnabled) {
		this.ticketsEnabled = ticketsEnabled;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeParcelable(subdomain, flags);
		// writeList stores each element along with its class, which is why the constructor reads
		// it back with readList and CustomField's class loader.
		dest.writeList(customFields);
		dest.writeByte((byte) (ticketsEnabled ? 1 : 0));
		dest.writeByte((byte) (feedbackEnabled ? 1 : 0));
		dest.writeByte((byte) (displaySuggestionsByRank ? 1 : 0));
	}

}
