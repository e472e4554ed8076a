/*
 * Event whose payload is a WorkTableAdapter.WorkTableItem; it adds no members of its own.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.adapter.WorkTableAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;

public class ItemAdapterEvent extends BaseEvent<WorkTableAdapter.WorkTableItem>  {

}
