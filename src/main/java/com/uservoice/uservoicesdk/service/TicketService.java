/*
 * Builds a ticket-creation form from attachments and custom field values and posts it with a
 * lazily created TicketApi client. Custom fields come from two sources, the global UserVoice
 * config and the per-call map. Both are merged into one map of bracketed form keys.
 */
package com.uservoice.uservoicesdk.service;

import android.content.Context;

import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.api.ServiceGenerator;
import com.uservoice.uservoicesdk.api.TicketApi;
import com.uservoice.uservoicesdk.bean.LocalAttachment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import retrofit.Callback;
import retrofit.ErrorHandler;

public class TicketService extends BaseService {

	private TicketApi ticketApi;

	public TicketService(Context context) {
		super(context);
	}

	/**
	 * Lets a caller supply its own error handler, which getService passes to the client when it is
	 * first built.
	 */
	public TicketService(Context context, ErrorHandler errorHandler) 
	{
		super(context);
		setErrorHandler(errorHandler);
	}

	private TicketApi getService() 
	{	
		if (ticketApi == null) 
		{
			ticketApi = ServiceGenerator.createService(getContext(), false, TicketApi.class, getErrorHandler());
		}
		return ticketApi;
	}

	/**
	 * Copies every globally configured custom field into the form as
	 * ticket[custom_field_values][key], and adds nothing when the config has none.
	 */
	private void putCustomFeildToPost(Map<String, String> map){
		if(UserVoice.getConfig().getCustomFields() != null)
		{
			for(Entry<String, String> field : UserVoice.getConfig().getCustomFields().entrySet())
			{
				map.put(String.format("ticket[custom_field_values][%s]", field.getKey()), field.getValue());
			}
		}
	}

	public void createTicket(String email, String name, String ticketText, List<LocalAttachment> attachments, Map<String, String> customFields, Callback<JsonObject> callback) 
	{
		Map<String, String> map = new HashMap<String, String>();

		// Each attachment contributes three keys indexed by its list position; for example, the
		// second file becomes ticket[attachments][1][name], [data] and [content_type].
		if(attachments != null) {
			for(int i = 0 ; i < attachments.size(); i++) {
				LocalAttachment attachment = attachments.get(i);
				map.put(String.format("ticket[attachments][%d][name]", i), attachment.getFileName());
				map.put(String.format("ticket[attachments][%d][data]", i), attachment.getData());
				map.put(String.format("ticket[attachments][%d][content_type]", i), attachment.getContentType());
			}
		}

		// Global fields are written before the per-call fields, so for a key present in both, the
		// later put keeps the per-call value.
		putCustomFeildToPost(map);

		if(customFields != null) 
		{
			for(Entry<String, String> field : customFields.entrySet()) 
			{
				map.put(String.format("ticket[custom_field_values][%s]", field.getKey()), field.getValue());
			}
		}

		getService().createTicket(email, name, ticketText, map, callback);
	}
}
