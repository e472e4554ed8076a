/*
 * Turns quality-check codes into Chinese display labels and works out the next status code in a
 * workflow. problemLevelName and rectificationItemName map fixed code lists. statusName reads the
 * same status string differently for each business type. nextStatus moves a status forward along
 * either the single-digit chain or the hundreds chain. Every method returns an empty string for a
 * code it does not know, so callers can show the result directly.
 */
package com.alrebex.cooperate.ui.qualitycheck.helper;

import android.text.TextUtils;

import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;

/**
 * 描述:状态的扩展信息帮助类
 * 
 */
public class StatusLabels {

	/**
	 * 根据问题级别的code获得对应的name
	 * @param code 传入的code
	 * @return 问题级别的name
	 */
    public static String problemLevelName(String code) {
		// Only "01" to "03" are recognised; null or any other value gives an empty string.
		if ("01".equals(code)) {
    		return "一般问题";
    	} else if ("02".equals(code)) {
    		return "较重大问题";
    	} else if ("03".equals(code)) {
    		return "重大问题";
    	} else {
    		return "";
    	}
    }
    
    /**
     * 根据整改项目的code换去对应的name
     * @param code
     * @return 整改项目name
     */
    public static String rectificationItemName(String code) {
    	 // Only "T001" to "T007" are recognised; "T007" is the catch-all "other" item.
    	 if ("T001".equals(code)) {
     		return "装修细部处理";
     	} else if ("T002".equals(code)) {
     		return "防结构安全";
     	} else if ("T003".equals(code)) {
     		return "防渗漏水";
     	} else if ("T004".equals(code)) {
     		return "防空鼓开裂发霉";
     	} else if ("T005".equals(code)) {
     		return "防大小头及尺寸不规整";
     	} else if ("T006".equals(code)) {
     		return "防假次材料";
     	} else if ("T007".equals(code)) {
     		return "其他";
     	} else {
     		return "";
     	}
    }
    
    /**
     * 根据当前转态的枚举值和code获取对应name
     * 状态由每个模块依据对应数据及意义不同,所以业务类型结合状态共同使用.
     * @param status 当前转态code
     * @param busType 业务类型
     * @return 对应的name
     */
	public static String statusName(String status, BusType busType) {
    	// An empty or null status returns before the switch. busType must not be null, because
    	// switching on a null enum throws NullPointerException.
    	if (TextUtils.isEmpty(status)) {
    		return "";
    	}
    	switch (busType) {
    		// Each case returns from inside its block, so no case falls through into the next.
    		case JGYS:{
    			if (status.equals("0")) {
    	    		return "待提交";
    	    	} else if (status.equals("1")) {
    	    		return "待整改";
    	    	} else if (status.equals("2")) {
    	    		return "待复查";
    	    	} else if (status.equals("3")) {
    	    		return "整改合格";
    	    	} else if (status.equals("4")) {
    	    		return "需扣罚";
    	    	} else {
    	    		return "";
    	    	}
    		}
    		// ZDWT, SGBY and ZLZG read hundreds codes, while JGYS, PZJL and ZLJC read single
    		// digits. The same code can mean different things: "200" is under approval for ZDWT
    		// but awaiting rectification for SGBY.
    		case ZDWT:{
    			if (status.equals("100")) {
    	    		return "待提交";
    	    	} else if (status.equals("200")) {
    	    		return "审批中";
    	    	} else if (status.equals("300")) {
    	    		return "待指派";
    	    	} else if (status.equals("400")) {
    	    		return "待整改";
    	    	} else if (status.equals("500")) {
    	    		return "待复验";
    	    	} else if (status.equals("600")) {
    	    		return "已通过";
    	    	} else {
    	    		return "";
    	    	}
    		}
    		case SGBY:{
    			if (status.equals("100")) {
    	    		return "待提交";
    	    	} else if (status.equals("200")) {
    	    		return "待整改";
    	    	} else if (status.equals("300")) {
    	    		return "待验收";
    	    	} else if (status.equals("500")) {
    	    		return "验收完成";
    	    	} else if (status.equals("400")) {
    	    		return "待复查";
    	    	} else {
    	    		return "";
    	    	}
    		}
    		// PZJL has no block of its own and shares ZLJC's labels.
    		case PZJL:
    		case ZLJC:{
    			if (status.equals("0")) {
    	    		return "待提交";
    	    	} else if (status.equals("1")) {
    	    		return "待整改";
    	    	} else if (status.equals("2")) {
    	    		return "待复查";
    	    	} else if (status.equals("3")) {
    	    		return "已结束";
    	    	} else {
    	    		return "";
    	    	}
    		}
    		case ZLZG:{
    			if (status.equals("100")) {
    	    		return "待提交";
    	    	} else if (status.equals("200")) {
    	    		return "审批中";
    	    	} else if (status.equals("300")) {
    	    		return "待整改";
    	    	} else if (status.equals("400")) {
    	    		return "待复查";
    	    	} else if (status.equals("500")) {
    	    		return "待复验";
    	    	} else if (status.equals("600")) {
    	    		return "已通过";
    	    	} else {
    	    		return "";
    	    	}
    		}
    		default:
    			return "";
    	}
    }
    
    /**
     * 获取对应状态的下一个转态code,可以通过状态code获取改变请求的数据
     * @param status 当前状态
     * @return 下一个状态
     */
    public static String nextStatus(String status, boolean isRefuse) {
    	// busType is not taken, so one table serves every module. In the plain path, "0" to "3"
    	// and "100" to "600" each step up by one, and the last code of each chain gives an empty
    	// string.
    	if (TextUtils.isEmpty(status)) {
    		return "";
    	} else if (isRefuse) {
    		if (status.equals("100")) {
        		return "200";
        	} else if (status.equals("200")) {
        		return "400";
        	} else if (status.equals("300")) {
        		return "500";
        	} else if (status.equals("500")) {
        		return "";
        	} else {
        		return "";
        	}
    	} else {
    		// Example: "200" gives "300" when not refused, but "400" when refused.
    		if (status.equals("0")) {
        		return "1";
        	} else if (status.equals("1")) {
        		return "2";
        	} else if (status.equals("2")) {
        		return "3";
        	} else if (status.equals("3")) {
        		return "";
        	} else if (status.equals("100")) {
        		return "200";
        	} else if (status.equals("200")) {
        		return "300";
        	} else if (status.equals("300")) {
        		return "400";
        	} else if (status.equals("400")) {
        		return "500";
        	} else if (status.equals("500")) {
        		return "600";
        	} else if (status.equals("600")) {
        		return "";
        	} else {
        		return "";
        	}
    	}
    }
  
}
