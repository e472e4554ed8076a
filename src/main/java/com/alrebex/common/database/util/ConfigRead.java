/*
 * Supplies the fixed settings for opening the app's main database: the file name, the schema
 * version number and the list of model classes whose tables it holds. getInstance hands out a
 * single shared instance. Its values come from constants, so every call returns the same name and
 * version. getDatabaseClass returns a new list, copied each time from one static class list.
 */
package com.alrebex.common.database.util;

import android.content.Context;

import com.alrebex.cooperate.model.ApkLogs;
import com.alrebex.cooperate.model.Building;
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
import com.alrebex.cooperate.model.Floor;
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
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.ProjectOfUser;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.RectifyItem;
import com.alrebex.cooperate.model.RegisterTodo;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.RoomRectify;
import com.alrebex.cooperate.model.RoomRectifyConfig;
import com.alrebex.cooperate.model.RoomStatus;
import com.alrebex.cooperate.model.RoomType;
import com.alrebex.cooperate.model.Sgdw;
import com.alrebex.cooperate.model.TempAccountPermit;
import com.alrebex.cooperate.model.ToBeConfirmProblem;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.VillaFloor;
import com.alrebex.cooperate.model.ZspsGcglDl;
import com.alrebex.cooperate.model.ZspsGcglPznr;
import com.alrebex.cooperate.model.ZspsGcglXl;
import com.alrebex.cooperate.model.ZspsGcglZl;
import com.alrebex.cooperate.model.ZspsQaCommonlyConfig;
import com.alrebex.cooperate.model.ZspsQaCommonlyOption;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings of the ORMLite database: file name, schema version (the last step of
 * DatabaseHelper.updateDatabase upgrades from 38) and the model classes whose tables it holds.
 */
public class ConfigRead {

    /**
     * Created lazily by getInstance, then returned by every later call.
     */
    private static ConfigRead instance;

    /**
     * Class objects of the models stored in the database, from the model package and its
     * qualitycheck subpackage. Adding a model means both importing it and listing it here.
     * Arrays.asList gives a fixed-size list that throws on add or remove. As a static final field
     * it is shared by all callers, which is why getDatabaseClass hands out copies.
     */
    private static final List<Class<?>> DATABASE_CLASSES = Arrays.<Class<?>>asList(
            ApkLogs.class,
            Building.class,
            BuildingOfUser.class,
            BuildingUnitModel.class,
            CIProblemImage.class,
            ChangeMobileTodo.class,
            ChangePermissionTodo.class,
            CiItemInspectionModel.class,
            CiProFloorModel.class,
            CiQuestionModel.class,
            CiQuestionRectModel.class,
            CiQuestionTypeModel.class,
            DeliveryGoodsBillModel.class,
            EtBwModel.class,
            EtBylbModel.class,
            EtDqgsxm.class,
            EtFxgcModel.class,
            EtHt.class,
            EtHtLd.class,
            EtHtXmjl.class,
            EtJcxModel.class,
            EtLdSgy.class,
            EtLdXmjl.class,
            EtLdfq.class,
            EtRyzc.class,
            EtSgdwlb.class,
            EtSgrybgqx.class,
            EtSgryqx.class,
            EtSgryqxbgzh.class,
            EtSgrysp.class,
            EtSgryspbz.class,
            EtSgryzh.class,
            EtSgryzhsq.class,
            EtSjbg.class,
            EtWtlxModel.class,
            EtXmjlxqhtqx.class,
            EtXmjlxqldqx.class,
            EtXmjlxzhtqx.class,
            EtXmjlxzldqx.class,
            EtYbHt.class,
            EtYbLd.class,
            EtZfbgcModel.class,
            FHToBeConfirmProblem.class,
            Floor.class,
            FloorOfUnit.class,
            FloorRoomMap.class,
            FloorStatus.class,
            InspectionConfigureModel.class,
            MYImage.class,
            Major.class,
            MajorCheckItem.class,
            MajorSgry.class,
            NoneProblemRoom.class,
            OssImage.class,
            PermissionSgy.class,
            Phase.class,
            Problem.class,
            ProblemAppNew.class,
            ProblemImage.class,
            Project.class,
            ProjectOfUser.class,
            QuestionItem.class,
            RectifyItem.class,
            RegisterTodo.class,
            Room.class,
            RoomRectify.class,
            RoomRectifyConfig.class,
            RoomStatus.class,
            RoomType.class,
            Sgdw.class,
            TempAccountPermit.class,
            ToBeConfirmProblem.class,
            Unit.class,
            User.class,
            VillaFloor.class,
            ZspsGcglDl.class,
            ZspsGcglPznr.class,
            ZspsGcglXl.class,
            ZspsGcglZl.class,
            ZspsQaCommonlyConfig.class,
            ZspsQaCommonlyOption.class,
            ZspsQaHistoryOption.class,
            ZstpsDqgsxm.class,
            ZstpsDqgsxmfq.class,
            ZstpsSgryqx.class,
            ZstpsSgrysp.class,
            ZstpsSgryspbz.class,
            ZstpsSgryzh.class,
            ZstpsSgryzhsq.class,
            ZtspsRyzcYb.class,
            ZtspsSjbgYb.class,
            ZtspsSpData.class,
            ZtspsqxbgYb.class,
            AcceptanceQuestion.class,
            AttachmentInfo.class,
            ImprovementQuestion.class,
            InspectionBasic.class,
            MajorIssuesQuestion.class,
            QualitycheckQuestion.class,
            QuestInfo.class,
            SgbyQuestion.class,
            SupervisionQuestion.class);

    /**
     * synchronized so that two threads making the first call at the same moment cannot each create
     * an instance. After the first call, the same object is returned every time.
     */
    public static synchronized ConfigRead getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigRead();
        }
        return instance;
    }

    public String getDatabaseName() {
        // Returned unchanged on every call, so all callers refer to the same database file.
        return "cooperate.db";
    }

    public int getDatabaseVersion() {
        // Schema version number for the tables built from the class list. As a constant, it is the
        // same for every caller and changes only with the code.
        return 39;
    }

    public List<Class<?>> getDatabaseClass() {
        // Returns a new ArrayList on each call, so a caller may add to, remove from or sort its
        // copy without changing DATABASE_CLASSES or other callers' lists. The copy is shallow and
        // holds the same Class objects.
        return new ArrayList<Class<?>>(DATABASE_CLASSES);
    }
}
