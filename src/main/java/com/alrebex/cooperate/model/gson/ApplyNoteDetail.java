/*
 * Holds a result envelope, made of a success flag, an error code and a message, around one
 * DataBean that gathers fields for approval, inspection and acceptance details. DataBean and its
 * two nested list-item types are plain property holders: each getter returns exactly what its
 * setter stored, and nothing is derived, validated or converted between fields. Lists of files,
 * approvals and people sit beside scalar dates, counts and flags. Three boolean flags each expose
 * two accessor pairs on one field. Unset objects and lists stay null, unset numbers stay 0 and
 * unset flags stay false.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested DataBean, this wrapper does not implement Serializable, so Java serialization
 * applies to the DataBean alone; an ObjectOutputStream given the wrapper throws
 * NotSerializableException.
 */
public class ApplyNoteDetail {
	private String message;
	private DataBean data;
	/**
	 * Primitive fields default to false and 0, so a response whose flag and code were never set
	 * reads the same as an explicit failure with error code 0.
	 */
	private boolean success;
	private int errCode;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Returns the stored DataBean itself, which stays null until setData is called, so a caller
	 * has to check it before reading any detail field.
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
	 * Flat holder for fields shared by several record kinds. Fields that were never set keep Java
	 * defaults: null for objects and lists, 0 for numbers and false for flags. Serializing an
	 * instance succeeds only if every element held in its lists is itself serializable at runtime.
	 */
	public static class DataBean implements Serializable {
		private String companyId;  //所属公司ID
		private String companyName;  //所属公司名称
		private String companyNo;  //所属公司编号

		/**
		 * 流程节点状态
		 */
		private int status;
		/**
		 * statusText and style are stored independently of status; nothing here updates the text
		 * or the style when status changes, so a setter call on one leaves the others as they
		 * were.
		 */
		private String statusText;
		private int style;

		private String projectName;
        private String handleUser;
        /**
         * approveId and approveSequence are plain values with no link to the approves list below;
         * setting them does not look up, filter or reorder that list.
         */
        private String approveId;
        private int approveSequence;
        private String operateDate;
        private String opinion;

		private String taskType;
		private String projectId;  //项目ID

		/**
		 * Both lists stay null until their setters run; the getters return the same list object,
		 * so adding to it changes the bean's contents.
		 */
		private List<CommonApproveBean> approves; //审批源数据
		private List<CommonApproveDetailBean> approveDetails; //审批项源数据
		private String completeAcceptanceDate; //完成验收日期
		private String completeDate; //完成日期
		private String contractId; //合同ID
		private String contractNo; //合同编号
		private String contractName; //合同名称
		private String checkType;  //检查类型
		private String checkName;   //检查人员名称
		/**
		 * An int that defaults to 0, so an unset result cannot be told apart from a stored 0.
		 */
		private int result;//检查结果

		//问题整改
		private int rectifyCount;//整改问题数
		private int rectifiedCount;//已整改数
		private int overdueCount;//逾期问题数
		private int needunishedCount;//待整改问题数

		private String remarks;  //具体情况备注
		private String roleType;  //角色
		private String id;  //检查ID
		private String createDate; //创建时间
		private String updateDate; //更新时间
		private String createUser; //创建人
		private String updateUser; //修改人
		private String regionalName; //区域负责人名称
		private String regionalNo;  //区域负责人编号
		/**
		 * engineerJson and departmentsJson are kept as raw strings next to engineerList and
		 * departmentList; this class never parses one form into the other, so both forms have to
		 * be set separately if both are read.
		 */
		private String engineerJson;//工程部经理id集合
		private String departmentsJson;//参加检查的部门人

		/**
		 * Both flags start as false and stay so until their setters are called.
		 */
		private boolean deleteFlag; //是否删除
		private boolean againArrangeAcceptance; //重新安排验收

		private String hdCompanyName;
		private String zdhtzl;
		private String user;

        private String submitDate;

        /**
         * preliminaryResult is an int like result and also starts at 0; the two are stored apart
         * and neither changes the other.
         */
        private int preliminaryResult;
		/**
		 * Each of these three fields is reached through two accessor pairs, for example
		 * isApproveing() and isIsApproveing(); both pairs read and write the same field, so a
		 * value set through either is seen through the other.
		 */
		private boolean isApproveing;// 判断单据是否在审核中
		private boolean isPartCheck;// 判断是否为局部验收
		private boolean isPreliminary;// 判断是否为初检

        private String submitPlanDate;
        private String submitPreliminaryDate;
        private String preliminaryDate;
		private String preliminaryRemarks;
		private String post1;
		private String zmbyjfl;
		private String zmbyjflt;
		/**
		 * Defaults to 0 and is stored as given, with no range check.
		 */
		private int flowType;

		public int getFlowType() {
			return flowType;
		}

		public void setFlowType(int flowType) {
			this.flowType = flowType;
		}

		public String getZmbyjfl() {
			return zmbyjfl;
		}

		public void setZmbyjfl(String zmbyjfl) {
			this.zmbyjfl = zmbyjfl;
		}

		/**
		 * Shares the isApproveing field with isIsApproveing and setIsApproveing further down;
		 * renaming the field means updating all four methods.
		 */
		public boolean isApproveing() {
			return isApproveing;
		}

		public void setApproveing(boolean approveing) {
			isApproveing = approveing;
		}

		/**
		 * Same field as isIsPartCheck and setIsPartCheck below.
		 */
		public boolean isPartCheck() {
			return isPartCheck;
		}

		public void setPartCheck(boolean partCheck) {
			isPartCheck = partCheck;
		}

		/**
		 * Same field as isIsPreliminary and setIsPreliminary below.
		 */
		public boolean isPreliminary() {
			return isPreliminary;
		}

		public void setPreliminary(boolean preliminary) {
			isPreliminary = preliminary;
		}

		public String getZmbyjflt() {
			return zmbyjflt;
		}

		public void setZmbyjflt(String zmbyjflt) {
			this.zmbyjflt = zmbyjflt;
		}

		public String getPost1() {
			return post1;
		}

		public void setPost1(String post1) {
			this.post1 = post1;
		}

		public String getPreliminaryRemarks() {
			return preliminaryRemarks;
		}

		public void setPreliminaryRemarks(String preliminaryRemarks) {
			this.preliminaryRemarks = preliminaryRemarks;
		}


        public String getCompleteAcceptanceDate() {
            return completeAcceptanceDate;
        }

        public void setCompleteAcceptanceDate(String completeAcceptanceDate) {
            this.completeAcceptanceDate = completeAcceptanceDate;
        }

        /**
         * Second accessor pair for isApproveing; it behaves exactly like isApproveing() and
         * setApproveing().
         */
        public boolean isIsApproveing() {
            return isApproveing;
        }

        public void setIsApproveing(boolean isApproveing) {
            this.isApproveing = isApproveing;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyNo() {
            return companyNo;
        }

        public void setCompanyNo(String companyNo) {
            this.companyNo = companyNo;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
        }

        public int getApproveSequence() {
            return approveSequence;
        }

        public void setApproveSequence(int approveSequence) {
            this.approveSequence = approveSequence;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public boolean isDeleteFlag() {
            return deleteFlag;
        }

        public void setDeleteFlag(boolean deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHdCompanyName() {
            return hdCompanyName;
        }

        public void setHdCompanyName(String hdCompanyName) {
            this.hdCompanyName = hdCompanyName;
        }

        public String getCompleteDate() {
            return completeDate;
        }

        public void setCompleteDate(String completeDate) {
            this.completeDate = completeDate;
        }

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public String getDepartmentsJson() {
            return departmentsJson;
        }

        public void setDepartmentsJson(String departmentsJson) {
            this.departmentsJson = departmentsJson;
        }

        public String getEngineerJson() {
            return engineerJson;
        }

        public void setEngineerJson(String engineerJson) {
            this.engineerJson = engineerJson;
        }

        public String getRegionalName() {
            return regionalName;
        }

        public void setRegionalName(String regionalName) {
            this.regionalName = regionalName;
        }

        public String getRegionalNo() {
            return regionalNo;
        }

        public void setRegionalNo(String regionalNo) {
            this.regionalNo = regionalNo;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public String getHandleUser() {
            return handleUser;
        }

        public void setHandleUser(String handleUser) {
            this.handleUser = handleUser;
        }

        public String getApproveId() {
            return approveId;
        }

        public void setApproveId(String approveId) {
            this.approveId = approveId;
        }

        /**
         * Reads planDate, whose declaration sits after these accessors; Java resolves fields
         * across the whole class body, so this order is legal.
         */
        public String getPlanDate() {
            return planDate;
        }

        public void setPlanDate(String planDate) {
            this.planDate = planDate;
        }

        private String planDate;

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }

        public String getPreliminaryDate() {
            return preliminaryDate;
        }

        public void setPreliminaryDate(String preliminaryDate) {
            this.preliminaryDate = preliminaryDate;
        }

        public int getPreliminaryResult() {
            return preliminaryResult;
        }

        public void setPreliminaryResult(int preliminaryResult) {
            this.preliminaryResult = preliminaryResult;
        }

        /**
         * Second pair for isPartCheck, with the same effect as isPartCheck() and setPartCheck().
         */
        public boolean isIsPartCheck() {
            return isPartCheck;
        }

        public void setIsPartCheck(boolean isPartCheck) {
            this.isPartCheck = isPartCheck;
        }

        public String getSubmitPreliminaryDate() {
            return submitPreliminaryDate;
        }

        public void setSubmitPreliminaryDate(String submitPreliminaryDate) {
            this.submitPreliminaryDate = submitPreliminaryDate;
        }

        public String getSubmitPlanDate() {
            return submitPlanDate;
        }

        public void setSubmitPlanDate(String submitPlanDate) {
            this.submitPlanDate = submitPlanDate;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public int getRectifiedCount() {
            return rectifiedCount;
        }

        public void setRectifiedCount(int rectifiedCount) {
            this.rectifiedCount = rectifiedCount;
        }

        public int getRectifyCount() {
            return rectifyCount;
        }

        public void setRectifyCount(int rectifyCount) {
            this.rectifyCount = rectifyCount;
        }

        /**
         * Returns the value as it was set; it is not recalculated from rectifyCount or
         * rectifiedCount.
         */
        public int getNeedunishedCount() {
            return needunishedCount;
        }

        public void setNeedunishedCount(int needunishedCount) {
            this.needunishedCount = needunishedCount;
        }

        public int getOverdueCount() {
            return overdueCount;
        }

        public void setOverdueCount(int overdueCount) {
            this.overdueCount = overdueCount;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getZdhtzl() {
            return zdhtzl;
        }

        public void setZdhtzl(String zdhtzl) {
            this.zdhtzl = zdhtzl;
        }

        /**
         * Second pair for isPreliminary, with the same effect as isPreliminary() and
         * setPreliminary().
         */
        public boolean isIsPreliminary() {
            return isPreliminary;
        }

        public void setIsPreliminary(boolean isPreliminary) {
            this.isPreliminary = isPreliminary;
        }

        public boolean isAgainArrangeAcceptance() {
            return againArrangeAcceptance;
        }

        public void setAgainArrangeAcceptance(boolean againArrangeAcceptance) {
            this.againArrangeAcceptance = againArrangeAcceptance;
        }

        public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}

		public String getCreateUser() {
			return createUser;
		}

		public void setCreateUser(String createUser) {
			this.createUser = createUser;
		}

		public String getUpdateUser() {
			return updateUser;
		}

		public void setUpdateUser(String updateUser) {
			this.updateUser = updateUser;
		}

		/**
		 * Each list below is null until set, and it is stored and returned by reference rather
		 * than copied. The file lists share the element type CommonFilesBean but are kept apart
		 * only by field.
		 */
		private List<EngineerListBean> engineerList;//工程部经理集合
		private List<DepartmentListBean> departmentList;//部门人员集合
		private List<CommonFilesBean> files;
		/**
		 * Typed as a list of unknown element type, so any list can be stored and readers have to
		 * cast each element to the type they expect.
		 */
		private List<?> problemList; //问题列表
		private List<CommonFilesBean> formalFiles;
        private List<CommonFilesBean> preliminaryFiles;//施工预检资料
		private List<CommonFilesBean> summaryFiles;
		private List<CommonFilesBean> videoFiles;
		private List<CommonFilesBean> preliminaryVideoFiles;//施工预检视频
		private List<CommonFilesBean> videoPicFiles;
		private List<CommonFilesBean> preliminaryPicVideoFiles;

		/**
		 * Hands back the stored list itself, so changes a caller makes to it are visible to every
		 * other holder of this bean.
		 */
		public List<CommonFilesBean> getFiles() {
			return files;
		}

		public void setFiles(List<CommonFilesBean> files) {
			this.files = files;
		}

		public List<CommonFilesBean> getFormalFiles() {
			return formalFiles;
		}

		public void setFormalFiles(List<CommonFilesBean> formalFiles) {
			this.formalFiles = formalFiles;
		}

		public List<CommonFilesBean> getPreliminaryFiles() {
			return preliminaryFiles;
		}

		public void setPreliminaryFiles(List<CommonFilesBean> preliminaryFiles) {
			this.preliminaryFiles = preliminaryFiles;
		}

		public List<CommonFilesBean> getSummaryFiles() {
			return summaryFiles;
		}

		public void setSummaryFiles(List<CommonFilesBean> summaryFiles) {
			this.summaryFiles = summaryFiles;
		}

		public List<CommonFilesBean> getVideoFiles() {
			return videoFiles;
		}

		public void setVideoFiles(List<CommonFilesBean> videoFiles) {
			this.videoFiles = videoFiles;
		}

		public List<CommonFilesBean> getPreliminaryVideoFiles() {
			return preliminaryVideoFiles;
		}

		/**
		 * Replaces the reference outright; the previous list is neither merged nor cleared.
		 */
		public void setPreliminaryVideoFiles(
				List<CommonFilesBean> preliminaryVideoFiles) {
			this.preliminaryVideoFiles = preliminaryVideoFiles;
		}

		public List<CommonFilesBean> getVideoPicFiles() {
			return videoPicFiles;
		}

		public void setVideoPicFiles(List<CommonFilesBean> videoPicFiles) {
			this.videoPicFiles = videoPicFiles;
		}

		public List<CommonFilesBean> getPreliminaryPicVideoFiles() {
			return preliminaryPicVideoFiles;
		}

		public void setPreliminaryPicVideoFiles(
				List<CommonFilesBean> preliminaryPicVideoFiles) {
			this.preliminaryPicVideoFiles = preliminaryPicVideoFiles;
		}

		/**
		 * Returns List<?>, so elements come back as Object and nothing but null can be added
		 * through this reference.
		 */
		public List<?> getProblemList() {
			return problemList;
		}

		public void setProblemList(List<?> problemList) {
			this.problemList = problemList;
		}

		public List<EngineerListBean> getEngineerList() {
			return engineerList;
		}

		public void setEngineerList(List<EngineerListBean> engineerList) {
			this.engineerList = engineerList;
		}

		public List<DepartmentListBean> getDepartmentList() {
			return departmentList;
		}

		public void setDepartmentList(List<DepartmentListBean> departmentList) {
			this.departmentList = departmentList;
		}

		/**
		 * approves and approveDetails are separate lists; nothing here matches approval entries to
		 * their detail entries.
		 */
		public List<CommonApproveBean> getApproves() {
			return approves;
		}

		public void setApproves(List<CommonApproveBean> approves) {
			this.approves = approves;
		}

		public List<CommonApproveDetailBean> getApproveDetails() {
			return approveDetails;
		}

		public void setApproveDetails(
				List<CommonApproveDetailBean> approveDetails) {
			this.approveDetails = approveDetails;
		}

		/**
		 * List item for engineerList, made of a display name and a user value, both strings that
		 * stay null until set.
		 */
		public static class EngineerListBean implements Serializable{
			private String nameText;
			private String zuser;


			public String getZuser() {
				return zuser;
			}

			public void setZuser(String zuser) {
				this.zuser = zuser;
			}

			public String getNameText() {
				return nameText;
			}

			public void setNameText(String nameText) {
				this.nameText = nameText;
			}
		}

		/**
		 * List item for departmentList; besides its name, user and id strings it carries a
		 * selection flag that defaults to false.
		 */
		public static class DepartmentListBean implements Serializable{
			private String nameText;
			/**
			 * nameText and nameTexts are two distinct fields; setting one leaves the other
			 * unchanged.
			 */
			private String nameTexts;
			private String zuser;
			/**
			 * userEmsId and emsId are likewise stored separately, with no link between them.
			 */
			private String userEmsId;
			private String emsId;
			private String depName;
			private boolean isSelect;

			public String getNameTexts() {
				return nameTexts;
			}

			public void setNameTexts(String nameTexts) {
				this.nameTexts = nameTexts;
			}

			public String getUserEmsId() {
				return userEmsId;
			}

			public void setUserEmsId(String userEmsId) {
				this.userEmsId = userEmsId;
			}

			public String getEmsId() {
				return emsId;
			}

			public void setEmsId(String emsId) {
				this.emsId = emsId;
			}

			/**
			 * The only accessor pair for isSelect, named with a doubled Is prefix; there is no
			 * isSelect() method.
			 */
			public boolean isIsSelect() {
				return isSelect;
			}

			public void setIsSelect(boolean isSelect) {
				this.isSelect = isSelect;
			}

			public String getZuser() {
				return zuser;
			}

			public void setZuser(String zuser) {
				this.zuser = zuser;
			}

			public String getNameText() {
				return nameText;
			}

			public void setNameText(String nameText) {
				this.nameText = nameText;
			}

			public String getDepName() {
				return depName;
			}

			public void setDepName(String depName) {
				this.depName = depName;
			}
		}
	}
}
