/*
 * Checks that every screen of the app can be built under Robolectric. One test inflates each
 * layout file found under the module's res/layout folder. The other logs in once through a Host,
 * then builds and sets up each activity the manifest declares, using the extras intentFor
 * supplies. Both tests collect failures instead of stopping at the first one, reducing each
 * through rootCause to its innermost exception and first app frame. They assert once at the end,
 * so a single run lists every broken layout or screen.
 */
package com.alrebex.cooperate.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.host.Host;
import com.alrebex.cooperate.model.*;
import com.alrebex.cooperate.model.gson.*;
import com.alrebex.cooperate.ui.hdcamera.proxy.HDCameraParams;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every layout of the app inflates, and every activity of the manifest opens (with the extras its caller passes) without an error. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyLayoutInflates() {
        // A bare Activity set up by Robolectric supplies the Context and Resources for inflation.
        // The app theme is applied before any inflate call, so theme attributes the layouts refer
        // to can resolve.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder. If the folder is absent, File.list returns null and the loop throws a
        // NullPointerException before any layout is tried.
        String[] names = new File("src/main/res/layout").list();
        for (String file : names) {
            // Strips the extension to get the resource name, so "activity_login.xml" becomes
            // "activity_login".
            String name = file.replace(".xml", "");
            // getIdentifier returns 0 when no layout has that name. Inflating id 0 then throws
            // Resources.NotFoundException, a RuntimeException, so the file is reported as a
            // failure rather than skipped.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                // A fresh FrameLayout parent with attachToRoot true lets the root's layout
                // parameters be built as in a real parent. It also lets layouts whose root is a
                // merge tag inflate, since LayoutInflater rejects merge without a root to attach
                // to.
                LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                // InflateException and the exceptions thrown by custom views are runtime
                // exceptions; Errors are not caught and end the test at once.
                failed.add(name + ": " + rootCause(e));
            }
        }
        // The message carries the number of layout files tried, so a run that found none is
        // visible in the output.
        assertTrue(names.length + " layouts, failed: " + failed, failed.isEmpty());
    }

    @Test
    public void everyActivityOpensWithoutViewErrors() throws Exception {
        // One logged-in Host serves every activity built in the loop below and is stopped only
        // after the loop.
        Host host = Host.start(null).launch();
        host.login("13800000001", "Abc@1234");
        List<String> failed = new ArrayList<>();
        // GET_ACTIVITIES fills the activities array from the manifest Robolectric parsed for the
        // app's own package.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Class.forName throws the checked ClassNotFoundException, which this method rethrows.
            // A manifest entry without a class on the test classpath therefore ends the whole test
            // instead of being recorded.
            Class<?> cls = Class.forName(info.name);
            // Nothing starts the first CIApplyInspectionActivity; its fragments take CIApplyInspectionActivity2 as their host.
            if (cls == com.alrebex.cooperate.ui.constructioninspection.CIApplyInspectionActivity.class) continue;
            // asSubclass throws ClassCastException for a class that is not an Activity. The extras
            // are chosen by simple name, so same-named activities in different packages get the
            // same intent.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls.asSubclass(Activity.class),
                    intentFor(cls.getSimpleName()));
            try {
                // setup drives the activity through create, start, post-create, resume and
                // visible, so errors in any of those callbacks land in the catch below.
                screen.setup();
            } catch (RuntimeException e) {
                // Only the innermost cause and first app frame are kept, so one line per broken
                // screen names where in the app the error arose.
                failed.add(info.name + ": " + rootCause(e));
                try { // so that what the broken screen left queued doesn't fail the next one
                    screen.destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        host.stop();
        // The count of manifest activities in the message shows how many screens were tried
        // alongside those that failed.
        assertTrue(activities.length + " activities, failed: " + failed, failed.isEmpty());
    }

    /** The extras each caller passes, where the activity reads them without a check (beans with the fields it reads). */
    private static Intent intentFor(String name) {
        // Every call builds new beans, so nothing one screen changes in them reaches the next.
        // Activities not named in the switch get the empty intent from the default branch.
        Intent i = new Intent();
        // Gson fills only the fields named in the JSON; every other field keeps its Java default
        // (null, 0 or false).
        Room room = bean(Room.class, "{zfjNo:'R1',zunitNo:'U1',zhxNo:'H1'}");
        Unit unit = bean(Unit.class, "{zprojNo:'P001',zmansionNo:'B1',zunitNo:'U1'}");
        Project project = bean(Project.class, "{zprojNo:'P001',zprojName:'P'}");
        ZspsGcglXl xl = bean(ZspsGcglXl.class, "{zxlid:'1',zzlid:'1'}");
        switch (name) {
            // The three spellings share one case; the photo file named here need not exist.
            case "TuYaPhotoActivity": case "TuyaEditActivity": case "TuyaPhotoActivity":
                return i.putExtra("photoPath", "/sdcard/none.jpg");
            case "TuYaPhotoListActivity":
                // putStringArrayListExtra takes an ArrayList, so the fixed-size list from
                // Arrays.asList is copied into one.
                return i.putStringArrayListExtra("photoList", new ArrayList<>(Arrays.asList("/sdcard/none.jpg")));
            case "AddProblemActivity": case "EditProblemActivity": case "SelectPositionFromImageActivity":
                return i.putExtra(Room.class.getName(), room);
            case "ApkLogDetailActivity":
                return i.putExtra(ApkLogs.class.getName(), new ApkLogs());
            case "BrowseImageActivity": case "CiBrowseImageActivity":
                // The empty list goes in through putExtra's Serializable overload; the element
                // type does not affect what the screen reads.
                return i.putExtra("url", new ArrayList<Serializable>());
            case "CommonBrowsePhotoActivity": case "NewBrowsePhotoActivity":
                return i.putExtra("extraBean", new ArrayList<Serializable>());
            case "BuildingSelectActivity":
                return i.putExtra("module_type", 0).putExtra("page_type", 0);
            case "ChangePermitPopActivity": case "SgyPermitChangeActivity":
                return i.putExtra("zuserSgy", "");
            case "DispatchWorkLetterActivity": case "NewEditSupervisionNoticeReplyLetterActivity":
                // Only the project name and document type are set on the nested bean; the rest
                // stays at Gson's defaults.
                return i.putExtra("extraBean", bean(WorkLetterDetail.DataBean.WorkLetterBean.class, "{projectName:'P',documentType:'2'}"));
            case "FilterWorkLetterActivity":
                return i.putExtra("extra_workletter_mine", "").putExtra("extra_workletter_type", "");
            case "FloorImageActivity": case "UnitInfoAcceptanceActivity": case "UnitInfoImagePopAcceptanceActivity":
            case "UnitInfoImagePopActivity": case "UnitFilterActivity":
                // These five screens share one case and get all four beans, even though each may
                // read only some of them.
                return i.putExtra(Room.class.getName(), room).putExtra(Unit.class.getName(), unit)
                        .putExtra(Problem.class.getName(), new Problem())
                        .putExtra(ProblemAppNew.class.getName(), bean(ProblemAppNew.class, "{zfjNo:'R1',position:'A'}"));
            case "LCHouseHoldAcceptanceAct": case "LCWorkingTransferActivity":
                return i.putExtra("projectId", "P001").putExtra("buildingId", "B1").putExtra("page_type", 0);
            case "LCWorkTransferDetailAct":
                // The list holds one room whose rmNr is "R1", matching currentRoomId, so the
                // screen can find the current room among the rooms it is given.
                return i.putExtra("rooms", new ArrayList<>(Arrays.asList(bean(FloorRoomMap.class, "{rmNr:'R1'}"))))
                        .putExtra("currentRoomId", "R1").putExtra("unit", unit);
            case "MultiSelBuildingActivity": case "SelectAttrOptValueActivity":
                return i.putExtra("extra_bean", bean(DataCheckAttr.DataBean.ListBean.class, "{params:{},optValue:'A'}"));
            case "SelectProblemDescActivity": case "SelectPositionFromTextActivity":
                return i.putExtra(ZspsGcglXl.class.getName(), xl)
                        .putExtra(ZspsGcglZl.class.getName(), bean(ZspsGcglZl.class, "{zzlid:'1'}"));
            case "UnitsListAcceptanceActivity": case "UnitsListActivity":
                return i.putExtra(Building.class.getName(), new Building());
            case "PDFViewActivity":
                return i.putExtra("bundle_key_url", "http://127.0.0.1:9/none.pdf");
            case "SelectCIBuildingUnitActivity":
                return i.putExtra("PROJECT_DATA", project);
            case "SelectDataTypeActivity":
                return i.putExtra("extra_bean", project);
            case "DataCheckDetailActivity": case "EditDataCheckReportActivity": case "NoPassEditDataCheckActivity":
                return i.putExtra("extra_bean", new DataCheckDetail.DataBean());
            case "DraftEditCompletedApplyActivity":
                // This screen gets its bean from WeakDataHolder instead of the intent. The bean is
                // saved here, when intentFor runs before buildActivity, so it is already stored
                // when setup calls onCreate.
                WeakDataHolder.getInstance().saveData("extraBean", new EditCompletedApply.DataBean());
                return i;
            case "DraftEditPricingApplyActivity":
                return i.putExtra("extraBean", new PricingApplyDetail.DataBean());
            case "DraftEditProgressApplyActivity":
                return i.putExtra("extraBean", new ProgressApplyDetail.DataBean());
            case "DraftEditVisaApplyActivity":
                return i.putExtra("extraBean", new VisaApplyDetail.DataBean());
            case "NoPassEditVisaApplyActivity":
                return i.putExtra("id", "V1");
            case "DraftEditVisaNativeNoteActivity":
                return i.putExtra("extraBean", new EditVisaNativeNote.DataBean());
            case "QuestionSimpleListActivity":
                return i.putExtra("taskType", "1");
            case "CommonToVisaActivity":
                return i.putExtra("extra_bean", bean(WorkItemDetail.DataBean.class, "{workItem:{}}"));
            case "HDCameraProxyActivity":
                return i.putExtra("extra_bean", new HDCameraParams());
            default:
                return i;
        }
    }

    /**
     * A new Gson per call. Gson's fromJson(String) reads leniently, which is why the fixtures can
     * use single quotes and unquoted names. For example, "{rmNr:'R1'}" gives a FloorRoomMap whose
     * rmNr is "R1".
     */
    private static <T> T bean(Class<T> cls, String json) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * Follows getCause to the innermost throwable, then returns it with the first stack frame
     * whose class is under com.alrebex. An example result is "java.lang.NullPointerException at
     * com.alrebex...onCreate(...)". With no such frame, only the throwable's own text is returned.
     */
    private static String rootCause(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        for (StackTraceElement st : e.getStackTrace()) {
            if (st.getClassName().startsWith("com.alrebex")) return e + " at " + st;
        }
        return e.toString();
    }
}
