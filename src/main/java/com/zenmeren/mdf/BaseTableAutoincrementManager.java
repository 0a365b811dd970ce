package com.zenmeren.mdf;

/**
 * This class helps to assign a new Autoincrement Id to new objects without the
 * possibility of repeat the Id. This Id is INTEGER.
 */
public class BaseTableAutoincrementManager {

	protected Integer lastId;

	protected BaseTable table;

	/**
	 * Constructor that receive as parameter the object to id management.
	 * 
	 * @param table
	 *            object to manage the next Id
	 */
	public BaseTableAutoincrementManager(BaseTable table) {
		this.table = table;
	}

	/**
	 * Method to get the new Id of an object.
	 * 
	 * @return the new Id.
	 */
	public Integer getNewId() {
		// Returns the current value, then advances it. lastId must be assigned before the first
		// call, since unboxing a null throws.
		return lastId++;
	}

}
