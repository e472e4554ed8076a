/*
 * Opens the app's SQLite database through ORMLite, creates a table for each model class in a
 * configured list, and migrates older schemas one version step at a time. getHelper loads a
 * ConfigRead instance once and lets init overwrite the static name, version and class list. Only
 * then does it ask OpenHelperManager for the helper, whose constructor reads those statics, so
 * init must run before the first construction. Android then calls onCreate for a new database, or
 * onUpgrade when the stored version is lower, and onUpgrade hands the work to the per-version
 * switch in updateDatabase. The static class list is shared by onCreate, cleanDatas and
 * getClassDao, and getDb goes through the cached static helper.
 */
package com.alrebex.common.database.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alrebex.cooperate.model.ApkLogs;
import com.alrebex.cooperate.model.BuildingOfUser;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.ChangeMobileTodo;
import com.alrebex.cooperate.model.ChangePermissionTodo;
import com.alrebex.cooperate.model.CiItemInspectionModel;
import com.alrebex.cooperate.model.CiProFloorModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionRectModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.DeliveryGoodsBillModel;
import com.alrebex.cooperate.model.EtBwModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.EtDqgsxm;
import com.alrebex.cooperate.model.EtFxgcModel;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;
import com.alrebex.cooperate.model.EtHtXmjl;
import com.alrebex.cooperate.model.EtJcxModel;
import com.alrebex.cooperate.model.EtLdSgy;
import com.alrebex.cooperate.model.EtLdXmjl;
import com.alrebex.cooperate.model.EtLdfq;
import com.alrebex.cooperate.model.EtRyzc;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.EtSgrybgqx;
import com.alrebex.cooperate.model.EtSgryqx;
import com.alrebex.cooperate.model.EtSgryqxbgzh;
import com.alrebex.cooperate.model.EtSgrysp;
import com.alrebex.cooperate.model.EtSgryspbz;
import com.alrebex.cooperate.model.EtSgryzh;
import com.alrebex.cooperate.model.EtSgryzhsq;
import com.alrebex.cooperate.model.EtSjbg;
import com.alrebex.cooperate.model.EtWtlxModel;
import com.alrebex.cooperate.model.EtXmjlxqhtqx;
import com.alrebex.cooperate.model.EtXmjlxqldqx;
import com.alrebex.cooperate.model.EtXmjlxzhtqx;
import com.alrebex.cooperate.model.EtXmjlxzldqx;
import com.alrebex.cooperate.model.EtYbHt;
import com.alrebex.cooperate.model.EtYbLd;
import com.alrebex.cooperate.model.EtZfbgcModel;
import com.alrebex.cooperate.model.FHToBeConfirmProblem;
import com.alrebex.cooperate.model.FloorOfUnit;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.FloorStatus;
import com.alrebex.cooperate.model.InspectionConfigureModel;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.model.MajorCheckItem;
import com.alrebex.cooperate.model.MajorSgry;
import com.alrebex.cooperate.model.NoneProblemRoom;
import com.alrebex.cooperate.model.OssImage;
import com.alrebex.cooperate.model.PermissionSgy;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.ProjectOfUser;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.RegisterTodo;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.RoomRectifyConfig;
import com.alrebex.cooperate.model.RoomStatus;
import com.alrebex.cooperate.model.TempAccountPermit;
import com.alrebex.cooperate.model.ToBeConfirmProblem;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.ZspsGcglPznr;
import com.alrebex.cooperate.model.ZspsQaHistoryOption;
import com.alrebex.cooperate.model.ZstpsDqgsxm;
import com.alrebex.cooperate.model.ZstpsDqgsxmfq;
import com.alrebex.cooperate.model.ZstpsSgryqx;
import com.alrebex.cooperate.model.ZstpsSgrysp;
import com.alrebex.cooperate.model.ZstpsSgryspbz;
import com.alrebex.cooperate.model.ZstpsSgryzh;
import com.alrebex.cooperate.model.ZstpsSgryzhsq;
import com.alrebex.cooperate.model.ZtspsRyzcYb;
import com.alrebex.cooperate.model.ZtspsSjbgYb;
import com.alrebex.cooperate.model.ZtspsSpData;
import com.alrebex.cooperate.model.ZtspsqxbgYb;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;
import com.alrebex.cooperate.model.qualitycheck.InspectionBasic;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.QuestInfo;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.util.DatabaseNameMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Used as one cached instance held in dataHelper; every static field below is filled by getHelper
 * and init before that instance is built.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Default file name, replaced by init when the config gives a non-empty name; the constructor
	 * reads it, so a change made after the helper exists does not rename the open database.
	 */
	public static String DATABASE_NAME = "sean.db";
	/**
	 * Schema version handed to SQLiteOpenHelper; when it is above the stored version, Android
	 * calls onUpgrade, which runs one switch step for each version in between. A config version of
	 * 0 keeps this default of 1.
	 */
	public static int DATABASE_VERSION = 1;
	/**
	 * Model classes that get tables. init sets it to the config's list, or to an empty list when
	 * that is null; with an empty list onCreate creates no tables and getClassDao returns null for
	 * every class.
	 */
	private static List<Class<?>> list;
	/**
	 * Helper returned by every getHelper call after the first, and the object that getDb reads
	 * through.
	 */
	private static DatabaseHelper dataHelper;
	/**
	 * Config loaded on the first getHelper call; it stays null until then, and getConfig passes
	 * that null on.
	 */
	private static ConfigRead config;

	/**
	 * OpenHelperManager builds the helper through this Context constructor. The name is passed
	 * through DatabaseNameMapper.map, and the null factory makes SQLiteOpenHelper use its default
	 * cursor factory.
	 */
	public DatabaseHelper(Context context) {
		super(context, DatabaseNameMapper.map(DATABASE_NAME), null, DATABASE_VERSION);
	}

	/**
	 * Only the first call loads the config and runs init; later calls return the same helper and
	 * ignore their context.
	 */
	public static DatabaseHelper getHelper(Context context) {

		if (dataHelper == null) {
			// Must come before init, which calls config's getters without a null check.
			config = ConfigRead.getInstance(context);
			// Runs before the helper is built so that the constructor sees the configured name and
			// version.
			init();
			dataHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return dataHelper;
	}

	private static void init() {
		// Only a non-empty configured name replaces the default.
		if (!"".equals(config.getDatabaseName())) {
			DATABASE_NAME = config.getDatabaseName();
		}

		// A configured version of 0 leaves the default in place.
		if (config.getDatabaseVersion() != 0) {
			DATABASE_VERSION = config.getDatabaseVersion();
		}

		// After this branch list is never null, so onCreate, cleanDatas and getClassDao can
		// iterate it or check it without a guard.
		if (config.getDatabaseClass() != null) {
			list = config.getDatabaseClass();
		} else {
			list = new ArrayList<Class<?>>();
		}

	}

	/**
	 * Returns null until getHelper has run once.
	 */
	public static ConfigRead getConfig() {
		return config;
	}

	/**
	 * Called by Android when the database has no tables yet; creates one table per registered
	 * class, in list order. The try wraps the whole loop, so the first class that fails ends it
	 * and the classes after it get no table.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {

			for (Class clazz : list) {
				TableUtils.createTable(connectionSource, clazz);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the stored version is lower than DATABASE_VERSION. A SQLException that escapes
	 * updateDatabase is only printed, so onUpgrade returns normally and Android still records the
	 * new version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			updateDatabase(database, connectionSource, oldVersion, newVersion);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Every step from the old version up to the new one runs in turn; versions 33 to 37 fall through to the step of version 38, which ends the upgrade.
	private void updateDatabase(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws  SQLException {
		Logger.info("data update");
		// An equal or lower new version runs no step.
		if (newVersion > oldVersion) {
			// Case k moves the schema from version k to k+1. Example: from 30 to 39 the loop runs
			// steps 30, 31 and 32, then enters 33, falls through to 38 and returns.
			for (int version = oldVersion; version < newVersion; version++) {
			// A step that throws, for example on a column that a table created by an earlier
			// step of this upgrade already has, is printed and the next step still runs.
			try {
			switch (version) {
				// Steps 1 and 2 share one body. dropTable with true ignores drop errors such as a
				// missing table, and the table comes back empty, so stored OssImage rows are lost.
				case 1:
				case 2:
					try {
						TableUtils.dropTable(connectionSource, OssImage.class, true);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						TableUtils.createTableIfNotExists(connectionSource, OssImage.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// Both creates share one try, so a failing OssImage create also skips the
				// ProblemImage table.
				case 3:
					try {
						TableUtils.dropTable(connectionSource, OssImage.class, true);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						TableUtils.createTableIfNotExists(connectionSource, OssImage.class);
						TableUtils.createTableIfNotExists(connectionSource, ProblemImage.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// Same drop and rebuild of OssImage as steps 1 and 2.
				case 4:
					try {
						TableUtils.dropTable(connectionSource, OssImage.class, true);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						TableUtils.createTableIfNotExists(connectionSource, OssImage.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// The raw ALTERs here and in later steps have no inner try, so one failure jumps
				// to the loop's catch and skips the rest of the step. Each added TEXT column holds
				// '' in rows that already exist.
				case 5:
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN checkDate TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN wtfl TEXT DEFAULT '';");

					break;
				// Version 6 needs every column that versions 7 to 12 add, plus remoteUserName and
				// remoteUserDepartment. A column added here must also go into each later case that
				// lacks it. Steps 6 to 11 therefore go on with the step of version 13.
				case 6:
					// version is set before any ALTER runs, so even if one of them throws, the
					// loop still resumes at 13 and steps 7 to 12 never run. Example: from 6 to 20,
					// step 6 runs, then 13 through 19; from 6 to 8, step 6 runs and the loop ends.
					version = 12;
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN remoteUserName TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN remoteUserDepartment TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN fcstatus TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN imagefc TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN sourceUserName TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN zsgdwid TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					getDao(ProblemAppNew.class).executeRaw("ALTER TABLE `hd_co_problem_app_new` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zsgdwfzr TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zsgdwqx TEXT DEFAULT '';");
					break;
				// Same as step 6 without remoteUserName and remoteUserDepartment; this step also
				// resumes at 13.
				case 7:
					version = 12;
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN fcstatus TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN imagefc TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN sourceUserName TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN zsgdwid TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					getDao(ProblemAppNew.class).executeRaw("ALTER TABLE `hd_co_problem_app_new` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zsgdwfzr TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zsgdwqx TEXT DEFAULT '';");
					break;
				case 8:
					version = 12;
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN sourceUserName TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN zsgdwid TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					getDao(ProblemAppNew.class).executeRaw("ALTER TABLE `hd_co_problem_app_new` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zsgdwfzr TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zsgdwqx TEXT DEFAULT '';");
					break;
				case 9:
					version = 12;
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN editStatus TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN sourceUserName TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN zsgdwid TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					getDao(ProblemAppNew.class).executeRaw("ALTER TABLE `hd_co_problem_app_new` ADD COLUMN editStatus TEXT DEFAULT '';");
					break;
				case 10:
					version = 12;
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN sourceUserName TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN zsgdwid TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					break;
				case 11:
					version = 12;
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN zsgdwid TEXT DEFAULT '';");
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					break;
				// The only step from 6 to 12 that does not jump, since the step that follows it is
				// already 13.
				case 12:
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN processStatus TEXT DEFAULT '';");
					break;
				// The three ALTERs sit outside the inner try, so if one fails, the loop's catch
				// takes over and none of the sixteen tables below are created in this step.
				// createTableIfNotExists leaves a table that already exists untouched.
				case 13:
					getDao(BuildingOfUser.class).executeRaw("ALTER TABLE `hd_co_user_building` ADD COLUMN zinstalNo TEXT DEFAULT '';");
					getDao(BuildingOfUser.class).executeRaw("ALTER TABLE `hd_co_user_building` ADD COLUMN zprojNo TEXT DEFAULT '';");
					getDao(User.class).executeRaw("ALTER TABLE `hd_co_users` ADD COLUMN zrole TEXT DEFAULT '';");
					try {
						TableUtils.createTableIfNotExists(connectionSource, ZspsGcglPznr.class);
						TableUtils.createTableIfNotExists(connectionSource, ChangeMobileTodo.class);
						TableUtils.createTableIfNotExists(connectionSource, ChangePermissionTodo.class);
						TableUtils.createTableIfNotExists(connectionSource, Major.class);
						TableUtils.createTableIfNotExists(connectionSource, MajorCheckItem.class);
						TableUtils.createTableIfNotExists(connectionSource, MajorSgry.class);
						TableUtils.createTableIfNotExists(connectionSource, PermissionSgy.class);
						TableUtils.createTableIfNotExists(connectionSource, ProjectOfUser.class);
						TableUtils.createTableIfNotExists(connectionSource, RegisterTodo.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsDqgsxm.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsDqgsxmfq.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsSgryqx.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsSgrysp.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsSgryspbz.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsSgryzh.class);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsSgryzhsq.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// dropTable with false throws if ZstpsSgrysp is missing, and that skips both the
				// recreate and the ApkLogs table in the same try. Rows stored in ZstpsSgrysp are
				// lost.
				case 14:
					try {
						TableUtils.dropTable(connectionSource, ZstpsSgrysp.class, false);
						TableUtils.createTableIfNotExists(connectionSource, ZstpsSgrysp.class);
						TableUtils.createTableIfNotExists(connectionSource, ApkLogs.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				case 15:
					getDao(MajorSgry.class).executeRaw("ALTER TABLE `hd_co_user_major` ADD COLUMN zmajorTxt TEXT DEFAULT '';");
					break;
				case 16:
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN checkitemid TEXT DEFAULT '';");
					break;
				case 17:
					getDao(PermissionSgy.class).executeRaw("ALTER TABLE `hd_co_permission_sgy` ADD COLUMN zinstalName TEXT DEFAULT '';");
					getDao(PermissionSgy.class).executeRaw("ALTER TABLE `hd_co_permission_sgy` ADD COLUMN zprojNo TEXT DEFAULT '';");
					getDao(PermissionSgy.class).executeRaw("ALTER TABLE `hd_co_permission_sgy` ADD COLUMN zprojName TEXT DEFAULT '';");
					break;
				case 18:
					getDao(ProblemAppNew.class).executeRaw("ALTER TABLE `hd_co_problem_app_new` ADD COLUMN registerSgdwid TEXT DEFAULT '';");
					break;
				case 19:
					// Only new tables; because createTableIfNotExists is used, running this step a
					// second time adds nothing.
					try {
						TableUtils.createTableIfNotExists(connectionSource, ZtspsSpData.class);
						TableUtils.createTableIfNotExists(connectionSource, ZtspsqxbgYb.class);
						TableUtils.createTableIfNotExists(connectionSource, ZtspsRyzcYb.class);
						TableUtils.createTableIfNotExists(connectionSource, ZtspsSjbgYb.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				case 20:
					try {
						TableUtils.createTableIfNotExists(connectionSource, FloorRoomMap.class);
						TableUtils.createTableIfNotExists(connectionSource, RoomRectify.class);
						TableUtils.createTableIfNotExists(connectionSource, RoomRectifyConfig.class);
						TableUtils.createTableIfNotExists(connectionSource, RoomStatus.class);
						TableUtils.createTableIfNotExists(connectionSource, FloorStatus.class);
						TableUtils.createTableIfNotExists(connectionSource, ToBeConfirmProblem.class);
						TableUtils.createTableIfNotExists(connectionSource, FHToBeConfirmProblem.class);
						TableUtils.createTableIfNotExists(connectionSource, NoneProblemRoom.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				case 21:
					// A failure here also goes to the loop's catch, and the loop moves on to step
					// 22.
					getDao(MajorCheckItem.class).executeRaw("ALTER TABLE `hd_co_major_checkitem` ADD COLUMN zfl TEXT DEFAULT '';");
					break;
				case 22:
					try {
						TableUtils.createTableIfNotExists(connectionSource, MYImage.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// If the first ALTER fails, the second one, on hd_co_problem_app_new, is skipped.
				case 23:
					getDao(Problem.class).executeRaw("ALTER TABLE `hd_co_problem` ADD COLUMN majorId TEXT DEFAULT '';");
					getDao(ProblemAppNew.class).executeRaw("ALTER TABLE `hd_co_problem_app_new` ADD COLUMN majorId TEXT DEFAULT '';");
					break;
				case 24:
					try {
						TableUtils.createTableIfNotExists(connectionSource, TempAccountPermit.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// The two ALTERs share the try with the table creates, so a failing create also
				// skips them, and a failing first ALTER skips the second.
				case 25:
					try {
						TableUtils.createTableIfNotExists(connectionSource, EtDqgsxm.class);
						TableUtils.createTableIfNotExists(connectionSource, EtHt.class);
						TableUtils.createTableIfNotExists(connectionSource, EtHtLd.class);
						TableUtils.createTableIfNotExists(connectionSource, EtHtXmjl.class);
						TableUtils.createTableIfNotExists(connectionSource, EtLdfq.class);
						TableUtils.createTableIfNotExists(connectionSource, EtLdSgy.class);
						TableUtils.createTableIfNotExists(connectionSource, EtLdXmjl.class);
						TableUtils.createTableIfNotExists(connectionSource, EtRyzc.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgdwlb.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgrybgqx.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgryqx.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgryqxbgzh.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgrysp.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgryspbz.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgryzh.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSgryzhsq.class);
						TableUtils.createTableIfNotExists(connectionSource, EtSjbg.class);
						TableUtils.createTableIfNotExists(connectionSource, EtXmjlxqhtqx.class);
						TableUtils.createTableIfNotExists(connectionSource, EtXmjlxqldqx.class);
						TableUtils.createTableIfNotExists(connectionSource, EtXmjlxzhtqx.class);
						TableUtils.createTableIfNotExists(connectionSource, EtXmjlxzldqx.class);
						TableUtils.createTableIfNotExists(connectionSource, EtYbHt.class);
						TableUtils.createTableIfNotExists(connectionSource, EtYbLd.class);
						getDao(ZtspsqxbgYb.class).executeRaw("ALTER TABLE `hd_co_spsqxbg_yb` ADD COLUMN zitemFlow TEXT DEFAULT '';");
						getDao(ZtspsRyzcYb.class).executeRaw("ALTER TABLE `hd_co_spsryzc_yb` ADD COLUMN zitemFlow TEXT DEFAULT '';");

					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				// Steps 26 and 27 share one body. This catch takes any Exception, not only
				// SQLException, and the QuestionItem create has its own try, so it is attempted
				// even when the ALTERs fail.
				case 26:
				case 27:
					try {
						getDao(EtSgrysp.class).executeRaw("ALTER TABLE `hd_co_et_sgrysp` ADD COLUMN zspry TEXT DEFAULT '';");
						getDao(ZtspsSpData.class).executeRaw("ALTER TABLE `hd_co_sps_spdata` ADD COLUMN zspry TEXT DEFAULT '';");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						TableUtils.createTableIfNotExists(connectionSource, QuestionItem.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				case 28:
					// All twenty-three creates share one try, so the first failure skips the rest
					// of the list for this step.
					try {
						TableUtils.createTableIfNotExists(connectionSource, AcceptanceQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, AttachmentInfo.class);
						TableUtils.createTableIfNotExists(connectionSource, ImprovementQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, MajorIssuesQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, AcceptanceQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, QualitycheckQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, QuestInfo.class);
						TableUtils.createTableIfNotExists(connectionSource, SgbyQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, SupervisionQuestion.class);
						TableUtils.createTableIfNotExists(connectionSource, EtBwModel.class);
						TableUtils.createTableIfNotExists(connectionSource, EtBylbModel.class);
						TableUtils.createTableIfNotExists(connectionSource, EtFxgcModel.class);
						TableUtils.createTableIfNotExists(connectionSource, EtJcxModel.class);
						TableUtils.createTableIfNotExists(connectionSource, EtWtlxModel.class);
						TableUtils.createTableIfNotExists(connectionSource, EtZfbgcModel.class);
						TableUtils.createTableIfNotExists(connectionSource, CiItemInspectionModel.class);
						TableUtils.createTableIfNotExists(connectionSource, BuildingUnitModel.class);
						TableUtils.createTableIfNotExists(connectionSource, CiQuestionModel.class);
						TableUtils.createTableIfNotExists(connectionSource, CiQuestionRectModel.class);
						TableUtils.createTableIfNotExists(connectionSource, CiQuestionTypeModel.class);
						TableUtils.createTableIfNotExists(connectionSource, CIProblemImage.class);
						TableUtils.createTableIfNotExists(connectionSource, InspectionConfigureModel.class);
						TableUtils.createTableIfNotExists(connectionSource, CiProFloorModel.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				case 29:
					try {
						TableUtils.createTableIfNotExists(connectionSource, DeliveryGoodsBillModel.class);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				case 30:
					// Both ALTERs share one try, so if adding changeTime fails, company is not
					// added in this step.
					try {
						getDao(QualitycheckQuestion.class).executeRaw("ALTER TABLE `hd_co_qc_qualitycheck` ADD COLUMN changeTime TEXT DEFAULT '';");
						getDao(QualitycheckQuestion.class).executeRaw("ALTER TABLE `hd_co_qc_qualitycheck` ADD COLUMN company TEXT DEFAULT '';");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// No inner try: each drop ignores its own errors, but a failing create jumps to
				// the loop's catch and skips the drop and create pairs after it. Every rebuilt
				// table comes back empty.
				case 31:
					TableUtils.dropTable(connectionSource,EtSgryqx.class,true);
					TableUtils.createTableIfNotExists(connectionSource, EtSgryqx.class);
					TableUtils.dropTable(connectionSource,EtSgryzhsq.class,true);
					TableUtils.createTableIfNotExists(connectionSource, EtSgryzhsq.class);
					TableUtils.dropTable(connectionSource,EtSgryzh.class,true);
					TableUtils.createTableIfNotExists(connectionSource, EtSgryzh.class);
					break;
				case 32:
					// Same pattern as step 31 for four tables; a failure partway leaves the
					// remaining tables as they were.
					TableUtils.dropTable(connectionSource,MajorCheckItem.class,true);
					TableUtils.createTableIfNotExists(connectionSource, MajorCheckItem.class);
					TableUtils.dropTable(connectionSource,FloorOfUnit.class,true);
					TableUtils.createTableIfNotExists(connectionSource, FloorOfUnit.class);
					TableUtils.dropTable(connectionSource,MYImage.class,true);
					TableUtils.createTableIfNotExists(connectionSource, MYImage.class);
					TableUtils.dropTable(connectionSource,AttachmentInfo.class,true);
					TableUtils.createTableIfNotExists(connectionSource, AttachmentInfo.class);
					break;
				// None of the cases from here to 38 ends with break. Example: from 35 to 36, the
				// loop enters at 35 and runs the bodies of 35, 36, 37 and 38 before returning, so
				// columns newer than version 36 are added as well.
				case 33:
					TableUtils.dropTable(connectionSource,EtSgrysp.class,true);
					TableUtils.createTableIfNotExists(connectionSource,EtSgrysp.class);
				case 34:
					TableUtils.dropTable(connectionSource,InspectionBasic.class,true);
					TableUtils.createTableIfNotExists(connectionSource, InspectionBasic.class);
				case 35:
					// Reached only on upgrades starting at 33, 34 or 35, and the fall-through then
					// always reaches step 36, which drops this table and creates it again in the
					// same run.
					TableUtils.createTableIfNotExists(connectionSource, ZspsQaHistoryOption.class);
				case 36:
					TableUtils.dropTable(connectionSource,ZspsQaHistoryOption.class,true);
					TableUtils.createTableIfNotExists(connectionSource, ZspsQaHistoryOption.class);
				case 37:
					// Upgrades from version 37 or below run these two ALTERs. If either throws, the
					// fall-through stops there and the loop goes on with the next version.
					getDao(CiItemInspectionModel.class).executeRaw("ALTER TABLE `hd_co_ci_create_Inspection` ADD COLUMN zxthtbh TEXT DEFAULT '';");
					getDao(CiItemInspectionModel.class).executeRaw("ALTER TABLE `hd_co_ci_create_Inspection` ADD COLUMN zhtmc TEXT DEFAULT '';");
				// return leaves updateDatabase, not just the switch, so any run that reaches a
				// step from 33 to 38 ends here, whatever newVersion is.
				case 38:
					getDao(CiItemInspectionModel.class).executeRaw("ALTER TABLE `hd_co_ci_create_Inspection` ADD COLUMN zsfzdys TEXT DEFAULT '';");
					return;
				// Versions without a case do nothing, and the loop moves on to the next one.
				default:
					break;
			}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			}
		}

	}

	// Drops and recreates every registered table except the user table.
	public   void cleanDatas() {
		// Works on a copy so that removing User leaves the shared list unchanged; remove takes out
		// only the first User entry.
		List<Class<?>> tem = new ArrayList<Class<?>>();
		tem.addAll(list);
		tem.remove(User.class);
		// Drop and create are caught separately, so a failed drop is still followed by a create
		// attempt, and one class failing does not stop the others. Every row in the rebuilt tables
		// is lost.
		for (Class clazz : tem) {
			try {
				TableUtils.dropTable(connectionSource, clazz, true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				TableUtils.createTableIfNotExists(connectionSource, clazz);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 根据表名返回特定表的DAO
	 * 
	 * @param cls
	 *            表名对映的类
	 * @return DAO，类未注册时返回 null
	 * @throws java.sql.SQLException
	 */
	public <T> Dao<T, Long> getClassDao(Class cls) throws SQLException {
		// Only classes registered in list get a DAO; the cast to a Long-keyed DAO is not checked
		// at runtime.
		if (list != null && list.contains(cls))
			return (Dao<T, Long>) getDao(cls);
		return null;
	}

	/**
	 * Reads through the static dataHelper rather than this instance, so getHelper must have run
	 * first. true gives the readable database, false the writable one.
	 */
	public SQLiteDatabase getDb(boolean flag) {
		if (flag) {
			return dataHelper.getReadableDatabase();
		} else {
			return dataHelper.getWritableDatabase();
		}
	}

}
