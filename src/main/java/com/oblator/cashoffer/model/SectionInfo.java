package com.oblator.cashoffer.model;

import java.util.List;

/**
 * Same shape as ChannelConfig. id and title have setters but no getters here.
 */
public final class SectionInfo {

	private String id;
	private String title;
	private List items;
	private int sortOrder;

	public final List getItems() {
		return items;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

}
