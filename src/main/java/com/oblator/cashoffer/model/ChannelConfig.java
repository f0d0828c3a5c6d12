package com.oblator.cashoffer.model;

import java.util.List;

/**
 * Plain holder. items is an untyped List kept by reference, and amount has a setter but no getter.
 */
public final class ChannelConfig {

	private String amount;
	private String rest;
	private List items;
	private int listSize;

	public final int getListSize() {
		return listSize;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final void setListSize(int listSize) {
		this.listSize = listSize;
	}

	public final String getRest() {
		return rest;
	}

	public final void setRest(String rest) {
		this.rest = rest;
	}

	public final List getItems() {
		return items;
	}

}
