/*
 * AppGlobals.buildOfferGroup fills only filteredItems, with sorted ExperienceTask rows. items is
 * typed for OfferItem, and listSize is a stored count, not derived from either list.
 */
package com.oblator.cashoffer.model;

import java.util.List;

public final class OfferGroup {

	/** 包含的实体集合 */
	private List<OfferItem> items;

	private List filteredItems;

	private int listSize;

	public final List getFilteredItems() {
		return filteredItems;
	}

	public final void setFilteredItems(List filteredItems) {
		this.filteredItems = filteredItems;
	}

	public final void setListSize(int listSize) {
		this.listSize = listSize;
	}

	public final int getListSize() {
		return listSize;
	}

	public final void setItems(List<OfferItem> items) {
		this.items = items;
	}

	public final List<OfferItem> getItems() {
		return items;
	}

}
