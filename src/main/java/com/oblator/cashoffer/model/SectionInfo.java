package com.oblator.cashoffer.model;

import java.util.List;

/**
 * Same shape as ChannelConfig. amount and rest have setters but no getters here.
 */
public final class SectionInfo {

	private String amount;
	private String rest;
	private List items;
	private int listSize;

	public final List getItems() {
		return items;
	}

	public final void setListSize(int listSize) {
		this.listSize = listSize;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final int getListSize() {
		return listSize;
	}

	public final void setRest(String rest) {
		this.rest = rest;
	}

}
