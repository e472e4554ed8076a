/*
 * Builds lists of work letters that keep only an id, a serial number and a list of evidence
 * entries reduced to the same two values. One valueOf copies from already loaded letter beans and
 * matches each letter to its evidence list by position. The other parses a JSON array with Gson
 * into maps and reads the same keys. Both return null, not an empty list, for empty input, and
 * both give every letter a non-null evidence list that is empty when there is none.
 */
package com.alrebex.cooperate.model.gson;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkLetterWithNativeNoteItems {

    private String id;
    private String serialNumber;
    private List<EvidencesBean> evidences;

    /**
     * 将数据转换成对象的形式，但是只保存id和serialNumber的值
     */
    public static List<WorkLetterWithNativeNoteItems> valueOf(List<SelectedWorkLetter.DataBean> dataBeans, SparseArray<List<NativeNoteItem.DataBean>> evidenceIdModel) {
        // Null or empty input yields null rather than an empty list, so callers must null-check
        // the result.
        if (dataBeans == null || dataBeans.isEmpty()) {
            return null;
        }

        List<WorkLetterWithNativeNoteItems> letterItems = new ArrayList<>();
        // Evidence is fetched with evidenceIdModel.get(i), so the SparseArray must be keyed by
        // each letter's index in dataBeans. For example, the letter at index 2 takes the list
        // stored under key 2. evidenceIdModel itself must not be null here.
        for (int i = 0; i < dataBeans.size(); i++) {
            SelectedWorkLetter.DataBean dataBean = dataBeans.get(i);
            WorkLetterWithNativeNoteItems letterDataBean = new WorkLetterWithNativeNoteItems();
            letterDataBean.setSerialNumber(dataBean.getSerialNumber());
            letterDataBean.setId(dataBean.getId());

            List<EvidencesBean> evidenceDataBeans = new ArrayList<>();

            //给evidence添加数据
            if (evidenceIdModel.get(i) != null && !evidenceIdModel.get(i).isEmpty()) {

                for (NativeNoteItem.DataBean dataBean1 : evidenceIdModel.get(i)) {
                    EvidencesBean evidencesBean = new EvidencesBean();
                    evidencesBean.setId(dataBean1.getId());
                    evidencesBean.setSerialNumber(dataBean1.getSerialNumber());
                    evidenceDataBeans.add(evidencesBean);
                }
            }

            // Set even when nothing matched, so getEvidences on a built letter returns an empty
            // list instead of null.
            letterDataBean.setEvidences(evidenceDataBeans);
            letterItems.add(letterDataBean);
        }

        return letterItems;
    }

    /**
     * 将json数据转换成对象，但是只保存id和serialNumber的值
     */
    public static List<WorkLetterWithNativeNoteItems> valueOf(String dataJson) {
        // Rejects text that is empty, lacks the serialNumber key or has fewer than 20 characters.
        // The 14-character string "serialNumber" with its quotes contains the key but still
        // returns null.
        if (TextUtils.isEmpty(dataJson) || !dataJson.contains("serialNumber") || dataJson.length() < 20) {   // 长度不足20时视为无效
            return null;
        }

        List<WorkLetterWithNativeNoteItems> letterItems = new ArrayList<>();
        Gson gson = new Gson();
        // Parsing into a raw List makes Gson produce maps for JSON objects and lists for arrays.
        // Text that is not a JSON array makes fromJson throw instead of returning null.
        List dataBeans = gson.fromJson(dataJson, List.class);
        if (dataBeans == null || dataBeans.isEmpty()) {
            return null;
        }

        for (Object o : dataBeans) {
            Map map = (Map) o;

            WorkLetterWithNativeNoteItems letterDataBean = new WorkLetterWithNativeNoteItems();
            // The String casts require id and serialNumber to be JSON strings or absent. A number
            // arrives from Gson as a Double, and the cast throws.
            letterDataBean.setId((String) map.get("id"));
            letterDataBean.setSerialNumber((String) map.get("serialNumber"));

            // A missing evidences key leaves this null, and the check below turns that into an
            // empty list.
            List evidenceBean = (List) map.get("evidences");
            List<EvidencesBean> evidenceDataBeans = new ArrayList<>();

            if (evidenceBean != null && !evidenceBean.isEmpty()) {
                for (Object o1 : evidenceBean) {
                    EvidencesBean evidencesBean = new EvidencesBean();
                    Map map1 = (Map) o1;
                    evidencesBean.setSerialNumber((String) map1.get("serialNumber"));
                    evidencesBean.setId((String) map1.get("id"));
                    evidenceDataBeans.add(evidencesBean);
                }
            }

            letterDataBean.setEvidences(evidenceDataBeans);
            letterItems.add(letterDataBean);
        }

        return letterItems;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<EvidencesBean> getEvidences() {
        return evidences;
    }

    public void setEvidences(List<EvidencesBean> evidences) {
        this.evidences = evidences;
    }

    public static class EvidencesBean {

        private String id;
        private String serialNumber;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }
}
