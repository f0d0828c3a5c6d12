package com.oblator.cashoffer.model;

import java.util.List;

/**
 * Plain holder. items is an untyped List kept by reference, and id has a setter but no getter.
 */
public final class ChannelConfig {

	private String id;
	private String title;
	private List items;
	private int sortOrder;

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final List getItems() {
		return items;
	}

}
