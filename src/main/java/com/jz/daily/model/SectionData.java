/*
 * Keeps one section's item list with its paging state and derives the cursors for loading newer
 * and older items: getSinceId reads near the head and getMaxId reads the tail. addItems appends,
 * and addNewItems merges at the head and trims to one page. sectionType decides merging, cursor
 * choice and card flattening, so it should be set before items arrive. getDetailItems flattens
 * cards, and the two position lookups map an item to an index in either view.
 */
package com.jz.daily.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SectionData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sectionId;
	private int pagingStartPos = 0;
	private int page;
	private int pagingStartPage=0;
	private SectionType sectionType;
	private List<Item> items;
	private HashMap<Integer,List<Item>> pages;
	
	/**
	 * Skips ADS_ARTICLE and CARD items and uses the first other item. For RENREN the result is
	 * "0", for favorite types it is that item's favTime, and otherwise it is the cursor id. E.g.
	 * [CARD, ADS_ARTICLE, item with cursor "123"] gives "123". Returns null when no such item
	 * exists.
	 */
	public String getSinceId(){
		String sinceId = null;
		if(items!=null && !items.isEmpty()){		
			for(int i=0; i< items.size(); i++){
				Item item = items.get(i);
				if(item.getItemType()==ItemType.ADS_ARTICLE || item.getItemType() == ItemType.CARD  )
					continue;
				sinceId = item.getCursorId();
				if(sectionType == SectionType.RENREN){
					sinceId = "0";
				}else if(sectionType == SectionType.LOCAL_FAVORITE || sectionType == SectionType.CLOUD_FAVORITE ){
					sinceId = String.valueOf(item.getFavTime());
				}
				break;
			}
		}
		return sinceId;
	}
	
	/**
	 * Writes onto index 0 even when that is a CARD or ADS_ARTICLE, so it can differ from the item
	 * getSinceId reads; does nothing when there are no items.
	 */
	public void setSinceId(String sinceId){
		if(items!=null && !items.isEmpty() ){		
			Item item = items.get(0);
			item.setCursorId(sinceId);			
		}
	}
	
	/**
	 * For LOCAL_FAVORITE and CLOUD_FAVORITE this is the last item's favTime, otherwise its cursor
	 * id; null with no items.
	 */
	public String getMaxId(){
		String maxId = null;
		if(items!=null && !items.isEmpty() ){					
			Item item = items.get(items.size()-1);
			if(sectionType == SectionType.LOCAL_FAVORITE || sectionType == SectionType.CLOUD_FAVORITE){
				maxId = String.valueOf(item.getFavTime());	
			}else 
				maxId = item.getCursorId();	
		} 
		return maxId;
	}
	
	public String getSectionId() {
		return sectionId;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	public void addItems(List<Item> addItems) {
		if(addItems == null  || addItems.isEmpty())
			return;
		if(this.items == null){
			this.items = new ArrayList<Item>();
		}
		// TAG drops items whose itemId is already stored or came earlier in the same batch; other
		// types append duplicates too.
		if(sectionType == SectionType.TAG){
			HashSet<String> idSet = new HashSet<String>();
			for(Item item : items){
				idSet.add(item.getItemId());
			}
			
			for(Item item : addItems) {
				if(!idSet.contains(item.getItemId())) {
					idSet.add(item.getItemId());
					this.items.add(item);
				}
			}
		}else
			this.items.addAll(addItems);
	}
	
	/**
	 * 加入新数据
	 * @param newItems 新数据
	 * @param pageSize 规定的每页条数
	 */
	public void addNewItems(List<Item> newItems,int pageSize) {
		if(this.items == null){
			this.items = new ArrayList<Item>();
		}
		// A full page replaces the list, so the caller's list becomes the stored one and is
		// trimmed below.
		if( newItems.size() >= pageSize ){
			this.items = newItems;
		}
		else if(sectionType==SectionType.TAG || sectionType==SectionType.ALL || sectionType==SectionType.HOT_SECTION){
			HashSet<String> idSet = new HashSet<String>();
			for(Item item : newItems){
				idSet.add(item.getItemId());
			}
			for(Item item : items) {
				if(!idSet.contains(item.getItemId())) {
					newItems.add(item);
				}
			}
			this.items = newItems;
		}else{
			// Other types prepend without deduplication.
			this.items.addAll(0,newItems);
		}
		//只保留前pageSize条
		int len = this.items.size();
		// Removes from the tail down to index pageSize-1; a shorter list is left as is.
		if(len!=pageSize){
			for(int i=len-1; i>pageSize-1; i--){
				this.items.remove(i);
			}	
		}
	}
	
	public int getPagingStartPos() {
		return pagingStartPos;
	}
	public void setPagingStartPos(int pagingStartPos) {
		this.pagingStartPos = pagingStartPos;
	}
	public int getPage() {
		return page;
	}
	
	public int getItemCount(){
		return this.items!=null ?  this.items.size() : 0;
	}
	
	public Item getItem(int position){
		return position >= 0 && position < this.items.size() && this.items.size() >= 1 ?  this.items.get(position) : null;
	}

	public HashMap<Integer,List<Item>> getPages() {
		return pages;
	}

	public void setPages(HashMap<Integer,List<Item>> pages) { 
		this.pages = pages;
	}
	
	public void setPagingStartPage(int pagingStartPage) {
		this.pagingStartPage = pagingStartPage;
	}

	public int getPagingStartPage() {
		return pagingStartPage;
	}

	public void setItems(List<Item> items) {
		this.items = items;
    }

	public List<Item> getItems() {
		return items;
	}
	
	/**
	 * For ALL and HOT_SECTION a new list replaces each CARD with its sub-items in order; other
	 * types get the stored list itself, cards included.
	 */
	public List<Item> getDetailItems(){
		List<Item> detailItemList = items;
		if(sectionType == SectionType.ALL || sectionType==SectionType.HOT_SECTION){
			detailItemList = new ArrayList<Item>();
			int len = items.size();
			for (int i = 0; i < len; i++) {
				Item it = items.get(i);
				if(it.getItemType() != ItemType.CARD){
					detailItemList.add(it);
				}
				else
					detailItemList.addAll(it.getSubItemList());
			}
		}
		return detailItemList;
	}
	
	/**
	 * 获取指定Item在列表中的位置（卡片内的子项返回卡片所在位置）
	 * */
	public int getListItemPosition(Item currentItem){
		int itemPosition = 0;
		for (int i = 0; i < items.size(); i++) {
			Item preItem = this.items.get(i);
			if(preItem.getItemType() == ItemType.CARD){
				ArrayList<Item> subList = preItem.getSubItemList();
				for (int j=0;j<subList.size(); j++) {
					Item subItem = subList.get(j);
					if(currentItem.getItemId().equals(subItem.getItemId())){
						itemPosition = i;
						return itemPosition;
					}
				}
				continue;
			}
			if(currentItem.getItemId().equals(preItem.getItemId())){
				itemPosition = i;
				break;
			}
		}
		return itemPosition;
	}
	
	/**
	 * 获取指定Item在详情列表中的位置
	 * */
	public int getDetailItemPosition(Item currentItem){
		int itemPosition = 0;
		// Indexes count sub-items rather than cards for ALL and HOT_SECTION.
		ArrayList<Item> itemList = (ArrayList<Item>) getDetailItems();
		for (int i = 0; i < itemList.size(); i++) {
				Item it = itemList.get(i);
				if(currentItem.getItemId().equals(it.getItemId())){
					itemPosition = i;
					break;
				} 
					
		}
		
		return itemPosition;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSectionType(SectionType sectionType) {
		this.sectionType = sectionType;
	}

	public SectionType getSectionType() {
		return sectionType;
	}
		
	/**
	 * Page lists are emptied in place before the map is cleared, so any other holder of those
	 * lists sees them empty.
	 */
	public void clearSectionData() {
		if(items != null){
			items.clear();
		}
		if(pages != null){
			for (List<Item> pageList : pages.values()) {
				if(pageList != null)
					pageList.clear();
			}
			pages.clear();
		}
	}
}
