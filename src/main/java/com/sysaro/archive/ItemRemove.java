/*
 * Builds the "itemremove" request in the urn:xmpp:archive namespace. It holds a list of
 * ItemSetting entries, which serializeContent writes in insertion order.
 */
package com.sysaro.archive;

import com.sysaro.xml.XmlIq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlSerializer;

public final class ItemRemove extends XmlIq {

	private final Collection<ItemSetting> items = new ArrayList<>();

	@Override
	public void serializeContent(XmlSerializer serializer) throws IOException {
		for (ItemSetting item : items) {
			item.serialize(serializer);
		}
	}

	@Override
	public boolean hasRequiredParts() {
		// An empty request is incomplete; at least one item must be added through addItem first.
		return items.size() > 0;
	}

	@Override
	public String getElementName() {
		return "itemremove";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:archive";
	}

	public Collection<ItemSetting> getItems() {
		return Collections.unmodifiableCollection(items);
	}

	public void addItem(ItemSetting item) {
		items.add(item);
	}
}
