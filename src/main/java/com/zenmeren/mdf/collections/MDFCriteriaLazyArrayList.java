package com.zenmeren.mdf.collections;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A read-only list over the rows a Criteria selects that loads them from the table a page at a
 * time, when an element of that page is first asked for. The size is counted once, when the list
 * is built; the database must stay open while the list is in use.
 */
public class MDFCriteriaLazyArrayList<T extends BaseTableObject> extends AbstractList<T> {

	public static final int PAGE_SIZE = 50;

	private Criteria criteria;
	private BaseTable table;
	private int size;
	private HashMap<Integer, ArrayList<T>> pages = new HashMap<Integer, ArrayList<T>>();

	public MDFCriteriaLazyArrayList(Criteria criteria, BaseTable table) {
		this.criteria = criteria;
		this.table = table;
		this.size = table.countWithCriteria(criteria);
	}

	@Override
	public T get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		int pageNumber = index / PAGE_SIZE;
		ArrayList<T> page = pages.get(pageNumber);
		if (page == null) {
			page = loadPage(pageNumber);
			pages.put(pageNumber, page);
		}
		int indexInPage = index % PAGE_SIZE;
		return indexInPage < page.size() ? page.get(indexInPage) : null;
	}

	@Override
	public int size() {
		return size;
	}

	/**
	 * One object per row (no object cache), so list positions follow row positions.
	 */
	private ArrayList<T> loadPage(int pageNumber) {
		Criteria pageCriteria = new Criteria(criteria);
		pageCriteria.setUseObjectCache(false);
		pageCriteria.addLimitOffset(PAGE_SIZE, pageNumber * PAGE_SIZE);
		ArrayList<T> page = new ArrayList<T>();
		table.fillArrayObjectsWithCriteria(pageCriteria, page);
		return page;
	}
}
