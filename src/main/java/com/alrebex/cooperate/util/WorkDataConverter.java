/*
 * Converts between the display names, codes and JSON strings used for work letters, categories,
 * evidence notes, work items, visas and quality files, all through static methods on a class with
 * a private constructor. Four lookup maps, filled once in static blocks, back the name and code
 * conversions and the status labels. Most join methods build a comma-separated string by appending
 * a comma after each entry and trimming the last one. The JSON methods build or parse arrays with
 * org.json, and they catch and log their own failures instead of throwing.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alrebex.cooperate.model.gson.NativeNoteItem;
import com.alrebex.cooperate.model.gson.PricingWorkLetter;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDataConverter {

    /**
     * categoryCodes and workLetterCodes map display names to codes, and the two status tables map
     * three-digit codes to labels, so lookups in the other direction scan the entries.
     */
    static final Map<String, String> categoryCodes;
    static final Map<String, String> workLetterCodes;
    static final Map<String, String> approvalStatusLabels;
    static final Map<String, String> repairStatusLabels;

    //类别
    static {
        categoryCodes = new HashMap<>();
        categoryCodes.put("主体", "10");
        categoryCodes.put("装修", "30");
        categoryCodes.put("配套", "20");
        categoryCodes.put("园林建设", "40");
        categoryCodes.put("其他", "50");
    }

    //工联单类别
    static {
        workLetterCodes = new HashMap<>();
        workLetterCodes.put("现场管理", "a");
        workLetterCodes.put("设计变更", "b");
        workLetterCodes.put("合同原因", "c");
        workLetterCodes.put("工程维修", "d");
        workLetterCodes.put("配合营销", "e");
        workLetterCodes.put("配合开发", "f");
        workLetterCodes.put("委托类签证", "g");
        workLetterCodes.put("合同内工程量确认", "h");
        workLetterCodes.put("其他", "i");
    }

    //审批状态
    static {
        approvalStatusLabels = new HashMap<>();
        approvalStatusLabels.put("100", "待提交");
        approvalStatusLabels.put("200", "审批中");
        approvalStatusLabels.put("300", "待指派");
        approvalStatusLabels.put("400", "待整改");
        approvalStatusLabels.put("500", "待复验");
        approvalStatusLabels.put("600", "已通过");
    }

    //整改状态
    static {
        repairStatusLabels = new HashMap<>();
        repairStatusLabels.put("100", "待提交");
        repairStatusLabels.put("200", "待指派");
        repairStatusLabels.put("300", "待整改");
        repairStatusLabels.put("400", "待复查");
        repairStatusLabels.put("500", "待复验");
        repairStatusLabels.put("600", "已通过");
    }

    /**
     * Reads each comma-separated code as a work-letter code and finds its name by scanning for the
     * entry with that value, dropping unknown codes. Example: "a,x,d" gives "现场管理,工程维修", and input
     * with no known code gives an empty string.
     */
    public static String codesToCategoryNames(String codes) {
        if (TextUtils.isEmpty(codes)) {
            return "";
        }
        String[] codeStrings = codes.split(",");
        StringBuilder sb = new StringBuilder();
        for (String code : codeStrings) {
            if (workLetterCodes.containsValue(code)) {
                for (String s : workLetterCodes.keySet()) {
                    if (TextUtils.equals(code, workLetterCodes.get(s))) {
                        sb.append(s);
                        sb.append(",");
                        break;
                    }
                }
            }
        }
        if (sb.length() > 0) {
            return sb.toString().substring(0, sb.length() - 1);
        }
        return "";
    }

    /**
     * The output follows the order of the input names, and a name given twice yields its code
     * twice.
     */
    public static String categoryNamesToCodes(String names) {
        if (TextUtils.isEmpty(names)) {
            return "";
        }
        String[] nameStrings = names.split(",");
        StringBuilder sb = new StringBuilder();
        for (String name : nameStrings) {
            // Each name is looked up among the work-letter names, and names with no match are
            // skipped. This is the reverse of codesToCategoryNames.
            if (workLetterCodes.containsKey(name)) {
                sb.append(workLetterCodes.get(name));
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
        return "";
    }

    /**
     * Finds the name by scanning categoryCodes for a matching code. Example: "30" returns "装修"; an
     * empty or unknown code returns an empty string.
     */
    public static String typeCodeToName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        for (String s : categoryCodes.keySet()) {
            if (TextUtils.equals(code, categoryCodes.get(s))) {
                return s;
            }
        }
        return "";
    }

    /**
     * This is a direct map lookup, so an unknown name returns null while an empty name returns an
     * empty string.
     */
    public static String typeNameToCode(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return categoryCodes.get(name);
    }

    /**
     * The loop reads keys 0 to size()-1 through get, so the array is expected to hold a list for
     * each of those keys; a missing key gives null and the isEmpty call throws. Example: the lists
     * [5, 9] and [] give "5,9".
     */
    public static String joinNoteIds(SparseArray<List<NativeNoteItem.DataBean>> evidences) {
        if (evidences.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < evidences.size(); i++) {
            if (!evidences.get(i).isEmpty()) {
                for (NativeNoteItem.DataBean note : evidences.get(i)) {
                    sb.append(note.getId());
                    sb.append(",");
                }
            }
        }
        // A single one-character id still passes this check because "7," already holds two
        // characters, so only an empty builder returns "".
        if (sb.toString().length() > 1) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Walks the keys by position as joinNoteIds does, but writes each note as
     * serialNumber(wordnum). Example: N1 with 3 and N2 with 5 give "N1(3),N2(5)".
     */
    public static String joinNoteSerialNumbers(SparseArray<List<NativeNoteItem.DataBean>> evidences) {
        if (evidences.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < evidences.size(); i++) {
            if (!evidences.get(i).isEmpty()) {
                for (NativeNoteItem.DataBean note : evidences.get(i)) {
                    sb.append(note.getSerialNumber());
                    sb.append("(");
                    sb.append(note.getWordnum());
                    sb.append(")");
                    sb.append(",");
                }
            }
        }
        if (sb.length() == 0) {
            return "";
        } else {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    /**
     * 格式：workLetterId1,workLetterId2,...
     */
    public static String joinWorkLetterIds(List<SelectedWorkLetter.DataBean> workLetters) {
        // The empty check keeps the trailing-comma cut below from running on an empty builder,
        // since every remaining case appends at least one id and one comma.
        if (workLetters.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (SelectedWorkLetter.DataBean workLetter : workLetters) {
            sb.append(workLetter.getId());
            sb.append(",");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * 格式：workLetterSerialNumberNumbers1,workLetterSerialNumberNumbers2,...
     */
    public static String joinWorkLetterSerialNumbers(List<SelectedWorkLetter.DataBean> workLetters) {
        if (workLetters.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (SelectedWorkLetter.DataBean workLetter : workLetters) {
            sb.append(workLetter.getSerialNumber());
            sb.append(",");
        }
        if (sb.length() == 0) {
            return "";
        } else {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    /**
     * 格式：[{"id":xxx,"serialNumber":xxx,"evidences":[{"id":xxx,"serialNumber":xxx},...]},...]
     *
     * @param evidences   按顺序对应workLetters的证据
     */
    public static JSONArray buildEvidenceJson(List<SelectedWorkLetter.DataBean> workLetters, SparseArray<List<NativeNoteItem.DataBean>> evidences) {
        // Work letter i is paired with evidences.get(i), so the sparse array needs a list at every
        // index of workLetters. A missing entry throws inside the try, and the array built so far
        // is returned after the error is logged.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < workLetters.size(); i++) {
                JSONObject jsonOb = new JSONObject();
                SelectedWorkLetter.DataBean wl = workLetters.get(i);
                JSONArray jsonBvidences = new JSONArray();
                jsonOb.put("id", wl.getId());
                jsonOb.put("serialNumber", wl.getSerialNumber());
                // The evidences array is attached before it is filled; org.json keeps the
                // reference, so the notes added in the loop below still show up in jsonOb.
                jsonOb.put("evidences", jsonBvidences);
                if (!evidences.get(i).isEmpty()) {
                    for (NativeNoteItem.DataBean e : evidences.get(i)) {
                        JSONObject ovjA = new JSONObject();
                        ovjA.put("id", e.getId());
                        ovjA.put("serialNumber", e.getSerialNumber());
                        jsonBvidences.put(ovjA);
                    }
                }
                jsonArray.put(jsonOb);
            }
        } catch (Exception e) {
            Logger.debug("lq", "e==" + e);
        }
        return jsonArray;
    }

    /**
     * 格式：[{"workLetterId":xxx,"workLetterName":xxx,"childList":[{"id":xxx,"name":xxx},{"id":xxx,"name":xxx},...]},...]
     */
    public static JSONArray toWorkItemJson(List<WorkItem.DataBean.ItemsBean> itemsBeans, boolean isSystem) {
        // Null or empty input gives an empty array, so callers always get a non-null result.
        JSONArray jsonArray = new JSONArray();
        if (itemsBeans == null || itemsBeans.isEmpty()) {
            return jsonArray;
        }
        try {
            for (WorkItem.DataBean.ItemsBean itemsBean : itemsBeans) {
                JSONObject jsonItem = new JSONObject();
                JSONArray jsonArr = new JSONArray();
                jsonItem.put("workLetterId", itemsBean.getWorkletterId());
                // System items all get the fixed name 确认类签证 and no documentType. Other items use
                // their serial number and take documentType from the first child's work letter,
                // which fits parseWorkItems giving all children of an item one shared work-letter
                // bean.
                if (isSystem) {
                    jsonItem.put("workLetterName", "确认类签证");
                } else {
                    jsonItem.put("workLetterName", itemsBean.getWorkletterSerialNumber());
                }
                // An item without children gets no childList key at all, rather than an empty
                // array.
                if (!itemsBean.getSubWorkItemList().isEmpty()) {
                    if (!isSystem) {
                        WorkItem.DataBean.ItemsBean.SubWorkItemListBean subWorkItemListBean = itemsBean.getSubWorkItemList().get(0);
                        jsonItem.put("documentType", subWorkItemListBean.getWorkLetter().getDocumentType());
                    }
                    for (WorkItem.DataBean.ItemsBean.SubWorkItemListBean subWorkItemListBean : itemsBean.getSubWorkItemList()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", subWorkItemListBean.getId());
                        jsonObject.put("name", subWorkItemListBean.getName());
                        jsonArr.put(jsonObject);
                    }
                    jsonItem.put("childList", jsonArr);
                }
                jsonArray.put(jsonItem);
            }
        } catch (Exception e) {
            Logger.debug("lq", "e==" + e);
        }
        return jsonArray;
    }

    /**
     * Rebuilds work items from the array that toWorkItemJson writes. Empty input returns null. A
     * parse failure is logged and the items read before it are still returned, so a partly bad
     * array yields a shorter list rather than null.
     */
    public static ArrayList<WorkItem.DataBean.ItemsBean> parseWorkItems(String data, boolean viaSystem) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ArrayList<WorkItem.DataBean.ItemsBean> workItemsBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                WorkItem.DataBean.ItemsBean itemsBean = new WorkItem.DataBean.ItemsBean();
                JSONObject obj = jsonArray.getJSONObject(i);
                String signId = obj.getString("workLetterId");
                String signName = obj.getString("workLetterName");
                String myEvidenceType;
                // Only non-system items carry documentType, so when it is absent the value falls
                // back to "4".
                if (obj.has("documentType")) {
                    myEvidenceType = obj.getString("documentType");
                } else {
                    myEvidenceType = "4";
                }
                // getJSONArray throws when childList is missing, as it is for items written
                // without children, and that ends parsing at this item.
                JSONArray array = obj.getJSONArray("childList");
                ArrayList<WorkItem.DataBean.ItemsBean.SubWorkItemListBean> subWorkItemListBeanArrayList = new ArrayList<>();
                // One work-letter bean is shared by every child of this item, so changing its
                // documentType through one child changes it for all of them.
                WorkItem.DataBean.ItemsBean.SubWorkItemListBean.WorkLetterBean workLetterBean = new WorkItem.DataBean.ItemsBean.SubWorkItemListBean.WorkLetterBean();
                workLetterBean.setDocumentType(myEvidenceType);

                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = (JSONObject) array.get(j);
                    // The casts need id and name to be JSON strings; a numeric id throws
                    // ClassCastException, which the catch below handles.
                    String id = (String) object.get("id");
                    String name = (String) object.get("name");
                    WorkItem.DataBean.ItemsBean.SubWorkItemListBean subWorkItemListBean = new WorkItem.DataBean.ItemsBean.SubWorkItemListBean();
                    subWorkItemListBean.setWorkLetter(workLetterBean);
                    subWorkItemListBean.setId(id);
                    subWorkItemListBean.setName(name);
                    // Every rebuilt child gets status 2, and the item gets type 1 when viaSystem
                    // is set and 0 otherwise.
                    subWorkItemListBean.setStatus(2);
                    subWorkItemListBeanArrayList.add(subWorkItemListBean);
                }
                itemsBean.setWorkletterId(signId);
                itemsBean.setWorkletterSerialNumber(signName);
                itemsBean.setSubWorkItemList(subWorkItemListBeanArrayList);
                itemsBean.setType(viaSystem ? 1 : 0);
                workItemsBeans.add(itemsBean);
            }
        } catch (Exception e) {
            Logger.debug("lq", "transformEvidencesObj e=" + e);
        }
        return workItemsBeans;
    }

    /**
     * Errors are already logged inside buildEvidenceJson, so this returns whatever array it
     * produced, as text.
     */
    public static String buildEvidenceJsonString(List<SelectedWorkLetter.DataBean> workLetters, SparseArray<List<NativeNoteItem.DataBean>> evidences) {
        JSONArray jsonArray = buildEvidenceJson(workLetters, evidences);
        return jsonArray.toString();
    }

    /**
     * 返回新列表，index处的元素移到最前面
     */
    public static List<String> moveToFront(List<String> list, int index) {
        List<String> newList = new ArrayList<>();
        newList.addAll(list);
        // remove(Object) drops the first equal element, which is not always the one at index. With
        // duplicates, ["x","y","x"] and index 2 give ["x","y","x"] again; without them,
        // ["a","b","c"] and index 2 give ["c","a","b"]. An index outside the list throws
        // IndexOutOfBoundsException.
        String target = newList.get(index);
        newList.remove(target);
        newList.add(0, target);
        return newList;
    }

    /**
     * Writes into the app's internal files directory and replaces any existing file; a null or
     * empty name falls back to tmpJsonResult.txt. println adds a line separator after the string,
     * and only FileNotFoundException is caught and printed.
     */
    public static void writeStringToFile(Context context, String jsonStr, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = "tmpJsonResult.txt";
        }
        try {
            String pathName = context.getFilesDir() + File.separator + fileName;
            File f = new File(pathName);
            if (f.exists()) {
                f.delete();
            }
            PrintStream ps = new PrintStream(new FileOutputStream(f));
            ps.println(jsonStr);// 往文件里写入字符串
            ps.close();
            Logger.debug("lq", "writeStringToFile " + f + " success!");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void writeStringToDefaultFile(Context context, String jsonStr) {
        writeStringToFile(context, jsonStr, null);
    }

    private WorkDataConverter() {
    }

    /**
     * 审批状态转换
     */
    public static String approvalStatusName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        // An unknown code maps to an empty string rather than null.
        String status = approvalStatusLabels.get(code);
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        return status;
    }

    /**
     * 审批状态转换
     */
    public static String approvalStatusNameByIndex(int index) {
        // Integer addition runs before the concatenation, so index 0 builds "100" and index 5
        // builds "600"; any index outside 0 to 5 returns null.
        return approvalStatusLabels.get(index + 1 + "00");
    }

    /**
     * 整改状态转换
     */
    public static String repairStatusNameByIndex(int index) {
        // Uses the same index-to-code rule on the repair table, so index 3 builds "400", which is
        // 待复查 here but 待整改 in the approval table.
        return repairStatusLabels.get(index + 1 + "00");
    }

    /**
     * 整改状态转换
     */
    public static String repairStatusName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String status = repairStatusLabels.get(code);
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        return status;
    }

    /**
     * 整改状态转换
     */
    public static String repairStatusCode(String label) {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        // Scans the repair labels for a match; each label appears once in the table, so at most
        // one code matches. Example: 待复查 returns "400".
        for (String s : repairStatusLabels.keySet()) {
            if (TextUtils.equals(label, repairStatusLabels.get(s))) {
                return s;
            }
        }
        return "";
    }

    /**
     * 派单前
     */
    public static boolean isStatusAtMostAssign(String code) {
        // Only codes made entirely of digits are compared as numbers. Codes up to 300 return true,
        // so "200" is true and "400" is false; empty or non-digit codes are false.
        if (TextUtils.isEmpty(code)) {
            return false;
        } else if (TextUtils.isDigitsOnly(code)) {
            return Integer.parseInt(code) <= 300;
        } else {
            return false;
        }
    }

    /**
     * 派单前
     */
    public static boolean isStatusWithinAssign(String code) {
        // Gives the same result as isStatusAtMostAssign for every input.
        return isStatusAtMostAssign(code);
    }

    /**
     * 整改前
     */
    public static boolean isStatusAtMostRectify(String code) {
        // Applies the same check with 400 as the limit, so "400" is true and "500" is false.
        if (TextUtils.isEmpty(code)) {
            return false;
        } else if (TextUtils.isDigitsOnly(code)) {
            return Integer.parseInt(code) <= 400;
        } else {
            return false;
        }
    }

    /**
     * 整改前
     */
    public static boolean isStatusWithinRectify(String code) {
        return isStatusAtMostRectify(code);
    }


    /**
     * An empty or unlisted type gives an empty string.
     */
    public static String problemTypeName(String problemType) {
        if (TextUtils.isEmpty(problemType)) {
            return "";
        }
        switch(problemType){
            case "T001":
                return "装修细部处理";
            case "T002":
                return "防结构安全";
            case "T003":
                return "防渗漏水";
            case "T004":
                return "防空鼓开裂发霉";
            case "T005":
                return "防大小头及尺寸不规整";
            case "T006":
                return "防假次材料";
            case "T007":
                return "其他";
        }
        return "";
    }

    /**
     * Returns a two-element array with the ids at index 0 and the serial numbers at index 1, both
     * in list order with commas only between entries. Null or empty input returns null rather than
     * empty strings.
     */
    public static String[] joinPricingIdsAndSerials(List<PricingWorkLetter.DataBean> dataList) {

        if(dataList==null || dataList.isEmpty()){
            return null;
        }
        StringBuilder idsSB = new StringBuilder();
        StringBuilder serialSB = new StringBuilder();
        for (int i=0;i<dataList.size();i++)
        {
            PricingWorkLetter.DataBean dt = dataList.get(i);
            idsSB.append(dt.getId());
            serialSB.append(dt.getSerialNumber());
            if(i<dataList.size()-1){
                idsSB.append(",");
                serialSB.append(",");
            }
        }
        String[] rtn = new String[2];
        rtn[0] = idsSB.toString();
        rtn[1] = serialSB.toString();
        return rtn;
    }

    /**
     * The JSON name field becomes the serial number, and optString fills missing keys with an
     * empty string. Malformed JSON or a non-object element is logged and returns null.
     */
    public static List<ProgressApplyAttachVisa.DataBean> parseProgressApplyVisas(String vis) {

        if(TextUtils.isEmpty(vis)){return null;}
        try {
            JSONArray array = new JSONArray(vis);
            List<ProgressApplyAttachVisa.DataBean> visas = new ArrayList<>();
            for(int i=0;i<array.length();i++)
            {
                ProgressApplyAttachVisa.DataBean visa = new ProgressApplyAttachVisa.DataBean();
                visa.setId(array.getJSONObject(i).optString("id"));
                visa.setSerialNumber(array.getJSONObject(i).optString("name"));
                visa.setErpNo(array.getJSONObject(i).optString("erpNo"));
                visas.add(visa);
            }
            return visas;
        } catch (JSONException e) {
            Logger.error("lq","getProgressApplyVisas e=="+e);
            return null;
        }
    }

    /**
     * Writes each serial number under the key name, the reverse of parseProgressApplyVisas; null
     * or empty input gives "[]".
     */
    public static String toProgressApplyVisasJson(List<ProgressApplyAttachVisa.DataBean> beans) {

        JSONArray array = new JSONArray();
        if(beans==null||beans.isEmpty()){
            return array.toString();
        }
        try {
            for(ProgressApplyAttachVisa.DataBean bean : beans)
            {
                JSONObject obj = new JSONObject();
                obj.put("id",bean.getId());
                obj.put("name",bean.getSerialNumber());
                obj.put("erpNo",bean.getErpNo());
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            Logger.error("lq","getProgressApplyVisasJsonStr e=="+e);
            return array.toString();
        }
    }


    /**
     * Groups files by problem code in a HashMap, so the groups keep no order, while files within a
     * group stay in input order. An empty problem code throws NullPointerException and stops the
     * grouping; null or empty input returns an empty map.
     */
    public static Map<String,List<QualityUploadedFile.DataBean>> groupByProblemCode(List<QualityUploadedFile.DataBean> dts){

        Map<String,List<QualityUploadedFile.DataBean>> rtn = new HashMap<String, List<QualityUploadedFile.DataBean>>();
        if(dts==null || dts.isEmpty()){return rtn;}
        for(QualityUploadedFile.DataBean dt: dts)
        {
            //问题编号不允许为空
            if(TextUtils.isEmpty(dt.getProblemCode()))
            {
                throw new NullPointerException("uploaded file:"+dt.getLocalPath()+" problemCode is empty!!!");
            }

            if(rtn.get(dt.getProblemCode())==null){
                rtn.put(dt.getProblemCode(),new ArrayList<QualityUploadedFile.DataBean>());
            }
            rtn.get(dt.getProblemCode()).add(dt);
        }
        return rtn;
    }
}
