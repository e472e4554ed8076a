/*
 * Queries Room records on top of BaseDao: counting rooms in a building, listing rooms of a
 * building and unit ordered by zlc, and listing by any single column ordered either by zlc or by
 * the number inside each room's zfj name. The two-argument list methods delegate to their
 * three-argument forms with ascending order. The methods written here catch SQLException and print
 * it; the count and zlc lists then return zero or an empty list, while the zfj-name sort returns
 * null.
 */
package com.alrebex.common.database.dao;

import android.content.Context;

import com.j256.ormlite.stmt.Where;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomDao extends BaseDao<Room> {

	public RoomDao(Context context) {
		super(context);
	}
	
	@Override
	public long getNums() {
		return super.getNums();
	}
	
	/**
	 * Counts rows whose buildingId column equals the argument; a failed query also yields 0, so an
	 * error looks the same as a building with no rooms.
	 */
	public long getNumsByBuildingId(String buildingId) {
		long size = 0;
		try {
			size = myDaoOpe.queryBuilder().where().eq("buildingId", buildingId).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public List<Room> findListByBuildingIdAndUnitId(String projectId, String buildingId, String unitId) {
		List<Room> roomList = new ArrayList<Room>();
		try {
			Where<Room, Long> queryBuilder = myDaoOpe.queryBuilder().orderBy("zlc", true).where().eq("buildingId", buildingId).and().eq("unitId", unitId);
			// Only an empty projectId skips the project filter; any other value, such as "p1",
			// adds projectId = "p1" to the buildingId and unitId conditions.
			if (!"".equals(projectId))
				queryBuilder.and().eq("projectId", projectId);
			roomList.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return roomList;
	}
	
	public List<Room> findListByKeyValueOrderByLC(String key, String value) {
		return findListByKeyValueOrderByLC(key, value, true);
	}

	public List<Room> findListByKeyValueOrderByLC(String key, String value, boolean flag) {
		List<Room> roomList = new ArrayList<Room>();
		try {
			roomList.addAll( myDaoOpe.queryBuilder().orderBy("zlc", flag).where().eq(key, value).query() );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return roomList;
	}
	
	public List<Room> findListByKeyValueOrderByFJName(String key, String value) {
		return findListByKeyValueOrderByFJName(key, value, true);
	}
	
	public List<Room> findListByKeyValueOrderByFJName(String key, String value, boolean flag) {
		try {
			List<Room> roomList = myDaoOpe.queryBuilder().where().eq(key, value).query();
			Collections.sort(roomList, new Comparator<Room>() {
				@Override
				public int compare(Room o1, Room o2) {
					// Both names are parsed again on every comparison; a null from parseFJNumber
					// marks a name that did not parse.
					Integer number2 = parseFJNumber(o2);
					Integer number1 = parseFJNumber(o1);
					if (number1 == null || number2 == null) {
						// Unparsable names sort after parsable ones and tie with each other, so
						// they collect at the end of the list.
						return number1 == null ? (number2 == null ? 0 : 1) : -1;
					}
					// The reversed comparison gives descending order: numbers 3 and 12 come out as
					// 12, then 3.
					return number2.compareTo(number1);
				}
			});
			return roomList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	// Reached only after a SQLException, so callers get null here rather than the empty list
    	// the other methods return.
    	return null;
    }

	/**
	 * Passes getZfjName through StringUtils.removeNonDigits and parses the result as an int; any
	 * exception, including a number beyond int range, gives null.
	 */
	private static Integer parseFJNumber(Room room) {
		try {
			return Integer.parseInt(StringUtils.removeNonDigits(room.getZfjName()));
		} catch (Exception e) {
			return null;
		}
	}

}
