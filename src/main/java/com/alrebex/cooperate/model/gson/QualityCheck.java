/*
 * Holds a two-level response for a quality check: an outer status wrapper whose data field holds a
 * second status wrapper, whose data field holds the payload. The payload (DataBean) holds text
 * fields, one project info record, and lists of unit checks, check points and attachment records.
 * Callers reach the payload through getData().getData(), so they should test each level for null
 * first. Every class here only stores values through getters and setters, with no validation,
 * parsing or defaults beyond Java's own (false, 0, null). Every nested type implements
 * Serializable, so the whole tree can go through Java object serialization.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer envelope. It has no constructor and no serialVersionUID, so Java serialization computes
 * the ID from the class shape. Adding, removing or retyping a field here or in a nested class
 * stops earlier serialized copies from deserializing.
 */
public class QualityCheck implements Serializable {

    /**
     * Outer status flag. It stays false when never set, and nothing ties it to the inner wrapper's
     * own success flag.
     */
    private boolean success;
    /**
     * Inner wrapper, null until set. Every payload access goes through it, so a null here cuts off
     * the whole payload.
     */
    private DataBeanX data;
    /**
     * Primitive int, so an unset code reads as 0 and can't be told apart from an explicit 0.
     */
    private int errCode;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this object.
     */
    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Second status level, with the same four kinds of fields as the outer class. The two levels
     * are kept apart, so a caller may see outer success true and inner success false, or the
     * reverse, and must decide which one governs.
     */
    public static class DataBeanX implements Serializable {

        /**
         * The payload, null until set. getData().getData() on the outer object ends here.
         */
        private DataBean data;
        /**
         * Independent of the outer success field: setting one never updates the other.
         */
        private boolean success;
        private int errCode;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Returns the stored payload reference without copying, so edits made through it change
         * this wrapper's state.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getErrCode() {
            return errCode;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Payload of the response. Its fields fall into three groups: plain strings, one
         * ProjectCheckInfoBean, and four lists. Any field may be null when not set, because
         * nothing here fills in empty lists or default objects.
         */
        public static class DataBean implements Serializable {

            /**
             * Free text kept as is. No method here reads or interprets typeString or
             * messageString.
             */
            private String typeString;
            private String messageString;
            /**
             * Kept as a String rather than a boolean. Any test on it has to compare text, and
             * nothing here defines which values count.
             */
            private String editFlag;
            /**
             * Snake-case field beside the camelCase goodSite and badSite in ProjectCheckInfoBean.
             * The two pairs are stored apart, and nothing copies one into the other.
             */
            private String ev_good_side;
            private String ev_bad_side;
            /**
             * Single nested record, not a list, so it is null, not empty, when absent.
             */
            private ProjectCheckInfoBean projectCheckInfo;
            /**
             * Element type left open as a wildcard. Code reading it gets plain Objects, and Java
             * serialization of this bean succeeds only if the list and every element in it are
             * Serializable.
             */
            private List<?> selectUnitList;
            /**
             * Check point rows. Each one carries projectcode, unitcode and checkprojectcode, which
             * callers can use to match it with rows in unitCheckList.
             */
            private List<UnitCheckPointsListBean> unitCheckPointsList;
            /**
             * Unit check rows, keyed by the same projectcode, unitcode and checkprojectcode
             * strings as the check point rows.
             */
            private List<UnitCheckListBean> unitCheckList;
            /**
             * The only field in this class that starts with a capital letter. Any tool that maps
             * by field name sees it as "OneProjectCheckPointAccessoryList", not the getter's
             * property name, so renaming it changes how it is matched.
             */
            private ArrayList<OneProjectCheckPointAccessoryListBean> OneProjectCheckPointAccessoryList;

            /**
             * Returns the shared reference. Setting fields on the result changes this payload
             * directly.
             */
            public ProjectCheckInfoBean getProjectCheckInfo() {
                return projectCheckInfo;
            }

            public void setProjectCheckInfo(ProjectCheckInfoBean projectCheckInfo) {
                this.projectCheckInfo = projectCheckInfo;
            }

            public String getTypeString() {
                return typeString;
            }

            public void setTypeString(String typeString) {
                this.typeString = typeString;
            }

            public String getMessageString() {
                return messageString;
            }

            public void setMessageString(String messageString) {
                this.messageString = messageString;
            }

            public String getEditFlag() {
                return editFlag;
            }

            public void setEditFlag(String editFlag) {
                this.editFlag = editFlag;
            }

            public String getEv_good_side() {
                return ev_good_side;
            }

            public void setEv_good_side(String ev_good_side) {
                this.ev_good_side = ev_good_side;
            }

            public String getEv_bad_side() {
                return ev_bad_side;
            }

            public void setEv_bad_side(String ev_bad_side) {
                this.ev_bad_side = ev_bad_side;
            }

            /**
             * Because of the wildcard, callers can't add elements through this reference except
             * null. They can only read elements as Object.
             */
            public List<?> getSelectUnitList() {
                return selectUnitList;
            }

            /**
             * Stores the given list as is, with no copy, so later changes by the caller to that
             * list show up here.
             */
            public void setSelectUnitList(List<?> selectUnitList) {
                this.selectUnitList = selectUnitList;
            }

            /**
             * Returns the stored list itself. Adding or removing through it changes the payload,
             * and it is null if never set.
             */
            public List<UnitCheckListBean> getUnitCheckList() {
                return unitCheckList;
            }

            public void setUnitCheckList(List<UnitCheckListBean> unitCheckList) {
                this.unitCheckList = unitCheckList;
            }

            public List<UnitCheckPointsListBean> getUnitCheckPointsList() {
                return unitCheckPointsList;
            }

            public void setUnitCheckPointsList(List<UnitCheckPointsListBean> unitCheckPointsList) {
                this.unitCheckPointsList = unitCheckPointsList;
            }

            /**
             * Declared as ArrayList, unlike the other list accessors that use List. Callers
             * therefore get ArrayList methods, and the setter rejects other List types at compile
             * time.
             */
            public ArrayList<OneProjectCheckPointAccessoryListBean> getOneProjectCheckPointAccessoryList() {
                return OneProjectCheckPointAccessoryList;
            }

            /**
             * The parameter's lower-case first letter differs from the field's capital one. That
             * is why a bare assignment with no "this." still writes the field rather than the
             * parameter.
             */
            public void setOneProjectCheckPointAccessoryList(ArrayList<OneProjectCheckPointAccessoryListBean> oneProjectCheckPointAccessoryList) {
                OneProjectCheckPointAccessoryList = oneProjectCheckPointAccessoryList;
            }

            /**
             * One attachment row. It carries the same key strings as the check point rows
             * (projectcode, problemcode, sap_problemcode, unitcode, checkprojectcode), plus its
             * own description, location and type strings.
             */
            public static class OneProjectCheckPointAccessoryListBean implements Serializable {
                /**
                 * The key fields come first and mirror UnitCheckPointsListBean. A caller can match
                 * an attachment to a check point by comparing problemcode or sap_problemcode, and
                 * this class does no such matching itself.
                 */
                private String projectcode;
                private String problemcode;
                private String sap_problemcode;
                private String unitcode;
                private String checkprojectcode;
                private String accessoryDesc;
                /**
                 * localPath and url are separate strings. Either, both or neither may be set, and
                 * nothing here requires one of them or checks their form.
                 */
                private String localPath;
                private String poNumber;
                /**
                 * Copied through untouched, like every other field in this class.
                 */
                private String ext_obj_key;
                private String url;
                /**
                 * Plain string with no allowed values set here. Callers that branch on it must
                 * compare the text themselves.
                 */
                private String type;

                /**
                 * Returns the stored value, or null if never set. No URL checks are done here.
                 */
                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getProjectcode() {
                    return projectcode;
                }

                public void setProjectcode(String projectcode) {
                    this.projectcode = projectcode;
                }

                public String getProblemcode() {
                    return problemcode;
                }

                public void setProblemcode(String problemcode) {
                    this.problemcode = problemcode;
                }

                public String getSap_problemcode() {
                    return sap_problemcode;
                }

                public void setSap_problemcode(String sap_problemcode) {
                    this.sap_problemcode = sap_problemcode;
                }

                public String getUnitcode() {
                    return unitcode;
                }

                public void setUnitcode(String unitcode) {
                    this.unitcode = unitcode;
                }

                public String getCheckprojectcode() {
                    return checkprojectcode;
                }

                public void setCheckprojectcode(String checkprojectcode) {
                    this.checkprojectcode = checkprojectcode;
                }

                public String getAccessoryDesc() {
                    return accessoryDesc;
                }

                public void setAccessoryDesc(String accessoryDesc) {
                    this.accessoryDesc = accessoryDesc;
                }

                public String getLocalPath() {
                    return localPath;
                }

                public void setLocalPath(String localPath) {
                    this.localPath = localPath;
                }

                public String getPoNumber() {
                    return poNumber;
                }

                public void setPoNumber(String poNumber) {
                    this.poNumber = poNumber;
                }

                public String getExt_obj_key() {
                    return ext_obj_key;
                }

                public void setExt_obj_key(String ext_obj_key) {
                    this.ext_obj_key = ext_obj_key;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * One check point row with 35 string fields: key codes, location, result flags, time
             * stamps, five ext slots, reinspector data and six zdateTs fields. Every value, even
             * those that look like dates or yes/no flags, is a String, so parsing and checks are
             * left to callers.
             */
            public static class UnitCheckPointsListBean implements Serializable {

                /**
                 * Two problem codes are stored side by side. Neither one is derived from the other
                 * here.
                 */
                private String problemcode;
                private String sap_problemcode;
                private String projectcode;
                private String unitcode;
                private String checkprojectcode;
                private String plantaskcode;
                /**
                 * room_num, check_position and floorNumber describe where the check was made, and
                 * all three stay unparsed text.
                 */
                private String room_num;
                private String check_position;
                private String check_result;
                /**
                 * whether_standard and whether_rectify hold text, not booleans. No method here
                 * defines which strings mean yes.
                 */
                private String whether_standard;
                private String whether_rectify;
                /**
                 * The time fields plan_finishtime, actual_finishtime, synctime, updatedate and
                 * updatetime are Strings. Any ordering or comparison needs parsing by the caller,
                 * and nothing here enforces a format.
                 */
                private String plan_finishtime;
                private String actual_finishtime;
                private String status;
                private String remarks;
                private String synctime;
                private String updatedate;
                private String updatetime;
                /**
                 * Five generic ext slots with no meaning attached in this class. They are copied
                 * and printed like every other string.
                 */
                private String ext1;
                private String ext2;
                private String ext3;
                private String ext4;
                private String ext5;
                /**
                 * reinspectorCode and reinspectorName are stored separately, and nothing here
                 * keeps them in step.
                 */
                private String reinspectorCode;
                private String reinspectorName;
                private String subject;
                private String floorNumber;
                private String checkStatus;
                /**
                 * Six zdateTs strings, stored as is. They are declared after checkStatus and are
                 * left out of toString.
                 */
                private String zdateTs100;
                private String zdateTs200;
                private String zdateTs300;
                private String zdateTs400;
                private String zdateTs500;
                private String zdateTs600;
                /**
                 * Last field, also left out of toString, so its value never shows up in logs built
                 * from that method.
                 */
                private String bodyclassifyconfig;
                public String getZdateTs100() {
                    return zdateTs100;
                }

                public void setZdateTs100(String zdateTs100) {
                    this.zdateTs100 = zdateTs100;
                }

                public String getZdateTs200() {
                    return zdateTs200;
                }

                public void setZdateTs200(String zdateTs200) {
                    this.zdateTs200 = zdateTs200;
                }

                public String getZdateTs300() {
                    return zdateTs300;
                }

                public void setZdateTs300(String zdateTs300) {
                    this.zdateTs300 = zdateTs300;
                }

                public String getZdateTs400() {
                    return zdateTs400;
                }

                public void setZdateTs400(String zdateTs400) {
                    this.zdateTs400 = zdateTs400;
                }

                public String getZdateTs500() {
                    return zdateTs500;
                }

                public void setZdateTs500(String zdateTs500) {
                    this.zdateTs500 = zdateTs500;
                }

                public String getZdateTs600() {
                    return zdateTs600;
                }

                public void setZdateTs600(String zdateTs600) {
                    this.zdateTs600 = zdateTs600;
                }

                public String getBodyclassifyconfig() {
                    return bodyclassifyconfig;
                }

                public void setBodyclassifyconfig(String bodyclassifyconfig) {
                    this.bodyclassifyconfig = bodyclassifyconfig;
                }

                /**
                 * Prints 28 of the 35 fields, from problemcode through checkStatus, in declaration
                 * order. zdateTs100 to zdateTs600 and bodyclassifyconfig do not appear. A new
                 * field must be added here by hand to be printed.
                 */
                @Override
                public String toString() {
                    // Null fields print as the text null inside quotes. For example, with only
                    // problemcode "P1" set, the output begins
                    // UnitCheckPointsListBean{problemcode='P1', sap_problemcode='null', which
                    // looks the same as a field holding the literal string "null".
                    return "UnitCheckPointsListBean{" +
                            "problemcode='" + problemcode + '\'' +
                            ", sap_problemcode='" + sap_problemcode + '\'' +
                            ", projectcode='" + projectcode + '\'' +
                            ", unitcode='" + unitcode + '\'' +
                            ", checkprojectcode='" + checkprojectcode + '\'' +
                            ", plantaskcode='" + plantaskcode + '\'' +
                            ", room_num='" + room_num + '\'' +
                            ", check_position='" + check_position + '\'' +
                            ", check_result='" + check_result + '\'' +
                            ", whether_standard='" + whether_standard + '\'' +
                            ", whether_rectify='" + whether_rectify + '\'' +
                            ", plan_finishtime='" + plan_finishtime + '\'' +
                            ", actual_finishtime='" + actual_finishtime + '\'' +
                            ", status='" + status + '\'' +
                            ", remarks='" + remarks + '\'' +
                            ", synctime='" + synctime + '\'' +
                            ", updatedate='" + updatedate + '\'' +
                            ", updatetime='" + updatetime + '\'' +
                            ", ext1='" + ext1 + '\'' +
                            ", ext2='" + ext2 + '\'' +
                            ", ext3='" + ext3 + '\'' +
                            ", ext4='" + ext4 + '\'' +
                            ", ext5='" + ext5 + '\'' +
                            ", reinspectorCode='" + reinspectorCode + '\'' +
                            ", reinspectorName='" + reinspectorName + '\'' +
                            ", subject='" + subject + '\'' +
                            ", floorNumber='" + floorNumber + '\'' +
                            ", checkStatus='" + checkStatus + '\'' +
                            '}';
                }

                /**
                 * Returns the raw code. Since toString prints null as 'null', check for null here,
                 * not in the printed text.
                 */
                public String getProblemcode() {
                    return problemcode;
                }

                public void setProblemcode(String problemcode) {
                    this.problemcode = problemcode;
                }

                public String getSap_problemcode() {
                    return sap_problemcode;
                }

                public void setSap_problemcode(String sap_problemcode) {
                    this.sap_problemcode = sap_problemcode;
                }

                public String getProjectcode() {
                    return projectcode;
                }

                public void setProjectcode(String projectcode) {
                    this.projectcode = projectcode;
                }

                public String getUnitcode() {
                    return unitcode;
                }

                public void setUnitcode(String unitcode) {
                    this.unitcode = unitcode;
                }

                public String getCheckprojectcode() {
                    return checkprojectcode;
                }

                public void setCheckprojectcode(String checkprojectcode) {
                    this.checkprojectcode = checkprojectcode;
                }

                public String getPlantaskcode() {
                    return plantaskcode;
                }

                public void setPlantaskcode(String plantaskcode) {
                    this.plantaskcode = plantaskcode;
                }

                public String getRoom_num() {
                    return room_num;
                }

                public void setRoom_num(String room_num) {
                    this.room_num = room_num;
                }

                public String getCheck_position() {
                    return check_position;
                }

                public void setCheck_position(String check_position) {
                    this.check_position = check_position;
                }

                public String getCheck_result() {
                    return check_result;
                }

                public void setCheck_result(String check_result) {
                    this.check_result = check_result;
                }

                public String getWhether_standard() {
                    return whether_standard;
                }

                public void setWhether_standard(String whether_standard) {
                    this.whether_standard = whether_standard;
                }

                public String getWhether_rectify() {
                    return whether_rectify;
                }

                public void setWhether_rectify(String whether_rectify) {
                    this.whether_rectify = whether_rectify;
                }

                public String getPlan_finishtime() {
                    return plan_finishtime;
                }

                public void setPlan_finishtime(String plan_finishtime) {
                    this.plan_finishtime = plan_finishtime;
                }

                public String getActual_finishtime() {
                    return actual_finishtime;
                }

                public void setActual_finishtime(String actual_finishtime) {
                    this.actual_finishtime = actual_finishtime;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getSynctime() {
                    return synctime;
                }

                public void setSynctime(String synctime) {
                    this.synctime = synctime;
                }

                public String getUpdatedate() {
                    return updatedate;
                }

                public void setUpdatedate(String updatedate) {
                    this.updatedate = updatedate;
                }

                public String getUpdatetime() {
                    return updatetime;
                }

                public void setUpdatetime(String updatetime) {
                    this.updatetime = updatetime;
                }

                public String getExt1() {
                    return ext1;
                }

                public void setExt1(String ext1) {
                    this.ext1 = ext1;
                }

                public String getExt2() {
                    return ext2;
                }

                public void setExt2(String ext2) {
                    this.ext2 = ext2;
                }

                public String getExt3() {
                    return ext3;
                }

                public void setExt3(String ext3) {
                    this.ext3 = ext3;
                }

                public String getExt4() {
                    return ext4;
                }

                public void setExt4(String ext4) {
                    this.ext4 = ext4;
                }

                public String getExt5() {
                    return ext5;
                }

                public void setExt5(String ext5) {
                    this.ext5 = ext5;
                }

                public String getReinspectorCode() {
                    return reinspectorCode;
                }

                public void setReinspectorCode(String reinspectorCode) {
                    this.reinspectorCode = reinspectorCode;
                }

                public String getReinspectorName() {
                    return reinspectorName;
                }

                public void setReinspectorName(String reinspectorName) {
                    this.reinspectorName = reinspectorName;
                }

                public String getSubject() {
                    return subject;
                }

                public void setSubject(String subject) {
                    this.subject = subject;
                }

                public String getFloorNumber() {
                    return floorNumber;
                }

                public void setFloorNumber(String floorNumber) {
                    this.floorNumber = floorNumber;
                }

                public String getCheckStatus() {
                    return checkStatus;
                }

                public void setCheckStatus(String checkStatus) {
                    this.checkStatus = checkStatus;
                }
            }

            /**
             * One unit check row. It carries the shared key codes (projectcode, unitcode,
             * checkprojectcode, plantaskcode), term codes and names, dates, a score and five ext
             * slots, all as Strings. It has no toString, so printing it shows only Object's
             * default text.
             */
            public static class UnitCheckListBean implements Serializable {

                /**
                 * Stored and returned unchanged. No method here builds or checks it.
                 */
                private String netWorkId;
                /**
                 * Major and medium terms each have a code field and a name field. The minor term
                 * has only minorTermName, so no minor code is stored.
                 */
                private String majorTerm;
                private String mediumTerm;
                private String majorTermName;
                private String mediumTermName;
                private String minorTermName;
                /**
                 * check_date, updatedate, submitdate and synctime are plain strings, so their
                 * order can't be compared without parsing.
                 */
                private String check_date;
                /**
                 * The construction unit code and its description are set separately, and nothing
                 * keeps them matched.
                 */
                private String construction_unitcode;
                private String construction_unitdesc;
                private String remarks;
                private String updatedate;
                private String submitdate;
                private String status;
                private String synctime;
                private String ext1;
                private String ext2;
                private String ext3;
                private String ext4;
                private String ext5;
                private String checkprojectcode;
                private String plantaskcode;
                /**
                 * Kept as a String, not a number. Sums or comparisons need a parse, and that parse
                 * fails on null or non-numeric text.
                 */
                private String score;
                /**
                 * Lower-case projectcode, unlike projectCode in ProjectCheckInfoBean. Code that
                 * joins the two records must use the right getter for each.
                 */
                private String unitcode;
                private String projectcode;

                /**
                 * Getters come in a different order from the fields, but each one returns only its
                 * own field.
                 */
                public String getUnitcode() {
                    return unitcode;
                }

                public void setUnitcode(String unitcode) {
                    this.unitcode = unitcode;
                }

                public String getProjectcode() {
                    return projectcode;
                }

                public void setProjectcode(String projectcode) {
                    this.projectcode = projectcode;
                }

                public String getCheckprojectcode() {
                    return checkprojectcode;
                }

                public void setCheckprojectcode(String checkprojectcode) {
                    this.checkprojectcode = checkprojectcode;
                }

                public String getPlantaskcode() {
                    return plantaskcode;
                }

                public void setPlantaskcode(String plantaskcode) {
                    this.plantaskcode = plantaskcode;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getCheck_date() {
                    return check_date;
                }

                public void setCheck_date(String check_date) {
                    this.check_date = check_date;
                }

                public String getConstruction_unitcode() {
                    return construction_unitcode;
                }

                public void setConstruction_unitcode(String construction_unitcode) {
                    this.construction_unitcode = construction_unitcode;
                }

                public String getConstruction_unitdesc() {
                    return construction_unitdesc;
                }

                public void setConstruction_unitdesc(String construction_unitdesc) {
                    this.construction_unitdesc = construction_unitdesc;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getUpdatedate() {
                    return updatedate;
                }

                public void setUpdatedate(String updatedate) {
                    this.updatedate = updatedate;
                }

                public String getSubmitdate() {
                    return submitdate;
                }

                public void setSubmitdate(String submitdate) {
                    this.submitdate = submitdate;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getSynctime() {
                    return synctime;
                }

                public void setSynctime(String synctime) {
                    this.synctime = synctime;
                }

                public String getExt1() {
                    return ext1;
                }

                public void setExt1(String ext1) {
                    this.ext1 = ext1;
                }

                public String getExt2() {
                    return ext2;
                }

                public void setExt2(String ext2) {
                    this.ext2 = ext2;
                }

                public String getExt3() {
                    return ext3;
                }

                public void setExt3(String ext3) {
                    this.ext3 = ext3;
                }

                public String getExt4() {
                    return ext4;
                }

                public void setExt4(String ext4) {
                    this.ext4 = ext4;
                }

                public String getExt5() {
                    return ext5;
                }

                public void setExt5(String ext5) {
                    this.ext5 = ext5;
                }

                public String getNetWorkId() {
                    return netWorkId;
                }

                public void setNetWorkId(String netWorkId) {
                    this.netWorkId = netWorkId;
                }

                /**
                 * Returns the code, not the name. The readable name comes from getMajorTermName.
                 */
                public String getMajorTerm() {
                    return majorTerm;
                }

                public void setMajorTerm(String majorTerm) {
                    this.majorTerm = majorTerm;
                }

                public String getMediumTerm() {
                    return mediumTerm;
                }

                public void setMediumTerm(String mediumTerm) {
                    this.mediumTerm = mediumTerm;
                }

                public String getMajorTermName() {
                    return majorTermName;
                }

                public void setMajorTermName(String majorTermName) {
                    this.majorTermName = majorTermName;
                }

                public String getMediumTermName() {
                    return mediumTermName;
                }

                public void setMediumTermName(String mediumTermName) {
                    this.mediumTermName = mediumTermName;
                }

                /**
                 * The only minor term accessor, since the class stores no minor term code.
                 */
                public String getMinorTermName() {
                    return minorTermName;
                }

                public void setMinorTermName(String minorTermName) {
                    this.minorTermName = minorTermName;
                }
            }

            /**
             * Project-level record with an int id and four strings. It has no list fields.
             */
            public static class ProjectCheckInfoBean implements Serializable {

                /**
                 * Primitive int, so when unset it reads as 0, which can't be told apart from a
                 * real id of 0.
                 */
                private int id;
                /**
                 * Spelled in camelCase, unlike projectcode in the row classes. Callers that join
                 * records must compare across the two spellings themselves.
                 */
                private String projectCode;
                /**
                 * goodSite and badSite are kept apart from the payload's ev_good_side and
                 * ev_bad_side. Nothing copies values between the pairs.
                 */
                private String goodSite;
                private String badSite;
                /**
                 * Stored as unparsed text, like every date field in this file.
                 */
                private String syncDate;

                /**
                 * Returns 0 when never set, because the field is a primitive int.
                 */
                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getProjectCode() {
                    return projectCode;
                }

                public void setProjectCode(String projectCode) {
                    this.projectCode = projectCode;
                }

                public String getGoodSite() {
                    return goodSite;
                }

                public void setGoodSite(String goodSite) {
                    this.goodSite = goodSite;
                }

                public String getBadSite() {
                    return badSite;
                }

                public void setBadSite(String badSite) {
                    this.badSite = badSite;
                }

                public String getSyncDate() {
                    return syncDate;
                }

                /**
                 * Stores the text as given. No format or null check is done, so later parsing must
                 * handle both.
                 */
                public void setSyncDate(String syncDate) {
                    this.syncDate = syncDate;
                }
            }
        }
    }
}
