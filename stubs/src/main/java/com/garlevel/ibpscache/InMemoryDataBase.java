// Stand-in for the vendor's in-memory session store InMemoryDataBase, written from ConnectionUtility, which
// builds one and keeps what getInMemoryDataBaseObject returns: the one store shared by the whole process.
package com.garlevel.ibpscache;

public class InMemoryDataBase {

	private static final InMemoryDataBase SHARED = new InMemoryDataBase();

	public InMemoryDataBase getInMemoryDataBaseObject() {
		return SHARED;
	}
}
