/*
 * Base class for paged list responses. It carries the paging info that Gson reads from the
 * "response_data" key, and its subclasses write that info into their Parcels.
 */
package com.uservoice.uservoicesdk.bean;

import com.google.gson.annotations.SerializedName;

public class ListResponseBean {

	@SerializedName("response_data")
	protected PageInfo pageInfo;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(final PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
