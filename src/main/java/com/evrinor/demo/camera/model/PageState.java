/*
 * Paging cursor for the record list: page starts at 0 and is advanced by LoadRecordsTask, while
 * the page size is fixed at 20.
 */
package com.evrinor.demo.camera.model;

public final class PageState {

	private int page;
	private int pageSize;

	public PageState() {
		page = 0;
		pageSize = 20;
	}

	public final int getPage() {
		return page;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final int getPageSize() {
		return pageSize;
	}

}
